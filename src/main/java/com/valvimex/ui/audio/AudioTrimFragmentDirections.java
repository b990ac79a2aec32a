/*
 * Builds the single navigation action that leaves the trim screen for the result destination,
 * carrying an audio path, the cropped media path and a FileType. The private constructor is
 * reached only through the static factory. It stores the three values in a private map under fixed
 * string keys after checking each one for null. getArguments later copies the map into a Bundle
 * under those same keys, and getActionId returns the ViewIds entry for this action.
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

public class AudioTrimFragmentDirections {
  @NonNull
  public static ActionAudioTrimToResult actionAudioTrimFragmentToResultFragment(@NonNull String audioFilePath,
      @NonNull String croppedMedia, @NonNull FileType fileType) {
    // Any null passed here makes the constructor throw IllegalArgumentException, so callers get
    // either a complete instance or an exception.
    return new ActionAudioTrimToResult(audioFilePath, croppedMedia, fileType);
  }

  /**
   * The receiving screen must read audioFilePath, croppedMedia and fileType with exactly these key
   * spellings; the second key is croppedMedia, not croppedMediaPath.
   */
  public static class ActionAudioTrimToResult implements NavDirection {
    /**
     * Holds String values under two keys and a FileType under the third; the getters cast from it
     * without checks.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAudioTrimToResult(@NonNull String audioFilePath, @NonNull String croppedMedia,
        @NonNull FileType fileType) {
      // Null arguments are rejected before being stored, so the @NonNull getters never return null
      // for an instance built through actionAudioTrimFragmentToResultFragment.
      if (audioFilePath == null) {
        throw new IllegalArgumentException("Argument \"audioFilePath\" is marked as non-null but was passed a null value.");
      }
      arguments.put("audioFilePath", audioFilePath);
      if (croppedMedia == null) {
        throw new IllegalArgumentException("Argument \"croppedMedia\" is marked as non-null but was passed a null value.");
      }
      arguments.put("croppedMedia", croppedMedia);
      if (fileType == null) {
        throw new IllegalArgumentException("Argument \"fileType\" is marked as non-null but was passed a null value.");
      }
      arguments.put("fileType", fileType);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so changes to it do not reach this instance's map.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("audioFilePath")) {
        String audioFilePath = (String) arguments.get("audioFilePath");
        __outArguments.putString("audioFilePath", audioFilePath);
      }
      if (arguments.containsKey("croppedMedia")) {
        String croppedMedia = (String) arguments.get("croppedMedia");
        __outArguments.putString("croppedMedia", croppedMedia);
      }
      if (arguments.containsKey("fileType")) {
        FileType fileType = (FileType) arguments.get("fileType");
        // An enum FileType lands in the putSerializable branch, because Java enums are
        // Serializable; the Parcelable branch wins only if FileType implements Parcelable.
        if (Parcelable.class.isAssignableFrom(FileType.class) || fileType == null) {
          __outArguments.putParcelable("fileType", (Parcelable) Parcelable.class.cast(fileType));
        } else if (Serializable.class.isAssignableFrom(FileType.class)) {
          __outArguments.putSerializable("fileType", (Serializable) Serializable.class.cast(fileType));
        } else {
          // Thrown only at the time getArguments is called, never at construction.
          throw new UnsupportedOperationException(FileType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_audio_trim_to_result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getAudioFilePath() {
      return (String) arguments.get("audioFilePath");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getCroppedMedia() {
      return (String) arguments.get("croppedMedia");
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
      // Compares key presence first, then the value, for each of the three keys, and finally the
      // action id; an object of any other class never matches, because of the getClass test above.
      ActionAudioTrimToResult that = (ActionAudioTrimToResult) object;
      if (arguments.containsKey("audioFilePath") != that.arguments.containsKey("audioFilePath")) {
        return false;
      }
      if (getAudioFilePath() != null ? !getAudioFilePath().equals(that.getAudioFilePath()) : that.getAudioFilePath() != null) {
        return false;
      }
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Expands to 923521 + 29791·h(audioFilePath) + 961·h(croppedMedia) + 31·h(fileType) +
      // actionId, with int overflow wrapping; it uses the same inputs as equals.
      int result = 1;
      result = 31 * result + (getAudioFilePath() != null ? getAudioFilePath().hashCode() : 0);
      result = 31 * result + (getCroppedMedia() != null ? getCroppedMedia().hashCode() : 0);
      result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id first and then each value through its getter.
      return "ActionAudioTrimFragmentToResultFragment(actionId=" + getActionId() + "){"
          + "audioFilePath=" + getAudioFilePath()
          + ", croppedMedia=" + getCroppedMedia()
          + ", fileType=" + getFileType()
          + "}";
    }
  }
}
