// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which Maven Central does not
// serve (vendor repository only).
// The app only reads the platform name (微信朋友圈) to pass to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

/**
 * In ShareSDK, WechatMoments is itself a Platform subclass; here it only holds the name.
 */
public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
