/*
 * Builds the parameter map for signing a POST request: the base entries plus the form fields found
 * in the request body. A plain form body contributes every field. A multipart body contributes
 * only parts whose own content type contains the multipart form type, with each value read as
 * UTF-8 text through getParamContent. Any other body type leaves only the base entries.
 */
package com.syronor.qsg.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class HttpUtils {
    public static Map<String, String> getPostSignMap(Request originalRequest, Map<String, String> baseMap) {
        // A TreeMap keeps the keys sorted and starts as a copy of baseMap, so a body field with
        // the same name overwrites the base value, and a repeated form name keeps its last value.
        Map<String, String> signMap = new TreeMap<>(baseMap);
        if (originalRequest.body() instanceof FormBody) {
            FormBody signBody = (FormBody) originalRequest.body();
            for (int i = 0; i < signBody.size(); i++) {
                String name = signBody.name(i);
                String value = signBody.value(i);
                signMap.put(name, value);
            }
        } else if (originalRequest.body() instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) originalRequest.body();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (int i = 0; i < multipartBody.size(); i++) {
                MultipartBody.Part part = multipartBody.part(i);
                builder.addPart(part);
                RequestBody requestBody = part.body();
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    String mediaTypeStr = mediaType.toString();
                    if (mediaTypeStr.contains(MultipartBody.FORM.toString())) {
                        try {
                            String params = getParamContent(part.body());
                            Headers headers = part.headers();
                            if (!TextUtils.isEmpty(params) && headers != null) {
                                for (String name : headers.names()) {
                                    String tag = headers.get(name);
                                    if (!TextUtils.isEmpty(tag)) {
                                        // A header value such as form-data; name="title" splits
                                        // into two pieces and gives the key title; a header that
                                        // also carries filename="..." splits into three pieces and
                                        // is skipped.
                                        String[] strs = tag.split("name=\"");
                                        if (strs.length == 2) {
                                            String key = strs[1].split("\"")[0];
                                            signMap.put(key, params);
                                            // Only the first header that yields a name is used for
                                            // this part.
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A part that fails to read is left out of the map, and the loop moves
                            // on.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return signMap;
    }

    /**
     * Writes the whole body into an in-memory buffer and decodes it as UTF-8.
     */
    public static String getParamContent(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }
}
