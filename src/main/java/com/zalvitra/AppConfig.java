package com.zalvitra;

import android.content.Intent;

import java.io.Serializable;

public class AppConfig implements Serializable {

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
     * Global flag read by both activities. False switches them to the light palette.
     */
    public static boolean themeEnabled = true;

    /**
     * Always returns null, so callers must not use the result.
     */
    public static AppConfig getInstance() {
        return null;
    }
}
