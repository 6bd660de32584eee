// Replacement for the app's web API server (cannot be had): the state it keeps. Accounts with their
// devices, tasks, categories and tags; pay orders; cat-shop use counts; uploaded head images. Held in
// memory and, when a state file is given, written to it as JSON after each call. The fixed content
// (config, themes, banner, shop lists, products) comes from data.json beside this file.
package qsgserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class User {
        String uid, login, name = "", headImg = "", tags = "";
        long lastUt;
        List<String> devices = new ArrayList<>();
        Map<String, JsonObject> events = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), tagItems = new LinkedHashMap<>();
    }

    static final class State {
        int nextUid = 100001, nextOrder = 1, nextPhone = 1, nextImg = 1;
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, String> logins = new HashMap<>(), phones = new HashMap<>(), images = new HashMap<>();
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        Map<String, Integer> shopOps = new HashMap<>();
        Map<String, Long> installs = new HashMap<>();
        Set<String> smsTokens = new HashSet<>();
    }

    private static final Gson GSON = new Gson();
    final JsonObject data;
    final State st;
    private final Path file;

    Store(Path file) throws IOException {
        this.file = file;
        this.data = JsonParser.parseString(readData()).getAsJsonObject();
        this.st = file != null && Files.exists(file) ? GSON.fromJson(Files.readString(file), State.class) : new State();
    }

    /** data.json from the class path, else from -Dqsg.server.data, else from the source tree (run from the project root). */
    private static String readData() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Paths.get(System.getProperty("qsg.server.data", "stubs/server/qsgserver/data.json")));
    }

    void save() throws IOException {
        if (file != null) Files.writeString(file, GSON.toJson(st));
    }

    User user(String uid) {
        User u = uid == null ? null : st.users.get(uid);
        if (u == null) throw new Server.Fail(40004, "no such user");
        return u;
    }

    /** A fresh update stamp for the user's data: epoch seconds, always above the last one handed out. */
    long nextUt(User u) {
        u.lastUt = Math.max(System.currentTimeMillis() / 1000, u.lastUt + 1);
        return u.lastUt;
    }

    /** VIP only through an order of this user that was really paid; pay-finish never marks one paid here. */
    boolean vip(String uid) {
        for (JsonObject o : st.orders.values()) {
            if (uid.equals(o.get("user_id").getAsString()) && o.get("paid").getAsBoolean()) return true;
        }
        return false;
    }

    String putImage(String uid, byte[] bytes) {
        String name = uid + "-" + st.nextImg++ + ".jpg";
        st.images.put(name, Base64.getEncoder().encodeToString(bytes));
        return name;
    }

    /** An uploaded head image, else a file of img/ beside data.json (the banner's placeholder). */
    synchronized byte[] image(String name) throws IOException {
        String b = st.images.get(name);
        if (b != null) return Base64.getDecoder().decode(b);
        if (!name.matches("[\\w.-]+")) return null;
        try (InputStream in = Store.class.getResourceAsStream("img/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        Path f = Paths.get(System.getProperty("qsg.server.data", "stubs/server/qsgserver/data.json")).resolveSibling("img").resolve(name);
        return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }
}
