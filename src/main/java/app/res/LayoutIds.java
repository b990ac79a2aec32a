/*
 * Holds seventy-one layout identifiers as public static int literals whose values rise strictly
 * from layout_a to layout_s0. Names run through three forms in turn: underscore with a lowercase
 * letter, camelCase with an uppercase letter, then underscore with a lowercase letter and a 0
 * suffix. The fields are not final, so they are read at run time, cannot serve as switch case
 * labels or annotation arguments, and may be reassigned by any code, changing what every later
 * read returns.
 */
package app.res;

public final class LayoutIds {
    /**
     * Each literal is fixed here and does not change when resources are rebuilt, so a value must
     * be edited by hand if the identifier it should match changes.
     */
    public static int layout_a = 2131165300;
    public static int layout_b = 2131165315;
    public static int layout_c = 2131165319;
    public static int layout_d = 2131165320;
    public static int layout_e = 2131165325;
    public static int layout_f = 2131165340;
    public static int layout_g = 2131165341;
    public static int layout_h = 2131165344;
    public static int layout_i = 2131165346;
    public static int layout_j = 2131165347;
    public static int layout_k = 2131165459;
    public static int layout_l = 2131165460;
    public static int layout_m = 2131165463;
    public static int layout_n = 2131165464;
    public static int layout_o = 2131165465;
    public static int layout_p = 2131165468;
    public static int layout_q = 2131165472;
    public static int layout_r = 2131165474;
    public static int layout_s = 2131165489;
    public static int layout_t = 2131165524;
    public static int layout_u = 2131165526;
    public static int layout_v = 2131165528;
    public static int layout_w = 2131165529;
    public static int layout_x = 2131165620;
    public static int layout_y = 2131165763;
    public static int layout_z = 2131165764;
    public static int layoutA = 2131165770;
    public static int layoutB = 2131165838;
    public static int layoutC = 2131165839;
    public static int layoutD = 2131165840;
    public static int layoutE = 2131165846;
    /**
     * layoutF through layoutO are ten consecutive values, 2131165854 to 2131165863.
     */
    public static int layoutF = 2131165854;
    public static int layoutG = 2131165855;
    public static int layoutH = 2131165856;
    public static int layoutI = 2131165857;
    public static int layoutJ = 2131165858;
    public static int layoutK = 2131165859;
    public static int layoutL = 2131165860;
    public static int layoutM = 2131165861;
    public static int layoutN = 2131165862;
    public static int layoutO = 2131165863;
    public static int layoutP = 2131165867;
    public static int layoutQ = 2131165868;
    public static int layoutR = 2131165880;
    public static int layoutS = 2131165881;
    public static int layoutT = 2131165882;
    public static int layoutU = 2131165883;
    public static int layoutV = 2131165885;
    public static int layoutW = 2131165886;
    public static int layoutX = 2131165888;
    public static int layoutY = 2131165894;
    public static int layoutZ = 2131165926;
    public static int layout_a0 = 2131165927;
    public static int layout_b0 = 2131165929;
    public static int layout_c0 = 2131165933;
    public static int layout_d0 = 2131165934;
    public static int layout_e0 = 2131165935;
    /**
     * layout_f0 through layout_j0 are five consecutive values, 2131165947 to 2131165951.
     */
    public static int layout_f0 = 2131165947;
    public static int layout_g0 = 2131165948;
    public static int layout_h0 = 2131165949;
    public static int layout_i0 = 2131165950;
    public static int layout_j0 = 2131165951;
    public static int layout_k0 = 2131165973;
    public static int layout_l0 = 2131165975;
    public static int layout_m0 = 2131166004;
    public static int layout_n0 = 2131166038;
    public static int layout_o0 = 2131166051;
    /**
     * layout_p0 through layout_s0 close the list with four consecutive values.
     */
    public static int layout_p0 = 2131166064;
    public static int layout_q0 = 2131166065;
    public static int layout_r0 = 2131166066;
    public static int layout_s0 = 2131166067;
}
