/*
 * Rewrites each outgoing OkHttp request by adding device and app query parameters plus a hash in
 * "tk", and rewrites text-like responses by decoding their "data" field. Parameters are collected
 * in a sorted TreeMap in this order: common values, an optional scene code, then the URL's own
 * query parameters, which override common values with the same name. getPostSignMap copies that
 * map and adds form or multipart fields. The merged map is turned into a string and hashed to give
 * "tk", but only the query map is written back onto the URL. getParamContent serves the multipart
 * branch by reading a part body into a string.
 */
package com.syronor.qsg.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.ConvertUtils;
import com.syronor.qsg.util.DesEcbUtil;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MD5;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.vip.VipConfig;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Needed for the channel name, device ID and app version lookups below.
        Context context = Utils.getContext();

        // A TreeMap iterates in key order, so the string built from it for signing does not depend
        // on insertion order.
        Map<String, String> params = new TreeMap<>();

        Request originalRequest = chain.request();
        HttpUrl oldHttpUrl = originalRequest.url();
        Set<String> keys = oldHttpUrl.queryParameterNames();
        params.put("channel", AppUtils.getChannelName(context));
        params.put("device", Build.MODEL);
        params.put("lang", LanguageUtils.getLanguage());
        params.put("os", Build.VERSION.RELEASE);
        params.put("platform", "android");
        params.put("uuid", AppUtils.getDeviceId(context));
        params.put("version", AppUtils.getAppVersionName(context));
        params.put("vip", VipConfig.isVip() ? "1" : "0");
        // Whole seconds since the epoch; for example 1700000000123 ms becomes "1700000000".
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("app", "qsg");
        // Matched as a substring of the full URL, so any URL containing that text, in its path or
        // its query, gets the scene code.
        boolean isUserGetSmsToken = oldHttpUrl.url().toString().contains("user/get-sms-token");

        //请求场景值
        if (isUserGetSmsToken) {
            // Reads a public static SCENE_CODE field by reflection; if the class or field is
            // missing or is not a String, the exception is printed and the request goes on without
            // sence_code.
            try {
                params.put("sence_code",
                        (String) Class.forName("com.syronor.domestic.Configs").getField("SCENE_CODE").get(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the common values, so a URL that already carries, say, lang=en replaces the
        // device language; queryParameter returns only the first value of a repeated name.
        for (String key : keys) {
            params.put(key, oldHttpUrl.queryParameter(key));
        }
        // The sign map also holds body fields, so those fields are covered by "tk" even though
        // they are not copied onto the URL.
        Map<String, String> signParams = getPostSignMap(originalRequest, params);
        String paramsStr = ConvertUtils.convertParams(signParams);
        // tk is added after the sign string is built, so it is not part of its own hash input.
        params.put("tk", MD5.encode(paramsStr + "SIGN_SALT_PLACEHOLDER"));
        Request.Builder builder = originalRequest.newBuilder();
        HttpUrl.Builder newHttpUrl = oldHttpUrl.newBuilder();

        // setQueryParameter replaces any existing values of that name, so the URL ends up with
        // exactly one value per key.
        for (Map.Entry<String, String> entrySet : params.entrySet()) {
            newHttpUrl.setQueryParameter(entrySet.getKey(), entrySet.getValue());
        }
        HttpUrl httpUrl = newHttpUrl.build();

        // Identity encoding asks the server for an uncompressed body, which responseBody.string
        // below reads as text; the method and body are copied unchanged.
        builder.header("Accept-Encoding", "identity").url(httpUrl)
                .method(originalRequest.method(), originalRequest.body());
        Request newRequest = builder.build();
        LogUtils.wTag("http", "url:", httpUrl);
        Response response = chain.proceed(newRequest);
        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody.contentType();
        // A response with no content type gets a null subtype and is returned untouched.
        String subtype = contentType != null ? contentType.subtype() : null;

        // For example application/json has subtype "json" and takes this branch; binary types such
        // as image/png skip it.
        if (subtype != null && (subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("plain")
                || subtype.contains("html"))) {
            // string() consumes the body, which is why a new body is built and attached below.
            String string = responseBody.string();
            JSONObject object = null;
            // If parsing fails, object stays null and the original text is restored; if parsing
            // works but "data" is missing or decoding fails, the unchanged JSON is written back.
            try {
                object = new JSONObject(string);
                String data = DesEcbUtil.decodeValue("DES_KEY_PLACEHOLDER", object.getString("data"));
                object.put("data", data);
                LogUtils.wTag("http", "data:", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            responseBody = ResponseBody.create(contentType, object != null ? object.toString() : string);
            return response.newBuilder().body(responseBody).build();
        }
        return response;
    }

    /**
     * 获取body体
     */
    public static String getParamContent(RequestBody request) throws IOException {
        // writeTo serializes the whole body into memory, which is then read back as UTF-8 text.
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        return buffer.readUtf8();
    }

    /**
     * 获取Post请求中的param参数
     */
    public static Map<String, String> getPostSignMap(Request originalRequest, Map<String, String> params) {
        // Copies params, so the caller's map gains no body fields.
        Map<String, String> postMap = new TreeMap<>(params);
        boolean isFormBody = originalRequest.body() instanceof FormBody;
        //form表单形式
        if (isFormBody) {
            FormBody formBody = (FormBody) originalRequest.body();
            // Later fields overwrite earlier ones that share a name, so a repeated form key keeps
            // only its last value.
            for (int i = 0; i < formBody.size(); i++) {
                postMap.put(formBody.name(i), formBody.value(i));
            }
            //MutipartBody表单形式
        } else if (originalRequest.body() instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) originalRequest.body();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (int i = 0; i < multipartBody.size(); i++) {
                MultipartBody.Part part = multipartBody.part(i);
                builder.addPart(part);
                RequestBody requestBody = part.body();
                MediaType mediaType = requestBody.contentType();
                // Only parts whose own content type contains multipart/form-data are read; other
                // parts, such as files, are left out of the sign map.
                if (mediaType != null && mediaType.toString().contains("multipart/form-data")) {
                    try {
                        String paramContent = getParamContent(part.body());
                        Headers headers = part.headers();
                        if (!TextUtils.isEmpty(paramContent) && headers != null) {
                            Set<String> names = headers.names();
                            for (String name : names) {
                                String partHeaders = headers.get(name);
                                if (!TextUtils.isEmpty(partHeaders)) {
                                    // For a header value form-data; name="nick", afterNameKey[1]
                                    // is nick" and splitting on the quote gives "nick" as the map
                                    // key.
                                    String[] afterNameKey = partHeaders.split("name=\"");
                                    if (afterNameKey.length >= 2) {
                                        String[] nameParts = afterNameKey[1].split("\"");
                                        postMap.put(nameParts[0], paramContent);
                                        // Stops at the first header that yields a name, so each
                                        // part adds at most one entry.
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return postMap;
    }
}
