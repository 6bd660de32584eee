// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not on Maven Central): starts
// a TikTok sign-in; true when the TikTok app was opened.
package com.bytedance.sdk.open.tiktok.api;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;

public interface TikTokOpenApi {
    boolean authorize(Authorization.Request request);
}
