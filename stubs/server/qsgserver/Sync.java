// Replacement for the app's web API server (cannot be had): task, category and tag sync (event/*, cat/*,
// tags/*). Each item keeps the fields the client sent plus a server "ut" stamp; event/all and cat/all
// list what changed after a given ut, */some hand out the full items, and whole-item writes carrying an
// older ut than the stored one are refused with 40007 (the client then asks the user which side wins).
// Repeat-task days (finish, give up, delete, postpone), notes, subtasks and tomato records are kept in
// the commonData / notesData / tomatoData shapes that http/HttpUtil and bean/EventSyn read back.
package qsgserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

final class Sync {
    static final int STALE = 40007;
    private static final String[] COMMON = {"deleteStartTimes", "finishWorkTimes", "postponeTimes", "giveUpWorkTimes", "finishData"};
    private final Store s;

    Sync(Store s) { this.s = s; }

    JsonElement call(String route, Server.Req r) {
        Store.User u = s.user(r.p("uid"));
        if (route.startsWith("cat/") || route.startsWith("tags/")) return items(route, r, u);
        switch (route) {
            case "event/add":
                return ut(putEvent(u, form(r), s.nextUt(u)));
            case "event/modify":
                stale(u.events.get(r.p("eventID", "")), r.p("ut"));
                return ut(putEvent(u, form(r), s.nextUt(u)));
            case "event/del": {
                JsonObject e = u.events.computeIfAbsent(r.p("eventID", ""), id -> tombstone("eventID", id));
                e.addProperty("state", "1");
                return ut(stamp(e, s.nextUt(u)));
            }
            case "event/all": {
                JsonArray list = new JsonArray();
                for (JsonObject e : u.events.values()) {
                    if (num(e.get("ut")) <= r.l("ut")) continue;
                    list.add(o("eventID", e.get("eventID"), "ut", e.get("ut"), "type", e.get("type"), "v", str(e, "v"), "state", e.get("state")));
                }
                return listOf(list);
            }
            case "event/some":
                return listOf(some(u.events, r.p("ids", "")));
            case "event/syn": {
                JsonArray in = arr(r.p("list", ""));
                for (JsonElement x : in) stale(u.events.get(str(x.getAsJsonObject(), "eventID")), str(x.getAsJsonObject(), "ut"));
                long ut = s.nextUt(u);
                JsonArray success = new JsonArray();
                for (JsonElement x : in) {
                    putEvent(u, x.getAsJsonObject(), ut);
                    success.add(str(x.getAsJsonObject(), "eventID"));
                }
                return o("ut", ut, "success", success);
            }
            case "event/do-common":
            case "event/batch-do-common": {
                long ut = s.nextUt(u);
                JsonArray list = r.p("eventIDList") != null ? arr(r.p("eventIDList")) : new JsonArray();
                if (r.p("eventIDList") == null) list.add(form(r));
                for (JsonElement x : list) {
                    JsonObject it = x.getAsJsonObject(), e = u.events.get(str(it, "eventID"));
                    if (e == null) continue;
                    String op = it.has("op") ? str(it, "op") : r.p("op", "");
                    String finishTs = str(it, "finishTs").isEmpty() ? String.valueOf(System.currentTimeMillis() / 1000) : str(it, "finishTs");
                    dayOp(e, op, str(it, "day"), num(it.get("dayTs")), finishTs, str(it, "subtasksDay"));
                    stamp(e, ut);
                }
                return ut(ut);
            }
            case "event/subtasks-op": {
                JsonObject e = event(u, r);
                String day = r.p("day", "0");
                int index = (int) r.l("index");
                if (day.equals("0")) {
                    e.addProperty("subtasks", subtasks(str(e, "subtasks"), r.p("op", ""), r.p("subtasks", ""), index));
                    e.addProperty("subtasksDay", subtasks(str(e, "subtasksDay"), r.p("op", ""), r.p("subtasks", ""), index));
                    if (array(e, "notesData").size() == 0) return ut(stamp(e, s.nextUt(u)));
                }
                JsonObject n = note(e, day);
                n.addProperty("subtasks", subtasks(str(n, "subtasks"), r.p("op", ""), r.p("subtasks", ""), index));
                return ut(stamp(e, s.nextUt(u)));
            }
            case "event/save-notes": {
                JsonObject e = event(u, r);
                note(e, r.p("day", "0")).addProperty("notes", r.p("notes", ""));
                return ut(stamp(e, s.nextUt(u)));
            }
            case "event/do-tomato": {
                JsonObject e = event(u, r), t = null;
                JsonArray days = array(e, "tomatoData");
                for (JsonElement x : days) if (str(x.getAsJsonObject(), "day").equals(r.p("day", ""))) t = x.getAsJsonObject();
                if (t == null) days.add(t = o("day", r.p("day", "")));
                t.addProperty("finish", r.l("finish"));
                t.addProperty("duration", r.l("duration"));
                JsonArray details = arr(str(t, "details"));
                JsonObject rec = obj(r.p("details", ""));
                if ("del".equals(r.p("op"))) while (details.remove(rec)) { }
                else if (rec.size() > 0) details.add(rec);
                t.addProperty("details", details.toString());
                e.addProperty("tomatoTotalSeconds", r.p("tomatoTotalSeconds", ""));
                e.addProperty("tomatoTotalTimes", r.p("tomatoTotalTimes", ""));
                return ut(stamp(e, s.nextUt(u)));
            }
            case "event/postpone": {
                long ut = s.nextUt(u);
                JsonObject list = obj(r.p("list", ""));
                for (Map.Entry<String, JsonElement> x : list.entrySet()) {
                    JsonObject e = u.events.get(x.getKey()), it = x.getValue().getAsJsonObject();
                    if (e == null) continue;
                    for (String pair : str(it, "p").split(",")) {
                        int i = pair.indexOf(':');
                        if (i > 0) common(e).addProperty("postponeTimes", pair(str(common(e), "postponeTimes"), pair.substring(0, i), pair.substring(i + 1)));
                    }
                    if (it.has("s")) e.addProperty("startDate", str(it, "s"));
                    if (it.has("e")) e.addProperty("endDate", str(it, "e"));
                    stamp(e, ut);
                }
                return ut(ut);
            }
            case "event/batch-modify": {
                long ut = s.nextUt(u);
                for (JsonElement x : arr(r.p("eventIDList", ""))) {
                    JsonObject it = x.getAsJsonObject(), e = u.events.get(str(it, "eventID"));
                    if (e == null) continue;
                    for (Map.Entry<String, String> f : r.form.entrySet()) {
                        if (!f.getKey().equals("eventIDList") && !f.getKey().equals("offLineEventIds")) e.addProperty(f.getKey(), f.getValue());
                    }
                    if (!str(it, "subtasksDay").isEmpty()) {
                        e.addProperty("subtasks", str(it, "subtasksDay"));
                        e.addProperty("subtasksDay", str(it, "subtasksDay"));
                    }
                    stamp(e, ut);
                }
                return ut(ut);
            }
            default:
                throw new NoSuchElementException(route);
        }
    }

