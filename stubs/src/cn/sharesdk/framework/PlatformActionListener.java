// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), which Maven Central does not serve
// (vendor repository only). The app's share screens implement it; see Platform for which callback comes.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
