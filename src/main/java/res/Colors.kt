/*
 * Names the app's R.color ids for the shell and the modules. Each constant is a resource id, not
 * an ARGB value, so a caller resolves it through a Context, for example ContextCompat.getColor,
 * before drawing with it. Passing the id itself where a colour is expected would be read as an
 * ARGB number.
 */
package res

import com.selvevik.allinone.android2023.R

/**
 * Colours of the app, as the shell and the modules name them.
 */
object Colors {
    /**
     * accent resolves through R.color.accent, so changing that colour resource changes every user
     * of this constant.
     */
    const val accent = R.color.accent
    // Edge lighting: the colours of the built-in edge presets
    const val COLOR_01 = R.color.edge_color_01
    /**
     * The edge constants run from COLOR_01 to COLOR_72 without gaps, and each names the edge_color
     * resource with the same two digits, so seventy-two preset colours are defined here.
     */
    const val COLOR_02 = R.color.edge_color_02
    const val COLOR_03 = R.color.edge_color_03
    const val COLOR_04 = R.color.edge_color_04
    const val COLOR_05 = R.color.edge_color_05
    const val COLOR_06 = R.color.edge_color_06
    const val COLOR_07 = R.color.edge_color_07
    const val COLOR_08 = R.color.edge_color_08
    const val COLOR_09 = R.color.edge_color_09
    const val COLOR_10 = R.color.edge_color_10
    const val COLOR_11 = R.color.edge_color_11
    const val COLOR_12 = R.color.edge_color_12
    const val COLOR_13 = R.color.edge_color_13
    const val COLOR_14 = R.color.edge_color_14
    const val COLOR_15 = R.color.edge_color_15
    const val COLOR_16 = R.color.edge_color_16
    const val COLOR_17 = R.color.edge_color_17
    const val COLOR_18 = R.color.edge_color_18
    const val COLOR_19 = R.color.edge_color_19
    const val COLOR_20 = R.color.edge_color_20
    const val COLOR_21 = R.color.edge_color_21
    const val COLOR_22 = R.color.edge_color_22
    const val COLOR_23 = R.color.edge_color_23
    const val COLOR_24 = R.color.edge_color_24
    const val COLOR_25 = R.color.edge_color_25
    const val COLOR_26 = R.color.edge_color_26
    const val COLOR_27 = R.color.edge_color_27
    const val COLOR_28 = R.color.edge_color_28
    const val COLOR_29 = R.color.edge_color_29
    const val COLOR_30 = R.color.edge_color_30
    const val COLOR_31 = R.color.edge_color_31
    const val COLOR_32 = R.color.edge_color_32
    const val COLOR_33 = R.color.edge_color_33
    const val COLOR_34 = R.color.edge_color_34
    const val COLOR_35 = R.color.edge_color_35
    const val COLOR_36 = R.color.edge_color_36
    /**
     * The numbers are only names: nothing here turns an index into a constant, so code that picks
     * a preset by position keeps its own list of these ids.
     */
    const val COLOR_37 = R.color.edge_color_37
    const val COLOR_38 = R.color.edge_color_38
    const val COLOR_39 = R.color.edge_color_39
    const val COLOR_40 = R.color.edge_color_40
    const val COLOR_41 = R.color.edge_color_41
    const val COLOR_42 = R.color.edge_color_42
    const val COLOR_43 = R.color.edge_color_43
    const val COLOR_44 = R.color.edge_color_44
    const val COLOR_45 = R.color.edge_color_45
    const val COLOR_46 = R.color.edge_color_46
    const val COLOR_47 = R.color.edge_color_47
    const val COLOR_48 = R.color.edge_color_48
    const val COLOR_49 = R.color.edge_color_49
    const val COLOR_50 = R.color.edge_color_50
    const val COLOR_51 = R.color.edge_color_51
    const val COLOR_52 = R.color.edge_color_52
    const val COLOR_53 = R.color.edge_color_53
    const val COLOR_54 = R.color.edge_color_54
    const val COLOR_55 = R.color.edge_color_55
    const val COLOR_56 = R.color.edge_color_56
    const val COLOR_57 = R.color.edge_color_57
    const val COLOR_58 = R.color.edge_color_58
    const val COLOR_59 = R.color.edge_color_59
    const val COLOR_60 = R.color.edge_color_60
    const val COLOR_61 = R.color.edge_color_61
    const val COLOR_62 = R.color.edge_color_62
    const val COLOR_63 = R.color.edge_color_63
    const val COLOR_64 = R.color.edge_color_64
    const val COLOR_65 = R.color.edge_color_65
    const val COLOR_66 = R.color.edge_color_66
    const val COLOR_67 = R.color.edge_color_67
    const val COLOR_68 = R.color.edge_color_68
    const val COLOR_69 = R.color.edge_color_69
    const val COLOR_70 = R.color.edge_color_70
    const val COLOR_71 = R.color.edge_color_71
    /**
     * This is the last edge colour. Because each value is const, it is inlined where it is used,
     * so callers pick up a changed resource id only when they are rebuilt.
     */
    const val COLOR_72 = R.color.edge_color_72
}
