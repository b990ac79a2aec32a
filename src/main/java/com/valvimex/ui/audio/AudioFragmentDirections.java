/*
 * Builds the two navigation actions that leave the audio screen: one carries four values toward
 * the trim destination, and the other carries two toward the gallery destination. Both
 * constructors are private, so the static factory methods are the only way to get an instance.
 * Each constructor rejects null values and stores the rest in a private map under fixed string
 * keys. getArguments copies that map into a Bundle under the same keys, and getActionId supplies
 * the destination id from ViewIds. equals, hashCode and toString work on the stored values plus
 * the action id.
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

public class AudioFragmentDirections {
  /**
   * Passes the four values straight to the private constructor, so a null in any of them surfaces
   * here as an IllegalArgumentException.
   */
  @NonNull
  public static ActionAudioToAudioTrim actionAudioFragmentToAudioTrimFragment(@NonNull String audioFilePath,
      @NonNull String croppedMediaPath, @NonNull FileType fileType, @NonNull String fileName) {
    return new ActionAudioToAudioTrim(audioFilePath, croppedMediaPath, fileType, fileName);
  }

  /**
   * Same pattern as the trim factory, with only two values; a null in either one throws
   * IllegalArgumentException.
   */
  @NonNull
  public static ActionAudioToGalleryAudio actionAudioFragmentToGalleryAudioFragment(
      @NonNull String croppedMedia, @NonNull FileType fileType) {
    return new ActionAudioToGalleryAudio(croppedMedia, fileType);
  }

  /**
   * Pairs the trim action id with its four argument values. The receiving screen must read the
   * Bundle with the same four string keys used here.
   */
  public static class ActionAudioToAudioTrim implements NavDirection {
    /**
     * Raw map keyed by argument name, holding String values and one FileType value; the getters
     * and equals read this map, and getArguments copies it.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Each value is checked just before it is stored. A null later in the list throws after
     * earlier keys were put, but the half-filled instance is never returned, so every reachable
     * instance holds all four keys.
     */
    @SuppressWarnings("unchecked")
    private ActionAudioToAudioTrim(@NonNull String audioFilePath, @NonNull String croppedMediaPath,
        @NonNull FileType fileType, @NonNull String fileName) {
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
      // Builds a new Bundle on every call; the containsKey guards always pass for instances built
      // by the factory, because the constructor stores all four keys.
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
        // Chooses the Bundle method from what FileType implements. A Parcelable FileType goes
        // through putParcelable, while an enum or other Serializable type goes through
        // putSerializable, since every Java enum is Serializable. The null test never matters here
        // because the constructor rejects a null fileType.
        if (Parcelable.class.isAssignableFrom(FileType.class) || fileType == null) {
          __outArguments.putParcelable("fileType", (Parcelable) Parcelable.class.cast(fileType));
        } else if (Serializable.class.isAssignableFrom(FileType.class)) {
          __outArguments.putSerializable("fileType", (Serializable) Serializable.class.cast(fileType));
        } else {
          // The type check runs only when getArguments is called, so an unsupported FileType fails
          // at navigation time rather than at construction.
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
      return ViewIds.action_audio_to_audio_trim;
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
      // Uses an exact class match, so an instance of another direction class is never equal to
      // this one, even when its arguments are the same.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAudioToAudioTrim that = (ActionAudioToAudioTrim) object;
      // Key presence is compared before the value, because the getters return null both for a
      // missing key and for a stored null, and this check tells the two cases apart.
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
      // The action id is part of equality, so two instances with the same values differ if their
      // ids differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the four values and the id with multiplier 31 and lets int overflow wrap. Written
      // out, the result is 28629151 + 923521·h(audioFilePath) + 29791·h(croppedMediaPath) +
      // 961·h(fileType) + 31·h(fileName) + actionId. Equal instances give equal results because
      // equals compares exactly these inputs.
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
      // The label printed here is longer than the class name, so searching logs by class name will
      // not find it.
      return "ActionAudioFragmentToAudioTrimFragment(actionId=" + getActionId() + "){"
          + "audioFilePath=" + getAudioFilePath()
          + ", croppedMediaPath=" + getCroppedMediaPath()
          + ", fileType=" + getFileType()
          + ", fileName=" + getFileName()
          + "}";
    }
  }

  /**
   * Pairs the gallery action id with two values, croppedMedia and fileType; note the key is
   * croppedMedia, not the croppedMediaPath used by the trim action.
   */
  public static class ActionAudioToGalleryAudio implements NavDirection {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAudioToGalleryAudio(@NonNull String croppedMedia, @NonNull FileType fileType) {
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
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("croppedMedia")) {
        String croppedMedia = (String) arguments.get("croppedMedia");
        __outArguments.putString("croppedMedia", croppedMedia);
      }
      if (arguments.containsKey("fileType")) {
        FileType fileType = (FileType) arguments.get("fileType");
        // Same rule as in the trim action: FileType is written as a Parcelable when it implements
        // Parcelable, otherwise as a Serializable, otherwise it throws.
        if (Parcelable.class.isAssignableFrom(FileType.class) || fileType == null) {
          __outArguments.putParcelable("fileType", (Parcelable) Parcelable.class.cast(fileType));
        } else if (Serializable.class.isAssignableFrom(FileType.class)) {
          __outArguments.putSerializable("fileType", (Serializable) Serializable.class.cast(fileType));
        } else {
          throw new UnsupportedOperationException(FileType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_audio_to_gallery_audio;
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
      ActionAudioToGalleryAudio that = (ActionAudioToGalleryAudio) object;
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
      // With two values the fold expands to 29791 + 961·h(croppedMedia) + 31·h(fileType) +
      // actionId, with int overflow wrapping.
      int result = 1;
      result = 31 * result + (getCroppedMedia() != null ? getCroppedMedia().hashCode() : 0);
      result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAudioFragmentToGalleryAudioFragment(actionId=" + getActionId() + "){"
          + "croppedMedia=" + getCroppedMedia()
          + ", fileType=" + getFileType()
          + "}";
    }
  }
}
