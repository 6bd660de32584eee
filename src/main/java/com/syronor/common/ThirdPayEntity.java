/*
 * Plain holders with no checks: setters store values as given and getters return them, so any
 * field not set stays null, or 0 for position and amountMicros. GooglePlayProductEntity carries a
 * product from the billing query to the app and back, its position selecting what to buy;
 * WechatEntity is filled from the server's order and passed to payByWechat.
 */
package com.syronor.common;

/**
 * What the pay handlers exchange with the app: a Google Play product, and the WeChat pay order
 * fields that IPayDomesticHandle.payByWechat takes.
 */
public class ThirdPayEntity {

    /**
     * position is the product's index in the billing client's list (what launchBillingFlow
     * takes); tid the app's type id, null when the product id is unknown; the price comes in
     * micros of currencyCode.
     */
    public static class GooglePlayProductEntity {
        private String pid;
        /**
         * Boxed so that null can mark an unknown product apart from any real type id, 0 included.
         */
        private Integer tid;
        private String name;
        private String description;
        private int position;
        private String formattedPrice;
        private String currencyCode;
        /**
         * Micros are millionths of the unit, e.g. 4990000 with currencyCode "USD" is 4.99 dollars;
         * formattedPrice holds the display text separately.
         */
        private long amountMicros;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public Integer getTid() {
            return tid;
        }

        public void setTid(Integer tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public long getAmountMicros() {
            return amountMicros;
        }

        /**
         * Kept as long because micros of larger prices pass the int range, e.g. 2200 units are
         * 2200000000 micros, above Integer.MAX_VALUE (2147483647).
         */
        public void setAmountMicros(long amountMicros) {
            this.amountMicros = amountMicros;
        }
    }

    /**
     * Every field is a String, timeStamp included, kept exactly as given with no parsing, so the
     * text of the server's order reaches payByWechat unchanged.
     */
    public static class WechatEntity {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
