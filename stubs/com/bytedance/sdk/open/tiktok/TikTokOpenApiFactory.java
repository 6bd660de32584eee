// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not on Maven Central): the API
// it creates cannot reach the TikTok app, so authorize() opens nothing and answers false; no
// authorization code ever comes back.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

public class TikTokOpenApiFactory {
    public static boolean init(TikTokOpenConfig tikTokOpenConfig) {
        return true;
    }

    public static TikTokOpenApi create(Activity activity) {
        return request -> false;
    }
}
