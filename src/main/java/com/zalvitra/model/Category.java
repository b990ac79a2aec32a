package com.zalvitra.model;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class Category {
    @r9.c_2("id")
    private String id;

    @r9.c_2("name")
    private String name;

    @r9.c_2("image")
    private String image;

    @r9.c_2("import")
    private boolean importGallery;

    @r9.c_2("names")
    private Map<String, String> names;

    /**
     * The names map is keyed by language code such as "en". The plain name is used when the map is
     * null or has no non-empty entry for that code.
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
