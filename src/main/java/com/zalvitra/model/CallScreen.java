/*
 * Describes one call-screen theme as read from JSON by Gson: its media type, thumbnail, media URL,
 * category and rewarded flag. The URL also yields the theme's local file name, placed in a
 * callscreens folder under either the cache or the files directory. findFileById rebuilds a
 * files-directory path from a stored name. CALLBACK lets a RecyclerView list adapter tell whether
 * items changed.
 */
package com.zalvitra.model;

import com.google.gson.annotations.SerializedName;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.io.Serializable;

public class CallScreen implements Serializable {
    @SerializedName("type")
    private String type;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("url")
    private String url;

    @SerializedName("category")
    private String category;

    /**
     * A Boolean rather than boolean, so it is null when the JSON omits it.
     */
    @SerializedName("rewarded")
    private Boolean rewarded;

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public String getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }

    public Boolean getRewarded() {
        return rewarded;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImage() { this.type = "image"; }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRewarded(Boolean rewarded) {
        this.rewarded = rewarded;
    }

    /**
     * Builds the name from the URL's hash and last path segment. For example, a URL ending in
     * /a/b.mp4 whose hash is -42 gives 42_b.mp4. Math.abs leaves Integer.MIN_VALUE negative, and a
     * null url throws.
     */
    public String getIdForFile() {
        return Math.abs(url.hashCode()) + "_" + Uri.parse(url).getLastPathSegment();
    }

    public File getCacheFile(Context context) {
        // Only builds the path; nothing here creates the callscreens directory.
        File dir = new File(context.getCacheDir() + "/callscreens");
        return new File(dir, getIdForFile());
    }

    public File getStorageFile(Context context) {
        File dir = new File(context.getFilesDir() + "/callscreens");
        return new File(dir, getIdForFile());
    }

    /**
     * Uses rawId as the file name unchanged; it matches getStorageFile's file when rawId is a
     * getIdForFile result.
     */
    public static File findFileById(Context context, String rawId) {
        File dir = new File(context.getFilesDir() + "/callscreens");
        return new File(dir, rawId);
    }

    public static final DiffUtil.ItemCallback<CallScreen> CALLBACK = new DiffUtil.ItemCallback<CallScreen>() {
        @Override
        public boolean areContentsTheSame(
                @NonNull CallScreen oldItem,
                @NonNull CallScreen newItem
        ) {
            // All four compared fields must be non-null, or equals throws.
            return oldItem.thumbnail.equals(newItem.thumbnail)
                    && oldItem.category.equals(newItem.category)
                    && oldItem.url.equals(newItem.url)
                    && oldItem.type.equals(newItem.type);
        }

        @Override
        public boolean areItemsTheSame(@NonNull CallScreen oldItem, @NonNull CallScreen newItem) {
            // Identity is thumbnail plus category, so a changed URL or type with the same
            // thumbnail and category counts as the same item with new contents.
            return oldItem.thumbnail.equals(newItem.thumbnail)
                    && oldItem.category.equals(newItem.category);
        }
    };

}
