/*
 * Describes a theme category read from JSON, whose display name is chosen by the device language.
 */
package com.zalvitra.model;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class Category {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("import")
    private boolean importGallery;

    @SerializedName("names")
    private Map<String, String> names;

    /**
     * Uses the translation for the current language code. For example, names holding "de" →
     * "Tiere" gives Tiere on a German device. A missing or empty entry falls back to the plain
     * name.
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

    public String getImage() {
        return image;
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
}
