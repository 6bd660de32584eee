package com.syronor.common;

/**
 * An account handed back by a sign-in handler: the id at the provider (openid), name, picture
 * url and provider type ("google", "facebook", "tiktok", ...). token is what the one-key and SMS
 * sign-in hand back instead of an account.
 */
public class ThirdLoginEntity {
    private String openid;
    private final String nickname;
    private final String figureurl;
    private final String type;
    private String token;
    private String email;

    public ThirdLoginEntity(String openid, String nickname, String figureurl, String type) {
        this.openid = openid;
        this.nickname = nickname;
        this.figureurl = figureurl;
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
