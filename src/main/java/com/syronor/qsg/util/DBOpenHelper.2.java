package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import com.blankj.utilcode.util.ThreadUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.db.helper.DBEventHelper;
import com.syronor.qsg.http.HttpUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row access for classifications (T_Classification) and tags (T_Tags). Each method decrements
 * writOpenCount or readOpenCount after it uses the matching database handle.
 */
public class DBOpenHelper {
    private static Context context;
    public AtomicInteger writOpenCount = new AtomicInteger(0);
    public AtomicInteger readOpenCount = new AtomicInteger(0);
    private SupportSQLiteDatabase writDateBase;

    /**
     * Delete a classification and items.
     */
    public void deleteClassification(String ID, boolean needSyn, boolean needDeleteEvent) {
        SupportSQLiteDatabase db = getWritDateBase();
        Classification cla = null;
        final List<Object> events = new ArrayList<>();
        db.beginTransaction();
        String uid = SharedUtil.getInstance().getString("USERUID");
        // With a signed-in user the events list holds event ID strings from column 11; without one
        // it holds Event objects. batchSyn casts each element to String and the offline branch
        // casts to Event, so both uses depend on this flag.
        final boolean isHasUser = uid != null && uid.length() > 0;
        try (Cursor cursor = db.query("Select * from T_Classification WHERE ID=?", new String[]{ID});) {
            while (cursor.moveToNext()) {
                cla = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                cla.setUt(cursor.getString(4));
                cla.setState(cursor.getInt(5));
                cla.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            }
            if (cla != null) {
                db.execSQL("DELETE FROM T_Classification WHERE ID=?", new Object[]{cla.getID()});
                if (needDeleteEvent) {
                    // Closes the gap the deleted row leaves in idx. Deleting idx 3 turns idx 4
                    // into 3 and idx 5 into 4. This only happens when events are deleted too.
                    db.execSQL("UPDATE T_Classification SET idx=idx-1 WHERE idx>?", new Object[]{cla.getIdx()});
                    // Rows must be read before the DELETE below, because the sync step needs their
                    // IDs or Event objects once they are gone.
                    try (Cursor cursorEvent = db.query("SELECT * From T_Event WHERE classifyID=?", new String[]{cla.getID()});) {
                        while (cursorEvent.moveToNext()) {
                            if (isHasUser) {
                                events.add(cursorEvent.getString(11));
                            } else {
                                events.add(getEvent(cursorEvent));
                            }
                        }
                    }
                    db.execSQL("DELETE FROM T_Event WHERE classifyID=?", new Object[]{cla.getID()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) db.endTransaction();
            // The anonymous task can only capture effectively final locals, so cla and the flag
            // are copied here.
            boolean isHasUser1 = isHasUser;
            Classification finalCla = cla;
            // Sync work runs after endTransaction on a background thread, inside finally, so it
            // also runs when the transaction threw and was rolled back.
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    try {
                        // When signed in, the classification is sent with state 1 together with a
                        // batch update of its events. The early return skips the offline queue.
                        if (isHasUser1 && needSyn) {
                            if (finalCla != null) {
                                finalCla.setState(1);
                                HttpUtil.synCat(context, uid, finalCla);
                                HashMap<String, String> offLineMap = new HashMap<>();
                                offLineMap.put("state", String.valueOf(1));
                                batchSyn(events, offLineMap);
                                return null;
                            }
                        }

                        if (finalCla != null && needSyn) {
                            // When offline, the deletion is queued as "ID:ut," appended to a
                            // comma-separated preference string. For example, ID 5 with ut 100
                            // adds "5:100,".
                            String offLineDelIds = SharedUtil.getInstance(context).getString("offLineMenuDelIds");
                            offLineDelIds += (finalCla.getID() + ":" + finalCla.getUt() + ",");
                            SharedUtil.getInstance(context).put("offLineMenuDelIds", offLineDelIds);

                            QsgDatabase database = Utils.getDatabase();
                            if (database != null) {
                                // Reaching here with needSyn true and a classification found means
                                // the signed-in branch above did not return, so the user flag was
                                // false and every element of events is an Event.
                                database.runInTransaction(() -> {
                                    for (Object event : events) {
                                        addOneEventDelete((Event) event, true);
                                    }
                                });
                            }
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
        // Decremented once per call, after the background task has been submitted, not after it
        // finishes.
        writOpenCount.decrementAndGet();
    }

    public void deleteClassification(String ID, boolean isNeedSyn) {
        deleteClassification(ID, isNeedSyn, true);
    }

    /**
     * Each element must be an event ID string. Each one becomes {eventID, subtasksDay, ut}. A
     * JSONException still adds the partly filled object. Nothing is sent without a stored user ID.
     */
    private void batchSyn(List<Object> events, HashMap<String, String> offLineMap) {
        JSONArray array = new JSONArray();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        if (uid.length() == 0) return;
        for (Object eventID : events) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("eventID", eventID);
                jo.put("subtasksDay", Subtask.setSubtaskForSync(DBOpenHelper.getInstance(context).getEventSubtasks((String) eventID)));
                jo.put("ut", DBOpenHelper.getInstance(context).getUtEvent((String) eventID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jo);
        }
        HttpUtil.batchModify(context, uid, array, offLineMap);
    }

    public void deleteTag(String tagID, boolean needSyn) {
        deleteTag(tagID, needSyn, true);
    }

    public void deleteTag(String tagID, boolean needSyn, boolean needDeleteEvent) {
        SupportSQLiteDatabase db = getWritDateBase();
        Tag tag = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query("SELECT * FROM T_Tags where ID=?", new String[]{tagID});
            while (cursor.moveToNext()) {
                tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                tag.setUt(cursor.getString(4));
                tag.setState(cursor.getInt(5));
                tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            }
            if (tag != null) {
                db.execSQL("DELETE FROM T_Tags WHERE ID=?", new Object[]{tag.getID()});
                if (needDeleteEvent) {
                    db.execSQL("UPDATE T_Tags SET idx=idx-1 WHERE idx>?", new Object[]{tag.getIdx()});
                    // LIKE with %id% also matches tag IDs that merely contain this one. The loop
                    // below removes only an element equal to the ID, and only its first
                    // occurrence, so rows matched by substring are rewritten unchanged.
                    Cursor cursorUpdate = db.query("SELECT eventID,tags FROM T_Event WHERE tags like ?", new String[]{"%" + tag.getID() + "%"});
                    while (cursorUpdate.moveToNext()) {
                        String eventID = cursorUpdate.getString(0);
                        String tagsStr = cursorUpdate.getString(1);
                        try {
                            JSONArray array = new JSONArray(tagsStr);
                            for (int i = 0; i < array.length(); i++) {
                                String s = array.getString(i);
                                if (s.equals(tag.getID())) {
                                    array.remove(i);
                                    break;
                                }
                            }
                            db.execSQL("UPDATE T_Event SET tags=? WHERE eventID=?", new Object[]{array.toString(), eventID});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    cursorUpdate.close();
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            if (db != null)
                db.endTransaction();
            String uid = SharedUtil.getInstance(context).getString("USERUID");
            // When signed in, the tag is sent with state 1. Otherwise, when syncing was asked for,
            // the deletion is queued as "ID:ut," in the offline tag list, and only if the tag row
            // existed.
            if (uid.length() > 0 && needSyn && tag != null) {
                tag.setState(1);
                HttpUtil.synTags(context, uid, tag);
            } else {
                if (needSyn) {
                    String offLineDelIds = SharedUtil.getInstance(context).getString("offLineTagDelIds");
                    if (tag != null && tag.getID() != null) {
                        offLineDelIds += (tag.getID() + ":" + tag.getUt() + ",");
                        SharedUtil.getInstance(context).put("offLineTagDelIds", offLineDelIds);
                    }
                }
            }
        }
        writOpenCount.decrementAndGet();
    }

    public void dragSortingTag(List<String> tagIDList) {
        SupportSQLiteDatabase db = getWritDateBase();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        // Tag idx is 0-based and equals the position in the list.
        for (int i = 0; i < tagIDList.size(); i++) {
            String tagID = tagIDList.get(i);
            db.execSQL("UPDATE T_Tags SET idx=? WHERE ID=?", new Object[]{i, tagID});
        }
        if (uid.length() > 0) {
            HttpUtil.synTags(context, uid, null);
        }
        writOpenCount.decrementAndGet();
    }

    public void dragSortingClassify(List<String> classificationIDList) {
        SupportSQLiteDatabase db = getWritDateBase();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        for (int i = 0; i < classificationIDList.size(); i++) {
            String ID = classificationIDList.get(i);
            // Classification idx is 1-based (position + 1). An empty ID is skipped but still takes
            // its position, so later entries keep their numbers.
            if (ID.isEmpty()) continue;
            db.execSQL("UPDATE T_Classification SET idx=? WHERE ID=?", new Object[]{i + 1, ID});
        }
        if (uid.length() > 0) {
            HttpUtil.synCat(context, uid, null);
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * Moves ID to the front by putting it in the reserved slot 0, then renumbers everything. With
     * rows a, b, c and ID b, the list is [b, a, c] and gets idx 1, 2, 3. If ID is not found, slot
     * 0 stays "" and is skipped, so numbering starts at 2.
     */
    public void sortingClassifyFirst(String ID) {
        SupportSQLiteDatabase db = getWritDateBase();
        // The row with ID 0 is left out of the sort; it is the one getClassficationByID creates as
        // the default.
        Cursor cursor = db.query("SELECT ID FROM T_Classification WHERE ID != 0");
        List<String> classificationIDList = new ArrayList<>();
        classificationIDList.add("");
        while (cursor.moveToNext()) {
            String catid = cursor.getString(0);
            if (ID.equals(catid)) {
                classificationIDList.set(0, catid);
            } else {
                classificationIDList.add(catid);

            }

        }
        // dragSortingClassify decrements writOpenCount itself, and this method decrements again
        // for its own getWritDateBase call.
        dragSortingClassify(classificationIDList);
        writOpenCount.decrementAndGet();
    }


    public boolean haveTheCatId(String catID) {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        // Reports true when no database is available, so callers treat the ID as existing.
        if (dataBase == null) return true;
        try (Cursor cursor = dataBase.query("SELECT ID FROM \"T_Classification\" WHere ID=?", new String[]{catID});) {
            return cursor.getCount() > 0;
        }
    }

    public Classification getClassficationByID(String ID) {
        return getClassficationByID(ID, 0);
    }

    public Classification getClassficationByID(String ID, int type) {
        // For type > 0, the name of the ID "0" classification is switched between "Inbox" and the
        // Chinese label to match the current language. Other rows are returned unchanged.
        if (type > 0) {
            Classification cla = getClassficationByID(ID, true);
            if (cla != null && cla.getID().equals("0")) {
                if (LanguageUtils.isZh() && cla.getName().equals("Inbox"))
                    cla.setName("收集箱");
                if (!LanguageUtils.isZh() && cla.getName().equals("收集箱"))
                    cla.setName("Inbox");
            }
            return cla;
        }
        return getClassficationByID(ID, true);
    }

    public Classification getClassficationByID(String cID, boolean needReplace) {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return null;

        Classification classification = null;
        // A null or empty ID returns null before any query, even with needReplace.
        if (cID == null || cID.isEmpty()) return null;
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Classification\" WHere ID=? ORDER BY idx", new String[]{cID});
        while (cursor.moveToNext()) {
            classification = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            classification.setUt(cursor.getString(4));
            classification.setState(cursor.getInt(5));
            classification.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            classification.setType(cursor.getInt(7));
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        // With needReplace, a missing row is replaced by the default classification with ID "0",
        // whatever cID was asked for. That row is written and returned. The in-memory object
        // copies the literal values in the SQL so it matches the stored row.
        if (needReplace && classification == null) {
            String name = context.getResources().getString(R.string.box);
            int idx = 0;
            String color = "#46A6FA";
            String ID = "0";
            dataBase.execSQL("REPLACE INTO T_Classification (name,color,ID,idx,ut,state,needUpload,type) VALUES (?,'#46A6FA','0',0,1669219200,0,1,0)", new Object[]{name});
            classification = new Classification(name, color, ID, idx);
            classification.setUt(String.valueOf(1669219200));
            classification.setState(0);
            classification.setNeedUpload(true);
        }
        return classification;
    }

    public Tag getTagByID(String tagID) {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return null;
        Tag tag = null;
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Tags\" WHere ID=? ORDER BY idx", new String[]{tagID});
        while (cursor.moveToNext()) {
            tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            tag.setUt(cursor.getString(4));
            tag.setState(cursor.getInt(5));
            tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        return tag;
    }

    public List<Classification> getClassifications() {
        return getClassifications(false);
    }

    public List<Classification> getClassifications(boolean adjustInvalidData) {
        List<Classification> classificationList = new ArrayList<>();
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        Cursor cursor;
        // IDs 0 and -2 are excluded from the user-visible list. Equal idx values fall back to
        // descending ID.
        cursor = dataBase.query("SELECT * FROM \"T_Classification\" WHere ID!=0 and ID!=-2" + " ORDER BY idx, ID DESC");
        while (cursor.moveToNext()) {
            Classification classification = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            classification.setUt(cursor.getString(4));
            classification.setState(cursor.getInt(5));
            classification.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            classification.setType(cursor.getInt(7));
            classificationList.add(classification);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        if (adjustInvalidData) {
            adjustInvalidData(classificationList);
        }
        return classificationList;
    }

    public List<Classification> getNeedUploadClassifications() {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        List<Classification> classificationList = new ArrayList<>();
        // A row needs upload when it is flagged, or its ut is 0 or NULL.
        try (Cursor cursor = dataBase.query("SELECT * FROM \"T_Classification\" WHERE (needUpload=1 OR ut=0 OR ut IS NULL)")) {
            while (cursor.moveToNext()) {
                Classification classification = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                classification.setUt(cursor.getString(4));
                classification.setState(cursor.getInt(5));
                classification.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
                classification.setType(cursor.getInt(7));
                classificationList.add(classification);
            }
        }
        readOpenCount.decrementAndGet();
        return classificationList;
    }

    public List<Tag> getTags() {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        List<Tag> tagList = new ArrayList<>();
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Tags\" ORDER BY idx, ID DESC");
        while (cursor.moveToNext()) {
            Tag tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            tag.setUt(cursor.getString(4));
            tag.setState(cursor.getInt(5));
            tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            tagList.add(tag);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        return tagList;
    }

    public List<Tag> getNeedUploadTags() {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        List<Tag> tagList = new ArrayList<>();
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Tags\" WHERE (needUpload=1 OR ut=0 OR ut IS NULL)");
        while (cursor.moveToNext()) {
            Tag tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            tag.setUt(cursor.getString(4));
            tag.setState(cursor.getInt(5));
            tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            tagList.add(tag);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        return tagList;
    }

    /**
     * Counts, per tag ID, the events shown on list that are not type 4, not finished and pass the
     * overdue rule. An exception is swallowed and yields whatever map was built so far.
     */
    public Map<String, Integer> getTagsNumber() {
        Map<String, Integer> map = new HashMap();
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<String> listIDList = repository.queryTagIDList();
                if (listIDList != null && listIDList.size() > 0) {
                    for (String listID : listIDList) {
                        List<Event> eventList = DBEventHelper.INSTANCE.getEventList(5, "", listID, -1);
                        if (eventList == null) {
                            eventList = new ArrayList<>();
                        }
                        List<Event> eventListShow = new ArrayList<>();
                        for (Event event : eventList) {
                            if (event.getShowOnList() &&
                                    event.getType() != 4 &&
                                    event.getFinishWork() == 0 &&
                                    checkShowOverdue(event)
                            )
                                eventListShow.add(event);
                        }
                        map.put(listID, eventListShow.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return map;
    }

    private boolean checkShowCompleted(Event e, boolean hideCompletedEvent) {
        if (!hideCompletedEvent) return true;
        else {
            return e.getFinishWork() != 1;
        }
    }

    private boolean checkShowOverdue(Event e) {
        // Overdue events count only when the setting allows them. Type 4 events always pass this
        // check.
        if (MmkvUtils.INSTANCE.isShowOverdueEvent()) return true;
        else {
            if (e.getType() == 4) return true;
            else return !e.isTimeOver();
        }
    }

    /**
     * isSetting counts only unfinished events that pass the overdue rule. Otherwise type 4 events
     * are left out, and finished ones are left out only when HIDECOMPLETEDEVENTATVIEW is set.
     */
    public Map<String, Integer> getClassificationsNumber(boolean isSetting) {
        Map<String, Integer> map = new HashMap();
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<String> listIDList = repository.queryClassifyIDList();
                if (listIDList != null && listIDList.size() > 0) {
                    boolean hideCompletedEvent = SharedUtil.getInstance().getBoolean("HIDECOMPLETEDEVENTATVIEW");
                    for (String listID : listIDList) {
                        List<Event> eventList = DBEventHelper.INSTANCE.getEventList(5, listID, "", -1);
                        if (eventList == null) {
                            eventList = new ArrayList<>();
                        }
                        List<Event> eventListShow = new ArrayList<>();
                        for (Event event : eventList) {
                            if (isSetting) {
                                if (event.getShowOnList()
                                        && event.getFinishWork() == 0
                                        && checkShowOverdue(event)
                                )
                                    eventListShow.add(event);
                            } else {
                                if (event.getShowOnList()
                                        && event.getType() != 4
                                        && checkShowCompleted(event, hideCompletedEvent)
                                )
                                    eventListShow.add(event);
                            }
                        }
                        map.put(listID, eventListShow.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return map;
    }
}
