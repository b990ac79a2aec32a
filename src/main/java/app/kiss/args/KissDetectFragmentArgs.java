/*
 * Reads navigation arguments from a Bundle into a name-keyed map of three booleans. kissDetected
 * is required, while showBanner defaults to true and showNative defaults to false. The constructor
 * is private, so fromBundle creates every instance, and it fills all three keys before returning.
 * Because of this the getters never unbox a missing value, and equals and hashCode compare the
 * same three flags.
 */
package app.kiss.args;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class KissDetectFragmentArgs implements NavArgs {
    private final HashMap values = new HashMap();

    private KissDetectFragmentArgs() {
    }

    @NonNull
    public static KissDetectFragmentArgs fromBundle(@NonNull Bundle bundle) {
        KissDetectFragmentArgs __result = new KissDetectFragmentArgs();
        // The bundle is given this class's loader before any value is read from it.
        bundle.setClassLoader(KissDetectFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("kissDetected")) {
            boolean kissDetected;
            kissDetected = bundle.getBoolean("kissDetected");
            __result.values.put("kissDetected", kissDetected);
        } else {
            // A bundle without kissDetected fails here, so no instance is ever left with that key
            // unset.
            throw new IllegalArgumentException("Required argument \"kissDetected\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("showBanner")) {
            boolean showBanner;
            showBanner = bundle.getBoolean("showBanner");
            __result.values.put("showBanner", showBanner);
        } else {
            __result.values.put("showBanner", true);
        }
        if (bundle.containsKey("showNative")) {
            boolean showNative;
            showNative = bundle.getBoolean("showNative");
            __result.values.put("showNative", showNative);
        } else {
            __result.values.put("showNative", false);
        }
        return __result;
    }

    public boolean isKissDetected() {
        return (boolean) values.get("kissDetected");
    }

    public boolean isShowBanner() {
        return (boolean) values.get("showBanner");
    }

    public boolean isShowNative() {
        return (boolean) values.get("showNative");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        KissDetectFragmentArgs that = (KissDetectFragmentArgs) object;
        // Every instance holds all three keys, so these key-presence checks always agree, and the
        // value comparisons decide the result.
        if (values.containsKey("kissDetected") != that.values.containsKey("kissDetected")) {
            return false;
        }
        if (isKissDetected() != that.isKissDetected()) {
            return false;
        }
        if (values.containsKey("showBanner") != that.values.containsKey("showBanner")) {
            return false;
        }
        if (isShowBanner() != that.isShowBanner()) {
            return false;
        }
        if (values.containsKey("showNative") != that.values.containsKey("showNative")) {
            return false;
        }
        if (isShowNative() != that.isShowNative()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Standard 31-multiplier hash. With all three flags true: 1 gives 32, then 993, then
        // 30784.
        result = 31 * result + (isKissDetected() ? 1 : 0);
        result = 31 * result + (isShowBanner() ? 1 : 0);
        result = 31 * result + (isShowNative() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KissDetectFragmentArgs{"
            + "kissDetected=" + isKissDetected()
            + ", showBanner=" + isShowBanner()
            + ", showNative=" + isShowNative()
            + "}";
    }
}
