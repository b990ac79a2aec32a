/*
 * Holds thirty-five theme identifiers as public static int literals. Values rise in field order
 * except at theme_x and theme_y, so field order cannot be taken as value order. The fields are not
 * final, so reads happen at run time and any code may reassign one.
 */
package app.res;

public final class ThemeIds {
    public static int theme_a = 2132082990;
    public static int theme_b = 2132083057;
    public static int theme_c = 2132083155;
    public static int theme_d = 2132083202;
    public static int theme_e = 2132083266;
    public static int theme_f = 2132083303;
    public static int theme_g = 2132083356;
    public static int theme_h = 2132083398;
    public static int theme_i = 2132083427;
    public static int theme_j = 2132083574;
    public static int theme_k = 2132083639;
    public static int theme_l = 2132083641;
    public static int theme_m = 2132083643;
    public static int theme_n = 2132083647;
    public static int theme_o = 2132083648;
    public static int theme_p = 2132083649;
    public static int theme_q = 2132083786;
    public static int theme_r = 2132083788;
    public static int theme_s = 2132083791;
    public static int theme_t = 2132083833;
    public static int theme_u = 2132083834;
    public static int theme_v = 2132083842;
    public static int theme_w = 2132083854;
    /**
     * theme_x is 2132083860, larger than theme_y's 2132083856, so by value theme_y falls between
     * theme_w and theme_x.
     */
    public static int theme_x = 2132083860;
    public static int theme_y = 2132083856;
    public static int theme_z = 2132083866;
    public static int themeA = 2132083867;
    public static int themeB = 2132083870;
    public static int themeC = 2132083874;
    public static int themeD = 2132083875;
    public static int themeE = 2132083911;
    public static int themeF = 2132083912;
    public static int themeG = 2132083934;
    public static int themeH = 2132083942;
    public static int themeI = 2132083946;
}
