/*
 * Shows a full-screen reminder for one event and lets the user ignore it, complete it, snooze it
 * or start a focus session. onCreate reloads the event by ID from the database and fills the
 * title, the importance, repeat and classification icons, and a formatted time label. It binds to
 * AlarmService so the snooze path can reach its binder. RemindLaterDialog reports the chosen delay
 * back as a message with what 0, and the handler then calls binder.putOffEvent. The strongRemind
 * value, read from the event's remind JSON, decides whether StrongService is sent a flag-0 intent
 * when the screen closes.
 */
package com.syronor.qsg.ui.remind;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.StrongService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.tomato.TomatoActivity2;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.bottomdialog.RemindLaterDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindEventActivity extends BaseActivity implements View.OnClickListener {
    private ImageView import_ic, remind_ic, repeat_ic, classify_ic;//事件的重要程度、提醒事件的类型、普通还是重复事件、事件所属分类的小标题
    private Event event;//提醒事件
    /**
     * Second database read of the same event, taken in init; its tomato seconds decide the later
     * button's role, and it is the event handed to TomatoActivity2.
     */
    private Event currentEvent;
    private TextView event_title, event_date_tx,//事件的标题、事件的时间
            remind_late_tx, finish_tx;//稍后提醒文字框、完成事件
    private TextView ignore_tx;//忽略事件

    /**
     * Filled by initDate from the current wall-clock time; initTime compares event years against
     * nYear to decide whether to drop the year.
     */
    private int nYear, nMouth, nDay, nHour, nMinter, nSecond;   //系统的当前时间
    /**
     * The fixed-width pattern lets plain substring offsets pick fields: 0-4 year, 5-7 month, 8-10
     * day, 11-13 hour, 14-16 minute, 17-19 second.
     */
    private SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//任何事件都先转化为该时间格式进行比较------除了初始化系统的当前时间需要用到
    /**
     * Offset in milliseconds (300,000 by default), replaced by the "later" value the dialog sends
     * before snoozing.
     */
    private long dateLater = 5 * 60 * 1000;//默认5分钟后提醒
    /**
     * Null until onServiceConnected runs, because binding completes asynchronously after onCreate.
     */
    public AlarmService.AlarmBinder binder;
    /**
     * Stays 1 when the remind JSON is empty or getInt throws, so those events count as strong
     * reminders.
     */
    private int strongRemind = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parcelled event only supplies the ID; the fresh row from the database carries the
        // current finish state and fields.
        event = getIntent().getParcelableExtra("event");
        event = DBOpenHelper.getInstance(this).getEvent(event.getEventID());
        if (event.getFinishWork() != 0) {
            finish();
        }
        // init must run before initByEvent so the views exist, and initDate before initTime so
        // nYear is set.
        setContentView(R.layout.activity_remind_event);
        init();
        initDate();
        initByEvent();
        initTime();

        Intent service = new Intent();
        service.setClass(this, AlarmService.class);
        // BIND_AUTO_CREATE creates AlarmService if it is not running; the matching unbindService
        // is in onDestroy.
        bindService(service, conn, Service.BIND_AUTO_CREATE);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (AlarmService.AlarmBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    //根据事件信息初始化页面
    @SuppressLint("ResourceAsColor")
    private void initByEvent() {
        event_title.setText(event.getTitle());
        Drawable drawable = null;
        switch (event.getImportantState()) {
            case 0:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.import_1_ic, null);
                break;
            case 1:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.import_2_ic, null);
                break;
            case 2:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.import_3_ic, null);
                break;
            case 3:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.import_4_ic, null);
                break;
        }
        import_ic.setImageDrawable(drawable);
        // An importance value outside 0-3 leaves drawable null, which hides the icon.
        import_ic.setVisibility(drawable == null ? View.GONE : View.VISIBLE);

        // An empty repeat string marks a one-off event, so the repeat icon keeps its layout
        // visibility.
        if (event.getRepeatEvent().length() > 0) {
            repeat_ic.setVisibility(View.VISIBLE);
        }
        if (event.getClassifyID().length() > 0) {
            classify_ic.setVisibility(View.VISIBLE);
            Classification classification = DBOpenHelper.getInstance(this).getClassficationByID(event.getClassifyID());
            // A classification whose ID is "-1" gets the collect-box icon instead; either icon is
            // tinted with the classification's color.
            if (!classification.getID().equals("-1")) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.classification_ic, null);
            } else {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.collectbox_ic, null);
            }
            classify_ic.setImageDrawable(drawable);
            classify_ic.getDrawable().setTint(Color.parseColor(classification.getColor()));
        }

    }

    private Handler handler;

    private void init() {
        // callback is a field initializer, so it is already set when onCreate reaches this line.
        handler = new Handler(callback);
        import_ic = findViewById(R.id.import_ic);
        remind_ic = findViewById(R.id.remind_ic);
        repeat_ic = findViewById(R.id.repeat_ic);
        classify_ic = findViewById(R.id.classify_ic);

        event_title = findViewById(R.id.event_title);

        event_date_tx = findViewById(R.id.event_date_tx);
        remind_late_tx = findViewById(R.id.remind_late_tx);
        finish_tx = findViewById(R.id.finish_tx);
        ignore_tx = findViewById(R.id.ignore_tx);

        ignore_tx.setOnClickListener(this);
        remind_late_tx.setOnClickListener(this);
        finish_tx.setOnClickListener(this);

        // The remind JSON is expected to hold an integer "strongRemind"; 1 means strong mode.
        String messageContent = event.getRemindEvent();
        if (messageContent.length() > 0) {
            try {
                JSONObject remind = new JSONObject(messageContent);
                strongRemind = remind.getInt("strongRemind");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        currentEvent = DBOpenHelper.getInstance(this).getEvent(event.getEventID());
        // A non-strong event with tomato seconds turns the later button into a focus button; if
        // TomatoActivity2 is already in the activity list, the button is hidden so no second focus
        // screen is started from here.
        if (strongRemind != 1 && currentEvent.getTomatoSecond() > 0){
            //不是强提醒模式
            if(AppUtils.hasItemInActivityList(TomatoActivity2.class)){
                remind_late_tx.setVisibility(View.GONE);
            }else {
                remind_late_tx.setText(getString(R.string.start_concentrate));
            }
        }
    }

    //初始化当前时间
    private void initDate() {
        // Formatting with format_all and cutting at its fixed offsets yields each component as an
        // int.
        String current_time = format_all.format(System.currentTimeMillis());
        nYear = Integer.parseInt(current_time.substring(0, 4));
        nMouth = Integer.parseInt(current_time.substring(5, 7));
        nDay = Integer.parseInt(current_time.substring(8, 10));
        nHour = Integer.parseInt(current_time.substring(11, 13));
        nMinter = Integer.parseInt(current_time.substring(14, 16));
        nSecond = Integer.parseInt(current_time.substring(17, 19));
    }

    /**
     * Builds the date label. A single-day timed event reads like the today string plus
     * "09:00-10:30". A multi-day event shows only the start and end dates, joined by "-". The year
     * is kept only when it differs from nYear.
     */
    private void initTime() {
        String eventStart = format_all.format(event.getSafeStartDate());
        String eventEnd = format_all.format(event.getSafeEndDate());
        String eventStartDate = eventStart.substring(0, 10);
        String eventEndDate = eventEnd.substring(0, 10);
        String timeStr = "";
        // Compares only the yyyy-MM-dd parts, so different times on one day still count as the
        // same day.
        if (eventStartDate.equals(eventEndDate)) {
            // judgeDate gives "-1" for any day other than today, tomorrow or the day after. The
            // month-day slice (5,11) or full-date slice (0,11) then keeps its trailing space as a
            // separator.
            if ((timeStr = judgeDate(event.getSafeStartDate())).equals("-1")) {
                if (Integer.parseInt(eventStart.substring(0, 4)) == nYear)
                    timeStr = eventStart.substring(5, 11) + " ";
                else
                    timeStr = eventStart.substring(0, 11) + " ";
            }
            // All-day events show the date alone; identical start and end show one time instead of
            // a range.
            if (!event.getAllDay()) {
                if (eventStart.equals(eventEnd))
                    timeStr += eventStart.substring(11, 16);
                else
                    timeStr += eventStart.substring(11, 16) + "-" + eventEnd.substring(11, 16);
            }
        } else {
            if (Integer.parseInt(eventStart.substring(0, 4)) == nYear)
                timeStr = eventStart.substring(5, 11) + "-";
            else
                timeStr = eventStart.substring(0, 11) + "-";
            if (Integer.parseInt(eventEnd.substring(0, 4)) == nYear)
                timeStr += eventEnd.substring(5, 11);
            else
                timeStr += eventEnd.substring(0, 11);
        }
        event_date_tx.setText(timeStr);
    }


    //判断时间是今天、明天、后天
    //如果是其他天，则返回"-1"
    private String judgeDate(Date date) {
        String timeStr = "-1";
        long currentTime = new Date(System.currentTimeMillis()).getTime();
        // Adds the device zone's offset before integer division by a day (86,400,000 ms), so day
        // boundaries fall at local midnight rather than UTC. The result is a whole-day difference:
        // for example, an event one hour from now but past that midnight gives 1. Past days give
        // negative values and keep "-1".
        TimeZone timeZone = TimeZone.getDefault();
        long cnt = (date.getTime() + timeZone.getOffset(date.getTime())) / (24 * 60 * 60 * 1000) - (currentTime + timeZone.getOffset(currentTime)) / (24 * 60 * 60 * 1000);
        switch ((int) cnt) {
            case 0:
                timeStr = MyApp.myApplication.getString(R.string.today) + " ";
                break;
            case 1:
                timeStr = MyApp.myApplication.getString(R.string.tomorrow) + " ";
                break;
            case 2:
                timeStr = MyApp.myApplication.getString(R.string.tomorrow2) + " ";
                break;

        }
        return timeStr;
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate.
        unbindService(conn);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ignore_tx:
                //关闭提醒
                if(strongRemind == 1){
                    Intent stop = new Intent(this, StrongService.class);
                    stop.putExtra("flag", 0);
                    startService(stop);
                }
                finish();
                break;
            case R.id.remind_late_tx:
                //开始专注或者稍后提醒
                if(strongRemind != 1 && currentEvent.getTomatoSecond() > 0){
                    //不是强提醒模式并且有设置番茄钟，就直接开启一个内置的专注模式
                    Intent tomato = new Intent(this, TomatoActivity2.class);
                    tomato.putExtra("fromTomatoEvent", true);
                    tomato.putExtra("event", currentEvent);
                    startActivity(tomato);
                    UMEvents.INSTANCE.addPageTomatoEnter(3);
                    UMEvents.INSTANCE.pomodoro(1, 3, event.getTitle());
                    finish();
                }else {
                    // The dialog gets this activity's handler and reports the chosen delay through
                    // it.
                    RemindLaterDialog remindLaterDialog = new RemindLaterDialog(this, R.style.BottomSheetDialog, handler);
                    remindLaterDialog.show();
                }
                break;
            case R.id.finish_tx:
                // The finished flag is set on the object before finishEvent writes it to the
                // database.
                event.setFinishWork(1);
                UMEvents.INSTANCE.finishEvent(8);
                DBOpenHelper.getInstance(this).finishEvent(event, true);
                if (strongRemind == 1) {
                    Intent stop = new Intent(this, StrongService.class);
                    stop.putExtra("flag", 0);
                    startService(stop);
                }
                // The static view model is null when MainActivity has not created it; otherwise
                // the refresh flag makes the main screen reload.
                if (MainActivity.baseViewModel != null) {
                    MainActivity.baseViewModel.getRefresh().setValue(true);
                }
                UMEvents.INSTANCE.dealWithEvent(1, 8);
                finish();
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the snooze handler, gets the slide-out-to-bottom exit
        // animation.
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom);
    }

    //保证无法通过按back键进入别的页面
    @Override
    public void onBackPressed() {
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    // The new reminder time is now plus the offset: with the default 300,000 ms,
                    // the event fires again five minutes later.
                    dateLater = data.getLong("later");
                    binder.putOffEvent(event, System.currentTimeMillis() + dateLater);
                    if(strongRemind == 1){
                        Intent stop = new Intent(RemindEventActivity.this, StrongService.class);
                        stop.putExtra("flag", 0);
                        startService(stop);
                    }
                    RemindEventActivity.this.finish();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; here that does
            // nothing.
            return false;
        }
    };
}
