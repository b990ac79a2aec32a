package app.function

/**
 * Named two-argument function type. Because R is out, a narrower return type fits.
 */
fun interface Lambda2<P1, P2, out R> : kotlin.Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
