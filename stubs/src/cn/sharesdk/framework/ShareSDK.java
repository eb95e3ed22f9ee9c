// Stand-in for ShareSDK's entry point (cn.sharesdk.framework), which Maven Central does not serve (vendor
// repository only). Sharing is an outside service; see Platform for what a share does here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    /** Nothing to set up: no platform account is configured or contacted. */
    public static void initSDK(Context context) {
    }

    /** A fresh platform object for the name; the caller sets its listener, then shares. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
