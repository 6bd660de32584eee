/*
 * Plain holder of an access-token response: public fields named like snake_case keys, with no
 * logic.
 */
package com.syronor.qsg.bean;

public class WXAccessToken {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
