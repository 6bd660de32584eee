/*
 * Builds the URLs of help and feedback web pages, filling the query from device, app and language
 * data. getUrl and getFeedUrl put their parameters in a TreeMap, so generateURL emits them in
 * ascending key order. Each then adds a saltKey entry, rebuilds the string and appends the MD5 of
 * that salted string as sign, while the returned query leaves the salt out. getTomatoGuidUrl and
 * getTutorialUrl instead concatenate fixed and given values directly. No state is kept between
 * calls.
 */
package com.syronor.qsg.ui.feedback.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MD5;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FeedbackViewModel extends ViewModel {
    public String getUrl(Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("platform", "android");
        map.put("devices", DeviceUtils.getManufacturer());
        map.put("os", DeviceUtils.getSDKVersionName());
        map.put("version", AppUtils.getAppVersionName(context));
        map.put("lang", LanguageUtils.getLanguage());
        map.put("uuid", AppUtils.getDeviceId(context));
        // ts is in whole seconds, so a clock of 1700000000123 ms gives "1700000000".
        map.put("ts", String.valueOf(TimeUtils.getNowMills() / 1000));
        map.put("channel", AppUtils.getChannelName(context));
        map.put("vip", "0");
        map.put("appid", "YOUR_APP_ID");
        String url = generateURL(map);
        // saltKey is added only after url is built, so it appears only in the signed string.
        // Because the map is sorted, it lands between platform and ts there.
        map.put("saltKey", "YOUR_SALT_KEY");
        String saltedQuery = generateURL(map);
        Log.d("TAGG", "getUrl: " + url + " " + MD5.encode(saltedQuery));

        return "https://help.service.example/article/default/home?" + url +
                "&sign=" + MD5.encode(saltedQuery);
    }

    public String getTomatoGuidUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://help.service.example/article/default/index?");
        stringBuilder.append("group_sign=5%E5%88%86%E9%92%9F%E4%B8%8A%E6%89%8B%E7%95%AA%E8%8C%84%E9%92%9F");
        stringBuilder.append("&");
        stringBuilder.append("appid=YOUR_APP_ID");
        stringBuilder.append("&");
        stringBuilder.append("devices=");
        // Build.MODEL goes through Uri.encode, so spaces and reserved characters in the model name
        // are escaped. Values in getUrl and getFeedUrl are joined as they are.
        stringBuilder.append(Uri.encode(Build.MODEL));
        stringBuilder.append("&");
        stringBuilder.append("lang=");
        stringBuilder.append(LanguageUtils.isZh() ? "zh-CN" : "en");
        return stringBuilder.toString();
    }

    /**
     * group_sign joins devices and sign with a hyphen: "X1" and "a" give
     * group_sign=X1-a&devices=X1. Neither argument is encoded.
     */
    public String getTutorialUrl(String devices, String sign) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://help.service.example/article/default/index?");
        stringBuilder.append("group_sign=");
        stringBuilder.append(devices);
        stringBuilder.append("-");
        stringBuilder.append(sign);
        stringBuilder.append("&");
        stringBuilder.append("devices=");
        stringBuilder.append(devices);
        stringBuilder.append("&");
        stringBuilder.append("appid=YOUR_APP_ID");
        LogUtils.wTag("phh", stringBuilder.toString());
        return stringBuilder.toString();
    }

    public String getFeedUrl(Context context) {
        // Keys sort as appName, device, language, os, platform, source, timestamp, uid, version.
        // The later saltKey falls between platform and source.
        Map map = new TreeMap();
        //应用名
        map.put("appName", "qsg");
        //平台
        map.put("platform", "android");
        //渠道来源
        map.put("source", AppUtils.getChannelName(context));
        //版本号
        map.put("version", AppUtils.getAppVersionName(context));
        map.put("os", Build.VERSION.RELEASE);//操作系统版本
        map.put("device", Build.MODEL);//设备型号
        map.put("uid", AppUtils.getDeviceId(context));//用户标识
        map.put("language", Locale.getDefault().getLanguage());//语言
        map.put("timestamp", "" + System.currentTimeMillis() / 1000);
        String query = generateURL(map);
        map.put("saltKey", "YOUR_SALT_KEY");
        String saltedQuery = generateURL(map);
        Log.d("TAGG", "getUrl: " + query + " " + MD5.encode(saltedQuery));

        return "https://feedback.service.example/public-feedback/page?" + query +
                "&sign=" + MD5.encode(saltedQuery);
    }

    /**
     * Joins each entry as key=value followed by "&" in the map's iteration order, then drops the
     * last character. {a=1, b=2} gives "a=1&b=2&" and then "a=1&b=2". An empty map leaves an empty
     * buffer, where substring(0, -1) throws, so callers must pass at least one entry.
     */
    private String generateURL(Map<String, String> params) {
        StringBuffer stringBuffer = new StringBuffer();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            stringBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String text = stringBuffer.toString();
        return text.substring(0, text.length() - 1);
    }
}
