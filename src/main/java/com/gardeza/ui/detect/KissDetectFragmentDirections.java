/*
 * Builds the navigation action that leads from the detect fragment to the last fragment. The
 * action carries a required non-null KissModel and the flags showToolbar, showBanner and
 * showNative, which default to true, true and false. The factory passes the model to a constructor
 * that rejects null. getArguments then writes the model into the Bundle as a Parcelable or a
 * Serializable, depending on which interface the KissModel type implements, and fills in the flag
 * defaults. equals, hashCode and toString read everything through the getters.
 */
package com.gardeza.ui.detect;

import navigation.HomeConstants;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.gardeza.ui.model.KissModel;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public class KissDetectFragmentDirections {
  @NonNull
  public static ActionKissDetectFragmentToKissLastFragment actionKissDetectFragmentToKissLastFragment(
      @NonNull KissModel kissModel) {
    return new ActionKissDetectFragmentToKissLastFragment(kissModel);
  }

  public static class ActionKissDetectFragmentToKissLastFragment implements NavDirections {
    /**
     * Only kissModel is ever stored here, because no member puts the flag keys. The three flags
     * therefore always resolve to their defaults in getArguments and in the getters.
     */
    private final HashMap arguments = new HashMap();

    private ActionKissDetectFragmentToKissLastFragment(@NonNull KissModel kissModel) {
      // The annotation does not enforce non-null at run time, so the check is explicit. Because of
      // it, getKissModel on any constructed action returns the stored non-null model.
      if (kissModel == null) {
        throw new IllegalArgumentException("Argument \"kissModel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("kissModel", kissModel);
    }

    @Override
    public int getActionId() {
      return HomeConstants.actionKissDetectFragmentToKissLastFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (arguments.containsKey("kissModel")) {
        KissModel kissModel = (KissModel) arguments.get("kissModel");
        // The branch is chosen by the declared KissModel class, not by the instance. Parcelable is
        // tested first, so a type that implements both interfaces is stored as a Parcelable. The
        // null case also goes through putParcelable.
        if (Parcelable.class.isAssignableFrom(KissModel.class) || kissModel == null) {
          bundle.putParcelable("kissModel", Parcelable.class.cast(kissModel));
        } else if (Serializable.class.isAssignableFrom(KissModel.class)) {
          bundle.putSerializable("kissModel", Serializable.class.cast(kissModel));
        } else {
          // This failure happens only when getArguments is called, not when the action is created.
          // A KissModel that is neither Parcelable nor Serializable therefore surfaces only when
          // navigation reads the arguments.
          throw new UnsupportedOperationException(KissModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // showToolbar has no stored value in practice, so the Bundle gets true here.
      if (arguments.containsKey("showToolbar")) {
        boolean showToolbar = (boolean) arguments.get("showToolbar");
        bundle.putBoolean("showToolbar", showToolbar);
      } else {
        bundle.putBoolean("showToolbar", true);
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

    @NonNull
    public KissModel getKissModel() {
      return (KissModel) arguments.get("kissModel");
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
      ActionKissDetectFragmentToKissLastFragment that = (ActionKissDetectFragmentToKissLastFragment) object;
      if (arguments.containsKey("kissModel") != that.arguments.containsKey("kissModel")) {
        return false;
      }
      // Compares the models null-safely with KissModel.equals, so equality depends on how that
      // type defines equals.
      if (getKissModel() != null ? !getKissModel().equals(that.getKissModel()) : that.getKissModel() != null) {
        return false;
      }
      if (arguments.containsKey("showToolbar") != that.arguments.containsKey("showToolbar")) {
        return false;
      }
      if (getShowToolbar() != that.getShowToolbar()) {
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

    public boolean getShowToolbar() {
      return arguments.containsKey("showToolbar") ? (boolean) arguments.get("showToolbar") : true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the model's hashCode, or 0 for null, then the flags and the action id. With model
      // hash h and default flags, the result is ((((31+h)*31+1)*31+1)*31+0)*31 + actionId.
      result = 31 * result + (getKissModel() != null ? getKissModel().hashCode() : 0);
      result = 31 * result + (getShowToolbar() ? 1 : 0);
      result = 31 * result + (getShowBanner() ? 1 : 0);
      result = 31 * result + (getShowNative() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionKissDetectFragmentToKissLastFragment(actionId=" + getActionId() + "){"
          + "kissModel=" + getKissModel()
          + ", showToolbar=" + getShowToolbar()
          + ", showBanner=" + getShowBanner()
          + ", showNative=" + getShowNative()
          + "}";
    }
  }
}
