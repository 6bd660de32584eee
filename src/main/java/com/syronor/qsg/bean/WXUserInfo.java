/*
 * Plain holder of user profile fields with public snake_case-style names; language alone is
 * private and has no accessor.
 */
package com.syronor.qsg.bean;

public class WXUserInfo {
    public String openid;
    public String nickname;
    public int sex;
    private String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String[] privilege;
    public String unionid;
}
