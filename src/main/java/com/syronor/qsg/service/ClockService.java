/*
 * Handles an alarm that starts it with an event and a flag. Finished or over-day events are
 * ignored. For the rest, it reads strongRemind from the event's JSON remind string (default 1) and
 * then either starts StrongService or plays the reminder sound chosen in preferences. If the app
 * is in the background, it starts BgRemindRecordService and posts a notification built from a
 * custom layout; otherwise it sends a local broadcast. Last, it hands the event ID and the
 * incoming flag to AlarmService so the schedule can advance, then stops itself. The event field is
 * shared by the notification helpers for the current start.
 */
package com.syronor.qsg.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.constant.ActionConstant;
import com.syronor.qsg.constant.RemindVoicesConstant;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**处理事件时间提醒
 * 由AlarmService 设置的闹钟启动本服务，进行强提醒或播放提醒音。
 * 应用在前台时发送本地广播，在后台时将事件提醒消息
 * 发送到notification 提醒用户
 */
public class ClockService extends Service {

    /**
     * Set on every start and read by createNotificationChannel, initByEvent and initTime.
     */
    private Event event;
    /**
     * The fixed-width pattern is what every substring offset here depends on: year at 0-4,
     * month-day at 5-10, a space at 10, and HH:mm at 11-16.
     */
    private SimpleDateFormat format_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These are filled by initDate from the current local time.
     */
    private int nSecond;
    private int nMinter;
    private int nHour;
    private int nDay;
    private int nMouth;
    private int nYear;

