package app.function

/**
 * Eleven type parameters plus a covariant result. It extends kotlin.Function.
 */
interface Lambda11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, out R> : kotlin.Function<R>
