/*
 * Holds app-wide display settings: a static flag that switches the call screens between their
 * default and light styling, plus two read-only holder types, one for an activity result and one
 * for a call-end list entry.
 */
package com.zalvitra;

import android.content.Intent;

import java.io.Serializable;

public class AppConfig implements Serializable {

    /**
     * Read-only view of an activity result, with its request code, result code and returned
     * intent; the class itself has no setters.
     */
    public static class ActivityLaunch {
        private int requestCode;
        private int resultCode;
        private Intent data;

        public int getRequestCode() { return requestCode; }
        public Intent getData() {
            return data;
        }
        public int getResultCode() { return resultCode; }
    }

    /**
     * One entry of the call-end screen's list: a label, an icon and the intent it launches.
     */
    public static class Theme {
        private String label;
        private int iconRes;
        private Intent data;

        public String getLabel() { return label; }
        public int getIconRes() { return iconRes; }
        public Intent getData() { return data; }
    }

    /**
     * When false, the activities swap in light backgrounds and colors. Every reader reads this
     * field directly.
     */
    public static boolean themeEnabled = true;

    public static AppConfig getInstance() {
        return null;
    }
}