    /** cat/* and tags/*: the same calls on the user's categories or tags; cat/all also lists the tags. */
    private JsonElement items(String route, Server.Req r, Store.User u) {
        Map<String, JsonObject> m = route.startsWith("cat/") ? u.cats : u.tagItems;
        switch (route.substring(route.indexOf('/') + 1)) {
            case "add":
                return ut(putItem(m, form(r), s.nextUt(u)));
            case "modify":
                stale(m.get(r.p("ID", "")), r.p("ut"));
                return ut(putItem(m, form(r), s.nextUt(u)));
            case "some":
                return listOf(some(m, r.p("ids", "")));
            case "syn": {
                JsonArray in = arr(r.p("list", ""));
                for (JsonElement x : in) stale(m.get(str(x.getAsJsonObject(), "ID")), str(x.getAsJsonObject(), "ut"));
                long ut = s.nextUt(u);
                for (JsonElement x : in) putItem(m, x.getAsJsonObject(), ut);
                return ut(ut);
            }
            case "del": {
                JsonObject o = m.computeIfAbsent(r.p("ID", ""), id -> tombstone("ID", id));
                o.addProperty("state", "1");
                return ut(stamp(o, s.nextUt(u)));
            }
            case "all":
                if (m == u.cats) return o("list", changed(u.cats, r.l("ut")), "tags", changed(u.tagItems, r.l("ut")));
        }
        throw new NoSuchElementException(route);
    }

