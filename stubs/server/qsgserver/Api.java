// Replacement for the app's web API server (cannot be had): the endpoints other than sync. Accounts and
// sign-in (user/*), user tags, the cat shop (password/*), themes, banner and pay (pay/*). Fixed content
// comes from data.json; accounts, devices, orders and shop use counts are stored state. No real payment
// can happen here, so pay-finish never reports an order as paid and user/infos never gives VIP for it.
package qsgserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

import static qsgserver.Sync.listOf;
import static qsgserver.Sync.num;
import static qsgserver.Sync.o;
import static qsgserver.Sync.str;

final class Api {
    /** Devices per account before login answers 31000 (no VIP) or 31001 (VIP), after the string names vip_device_max_2 / vip_device_max_5. */
    static final int DEVICES = 2, VIP_DEVICES = 5;
    /** user/destroy's destroy_tk salt as util/Store.userDestroy signs it. */
    static final String DESTROY_SALT = "YOUR_SIGN_SALT";
    static final int PAGE = 20;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store s;
    private final Sync sync;

    Api(Store s) { this.s = s; this.sync = new Sync(s); }

    JsonElement call(String route, Server.Req r, boolean pay) {
        if (route.startsWith("pay/") != pay) throw new NoSuchElementException(route);
        switch (route) {
            case "user/get-sms-token": {
                String biz = random();
                s.st.smsTokens.add(biz);
                return o("StsAccessKeyId", random(), "StsAccessKeySecret", random(), "StsToken", random(), "BizToken", biz,
                        "ExpireTime", System.currentTimeMillis() / 1000 + 3600);
            }
            case "user/verify-sms-code":
                // No SMS can be sent from here: a code counts for a token this server issued.
                if (!s.st.smsTokens.contains(r.p("sms_token", "")) || r.p("code", "").isEmpty() || r.p("phone_number", "").isEmpty())
                    throw new Server.Fail(40010, "verification code error");
                return o("phone_number", r.p("phone_number"));
            case "user/get-mobile": {
                // No carrier lookup here: each one-key token gets a number of this server's own, the same every time.
                String token = r.p("token", "");
                if (token.isEmpty()) throw new Server.Fail(40011, "no token");
                return o("phone_number", s.st.phones.computeIfAbsent(token, t -> String.format("199%08d", s.st.nextPhone++)));
            }
            case "user/login":
                return login(r);
            case "user/infos":
                return info(s.user(r.p("uid")));
            case "user/modify": {
                Store.User u = s.user(r.p("uid"));
                if (!r.p("name", "").isEmpty()) u.name = r.p("name");
                if (r.files.containsKey("head_img")) u.headImg = r.base + "img/" + s.putImage(u.uid, r.files.get("head_img"));
                return o("user", info(u));
            }
            case "user/logout":
                s.user(r.p("uid")).devices.remove(r.p("uuid", ""));
                return new JsonObject();
            case "user/destroy": {
                Store.User u = s.user(r.p("uid"));
                if (!Server.md5(u.uid + DESTROY_SALT).equals(r.p("destroy_tk"))) throw new Server.Fail(40003, "destroy_tk error");
                s.st.users.remove(u.uid);
                s.st.logins.remove(u.login);
                s.st.images.keySet().removeIf(k -> k.startsWith(u.uid + "-"));
                return new JsonObject();
            }
            case "user/empty-data": {
                Store.User u = s.user(r.p("uid"));
                long ut = s.nextUt(u);
                for (List<JsonObject> all : List.of(new ArrayList<>(u.events.values()), new ArrayList<>(u.cats.values()), new ArrayList<>(u.tagItems.values()))) {
                    for (JsonObject o : all) {
                        o.addProperty("state", "1");
                        o.addProperty("ut", ut);
                    }
                }
                return Sync.ut(ut);
            }
            case "user/source":
                s.st.installs.put(r.p("uuid", ""), r.l("launchTime"));
                return new JsonObject();
            case "user/buy-vip":
                return new JsonObject();
            case "user-tags/tags-list":
                return listOf(s.data.getAsJsonArray("userTags"));
            case "user-tags/record-tags":
                s.user(r.p("uid")).tags = r.p("tags", "");
                return new JsonObject();
            case "banner/data":
                if (!s.data.has("banner") || !s.data.get("banner").isJsonObject()) throw new Server.Fail(40006, "no banner");
                return absolute(s.data.getAsJsonObject("banner").deepCopy(), "url", r);
            case "theme/series":
                return listOf(r.l("page") <= 1 ? s.data.getAsJsonArray("themeSeries") : new JsonArray());
            case "theme/list": {
                JsonElement t = s.data.getAsJsonObject("themes").get(r.p("sid", ""));
                if (t == null) return new JsonArray();
                JsonArray themes = t.getAsJsonArray().deepCopy();
                for (JsonElement theme : themes) {
                    JsonArray imgs = theme.getAsJsonObject().getAsJsonArray("imgs");
                    for (int i = 0; i < imgs.size(); i++) if (!imgs.get(i).getAsString().contains("://")) imgs.set(i, new JsonPrimitive(r.base + imgs.get(i).getAsString()));
                }
                return themes;
            }
            case "pay/get-products":
                return s.data.getAsJsonArray("products");
            case "pay/get-pay-order":
                return order(r);
            case "pay/pay-finish": {
                JsonObject o = s.st.orders.get(r.p("order_id", ""));
                if (o == null) throw new Server.Fail(10107, "payment cannot be verified");
                if (!o.get("paid").getAsBoolean()) throw new Server.Fail(10106, "order not paid");
                return new JsonObject();
            }
            default:
                if (route.startsWith("password/")) return shop(route.substring(9), r);
                return sync.call(route, r);
        }
    }

