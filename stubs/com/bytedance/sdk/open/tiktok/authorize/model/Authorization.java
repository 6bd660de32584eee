// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not on Maven Central): the
// sign-in request with the scope and state the app asks for.
package com.bytedance.sdk.open.tiktok.authorize.model;

public class Authorization {
    public static class Request {
        public String scope;
        public String state;
    }
}
