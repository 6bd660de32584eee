/*
 * Keeps the local database of events, classifications and tags in step with a remote service
 * through blocking Retrofit calls, each run on a new Thread, a ThreadUtils IO task, the
 * HttpRepeatUtils IO thread or the caller's thread. Pulls start at getDataFromWeb, which fetches
 * changed classifications and tags and then changed events, starting from a stored ut watermark,
 * and passes event ids to download helpers. Pushes send form-encoded fields for one change or a
 * batch, and most of them write the server's returned ut back to the database and clear the
 * need-upload flag on result code 0. Result codes 40007 and 40008 make many pushes post a conflict
 * message with the affected ids to MainActivity's handler, when one exists. The "onLineLastUt"
 * shared preference and the per-user ut map in MmkvUtils are the watermarks these methods share.
 */
package com.syronor.qsg.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.bean.TomatoTotal;
import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.checkIn.http.CheckInHttpHelper;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.util.ConvertUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DrawableUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * All members are static and the class has no fields of its own; its shared state lives in
 * SharedUtil, MmkvUtils, DBOpenHelper and the static handlers of MainActivity and
 * EventDetailActivity.
 */
public class HttpUtil {
    /**
     * An id is valid only when it has non-whitespace content and is not the literal text "null",
     * so an id stored from a null value is rejected; most network methods here return early on an
     * invalid id.
     */
    public static boolean validateUser(String userId) {
        return !StringUtils.isTrimEmpty(userId) && !StringUtils.equals("null", userId);
    }

    /**
     * Same as getDataFromWeb(context, false): an incremental pull that starts from the stored
     * watermark.
     */
    public static void getDataFromWeb(final Context context) {
        getDataFromWeb(context, false);
    }

