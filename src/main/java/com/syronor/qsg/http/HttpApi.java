/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method pairs a relative path and
 * HTTP method with a Call whose body type Retrofit converts. Most app endpoints return
 * HttpResponse wrapping an Object, a String, a list or a bean. The sns endpoints return
 * WXAccessToken and WXUserInfo directly, with no wrapper. Arguments reach the server in four ways:
 * @Query and @QueryMap as URL parameters, @Body FormBody as a prebuilt form, @Multipart with
 * @PartMap and @Part as multipart parts, and @FormUrlEncoded with @FieldMap as a form Retrofit
 * builds itself.
 */
package com.syronor.qsg.http;

import com.syronor.qsg.bean.WXAccessToken;
import com.syronor.qsg.bean.WXUserInfo;
import com.syronor.qsg.bean.http.HttpPayEntity;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of the instance that
 * creates this interface. If requests pass through CommonInterceptor, a caller-supplied query
 * value overrides its common value of the same name, so the ts given to userDestroy replaces the
 * generated one. Fields of a FormBody body are added to the signature. In userModify only parts
 * whose content type contains multipart/form-data are signed.
 */
public interface HttpApi {

    /**
     * Takes no arguments. Its path contains the text CommonInterceptor looks for before adding
     * sence_code, so renaming this path would drop that parameter from the request.
     */
    @GET("user/get-sms-token")
    Call<HttpResponse<String>> getVerCodeToken();

    @GET("user/infos")
    Call<HttpResponse<Object>> getUserInfo(@Query("uid") String uid);

    /**
     * The urlMap entries become URL query parameters, and formBody is sent unchanged as the
     * request body. The same two channels, uid or a map in the URL plus a FormBody body, are used
     * by the POST endpoints that follow.
     */
    @POST("user/login")
    Call<HttpResponse<Object>> getUserLogin(@QueryMap Map<String, String> urlMap, @Body FormBody formBody);

    /**
     * Like the other tag and category GET endpoints, every argument is a single query value; these
     * calls have no request body.
     */
    @GET("user-tags/tags-list")
    Call<HttpResponse<Object>> getUserTags(@Query("uid") String uid);

    //上报用户标签
    @GET("user-tags/record-tags")
    Call<HttpResponse<Object>> putUserTags(@Query("uid") String uid, @Query("tags") String tags);

    //添加事项
    @POST("event/add")
    Call<HttpResponse<Object>> addEvent(@Query("uid") String uid, @Body FormBody formBody);

    //单个分类新数据上报
    @POST("cat/add")
    Call<HttpResponse<Object>> addCat(@Query("uid") String uid, @Body FormBody formBody);

    //单个标签新数据上报
    @POST("tags/add")
    Call<HttpResponse<Object>> addTags(@Query("uid") String uid, @Body FormBody formBody);

    //分类全量同步
    @POST("cat/syn")
    Call<HttpResponse<Object>> synCat(@Query("uid") String uid, @Body FormBody formBody);

    //标签全量同步
    @POST("tags/syn")
    Call<HttpResponse<Object>> synTag(@Query("uid") String uid, @Body FormBody formBody);

    //分类默认/自定义数据同步
    @POST("cat/some")
    Call<HttpResponse<Object>> someCat(@Query("uid") String uid, @Body FormBody formBody);

    //标签默认/自定义数据同步
    @POST("tags/some")
    Call<HttpResponse<Object>> someTag(@Query("uid") String uid, @Body FormBody formBody);

    //单个分类修改数据上报
    @POST("cat/modify")
    Call<HttpResponse<Object>> modifyCat(@Query("uid") String uid, @Body FormBody formBody);

    //单个标签修改数据上报
    @POST("tags/modify")
    Call<HttpResponse<Object>> modifyTags(@Query("uid") String uid, @Body FormBody formBody);

    //单个分类删除数据上报
    @GET("cat/del")
    Call<HttpResponse<Object>> delCat(@Query("uid") String uid, @Query("ID") String id);

    //单个标签删除数据上报
    @GET("tags/del")
    Call<HttpResponse<Object>> delTags(@Query("uid") String uid, @Query("ID") String id);

    //修改事项
    @POST("event/modify")
    Call<HttpResponse<Object>> modifyEvent(@Query("uid") String uid, @Body FormBody formBody);

    //删除事项
    @GET("event/del")
    Call<HttpResponse<Object>> delEvent(@Query("uid") String uid, @Query("eventID") String eventId);

    //用户所有事项（所有/删除/完成）
    @GET("event/all")
    Call<HttpResponse<Object>> getAll(@QueryMap Map<String, String> urlmap);

    //指定时间新/满数据获取
    @POST("event/some")
    Call<HttpResponse<Object>> getSome(@Query("uid") String uid, @Body FormBody formBody);

    //事项单个操作
    @POST("event/do-common")
    Call<HttpResponse<Object>> doCommon(@Query("uid") String uid, @Body FormBody formBody);

    //批量完成/撤回事项
    @POST("event/batch-do-common")
    Call<HttpResponse<Object>> batchDoCommon(@Query("uid") String uid, @Body FormBody formBody);

    //重复任务完成某次/取消完成某次
    @POST("event/subtasks-op")
    Call<HttpResponse<Object>> postSubtasksOp(@Query("uid") String uid, @Body FormBody formBody);

    //事件延期
    @POST("event/postpone")
    Call<HttpResponse<Object>> postPone(@Query("uid") String uid, @Body FormBody formBody);

