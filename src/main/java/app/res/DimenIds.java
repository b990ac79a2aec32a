/*
 * Holds twenty-eight dimension identifiers as public static int literals. Since none is final,
 * code using them reads the field at run time rather than inlining a constant, and a reassignment
 * anywhere changes every later read.
 */
package app.res;

public final class DimenIds {
    public static int dimen_a = 2132017279;
    public static int dimen_b = 2132017344;
    /**
     * dimen_b through dimen_e hold four consecutive values, 2132017344 to 2132017347; likewise
     * dimen_k through dimen_p hold six.
     */
    public static int dimen_c = 2132017345;
    public static int dimen_d = 2132017346;
    public static int dimen_e = 2132017347;
    public static int dimen_f = 2132017472;
    public static int dimen_g = 2132017567;
    public static int dimen_h = 2132017611;
    public static int dimen_i = 2132017638;
    public static int dimen_j = 2132017784;
    public static int dimen_k = 2132017793;
    public static int dimen_l = 2132017794;
    public static int dimen_m = 2132017795;
    public static int dimen_n = 2132017796;
    public static int dimen_o = 2132017797;
    public static int dimen_p = 2132017798;
    public static int dimen_q = 2132017809;
    public static int dimen_r = 2132017810;
    public static int dimen_s = 2132017815;
    public static int dimen_t = 2132017816;
    public static int dimen_u = 2132017824;
    public static int dimen_v = 2132017831;
    public static int dimen_w = 2132017832;
    public static int dimen_x = 2132017833;
    public static int dimen_y = 2132017834;
    public static int dimen_z = 2132017835;
    public static int dimenA = 2132017877;
    public static int dimenB = 2132017911;
}
