/*
 * Reads three required navigation arguments from an Android Bundle, checks each one, stores them
 * in a map, and returns them through typed getters. The constructor is private, so fromBundle is
 * the only way to get an instance. It either returns an object with all three keys filled or
 * throws, so the getters always find their values. equals, hashCode and toString all read through
 * the same getters, so two instances are equal when their three values are equal.
 */
package app.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valvimex.model.FileType;

import java.io.Serializable;
import java.util.HashMap;

import navigation.NavArgs;

public class ResultFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to its parsed value; it is filled only inside fromBundle, and no
     * other method writes to it, so an instance does not change after creation.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private final HashMap arguments = new HashMap();

    private ResultFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ResultFragmentArgs __result = new ResultFragmentArgs();
        // Setting this class's loader before any read lets the bundle unmarshal the FileType
        // value; without it, reading a custom Parcelable or Serializable can fail.
        bundle.setClassLoader(ResultFragmentArgs.class.getClassLoader());
        // Keys are checked in the order audioFilePath, croppedMedia, fileType, and the first
        // missing or null value throws IllegalArgumentException. For example, a bundle without
        // croppedMedia fails before fileType is ever looked at.
        if (bundle.containsKey("audioFilePath")) {
            String audioFilePath;
            audioFilePath = bundle.getString("audioFilePath");
            if (audioFilePath == null) {
                throw new IllegalArgumentException("Argument \"audioFilePath\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("audioFilePath", audioFilePath);
        } else {
            throw new IllegalArgumentException("Required argument \"audioFilePath\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("croppedMedia")) {
            String croppedMedia;
            croppedMedia = bundle.getString("croppedMedia");
            if (croppedMedia == null) {
                throw new IllegalArgumentException("Argument \"croppedMedia\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("croppedMedia", croppedMedia);
        } else {
            throw new IllegalArgumentException("Required argument \"croppedMedia\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("fileType")) {
            FileType fileType;
            // The check looks at the FileType class, not the stored value. If that class
            // implemented neither interface, this branch would throw UnsupportedOperationException
            // even with the key present.
            if (Parcelable.class.isAssignableFrom(FileType.class) || Serializable.class.isAssignableFrom(FileType.class)) {
                // bundle.get returns Object, so this cast throws ClassCastException if some other
                // type is stored under fileType.
                fileType = (FileType) bundle.get("fileType");
            } else {
                throw new UnsupportedOperationException(FileType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (fileType == null) {
                throw new IllegalArgumentException("Argument \"fileType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("fileType", fileType);
        } else {
            throw new IllegalArgumentException("Required argument \"fileType\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getAudioFilePath() {
        return (String) arguments.get("audioFilePath");
    }

    @NonNull
    public String getCroppedMedia() {
        return (String) arguments.get("croppedMedia");
    }

    @SuppressWarnings("unchecked")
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
        ResultFragmentArgs that = (ResultFragmentArgs) object;
        if (arguments.containsKey("audioFilePath") != that.arguments.containsKey("audioFilePath")) {
            return false;
        }
        // Values built by fromBundle are never null, but the comparison still handles a null on
        // either side without throwing.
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
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the three values with multiplier 31, in the same order equals compares them, so
        // equal instances give equal hashes; a null value adds 0.
        result = 31 * result + (getAudioFilePath() != null ? getAudioFilePath().hashCode() : 0);
        result = 31 * result + (getCroppedMedia() != null ? getCroppedMedia().hashCode() : 0);
        result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ResultFragmentArgs{"
                + "audioFilePath=" + getAudioFilePath()
                + ", croppedMedia=" + getCroppedMedia()
                + ", fileType=" + getFileType()
                + "}";
    }

}
