/*
 * Three public int literals, fixed at class load but not final.
 */
package app.res;

public final class AnimIds {
    public static int anim_a = 2131427330;
    public static int anim_b = 2131427373;
    public static int anim_c = 2131427385;
}
