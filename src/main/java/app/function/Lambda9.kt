package app.function

/**
 * Nine type parameters plus a covariant result. It extends kotlin.Function.
 */
interface Lambda9<P1, P2, P3, P4, P5, P6, P7, P8, P9, out R> : kotlin.Function<R>
