/*
 * Builds the navigation action that leads from the camera fragment to the detect fragment. The
 * action carries a required kissDetected flag plus showBanner and showNative flags. Navigation
 * code reads getActionId and then getArguments, which copies the stored map into a Bundle and
 * fills showBanner with true and showNative with false when those keys are absent. equals,
 * hashCode and toString all read values through the getters, so an absent flag takes part with its
 * default value.
 */
package com.gardeza.ui.camera;

import navigation.HomeConstants;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class KissCameraFragmentDirections {
  /**
   * Factory for the action and the only way to create one, since the constructor is private. For
   * example, passing true yields a Bundle of kissDetected=true, showBanner=true, showNative=false.
   */
  @NonNull
  public static ActionKissCameraFragmentToKissDetectFragment actionKissCameraFragmentToKissDetectFragment(
      boolean kissDetected) {
    return new ActionKissCameraFragmentToKissDetectFragment(kissDetected);
  }

  public static class ActionKissCameraFragmentToKissDetectFragment implements NavDirections {
    /**
     * Raw map from argument name to boxed Boolean; the getters unbox with casts. getKissDetected
     * relies on the constructor having stored its key, because unboxing a missing value would
     * throw NullPointerException.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Only kissDetected is stored here, so showBanner and showNative always fall back to the
     * defaults written in getArguments() and their getters.
     */
    private ActionKissCameraFragmentToKissDetectFragment(boolean kissDetected) {
      this.arguments.put("kissDetected", kissDetected);
    }

    @Override
    public int getActionId() {
      return HomeConstants.actionKissCameraFragmentToKissDetectFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // kissDetected is written only when present and has no default, unlike the two flags below.
      if (arguments.containsKey("kissDetected")) {
        boolean kissDetected = (boolean) arguments.get("kissDetected");
        bundle.putBoolean("kissDetected", kissDetected);
      }
      if (arguments.containsKey("showBanner")) {
        boolean showBanner = (boolean) arguments.get("showBanner");
        bundle.putBoolean("showBanner", showBanner);
      } else {
        bundle.putBoolean("showBanner", true);
      }
      if (arguments.containsKey("showNative")) {
        boolean showNative = (boolean) arguments.get("showNative");
        bundle.putBoolean("showNative", showNative);
      } else {
        bundle.putBoolean("showNative", false);
      }
      return bundle;
    }

    public boolean getKissDetected() {
      return (boolean) arguments.get("kissDetected");
    }

    public boolean getShowBanner() {
      return arguments.containsKey("showBanner") ? (boolean) arguments.get("showBanner") : true;
    }

    public boolean getShowNative() {
      return arguments.containsKey("showNative") ? (boolean) arguments.get("showNative") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionKissCameraFragmentToKissDetectFragment that = (ActionKissCameraFragmentToKissDetectFragment) object;
      // Equality requires the same key presence as well as the same value. An explicitly stored
      // default is therefore not equal to an absent key, even though both read the same through
      // the getter.
      if (arguments.containsKey("kissDetected") != that.arguments.containsKey("kissDetected")) {
        return false;
      }
      if (getKissDetected() != that.getKissDetected()) {
        return false;
      }
      if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
        return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
        return false;
      }
      if (arguments.containsKey("showNative") != that.arguments.containsKey("showNative")) {
        return false;
      }
      if (getShowNative() != that.getShowNative()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the getter values in the same order with multiplier 31. With kissDetected=true
      // and default flags: 31*1+1=32, 32*31+1=993, 993*31+0=30783, then 30783*31 + actionId =
      // 954273 + actionId.
      int result = 1;
      result = 31 * result + (getKissDetected() ? 1 : 0);
      result = 31 * result + (getShowBanner() ? 1 : 0);
      result = 31 * result + (getShowNative() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionKissCameraFragmentToKissDetectFragment(actionId=" + getActionId() + "){"
          + "kissDetected=" + getKissDetected()
          + ", showBanner=" + getShowBanner()
          + ", showNative=" + getShowNative()
          + "}";
    }
  }
}
