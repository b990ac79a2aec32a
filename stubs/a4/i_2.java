// Stand-in for the OMID internal class a4.i_2 (decompiled Open Measurement SDK code shipped inside
// the ad SDKs), which the registry does not serve. The com.iab.omid.library.*.utils.i_2 forwarders
// call it to inject a script into a WebView; here both calls evaluate the script in the WebView.
package a4;

import android.webkit.WebView;

import java.util.Set;

public final class i_2 {

    private i_2() {
    }

    /** The callback type of b(...). No caller invokes it, so it declares nothing. */
    public interface b_2 {
    }

    public static void j(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /** Same as j: the URL set and the callback are taken but not used. */
    public static void b(WebView webView, String script, Set<String> filteredUrl, b_2 callback) {
        j(webView, script);
    }
}
