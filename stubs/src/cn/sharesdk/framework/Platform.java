// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which Maven Central does not serve (vendor
// repository only). Sharing goes through the platform's client app (WeChat, QQ), and no such client is
// installed where this app runs, so share() does what the real SDK does then: it reports a failure through the
// listener's onError, posted to the main looper (never on the caller's thread), and sends nothing anywhere.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    // Values of this stand-in's own; the app only passes them through.
    public static final int SHARE_IMAGE = 1;
    /** The action code given to the listener for a share. */
    static final int ACTION_SHARE = 1;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_SHARE,
                        new IllegalStateException(name + " client is not installed"));
            }
        });
    }

    /** What to share; the app sets the type, an image file, a title and a text. */
    public static class ShareParams {
        /**
         * These params are stored but never read, because share always fails; in ShareSDK the
         * image, title and text are handed on to the platform's client.
         */
        private int shareType;
        private String imagePath;
        private String title;
        private String text;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
