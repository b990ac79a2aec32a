package app.function

/**
 * Seven type parameters plus a covariant result. It extends kotlin.Function.
 */
interface Lambda7<P1, P2, P3, P4, P5, P6, P7, out R> : kotlin.Function<R>