    private static JsonArray changed(Map<String, JsonObject> m, long since) {
        JsonArray a = new JsonArray();
        for (JsonObject x : m.values()) {
            if (num(x.get("ut")) <= since) continue;
            a.add(o("ID", x.get("ID"), "ut", x.get("ut")));
        }
        return a;
    }

    private static long putItem(Map<String, JsonObject> m, JsonObject in, long ut) {
        JsonObject o = m.computeIfAbsent(str(in, "ID"), id -> new JsonObject());
        for (Map.Entry<String, JsonElement> f : in.entrySet()) o.add(f.getKey(), f.getValue());
        if (!o.has("state")) o.addProperty("state", "0");
        if (!o.has("v")) o.addProperty("v", "1");
        return stamp(o, ut);
    }

    private long putEvent(Store.User u, JsonObject in, long ut) {
        JsonObject e = u.events.computeIfAbsent(str(in, "eventID"), id -> new JsonObject());
        for (Map.Entry<String, JsonElement> f : in.entrySet()) e.add(f.getKey(), f.getValue());
        for (String k : new String[]{"state", "type"}) if (!e.has(k)) e.addProperty(k, "0");
        array(e, "tomatoData");
        array(e, "notesData");
        common(e);
        return stamp(e, ut);
    }

    private static JsonObject tombstone(String key, String id) { return o(key, id, "type", "0"); }

    private static JsonObject event(Store.User u, Server.Req r) {
        JsonObject e = u.events.get(r.p("eventID", ""));
        if (e == null) throw new Server.Fail(40404, "no such event");
        return e;
    }

    /** A whole-item write based on an older copy than the stored one. */
    private static void stale(JsonObject stored, String sentUt) {
        if (stored != null && num(stored.get("ut")) > num(new JsonPrimitive(sentUt == null ? "" : sentUt)))
            throw new Server.Fail(STALE, "data on the server is newer");
    }

    /** One repeat day: finish / give up / delete, kept as commonData lists of yyyyMMdd days and "seconds:value" finishData. */
    private static void dayOp(JsonObject e, String op, String day, long dayTs, String finishTs, String subtasksDay) {
        JsonObject c = common(e);
        String occ = String.valueOf(occurrence(day, dayTs)), done = "finishWorkTimes", gave = "giveUpWorkTimes";
        switch (op) {
            case "finish": case "addFinish": case "addGiveup": {
                boolean fin = !op.equals("addGiveup");
                c.addProperty(fin ? done : gave, set(str(c, fin ? done : gave), day, true));
                c.addProperty(fin ? gave : done, set(str(c, fin ? gave : done), day, false));
                c.addProperty("finishData", pair(str(c, "finishData"), occ, finishTs));
                break;
            }
            case "noFinish": case "delFinish": case "delGiveup": {
                String k = op.equals("delGiveup") ? gave : done;
                c.addProperty(k, set(str(c, k), day, false));
                c.addProperty("finishData", pair(str(c, "finishData"), occ, null));
                break;
            }
            case "addDelete":
                c.addProperty("deleteStartTimes", set(str(c, "deleteStartTimes"), day, true));
                break;
            default:
                throw new Server.Fail(40009, "unknown op " + op);
        }
        if (!subtasksDay.isEmpty()) note(e, day).addProperty("subtasks", subtasksDay);
    }

    /** The day (yyyyMMdd) at the time of day of dayTs, in epoch seconds; midnight when dayTs is missing. */
    private static long occurrence(String day, long dayTs) {
        ZoneId z = ZoneId.systemDefault();
        LocalDate d;
        try {
            d = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception ex) {
            return dayTs;
        }
        if (dayTs <= 0) return d.atStartOfDay(z).toEpochSecond();
        return dayTs + ChronoUnit.DAYS.between(Instant.ofEpochSecond(dayTs).atZone(z).toLocalDate(), d) * 86400;
    }

