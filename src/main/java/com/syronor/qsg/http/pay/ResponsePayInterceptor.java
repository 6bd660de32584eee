/*
 * Rewrites text-like responses (json, xml, plain or html subtypes) by parsing the body as an
 * HttpResponse, decrypting its data field with DesEcbUtil, parsing the plain text back into JSON
 * and re-serializing the whole envelope. If any of these steps throws, the original body text is
 * kept. Other content types, or a body with no content type, pass through unchanged.
 */
package com.syronor.qsg.http.pay;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.util.DesEcbUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponsePayInterceptor implements Interceptor {
    /**
     * 简要描述：解析响应结果
     * Parse the response result
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        String subtype = mediaType != null ? mediaType.subtype() : null;
        if (subtype != null && (subtype.contains("json") || subtype.contains("xml") || subtype.contains("plain") || subtype.contains("html"))) {
            // string() consumes the original body, so a fresh body is built below even when
            // decoding fails.
            String value = responseBody.string();
            try {
                Gson gson = new Gson();
                HttpResponse s = gson.fromJson(value, HttpResponse.class);
                // A missing data field makes toString() throw, which the catch turns into keeping
                // the raw text.
                String valueData = DesEcbUtil.decodeValue("YOUR_PAY_DES_KEY", s.data.toString());
                s.data = gson.fromJson(valueData, JsonElement.class);
                value = gson.toJson(s, HttpResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            responseBody = ResponseBody.create(mediaType, value);
            response = response.newBuilder().body(responseBody).build();
        }
        return response;
    }
}