    /**
     * Pulls everything for the user stored under "USERUID": classifications and tags first, then
     * events, one after the other on a single background thread. The id is read and checked on the
     * calling thread, and an invalid id ends the call before any thread starts.
     */
    public static void getDataFromWeb(final Context context, final boolean fromLogin) {

        String userId = SharedUtil.getInstance(context).getString("USERUID");
        if (!validateUser(userId)) {
            return;
        }
        int ut = 0;
        // A pull after login resets both watermarks: onLineLastUt becomes 0 and the per-user map
        // is replaced by an empty one, while ut stays 0, so the requests below ask from ut 0.
        if (fromLogin) {
            SharedUtil.getInstance().put("onLineLastUt", 0);
            HashMap<String, Integer> data = new HashMap<>();
            MmkvUtils.INSTANCE.setUserIdAndUt(data);
        } else {
            // Otherwise the smaller of the global watermark and this user's map entry is used,
            // with -1 when the user has no entry; for example a stored 500 and no entry for the
            // user gives min(500, -1) = -1.
            ut = Math.min(SharedUtil.getInstance(context).getInt("onLineLastUt"), SafeUtilsKt.mapSafeGet(MmkvUtils.INSTANCE.getUserIdAndUt() ,userId, -1));
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final int finalUt = ut;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both calls block, so the event pull starts only after the classification and tag
                // pull, including its uploads through synCat and synTags, has returned.
                getAllCatAndTag(context, userId, finalUt, fromLogin);
                getAllEvent(context, userId, finalUt, fromLogin);
            }
        }).start();
    }

    /**
     * Fetches the ids and uts of classifications and tags changed since ut and compares each with
     * its local row. It then downloads the rows that need it in groups of 90, reports the ids that
     * changed on both sides, and finally uploads pending local changes. Runs and blocks on the
     * caller's thread; an exception is logged and ends the method, including the uploads at the
     * end.
     */
    public static void getAllCatAndTag(final Context context, final String userId, final int ut, boolean fromLogin) {
        if (!validateUser(userId)) {
            return;
        }
        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).allCat(userId, String.valueOf(ut));
        try {
            Response<HttpResponse<Object>> response = call.execute();
            // Only a successful response whose data is a non-empty String is parsed; any other
            // response skips straight to the uploads after this block.
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().data != null && response.body().data instanceof String
                    && ((String) response.body().data).length() > 0) {
                JSONObject jsonObject = new JSONObject((String) response.body().data);
                // Classifications come under the "list" key and tags under "tags", each read as
                // text and then parsed as its own JSON array.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
                JSONArray tagArr = new JSONArray(jsonObject.getString("tags"));
                StringBuilder needUploadClassificationIds = new StringBuilder();
                StringBuilder needUploadTagsIds = new StringBuilder();
                if (jsonArray.length() > 0) {
                    // The number of 90-id groups, rounded up: 200 entries give (200 + 89) / 90 = 3
                    // slots, and 90 entries give exactly 1.
                    int sendCount = (jsonArray.length() + 89) / 90;
                    String[] ids = new String[sendCount];
                    StringBuilder id = new StringBuilder();
                    JSONObject js;
                    boolean needSync;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        js = new JSONObject(jsonArray.getString(i));
                        String Id = js.getString("ID");
                        int utTemp = js.getInt("ut");
                        Classification c = DBOpenHelper.getInstance(context).getClassficationByID(Id, false);
                        // Each entry overwrites onLineLastUt with the larger of the requested ut
                        // and that entry's ut, so the value stored after the loop is the one
                        // computed for the last entry.
                        SharedUtil.getInstance(context).put("onLineLastUt", Math.max(ut, utTemp));
                        Map<String, Integer> map = MmkvUtils.INSTANCE.getUserIdAndUt();
                        // The per-user map keeps a running maximum instead, because the stored
                        // entry (or -1) takes part in the comparison; the map is read, updated and
                        // written back once per entry.
                        map.put(userId, Math.max(SafeUtilsKt.mapSafeGet(map, userId, -1), Math.max(ut, utTemp)));
                        MmkvUtils.INSTANCE.setUserIdAndUt(map);
                        // An id is downloaded when no local row exists or its local ut differs
                        // from the server's, unless the row holds unsent local changes, as decided
                        // below.
                        needSync = true;
                        if (c != null) {
                            // The uts are compared as text; when they match, the local row is
                            // current and nothing is fetched.
                            if (StringUtils.equals(c.getUt(), String.valueOf(utTemp))) {
                                needSync = false;
                            } else {
                                // The uts differ and the row is flagged for upload with a positive
                                // ut, so both sides changed: the id goes to the conflict list and
                                // is not overwritten.
                                if (c.isNeedUpload() && ConvertUtils.convertStringToInt(c.getUt()) > 0) {
                                    // The row with ID "0" and ut "1669219200" is kept out of the
                                    // conflict list and is downloaded like any changed row.
                                    if (!(StringUtils.equals(c.getID(), "0") && StringUtils.equals(c.getUt(), "1669219200"))) {
                                        needUploadClassificationIds.append(Id);
                                        needUploadClassificationIds.append(",");
                                        needSync = false;
                                    }
                                }
                            }
                        }
                        if (needSync) {
                            id.append(Id);
                            id.append(",");
                        }
                        // A group closes at every 90th entry and at the last entry, but only if it
                        // holds at least one id, so a range with nothing to fetch leaves its slot
                        // null. With 200 entries the slots are filled at i = 89, 179 and 199, into
                        // ids[0], ids[1] and ids[2].
                        if (id.length() > 0) {
                            if ((i + 1) % 90 == 0 || i == jsonArray.length() - 1) {
                                // Drops the trailing comma, so each group is a plain
                                // comma-separated id list.
                                id.deleteCharAt(id.length() - 1);
                                ids[i / 90] = id.toString();
                                id = new StringBuilder();
                            }
                        }
                    }
                    // Groups are fetched one at a time, in order, and null or empty slots are
                    // skipped.
                    for (String idGroup : ids) {
                        if (idGroup != null && idGroup.length() > 0) {
                            // getCatSync runs on this thread, so each group's rows are written
                            // before the next group is requested.
                            getCatSync(context, userId, idGroup);
                        } else {
                            continue;
                        }
                    }
                }
                // Tags go through the same 90-id grouping and the same decisions as
                // classifications, without the ID "0" exception.
                if (tagArr.length() > 0) {
                    int sendCount = (tagArr.length() + 89) / 90;
                    String[] ids = new String[sendCount];
                    StringBuilder id = new StringBuilder();
                    for (int i = 0; i < tagArr.length(); i++) {
                        JSONObject js = new JSONObject(tagArr.getString(i));
                        String Id = js.getString("ID");
                        int utTemp = js.getInt("ut");
                        Tag tag = DBOpenHelper.getInstance(context).getTagByID(Id);
                        SharedUtil.getInstance(context).put("onLineLastUt", Math.max(ut, utTemp));
                        Map<String, Integer> map = MmkvUtils.INSTANCE.getUserIdAndUt();
                        map.put(userId, Math.max(SafeUtilsKt.mapSafeGet(map, userId, -1), Math.max(ut, utTemp)));
                        MmkvUtils.INSTANCE.setUserIdAndUt(map);
                        boolean needSync = true;
                        if (tag != null) {
                            if (StringUtils.equals(tag.getUt(), String.valueOf(utTemp))) {
                                needSync = false;
                            } else {
                                // Both sides changed: the tag id joins the conflict list and is
                                // not downloaded.
                                if (tag.isNeedUpload() && ConvertUtils.convertStringToInt(tag.getUt()) > 0) {
                                    needUploadTagsIds.append(Id);
                                    needUploadTagsIds.append(",");
                                    needSync = false;
                                }
                            }
                        }
                        if (needSync) {
                            id.append(Id);
                            id.append(",");
                        }
                        if (id.length() > 0) {
                            if ((i + 1) % 90 == 0
                                    || i == tagArr.length() - 1) {//切分数组
                                id.deleteCharAt(id.length() - 1);
                                ids[i / 90] = id.toString();
                                id = new StringBuilder();
                            }
                        }
                    }
                    for (String idGroup : ids) {
                        if (idGroup != null && idGroup.length() > 0) {
                            getTagSync(context, userId, idGroup);
                        } else {
                            continue;
                        }
                    }
                }
                // Conflicting ids go to MainActivity as one comma-separated string under "id",
                // ending in a comma; when MainActivity or its handler is absent, nothing reports
                // them.
                if (needUploadClassificationIds.length() > 0) {
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_CAT_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", needUploadClassificationIds.toString());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
                // Tag conflicts use IS_TAG_CONFLICT with the same payload shape.
                if (needUploadTagsIds.length() > 0) {
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_TAG_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", needUploadTagsIds.toString());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
            // Afterwards pending local classifications and tags are uploaded on this thread: isAll
            // false sends only flagged rows, isForce false skips the server ut lookup, and
            // isThread false keeps these calls in order.
            synCat(context, userId, null, false, false, fromLogin, false);
            synTags(context, userId, null, false, false, fromLogin, false);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Fetches the ids and uts of events changed since ut, splits them into check-in events (type
     * 3) and all others, and hands each set to its own download helper. Both maps are keyed by
     * event id, so an id that appears twice keeps its last ut.
     */
    public static void getAllEvent(final Context context, final String userId, final int ut, boolean fromLogin) {
        if (!validateUser(userId)) {
            return;
        }
        Map<String, Integer> normalEventIdList = new HashMap<>();
        Map<String, Integer> checkInEventIdList = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userId);
        map.put("ut", String.valueOf(ut));
        Call<HttpResponse<Object>> call = HttpRepository.getInstance().getAll(map);
        try {
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().data != null && response.body().data instanceof String
                    && ((String) response.body().data).length() > 0) {
                JSONObject jsonObject = new JSONObject((String) response.body().data);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
                JSONObject js;
                for (int i = 0; i < jsonArray.length(); i++) {
                    js = new JSONObject(jsonArray.getString(i));
                    try {
                        // Entries with "v" above 2 are skipped. An entry without a readable "v"
                        // throws here, the exception is printed, and the entry is then processed
                        // as usual.
                        int v = js.getInt("v");
                        if (v > 2) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String eventId = js.getString("eventID");
                    int utTemp = js.getInt("ut");
                    // Same watermark updates as in getAllCatAndTag: onLineLastUt ends at the value
                    // for the last processed entry, while the per-user map keeps the running
                    // maximum.
                    SharedUtil.getInstance().put("onLineLastUt", Math.max(ut, utTemp));
                    Map<String, Integer> userIdAndUt = MmkvUtils.INSTANCE.getUserIdAndUt();
                    userIdAndUt.put(userId, Math.max(SafeUtilsKt.mapSafeGet(userIdAndUt, userId, -1), Math.max(ut, utTemp)));
                    MmkvUtils.INSTANCE.setUserIdAndUt(userIdAndUt);
                    if (js.getInt("type") == 3) { // 签到事件
                        checkInEventIdList.put(eventId, utTemp);
                    } else { // 普通事件
                        normalEventIdList.put(eventId, utTemp);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // These two calls come after the try block, so they run even when the request or parsing
        // failed, with the ids collected up to that point, possibly none.
        HttpBasicEventUtils.INSTANCE.getAllBasicEventFromWeb(context, userId, normalEventIdList, ut, fromLogin);
        CheckInHttpHelper.INSTANCE.checkAllDataFromWeb(context, userId, checkInEventIdList, fromLogin);
    }

    /**
     * Uploads a newly created event on an IO pool thread and records the ut the server assigns.
     * The event's fields are read when the task runs, not when addEvent is called.
     */
    public static void addEvent(final Context context, final String userId, final Event event) {
        if (!validateUser(userId)) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                Event event_tmp = Event.copy(event);
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("title", event_tmp.getTitle());
                // Dates are sent as whole seconds since the epoch, truncated; for example
                // 1,500,999 ms becomes 1500.
                builder.add("startDate", String.valueOf(event_tmp.getStartDate().getTime() / 1000));
                builder.add("endDate", String.valueOf(event_tmp.getEndDate().getTime() / 1000));
                // Booleans are sent as 1 or 0. disableShowOnMonth is the inverse of
                // getShowOnCalendar, so an event shown on the calendar sends 0.
                builder.add("isAllDay", String.valueOf(event_tmp.getAllDay() ? 1 : 0));
                builder.add("repeatEvent", event_tmp.getIosRepeatEvent());
                builder.add("remindEvent", event_tmp.getIosRemindEvent());
                builder.add("classifyEvent", event_tmp.getClassifyEvent());
                builder.add("showOnList", String.valueOf(event_tmp.getShowOnList() ? 1 : 0));
                builder.add("disableShowOnMonth", String.valueOf(event_tmp.getShowOnCalendar() ? 0 : 1));
                builder.add("finishWork", String.valueOf(event_tmp.getFinishWork()));
                builder.add("isPeriod", String.valueOf(event_tmp.getPeriod() ? 1 : 0));
                builder.add("classifyID", event_tmp.getClassifyID());
                builder.add("eventID", event_tmp.getEventID());
                builder.add("isOffDay", String.valueOf(event_tmp.getOffDay() ? 1 : 0));
                builder.add("importantState", String.valueOf(event_tmp.getImportantState()));
                builder.add("tomatoSecond", String.valueOf(event_tmp.getTomatoSecond()));
                builder.add("ut", String.valueOf(event_tmp.getUt()));
                builder.add("state", String.valueOf(event_tmp.getState()));
                builder.add("tags", event_tmp.getIosTags());
                builder.add("type", String.valueOf(event_tmp.getType()));
                builder.add("finishTs", String.valueOf(event_tmp.getFinishTs()));
                builder.add("pMaxValue", String.valueOf(event_tmp.pMaxValue));
                builder.add("pCurValue", String.valueOf(event_tmp.pCurValue));
                builder.add("pUnit", event_tmp.pUnit);
                // The event format version is fixed at 2; the pull methods skip entries whose v is
                // above 2.
                builder.add("v", String.valueOf(2));
                builder.add("icon", event_tmp.getIcon());
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).addEvent(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    // Any 2xx response with a body counts as success here, and the result code is
                    // not read. The returned ut is written to the event row as text and to a new
                    // sync record as an int, so a non-numeric ut throws after the first write and
                    // is only printed.
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jsonObject = new JSONObject((String) response.body().data);
                        String ut = jsonObject.getString("ut");
                        DBOpenHelper.getInstance(context).updateUtEvent(event_tmp.getEventID(), ut);
                        DBOpenHelper.getInstance(context).addEventSyn(event_tmp.getEventID(), jsonObject.getInt("ut"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Uploads the stored form of the event on a new thread.
     */
    public static void updateEvent(final Context context, final String userId, final String eventID) {
        updateEvent(context, userId, eventID, null);
    }

    /**
     * Uploads on a new thread; when config is non-null, its fields are sent instead of the stored
     * event's.
     */
    public static void updateEvent(final Context context, final String userId, final String eventID, final Event config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateEventNoThread(context, userId, eventID, config);
            }
        }).start();
    }

    /**
     * Sends a full modify request for one event on the caller's thread and, on code 0, marks it as
     * synced. No user-id check is made here; any exception from loading, building or sending is
     * printed and ends the method.
     */
    public static void updateEventNoThread(final Context context, final String userId, final String eventID, final Event config) {
        try {
            Event event = DBOpenHelper.getInstance(context).getEvent(eventID);
            // config is given the stored row's ut, whatever ut it held, so the request carries the
            // ut the database last recorded; the caller's object is changed.
            if (config != null) {
                config.setUt(event.getUt());
            }
            Event event_tmp = (config == null ? event : config);
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("title", event_tmp.getTitle());
            // Uses the safe start and end getters, unlike addEvent, and sends the same
            // second-based values.
            builder.add("startDate", String.valueOf(event_tmp.getSafeStartDate().getTime() / 1000));
            builder.add("endDate", String.valueOf(event_tmp.getSafeEndDate().getTime() / 1000));
            builder.add("isAllDay", String.valueOf(event_tmp.getAllDay() ? 1 : 0));
            builder.add("repeatEvent", event_tmp.getIosRepeatEvent());
            builder.add("remindEvent", event_tmp.getIosRemindEvent());
            builder.add("classifyEvent", event_tmp.getClassifyEvent());
            builder.add("showOnList", String.valueOf(event_tmp.getShowOnList() ? 1 : 0));
            builder.add("disableShowOnMonth", String.valueOf(event_tmp.getShowOnCalendar() ? 0 : 1));
            builder.add("finishWork", String.valueOf(event_tmp.getFinishWork()));
            builder.add("isPeriod", String.valueOf(event_tmp.getPeriod() ? 1 : 0));
            builder.add("classifyID", event_tmp.getClassifyID());
            builder.add("eventID", event_tmp.getEventID());
            builder.add("isOffDay", String.valueOf(event_tmp.getOffDay() ? 1 : 0));
            builder.add("importantState", String.valueOf(event_tmp.getImportantState()));
            builder.add("tomatoSecond", String.valueOf(event_tmp.getTomatoSecond()));
            builder.add("ut", String.valueOf(event_tmp.getUt()));
            builder.add("state", String.valueOf(event_tmp.getState()));
            builder.add("tags", event_tmp.getIosTags());
            builder.add("type", String.valueOf(event_tmp.getType()));
            builder.add("finishTs", String.valueOf(event_tmp.getFinishTs()));
            builder.add("strongReminder", String.valueOf(event_tmp.getRemindEventByStrongReminder()));
            // An event without subtasks sends both subtask fields as empty strings; otherwise the
            // parsed subtasks are serialized for sync once and the same text goes under both keys.
            if (event_tmp.getSubtasks().length() == 0) {
                builder.add("subtasks", "");
                builder.add("subtasksDay", "");
            } else {
                String subtasks = Subtask.setSubtaskForSync(Subtask.getSubtask(event_tmp.getSubtasks()));
                builder.add("subtasks", subtasks);
                builder.add("subtasksDay", subtasks);
            }
            builder.add("pMaxValue", String.valueOf(event_tmp.pMaxValue));
            builder.add("pCurValue", String.valueOf(event_tmp.pCurValue));
            builder.add("pUnit", event_tmp.pUnit);
            builder.add("v", String.valueOf(2));
            builder.add("icon", event_tmp.icon);
            Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).modifyEvent(userId, builder.build());
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                int code = response.body().code;
                // On code 0 the returned ut is written to the event and its sync record, and the
                // need-upload flag is set to 0.
                if (code == 0) {
                    JSONObject jsonObject = new JSONObject((String) response.body().data);
                    String ut = jsonObject.getString("ut");
                    DBOpenHelper.getInstance(context).updateUtEvent(event_tmp.getEventID(), ut);
                    DBOpenHelper.getInstance(context).updateUtEventSyn(event_tmp.getEventID(), ut);
                    DBOpenHelper.getInstance(context).updateNeedUploadEvent(event_tmp.getEventID(), 0);
                } else if (code == 40007 || code == 40008) {
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_EVENT_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", event_tmp.getEventID());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a deletion on a new thread; on code 0 the server ut is stored on the deleted-event
     * record and its upload flag is set to 0.
     */
    public static void delEvent(final Context context, final String userId, final String eventID) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).delEvent(userId, eventID);
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    // Only code 0 writes to the database; any other code changes nothing locally.
                    if (response.isSuccessful() && response.body().code == 0) {
                        JSONObject jsonObject = new JSONObject((String) response.body().data);
                        String ut = jsonObject.getString("ut");
                        DBOpenHelper.getInstance(context).updateUtDeletedEvent(eventID, ut);
                        DBOpenHelper.getInstance(context).updateNeedUploadDeletedEvent(eventID, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs getEventSync on a new thread after checking the user id.
     */
    public static void getEvent(final Context context, final String userId, final String eventID) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                getEventSync(context, userId, eventID);
            }
        }).start();
    }

    /**
     * Downloads the events named in eventID, sent as the "ids" field, and applies each to the
     * database on the caller's thread: state 0 adds or replaces the event with its tomato, note
     * and subtask data, and state 1 deletes it. Entries with v above 2 are skipped.
     */
    public static void getEventSync(final Context context, final String userId, final String eventID) {
        if (!validateUser(userId)) {
            return;
        }
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("ids",eventID);
            Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).getSome(userId, builder.build());
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful() && response.body() != null
                    && response.body().data != null && response.body().data instanceof String
                    && ((String) response.body().data).length() > 0) {
                String json = (String) response.body().data;
                JSONObject jsonObject = new JSONObject(json);
                JSONArray array = new JSONArray(jsonObject.getString("list"));
                JSONObject js;
                for (int i = 0; i < array.length(); i++) {
                    js = new JSONObject(array.getString(i));
                    try {
                        int v = js.getInt("v");
                        // Same v limit of 2 as in getAllEvent; a missing v is printed and the
                        // entry is still applied.
                        if (v > 2) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Check-in entries are not applied by this method.
                    if (js.getInt("type") == 3) { // 签到事件
                        continue;
                    }
                    int state = js.getInt("state");
                    if (state == 0) { // 添加
                        Event event = Event.getEvent(context, js);
                        // A repeat event's finishWork is reset to 0 before it is saved.
                        if(Event.isRepeatEvent(event)){
                            event.setFinishWork(0);
                        }
                        DBOpenHelper.getInstance(context).addEvent(event, false, true);
                        // This runs before tips are added from the downloaded notes below.
                        DBOpenHelper.getInstance().deleteEventTipNoSyn(event.getEventID());
                        // A repeat event keeps its tomato, notes and common data in an EventSyn
                        // carrying the event's ut. After the record is stored, the three
                        // HttpRepeatUtils calls apply it to the repeat extensions (the last two
                        // for put-off and delete), and the notes of every notes entry become tips.
                        if(Event.isRepeatEvent(event)){
                            EventSyn eventSyn = new EventSyn();
                            eventSyn.setEventID(event.getEventID());
                            eventSyn.setUt(event.getUt());
                            // tomatoData, notesData and commonData must be present; a missing key
                            // throws, and the outer catch then ends the whole download, so later
                            // entries are not applied.
                            eventSyn.setTomatoDataListWeb(context, event, js.getString("tomatoData"));
                            eventSyn.setNotesDataListWeb(event.getEventID(), js.getString("notesData"));
                            eventSyn.setCommonData(js.getString("commonData"), true);
                            DBOpenHelper.getInstance().setEventSyn(eventSyn);
                            HttpRepeatUtils.syncEventSynToEventRepeatExtension(event, eventSyn);
                            HttpRepeatUtils.syncEventSynToEventRepeatExtensionForPutOff(event, eventSyn);
                            HttpRepeatUtils.syncEventSynToEventRepeatExtensionForDelete(event, eventSyn);
                            for(EventSyn.NotesData notesData : eventSyn.getNotesDataList()){
                                for(EventTip eventTip : EventTip.getEventTip(notesData.notes)){
                                    DBOpenHelper.getInstance().addEventTip(eventTip, false);
                                }
                            }
                        }else{
                            // A non-repeat event uses only the first notes entry for tips. The
                            // string returned by setNotesDataListWeb for the whole notes array is
                            // stored with setSubtask, keyed by the start time in milliseconds. An
                            // empty notes array skips both.
                            EventSyn eventSyn = new EventSyn();
                            // Here notesData must be a JSON array, while the repeat branch reads
                            // the same key as a string.
                            JSONArray notesArray = js.getJSONArray("notesData");
                            eventSyn.setTomatoDataListWeb(context, event, js.getString("tomatoData"));
                            if (notesArray.length() > 0) {
                                JSONObject firstNote = new JSONObject(notesArray.getString(0));
                                for (EventTip eventTip : EventTip.getEventTipFromSync(event.getEventID(), firstNote.getString("notes"))) {
                                    DBOpenHelper.getInstance(context).addEventTip(eventTip, false);
                                }
                                String subtask = new EventSyn().setNotesDataListWeb(event.getEventID(), notesArray.toString());
                                DBOpenHelper.getInstance(context).setSubtask(event.getEventID(), subtask, event.getStartDate().getTime());
                            }
                        }
                        // The detail screen is refreshed only when it is open and
                        // EventDetailActivity.synEventId equals this event's id; the event is
                        // passed as a Parcelable.
                        Handler handler = EventDetailActivity.eventDetailActivity == null ? null : EventDetailActivity.eventDetailActivity.handler;
                        if (handler != null && event.getEventID().equals(EventDetailActivity.synEventId)) {
                            Message message = Message.obtain();
                            message.what = MessageConstant.UPDATE_EVENT;
                            // 发送的消息内容
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("event", event);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } else if (state == 1) { // 删除
                        String delEventID = js.getString("eventID");
                        Event event = DBOpenHelper.getInstance(context).getEvent(delEventID);
                        // An event returned with a blank id is taken as not stored locally and
                        // skipped.
                        if (StringUtils.isTrimEmpty(event.getEventID())) {
                            continue;
                        }
                        DBOpenHelper.getInstance(context).deleteEvent(event, true, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one per-day operation, named by op, on a repeat event on a new thread. finishTs is the
     * current time in seconds when the thread runs, and subtasksDay is attached only when op is
     * "addFinish" and the text is non-empty. On code 0 the returned ut is recorded and the upload
     * flag set to 0; 40007 and 40008 report a conflict for eventID.
     */
    public static void doRepeatEvent(final Context context, final String userId, final String eventID, final String op,
                                     final int day, final int ut, final long dayTs, final String subtasksDay) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(() -> {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("eventID", eventID);
                builder.add("op", op);
                builder.add("day", String.valueOf(day));
                builder.add("ut", String.valueOf(ut));
                builder.add("dayTs", String.valueOf(dayTs));
                builder.add("finishTs", String.valueOf(System.currentTimeMillis() / 1000));
                if (subtasksDay.length() > 0 && op.equals("addFinish")) {
                    builder.add("subtasksDay", subtasksDay);
                }
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).doCommon(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        int code = response.body().code;
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            String newUt = jsonObject.getString("ut");
                            DBOpenHelper.getInstance().updateUtEvent(eventID, newUt);
                            DBOpenHelper.getInstance().updateUtEventSyn(eventID, newUt);
                            DBOpenHelper.getInstance().updateNeedUploadEvent(eventID, 0);
                        } else if (code == 40007 || code == 40008) {
                            Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = MessageConstant.IS_EVENT_CONFLICT;
                                // 发送的消息内容
                                Bundle bundle = new Bundle();
                                bundle.putString("id", eventID);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }).start();
    }

    /**
     * Runs the subtask request on a new thread with no listener.
     */
    public static void opSubtask(final Context context, final String userId, final String eventID, final int day, final String op,
                                 final String subtasks, final int ut, final int index) {
        opSubtask(context, userId, eventID, day, op, subtasks, ut, index, null);
    }

    /**
     * Runs the subtask request on the caller's thread with no listener.
     */
    public static void opSubtaskNoThread(final Context context, final String userId, final String eventID, final int day, final String op,
                                         final String subtasks, final int ut, final int index) {
        opSubtaskNoThread(context, userId, eventID, day, op, subtasks, ut, index, null);
    }

    /**
     * Sends one subtask operation for one day of an event on a new thread. An index of -1 leaves
     * the "index" field out of the form.
     */
    public static void opSubtask(final Context context, final String userId, final String eventID, final int day, final String op,
                                 final String subtasks, final int ut, final int index, final OnHttpListener onHttpListener) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(() -> {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("eventID", eventID);
                builder.add("day", String.valueOf(day));
                builder.add("op", op);
                builder.add("subtasks", subtasks);
                builder.add("ut", String.valueOf(ut));
                if (index != -1) {
                    builder.add("index", String.valueOf(index));
                }
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).postSubtasksOp(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        int code = response.body().code;
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            String newUt = jsonObject.getString("ut");
                            DBOpenHelper.getInstance(context).updateUtEvent(eventID, newUt);
                            DBOpenHelper.getInstance(context).updateUtEventSyn(eventID, newUt);
                            DBOpenHelper.getInstance(context).updateNeedUploadEvent(eventID, 0);
                        } else if (code == 40007 || code == 40008) {
                            Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = MessageConstant.IS_EVENT_CONFLICT;
                                // 发送的消息内容
                                Bundle bundle = new Bundle();
                                bundle.putString("id", eventID);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuccess runs after every attempt, whether the request succeeded, returned an
                // error code or threw; onFail is never called here, and the listener runs on the
                // background thread.
                if (onHttpListener != null) {
                    onHttpListener.onSuccess();
                }
        }).start();
    }

    /**
     * Same request and handling as the threaded opSubtask, but it blocks the caller, so the
     * database updates are done by the time it returns.
     */
    public static void opSubtaskNoThread(final Context context, final String userId, final String eventID, final int day, final String op,
                                         final String subtasks, final int ut, final int index, final OnHttpListener onHttpListener) {
        if (!validateUser(userId)) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("eventID", eventID);
        builder.add("day", String.valueOf(day));
        builder.add("op", op);
        builder.add("subtasks", subtasks);
        builder.add("ut", String.valueOf(ut));
        if (index != -1) {
            builder.add("index", String.valueOf(index));
        }
        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).postSubtasksOp(userId, builder.build());
        try {
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                int code = response.body().code;
                if (code == 0) {
                    JSONObject jsonObject = new JSONObject((String) response.body().data);
                    String newUt = jsonObject.getString("ut");
                    DBOpenHelper.getInstance(context).updateUtEvent(eventID, newUt);
                    DBOpenHelper.getInstance(context).updateUtEventSyn(eventID, newUt);
                    DBOpenHelper.getInstance(context).updateNeedUploadEvent(eventID, 0);
                } else if (code == 40007 || code == 40008) {
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_EVENT_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", eventID);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the threaded version, onSuccess is called whatever the outcome.
        if (onHttpListener != null) {
            onHttpListener.onSuccess();
        }
    }

    /**
     * Saves one day's notes for an event on a new thread; the ut is recorded on code 0, and 40007
     * or 40008 report a conflict for eventID.
     */
    public static void saveNotes(final Context context, final String userId, final String eventID, final String day,
                                 final String notes, final int ut) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(() -> {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("eventID", eventID);
                builder.add("day", day);
                builder.add("notes", notes);
                builder.add("ut", String.valueOf(ut));
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).saveNotes(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        int code = response.body().code;
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            String newUt = jsonObject.getString("ut");
                            DBOpenHelper.getInstance(context).updateUtEvent(eventID, newUt);
                            DBOpenHelper.getInstance(context).updateUtEventSyn(eventID, newUt);
                            DBOpenHelper.getInstance(context).updateNeedUploadEvent(eventID, 0);
                        } else if (code == 40007 || code == 40008) {
                            Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = MessageConstant.IS_EVENT_CONFLICT;
                                // 发送的消息内容
                                Bundle bundle = new Bundle();
                                bundle.putString("id", eventID);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }).start();
    }

    /**
     * Posts one event's tomato totals on the caller's thread: finish and duration are the day's
     * count and seconds, while tomatoTotalSeconds and tomatoTotalTimes are the all-time totals.
     * With op true the form also carries op=del; with false, op is left out.
     */
    private static void doTomato(final String userId, final boolean op, final String eventID, final int finish,
                                 final int duration, final String day, final int tomatoTotalSeconds, final int tomatoTotalTimes, final int ut,
                                 final String details) {
        if (!validateUser(userId)) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("eventID", eventID);
        builder.add("finish", String.valueOf(finish));
        builder.add("duration", String.valueOf(duration));
        builder.add("day", day);
        builder.add("tomatoTotalSeconds", String.valueOf(tomatoTotalSeconds));
        builder.add("tomatoTotalTimes", String.valueOf(tomatoTotalTimes));
        builder.add("ut", String.valueOf(ut));
        builder.add("details", details);
        if (op) {
            builder.add("op", "del");
        }
        // Logs each numeric and text field of the request, but not the event id, under the "geolo"
        // tag.
        LogUtils.d("geolo", "doTomato: " + finish + " " + duration + " " + day + " " + tomatoTotalSeconds + " " + tomatoTotalTimes + " " + ut + " " + details);
        Call<HttpResponse<Object>> call = HttpRepository.getInstance().doTomato(userId, builder.build());
        try {
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                int code = response.body().code;
                if (code == 0) {
                    JSONObject jsonObject = new JSONObject((String) response.body().data);
                    String newUt = jsonObject.getString("ut");
                    DBOpenHelper.getInstance().updateUtEvent(eventID, newUt);
                    DBOpenHelper.getInstance().updateUtEventSyn(eventID, newUt);
                    DBOpenHelper.getInstance().updateNeedUploadEvent(eventID, 0);
                } else if (code == 40007 || code == 40008) {
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_EVENT_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", eventID);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Uploads an event's tomato totals after a tomato record changes, on the HttpRepeatUtils IO
     * thread. Without a valid user, the event is queued for a later upload instead and nothing is
     * sent.
     */
    public static void saveTomato(final Event event, final TomatoRecord tomatoRecord, final boolean op) {
        HttpRepeatUtils.runIOThread(() -> {
                final String userID = SharedUtil.getInstance().getString("USERUID");
                if (!validateUser(userID)) {
                    String offLineEventIds = SharedUtil.getInstance().getString("offLineEventIds");
                    // offLineEventIds is a comma-separated list with a comma after each id; the
                    // record's event id is appended only when it is not already there, so "a,"
                    // plus "b" gives "a,b,".
                    if (!Arrays.asList(offLineEventIds.split(",")).contains(tomatoRecord.getEventID())) {
                        offLineEventIds += (tomatoRecord.getEventID() + ",");
                        SharedUtil.getInstance().put("offLineEventIds", offLineEventIds);
                    }
                    DBOpenHelper.getInstance().updateNeedUploadEvent(event.getEventID(), 1);
                    return;
                }
                final String finalEventID = event.getEventID();
                if (finalEventID == null || finalEventID.isEmpty()) {
                    // With a valid user, an event without an id sends nothing.
                    return;
                }
                // A repeat event counts the tomato against the occurrence in repeatEventStartDate,
                // or today when that is null; any other event uses its safe start date.
                Date date = (event.repeatEventStartDate != null ? event.repeatEventStartDate : new Date());
                if (!Event.isRepeatEvent(event)) {
                    date = event.getSafeStartDate();
                }
                // The day total is looked up by the date formatted as yyyy-MM-dd, and the all-time
                // total by an empty date; if either is missing, nothing is sent.
                TomatoTotal dayTotal = DBOpenHelper.getInstance().getTomatoTotal(finalEventID, TimeUtils.date2String(date, "yyyy-MM-dd"));
                TomatoTotal totalTotal = DBOpenHelper.getInstance().getTomatoTotal(finalEventID, "");
                if (dayTotal == null || totalTotal == null) {
                    return;
                }
                String dayStartTime = dayTotal.getStartTime();
                // The request carries the ut currently stored for the event.
                int ut = DBOpenHelper.getInstance().getUtEvent(finalEventID);
                JSONObject details = new JSONObject();
                try {
                    // t is the record's time in seconds plus its o value, so a record at 1,000,000
                    // ms with o 30 gives t = 1030; doSynEvent sends t without adding o.
                    details.put("t", tomatoRecord.getTimeInterval().getTime() / 1000 + tomatoRecord.getO());
                    details.put("o", tomatoRecord.getO());
                    details.put("r", tomatoRecord.getR());
                    details.put("f", tomatoRecord.getF());
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
                // day is the start time stored on the day total, not the formatted date used for
                // the lookup.
                doTomato(userID, op, event.getEventID(), dayTotal.getTomatoTimes(), dayTotal.getTomatoSecond(),
                        dayStartTime, totalTotal.getTomatoSecond(), totalTotal.getTomatoTimes(),
                        ut, details.toString());
        });
    }

    /**
     * Sends one put-off request for several events on the caller's thread, without checking the
     * user id. events is iterated twice, once for the joined id list and once after success, so it
     * must give the same ids both times.
     */
    public static void batchPutOff(String userId, Iterable<String> events, String recordData) {
        String eventId = String.join(",", events);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("list", recordData);
        Call<HttpResponse<Object>> call = HttpRepository.getInstance().postPone(userId, builder.build());
        try {
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                int code = response.body().code;
                // On code 0, each listed event and its sync record get the single ut from the
                // response, and the upload flag is set to 0.
                if (code == 0) {
                    JSONObject jsonObject = new JSONObject((String) response.body().data);
                    String newUt = jsonObject.getString("ut");
                    for (String eventIDS : events) {
                        DBOpenHelper.getInstance().updateUtEvent(eventIDS, newUt);
                        DBOpenHelper.getInstance().updateUtEventSyn(eventIDS, newUt);
                        DBOpenHelper.getInstance().updateNeedUploadEvent(eventIDS, 0);
                    }
                } else if (code == 40007 || code == 40008) {
                    // A conflict is reported once, with all the ids joined by commas.
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_EVENT_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", eventId);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Moves events, or occurrences of repeat events, to the day of newDateStamp, on the caller's
     * thread. Events are grouped by id, so several occurrences of one repeat event become one
     * entry. With a valid user the whole set goes out in one batchPutOff call; without one, the
     * ids are merged into offLineEventIds for a later upload.
     */
    public static void batchSynRepeatForPutOffNoThread(List<Event> eventList, long newDateStamp) {
        String userID = SharedUtil.getInstance().getString("USERUID");
        Map<String, List<Event>> mapByID = new HashMap<>();
        Set<String> eventIdsRepeat = new HashSet<>();
        Map<String, Integer> utLocalList = new HashMap<>();
        for (Event event : eventList) {
            // Events that are null or have a null or empty id are left out.
            if (event != null && event.getEventID() != null && event.getEventID().length() > 0) {
                List<Event> list = mapByID.get(event.getEventID());
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>();
                }
                list.add(event);
                mapByID.put(event.getEventID(), list);
                if (Event.isRepeatEvent(event)) {
                    eventIdsRepeat.add(event.getEventID());
                }
                // An event with ut 0 or less takes the stored ut. It is read from the database
                // once per id and reused for later events with the same id, and it is set on the
                // event object the caller passed in.
                if (event.getUt() <= 0) {
                    Integer storedUt = utLocalList.get(event.getEventID());
                    if (storedUt == null) {
                        storedUt = DBOpenHelper.getInstance().getUtEvent(event.getEventID());
                    }
                    utLocalList.put(event.getEventID(), storedUt);
                    event.setUt(storedUt);
                }
            }
        }
        Set<String> eventIds = mapByID.keySet();
        if (validateUser(userID)) {
            Date date = new Date(newDateStamp);
            // The target day formatted as yyyyMMdd, used only in the repeat-event pairs.
            String dayStr = TimeUtils.date2String(date, "yyyyMMdd");
            JSONObject postData = new JSONObject();
            for (String eventId : eventIds) {
                List<Event> events = mapByID.get(eventId);
                if (events == null || events.isEmpty()) {
                    continue;
                }
                // A repeat event sends one entry {ut, p}, where p lists each occurrence as
                // "originalDay:targetDay", joined by commas: occurrences on days D1 and D2 moved
                // to day T give "D1:T,D2:T". Its ut is the first occurrence's. When neither the
                // event nor the database has a sync record, the id is left out of the payload but
                // stays in the id list passed to batchPutOff.
                if (eventIdsRepeat.contains(eventId)) {
                    Event firstEvent = events.get(0);
                    EventSyn eventSyn;
                    if (firstEvent != null && firstEvent.eventSyn != null) {
                        eventSyn = firstEvent.eventSyn;
                    } else {
                        eventSyn = DBOpenHelper.getInstance().getEventSynByID(eventId);
                    }
                    if (eventSyn == null) {
                        continue;
                    }
                    if (eventSyn.getCommonData().postponeTimes == null) {
                        eventSyn.getCommonData().postponeTimes = "";
                    }
                    StringBuilder postponePostBuilder = new StringBuilder();
                    for (Event event : events) {
                        String postponeDate = TimeUtils.date2String(event.repeatEventStartDate, "yyyyMMdd");
                        String dataStr = postponeDate + ":" + dayStr;
                        if (postponePostBuilder.length() > 0) {
                            postponePostBuilder.append(",");
                            postponePostBuilder.append(dataStr);
                        } else {
                            postponePostBuilder.append(dataStr);
                        }
                    }
                    try {
                        JSONObject eventPutOffItem = new JSONObject();
                        eventPutOffItem.put("ut", firstEvent == null ? 0 : firstEvent.getUt());
                        eventPutOffItem.put("p", postponePostBuilder.toString());
                        postData.put(eventId, eventPutOffItem);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                } else {
                    // A non-repeat event sends {ut, s, e} in seconds: s is newDateStamp, and e
                    // keeps the event's length, so an event 3,600,000 ms long gives e = s + 3600.
                    // Several events sharing one id write to the same key, so the last one wins.
                    for (Event event : events) {
                        try {
                            long startStamp = newDateStamp;
                            long endStamp = newDateStamp + (event.getSafeEndDate().getTime() - event.getSafeStartDate().getTime());
                            String startS = startStamp / 1000 + "";
                            String endS = endStamp / 1000 + "";
                            JSONObject eventPutOffItem = new JSONObject();
                            eventPutOffItem.put("ut", event.getUt());
                            eventPutOffItem.put("s", startS);
                            eventPutOffItem.put("e", endS);
                            postData.put(event.getEventID(), eventPutOffItem);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                }
            }
            batchPutOff(userID, eventIds, postData.toString());
        } else {
            // Offline, the ids are unioned with those already queued in offLineEventIds, which
            // merges duplicates. The result is written back joined by commas with no trailing
            // comma, in the set's order.
            Set<String> eventIdsOnLine = new HashSet<>();
            eventIdsOnLine.addAll(eventIds);
            // 离线数据
            String eventIdsStr = SharedUtil.getInstance().getString("offLineEventIds");
            eventIdsOnLine.addAll(Arrays.asList(eventIdsStr.split(",")));
            eventIdsStr = String.join(",", eventIdsOnLine);
            SharedUtil.getInstance().put("offLineEventIds", eventIdsStr);
        }
    }

    /**
     * Runs the put-off sync on the HttpRepeatUtils IO thread; eventList and its events are read
     * and changed there, after this call returns.
     */
    public static void batchSynRepeatForPutOff(List<Event> eventList, long newDateStamp) {
        HttpRepeatUtils.runIOThread(() -> batchSynRepeatForPutOffNoThread(eventList, newDateStamp));
    }

    /**
     * Applies the same options to many events on a new thread, in batches of 50. Each batch is one
     * request whose "eventIDList" is the JSON text of that slice of array and whose other fields
     * are the entries of options.
     */
    public static void batchModify(final Context context, final String userId, final JSONArray array,
                                   final HashMap<String, String> options) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(() -> {
                List<String> postsList = new ArrayList<>();
                // Arrays of 50 or fewer items go as one batch; larger ones are sliced by
                // batchIndex.
                if (array.length() > 50) {
                    int batchIndex = 0;
                    int length = 50;
                    // 每组 50 个，i 为已处理的元素个数
                    for (int i = 0; i < array.length(); i += length, batchIndex++) {
                        try {
                            JSONArray batch = new JSONArray();
                            int secondIndex = (batchIndex + 1) * 50;
                            if (secondIndex > array.length()) {
                                secondIndex = array.length();
                            }
                            int changeLen = secondIndex - batchIndex * 50;
                            for (int j = batchIndex * 50; j < secondIndex; j++) {
                                batch.put(array.get(j));
                            }
                            postsList.add(batch.toString());
                            // For a full batch, changeLen is 50 and i is unchanged; for the last,
                            // shorter batch, i is pulled back so the loop's i += 50 lands on the
                            // array length. With 120 items the batches cover 0-49, 50-99 and
                            // 100-119, and i runs 0, 50, 100, then 100 - 30 + 50 = 120, which ends
                            // the loop.
                            i -= (length - changeLen);
                        } catch (Exception e) {
                            // A read failure stops the slicing; the batches built so far are still
                            // sent.
                            break;
                        }
                    }
                } else {
                    postsList.add(array.toString());
                }
                for (String posts : postsList) {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("eventIDList", posts);
                    for (String key : options.keySet()) {
                        builder.add(key, options.get(key));
                    }
                    Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).batchModify(userId, builder.build());
                    try {
                        Response<HttpResponse<Object>> response = call.execute();
                        // Any 2xx response with non-empty String data counts as success, whatever
                        // its code. Every event id in the batch then gets the response's single ut
                        // and its upload flag is set to 0. A failing batch is printed and the next
                        // one is still sent.
                        if (response.isSuccessful() && response.body() != null
                                && response.body().data != null && response.body().data instanceof String
                                && ((String) response.body().data).length() > 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            JSONArray postArray = new JSONArray(posts);
                            JSONObject js;
                            for (int i = 0; i < postArray.length(); i++) {
                                js = postArray.getJSONObject(i);
                                String eventId = js.getString("eventID");
                                String ut = jsonObject.getString("ut");
                                DBOpenHelper.getInstance(context).updateUtEvent(eventId, ut);
                                DBOpenHelper.getInstance(context).updateUtEventSyn(eventId, ut);
                                DBOpenHelper.getInstance(context).updateNeedUploadEvent(eventId, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }).start();
    }

    /**
     * Same batching, requests and handling as batchModify, but on the caller's thread, so the
     * database is updated by the time it returns.
     */
    public static void batchModifyNoThread(final Context context, final String userId, final JSONArray array,
                                   final HashMap<String, String> options) {
        if (!validateUser(userId)) {
            return;
        }
                List<String> postsList = new ArrayList<>();
                if (array.length() > 50) {
                    int batchIndex = 0;
                    int length = 50;
                    // 每组 50 个，i 为已处理的元素个数
                    for (int i = 0; i < array.length(); i += length, batchIndex++) {
                        try {
                            JSONArray batch = new JSONArray();
                            int secondIndex = (batchIndex + 1) * 50;
                            if (secondIndex > array.length()) {
                                secondIndex = array.length();
                            }
                            int changeLen = secondIndex - batchIndex * 50;
                            for (int j = batchIndex * 50; j < secondIndex; j++) {
                                batch.put(array.get(j));
                            }
                            postsList.add(batch.toString());
                            i -= (length - changeLen);
                        } catch (Exception e) {
                            break;
                        }
                    }
                } else {
                    postsList.add(array.toString());
                }
                for (String posts : postsList) {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("eventIDList", posts);
                    for (String key : options.keySet()) {
                        builder.add(key, options.get(key));
                    }
                    Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).batchModify(userId, builder.build());
                    try {
                        Response<HttpResponse<Object>> response = call.execute();
                        if (response.isSuccessful() && response.body() != null
                                && response.body().data != null && response.body().data instanceof String
                                && ((String) response.body().data).length() > 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            JSONArray postArray = new JSONArray(posts);
                            JSONObject js;
                            for (int i = 0; i < postArray.length(); i++) {
                                js = postArray.getJSONObject(i);
                                String eventId = js.getString("eventID");
                                String ut = jsonObject.getString("ut");
                                DBOpenHelper.getInstance(context).updateUtEvent(eventId, ut);
                                DBOpenHelper.getInstance(context).updateUtEventSyn(eventId, ut);
                                DBOpenHelper.getInstance(context).updateNeedUploadEvent(eventId, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }

    /**
     * Runs getCatSync on a new thread.
     */
    public static void getCat(final Context context, final String userId, final String catId) {
        new Thread(() -> getCatSync(context, userId, catId)).start();
    }

    /**
     * Downloads the classifications whose ids catId lists, comma-separated, and applies them to
     * the database: state 0 updates the row by ID, and any other state deletes it. Entries with v
     * above 1 are skipped; a missing v is printed and the entry is still applied.
     */
    public static void getCatSync(final Context context, final String userId, final String catId) {
        if (!validateUser(userId)) {
            return;
        }
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("ids", catId);
            Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).someCat(userId, builder.build());
            Response<HttpResponse<Object>> response = call.execute();
            // Only the HTTP status is checked here; the result code is not read.
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject((String) response.body().data);
                JSONArray array = new JSONArray(jsonObject.getString("list"));
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String js = array.getString(i);
                        try {
                            JSONObject itemJson = new JSONObject(js);
                            int v = itemJson.getInt("v");
                            if (v > 1) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Classification classification = Classification.getClassification(js);
                        if (classification.getState() == 0) { // 添加或修改
                            DBOpenHelper.getInstance(context).updateClassificationByID(classification, false);
                        } else { // 删除
                            DBOpenHelper.getInstance(context).deleteClassification(classification.getID(), false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs getTagSync on a new thread.
     */
    public static void getTag(final Context context, final String userId, final String tagId) {
        new Thread(() -> getTagSync(context, userId, tagId)).start();
    }

    /**
     * Tag counterpart of getCatSync, with the same id list, v limit of 1 and state handling,
     * applied to tag rows.
     */
    public static void getTagSync(final Context context, final String userId, final String tagId) {
        if (!validateUser(userId)) {
            return;
        }
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("ids", tagId);
            Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).someTag(userId, builder.build());
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject((String) response.body().data);
                JSONArray array = new JSONArray(jsonObject.getString("list"));
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String js = array.getString(i);
                        try {
                            JSONObject itemJson = new JSONObject(js);
                            int v = itemJson.getInt("v");
                            if (v > 1) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Tag tag = Tag.getTag(js);
                        if (tag.getState() == 0) { // 添加或修改
                            DBOpenHelper.getInstance(context).updateTagByID(tag, false);
                        } else { // 删除
                            DBOpenHelper.getInstance(context).deleteTag(tag.getID(), false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one edited classification on a new thread with format version 1, sending timestamp
     * as its ut. On code 0 the server's new ut is stored and the upload flag set to 0; 40007 or
     * 40008 report a classification conflict for this id.
     */
    public static void updateClassification(final Context context, final String userId, final String id, final String name, final String position,
                                            final String timestamp, final String color, final int type) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("ID", id);
                builder.add("name", name);
                builder.add("idx", position);
                builder.add("ut", timestamp);
                builder.add("color", color);
                builder.add("type", String.valueOf(type));
                builder.add("v", String.valueOf(1));
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).modifyCat(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        int code = response.body().code;
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            DBOpenHelper.getInstance(context).updateUtClassification(id, jsonObject.getString("ut"));
                            DBOpenHelper.getInstance(context).updateNeedUploadClassification(id, 0);
                        } else if (code == 40007 || code == 40008) {
                            Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = MessageConstant.IS_CAT_CONFLICT;
                                // 发送的消息内容
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Tag counterpart of updateClassification, with no type field; conflicts are reported with
     * IS_TAG_CONFLICT.
     */
    public static void updateTag(final Context context, final String userId, final String id, final String name, final String position,
                                 final String timestamp, final String color) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("ID", id);
                builder.add("name", name);
                builder.add("idx", position);
                builder.add("ut", timestamp);
                builder.add("color", color);
                builder.add("v", String.valueOf(1));
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).modifyTags(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        int code = response.body().code;
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            DBOpenHelper.getInstance(context).updateUtTag(id, jsonObject.getString("ut"));
                            DBOpenHelper.getInstance(context).updateNeedUploadTag(id, 0);
                        } else if (code == 40007 || code == 40008) {
                            Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = MessageConstant.IS_TAG_CONFLICT;
                                // 发送的消息内容
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Uploads pending events on a new thread, with fromLogin false.
     */
    public static void synEvent(final Context context, final String userId, final boolean checkServerUt) {
        synEvent(context, userId, checkServerUt, false, true);
    }

    /**
     * isThread picks a new thread or the caller's; the user id is checked before either.
     */
    public static void synEvent(final Context context, final String userId, final boolean checkServerUt, boolean fromLogin, boolean isThread) {
        if (!validateUser(userId)) {
            return;
        }
        if (isThread) {
            new Thread(() -> doSynEvent(context, userId, checkServerUt, fromLogin)).start();
        } else {
            doSynEvent(context, userId, checkServerUt, fromLogin);
        }
    }

    /**
     * Uploads every event flagged for upload. With checkServerUt, it first asks the server for each event's
     * current ut and attaches it to that event's upload.
     */
    private static void doSynEvent(final Context context, final String userId, final boolean checkServerUt, boolean fromLogin) {
        try {
            List<Event> eventList = DBOpenHelper.getInstance(context).getNeedUploadEvents();
            List<String> listPosts = new ArrayList<>();
            StringBuilder eventIds = new StringBuilder();
            JSONArray jsonArray = new JSONArray();
            // Server ut lookups and uploads both work in groups of 40; sendCount is the rounded-up
            // group count, so 85 events give 3.
            int div = 40;
            int sendCount = (eventList.size() + (div - 1)) / div;//计算要分几次发送
            String[] ids = new String[sendCount];
            StringBuilder id = new StringBuilder();
            Map<String, Integer> utMap = new HashMap<>();
            if (checkServerUt) { // 获取服务器端ut
                for (int i = 0; i < eventList.size(); i++) {//拼接事件id字符串
                    Event event = Event.copy(eventList.get(i));
                    if (event != null) {
                        id.append(event.getEventID());
                        id.append(",");
                        if ((i + 1) % div == 0
                                || i == eventList.size() - 1) {//切分数组
                            id.deleteCharAt(id.length() - 1);
                            ids[i / div] = id.toString();
                            id = new StringBuilder();
                        }
                    }
                }
                // Groups are looked up in order, and the loop stops at the first null or empty
                // slot.
                for (String idGroup : ids) {
                    if (idGroup != null && idGroup.length() > 0) {
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("ids", idGroup);
                        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).getSome(userId, builder.build());
                        Response<HttpResponse<Object>> response = call.execute();
                        // Only code 0 with non-empty data fills utMap, mapping each returned
                        // eventID to its server ut; a failed group leaves its events with no
                        // server ut.
                        if (response.isSuccessful() && response.body().code == 0) {
                            String json = (String) response.body().data;
                            if (json == null || json.length() == 0) {
                                continue;
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            JSONArray array = new JSONArray(jsonObject.getString("list"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject js = new JSONObject(array.getString(i));
                                // A returned entry without a numeric ut throws, and the outer
                                // catch then ends the whole sync before anything is uploaded.
                                int ut = js.getInt("ut");
                                utMap.put(js.getString("eventID"), ut);
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            for (int i = 0; i < eventList.size(); i++) {
                Event event = Event.copy(eventList.get(i));
                JSONObject json = Event.setEvent(event);
                JSONArray tomatoArr = new JSONArray();
                JSONArray notesDataArr = new JSONArray();
                eventIds.append(event.getEventID());
                eventIds.append(",");
                JSONObject commonDataObj = null;
                // A repeat event sends tomato, common and notes data from its EventSyn, when it has
                // one; otherwise it sends empty arrays and a null commonData. Any other
                // event sends one tomato entry and one notes entry, and only when a tomato total
                // with an ID exists for it; otherwise it sends empty arrays and a null commonData.
                if (Event.isRepeatEvent(event)) {
                    // The sync record is read from the database for each repeat event.
                    EventSyn eventSyn = DBOpenHelper.getInstance(context).getEventSynByID(event.getEventID());
                    if (eventSyn != null) {
                        tomatoArr = eventSyn.getTomatoDateListArr(); // 番茄数据
                        commonDataObj = eventSyn.getCommonDateObj(); // 其他数据
                        notesDataArr = eventSyn.getNotesDataListArrForSync(); // 笔记数据
                    }
                } else {
                    JSONObject tomato = new JSONObject();
                    TomatoTotal tomatoTotal = DBOpenHelper.getInstance(context).getTomatoTotal(event.getEventID(), "");
                    if (tomatoTotal.getEventID().length() > 0) {
                        tomato.put("day", tomatoTotal.getStartTime());
                        tomato.put("duration", tomatoTotal.getTomatoSecond());
                        tomato.put("finish", tomatoTotal.getTomatoTimes());
                        List<TomatoRecord> tomatoRecords = DBOpenHelper.getInstance(context).getEventTomatoRecord2(event.getEventID());
                        JSONArray details = new JSONArray();
                        for (TomatoRecord tomatoRecord : tomatoRecords) {
                            JSONObject detail = new JSONObject();
                            // Here t is the record's time in seconds without o, unlike in
                            // saveTomato.
                            detail.put("t", tomatoRecord.getTimeInterval().getTime() / 1000);
                            detail.put("o", tomatoRecord.getO());
                            detail.put("r", tomatoRecord.getR());
                            detail.put("f", tomatoRecord.getF());
                            details.put(detail);
                        }
                        // details is stored as JSON text inside the tomato object, not as a nested
                        // array.
                        tomato.put("details", details.toString());
                        tomatoArr.put(tomato);
                        JSONObject notesData = new JSONObject();
                        String notes = EventTip.setEventTipForSync(DBOpenHelper.getInstance(context).getEventTips(event.getEventID()));
                        notesData.put("notes", notes);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                        // The notes entry's day is the event's start date as yyyyMMdd in the US
                        // locale; its subtasks are the stored subtasks serialized for sync.
                        notesData.put("day", sdf.format(event.getStartDate()));
                        String subtasks = Subtask.setSubtaskForSync(DBOpenHelper.getInstance(context).getEventSubtasks(event.getEventID()));
                        notesData.put("subtasks", subtasks);
                        notesDataArr.put(notesData);
                    }
                }
                // org.json's put with a null value removes the key, so events without common data
                // send no commonData field at all.
                json.put("tomatoData", tomatoArr);
                json.put("commonData", commonDataObj);
                json.put("notesData", notesDataArr);
                // A server ut is set only when one was found and is positive; otherwise json keeps
                // whatever ut field Event.setEvent produced.
                int ut = 0;
                if (utMap.size() > 0 && utMap.get(event.getEventID()) != null) {
                    ut = utMap.get(event.getEventID());
                }
                if (ut > 0) {
                    json.put("ut", ut);
                }
                jsonArray.put(json);
                // A batch closes at every 40th event and at the last one, so 85 events give
                // batches of 40, 40 and 5.
                if ((i + 1) % div == 0 || i == eventList.size() - 1) {//切分数组
                    listPosts.add(jsonArray.toString());
                    jsonArray = new JSONArray();
                }
            }
            // With no pending events, listPosts is empty and no request is made.
            for (String posts : listPosts) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("list", posts);
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).postSyn(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        int code = response.body().code;
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            // Only ids in the response's "success" array are marked as synced, all
                            // with the one response ut; events missing from it keep their upload
                            // flag.
                            JSONArray array = new JSONArray(jsonObject.getString("success"));
                            String eventID;
                            for (int i = 0; i < array.length(); i++) {
                                eventID = array.getString(i);
                                DBOpenHelper.getInstance(context).updateUtEvent(eventID, jsonObject.getString("ut"));
                                DBOpenHelper.getInstance(context).updateUtEventSyn(eventID, jsonObject.getString("ut"));
                                DBOpenHelper.getInstance(context).updateNeedUploadEvent(eventID, 0);
                            }
                        } else if (code == 40007 || code == 40008) {
                            Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = MessageConstant.IS_EVENT_CONFLICT;
                                // 发送的消息内容
                                Bundle bundle = new Bundle();
                                // The conflict message carries every event id of the whole upload,
                                // each followed by a comma, not only the ids of this batch.
                                bundle.putString("id", eventIds.toString());
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads every classification plus item on a new thread, with no server ut lookup.
     */
    public static void synCat(final Context context, final String userId, final Classification item) {
        synCat(context, userId, item, true, false);
    }


    /**
     * Runs on a new thread with fromLogin false, using the given isAll and isForce.
     */
    public static void synCat(final Context context, final String userId, final Classification item, boolean isAll, boolean isForce) {
        synCat(context, userId, item, isAll, isForce, false, true);
    }

    /**
     * isThread picks a new thread or the caller's; the user id is checked before either.
     */
    public static void synCat(final Context context, final String userId, final Classification item, boolean isAll, boolean isForce,
                              boolean fromLogin, boolean isThread) {
        if (!validateUser(userId)) {
            return;
        }
        if (isThread) {
            new Thread(() -> doSynCat(context, userId, item, isAll, isForce, fromLogin)).start();
        } else {
            doSynCat(context, userId, item, isAll, isForce, fromLogin);
        }
    }

    /**
     * Builds one upload of classifications: every row when isAll, else only rows flagged for
     * upload, then item when it is non-null, then the offline entries queued in "offLineMenuIds".
     * With isForce, the server's current ut for each row is fetched first, in groups of 90, and
     * sent in place of the local ut.
     */
    private static void doSynCat(final Context context, final String userId, final Classification item, boolean isAll, boolean isForce,
                                 boolean fromLogin) {
        Map<String, String> utMap = new HashMap<>();
        List<Classification> classifications = isAll ? DBOpenHelper.getInstance(context).getAllClassifications()
                : DBOpenHelper.getInstance(context).getNeedUploadClassifications();
        if (isForce) {
            int sendCount = (classifications.size() + 89) / 90;
            String[] ids = new String[sendCount];
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < classifications.size(); i++) {
                Classification classification = classifications.get(i);
                if (classification != null) {
                    id.append(classification.getID());
                    id.append(",");
                    if ((i + 1) % 90 == 0
                            || i == classifications.size() - 1) {//切分数组
                        id.deleteCharAt(id.length() - 1);
                        ids[i / 90] = id.toString();
                        id = new StringBuilder();
                    }
                }
            }
            // Lookups stop at the first null or empty slot; a failed group is printed and the next
            // one is tried.
            for (String idGroup : ids) {
                if (idGroup != null && idGroup.length() > 0) {
                    try {
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("ids", idGroup);
                        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).someCat(userId, builder.build());
                        Response<HttpResponse<Object>> response = call.execute();
                        if (response.isSuccessful() && response.body().code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            JSONArray array = new JSONArray(jsonObject.getString("list"));
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    String js = array.getString(i);
                                    Classification classification = Classification.getClassification(js);
                                    if (classification != null) {
                                        utMap.put(classification.getID(), classification.getUt());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
        String catListStr = SharedUtil.getInstance(context).getString("offLineMenuIds");
        JSONArray jsonArray = new JSONArray();
        StringBuilder utString = new StringBuilder();
        for (Classification classification : classifications) {
            try {
                String id = classification.getID();
                // The row with ID "0" is not uploaded, though it still takes part in the success
                // loop below.
                if (StringUtils.equals(id, "0")) {
                    continue;
                }
                String ut = "";
                // A non-blank server ut replaces the row's ut before it is serialized; without
                // isForce, utMap is empty and the local uts are sent.
                if (utMap.size() > 0 && utMap.get(id) != null) {
                    ut = utMap.get(id);
                }
                if (!StringUtils.isTrimEmpty(ut)) {
                    classification.setUt(ut);
                }
                // utString collects the ids for a possible conflict message, each followed by a
                // comma.
                utString.append(id);
                utString.append(",");
                JSONObject json = new JSONObject(Classification.getClassification(classification));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // item is added even when the list already contains it.
        if (item != null) {
            try {
                String ut = "";
                if (utMap.size() > 0 && utMap.get(item.getID()) != null) {
                    ut = utMap.get(item.getID());
                }
                if (!StringUtils.isTrimEmpty(ut)) {
                    item.setUt(ut);
                }
                utString.append(item.getID());
                utString.append(",");
                JSONObject json = new JSONObject(Classification.getClassification(item));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Offline entries: the last two characters are removed and the rest is split on commas.
        // Each piece containing a colon becomes a state-1 classification, built with the text
        // before the colon as the constructor's third argument and the text after it as its ut, so
        // "abc:17" gives "abc" and ut "17". Pieces without a colon are ignored.
        if (catListStr.length() > 0) {
            catListStr = catListStr.substring(0, catListStr.length() - 2);
            String[] catLists = catListStr.split(",");
            for (String catList : catLists) {
                if (catList.contains(":")) {
                    Classification classification = new Classification("0", "#ffffff", catList.substring(0, catList.indexOf(":")), 0);
                    classification.setState(1);
                    classification.setUt(catList.substring(catList.indexOf(":") + 1));
                    String ut = "";
                    if (utMap.size() > 0 && utMap.get(classification.getID()) != null) {
                        ut = utMap.get(classification.getID());
                    }
                    if (!StringUtils.isTrimEmpty(ut)) {
                        classification.setUt(ut);
                    }
                    utString.append(catList);
                    utString.append(",");
                    jsonArray.put(Classification.getClassification(classification));
                }
            }
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The list is sent as the array's JSON text; with nothing to send it is "[]" and the
        // request still goes out.
        builder.add("list", String.valueOf(jsonArray));
        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).synCat(userId, builder.build());
        try {
            Response<HttpResponse<Object>> response = call.execute();
            // On code 0, each listed row in state 0 gets the response ut and its upload flag is
            // set to 0, and the offline queue is emptied; item and the offline entries get no
            // database update.
            if (response.isSuccessful()) {
                int code = response.body().code;
                if (code == 0) {
                    JSONObject jsonObject = new JSONObject((String) response.body().data);
                    for (Classification classification : classifications) {
                        if (classification.getState() == 0) { // 添加或修改
                            DBOpenHelper.getInstance(context).updateUtClassification(classification.getID(), jsonObject.getString("ut"));
                            DBOpenHelper.getInstance(context).updateNeedUploadClassification(classification.getID(), 0);
                        }
                    }
                    SharedUtil.getInstance(context).put("offLineMenuIds", "");
                } else if (code == 40007 || code == 40008) {
                    // Codes 40007 and 40008 report every id and offline entry of this upload as
                    // one classification conflict.
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_CAT_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", utString.toString());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads every tag plus item on a new thread, with no server ut lookup.
     */
    public static void synTags(final Context context, final String userId, final Tag item) {
        synTags(context, userId, item, true, false);
    }

    /**
     * Runs on a new thread with fromLogin false, using the given isAll and isForce.
     */
    public static void synTags(final Context context, final String userId, final Tag item, boolean isAll, boolean isForce) {
        synTags(context, userId, item, isAll, isForce, false, true);
    }

    /**
     * isThread picks a new thread or the caller's; the user id is checked before either.
     */
    public static void synTags(final Context context, final String userId, final Tag item, boolean isAll, boolean isForce,
                               boolean fromLogin, boolean isThread) {
        if (!validateUser(userId)) {
            return;
        }
        if (isThread) {
            new Thread(() -> doSynTags(context, userId, item, isAll, isForce, fromLogin)).start();
        } else {
            doSynTags(context, userId, item, isAll, isForce, fromLogin);
        }
    }

    /**
     * Tag counterpart of doSynCat: rows from getTags or the need-upload list, an optional server
     * ut lookup in groups of 90, item appended, then the offline entries in "offLineTagIds".
     * Unlike doSynCat, no tag id is skipped, and a null body is checked for before the code is
     * read.
     */
    private static void doSynTags(final Context context, final String userId, final Tag item, boolean isAll, boolean isForce,
                                  boolean fromLogin) {
        Map<String, String> utMap = new HashMap<>();
        List<Tag> tags = isAll ? DBOpenHelper.getInstance(context).getTags()
                : DBOpenHelper.getInstance(context).getNeedUploadTags();
        if (isForce) {
            int sendCount = (tags.size() + 89) / 90;
            String[] ids = new String[sendCount];
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag != null) {
                    id.append(tag.getID());
                    id.append(",");
                    if ((i + 1) % 90 == 0
                            || i == tags.size() - 1) {//切分数组
                        id.deleteCharAt(id.length() - 1);
                        ids[i / 90] = id.toString();
                        id = new StringBuilder();
                    }
                }
            }
            for (String idGroup : ids) {
                if (idGroup != null && idGroup.length() > 0) {
                    try {
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("ids", idGroup);
                        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).someTag(userId, builder.build());
                        Response<HttpResponse<Object>> response = call.execute();
                        if (response.isSuccessful() && response.body().code == 0) {
                            JSONObject jsonObject = new JSONObject((String) response.body().data);
                            JSONArray array = new JSONArray(jsonObject.getString("list"));
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    String js = array.getString(i);
                                    Tag tag = Tag.getTag(js);
                                    if (tag != null) {
                                        utMap.put(tag.getID(), tag.getUt());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
        String catListStr = SharedUtil.getInstance(context).getString("offLineTagIds");
        JSONArray jsonArray = new JSONArray();
        StringBuilder utString = new StringBuilder();
        for (Tag tag : tags) {
            try {
                String ut = "";
                if (utMap.size() > 0 && utMap.get(tag.getID()) != null) {
                    ut = utMap.get(tag.getID());
                }
                if (!StringUtils.isTrimEmpty(ut)) {
                    tag.setUt(ut);
                }
                utString.append(tag.getID());
                utString.append(",");
                JSONObject json = new JSONObject(Tag.getTag(tag));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (item != null) {
            try {
                String ut = "";
                if (utMap.size() > 0 && utMap.get(item.getID()) != null) {
                    ut = utMap.get(item.getID());
                }
                if (!StringUtils.isTrimEmpty(ut)) {
                    item.setUt(ut);
                }
                utString.append(item.getID());
                utString.append(",");
                JSONObject json = new JSONObject(Tag.getTag(item));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (catListStr.length() > 0) {
            // Same offline-entry parsing as in doSynCat: the last two characters are dropped,
            // pieces are split on commas, the text before the colon goes to the constructor's
            // third argument, and the text after it becomes the ut.
            catListStr = catListStr.substring(0, catListStr.length() - 2);
            String[] catLists = catListStr.split(",");
            for (String catList : catLists) {
                if (catList.contains(":")) {
                    Tag tag = new Tag("0", "#ffffff", catList.substring(0, catList.indexOf(":")), 0);
                    tag.setState(1);
                    tag.setUt(catList.substring(catList.indexOf(":") + 1));
                    String ut = "";
                    if (utMap.size() > 0 && utMap.get(tag.getID()) != null) {
                        ut = utMap.get(tag.getID());
                    }
                    if (!StringUtils.isTrimEmpty(ut)) {
                        tag.setUt(ut);
                    }
                    utString.append(catList);
                    utString.append(",");
                    jsonArray.put(Tag.getTag(tag));
                }
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        // With nothing to send, the list is "[]" and the request still goes out.
        builder.add("list", jsonArray.toString());
        Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).synTag(userId, builder.build());
        try {
            Response<HttpResponse<Object>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                int code = response.body().code;
                // On code 0, state-0 tags get the response ut, their upload flag is set to 0, and
                // "offLineTagIds" is emptied; 40007 or 40008 report every collected id as one tag
                // conflict.
                if (code == 0) {
                    JSONObject jsonObject = new JSONObject((String) response.body().data);
                    for (Tag tag : tags) {
                        if (tag.getState() == 0) { // 添加或修改
                            DBOpenHelper.getInstance(context).updateUtTag(tag.getID(), jsonObject.getString("ut"));
                            DBOpenHelper.getInstance(context).updateNeedUploadTag(tag.getID(), 0);
                        }
                    }
                    SharedUtil.getInstance(context).put("offLineTagIds", "");
                } else if (code == 40007 || code == 40008) {
                    Handler handler = MainActivity.mainActivity == null ? null : MainActivity.mainActivity.handler;
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MessageConstant.IS_TAG_CONFLICT;
                        // 发送的消息内容
                        Bundle bundle = new Bundle();
                        bundle.putString("id", utString.toString());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a new classification on a new thread with format version 1 and no ut field. Any 2xx
     * response counts as success: its ut is stored and the flag set to 0, without the result code
     * being read.
     */
    public static void addCat(final Context context, final String userId, final Classification classification) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(() -> {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("ID", classification.getID());
                builder.add("name", classification.getName());
                builder.add("idx", String.valueOf(classification.getIdx()));
                builder.add("color", classification.getColor());
                builder.add("type", String.valueOf(classification.getType()));
                builder.add("v", String.valueOf(1));
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).addCat(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject((String) response.body().data);
                        DBOpenHelper.getInstance(context).updateUtClassification(classification.getID(), jsonObject.getString("ut"));
                        DBOpenHelper.getInstance(context).updateNeedUploadClassification(classification.getID(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }).start();
    }

    /**
     * Uploads a new tag on an IO pool thread, handled like addCat but with no type field and with
     * a null-body check.
     */
    public static void addTag(final Context context, final String userId, final Tag tag) {
        if (!validateUser(userId)) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("ID", tag.getID());
                builder.add("name", tag.getName());
                builder.add("idx", String.valueOf(tag.getIdx()));
                builder.add("color", tag.getColor());
                builder.add("v", String.valueOf(1));
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).addTags(userId, builder.build());
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jsonObject = new JSONObject((String) response.body().data);
                        DBOpenHelper.getInstance(context).updateUtTag(tag.getID(), jsonObject.getString("ut"));
                        DBOpenHelper.getInstance(context).updateNeedUploadTag(tag.getID(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Updates the user's name and, when the image loads, the avatar, on a new thread. The image at
     * imagePath goes through DrawableUtils.revitionImageSize with 200 and is sent as JPEG under
     * "head_img"; on an IOException, only the name is sent. After a 2xx response, the returned
     * name and image URL are stored under USERNAME and USERIMGURL and onSuccess runs; an exception
     * calls onFail, and a non-2xx response calls neither.
     */
    public static void modifyUser(final Context context, final String userId, String username, String imagePath,
                                  final OnHttpListener onHttpListener) {
        if (!validateUser(userId)) {
            return;
        }
        new Thread(() -> {
                Bitmap bitmap = null;
                HashMap<String, RequestBody> params = new HashMap<>();
                MultipartBody.Part icon = null;
                try {
                    bitmap = ImageUtils.getBitmap(imagePath);
                    bitmap = DrawableUtils.revitionImageSize(bitmap, 200);
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // The name is sent as its own multipart part, whether or not an image follows.
                params.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), username));
                // 创建 RequestBody，用于封装请求RequestBody
                if (bitmap != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), DrawableUtils.getBitmapBytes(bitmap, Bitmap.CompressFormat.JPEG));
                    icon = MultipartBody.Part.createFormData("head_img", "head_img", requestFile);
                }
                Call<HttpResponse<Object>> call = HttpRepository.getInstance(context).userModify(userId, params, icon);
                try {
                    Response<HttpResponse<Object>> response = call.execute();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject((String) response.body().data);
                        JSONObject js = jsonObject.getJSONObject("user");
                        SharedUtil.getInstance(context).put("USERNAME", js.getString("name"));
                        SharedUtil.getInstance(context).put("USERIMGURL", js.getString("head_img"));
                        if (onHttpListener != null) {
                            onHttpListener.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onHttpListener != null) {
                        onHttpListener.onFail();
                    }
                }
        }).start();
    }

    /**
     * Completion callback for opSubtask, opSubtaskNoThread and modifyUser; in the threaded
     * variants it runs on the background thread that made the request, not the main thread.
     */
    public interface OnHttpListener {
        /**
         * Called by the opSubtask methods after every attempt, and by modifyUser only after a 2xx
         * response was parsed and stored.
         */
        void onSuccess();

        /**
         * Called only by modifyUser, when the request or the parsing of its response throws.
         */
        void onFail();
    }
}
