// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which Maven Central does not
// serve (vendor repository only).
// The app only reads the platform name (QQ好友) to pass to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

/**
 * In ShareSDK, QQ is itself a Platform subclass; here it only holds the name.
 */
public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
