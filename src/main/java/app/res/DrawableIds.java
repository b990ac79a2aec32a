/*
 * Holds four drawable identifiers with consecutive values, 2130837534 through 2130837537.
 */
package app.res;

public final class DrawableIds {
    public static int drawable_a = 2130837534;
    public static int drawable_b = 2130837535;
    public static int drawable_c = 2130837536;
    public static int drawable_d = 2130837537;
}
