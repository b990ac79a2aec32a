/*
 * Holds fifty identifier literals as public static ints, with values rising strictly from id_a to
 * idX. The fields are not final, so they are not constant expressions: they cannot be used as
 * switch case labels, and each read fetches the current value, which any code may reassign.
 */
package app.res;

public final class IdIds {
    public static int id_a = 2131362129;
    public static int id_b = 2131362155;
    public static int id_c = 2131362158;
    public static int id_d = 2131362185;
    public static int id_e = 2131362196;
    public static int id_f = 2131362225;
    public static int id_g = 2131362227;
    public static int id_h = 2131362228;
    public static int id_i = 2131362369;
    public static int id_j = 2131362510;
    public static int id_k = 2131362654;
    public static int id_l = 2131362655;
    public static int id_m = 2131362656;
    public static int id_n = 2131362659;
    public static int id_o = 2131362661;
    public static int id_p = 2131362662;
    public static int id_q = 2131362664;
    public static int id_r = 2131362671;
    public static int id_s = 2131362869;
    public static int id_t = 2131362871;
    public static int id_u = 2131362872;
    public static int id_v = 2131362873;
    public static int id_w = 2131362874;
    /**
     * id_x through idC are six consecutive values, 2131362880 to 2131362885, and idQ through idV
     * are another six, 2131363246 to 2131363251.
     */
    public static int id_x = 2131362880;
    public static int id_y = 2131362881;
    public static int id_z = 2131362882;
    /**
     * Names switch here from the underscore form to camelCase, continuing the letter sequence at
     * A.
     */
    public static int idA = 2131362883;
    public static int idB = 2131362884;
    public static int idC = 2131362885;
    public static int idD = 2131362888;
    public static int idE = 2131362889;
    public static int idF = 2131362890;
    public static int idG = 2131362891;
    public static int idH = 2131362895;
    public static int idI = 2131362897;
    public static int idJ = 2131362901;
    public static int idK = 2131363051;
    public static int idL = 2131363116;
    public static int idM = 2131363135;
    public static int idN = 2131363136;
    public static int idO = 2131363225;
    public static int idP = 2131363226;
    public static int idQ = 2131363246;
    public static int idR = 2131363247;
    public static int idS = 2131363248;
    public static int idT = 2131363249;
    public static int idU = 2131363250;
    public static int idV = 2131363251;
    public static int idW = 2131363273;
    public static int idX = 2131363312;
}