    public ClockService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Event received = null;
        if (intent != null) {
            received = intent.getParcelableExtra("event");
        }
        event = received;
        // An ignored start does not report back to AlarmService, so its schedule is not advanced
        // from here.
        if(received == null||received.getFinishWork()!=0||received.isTimeOverDay()){
            return super.onStartCommand(intent, flags, startId);
        }
        initDate();
        String eventStr = null;
        if(event!=null){
             eventStr = event.getRemindEvent();
        }
        // The default stays 1 when the remind string is empty or JSON parsing fails, including a
        // missing strongRemind key, so the strong reminder is used.
        int nStrongRemind = 1;
        if(eventStr!=null&&eventStr.length()>0){
            try {
                JSONObject jsorRemindEvent = new JSONObject(eventStr);
                nStrongRemind = jsorRemindEvent.getInt("strongRemind");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The sound list follows the map's value iteration order, and the stored REMINDVOICE index
        // (default 2) picks an entry from it.
        String[] voiceNameList = RemindVoicesConstant.INSTANCE.getRemindvoicesMap().values().toArray(new String[0]);
        String voiceName = voiceNameList[SharedUtil.getInstance(getApplicationContext()).getInt("REMINDVOICE",2)];
        if(nStrongRemind == 1 ){
            Intent it = new Intent(this, StrongService.class);
            it.putExtra("flag",1);
            startService(it);
        }else {
            // The sound is looked up as a raw resource by name. MediaPlayer.create returns null
            // when it cannot prepare, hence the check.
            MediaPlayer myMediaPlayer = MediaPlayer.create(getApplicationContext(), getApplicationContext().getResources().getIdentifier(voiceName, "raw", getPackageName()));
            if(myMediaPlayer!=null){
                // No reference to the player is kept, so it is released when playback completes.
                myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                myMediaPlayer.start();
            }
        }
        if (isBackground(getApplicationContext())){//后台
            Intent i = new Intent(ClockService.this,BgRemindRecordService.class);
            i.putExtra("event",event);
            startService(i);
            createNotificationChannel();
        }else {
            Intent i = new Intent(ActionConstant.EVENT_LOCAL_REMIND);
            i.putExtra("event",event);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
        }

        // The incoming flag is forwarded (default 1): 1 makes AlarmService pop its head entry, and
        // 2 makes it forget the put-off entry for this ID.
        Intent it = new Intent(ClockService.this,AlarmService.class);
        it.putExtra("ID",event.getEventID());
        it.putExtra("flag",intent.getIntExtra("flag",1));
        startService(it);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On API 26 and later, it creates the high-importance qsg_remind channel before posting. Then
     * it builds a notification that opens MainActivity with the event.
     */
    private void createNotificationChannel() {
        String channelId = "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "qsg_remind";
            CharSequence channelName = getString(R.string.qsg_remind);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }
        Intent openMain = new Intent(this, MainActivity.class);
        openMain.putExtra("notificationEvent", event);


        // The last six characters of the event ID are parsed as an int, so an ID ending in 123456
        // gives 123456. This value is both the request code and the notification id, so each event
        // keeps its own notification and tap target. The ID must end in six digits, or parseInt
        // throws.
        int id = Integer.parseInt(event.getEventID().substring(event.getEventID().length() - 6));
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            pendingIntent = PendingIntent.getActivity(ClockService.this, id, openMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(ClockService.this, id, openMain, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The custom layout is filled by initByEvent (icons and title) and initTime (date text).
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_remind);
        initByEvent(remoteViews);
        initTime(remoteViews);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.qsg_logo)
                .setContentIntent(pendingIntent)//点击跳转
                .setContentTitle(getString(R.string.app_name))
                .setAutoCancel(true)
                .setContent(remoteViews);
        Notification notification = builder.build();
        notificationManager.notify(id, notification);
    }

    /**
     * Importance states 0 to 3 each pick their own icon; any other value leaves the icon as the
     * layout defines it.
     */
    private void initByEvent(RemoteViews remoteViews) {
        remoteViews.setTextViewText(R.id.event_title,event.getTitle());
        //飞常重要，较重要，重要，一般
        int state = event.getImportantState();
        switch (state){
            case 0:{
                remoteViews.setViewVisibility(R.id.import_ic,View.VISIBLE);
                remoteViews.setImageViewResource(R.id.import_ic,R.drawable.import_1_ic);
                break;
            }
            case 1:{
                remoteViews.setViewVisibility(R.id.import_ic,View.VISIBLE);
                remoteViews.setImageViewResource(R.id.import_ic,R.drawable.import_2_ic);
                break;
            }
            case 2:{
                remoteViews.setViewVisibility(R.id.import_ic,View.VISIBLE);
                remoteViews.setImageViewResource(R.id.import_ic,R.drawable.import_3_ic);
                break;
            }
            case 3:{
                remoteViews.setViewVisibility(R.id.import_ic,View.VISIBLE);
                remoteViews.setImageViewResource(R.id.import_ic,R.drawable.import_4_ic);
                break;
            }
            default:
                break;
        }

        if (Event.isRepeatEvent(event)) {
            remoteViews.setViewVisibility(R.id.repeat_ic, View.VISIBLE);
        }
        String classifyID = event.getClassifyID();
        // A non-empty classify ID shows the icon. Classification ID -1 gets the collect-box
        // drawable, and any other gets the classification drawable. Both are tinted with the
        // classification's colour string, which Color.parseColor must be able to read.
        if(classifyID.length()>0){
            remoteViews.setViewVisibility(R.id.classify_ic,View.VISIBLE);
            Classification classification = DBOpenHelper.getInstance(getApplicationContext()).getClassficationByID(classifyID);
            if(!classification.getID().equals("-1")){
                remoteViews.setImageViewResource(R.id.classify_ic,R.drawable.classification_ic);
            }else {
                remoteViews.setImageViewResource(R.id.classify_ic,R.drawable.collectbox_ic);
            }
            remoteViews.setInt(R.id.classify_ic, "setColorFilter", Color.parseColor(classification.getColor()));
        }
        if(event.getTomatoSecond()>0){//有番茄钟时间
            remoteViews.setViewVisibility(R.id.notificationRemind_ivTomato,View.VISIBLE);
        }
    }

    /**
     * Builds the date line. On a single day it shows a relative word, or else the date (without
     * the year when it matches the current one), plus HH:mm or HH:mm-HH:mm for timed events.
     * Multi-day events show start date, a dash, and end date, with no times.
     */
    private void initTime(RemoteViews remoteViews) {
        String startTime = format_all.format(event.getStartDate());
        String endTime = format_all.format(event.getEndDate());
        String timeText = "";
        // The first ten characters are yyyy-MM-dd, so this compares calendar days.
        if(startTime.substring(0, 10).equals(endTime.substring(0,10))){//同一天
            timeText = judgeDate(event.getStartDate());
            // -1 is judgeDate's value for any day other than today, tomorrow or the day after.
            if(timeText.equals("-1")){//显示明确的数据
                if( Integer.parseInt(startTime.substring(0,4)) == nYear){//同一年只显示具体日期
                    timeText = startTime.substring(5,5+6)+" ";
                }else {
                    timeText = startTime.substring(0,0+11)+" ";//不同一年
                }
            }
            if(!event.getAllDay()){//非全天事件
              // Example: a timed event from 09:00 to 10:30 today gives the today word followed by
              // 09:00-10:30; equal start and end give just 09:00.
              if(startTime.equals(endTime)){
                  timeText = timeText+startTime.substring(11,11+5);
              }else {
                  timeText = timeText+startTime.substring(11,11+5)+"-"+endTime.substring(11,11+5);
              }
            }
        }else {//startTime 跟 endTime 不在同一天
            if(Integer.parseInt(startTime.substring(0,4)) == nYear){//同一年只显示具体日期
                timeText = startTime.substring(5,5+6)+"-";
            }else {
                timeText = startTime.substring(0,0+11)+"-";//不同一年
            }
            if(Integer.parseInt(endTime.substring(0,4)) == nYear){//同一年只显示具体日期
                timeText = timeText+endTime.substring(5,5+6);
            }else {
                timeText = timeText+endTime.substring(0,0+11);//不同一年
            }

        }
        remoteViews.setTextViewText(R.id.event_date_tx, timeText);
    }

    //初始化全局时间变量
    private void initDate() {
        // The offsets follow format_all: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16,
        // second 17-19.
        String timenow = format_all.format(System.currentTimeMillis());
        nYear = Integer.parseInt(timenow.substring(0, 4));
        nMouth = Integer.parseInt(timenow.substring(5, 5 + 2));
        nDay = Integer.parseInt(timenow.substring(5 + 3, 5 + 3 + 2));
        nHour = Integer.parseInt(timenow.substring(5 + 6, 5 + 6 + 2));
        nMinter = Integer.parseInt(timenow.substring(5 + 9, 5 + 9 + 2));
        nSecond = Integer.parseInt(timenow.substring(5 + 12, 5 + 12 + 2));
    }

    /**
     * Returns the localized word plus a space for a difference of 0, 1 or 2 local days. Past dates
     * and later ones give the string -1.
     */
    private String judgeDate(Date date) {//判断是今天、明天还是后天
        int betweendays;
        Date datenow = new Date(System.currentTimeMillis());
        // Adding the device zone's offset before dividing by 86,400,000 ms counts local calendar
        // days instead of UTC ones. Example: 23:00 and 01:00 the next local day give 1.
        TimeZone timeZone = TimeZone.getDefault();
        betweendays = (int) ((date.getTime() + timeZone.getOffset(date.getTime())) / (1000 * 60 * 60 * 24) - (datenow.getTime() + timeZone.getOffset(datenow.getTime())) / (1000 * 60 * 60 * 24));
        switch (betweendays) {
            case 0:
                return MyApp.myApplication.getString(R.string.today) + " ";
            case 1:
                return MyApp.myApplication.getString(R.string.tomorrow) + " ";
            case 2:
                return MyApp.myApplication.getString(R.string.tomorrow2) + " ";
            default:
                break;
        }
        return "-1";
    }


    /**
     * Defaults to true, and also returns true when the process list is null or empty. Only the
     * entry named after the package counts: foreground or visible importance gives false, any
     * other importance gives true. If several entries match, the last one decides.
     */
    public static boolean isBackground(Context context) {//判断是否在后台

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        boolean iForR = true;
        if (appProcesses != null && appProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        iForR = true;
                    } else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        iForR = false;
                    } else {
                        iForR = true;
                    }
                }
            }
        }
        return iForR;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
