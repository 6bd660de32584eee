/*
 * Runs the launch screen. It drops a repeated launcher start, applies a pending logout, then runs
 * one-time data migrations on an IO thread before moving to the next screen. Each migration is
 * guarded by an MMKV flag. Some flags are cleared before their work and some only after it, which
 * decides whether a failed step is retried on the next launch. Any exception in the background
 * task is logged and ends the remaining steps, and onSuccess still runs because doInBackground
 * returns normally. After 300 ms the activity opens MainActivity or LaunchPagerActivity2,
 * depending on the stored PRIVACYPROTECTION flag, and finishes itself.
 */
package com.syronor.qsg.ui.launchPager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.ui.FileDeleteUtils;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipConfig;

import java.util.Iterator;
import java.util.List;

public class LaunchPagerActivity extends BaseActivity {
    private ImageView ivBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断当前Activity是否为Task中的根Activity，即第一个Activity。如果不是，就不能启动程序了。因为在功能上，这里是程序启动页面，为了功能的完整性，就要对其他异常情况进行处理，当出现异常时，就不能正常启动程序
        if (!isTaskRoot() && getIntent() != null) {
            String action = getIntent().getAction();
            //判断当前Activity的intent带有Category值为Intent.CATEGORY_LAUNCHER并且Action为Intent.ACTION_MAIN
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_launch_pager);
        ivBg = findViewById(R.id.iv_bg);
        // Tablets get a separate background drawable, and other devices keep the layout's default.
        if (DensityUtil.isTablet(MyApp.myApplication)) {
            ivBg.setImageResource(R.drawable.launch_bg_pad);
        }

