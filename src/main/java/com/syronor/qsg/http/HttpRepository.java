/*
 * Builds and hands out Retrofit services for the app's HTTP calls, implementing HttpApi by
 * forwarding each method to a generated service. Main-server calls go through one lazily built
 * Retrofit with common, cache and custom SSL settings. Pay calls go through a second lazily built
 * Retrofit with pay request and response interceptors and its own base address, while WeChat calls
 * build a fresh plain Retrofit each time. The shared instance from getInstance and both lazy
 * clients all lock on HttpRepository.class, and base addresses come from server, so a system
 * property can redirect them. Each method returns a Call that has not run yet; from
 * getVerCodeToken onward, a failure while building it is printed and the method returns null.
 */
package com.syronor.qsg.http;

import android.content.Context;

import com.syronor.qsg.bean.WXAccessToken;
import com.syronor.qsg.bean.WXUserInfo;
import com.syronor.qsg.bean.http.HttpPayEntity;
import com.syronor.qsg.http.pay.RequestPayInterceptor;
import com.syronor.qsg.http.pay.ResponsePayInterceptor;
import com.syronor.qsg.util.Utils;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRepository implements HttpApi
{

    private final static boolean IS_TEST_URL = false;

    private final String baseUrl;
    /**
     * Static, so it is shared by every instance and only getPayRetrofit reads it; unlike baseUrl
     * it is not recomputed when a new instance is constructed.
     */
    private final static String PAY_BASE_URl = server("https://pay.service.example/", "pay/");
    /**
     * Customer-service base address, built through server like the others; neither Retrofit built
     * here points at it.
     */
    public final String commonBaseUrl;

    /**
     * Holder for the shared instance; volatile so a thread passing the unlocked null check in
     * getInstance sees a fully constructed object.
     */
    private static volatile HttpRepository httpRepository;
    /**
     * Main-server Retrofit, built on first use by getRetrofit; volatile for the same
     * double-checked publication as httpRepository.
     */
    private volatile Retrofit retrofit;
    /**
     * Pay-server Retrofit, built on first use by getPayRetrofit under the same class lock as the
     * main one.
     */
    private volatile Retrofit payRetrofit;

    /**
     * WeChat open API address; it is not passed through server, so the qsg.server property never
     * redirects WeChat calls.
     */
    private String wxUrl;

    /**
     * Public, so code can also make instances outside getInstance; each such instance reads
     * qsg.server afresh and gets its own lazy Retrofit fields, though it still locks on the class.
     */
    public HttpRepository()
    {
        baseUrl = server("https://www.service.example/qsg/", "www/qsg/");
        commonBaseUrl = server("https://cs.service.example/", "cs/");
        wxUrl = "https://api.weixin.qq.com/";
    }

    /**
     * The system property qsg.server, an address ending in '/' such as http://127.0.0.1:8080/,
     * points the three servers at that address, each under its own path. Without it, url stands.
     * Set it before this class is first used: the pay address is taken when the class loads, the
     * other two when an instance is made.
     */
    private static String server(String url, String path)
    {
        String server = System.getProperty("qsg.server");
        return server == null ? url : server + path;
    }

    public static HttpRepository getInstance()
    {
        // getInstance(Context) never reads its argument, so passing null here changes nothing.
        return getInstance(null);
    }

    public Retrofit getRetrofit()
    {
        // Unlocked fast path: once built, callers return the same Retrofit without taking the
        // lock; the second check inside the lock stops two racing threads from each building one.
        if (retrofit == null) {
            // The lock is the class object shared with getPayRetrofit and getInstance, so building
            // either client briefly blocks the others.
            synchronized (HttpRepository.class) {
                if (retrofit == null) {
                    HttpsBaseUtils.SSLParams sslParams = HttpsBaseUtils.getSslSocketFactory();
                    // CommonInterceptor is a network interceptor, so OkHttp runs it for each
                    // request actually sent over the network, after its own retry and cache
                    // layers; CacheInterceptor is an application interceptor and runs once per
                    // call. The context is fetched from Utils when the client is first built.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(new CommonInterceptor()).addInterceptor(new CacheInterceptor(Utils.getContext())).sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager).build();

                    // Gson turns JSON response bodies into the declared HttpResponse or bean
                    // types; the base address is the baseUrl field as computed when this instance
                    // was constructed.
                    retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
                }
            }
        }
        return retrofit;
    }

    public Retrofit getPayRetrofit()
    {
        if (payRetrofit == null) {
            synchronized (HttpRepository.class) {
                if (payRetrofit == null) {
                    HttpsBaseUtils.SSLParams sslParams = HttpsBaseUtils.getSslSocketFactory();
                    // Application interceptors run in the order added, so a request passes
                    // RequestPayInterceptor, then ResponsePayInterceptor, then CacheInterceptor,
                    // and the response comes back in reverse; swapping them changes what each one
                    // sees. This client has no CommonInterceptor.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new RequestPayInterceptor()).addInterceptor(new ResponsePayInterceptor()).addInterceptor(new CacheInterceptor(Utils.getContext())).sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager).build();

                    // Uses the static pay address, so a qsg.server value set after class loading
                    // does not reach pay calls even if the main client is built later.
                    payRetrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(PAY_BASE_URl).addConverterFactory(GsonConverterFactory.create()).build();
                }
            }
        }
        return payRetrofit;
    }

    /**
     * Lazy, double-checked singleton; the Context argument is not stored or passed on.
     */
    public static HttpRepository getInstance(Context context)
    {
        if (httpRepository == null) {
            synchronized (HttpRepository.class) {
                if (httpRepository == null) {
                    httpRepository = new HttpRepository();
                }
            }
        }
        return httpRepository;
    }

    @Override
    public Call<HttpResponse<String>> getThemeDetail(int sid, String uid, int vip)
    {
        // getHttpApiEncrypt calls Retrofit.create on each request, making a new proxy over the
        // shared client; the returned Call has not run, so the caller must execute or enqueue it.
        // Exceptions here propagate to the caller, unlike the methods from getVerCodeToken onward.
        return getHttpApiEncrypt(baseUrl).getThemeDetail(sid, uid, vip);
    }

    @Override
    public Call<HttpResponse<String>> getThemeSerial(String uid, int vip, int page)
    {
        return getHttpApiEncrypt(baseUrl).getThemeSerial(uid, vip, page);
    }

    @Override
    public Call<HttpResponse<String>> reportAttributionBuyVip(Map<String, String> map)
    {
        return getHttpApiEncrypt(baseUrl).reportAttributionBuyVip(map);
    }

    /**
     * Raw HttpResponse, so Gson reads data without a declared element type.
     */
    @Override
    public Call<HttpResponse> reportAttributionSource(long launchTime)
    {
        return getHttpApiEncrypt(baseUrl).reportAttributionSource(launchTime);
    }

    @Override
    public Call<HttpResponse<String>> getBanner()
    {
        return getHttpApiEncrypt(baseUrl).getBanner();
    }

    @Override
    public Call<HttpResponse<HttpPayEntity.OrderEntity>> getPayOrder(Map<String, String> param)
    {
        // Pay methods go through getPayHttpApiEncrypt, so they carry the pay interceptors and the
        // pay base address instead of the main server's.
        return getPayHttpApiEncrypt().getPayOrder(param);
    }

    @Override
    public Call<HttpResponse<List<HttpPayEntity.ProductEntity>>> getProductList()
    {
        return getPayHttpApiEncrypt().getProductList();
    }

    @Override
    public Call<HttpResponse> finishPay(Map<String, String> param, Map<String, String> body)
    {
        // param and body are passed through unchanged; how each map is placed in the request is
        // set by HttpApi's annotations.
        return getPayHttpApiEncrypt().finishPay(param, body);
    }

    @Override
    public Call<HttpResponse<String>> getVerCodeToken()
    {
        // Any exception thrown while building the service or the Call is printed and turned into
        // null, so callers of this and every later method must check for null before using the
        // result.
        try {
            return getHttpApiEncrypt(baseUrl).getVerCodeToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<WXAccessToken> getWXAccessToken(String appid, String secret, String code, String grant_type)
    {
        try {
            // WeChat calls use getHttpApi, which builds a new Retrofit on every call, with
            // Retrofit's default OkHttp client: no interceptors, no cache handler and no custom
            // SSL factory.
            return getHttpApi(wxUrl).getWXAccessToken(appid, secret, code, grant_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<WXUserInfo> getWXUserInfo(String access_token, String openid, String lang)
    {
        try {
            return getHttpApi(wxUrl).getWXUserInfo(access_token, openid, lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getUserLogin(Map<String, String> param, FormBody body)
    {
        try {
            // Login goes through the main client, so CommonInterceptor and CacheInterceptor apply
            // to the query map and form body like any other main-server call.
            return getHttpApiEncrypt(baseUrl).getUserLogin(param, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getUserInfo(String uid)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getUserInfo(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> loginOut(String uid)
    {
        try {
            return getHttpApiEncrypt(baseUrl).loginOut(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Call<HttpResponse<Object>> addEvent(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).addEvent(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Call<HttpResponse<Object>> modifyEvent(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).modifyEvent(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> delEvent(String uid, String eventID)
    {
        try {
            return getHttpApiEncrypt(baseUrl).delEvent(uid, eventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getAll(Map<String, String> param)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getAll(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getSome(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getSome(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> postSyn(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).postSyn(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> doTomato(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).doTomato(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> doCommon(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).doCommon(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> saveNotes(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).saveNotes(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> postPone(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).postPone(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> postSubtasksOp(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).postSubtasksOp(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> batchModify(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).batchModify(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> batchDoCommon(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).batchDoCommon(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> addCat(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).addCat(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> modifyCat(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).modifyCat(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> delCat(String uid, String ID)
    {
        try {
            return getHttpApiEncrypt(baseUrl).delCat(uid, ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> allCat(String uid, String ut)
    {
        try {
            return getHttpApiEncrypt(baseUrl).allCat(uid, ut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> someCat(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).someCat(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> synCat(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).synCat(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> addTags(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).addTags(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> modifyTags(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).modifyTags(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> delTags(String uid, String ID)
    {
        try {
            return getHttpApiEncrypt(baseUrl).delTags(uid, ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> someTag(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).someTag(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> synTag(String uid, FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).synTag(uid, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<String>> getContent(String password)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getContent(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getPhoneNumber(FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getPhoneNumber(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> checkSmsCode(FormBody body)
    {
        try {
            return getHttpApiEncrypt(baseUrl).checkSmsCode(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> userModify(String uid, Map<String, RequestBody> part, MultipartBody.Part head_img)
    {
        try {
            // Multipart upload: each map entry becomes a named part and head_img is added as its
            // own part, all through the main client.
            return getHttpApiEncrypt(baseUrl).userModify(uid, part, head_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> userDestroy(String uid, String tk, String ts)
    {
        try {
            // Goes through the main client like the other user calls; a failure while building the
            // Call is printed and gives null.
            return getHttpApiEncrypt(baseUrl).userDestroy(uid, tk, ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getUserTags(String uid)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getUserTags(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> putUserTags(String uid, String tags)
    {
        try {
            return getHttpApiEncrypt(baseUrl).putUserTags(uid, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getCatTopic()
    {
        try {
            return getHttpApiEncrypt(baseUrl).getCatTopic();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getCatTopicDes(int cid, int page)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getCatTopicDes(cid, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getCatData(String id)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getCatData(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getSearchCat(String name, int page)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getSearchCat(name, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getCatHotRank(int page)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getCatHotRank(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getCatNewRank(int page)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getCatNewRank(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> getCatOp(int id, String op)
    {
        try {
            return getHttpApiEncrypt(baseUrl).getCatOp(id, op);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Call<HttpResponse<Object>> clearUserAllData(String uid)
    {
        try {
            return getHttpApiEncrypt(baseUrl).clearUserAllData(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private HttpApi getHttpApiEncrypt(String baseUrl)
    {
        // The address comes from getRetrofit, whose base is the baseUrl field, so every
        // main-server method shares one client, connection pool and interceptor chain.
        return getRetrofit().create(HttpApi.class);
    }

    private HttpApi getPayHttpApiEncrypt()
    {
        // Same pattern over the pay client; a new service proxy is created per call, but the
        // client underneath is shared.
        return getPayRetrofit().create(HttpApi.class);
    }

    private HttpApi getHttpApi(String baseUrl)
    {
        // Retrofit.Builder throws IllegalArgumentException when the base address does not end in
        // '/'; wxUrl does, so the build succeeds, and the try blocks in the WeChat methods turn
        // any such failure into null.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(HttpApi.class);
    }
}
