/*
 * Holds six string identifiers; names mix underscore and camelCase forms, so match them exactly.
 */
package app.res;

public final class StringIds {
    public static int string_a = 2131099814;
    public static int stringB = 2131100557;
    public static int stringC = 2131100642;
    public static int stringD = 2131100669;
    public static int string_e = 2131100670;
    public static int string_f = 2131100673;
}