    //单个事项附加数据保存
    @POST("event/save-notes")
    Call<HttpResponse<Object>> saveNotes(@Query("uid") String uid, @Body FormBody formBody);

    //事项全量同步
    @POST("event/syn")
    Call<HttpResponse<Object>> postSyn(@Query("uid") String uid, @Body FormBody formBody);

    //番茄时钟数据同步
    @POST("event/do-tomato")
    Call<HttpResponse<Object>> doTomato(@Query("uid") String uid, @Body FormBody formBody);

    //用户信息编辑
    @Multipart
    @POST("user/modify")
    Call<HttpResponse<Object>> userModify(@Query("uid") String uid, @PartMap() Map<String, RequestBody> map, @Part() MultipartBody.Part file);

    //事件批量更改分类
    @POST("event/batch-modify")
    Call<HttpResponse<Object>> batchModify(@Query("uid") String uid, @Body FormBody formBody);

    //清空用户所有数据
    @GET("user/empty-data")
    Call<HttpResponse<Object>> clearUserAllData(@Query("uid") String uid);

    //销毁账号
    @GET("user/destroy")
    Call<HttpResponse<Object>> userDestroy(@Query("uid") String uid, @Query("destroy_tk") String destroyTk, @Query("ts") String ts);

    //查询用户所有分类
    @GET("cat/all")
    Call<HttpResponse<Object>> allCat(@Query("uid") String uid, @Query("ut") String ut);

    //------------------------密码模块接口------------------------

    // 密码模块分类标签
    @GET("password/password-cat-list")
    Call<HttpResponse<Object>> getCatTopic();

    // 分类详情Head
    @GET("password/cid-data")
    Call<HttpResponse<Object>> getCatTopicDes(@Query("cid") int id, @Query("page") int page);

    // 密码详情
    @GET("password/get-content")
    Call<HttpResponse<String>> getContent(@Query("password") String password);

    // 使用 收藏
    @GET("password/op")
    Call<HttpResponse<Object>> getCatOp(@Query("id") int id, @Query("op") String op);

    // 最新排行
    @GET("password/new")
    Call<HttpResponse<Object>> getCatNewRank(@Query("page") int page);

    // 热门排行
    @GET("password/hot-passwords")
    Call<HttpResponse<Object>> getCatHotRank(@Query("page") int page);

    // 我的Data
    @GET("password/cat-data")
    Call<HttpResponse<Object>> getCatData(@Query("id") String type);

    // 根据名字查找分类
    @GET("password/search-cat")
    Call<HttpResponse<Object>> getSearchCat(@Query("cat_name") String typeName, @Query("page") int page);

    //------------------------密码模块接口------------------------
    //开屏页面banner
    @GET("banner/data")
    Call<HttpResponse<String>> getBanner();

    //用户注销登录
    @GET("user/logout")
    Call<HttpResponse<Object>> loginOut(@Query("uid") String uid);

    //获取短信验证码
    @POST("user/get-mobile")
    Call<HttpResponse<Object>> getPhoneNumber(@Body FormBody formBody);

    //短信校验及登录接口
    @POST("user/verify-sms-code")
    Call<HttpResponse<Object>> checkSmsCode(@Body FormBody formBody);

    /**
     * Retrofit builds the form body from fieldMap; a null key or value in that map makes Retrofit
     * throw when it builds the request. The result uses the raw HttpResponse type, so its payload
     * is not converted to a specific type. Because the body built here is a FormBody, its fields
     * would be added to the CommonInterceptor signature just like those of the explicit FormBody
     * endpoints.
     */
    @FormUrlEncoded
    @POST("pay/pay-finish")
    Call<HttpResponse> finishPay(@QueryMap Map<String, String> urlMap, @FieldMap() Map<String, String> fieldMap);

    /**
     * 商品数据
     */
    @GET("pay/get-products")
    Call<HttpResponse<List<HttpPayEntity.ProductEntity>>> getProductList();

    /**
     * 获取订单数据
     */
    @POST("pay/get-pay-order")
    Call<HttpResponse<HttpPayEntity.OrderEntity>> getPayOrder(@QueryMap Map<String, String> paramsMap);

    //------------------------主题模块接口------------------------

    //获取主题详情
    @GET("theme/list")
    Call<HttpResponse<String>> getThemeDetail(@Query("sid") int id, @Query("uid") String uid, @Query("vip") int vip);

    //获取主题列表
    @GET("theme/series")
    Call<HttpResponse<String>> getThemeSerial(@Query("uid") String uid, @Query("vip") int vip, @Query("page") int page);

    //------------------------主题模块接口------------------------

    //------------------------微信登录接口------------------------
    //获取微信登录的access_token
    @GET("sns/oauth2/access_token")
    Call<WXAccessToken> getWXAccessToken(@Query("appid") String appid, @Query("secret") String secret,
                                         @Query("code") String code, @Query("grant_type") String grant_type);

    //获取微信用户个人信息
    @GET("sns/userinfo")
    Call<WXUserInfo> getWXUserInfo(@Query("access_token") String access_token, @Query("openid") String openid, @Query("lang") String lang);

    //------------------------微信登录接口------------------------

    /**
     * 上报归因信息
     */
    @GET("user/source")
    Call<HttpResponse> reportAttributionSource(@Query("launchTime") long launchTime);

    /**
     * 上报支付信息
     */
    @GET("user/buy-vip")
    Call<HttpResponse<String>> reportAttributionBuyVip(@QueryMap Map<String, String> urlMap);
}
