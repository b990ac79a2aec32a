/*
 * Holds one mutable int identifier, bool_a, assigned a literal value.
 */
package app.res;

public final class BoolIds {
    public static int bool_a = 2131886086;
}
