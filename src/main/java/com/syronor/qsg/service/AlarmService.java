/*
 * Keeps every reminder time of the known events in one ascending list, paired index by index with
 * the event it belongs to, and arms a single exact alarm (request code 0) that starts ClockService
 * with flag 1 at the earliest time. Bound clients change the schedule through AlarmBinder: they
 * can replace it, add or remove an event, or arm a separate put-off alarm for one event.
 * ClockService later starts this service with flag 1 or 2. Flag 1 pops the head entry and arms the
 * next one; flag 2 drops the bookkeeping for a spent put-off alarm. remindDates and remindEvents
 * must always be changed together at the same index.
 */
package com.syronor.qsg.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.syronor.qsg.bean.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本服务处理事件的时间提醒，通过Alarm 在指定的时间启动ClockService 提醒用户。
 * 当有多个事件同时提醒或者多时间点提醒的时候只会提醒最近的一个事件。
 * 当事件完成，取消，删除或者轮转日期比今天早的时候，要及时处理取消该事件的提醒
 */
public class AlarmService extends Service {

    public AlarmService() {
    }

    /**
     * Methods run directly on the service's fields; each one keeps remindDates and remindEvents
     * the same length with matching indexes.
     */
    public class AlarmBinder extends Binder {
        /**
         * Replaces the whole schedule. Dates are inserted in ascending order, because startAlarm
         * treats index 0 as the earliest.
         */
        public void setEvents(List<Event> eventList){
            remindDates.clear();
            remindEvents.clear();
            for (Event event : eventList) {
                List<Date> dateList = event.getRemindDate();
                for(Date date:dateList){
                    // The scan walks past every stored time less than or equal to the new one, so
                    // equal times keep insertion order: existing 9:00, 10:00, 10:00 plus a new
                    // 10:00 puts it at index 3.
                    int index = 0;
                    while(index<remindDates.size()&&remindDates.get(index).getTime()<=date.getTime()){
                        index++;
                    }
                    remindDates.add(index,date);
                    remindEvents.add(index,event);
                }
            }
           // Cancels the old head alarm before anything else, because the earliest entry may now
           // belong to a different event.
           stopAlarm();
            //闹钟管理中的列表不为空，设置event和dates
            if(eventList.size()>0&&remindDates.size()>0){
                // Copies the caller's list, so later add and remove calls do not alter it.
                events = new ArrayList<>(eventList);
               startAlarm();
            }else {//事件重复日期比较早，或取消了提醒，删除或完成了事件，提醒列表为空清除
                // Clearing events as well means a later flag-1 start finds nothing and does not
                // re-arm the alarm.
                events.clear();
                remindEvents.clear();
                remindDates.clear();
            }
        }

        /**
         * Each new time is inserted before the first stored time that is strictly later; times
         * equal to or after all stored ones are appended. The alarm is rebuilt only when a new
         * time became the head or the list was empty.
         */
        public void addEvent(Event event){
            List<Date> dates = event.getRemindDate();
            boolean changed = false;
            boolean hasEarly = false ;
            for(Date date_event:dates){
                hasEarly = false;
                //先将事件插入到合适的提醒时间顺序后面
                for(Date date:remindDates){
                    if(date.getTime()>date_event.getTime()){
                        hasEarly = true;
                        int index = remindDates.indexOf(date);
                        remindDates.add(index,date_event);
                        remindEvents.add(index,event);
                        // Example: stored 10:00 and a new 09:00 gives index 0, so the pending
                        // alarm is replaced by the earlier one.
                        if (remindDates.indexOf(date_event)==0){//新的闹钟为列表第一个，需要重启闹钟
                            changed = true;
                        }
                        break;
                    }
                }
                //如果没有更早的，就顺序排在后面
                if(!hasEarly){
                    // An empty list means no alarm is pending, so the first time must arm one.
                    if(remindDates.size()==0){//第一个，必重启
                        changed = true;
                    }
                    remindDates.add(date_event);
                    remindEvents.add(event);
                }
            }
            // The event is recorded even when it has no reminder times, so removeEvent can still
            // find it.
            events.add(event);
            if(changed){//需要重启闹钟
                //关闭已有的闹钟
                stopAlarm();
                //获取最近的提醒时间，并设置闹钟
                if(remindDates.size()>0){
                    startAlarm();
                }

            }
        }


        /**
         * Removes only the first event with this ID from events, but every reminder entry with
         * that ID. The alarm is rebuilt only if the head entry was removed. Put-off alarms for the
         * ID are cancelled even when the ID is not in events.
         */
        public void removeEvent(String eventID){
            boolean changed = false;
            //只考虑同时生效的第一个
            for(int i=0;i<events.size();i++){
                Event event = events.get(i);
                if(eventID.equals(event.getEventID())){
                    events.remove(i);
                    //遍历列表，筛选出要删除的
                    int k = 0;
                    // k advances only when nothing is removed, because a removal shifts the next
                    // entry into position k.
                    while(k<remindEvents.size()) {
                        Event remindEvent = remindEvents.get(k);
                        if (remindEvent.getEventID().equals(eventID)) {
                            remindEvents.remove(k);
                            remindDates.remove(k);
                            // A removal at index 0 means the pending alarm pointed at this event.
                            if(k==0){
                                changed = true;
                            }
                        }else {
                            k++;
                        }
                    }
                    if(changed){
                        //关闭已有的闹钟
                        stopAlarm();
                        //获取最近的提醒时间，并设置闹钟
                        if(remindDates.size()>0){
                            startAlarm();
                        }
                    }
                    break;
                }
            }
            int j = 0;
            // The same shift rule applies; putOffEventId and putOffIntent are parallel lists.
            while(j<putOffEventId.size()){
                if(putOffEventId.get(j).equals(eventID)){
                    putOffEventId.remove(j);
                    putOffIntent.get(j).cancel();
                    putOffIntent.remove(j);
                }else {
                    j++;
                }
            }
        }

