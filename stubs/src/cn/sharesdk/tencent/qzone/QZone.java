// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which Maven Central does not
// serve (vendor repository only).
// The app only reads the platform name (QQ空间) to pass to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

/**
 * In ShareSDK, QZone is itself a Platform subclass; here it only holds the name.
 */
public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
