package app.function

/**
 * Named three-argument function type. Because R is out, a narrower return type fits.
 */
interface Lambda3<P1, P2, P3, out R> : kotlin.Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
