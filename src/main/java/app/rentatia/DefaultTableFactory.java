package app.rentatia;

/**
 * The factory that {@link TableFactory#getInstance()} creates when none is set.
 */
final class DefaultTableFactory extends TableFactory {
}
