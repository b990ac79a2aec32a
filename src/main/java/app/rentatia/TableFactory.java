/*
 * Creates a DefaultTableFactory on the first getInstance call and returns that same instance
 * afterwards.
 */
package app.rentatia;

/**
 * Holds the shared factory instance.
 */
public abstract class TableFactory {
    private static TableFactory instance;

    public static TableFactory getInstance() {
        if (instance == null) {
            instance = new DefaultTableFactory();
        }

        return instance;
    }
}
