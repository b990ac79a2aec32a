package com.zalvitra.model;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

/**
 * Category variant with separate active and passive images.
 */
public class CategoryLight {
    @r9.c_2("id")
    private String id;

    @r9.c_2("name")
    private String name;

    @r9.c_2("image_active")
    private String image_active;

    @r9.c_2("image_passive")
    private String image_passive;

    @r9.c_2("import")
    private boolean importGallery;

    @r9.c_2("names")
    private Map<String, String> names;

    /**
     * Looks up the current language code, such as "en", in names. It falls back to the plain name
     * when the map is null or the entry is missing or empty.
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

    /**
     * Only the active image is set here; the passive one needs setImagePassive.
     */
    public void setImageActive(String image) {
        this.image_active = image;
    }

    public void setImagePassive(String image) {
        this.image_passive = image;
    }
}