    /** Finds or creates the account of login_id + user_type on this device (uuid). */
    private JsonElement login(Server.Req r) {
        String type = r.p("user_type", ""), id = r.p("login_id", ""), uuid = r.p("uuid", "");
        if (type.isEmpty() || id.isEmpty()) throw new Server.Fail(40002, "login_id and user_type are required");
        String uid = s.st.logins.get(type + ":" + id);
        Store.User u = uid == null ? new Store.User() : s.st.users.get(uid);
        if (!u.devices.contains(uuid)) {
            boolean vip = uid != null && s.vip(uid);
            if (u.devices.size() >= (vip ? VIP_DEVICES : DEVICES)) throw new Server.Fail(vip ? 31001 : 31000, "too many devices");
            u.devices.add(uuid);
        }
        if (uid == null) {
            u.uid = String.valueOf(s.st.nextUid++);
            u.login = type + ":" + id;
            s.st.users.put(u.uid, u);
            s.st.logins.put(u.login, u.uid);
        }
        if (u.name.isEmpty()) u.name = r.p("name", "");
        if (u.headImg.isEmpty()) u.headImg = r.p("head_img", "");
        JsonObject user = info(u);
        user.addProperty("isNew", uid == null ? 1 : 0);
        return o("user", user);
    }

    private JsonObject info(Store.User u) {
        return o("uid", u.uid, "name", u.name, "head_img", u.headImg, "vip", s.vip(u.uid) ? 1 : 0, "vip_expire", 0);
    }

    /** A WeChat-shaped order for a product of data.json; it stays unpaid, since no payment reaches this server. */
    private JsonElement order(Server.Req r) {
        s.user(r.p("user_id"));
        JsonObject product = null;
        for (JsonElement p : s.data.getAsJsonArray("products")) if (str(p.getAsJsonObject(), "id").equals(r.p("pid"))) product = p.getAsJsonObject();
        if (product == null) throw new Server.Fail(10101, "no such product");
        int id = s.st.nextOrder++;
        s.st.orders.put(String.valueOf(id), o("user_id", r.p("user_id"), "pid", r.p("pid"), "channel", r.p("channel", ""), "fee", str(product, "fee"), "paid", false));
        JsonObject wx = s.data.getAsJsonObject("wechat");
        JsonObject order = o("appid", str(wx, "appid"), "partnerid", str(wx, "partnerid"), "prepayid", random(), "noncestr", random(),
                "timestamp", System.currentTimeMillis() / 1000, "order_id", id);
        order.addProperty("sign", Server.md5(order.toString()));
        return order;
    }

