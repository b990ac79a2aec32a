/*
 * Builds the navigation action from the gallery audio screen to the trim destination. It carries
 * the same four values and keys as the audio screen's trim action: audioFilePath,
 * croppedMediaPath, fileType and fileName. The static factory is the only path to the private
 * constructor. The constructor checks each value for null before putting it in a private map.
 * getArguments converts the map into a Bundle, and getActionId returns this action's id from
 * ViewIds.
 */
package com.valvimex.ui.audio;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ids.ViewIds;

import com.valvimex.model.FileType;

import java.io.Serializable;
import java.util.HashMap;

import navigation.NavDirection;

public class GalleryAudioFragmentDirections {
  @NonNull
  public static ActionGalleryAudioToAudioTrim actionGalleryAudioFragmentToAudioTrimFragment(
      @NonNull String audioFilePath, @NonNull String croppedMediaPath, @NonNull FileType fileType,
      @NonNull String fileName) {
    // A null in any of the four values makes the constructor throw IllegalArgumentException
    // instead of returning an instance.
    return new ActionGalleryAudioToAudioTrim(audioFilePath, croppedMediaPath, fileType, fileName);
  }

  /**
   * This class is separate from the audio screen's trim action, so its instances never equal that
   * class's instances, even with identical values, because equals requires the same class.
   */
  public static class ActionGalleryAudioToAudioTrim implements NavDirection {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGalleryAudioToAudioTrim(@NonNull String audioFilePath,
        @NonNull String croppedMediaPath, @NonNull FileType fileType, @NonNull String fileName) {
      // Each value is checked and then stored, in this order. A failure partway through discards
      // the instance, so any returned instance holds all four keys and none of them is null.
      if (audioFilePath == null) {
        throw new IllegalArgumentException("Argument \"audioFilePath\" is marked as non-null but was passed a null value.");
      }
      arguments.put("audioFilePath", audioFilePath);
      if (croppedMediaPath == null) {
        throw new IllegalArgumentException("Argument \"croppedMediaPath\" is marked as non-null but was passed a null value.");
      }
      arguments.put("croppedMediaPath", croppedMediaPath);
      if (fileType == null) {
        throw new IllegalArgumentException("Argument \"fileType\" is marked as non-null but was passed a null value.");
      }
      arguments.put("fileType", fileType);
      if (fileName == null) {
        throw new IllegalArgumentException("Argument \"fileName\" is marked as non-null but was passed a null value.");
      }
      arguments.put("fileName", fileName);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // The four keys written here must match what the trim screen reads. The containsKey guards
      // always pass for factory-built instances.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("audioFilePath")) {
        String audioFilePath = (String) arguments.get("audioFilePath");
        __outArguments.putString("audioFilePath", audioFilePath);
      }
      if (arguments.containsKey("croppedMediaPath")) {
        String croppedMediaPath = (String) arguments.get("croppedMediaPath");
        __outArguments.putString("croppedMediaPath", croppedMediaPath);
      }
      if (arguments.containsKey("fileType")) {
        FileType fileType = (FileType) arguments.get("fileType");
        // Picks putParcelable when FileType implements Parcelable, otherwise putSerializable when
        // it is Serializable, as any enum is; the null test cannot fire because the constructor
        // rejects a null fileType.
        if (Parcelable.class.isAssignableFrom(FileType.class) || fileType == null) {
          __outArguments.putParcelable("fileType", (Parcelable) Parcelable.class.cast(fileType));
        } else if (Serializable.class.isAssignableFrom(FileType.class)) {
          __outArguments.putSerializable("fileType", (Serializable) Serializable.class.cast(fileType));
        } else {
          // Reached only when FileType is neither Parcelable nor Serializable, and only when
          // getArguments runs.
          throw new UnsupportedOperationException(FileType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("fileName")) {
        String fileName = (String) arguments.get("fileName");
        __outArguments.putString("fileName", fileName);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_gallery_audio_to_audio_trim;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getAudioFilePath() {
      return (String) arguments.get("audioFilePath");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getCroppedMediaPath() {
      return (String) arguments.get("croppedMediaPath");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getFileName() {
      return (String) arguments.get("fileName");
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
      ActionGalleryAudioToAudioTrim that = (ActionGalleryAudioToAudioTrim) object;
      // Checking key presence before the value separates a missing key from a stored null, since
      // the getter returns null in both cases.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Expands to 28629151 + 923521·h(audioFilePath) + 29791·h(croppedMediaPath) +
      // 961·h(fileType) + 31·h(fileName) + actionId, wrapping on int overflow, and uses exactly
      // the inputs that equals compares.
      int result = 1;
      result = 31 * result + (getAudioFilePath() != null ? getAudioFilePath().hashCode() : 0);
      result = 31 * result + (getCroppedMediaPath() != null ? getCroppedMediaPath().hashCode() : 0);
      result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
      result = 31 * result + (getFileName() != null ? getFileName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The printed label differs from the class name, which matters when searching logs.
      return "ActionGalleryAudioFragmentToAudioTrimFragment(actionId=" + getActionId() + "){"
          + "audioFilePath=" + getAudioFilePath()
          + ", croppedMediaPath=" + getCroppedMediaPath()
          + ", fileType=" + getFileType()
          + ", fileName=" + getFileName()
          + "}";
    }
  }
}
