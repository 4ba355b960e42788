/*
 * Stand-in for the China Merchants Bank secure keyboard, which takes over the bank page's
 * keyboard links and shows its own keyboard. No such keyboard is available here, so it takes over
 * no link: every URL is left to the web view.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /**
     * Whether the keyboard handled the URL.
     */
    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
