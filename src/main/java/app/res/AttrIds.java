/*
 * Holds attribute identifiers as public static ints: a run of literal values, then four fields
 * copied from the R.attr class when AttrIds is initialized. None of the fields is final, so each
 * is read at run time by whatever code uses it and may be reassigned, which changes what every
 * later reader sees.
 */
package app.res;

import com.selvevik.allinone.android2023.R;

/**
 * Because the fields are not constant expressions, they cannot appear as switch case labels or
 * annotation arguments; callers must compare them with if statements.
 */
public final class AttrIds {
    /**
     * Literal values are fixed in source and do not follow later changes to the R class; only the
     * four fields at the end take their values from it.
     */
    public static int attr_a = 2130968639;
    public static int attr_b = 2130968657;
    public static int attr_c = 2130968667;
    public static int attr_d = 2130968693;
    public static int attr_e = 2130968735;
    public static int attr_f = 2130968737;
    public static int attr_g = 2130968793;
    public static int attr_h = 2130968823;
    public static int attr_i = 2130968864;
    public static int attr_j = 2130968865;
    public static int attr_k = 2130968866;
    public static int attr_l = 2130968867;
    public static int attr_m = 2130968883;
    public static int attr_n = 2130968885;
    public static int attr_o = 2130968892;
    public static int attr_p = 2130968899;
    public static int attr_q = 2130968906;
    public static int attr_r = 2130969093;
    public static int attr_s = 2130969095;
    public static int attr_t = 2130969096;
    public static int attr_u = 2130969097;
    public static int attr_v = 2130969100;
    public static int attr_w = 2130969294;
    public static int attr_x = 2130969295;
    public static int attr_y = 2130969478;
    public static int attr_z = 2130969483;
    /**
     * Names switch here from the underscore form to camelCase, running attrA to attrZ before the
     * 0-suffixed names.
     */
    public static int attrA = 2130969484;
    public static int attrB = 2130969497;
    public static int attrC = 2130969503;
    public static int attrD = 2130969505;
    public static int attrE = 2130969519;
    public static int attrF = 2130969596;
    public static int attrG = 2130969599;
    public static int attrH = 2130969600;
    public static int attrI = 2130969602;
    public static int attrJ = 2130969603;
    public static int attrK = 2130969604;
    public static int attrL = 2130969605;
    public static int attrM = 2130969606;
    public static int attrN = 2130969610;
    public static int attrO = 2130969611;
    public static int attrP = 2130969612;
    public static int attrQ = 2130969614;
    public static int attrR = 2130969617;
    public static int attrS = 2130969618;
    public static int attrT = 2130969653;
    public static int attrU = 2130969748;
    public static int attrV = 2130969880;
    public static int attrW = 2130969881;
    public static int attrX = 2130969882;
    public static int attrY = 2130969946;
    public static int attrZ = 2130969947;
    public static int attr_a0 = 2130969948;
    public static int attr_b0 = 2130969949;
    public static int attr_c0 = 2130969950;
    public static int attr_d0 = 2130969951;
    public static int attr_e0 = 2130969952;
    public static int attr_f0 = 2130970014;
    public static int attr_g0 = 2130970031;
    public static int attr_h0 = 2130970049;
    public static int attr_i0 = 2130970062;
    public static int attr_j0 = 2130970079;
    public static int attr_k0 = 2130970090;
    public static int attr_l0 = 2130970178;
    public static int attr_m0 = 2130970182;
    /**
     * The theme's elevation overlay attributes that ScrimColorCalculator reads.
     */
    public static int shadeEnabled = R.attr.elevationOverlayEnabled;
    /**
     * The field names differ from the R attribute names: shadeEnabled is elevationOverlayEnabled,
     * shadeColor is elevationOverlayColor and tintColor is elevationOverlayAccentColor, so search
     * by the R name when tracing a theme lookup.
     */
    public static int shadeColor = R.attr.elevationOverlayColor;
    public static int tintColor = R.attr.elevationOverlayAccentColor;
    /**
     * baseColor is the one field here taken from colorSurface instead of an elevationOverlay
     * attribute.
     */
    public static int baseColor = R.attr.colorSurface;
}