    /** Subtask lists as the client sends them: [[subtaskId, taskName, startDate, isFinish], ...]. */
    private static String subtasks(String current, String op, String given, int index) {
        List<JsonElement> list = new ArrayList<>();
        arr(current).forEach(list::add);
        JsonArray in = arr(given);
        if (in.size() > 0 && !in.get(0).isJsonArray()) {
            JsonArray one = new JsonArray();
            one.add(in);
            in = one;
        }
        if (op.equals("coverAll")) list.clear();
        for (JsonElement x : in) {
            int at = -1;
            for (int i = 0; i < list.size(); i++) if (subId(list.get(i)).equals(subId(x))) at = i;
            if (op.equals("delAll") || op.equals("moveAll")) {
                if (at >= 0) list.remove(at);
                if (op.equals("moveAll")) list.add(Math.max(0, Math.min(index, list.size())), x);
            } else if (at >= 0 && !op.equals("addAll")) {
                list.set(at, x);
            } else {
                list.add(x);
            }
        }
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out.size() == 0 ? "" : out.toString();
    }

    private static String subId(JsonElement x) { return x.isJsonArray() && x.getAsJsonArray().size() > 0 ? x.getAsJsonArray().get(0).getAsString() : x.toString(); }

    /** The notesData entry of a day; day "0" (a task without repeats) is the first entry. */
    private static JsonObject note(JsonObject e, String day) {
        JsonArray a = array(e, "notesData");
        if (day.equals("0") && a.size() > 0) return a.get(0).getAsJsonObject();
        for (JsonElement x : a) if (str(x.getAsJsonObject(), "day").equals(day)) return x.getAsJsonObject();
        JsonObject n = o("day", day, "notes", "", "subtasks", "");
        a.add(n);
        return n;
    }

    private static JsonObject common(JsonObject e) {
        JsonElement v = e.get("commonData");
        JsonObject c = v != null && v.isJsonObject() ? v.getAsJsonObject() : v != null && v.isJsonPrimitive() ? obj(v.getAsString()) : new JsonObject();
        for (String k : COMMON) if (!c.has(k) || c.get(k).isJsonNull()) c.addProperty(k, "");
        e.add("commonData", c);
        return c;
    }

    private static JsonArray array(JsonObject e, String k) {
        JsonElement v = e.get(k);
        JsonArray a = v != null && v.isJsonArray() ? v.getAsJsonArray() : arr(v != null && v.isJsonPrimitive() ? v.getAsString() : "");
        e.add(k, a);
        return a;
    }

    /** Comma list of days: add or remove one, keeping order and no repeats. */
    private static String set(String list, String item, boolean add) {
        LinkedHashSet<String> s = new LinkedHashSet<>();
        for (String x : list.split(",")) if (!x.isEmpty()) s.add(x);
        if (add) s.add(item); else s.remove(item);
        return String.join(",", s);
    }

    /** Comma list of "key:value" pairs: replace the pair of key, or drop it when value is null. */
    private static String pair(String list, String key, String value) {
        List<String> out = new ArrayList<>();
        for (String x : list.split(",")) if (!x.isEmpty() && !x.startsWith(key + ":")) out.add(x);
        if (value != null) out.add(key + ":" + value);
        return String.join(",", out);
    }

    private static JsonArray some(Map<String, JsonObject> m, String ids) {
        JsonArray a = new JsonArray();
        for (String id : ids.split(",")) if (m.containsKey(id)) a.add(m.get(id));
        return a;
    }

    private static long stamp(JsonObject o, long ut) { o.addProperty("ut", ut); return ut; }

    static JsonObject ut(long ut) { return o("ut", ut); }

    static JsonObject listOf(JsonArray list) { return o("list", list); }

    /** A JSON object from key, value, key, value, ... */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static JsonObject form(Server.Req r) { JsonObject o = new JsonObject(); r.form.forEach(o::addProperty); return o; }

    static String str(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long num(JsonElement v) {
        try { return Long.parseLong(v.getAsString().trim()); } catch (RuntimeException e) { return 0; }
    }

    static JsonArray arr(String text) {
        JsonElement v = parse(text);
        return v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(String text) {
        JsonElement v = parse(text);
        return v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
    }

    private static JsonElement parse(String text) {
        try { return JsonParser.parseString(text == null ? "" : text); } catch (RuntimeException e) { return JsonNull.INSTANCE; }
    }
}
