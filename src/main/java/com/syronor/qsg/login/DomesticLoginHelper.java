/*
 * Runs domestic sign-in flows (WeChat, one-key local-number login and SMS code) through a handler
 * built by ReflexBuildUtils, then turns the handler's result into a server login. WeChat results
 * go straight to login. One-key results first pass through getUserMobile, which exchanges the
 * handler token for a phone number used as the login id. login posts the id and type, handles two
 * device-limit codes with a dialog, saves the user and reports whether the user is new. Network
 * calls run synchronously on ThreadUtils IO threads, so listener callbacks from those paths arrive
 * off the main thread. Each method that calls the handler returns first if it is null.
 */
package com.syronor.qsg.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;
import com.syronor.common.ILoginDomesticHandle;
import com.syronor.common.ReflexBuildUtils;
import com.syronor.common.ThirdLoginEntity;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.ui.dialog.DeviceUpperLimitDialog;
import com.syronor.qsg.util.DrawableUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticLoginHelper {
    /**
     * Built once per helper and possibly null; every handler call below is guarded by a null
     * check.
     */
    private ILoginDomesticHandle handleImpl = ReflexBuildUtils.loginDomesticHandleReflexBuild();

    public DomesticLoginHelper() {
    }


    /**
     * 微信登录
     * wechat login
     */
    public void loginByWeChat(Activity activity, OnDomesticResultListener listener) {
        // Returning before showLoading means the listener gets no callback at all when no handler
        // exists.
        if (handleImpl == null)
            return;
        if (listener != null)
            listener.showLoading();
        handleImpl.loginByWechat(activity, new ILoginDomesticHandle.OnThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginEntity thirdLoginEntity) {
                login(activity, thirdLoginEntity, listener);
            }

            // Only the no-argument onFail and onCancel reach the listener on this path; a failure
            // carrying a message produces no listener callback.
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFail() {
                if (listener != null)
                    listener.onFail();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.cancel();
            }
        });
    }


    /**
     * 先预取号
     */
    public void initPhoneNumberAuth(Activity activity) {
        if (handleImpl == null)
            return;
        handleImpl.initPhoneNumberAuth(activity);
    }

    /**
     * 获取短信登录所需参数
     */
    public void getSmsToken() {
        // Fetches the SMS credentials on an IO thread, copies five fields into a new JSONObject,
        // initialises SMS auth and only then sends the code. A failed response or null data ends
        // the task without doing either step.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                Call<HttpResponse<String>> call = HttpRepository.getInstance(MyApp.myApplication).getVerCodeToken();
                Response<HttpResponse<String>> response = call.execute();
                if (response.isSuccessful() && response.body().data != null) {
                    // data is JSON text; getString and getLong throw if a key is missing, which
                    // leaves doInBackground before initSmsAuth runs, because nothing here catches
                    // the exception.
                    JSONObject json = new JSONObject(response.body().data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("StsAccessKeyId", json.getString("StsAccessKeyId"));
                    jsonObject.put("StsToken", json.getString("StsToken"));
                    jsonObject.put("BizToken", json.getString("BizToken"));
                    jsonObject.put("ExpireTime", json.getLong("ExpireTime"));
                    jsonObject.put("StsAccessKeySecret", json.getString("StsAccessKeySecret"));
                    initSmsAuth(jsonObject);
                    sendVerifyCode();
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    public void sendVerifyCode() {
        if (handleImpl == null)
            return;
        // The target number is read from Store at call time, so it has to be stored before this
        // runs; on success the returned token is written back to Store.
        handleImpl.sendVerifyCode(Store.INSTANCE.getSmsLoginNumber(), new ILoginDomesticHandle.OnThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginEntity thirdLoginEntity) {
                Store.INSTANCE.setSmsLoginToken(thirdLoginEntity.getToken());
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(MyApp.myApplication, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initSmsAuth(JSONObject jsonObject) {
        if (handleImpl == null)
            return;
        // Passes the application context rather than an activity, since this is reached from a
        // background task that holds no activity.
        handleImpl.initSmsAuth(MyApp.myApplication, jsonObject);
    }

    /**
     * 本地号码一键登录
     * local number one-key login
     */
    public void loginByOneKey(Activity activity, OnDomesticResultListener listener) {
        if (handleImpl == null)
            return;
        if (listener != null)
            listener.showLoading();
        handleImpl.loginByMyTell(activity, new ILoginDomesticHandle.OnThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginEntity thirdLoginEntity) {
                // One-key success does not log in directly; the handler token must first be
                // exchanged for the user's phone number.
                getUserMobile(activity, thirdLoginEntity, listener);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFail() {
                if (listener != null)
                    listener.onFail();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.cancel();
            }
        });
    }

    /**
     * Exchanges the one-key token for a phone number on an IO thread and, if it is non-empty,
     * continues to login with it. Every other outcome (a null entity or empty token, an HTTP
     * error, an empty number or any exception) ends in onFail, and the network cases also clear
     * the stored user id.
     */
    private void getUserMobile(Activity activity, ThirdLoginEntity thirdLoginEntity, OnDomesticResultListener listener) {
        if (thirdLoginEntity == null || StringUtils.isEmpty(thirdLoginEntity.getToken())) {
            listener.onFail();
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                FormBody.Builder body = new FormBody.Builder();
                body.add("token", thirdLoginEntity.getToken());
                Call<HttpResponse<Object>> phoneNumberCall = HttpRepository.getInstance(activity).getPhoneNumber(body.build());
                try {
                    Response<HttpResponse<Object>> response = phoneNumberCall.execute();
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject((String) response.body().data);
                        String phone_number = json.getString("phone_number");
                        if (!StringUtils.isEmpty(phone_number)) {
                            // The phone number replaces the openid, so login sends it as login_id.
                            thirdLoginEntity.setOpenid(phone_number);
                            login(activity, thirdLoginEntity, listener);
                        } else {
                            if (listener != null)
                                listener.onFail();
                            UserManager.setUseIdEmpty();
                        }
                    } else {
                        if (listener != null)
                            listener.onFail();
                        UserManager.setUseIdEmpty();
                    }
                } catch (Exception e) {
                    if (listener != null)
                        listener.onFail();
                    UserManager.setUseIdEmpty();
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });

    }

    /**
     * Sends login_id and user_type as a parameter map and the nickname and avatar URL as form
     * fields, all captured on the caller's thread. The request itself runs on an IO thread, and
     * the listener sees onSuccess only after the user is saved.
     */
    private void login(Activity activity, ThirdLoginEntity thirdLoginEntity, OnDomesticResultListener listener) {
        HashMap param = new HashMap<>();
        param.put("login_id", thirdLoginEntity.getOpenid());
        param.put("user_type", thirdLoginEntity.getType());
        FormBody.Builder body = new FormBody.Builder();
        body.add("name", thirdLoginEntity.getNickname());
        body.add("head_img", thirdLoginEntity.getFigureurl());
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(activity).getUserLogin(param, body.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful()) {
                        // Codes 31000 and 31001 both fail the listener and show
                        // DeviceUpperLimitDialog on the UI thread, with false and true
                        // respectively, and they return before any user data is parsed or saved.
                        if (response.body().code == 31000) {
                            listener.onFail();
                            activity.runOnUiThread(() -> {
                                DeviceUpperLimitDialog.Companion.showDialog(activity,false);
                            });
                            return null;
                        } else if (response.body().code == 31001) {
                            listener.onFail();
                            activity.runOnUiThread(() -> {
                                DeviceUpperLimitDialog.Companion.showDialog(activity,true);
                            });
                            return null;
                        }
                        JSONObject json = new JSONObject((String) response.body().data);
                        JSONObject user = json.getJSONObject("user");
                        // Only isNew == 1 counts as a new user; any other integer gives false.
                        boolean isNewUser = user.getInt("isNew") == 1;
                        // The user is saved and the Umeng profile sign-in is recorded before
                        // onSuccess, so the listener already sees the saved user.
                        UserManager.saveUserData(user);
                        MobclickAgent.onProfileSignIn(user.getString("uid"));
                        listener.onSuccess(isNewUser);
                    } else {
                        if (listener != null)
                            listener.onFail();
                        UserManager.setUseIdEmpty();
                    }
                } catch (Exception e) {
                    if (listener != null)
                        listener.onFail();
                    UserManager.setUseIdEmpty();
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * Loads the avatar URL as a bitmap with Glide using the application context, then on an IO
     * thread uploads it as a JPEG multipart part named head_img for the given uid. On success the
     * server's head_img URL is stored under USERIMGURL. A null bitmap, a cleared load, a
     * successful upload and an upload exception all report onSuccess with the original isNewUser
     * flag.
     */
    private void saveHeadImg(Activity activity, String uid, boolean isNewUser, String figureurl, OnDomesticResultListener listener) {
        Glide.with(activity.getApplicationContext())
                .asBitmap()
                .load(figureurl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            if (listener != null)
                                listener.onSuccess(isNewUser);
                            return;
                        }
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                            @Override
                            public Void doInBackground() throws Throwable {
                                HashMap<String, RequestBody> params = new HashMap<>();
                                params.put("", RequestBody.create(MediaType.parse("multipart/form-data"), ""));
                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), DrawableUtils.getBitmapBytes(resource, Bitmap.CompressFormat.JPEG));
                                MultipartBody.Part body = MultipartBody.Part.createFormData("head_img", "head_img", requestFile);
                                Call<HttpResponse<Object>> call = HttpRepository.getInstance(activity).userModify(uid, params, body);
                                try {
                                    Response<HttpResponse<Object>> modifyResponse = call.execute();
                                    if (modifyResponse.isSuccessful()) {
                                        JSONObject json = new JSONObject((String) modifyResponse.body().data);
                                        JSONObject user = json.getJSONObject("user");
                                        SharedUtil.getInstance(activity).put("USERIMGURL", user.getString("head_img"));
                                        if (listener != null)
                                            listener.onSuccess(isNewUser);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (listener != null)
                                        listener.onSuccess(isNewUser);
                                }
                                return null;
                            }

                            @Override
                            public void onSuccess(Void result) {

                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        if (listener != null)
                            listener.onSuccess(isNewUser);
                    }
                });
    }

    /**
     * Lets the handler release whatever it holds for this activity; nothing happens without a
     * handler.
     */
    public void destroy(Activity activity) {
        if (handleImpl == null)
            return;
        handleImpl.destroy(activity);
    }


    /**
     * Receives login progress: showLoading before the handler starts, onSuccess with whether the
     * server created a new user, onFail for any failure and cancel when the user backs out of the
     * third-party screen.
     */
    public interface OnDomesticResultListener {
        void showLoading();

        void onSuccess(boolean isNewUser);

        void onFail();

        void cancel();
    }
}
