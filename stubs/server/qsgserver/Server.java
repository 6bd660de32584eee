// Replacement for the app's web API server (cannot be had): the HTTP side. Serves www/qsg/… (main API),
// pay/… (pay API) and cs/configs (remote config) under one address, checks the signed tk parameter the
// way http/CommonInterceptor and http/pay/RequestPayInterceptor compute it, and answers the envelope
// {code, msg, data} with data DES-ECB encrypted and Base64 encoded as util/DesEcbUtil decodes it.
// Start in-process with Server.start(port) and point the app at it with -Dqsg.server=http://127.0.0.1:<port>/.
package qsgserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class Server {
    /** Salts and keys as the client code holds them (CommonInterceptor, RequestPayInterceptor, ResponsePayInterceptor). */
    static final String MAIN_SALT = "SIGN_SALT_PLACEHOLDER", MAIN_KEY = "DES_KEY_PLACEHOLDER";
    static final String PAY_SALT = "YOUR_PAY_SIGN_SALT", PAY_KEY = "YOUR_PAY_DES_KEY";
    /** Envelope code for a missing or wrong tk; the client treats every code other than 0 as a failure. */
    static final int BAD_TK = 40001;

    private final HttpServer http;
    private final Store store;
    private final Api api;

    private Server(HttpServer http, Store store) { this.http = http; this.store = store; this.api = new Api(store); }

    /** Starts on 127.0.0.1; port 0 takes any free port. State is kept in memory only. */
    public static Server start(int port) throws IOException { return start(port, null); }

    /** As start(port), keeping the state in stateFile (JSON) when it is not null. */
    public static Server start(int port, Path stateFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Server server = new Server(http, new Store(stateFile));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "qsg-server"); t.setDaemon(true); return t; }));
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Arguments: [port, default 8080] [state file]. */
    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("qsg server on http://127.0.0.1:" + s.port() + "/  (run the app with -Dqsg.server=http://127.0.0.1:" + s.port() + "/)");
    }

    /** One request: query, form or multipart fields, and the fields that enter the signature. */
    static final class Req {
        final Map<String, String> q = new TreeMap<>(), form = new TreeMap<>(), signed = new TreeMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base;

        String p(String k) {
            String v = form.get(k);
            return v != null ? v : q.get(k);
        }

        String p(String k, String d) { String v = p(k); return v == null ? d : v; }

        long l(String k) {
            try {
                return Long.parseLong(p(k, "").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** An answer with a non-zero envelope code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = parse(ex);
            if (path.startsWith("/www/qsg/")) {
                answer(ex, r, path.substring(9), false);
            } else if (path.startsWith("/pay/")) {
                answer(ex, r, path.substring(5), true);
            } else if (path.equals("/cs/configs")) {
                // Plain OkHttp call (util/ConfigUtils.kt): no tk, no DES, just {"data": {...}}.
                JsonObject o = new JsonObject(), configs = store.data.getAsJsonObject("configs").deepCopy();
                if (configs.has("activity")) Api.absolute(configs.getAsJsonObject("activity"), "buy_img", r);
                o.add("data", configs);
                send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && store.image(path.substring(5)) != null) {
                String name = path.substring(5);
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", store.image(name));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (NoSuchElementException e) {
            send(ex, 404, "text/plain", new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Checks tk, runs the endpoint on the stored state and writes the encrypted envelope. */
    private void answer(HttpExchange ex, Req r, String route, boolean pay) throws Exception {
        Map<String, String> sign = new TreeMap<>(r.q);
        sign.remove("tk");
        sign.putAll(r.signed);
        int code = 0;
        String msg = "success";
        JsonElement data = null;
        if (!md5(join(sign) + (pay ? PAY_SALT : MAIN_SALT)).equals(r.q.get("tk"))) {
            code = BAD_TK;
            msg = "tk error";
        } else {
            synchronized (store) {
                try {
                    data = api.call(route, r, pay);
                } catch (Fail f) {
                    code = f.code; msg = f.getMessage();
                }
                store.save();
            }
        }
        JsonObject env = Sync.o("code", code, "msg", msg, "data", des(pay ? PAY_KEY : MAIN_KEY, data == null ? "" : data.toString()));
        send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        fields(ex.getRequestURI().getRawQuery(), r.q);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            fields(new String(body, StandardCharsets.UTF_8), r.form); r.signed.putAll(r.form);
        } else if (ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        }
        return r;
    }

    private static void fields(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Parts with a filename are files; the others are fields. As in CommonInterceptor.getPostSignMap,
     * a part enters the signature only when its content type contains multipart/form-data and its
     * content is not empty.
     */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || end < 0) continue;
            String head = part.substring(0, end), content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = null, file = null, type = "";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) { name = attr(line, "name"); file = attr(line, "filename"); }
                if (lower.startsWith("content-type:")) type = lower;
            }
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(bytes, StandardCharsets.UTF_8);
            if (file != null) r.files.put(name, bytes);
            else r.form.put(name, text);
            if (file == null && type.contains("multipart/form-data") && !text.isEmpty()) r.signed.put(name, text);
        }
    }

    private static String attr(String header, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + attr + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    /** ConvertUtils.convertParams: key=value joined by '&', values as they are. */
    static String join(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /** util/MD5.encode: lowercase hex, "" for empty input. */
    static String md5(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The inverse of util/DesEcbUtil.decodeValue: DES/ECB/PKCS5Padding with the first 8 bytes of key, then Base64. */
    static String des(String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
