/*
 * Holds one call's number as key and the contact name found for it as localized; the name lookup
 * runs once, in the constructor.
 */
package com.zalvitra.model;

import android.content.Context;

import com.zalvitra.util.ContactNameResolver;

import java.io.Serializable;

public class CallConfig implements Serializable {

    private String key;
    private String localized;
    private String raw;

    public CallConfig(Context context, String key) {
        this.localized = ContactNameResolver.lookupContactName(context, key);
        this.key = key;
    }

    public String getLocalized() {
        return localized;
    }

    public String getKey() {
        return key;
    }

    public String getRaw() {
        return raw;
    }
}