    /** The cat shop: lists of data.json by topic, newest, most used, name or code word, with use counts kept here. */
    private JsonElement shop(String op, Server.Req r) {
        List<JsonObject> lists = new ArrayList<>();
        s.data.getAsJsonObject("shop").getAsJsonArray("lists").forEach(x -> lists.add(x.getAsJsonObject()));
        switch (op) {
            case "password-cat-list":
                return listOf(s.data.getAsJsonObject("shop").getAsJsonArray("topics"));
            case "cid-data":
                return page(lists, l -> str(l, "cid").equals(r.p("cid")), Comparator.comparingLong(l -> -num(l.get("add_time"))), r);
            case "new":
                return page(lists, l -> true, Comparator.comparingLong(l -> -num(l.get("add_time"))), r);
            case "hot-passwords":
                return page(lists, l -> true, Comparator.comparingLong(l -> -num(card(l).get("use_num"))), r);
            case "search-cat":
                return page(lists, l -> str(l, "cat_name").toLowerCase().contains(r.p("cat_name", "").toLowerCase()),
                        Comparator.comparingLong(l -> -num(l.get("add_time"))), r);
            case "get-content":
            case "cat-data":
                for (JsonObject l : lists) {
                    if (op.equals("cat-data") ? str(l, "id").equals(r.p("id")) : str(l, "password").equalsIgnoreCase(r.p("password", "").trim())) {
                        return o("id", str(l, "id"), "content", l.get("content").toString());
                    }
                }
                throw new Server.Fail(40005, op.equals("cat-data") ? "no such list" : "password error");
            case "op":
                for (JsonObject l : lists) {
                    if (str(l, "id").equals(r.p("id"))) {
                        s.st.shopOps.merge(str(l, "id") + ":" + r.p("op", ""), 1, Integer::sum);
                        return card(l);
                    }
                }
                throw new Server.Fail(40005, "no such list");
        }
        throw new NoSuchElementException(op);
    }

    private JsonObject page(List<JsonObject> lists, Predicate<JsonObject> keep, Comparator<JsonObject> order, Server.Req r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : lists) if (keep.test(l)) hits.add(l);
        hits.sort(order);
        int page = (int) Math.max(1, r.l("page")), from = Math.min(hits.size(), (page - 1) * PAGE);
        JsonArray list = new JsonArray();
        for (JsonObject l : hits.subList(from, Math.min(hits.size(), from + PAGE))) list.add(card(l));
        return o("list", list, "pageCount", Math.max(1, (hits.size() + PAGE - 1) / PAGE));
    }

    /** The CatShopData fields; use_num counts the "user" ops on top of the data file's figure, hot counts every op. */
    private JsonObject card(JsonObject l) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "cat_name", "is_change_date", "mark", "add_time", "fixed", "type"}) if (l.has(k)) o.add(k, l.get(k));
        int uses = s.st.shopOps.getOrDefault(str(l, "id") + ":user", 0), all = 0;
        for (String k : s.st.shopOps.keySet()) if (k.startsWith(str(l, "id") + ":")) all += s.st.shopOps.get(k);
        o.addProperty("use_num", num(l.get("use_num")) + uses);
        o.addProperty("hot", num(l.get("hot")) + all);
        o.addProperty("isNew", System.currentTimeMillis() / 1000 - num(l.get("add_time")) < 7 * 86400);
        return o;
    }

    /** A relative url of data.json ("img/…") becomes an address on this server. */
    static JsonObject absolute(JsonObject o, String key, Server.Req r) {
        String url = str(o, key);
        if (!url.isEmpty() && !url.contains("://")) o.addProperty(key, r.base + url);
        return o;
    }

    private static String random() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
