/*
 * Adds client and device parameters and a timestamp to every outgoing request, merges in the URL's
 * own query parameters, and signs the set with an MD5 value stored as "tk". The sorted map,
 * together with the request, goes through HttpUtils.getPostSignMap and ConvertUtils.convertParams,
 * and a salt is appended before hashing. Every entry, including tk, is then written back onto the
 * URL, replacing any same-named parameter, and the request proceeds with its original method and
 * body.
 */
package com.syronor.qsg.http.pay;

import android.content.Context;
import android.os.Build;

import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.ConvertUtils;
import com.syronor.qsg.util.HttpUtils;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MD5;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestPayInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = MyApp.myApplication;
        // A TreeMap keeps the keys sorted, so the string that is signed has the same order no
        // matter what order the puts happen in.
        Map<String, String> alphabeticalMap = new TreeMap<>();
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Set<String> urlParam = httpUrl.queryParameterNames();
        alphabeticalMap.put("app", context.getString(R.string.app_name));
        alphabeticalMap.put("app_channel", AppUtils.getChannelName(context));
        alphabeticalMap.put("device", Build.MODEL);
        alphabeticalMap.put("lang", LanguageUtils.getLanguage());
        alphabeticalMap.put("platform", "android");
        alphabeticalMap.put("cat", "android");
        alphabeticalMap.put("sid", "3000");
        alphabeticalMap.put("uuid", AppUtils.getDeviceId(context));
        alphabeticalMap.put("sysversion", Build.VERSION.RELEASE);
        alphabeticalMap.put("ts", System.currentTimeMillis() + "");
        alphabeticalMap.put("version", AppUtils.getAppVersionName(context));
        // URL parameters are put last, so they override the defaults on a name clash; a URL
        // carrying lang=en replaces the value from LanguageUtils.
        for (String u : urlParam) {
            alphabeticalMap.put(u, httpUrl.queryParameter(u));
        }
        String tk = ConvertUtils.convertParams(HttpUtils.getPostSignMap(request, alphabeticalMap)) + "YOUR_PAY_SIGN_SALT";
        // tk is added only after the signature string is built, so it is not part of its own
        // input.
        alphabeticalMap.put("tk", MD5.encode(tk));
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : alphabeticalMap.entrySet()) {
            httpBuilder.setQueryParameter(entry.getKey(), entry.getValue());
        }
        // The method and body are carried over, so only the URL differs from the incoming request.
        request = request.newBuilder().url(httpBuilder.build()).method(request.method(), request.body()).build();
        return chain.proceed(request);
    }
}
