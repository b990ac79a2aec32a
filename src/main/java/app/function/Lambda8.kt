package app.function

/**
 * Eight type parameters plus a covariant result. It extends kotlin.Function.
 */
interface Lambda8<P1, P2, P3, P4, P5, P6, P7, P8, out R> : kotlin.Function<R>
