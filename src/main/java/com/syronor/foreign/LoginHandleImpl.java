/*
 * Signs a user in through Google, TikTok or Facebook and reports either a ThirdLoginEntity (id,
 * display name, avatar URL, provider tag) or a failure to a listener. Google and Facebook both
 * start an activity, so the host Activity must forward its onActivityResult here: RC_SIGN_IN goes
 * to Google parsing, and any other code goes to the Facebook callback manager. TikTok
 * authorization delivers a code through CodeLiveData, and the observer exchanges it for an access
 * token over HTTP. TikTokHandler then chains a second request for the user profile. The listener
 * and callback manager are static, so the latest login call replaces them for every instance, and
 * destroy clears them along with the clients and observers.
 */
package com.syronor.foreign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.syronor.common.ILoginForeignHandle;
import com.syronor.common.NetworkUtil;
import com.syronor.common.ThirdLoginEntity;
import com.syronor.qsg.tiktokapi.CodeLiveData;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginHandleImpl implements ILoginForeignHandle {
    private static final String TAG = "Login";
    /**
     * Used both to start the Google intent and to recognise its result in onActivityResult, so the
     * two must stay equal.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Overwritten by loginByGoogle and loginByTikTok; the Facebook callbacks use the listener
     * passed to loginByFacebook directly instead.
     */
    private static OnThirdLoginListener mOnThirdLoginListener;

    private static CallbackManager callbackManager;

    private TikTokHandler tikTokHandler;

    /**
     * The last authorization code the observer accepted, kept so that a repeated delivery of the
     * same code does not trigger a second token exchange.
     */
    private static String lastCode;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Unregisters the Facebook callback but keeps the static callbackManager, so a later Facebook
     * login reuses it; TikTok observers are removed only when the activity is a FragmentActivity.
     */
    @Override
    public void destroy(Activity activity) {
        mOnThirdLoginListener = null;
        tikTokHandler = null;
        mGoogleSignInClient = null;
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }

        if(activity instanceof FragmentActivity){
            CodeLiveData.getInstance().removeObservers((FragmentActivity) activity);
        }
    }

    @Override
    public void loginByGoogle(Activity activity, OnThirdLoginListener onThirdLoginListener) {
        // Built lazily once per instance and then reused; requestEmail is needed for
        // account.getEmail() to be filled in onActivityResult.
        if (mGoogleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

          mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        }

        mOnThirdLoginListener = onThirdLoginListener;

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through the host Activity, which must pass it to this class's
        // onActivityResult.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void loginByTikTok(Activity activity, OnThirdLoginListener onThirdLoginListener) {
        // Initialised on each call with the client key, then authorize hands control to TikTok's
        // authorization screen.
        TikTokOpenApiFactory.init(new TikTokOpenConfig(
                Configs.TIKTOK_CLIENT_KEY));
        TikTokOpenApi tiktokOpenApi2 = TikTokOpenApiFactory.create(activity);
        Authorization.Request request = new Authorization.Request();
        //设置需要向用户请求的权限
        request.scope = "user.info.basic";
        request.state = "qsg";
        tiktokOpenApi2.authorize(request);

        // A fresh handler for each login; both network replies in the chain are posted to it.
        tikTokHandler = new TikTokHandler();

        mOnThirdLoginListener = onThirdLoginListener;

        if(activity instanceof FragmentActivity){
            // LiveData delivers its current value to a new observer, so the value is reset to ""
            // first. For example, if lastCode is "abc", the observer receives "", which differs,
            // so lastCode becomes "" and the empty check returns; an old code is not replayed, and
            // the same code can be accepted again later. With a non-FragmentActivity no observer
            // is registered, so no token exchange happens and the listener is not called.
            CodeLiveData.getInstance().removeObservers((FragmentActivity) activity);
            CodeLiveData.getInstance().setValue("");
            CodeLiveData.getInstance().observe((FragmentActivity) activity, aBoolean -> {
                if(TextUtils.equals(lastCode,aBoolean)){
                    return;
                }else{
                    lastCode = aBoolean;
                }

                if(TextUtils.isEmpty(lastCode)){
                    return;
                }

                String url = String.format("https://open-api.tiktok.com/oauth/access_token/?client_key=%s&client_secret=%s&grant_type=authorization_code&code=%s",Configs.TIKTOK_CLIENT_KEY, Configs.TIKTOK_CLIENT_SECRET, lastCode);
                // Message type 1 routes the token reply to the first case of TikTokHandler, which
                // reads it from the "result" bundle key.
                NetworkUtil.sendAPI(tikTokHandler, url, 1 );
            });
        }
    }


    @Override
    public void loginByFacebook(Activity activity, OnThirdLoginListener onThirdLoginListener) {
        // Created once and kept in a static field; Facebook's login result reaches it only through
        // onActivityResult.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After login, a Graph "me" request fetches the fields set below;
                // picture.type(large) places the large picture's URL at picture.data.url.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {
                            // A missing field makes the JSON getters throw, and the exception is
                            // only printed, so the listener gets neither success nor failure.
                            if (onThirdLoginListener != null && object != null) {
                                try {
                                    String facebookid = object.getString("id");
                                    String name = object.getString("name");
                                    String url = object.getJSONObject("picture").getJSONObject("data").getString("url");

                                    onThirdLoginListener.onSuccess(new ThirdLoginEntity(facebookid, name, url, "facebook"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled Facebook login reports nothing to the listener.
            @Override
            public void onCancel() {
                //取消
            }

            @Override
            public void onError(FacebookException exception) {
                if (onThirdLoginListener != null) {
                    onThirdLoginListener.onFail();
                }
            }
        });
        // Requests only public_profile, so the email field asked for in the Graph request may be
        // absent; it is not read here in any case.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in fails or is cancelled, and both cases end in
                // onFail.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Photo and display name default to "" when absent, while the email is passed
                // through as returned.
                String photo = "";
                if(account.getPhotoUrl()!=null){
                    photo = account.getPhotoUrl().toString();
                }
                String email = account.getEmail();
                String displayName = "";
                if(account.getDisplayName()!=null){
                    displayName = account.getDisplayName();
                }
                if (mOnThirdLoginListener != null) {
                    ThirdLoginEntity entity = new ThirdLoginEntity(account.getId(), displayName, photo, "google");
                    entity.setEmail(email);
                    mOnThirdLoginListener.onSuccess(entity);
                }

            } catch (ApiException e) {
                if (mOnThirdLoginListener != null) {
                    mOnThirdLoginListener.onFail();
                }
            }
        } else {
            // Facebook login also returns through an activity result, and the callback manager
            // routes it to the callback registered in loginByFacebook.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Drives the two TikTok requests: message 1 carries the token reply and message 4 the profile
     * reply; any other message type is ignored.
     */
    private class TikTokHandler extends Handler {

        public TikTokHandler() {
            // The no-argument Handler binds to the Looper of the thread that constructs it, which
            // here is the thread calling loginByTikTok.
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            final int messageType = msg.what;
            Bundle data = msg.getData();

            switch (messageType) {
                case 1:
                    try {
                        String result = data.getString("result");
                        JSONObject root = new JSONObject(result);
                        // Android's JSONObject.getString returns a nested object as its JSON text,
                        // which is then parsed again. For example, {"data":{"access_token":"t"}}
                        // yields the header value "Bearer t".
                        String data1 = root.getString("data");
                        JSONObject j = new JSONObject(data1);
                        String accessToken = j.getString("access_token");
                        HashMap<String, String> header = new HashMap<>();
                        header.put("Authorization", "Bearer "+accessToken);
                        String url = String.format("https://open.tiktokapis.com/v2/user/info/?fields=%s",
                                "open_id,display_name,avatar_url");
                        // Message type 4 routes the profile reply to the second case.
                        NetworkUtil.sendAPI(tikTokHandler,url,4,header);
                    } catch (Exception e) {
                        if (mOnThirdLoginListener != null) {
                            mOnThirdLoginListener.onFail();
                        }
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        String result = data.getString("result");
                        JSONObject root = new JSONObject(result);
                        String data1 = root.getString("data");
                        JSONObject user = new JSONObject(data1);
                        // Reads the path data.user.{open_id, avatar_url, display_name}; if any key
                        // is missing, the getter throws and the listener gets onFail.
                        String user1 = user.getString("user");
                        JSONObject userObj = new JSONObject(user1);
                        String openId = userObj.getString("open_id");
                        String avatarUrl = userObj.getString("avatar_url");
                        String displayName = userObj.getString("display_name");

                        if (tikTokHandler != null) {
                            // The handler is dropped once the profile arrives, and the next TikTok
                            // login creates a new one.
                            tikTokHandler = null;
                        }

                        if (mOnThirdLoginListener != null) {
                            ThirdLoginEntity entity = new ThirdLoginEntity(openId, displayName, avatarUrl, "tiktok");
                            mOnThirdLoginListener.onSuccess(entity);
                        }
                    } catch (Exception e) {
                        if (mOnThirdLoginListener != null) {
                            mOnThirdLoginListener.onFail();
                        }
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

}
