// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which Maven Central does not
// serve (vendor repository only).
// The app only reads the platform name (微信好友) to pass to ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

/**
 * In ShareSDK, Wechat is itself a Platform subclass; here it only holds the name.
 */
public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
