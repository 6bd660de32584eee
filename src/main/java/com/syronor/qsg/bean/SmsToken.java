/*
 * Holds token and temporary access credential strings with an int expiry value.
 */
package com.syronor.qsg.bean;

/**
 * 短信token
 */
public class SmsToken {
    public String BizToken;
    public String StsAccessKeyId;
    public String StsAccessKeySecret;
    public String StsToken;
    public int ExpireTime;
}
