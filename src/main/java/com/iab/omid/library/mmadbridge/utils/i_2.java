/*
 * Forwards a WebView and a script, optionally with a set of filtered URL strings and a callback,
 * to static methods of a4.i_2, holding no state.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String script) {
        a4.i_2.j(webView, script);
    }

    public void a(@NonNull WebView webView, @NonNull String script, @NonNull Set<String> filteredUrl, @NonNull a4.i_2.b_2 callback) {
        a4.i_2.b(webView, script, filteredUrl, callback);
    }

}
