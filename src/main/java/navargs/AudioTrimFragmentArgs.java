/*
 * Rebuilds four required arguments from a Bundle: three Strings, audioFilePath, croppedMediaPath
 * and fileName, and one FileType. fromBundle reads them in the order audioFilePath,
 * croppedMediaPath, fileType, fileName, throwing at the first one that is missing or null, and
 * stores each in a map keyed by its argument name. The getters cast the stored values back, and
 * equals, hashCode and toString are all built on those getters.
 */
package navargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valvimex.model.FileType;

import java.io.Serializable;
import java.util.HashMap;

import navigation.NavArgs;

public class AudioTrimFragmentArgs implements NavArgs {

  /**
   * Raw map from argument name to value; the getters' casts give each value its type, so a key
   * must only hold the type its getter expects.
   */
  private final HashMap arguments = new HashMap();

  private AudioTrimFragmentArgs() {
  }

  @NonNull
  public static AudioTrimFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AudioTrimFragmentArgs result = new AudioTrimFragmentArgs();
    // Set before any read so that a Parcelable or Serializable FileType value can be restored with
    // this class's loader.
    bundle.setClassLoader(AudioTrimFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("audioFilePath")) {
      String audioFilePath;
      audioFilePath = bundle.getString("audioFilePath");
      // getString returns null both for a key mapped to null and for a value that is not a String,
      // so either case lands here rather than in the missing-key branch.
      if (audioFilePath == null) {
        throw new IllegalArgumentException("Argument \"audioFilePath\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("audioFilePath", audioFilePath);
    } else {
      throw new IllegalArgumentException("Required argument \"audioFilePath\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("croppedMediaPath")) {
      String croppedMediaPath;
      croppedMediaPath = bundle.getString("croppedMediaPath");
      if (croppedMediaPath == null) {
        throw new IllegalArgumentException("Argument \"croppedMediaPath\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("croppedMediaPath", croppedMediaPath);
    } else {
      throw new IllegalArgumentException("Required argument \"croppedMediaPath\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("fileType")) {
    // Depends only on FileType's type; if it fails, UnsupportedOperationException is thrown for
    // every bundle that contains fileType.
    if (Parcelable.class.isAssignableFrom(FileType.class) || Serializable.class.isAssignableFrom(FileType.class)) {
      // bundle.get returns the raw stored object, so a value of another type makes this cast throw
      // ClassCastException.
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
    if (bundle.containsKey("fileName")) {
      String fileName;
      fileName = bundle.getString("fileName");
      if (fileName == null) {
        throw new IllegalArgumentException("Argument \"fileName\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("fileName", fileName);
    } else {
      throw new IllegalArgumentException("Required argument \"fileName\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @NonNull
  public String getAudioFilePath() {
    return (String) arguments.get("audioFilePath");
  }

  @NonNull
  public String getCroppedMediaPath() {
    return (String) arguments.get("croppedMediaPath");
  }

  @NonNull
  public String getFileName() {
    return (String) arguments.get("fileName");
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
    AudioTrimFragmentArgs that = (AudioTrimFragmentArgs) object;
    // Presence is compared before value for each key, in the same order that fromBundle reads
    // them.
    if (arguments.containsKey("audioFilePath") != that.arguments.containsKey("audioFilePath")) {
      return false;
    }
    if (getAudioFilePath() != null ? !getAudioFilePath().equals(that.getAudioFilePath()) : that.getAudioFilePath() != null) {
      return false;
    }
    if (arguments.containsKey("croppedMediaPath") != that.arguments.containsKey("croppedMediaPath")) {
      return false;
    }
    if (getCroppedMediaPath() != null ? !getCroppedMediaPath().equals(that.getCroppedMediaPath()) : that.getCroppedMediaPath() != null) {
      return false;
    }
    if (arguments.containsKey("fileType") != that.arguments.containsKey("fileType")) {
      return false;
    }
    if (getFileType() != null ? !getFileType().equals(that.getFileType()) : that.getFileType() != null) {
      return false;
    }
    if (arguments.containsKey("fileName") != that.arguments.containsKey("fileName")) {
      return false;
    }
    if (getFileName() != null ? !getFileName().equals(that.getFileName()) : that.getFileName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Each step computes 31 * result + hash, wrapping on int overflow; for hashes a, b, c and d in
    // this order the result is 923521 + 29791a + 961b + 31c + d, so swapping two values usually
    // changes it.
    result = 31 * result + (getAudioFilePath() != null ? getAudioFilePath().hashCode() : 0);
    result = 31 * result + (getCroppedMediaPath() != null ? getCroppedMediaPath().hashCode() : 0);
    result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
    result = 31 * result + (getFileName() != null ? getFileName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AudioTrimFragmentArgs{"
        + "audioFilePath=" + getAudioFilePath()
        + ", croppedMediaPath=" + getCroppedMediaPath()
        + ", fileType=" + getFileType()
        + ", fileName=" + getFileName()
        + "}";
  }
}
