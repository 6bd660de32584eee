/*
 * Runs TikTok, Facebook and Google sign-in through a handler built by ReflexBuildUtils, then logs
 * into the server with the returned identity. Each login method shows loading, forwards a non-null
 * entity to login, and maps a null entity or a handler failure to onFail. login sends the id, type
 * and optional name, saves the returned user and, when the provider supplied an avatar URL,
 * reports success only after saveHeadImg finishes. The avatar step reports success whatever its
 * outcome. onActivityResult passes activity results through to the handler.
 */
package com.syronor.qsg.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;
import com.syronor.common.ILoginForeignHandle;
import com.syronor.common.ReflexBuildUtils;
import com.syronor.common.ThirdLoginEntity;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.util.DrawableUtils;
import com.syronor.qsg.util.SharedUtil;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ForeignLoginHelper {
    /**
     * May be null; every public method checks it and returns without any listener callback.
     */
    private ILoginForeignHandle handleImpl = ReflexBuildUtils.loginForeignHandleReflexBuild();

    public ForeignLoginHelper() {
    }


    /**
     * Forwards activity results unchanged to the handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handleImpl == null)
            return;
        handleImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void loginByTiktok(Activity activity, OnForeignResultListener listener) {
        if (handleImpl == null)
            return;
        if (listener != null)
            listener.showLoading();
        handleImpl.loginByTikTok(activity, new ILoginForeignHandle.OnThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginEntity thirdLoginEntity) {
                // A null entity is treated as a failure instead of being passed to login, which
                // would dereference it.
                if (thirdLoginEntity != null) {
                    login(activity, thirdLoginEntity, listener);
                } else {
                    Log.e("testLogin", "tiktok login error,thirdLoginEntity is null:");
                    if (listener != null)
                        listener.onFail();
                }
            }

            @Override
            public void onFail() {
                Log.e("testLogin", "tiktok login  error:");
                if (listener != null)
                    listener.onFail();

                //出现异常时，隐藏loading框
                DialogHelper.INSTANCE.disLoading();
            }

        });
    }

    public void loginByFaceBook(Activity activity, OnForeignResultListener listener) {
        if (handleImpl == null)
            return;
        if (listener != null)
            listener.showLoading();
        handleImpl.loginByFacebook(activity, new ILoginForeignHandle.OnThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginEntity thirdLoginEntity) {
                if (thirdLoginEntity != null) {
                    login(activity, thirdLoginEntity, listener);
                } else {
                    Log.e("testLogin", "facebook login error,thirdLoginEntity is null:");
                    if (listener != null)
                        listener.onFail();
                }
            }

            @Override
            public void onFail() {
                Log.e("testLogin", "facebook login  error:");
                if (listener != null)
                    listener.onFail();
            }
        });
    }

    public void loginByGoogle(Activity activity, OnForeignResultListener listener) {
        if (handleImpl == null)
            return;
        if (listener != null)
            listener.showLoading();
        handleImpl.loginByGoogle(activity, new ILoginForeignHandle.OnThirdLoginListener() {
            @Override
            public void onSuccess(ThirdLoginEntity thirdLoginEntity) {
                if (thirdLoginEntity != null) {
                    login(activity, thirdLoginEntity, listener);
                } else {
                    Log.e("testLogin", "google login error,thirdLoginEntity is null:");
                    if (listener != null)
                        listener.onFail();
                }
            }

            @Override
            public void onFail() {
                Log.e("testLogin", "google login  error:");
                if (listener != null)
                    listener.onFail();
            }

        });
    }

    /**
     * Posts login_id and user_type as parameters on an IO thread. On a successful response it
     * saves the user, records the Umeng sign-in, and then either reports success at once or defers
     * it to saveHeadImg when an avatar URL exists. An HTTP error or any exception ends in onFail
     * and clears the stored user id.
     */
    private void login(Activity activity, ThirdLoginEntity thirdLoginEntity, OnForeignResultListener listener) {
        HashMap param = new HashMap<>();
        param.put("login_id", thirdLoginEntity.getOpenid());
        param.put("user_type", thirdLoginEntity.getType());
        FormBody.Builder body = new FormBody.Builder();
        // name is sent only when the nickname is non-empty, and any exception here is swallowed so
        // that the nickname can never stop the login.
        try {
            if (!StringUtils.isEmpty(thirdLoginEntity.getNickname()))
                body.add("name", thirdLoginEntity.getNickname());
        } catch (Exception e) {
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(activity).getUserLogin(param, body.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful()) {
                        // data holds the user JSON as a string; a missing "user", "isNew" or "uid"
                        // throws into the catch below and fails the login.
                        JSONObject json = new JSONObject((String) response.body().data);
                        JSONObject user = json.getJSONObject("user");
                        boolean isNewUser = user.getInt("isNew") == 1;
                        String uid = user.getString("uid");
                        UserManager.saveUserData(user);
                        MobclickAgent.onProfileSignIn(user.getString("uid"));
                        // With an empty avatar URL, success is reported immediately; otherwise the
                        // listener waits for the upload.
                        if (StringUtils.isEmpty(thirdLoginEntity.getFigureurl())) {
                            if (listener != null)
                                listener.onSuccess(isNewUser);
                        } else {
                            saveHeadImg(activity, uid, isNewUser, thirdLoginEntity.getFigureurl(), listener);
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
     * Loads the avatar as a bitmap with Glide using the application context, then uploads it as a
     * JPEG multipart part named head_img for uid on an IO thread. On success the server's head_img
     * URL is stored under USERIMGURL. Every outcome (a null bitmap, a failed or cleared load, an
     * HTTP error or an exception) still reports onSuccess with the original isNewUser flag, so a
     * broken avatar never fails the login.
     */
    private void saveHeadImg(Activity activity, String uid, boolean isNewUser, String figureurl, OnForeignResultListener listener) {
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
                                // The bitmap is compressed to JPEG bytes by DrawableUtils and sent
                                // with the file name head_img.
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
                                    } else {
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
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null)
                            listener.onSuccess(isNewUser);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        if (listener != null)
                            listener.onSuccess(isNewUser);
                    }
                });
    }

    public void destroy(Activity activity) {
        if (handleImpl == null)
            return;
        handleImpl.destroy(activity);
    }


    /**
     * Receives foreign login progress; unlike the domestic listener it has no cancel callback, so
     * a user cancel can only surface as onFail if the handler reports it that way.
     */
    public interface OnForeignResultListener {
        void showLoading();

        void onSuccess(boolean isNewUser);

        void onFail();
    }
}
