/*
 * Holds twenty-five style identifiers as public static int literals, rising strictly from style_a
 * to style_y. None is final, so reads happen at run time and any code may reassign a field.
 */
package app.res;

public final class StyleIds {
    /**
     * style_a through style_e are five consecutive values, 2131558506 to 2131558510.
     */
    public static int style_a = 2131558506;
    public static int style_b = 2131558507;
    public static int style_c = 2131558508;
    public static int style_d = 2131558509;
    public static int style_e = 2131558510;
    public static int style_f = 2131558517;
    public static int style_g = 2131558518;
    public static int style_h = 2131558519;
    public static int style_i = 2131558621;
    public static int style_j = 2131558622;
    public static int style_k = 2131558623;
    public static int style_l = 2131558625;
    public static int style_m = 2131558626;
    public static int style_n = 2131558627;
    public static int style_o = 2131558701;
    public static int style_p = 2131558702;
    public static int style_q = 2131558703;
    public static int style_r = 2131558705;
    public static int style_s = 2131558707;
    public static int style_t = 2131558710;
    public static int style_u = 2131558711;
    public static int style_v = 2131558712;
    public static int style_w = 2131558713;
    public static int style_x = 2131558716;
    public static int style_y = 2131558717;
}