        /**
         * Arms an extra alarm for one event at the given epoch time, separate from the head alarm.
         * It carries flag 2, which ClockService hands back so onStartCommand can forget the entry
         * once it has fired.
         */
        public void putOffEvent(Event event,long time){
            Intent i_putOff = new Intent(AlarmService.this,ClockService.class);
            i_putOff.putExtra("event",event);
            i_putOff.putExtra("flag",2);
            PendingIntent putOffPendingIntent;
            // FLAG_IMMUTABLE exists from API 23, hence the split after LOLLIPOP_MR1. The event's own request
            // code keeps the put-off apart from the head alarm (request code 0).
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
                putOffPendingIntent = PendingIntent.getService(AlarmService.this,event.getEventID().hashCode(),i_putOff,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else {
                putOffPendingIntent = PendingIntent.getService(AlarmService.this,event.getEventID().hashCode(),i_putOff,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The time is truncated to a whole minute: 90,500 ms becomes 60,000 ms.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,time/(1000*60)*(1000*60),putOffPendingIntent);
            // The intent is kept so removeEvent can cancel the alarm before it fires.
            putOffEventId.add(event.getEventID());
            putOffIntent.add(putOffPendingIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,time/(1000*60)*(1000*60),putOffPendingIntent);
        }
    }

    /**
     * Cancels only the head alarm; put-off alarms have their own request codes and are not
     * touched. pendingIntent stays null until the first startAlarm.
     */
    private void stopAlarm(){
        if(pendingIntent!=null){
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Precondition: remindDates is non-empty, because get(0) throws otherwise. When the head event
     * is finished, no alarm is armed and pendingIntent keeps its old value.
     */
    private void startAlarm(){
        //获取最近的提醒时间，并设置闹钟
        Date dateCurrent = remindDates.get(0);//获得最早时间
        Intent it = new Intent(AlarmService.this,ClockService.class);
        it.putExtra("flag",1);
        Event event = remindEvents.get(0);
        if(event.getFinishWork()!=0){//完成了事件，则取消提醒，方式当天轮转日期在事件提醒之后而事件完成，
            // 所以event的提醒时间只能排在dateCurrent后面，只需在完成工作的时候判断最早的是否是本日期，否则会把相同事件的其他时间也删除
            return;
        }
        it.putExtra("event",event);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            // A fixed request code of 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent identity
            // and replaces its extras, so each new setExact replaces the previous head alarm.
            pendingIntent = PendingIntent.getService(AlarmService.this,0,it,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getService(AlarmService.this,0,it,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Truncating to the minute makes the alarm fire at second zero of the reminder minute.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP,dateCurrent.getTime()/(1000*60)*(1000*60),pendingIntent);
    }

    private final AlarmBinder binder = new AlarmBinder();
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private List<Event> events = new ArrayList<>();//保存事件
    private List<Event> remindEvents = new ArrayList<>();//与remindDates数组按照顺序对应
    private List<Date> remindDates = new ArrayList<>();//保存全部提醒时间
    /**
     * Event IDs of pending put-off alarms; index i matches putOffIntent index i.
     */
    private List<String> putOffEventId = new ArrayList<>();
    private List<PendingIntent> putOffIntent = new ArrayList<>();


    @Override
    public IBinder onBind(Intent intent) {
       return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder methods depend on alarmManager, so it must be fetched here before any client
        // binds.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a restart after the process was killed, and there is no extra
        // to act on.
        if(intent==null){
            return super.onStartCommand(null, flags, startId);
        }
        int flag = intent.getIntExtra("flag",0);
        // Flag 1 means the head alarm fired, so the head entry is consumed.
        if(flag==1 ){//处理remindevents存在的可能
            if(remindEvents != null && remindEvents.size()>0) {
                //删除已经提醒过的事件，更新为需要提醒的事件和时间
                Event eventRemind = remindEvents.get(0);
                remindEvents.remove(0);
                remindDates.remove(0);
                // The event stays in events while it still has later reminder entries.
                if(!remindEvents.contains(eventRemind)){//提高提醒处理效率，如果已经存在就不用删除
                    events.remove(eventRemind);//删除当前加入的事件
                }

                // stopAlarm is not needed here, because the alarm that just fired is already
                // spent.
                if(events.size()>0&&remindDates.size()>0){//还要提醒后去闹钟
                   startAlarm();
                }
            }
        }else if(flag == 2){
            String eventID = intent.getStringExtra("ID");
            int index = putOffEventId.indexOf(eventID);
            if(index>-1){
                if(putOffIntent.size()>0&&index<putOffIntent.size()){
                    putOffIntent.remove(index);
                }
                if(putOffEventId.size()>0&&index<putOffEventId.size()){
                    putOffEventId.remove(index);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
