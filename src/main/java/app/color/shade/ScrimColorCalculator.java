/*
 * Darkens a surface color according to its elevation, using theme attributes resolved once at
 * construction. shadeIfEnabled is the entry point: it returns the color unchanged unless shading
 * is enabled and the color, ignoring alpha, equals the theme base color. Otherwise applyShade
 * layers the shade color over it with a strength from computeShadeFactor and may add a faint tint.
 * All fields are final, so one instance can serve any number of calls.
 */
package app.color.shade;

import app.res.AttrIds;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ScrimColorCalculator {
    // 2% of full alpha (255)
    private static final int TINT_ALPHA = (int) Math.round(5.1000000000000005);
    private final boolean enabled;
    private final int shadeColor;
    private final int tintColor;
    private final int baseColor;
    private final float density;

    /**
     * Missing theme attributes fall back to disabled and color 0; the density turns pixel
     * elevation into dp.
     */
    public ScrimColorCalculator(@NonNull final Context context) {
        this(MaterialAttributes.resolveBoolean(context, AttrIds.shadeEnabled, false),
                MaterialColors.getColor(context,
                        AttrIds.shadeColor, 0),
                MaterialColors.getColor(context,
                        AttrIds.tintColor, 0),
                MaterialColors.getColor(context,
                        AttrIds.baseColor, 0),
                context.getResources().getDisplayMetrics().density);
    }

    private boolean isBaseColor(int color) {
        // The color is forced opaque before comparing, so a translucent base color still counts as
        // a match.
        return ColorUtils.setAlphaComponent(color, 255) == baseColor;
    }

    /**
     * Grows logarithmically with dp elevation and is capped at 1. Example: elevation 8 px at
     * density 2 gives 4 dp, 4.5 * log1p(4) + 2 ≈ 9.24, so the factor is about 0.092. Zero or
     * negative inputs give 0.
     */
    public float computeShadeFactor(float elevation) {
        if (density <= 0 || elevation <= 0) {
            return 0.0f;
        }

        float dps = elevation / density;
        float baseZ = 2.0f;
        float range = 4.5f;

        float elevationFactor = range * (float) Math.log1p(dps) + baseZ;
        return Math.min(elevationFactor / 100.0f, 1.0f);
    }

    public int applyShade(int color, float elevation) {
        float shadeFactor = computeShadeFactor(elevation);
        int originalAlpha = Color.alpha(color);
        int base = ColorUtils.setAlphaComponent(color, 255);
        int shaded = MaterialColors.layer(base, shadeColor, shadeFactor);
        // The tint is added only when some shade was applied and a tint color is set.
        if (shadeFactor > 0 && tintColor != 0) {
            shaded = MaterialColors.layer(shaded,
                    ColorUtils.setAlphaComponent(tintColor, TINT_ALPHA));
        }
        return ColorUtils.setAlphaComponent(shaded, originalAlpha);
    }

    public int shadeIfEnabled(int color, float elevation) {
        if (!enabled || !isBaseColor(color)) {
            return color;
        }
        return applyShade(color, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ScrimColorCalculator(boolean enabled, int shadeColor, int tintColor, int baseColor,
                                float density) {
        this.enabled = enabled;
        this.shadeColor = shadeColor;
        this.tintColor = tintColor;
        this.baseColor = baseColor;
        this.density = density;
    }
}
