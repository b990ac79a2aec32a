/*
 * Rebuilds typed arguments from a Bundle: fromBundle checks that croppedMedia, a String, and
 * fileType, a FileType, are both present and non-null, stores them in a map keyed by argument
 * name, and the getters cast them back out. equals, hashCode and toString read through the same
 * getters, so two instances are equal when both values match.
 */
package navargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valvimex.model.FileType;

import java.io.Serializable;
import java.util.HashMap;

import navigation.NavArgs;

public class AudioFragmentArgs implements NavArgs {

  private final HashMap arguments = new HashMap();

  /**
   * Private, so fromBundle is the only way to get an instance and every instance holds both
   * values.
   */
  private AudioFragmentArgs() {
  }

  @NonNull
  public static AudioFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AudioFragmentArgs result = new AudioFragmentArgs();
    // Sets this class's loader before reading so that a Parcelable or Serializable FileType value
    // can be restored.
    bundle.setClassLoader(AudioFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("croppedMedia")) {
      String croppedMedia;
      croppedMedia = bundle.getString("croppedMedia");
      // A key that is present but maps to null is rejected apart from a missing key, though both
      // throw IllegalArgumentException.
      if (croppedMedia == null) {
        throw new IllegalArgumentException("Argument \"croppedMedia\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("croppedMedia", croppedMedia);
    } else {
      throw new IllegalArgumentException("Required argument \"croppedMedia\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("fileType")) {
    // Decided only by FileType's declared type, not by the bundle; if it is neither Parcelable nor
    // Serializable, every bundle holding fileType fails here.
    if (Parcelable.class.isAssignableFrom(FileType.class) || Serializable.class.isAssignableFrom(FileType.class)) {
      FileType fileType = (FileType) bundle.get("fileType");
      if (fileType == null) {
        throw new IllegalArgumentException("Argument \"fileType\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("fileType", fileType);
    } else {
      throw new UnsupportedOperationException(FileType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    } else {
      throw new IllegalArgumentException("Required argument \"fileType\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @NonNull
  public String getCroppedMedia() {
    return (String) arguments.get("croppedMedia");
  }

  @NonNull
  public FileType getFileType() {
    return (FileType) arguments.get("fileType");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AudioFragmentArgs that = (AudioFragmentArgs) object;
    if (arguments.containsKey("croppedMedia") != that.arguments.containsKey("croppedMedia")) {
      return false;
    }
    if (getCroppedMedia() != null ? !getCroppedMedia().equals(that.getCroppedMedia()) : that.getCroppedMedia() != null) {
      return false;
    }
    if (arguments.containsKey("fileType") != that.arguments.containsKey("fileType")) {
      return false;
    }
    if (getFileType() != null ? !getFileType().equals(that.getFileType()) : that.getFileType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, each value folds in as 31 * result + hash: with hashes h1 and h2 the result
    // is 961 + 31 * h1 + h2.
    result = 31 * result + (getCroppedMedia() != null ? getCroppedMedia().hashCode() : 0);
    result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AudioFragmentArgs{"
        + "croppedMedia=" + getCroppedMedia()
        + ", fileType=" + getFileType()
        + "}";
  }
}
