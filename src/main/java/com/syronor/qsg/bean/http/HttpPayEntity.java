/*
 * Groups two payment response shapes: an order holding signed payment parameters and a purchasable
 * product. Both have private fields, getters only, and no setters or constructors, so their values
 * can only arrive by setting fields directly, as reflection-based JSON mapping does. OrderEntity
 * then converts itself into the WechatEntity type of ThirdPayEntity.
 */
package com.syronor.qsg.bean.http;

import com.syronor.common.ThirdPayEntity;

public class HttpPayEntity {

    public static class OrderEntity {
        private String appid;
        private String partnerid;
        private String noncestr;
        private String prepayid;
        private String sign;
        private int order_id;
        private int timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getTimestamp() {
            return timestamp;
        }

        /**
         * Copies every signing field but leaves out order_id. The int timestamp becomes a decimal
         * String, so 1234 becomes "1234".
         */
        public ThirdPayEntity.WechatEntity getThirdPayEntity() {
            ThirdPayEntity.WechatEntity wechatEntity = new ThirdPayEntity.WechatEntity();
            wechatEntity.setAppId(appid);
            wechatEntity.setNonceStr(noncestr);
            wechatEntity.setPartnerId(partnerid);
            wechatEntity.setPrepayId(prepayid);
            wechatEntity.setTimeStamp(String.valueOf(timestamp));
            wechatEntity.setSign(sign);
            return wechatEntity;
        }
    }

    public static class ProductEntity {
        private int id;
        private int type_id;
        private String store_id;
        private String name;
        /**
         * fee is kept as text rather than as a number.
         */
        private String fee;
        private String description;

        public int getId() {
            return id;
        }

        public int getType_id() {
            return type_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getFee() {
            return fee;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