        // A pending logout is applied once. User data is cleared only if a user uid is stored, and
        // the flag is reset either way.
        if (MmkvUtils.INSTANCE.isLoginOutOfNew()) {
            if (!SharedUtil.getInstance(this).getString("USERUID").isEmpty()) {
                UserManager.clearUserData(true);
            }
            MmkvUtils.INSTANCE.setLoginOutOfNew(false);
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    // The first-run flag is cleared only after the category cleanup finishes, so
                    // an exception leaves it set and the cleanup is tried again next launch. With
                    // a database, the cleanup runs inside runInTransaction; otherwise it runs
                    // directly.
                    if (MmkvUtils.INSTANCE.isFirstApp()) {
                        DialogHelper.INSTANCE.showLoading(LaunchPagerActivity.this);
                        QsgDatabase appDatabase = Utils.getDatabase();
                        if (appDatabase != null) {
                            appDatabase.runInTransaction(() -> {
                                DBOpenHelper.getInstance(LaunchPagerActivity.this).oldToNewDeleteCat();
                                return true;
                            });
                        } else {
                            DBOpenHelper.getInstance(LaunchPagerActivity.this).oldToNewDeleteCat();
                        }
                        MmkvUtils.INSTANCE.setFirstApp(false);
                    }
                    FileDeleteUtils.checkVoiceDelete();
                    // Unlike the first-run flag, this flag and the next one are cleared before
                    // their work, so a failing update is not retried on a later launch.
                    if (MmkvUtils.INSTANCE.isUpdateTableEventSyn()) {
                        MmkvUtils.INSTANCE.setUpdateTableEventSyn(false);
                        DBOpenHelper.getInstance(LaunchPagerActivity.this).updateEventSynTable();
                    }

                    if (MmkvUtils.INSTANCE.getCheckEventByFinishTs()) {
                        MmkvUtils.INSTANCE.setCheckEventByFinishTs(false);
                        DBOpenHelper.getInstance(LaunchPagerActivity.this).checkEventByFinishTs();
                    }

                    //首次启动时记录当前时间
                    if (MmkvUtils.INSTANCE.getVersion215time() <= 0) {
                        MmkvUtils.INSTANCE.setVersion215time(TimeUtils.getNowMills() / 1000);
                    }

                    //首次启动时记录当前时间，非会员恢复默认语音设置
                    if (MmkvUtils.INSTANCE.getVersion230time() <= 0) {
                        // Non-VIP users get the voice index reset to 0 and the reminder setting to
                        // 2, only once, when this time is first recorded. VIP users keep their
                        // settings.
                        if (!VipConfig.isVip()) {
                            SharedUtil.getInstance().put("TOMATOVOICEINDEX", 0);//更新到默认语音
                            SharedUtil.getInstance().put("REMINDVOICE", 2);//更新到默认提示开启
                        }
                        MmkvUtils.INSTANCE.setVersion230time(TimeUtils.getNowMills() / 1000);
                    }

                    // 排程背景色迁移，将老数据存入新数据
                    //日历色排程背景色迁移
                    if (!MmkvUtils.INSTANCE.getCompleteEventBgColorMigrate()) {
                        if (Utils.getRepository() != null) {
                            List<Event> eventList = Utils.getRepository().queryAllEvent();
                            if (eventList != null && eventList.size() > 0) {
                                for (Event event : eventList) {
                                    if (StringUtils.isEmpty(event.getBgColor())) {
                                        //空字符串时
                                        String bgColor = Store.INSTANCE.getCalendarBgColorFromLaunch(event);
                                        DBOpenHelper.getInstance().updateEventBgColor(event.getEventID(), bgColor);
                                    }
                                }
                                MmkvUtils.INSTANCE.setCompleteEventBgColorMigrate(true);
                            }
                        }
                    }

                    // 子任务迁移，将老数据存入新数据
                    //如果没有tag，遍历每条排程
                    if (!MmkvUtils.INSTANCE.getEventSubtaskUpgradeTag()) {
                        if (Utils.getRepository() != null) {
                            List<Event> eventList = Utils.getRepository().queryAllEvent();
                            if (eventList != null && eventList.size() > 0) {
                                for (Event event : eventList) {
                                    //如果不是空的，并且是老数据
                                    if (!StringUtils.isEmpty(event.getSubtasks()) && !event.getSubtasks().contains("subtaskId")) {
                                        //如果是重复排程
                                        if (!StringUtils.isEmpty(event.getRepeatEvent())) {
                                            // 生成，最新的子任务列表
                                            List<Subtask> subtaskList = Subtask.getSubtaskOld(event.getSubtasks());
                                            // 保证数据中subTaskId唯一,主像id，子像id唯一
                                            for (int i = 0; i < subtaskList.size(); i++) {
                                                Subtask subtask = subtaskList.get(i);
                                                subtask.subtaskId = (System.currentTimeMillis() + i) + "";
                                            }
                                            // 查询eventSynList
                                            List<EventSyn> eventSynList = DBOpenHelper.getInstance().getEventSynListById(event.getEventID());
                                            // The last two flags passed to upgradeEventSubtask
                                            // differ by branch. They are false, false here because
                                            // each sync row is rewritten below, and true, true in
                                            // the branch without rows.
                                            if (eventSynList != null && eventSynList.size() > 0) {
                                                // 更新主像，eventSyn不更新
                                                DBOpenHelper.getInstance().upgradeEventSubtask(event.getEventID(), subtaskList, event.getUt(), 0, false, false);
                                                // Unmatched IDs continue counting from the number of
                                                // main subtasks. With three main subtasks, the first
                                                // unmatched one gets the current milliseconds plus
                                                // 3.
                                                int newIdCount = subtaskList.size();
                                                for (int i = 0; i < eventSynList.size(); i++) {
                                                    EventSyn eventSyn = eventSynList.get(i);
                                                    if (eventSyn != null && eventSyn.getNotesDataList() != null && eventSyn.getNotesDataList().size() > 0) {
                                                        // 遍历子象，更新子象，eventSyn要更新
                                                        for (EventSyn.NotesData notesData : eventSyn.getNotesDataList()) {
                                                            List<Subtask> subTasks = notesData.subtasks;
                                                            for (Subtask subtask : subTasks) {
                                                                // A matched subtask takes the main event's ID, so
                                                                // the same subtask shares one ID across days. An
                                                                // unmatched one gets the current milliseconds plus a
                                                                // count that starts after the main event's subtasks,
                                                                // so it differs from every other ID of the event.
                                                                Subtask mainSubtask = matchSubtask(subtask, subtaskList);
                                                                if (null != mainSubtask) {
                                                                    subtask.subtaskId = mainSubtask.subtaskId;
                                                                } else {
                                                                    // 未匹配到时生成新的subtaskId
                                                                    subtask.subtaskId = (System.currentTimeMillis() + newIdCount++) + "";
                                                                }
                                                            }
                                                        }
                                                        // The row is saved with its new IDs first; then each
                                                        // day's subtasks are written for that day. The day
                                                        // string must parse as an integer, or
                                                        // NumberFormatException ends the migration through
                                                        // the outer catch.
                                                        DBOpenHelper.getInstance().setEventSyn(eventSyn);
                                                        for (EventSyn.NotesData notesData : eventSyn.getNotesDataList()) {
                                                            int dday = Integer.parseInt(notesData.day);
                                                            DBOpenHelper.getInstance().upgradeRepeatEventSubtask(event.getEventID(), notesData.subtasks, eventSyn.getUt(), dday, true, false);
                                                        }

                                                    }
                                                }
                                            } else {
                                                // 更新主像，eventSyn更新
                                                DBOpenHelper.getInstance().upgradeEventSubtask(event.getEventID(), subtaskList, event.getUt(), 0, true, true);
                                            }
                                        } else {
                                            // 生成，最新的子任务列表
                                            List<Subtask> subtaskList = Subtask.getSubtaskOld(event.getSubtasks());
                                            // 保证数据中subTaskId唯一,主像id，子像id唯一
                                            for (int i = 0; i < subtaskList.size(); i++) {
                                                Subtask subtask = subtaskList.get(i);
                                                subtask.subtaskId = (System.currentTimeMillis() + i) + "";
                                            }
                                            // 更新主像，eventSyn更新
                                            DBOpenHelper.getInstance().upgradeEventSubtask(event.getEventID(), subtaskList, event.getUt(), 0, true, true);
                                        }

                                    }
                                }
                            }
                            MmkvUtils.INSTANCE.setEventSubtaskUpgradeTag(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // disLoading is called on every launch, including those where no loading dialog
                // was shown because it was not the first run.
                DialogHelper.INSTANCE.disLoading();
                Handler handler = new Handler(Looper.getMainLooper());
                // The delayed task runs on the main looper, so the activity start and finish
                // happen on the UI thread. The analytics call is made just before the start.
                handler.postDelayed(() -> {
                    Intent intent = new Intent();
                    if (SharedUtil.getInstance(LaunchPagerActivity.this).getBoolean("PRIVACYPROTECTION")) {
                        intent.setClass(LaunchPagerActivity.this, MainActivity.class);
                    } else {
                        intent.setClass(LaunchPagerActivity.this, LaunchPagerActivity2.class);
                    }
                    UMEvents.INSTANCE.activityApp(1);
                    startActivity(intent);
                    finish();
                }, 300);

            }
        });

    }

    /**
     * Two subtasks match when taskName followed by startDate gives the same string; "Read" and "5"
     * give "Read5". The first match in list order is returned, or null when none matches.
     */
    private Subtask matchSubtask(Subtask subtask, List<Subtask> subtaskList) {
        Subtask subtaskTemp = null;
        for (Subtask sub : subtaskList) {
            if ((subtask.taskName + subtask.startDate).equals(sub.taskName + sub.startDate)) {
                return sub;
            }
        }
        return subtaskTemp;
    }

    @Override
    public void finish() {
        super.finish();

    }

}
