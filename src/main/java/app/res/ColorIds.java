/*
 * Holds twelve public static color identifiers as literals; none is final, so each read happens at
 * run time and reflects any reassignment.
 */
package app.res;

public final class ColorIds {
    public static int color_a = 2131231050;
    public static int color_b = 2131231296;
    public static int color_c = 2131231327;
    public static int color_d = 2131231451;
    public static int color_e = 2131231453;
    public static int color_f = 2131231618;
    public static int color_g = 2131231619;
    public static int color_h = 2131231620;
    public static int color_i = 2131231629;
    public static int color_j = 2131231630;
    public static int color_k = 2131231632;
    public static int color_l = 2131231654;
}
