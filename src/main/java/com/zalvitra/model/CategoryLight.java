/*
 * A category read from JSON like Category, but with one image for the active state and one for the
 * passive state. It also has setters, so it can be built in code.
 */
package com.zalvitra.model;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class CategoryLight {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_active")
    private String image_active;

    @SerializedName("image_passive")
    private String image_passive;

    /**
     * Read from the JSON key import; it stays false when the key is absent.
     */
    @SerializedName("import")
    private boolean importGallery;

    @SerializedName("names")
    private Map<String, String> names;

    /**
     * Returns the names entry for the device language code when that entry is non-empty. With
     * names null or no matching entry, for example a French device where only "en" is present, the
     * plain name is returned.
     */
    public String getName() {
        if (names != null) {
            String lang = Locale.getDefault().getLanguage();
            String name = names.get(lang);
            if (!TextUtils.isEmpty(name))
                return name;
        }

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageActive() {
        return image_active;
    }

    public String getImagePassive() {
        return image_passive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getImportGallery() {
        return importGallery;
    }

    public void setImportGallery(boolean importGallery) {
        this.importGallery = importGallery;
    }

    public void setNames(Map<String, String> names) {
        this.names = names;
    }

    public void setImageActive(String image) {
        this.image_active = image;
    }

    public void setImagePassive(String image) {
        this.image_passive = image;
    }
}
