// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not on Maven Central): the
// client key given to TikTokOpenApiFactory.init.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {
    public String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
