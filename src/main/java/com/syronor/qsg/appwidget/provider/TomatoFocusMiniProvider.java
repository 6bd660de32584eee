/*
 * Renders the small tomato-focus home-screen widget from the timer values cached in MmkvUtils, and
 * keeps a stored list of widget ids so that a broadcast carrying the custom action can redraw all
 * of them. For each id, onUpdate picks an event through getEvent and works out the focused time,
 * the remaining rest time and a state in mState. It then lets getTimeContent and getTomatoRemind
 * read that state for the texts, and one set*ShowAndClick method wire the buttons. Button taps
 * only send a target state and a previous state to TomatoAppwidgetHelperActivity; nothing here
 * changes the timer itself. While focusing or resting, a live Chronometer and
 * TimerForegroundService carry the clock; otherwise a static time string is shown and the service
 * is asked to stop.
 */
package com.syronor.qsg.appwidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.appwidget.tomato.TimerForegroundService;
import com.syronor.qsg.appwidget.tomato.TomatoAppwidgetHelperActivity;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.tomato.TomatoAppWidgetSkinManager;
import com.syronor.qsg.ui.tomato.TomatoFragment;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registered as an AppWidgetProvider, so the system calls onUpdate, onDeleted and onEnabled, and
 * every broadcast routed to it passes through onReceive.
 */
public class TomatoFocusMiniProvider extends AppWidgetProvider {

    /**
     * Key under which DBOpenHelper stores this widget's ids and its AppWidgetStyle; the add,
     * delete, fetch and style lookups all use this same key.
     */
    private static final String APPWIDGET_TOMATO_FOCUS_MINI = "APPWIDGET_TOMATO_FOCUS_MINI";
    /**
     * Custom broadcast action that onReceive answers with a full redraw; it is also set as the
     * action of every click intent built here.
     */
    private static final String APPWIDGET_ACTION_TOMATO_FOCUS_MINI = "appwidget.tomatofocus.mini";
    /**
     * Event id of the fallback event that getEvent loads or creates when neither the open fragment
     * nor the cached countdown yields an event.
     */
    private static final String BASE_EVENT_ID = "-100";

    //番茄钟状态
    private static final int STATE_INIT = 0;
    /**
     * Only INIT, START, PAUSE, MATURE and MATURE_RELAX are ever assigned to mState in this class;
     * EXIT, MATURE_EXIT and MATURE_RELAX_SKIP only travel as the "state" extra of button intents.
     */
    private static final int STATE_START = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_MATURE = 3;
    private static final int STATE_MATURE_RELAX = 4;
    private static final int STATE_EXIT = 5;
    private static final int STATE_MATURE_EXIT = 6;
    private static final int STATE_MATURE_RELAX_SKIP = 7;

    /**
     * Written once per widget id inside onUpdate's loop and then read by getTimeContent and
     * getTomatoRemind, so it must be set before those calls for the same id.
     */
    private int mState = STATE_INIT;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and
        // onEnabled; the check below only adds handling for the custom action.
        super.onReceive(context, intent);
        //判断接收到的状态是不是本应用内
        if(APPWIDGET_ACTION_TOMATO_FOCUS_MINI.equals(intent.getAction())) {
            //接收状态的所有的微件
            int[] appWidgetIds = DBOpenHelper.getInstance(context).getAppWidgetId(APPWIDGET_TOMATO_FOCUS_MINI);
            // Null or empty means no widget of this kind is stored, so there is nothing to redraw.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                //调用APPWidget初始化方法
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Keeps the stored id list in step with the placed widgets; without this, onReceive would
        // still pass a deleted id to onUpdate.
        for (int appWidgetId : appWidgetIds) {
            //应用微件删除后从微件列表中移除
            DBOpenHelper.getInstance(context).deleteAppWidgetId(APPWIDGET_TOMATO_FOCUS_MINI,appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this widget is placed and only records an analytics
        // event with this label.
        UMEvents.INSTANCE.addAppWidgetMounted("微件-番茄专注-小");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id is rebuilt completely; the time values are recomputed from the cache on each
        // pass of the loop.
        for (int appWidgetId : appWidgetIds) {
            //将更新的微件添加到微件列表中
            DBOpenHelper.getInstance(context).addAppWidgetId(APPWIDGET_TOMATO_FOCUS_MINI, appWidgetId);

            //根据缓存的计时信息计算已专注时长、剩余休息时长以及当前状态
            Event event = getEvent();
            // Both stay 0 when no countdown is active; the INIT text does not use them.
            long timeSpan = 0;
            long timeRestSpan = 0;
            if (MmkvUtils.INSTANCE.getTomatoTimingCountdown()) {
                // Wall-clock time since the countdown started, before any pauses are taken out.
                timeSpan = TimeUtils.getNowMills() - MmkvUtils.INSTANCE.getTomatoTimingCountdownTime();
                if (MmkvUtils.INSTANCE.getTomatoTimingPauseTimeTotal() > 0 || MmkvUtils.INSTANCE.getTomatoTimingPauseTime() > 0) {
                    long pausePlayTime = TimeUtils.getNowMills() - MmkvUtils.INSTANCE.getTomatoTimingPauseTime();
                    // Example: started at 0, now 600000, earlier pauses totalling 60000, paused
                    // again since 500000. Then pausePlayTime is 100000, and timeSpan becomes
                    // 600000 - (100000 + 60000) = 440000. When not currently paused, only the
                    // finished pause total is subtracted.
                    timeSpan -= MmkvUtils.INSTANCE.getTomatoTimingPauseTime() > 0 ? (pausePlayTime + MmkvUtils.INSTANCE.getTomatoTimingPauseTimeTotal()) : MmkvUtils.INSTANCE.getTomatoTimingPauseTimeTotal();
                }
                // Model 1 counts up and has no end, so it only ever yields START or PAUSE. Any
                // other model is a countdown compared against the event's length.
                if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 1) {
                    if (MmkvUtils.INSTANCE.getTomatoTimingPauseTime() > 0) {
                        mState = STATE_PAUSE;
                    } else {
                        mState = STATE_START;
                    }
                } else {
                    // Example: a 25-minute event gives a total of 1500000 ms. Once the focused
                    // time reaches that total the timer has matured, and a non-zero cached rest
                    // start time marks that the rest has begun.
                    if (timeSpan >= getEventSecondTotal(event)) {
                        if (MmkvUtils.INSTANCE.getTomatoTimingRestTime() > 0) {
                            mState = STATE_MATURE_RELAX;
                        } else {
                            mState = STATE_MATURE;
                        }
                    } else {
                        if (MmkvUtils.INSTANCE.getTomatoTimingPauseTime() > 0) {
                            mState = STATE_PAUSE;
                        } else {
                            mState = STATE_START;
                        }
                    }
                }
                // Remaining rest is the rest length minus the time since rest started. Example: a
                // 300000 ms rest begun 120000 ms ago leaves 180000. Past the end the value goes
                // negative, which formatMill2String shows as 00:00. Without a rest start, the full
                // rest length is kept.
                if (MmkvUtils.INSTANCE.getTomatoTimingRestTime() > 0) {
                    timeRestSpan = TimeUtils.getNowMills() - MmkvUtils.INSTANCE.getTomatoTimingRestTime();
                    timeRestSpan = getTomatoRestTime(event) - timeRestSpan;
                } else {
                    timeRestSpan = getTomatoRestTime(event);
                }
            } else {
                // No active countdown, so the cached pause and rest values are not consulted.
                mState = STATE_INIT;
            }

            // A fresh RemoteViews is built for each id and pushed whole by updateAppWidget at the
            // end of the loop.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_tomato_focus_mini);
            //清理容器中的组件，后续重新渲染
            remoteViews.removeAllViews(R.id.rl_view_flipper_skin_fourth_frame_container);
            remoteViews.removeAllViews(R.id.view_flipper_indicator_container);
            //获取APPWIDGET_TOMATO_FOCUS_MINI的缓存，包括背景、颜色等
            AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle(APPWIDGET_TOMATO_FOCUS_MINI);

            //处理文字颜色
            int topColor = 0xFFFF9880;
            // Both colors start from the same default. A style whose textColor begins with "skin"
            // gets separate top and bottom colors from the skin manager; any other value is parsed
            // as one color used for both.
            int bottomColor = 0xFFFF9880;
            if (appWidgetStyle != null) {
                if (appWidgetStyle.textColor.startsWith("skin")) {
                    topColor = TomatoAppWidgetSkinManager.INSTANCE.getTopTextColor(appWidgetStyle.textColor);
                    bottomColor = TomatoAppWidgetSkinManager.INSTANCE.getBottomTextColor(appWidgetStyle.textColor);
                } else {
                    topColor = ViewUtilsKt.toColor(appWidgetStyle.textColor);
                    bottomColor = topColor;
                }
            }
            // The top color goes to the status hint and is also passed to the button setup for
            // icon tinting; the bottom color covers the title, the static time and the
            // chronometer.
            remoteViews.setTextColor(R.id.tv_tomato_remind, topColor);
            remoteViews.setTextColor(R.id.tv_event_name, bottomColor);
            remoteViews.setTextColor(R.id.tv_focus_time, bottomColor);
            remoteViews.setTextColor(R.id.chronometer_focus_time, bottomColor);
            //设置事件标题、状态提示以及显示的时间
            remoteViews.setTextViewText(R.id.tv_event_name, event.getTitle());
            remoteViews.setTextViewText(R.id.tv_tomato_remind, getTomatoRemind());
            // mState must already hold this id's state, since both text helpers read it.
            remoteViews.setTextViewText(R.id.tv_focus_time, getTimeContent(event, timeSpan, timeRestSpan));
            //获取番茄钟应用微件当前皮肤设置的样式
            int type = TomatoAppWidgetSkinManager.INSTANCE.getCurrentSkinType();
            //根据当前状态设置按钮再点击后的转场效果
            switch (mState) {
                case STATE_INIT:
                    setNoStartShowAndClick(context, type, remoteViews, topColor, event);
                    break;
                case STATE_START:
                    setStartShowAndClick(context, type, remoteViews, topColor, event);
                    break;
                case STATE_PAUSE:
                    setPauseShowAndClick(context, type, remoteViews, topColor, event);
                    break;
                case STATE_MATURE:
                    setMatureShowAndClick(context, type, remoteViews, topColor, event);
                    break;
                case STATE_MATURE_RELAX:
                    setRelaxShowAndClick(context, type, remoteViews, topColor, event);
                    break;
                default:
                    setNoStartShowAndClick(context, type, remoteViews, topColor, event);
                    break;
            }
            //计时中或休息中时显示计时器和动态指示器
            if (mState == STATE_START || mState == STATE_MATURE_RELAX) {
                //隐藏中间数字，显示计时器
                remoteViews.setViewVisibility(R.id.tv_focus_time, View.GONE);
                // Live states hand the ticking to a Chronometer, so the widget keeps counting
                // between updates without being redrawn.
                remoteViews.setViewVisibility(R.id.chronometer_focus_time, View.VISIBLE);
                if (mState == STATE_START) {
                    if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                        // Countdown: base = now + remaining, so the chronometer shows the time
                        // left. Example: total 1500000 and focused 440000 give base
                        // elapsedRealtime() + 1060000, which reads 17:40 and counts down.
                        remoteViews.setChronometer(R.id.chronometer_focus_time, SystemClock.elapsedRealtime() + (getEventSecondTotal(event) - timeSpan), null, true);
                        // setChronometerCountDown exists only from API 24, so older devices skip
                        // the direction flag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            remoteViews.setChronometerCountDown(R.id.chronometer_focus_time, true);
                        }
                    } else {
                        // Count-up: base = now - focused time, so the chronometer starts at the
                        // time already focused and rises from there.
                        remoteViews.setChronometer(R.id.chronometer_focus_time, SystemClock.elapsedRealtime() - timeSpan, null, true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            remoteViews.setChronometerCountDown(R.id.chronometer_focus_time, false);
                        }
                    }
                    //同步计时到前台服务
                    TimerForegroundService.updateTime(getEventSecondTotal(event), timeSpan, event, mState);
                }
                if (mState == STATE_MATURE_RELAX) {
                    // The rest countdown uses the same base rule, applied to the remaining rest
                    // computed above.
                    remoteViews.setChronometer(R.id.chronometer_focus_time, SystemClock.elapsedRealtime() + timeRestSpan, null, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        remoteViews.setChronometerCountDown(R.id.chronometer_focus_time, true);
                    }
                    //同步休息计时到前台服务
                    TimerForegroundService.updateRelaxTime(getTomatoRestTime(event), timeRestSpan, event, mState);
                }
                // Started in both live states, after the service has been given its values through
                // the static updateTime or updateRelaxTime call.
                ContextCompat.startForegroundService(context, new Intent(context, TimerForegroundService.class));
                // The static tomato indicator is hidden while an animated indicator layout is
                // added for the skin.
                remoteViews.setViewVisibility(R.id.iv_tomato_indicator, View.GONE);
                //显示指示器类型
                if (type == 1) {
                    showViewFlipperByPos(context, 1, remoteViews);
                } else if (type == 2) {
                    showViewFlipperByPos(context, 2, remoteViews);
                } else if (type == 3) {
                    showViewFlipperByPos(context, 3, remoteViews);
                } else if (type == 4) {
                    showViewFlipperByPos(context, 4, remoteViews);
                } else if (type == 5) {
                    showViewFlipperByPos(context, 5, remoteViews);
                } else if (type == 6) {
                    showViewFlipperByPos(context, 6, remoteViews);
                } else if (type == 7) {
                    showViewFlipperByPos(context, 7, remoteViews);
                } else {
                    // Skin types 1 to 7 each pick the indicator layout with the same number; any
                    // other type falls back to the first layout.
                    showViewFlipperByPos(context, 1, remoteViews);
                }
            } else {
                //显示中间数字，隐藏计时器
                remoteViews.setViewVisibility(R.id.tv_focus_time, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.chronometer_focus_time, View.GONE);
                // Position 0 matches no case in showViewFlipperByPos, so the indicator container
                // stays empty after the clear at the top of the loop.
                showViewFlipperByPos(context, 0, remoteViews);
                //显示中间番茄钟的正常样式指示器
                remoteViews.setViewVisibility(R.id.iv_tomato_indicator, View.VISIBLE);
                // The skin's indicator resource is decoded into a Bitmap rather than set by
                // resource id.
                remoteViews.setImageViewBitmap(R.id.iv_tomato_indicator, changeResToBitmap(context, TomatoAppWidgetSkinManager.INSTANCE.getIndicatorBySkinType(type)));
                //停止计时前台服务
                if (!TimerForegroundService.mIsDead) {
                    // A stop is requested only when the service's mIsDead flag is false.
                    context.stopService(new Intent(context, TimerForegroundService.class));
                }
            }
            //非初始状态隐藏底部蒙层，第四皮肤添加对应状态的边框
            if (mState != STATE_INIT) {
                // Skin type 4 gets a frame layout that matches the state; PAUSE and MATURE get
                // frames here too, although they show no chronometer.
                if (type == 4) {
                    RemoteViews frameRemoteView = null;
                    if (mState == STATE_START) {
                        frameRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_view_flipper_skin_fourth_frame_start);
                    } else if (mState == STATE_PAUSE) {
                        frameRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_view_flipper_skin_fourth_frame_pause);
                    } else if (mState == STATE_MATURE) {
                        frameRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_view_flipper_skin_fourth_frame_mature);
                    } else if (mState == STATE_MATURE_RELAX) {
                        frameRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_view_flipper_skin_fourth_frame_relax);
                    }
                    if (frameRemoteView != null) {
                        remoteViews.addView(R.id.rl_view_flipper_skin_fourth_frame_container, frameRemoteView);
                    }
                }
                // Every non-initial state hides the bottom mask, whatever the skin.
                remoteViews.setViewVisibility(R.id.iv_tomato_bottom_mask, View.GONE);
            } else {
                if (type == 4) {
                    remoteViews.setViewVisibility(R.id.iv_tomato_bottom_mask, View.VISIBLE);
                    // In the initial state only skin type 4 shows the mask, using a fixed frame
                    // image.
                    remoteViews.setImageViewBitmap(R.id.iv_tomato_bottom_mask, changeResToBitmap(context, R.drawable.img_tomato_focus_mini_skin_fourth_frame1));
                } else {
                    remoteViews.setViewVisibility(R.id.iv_tomato_bottom_mask, View.GONE);
                }
            }
            //处理微件下半小波涛的UI皮肤
            remoteViews.setImageViewBitmap(R.id.iv_tomato_bottom_img, changeResToBitmap(context, TomatoAppWidgetSkinManager.INSTANCE.getBottomImgBySkinType(type)));
            //处理微件背景
            remoteViews.setImageViewBitmap(R.id.bgPicture, getBackgroundBitmap(context, appWidgetStyle));

            //点击微件打开APP
            Intent intent = new Intent(context, MainActivity.class);
            // The data URI is built before the action and extras are added, so it encodes the
            // target component only.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            intent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
            // These extras tell MainActivity that the launch came from the widget and which event
            // the widget was showing.
            intent.putExtra("fromAppWidget", true);
            intent.putExtra("event", event);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23, so it is added only there. FLAG_UPDATE_CURRENT
            // makes an existing matching PendingIntent take the new extras, so the event passed
            // stays current. The request code is 3 on newer devices and 0 below API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The widget's root view opens the app; the operator buttons get their own click
            // intents in the set*ShowAndClick methods.
            remoteViews.setOnClickPendingIntent(R.id.parent, pendingIntent);

            // Pushes the complete view set for this id, replacing what the host showed before.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    //根据当前状态获取显示的时间文案
    private String getTimeContent(Event event, long timeSpan, long timeRestSpan) {
        // Model 0 counts down and model 1 counts up. Example for model 0: INIT with a 25-minute
        // event shows 25:00, and START or PAUSE with 440000 ms focused shows 17:40. Model 1 shows
        // 00:00 at INIT and 07:20 at that same point.
        if (mState == STATE_INIT) {
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                return formatMill2String(getEventSecondTotal(event));
            } else {
                return "00:00";
            }
        } else if (mState == STATE_START) {
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                return formatMill2String(getEventSecondTotal(event) - timeSpan);
            } else {
                return formatMill2String(timeSpan);
            }
        } else if (mState == STATE_PAUSE) {
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                return formatMill2String(getEventSecondTotal(event) - timeSpan);
            } else {
                return formatMill2String(timeSpan);
            }
        } else if (mState == STATE_MATURE) {
            // A matured timer shows the full rest length it offers next; both branches return the
            // same value.
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                return formatMill2String(getTomatoRestTime(event));
            } else {
                return formatMill2String(getTomatoRestTime(event));
            }
        } else if (mState == STATE_MATURE_RELAX) {
            // During rest the remaining rest time is shown, clamped at zero by formatMill2String.
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                return formatMill2String(timeRestSpan);
            } else {
                return formatMill2String(timeRestSpan);
            }
        } else {
            // Any other state value gets the same text as INIT.
            if (MmkvUtils.INSTANCE.getTomatoTimingModel() == 0) {
                return formatMill2String(getEventSecondTotal(event));
            } else {
                return "00:00";
            }
        }
    }


    //获取番茄休息时长（毫秒）
    private long getTomatoRestTime(Event event) {
        // The base rest length is read in seconds, defaulting to 5 * 60 = 300.
        long time = SharedUtil.getInstance().getInt("TOMATORESTTIME", 5 * 60);
        // A per-event override wins when the map holds a non-null entry for this event's id;
        // events without an id keep the base value.
        if (event != null && !StringUtils.isEmpty(event.getEventID())) {
            Map<String, Integer> map = MmkvUtils.INSTANCE.getTomatoRestTimeByEventID();
            if (map != null && map.containsKey(event.getEventID()) && map.get(event.getEventID()) != null) {
                time = map.get(event.getEventID());
            }
        }
        // Converts seconds to milliseconds: 300 becomes 300000.
        return time * 1000;
    }

    //毫秒转化为0:00:00后面拼接的格式
    private String formatMill2String(long l) {
        // Negative input, such as a rest time that has run out, is shown as 00:00.
        if (l < 0) {
            l = 0;
        }
        // Hours are split off first, then minutes and seconds are taken from the remainder.
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, printed as 1:02:05. 1500000
        // ms prints as 25:00, because the hour part is left out when it is zero.
        long hours = TimeUnit.MILLISECONDS.toHours(l);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(l - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(l - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        return (hours > 0 ? hours + ":" : "") + String.format("%02d:", minutes) + String.format("%02d", seconds);
    }

    /**
     * Rest state: only the second button shows, as a skip-rest control, sending target
     * STATE_MATURE_RELAX_SKIP with previous STATE_MATURE_RELAX.
     */
    private void setRelaxShowAndClick(Context context, int type, RemoteViews remoteViews, int topColor, Event event) {
        remoteViews.setViewVisibility(R.id.iv_operator_btn_first, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_operator_btn_second, View.VISIBLE);
        // Skin type 4 icons are drawn in their own colors; every other skin tints the icon with
        // the top text color. The same rule holds in each set*ShowAndClick method.
        if (type == 4) {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getSkipRelaxIconBySkinType(type)));
        } else {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getSkipRelaxIconBySkinType(type), topColor));
        }
        // The helper intent carries the target state, the state it comes from and the event;
        // acting on them is left to TomatoAppwidgetHelperActivity.
        Intent intent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        intent.putExtra("state", STATE_MATURE_RELAX_SKIP);
        intent.putExtra("previousState", STATE_MATURE_RELAX);
        intent.putExtra("event", event);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is also used by the first-button intents of the other states. Because
            // those intents share component, action and data, FLAG_UPDATE_CURRENT makes the latest
            // build overwrite the extras of that one PendingIntent.
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_second, pendingIntent);
    }

    /**
     * Matured state: the first button starts the rest (target STATE_MATURE_RELAX) and the second
     * ends the session (target STATE_MATURE_EXIT); both report STATE_MATURE as the previous state.
     */
    private void setMatureShowAndClick(Context context, int type, RemoteViews remoteViews, int topColor, Event event) {
        remoteViews.setViewVisibility(R.id.iv_operator_btn_first, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.iv_operator_btn_second, View.VISIBLE);
        if (type == 4) {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_first, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getRelaxIconBySkinType(type)));
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second,changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getExitIconBySkinType(type)));
        } else {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_first,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getRelaxIconBySkinType(type), topColor));
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getExitIconBySkinType(type), topColor));
        }
        Intent intent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        intent.putExtra("state", STATE_MATURE_RELAX);
        intent.putExtra("previousState", STATE_MATURE);
        intent.putExtra("event", event);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_first, pendingIntent);
        // The exit intent uses request code 2, so it stays a separate PendingIntent from the one
        // on the first button.
        Intent exitIntent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        exitIntent.setData(Uri.parse(exitIntent.toUri(Intent.URI_INTENT_SCHEME)));
        exitIntent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        exitIntent.putExtra("state", STATE_MATURE_EXIT);
        exitIntent.putExtra("previousState", STATE_MATURE);
        exitIntent.putExtra("event", event);
        PendingIntent exitPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            exitPendingIntent = PendingIntent.getActivity(context, 2, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            exitPendingIntent = PendingIntent.getActivity(context, 2, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_second, exitPendingIntent);
    }

    /**
     * Paused state: the first button resumes (target STATE_START) and the second exits (target
     * STATE_EXIT), both with previous state STATE_PAUSE.
     */
    private void setPauseShowAndClick(Context context, int type, RemoteViews remoteViews, int topColor, Event event) {
        remoteViews.setViewVisibility(R.id.iv_operator_btn_first, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.iv_operator_btn_second, View.VISIBLE);
        if (type == 4) {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_first, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getPlayIconBySkinType(type)));
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getStopIconBySkinType(type)));
        } else {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_first,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getPlayIconBySkinType(type), topColor));
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getStopIconBySkinType(type), topColor));
        }
        Intent intent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        intent.putExtra("state", STATE_START);
        intent.putExtra("previousState", STATE_PAUSE);
        intent.putExtra("event", event);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_first, pendingIntent);
        Intent exitIntent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        exitIntent.setData(Uri.parse(exitIntent.toUri(Intent.URI_INTENT_SCHEME)));
        exitIntent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        exitIntent.putExtra("state", STATE_EXIT);
        exitIntent.putExtra("previousState", STATE_PAUSE);
        exitIntent.putExtra("event", event);
        PendingIntent exitPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            exitPendingIntent = PendingIntent.getActivity(context, 2, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            exitPendingIntent = PendingIntent.getActivity(context, 2, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_second, exitPendingIntent);
    }

    /**
     * Running state: the first button pauses (target STATE_PAUSE) and the second exits (target
     * STATE_EXIT), both with previous state STATE_START.
     */
    private void setStartShowAndClick(Context context, int type, RemoteViews remoteViews, int topColor, Event event) {
        remoteViews.setViewVisibility(R.id.iv_operator_btn_first, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.iv_operator_btn_second, View.VISIBLE);
        if (type == 4) {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_first, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getPauseIconBySkinType(type)));
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getStopIconBySkinType(type)));
        } else {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_first,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getPauseIconBySkinType(type), topColor));
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getStopIconBySkinType(type), topColor));
        }
        Intent pauseIntent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        pauseIntent.setData(Uri.parse(pauseIntent.toUri(Intent.URI_INTENT_SCHEME)));
        pauseIntent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        pauseIntent.putExtra("state", STATE_PAUSE);
        pauseIntent.putExtra("previousState", STATE_START);
        pauseIntent.putExtra("event", event);
        PendingIntent pausePendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pausePendingIntent = PendingIntent.getActivity(context, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pausePendingIntent = PendingIntent.getActivity(context, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_first, pausePendingIntent);
        Intent exitIntent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        exitIntent.setData(Uri.parse(exitIntent.toUri(Intent.URI_INTENT_SCHEME)));
        exitIntent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        exitIntent.putExtra("state", STATE_EXIT);
        exitIntent.putExtra("previousState", STATE_START);
        exitIntent.putExtra("event", event);
        PendingIntent exitPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            exitPendingIntent = PendingIntent.getActivity(context, 2, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            exitPendingIntent = PendingIntent.getActivity(context, 2, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_second, exitPendingIntent);
    }

    /**
     * Initial state: a single visible button starts focusing, sending target STATE_START from
     * STATE_INIT. It uses request code 0, unlike the skip button of the rest state, which uses 1.
     */
    private void setNoStartShowAndClick(Context context, int type, RemoteViews remoteViews, int topColor, Event event) {
        remoteViews.setViewVisibility(R.id.iv_operator_btn_first, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_operator_btn_second, View.VISIBLE);
        if (type == 4) {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second, changeResToBitmap(context,
                    TomatoAppWidgetSkinManager.INSTANCE.getPlayIconBySkinType(type)));
        } else {
            remoteViews.setImageViewBitmap(R.id.iv_operator_btn_second,
                    tintDrawableAndConvertToBitmap(context,
                            TomatoAppWidgetSkinManager.INSTANCE.getPlayIconBySkinType(type), topColor));
        }
        Intent intent = new Intent(context, TomatoAppwidgetHelperActivity.class);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.setAction(APPWIDGET_ACTION_TOMATO_FOCUS_MINI);
        intent.putExtra("state", STATE_START);
        intent.putExtra("previousState", STATE_INIT);
        intent.putExtra("event", event);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_operator_btn_second, pendingIntent);
    }

    /**
     * Status hint shown above the time, chosen from mState; INIT and any unlisted value give an
     * empty string.
     */
    private String getTomatoRemind() {
        String title;
        switch (mState) {
            case STATE_INIT:
                title = "";
                break;
            case STATE_START:
                title = MyApp.myApplication.getString(R.string.timing);
                break;
            case STATE_PAUSE:
                title = MyApp.myApplication.getString(R.string.msg_tomato_appwidget_paused);
                break;
            case STATE_MATURE:
                title = MyApp.myApplication.getString(R.string.finished);
                break;
            case STATE_MATURE_RELAX:
                title = MyApp.myApplication.getString(R.string.msg_tomato_relaxing);
                break;
            default:
                title = "";
        }
        return title;
    }

    /**
     * Returns milliseconds: the event's tomatoSecond value is multiplied by 60000, so 25 gives
     * 1500000. A null event uses 25.
     */
    private long getEventSecondTotal(Event event) {
        int time = 25;
        if (event != null) {
            time = event.getTomatoSecond();
        }
        return 60 * time * 1000L;
    }

    /**
     * Never returns null: each fallback step runs only if the steps before it found nothing, and
     * the last step creates and stores an event.
     */
    private Event getEvent() {
        Event global = null;
        //两种方法获取全局事件，其一如果详情页面存在，可以直接获取
        if (MainActivity.mainActivity != null) {
            if (TomatoFragment.Companion.getGlobalEvent() != null) {
                global = TomatoFragment.Companion.getGlobalEvent();
            }
        }

        //如果获取不到，则从缓存中取对应的TomatoEventID
        if (global == null) {
            String eventId = MmkvUtils.INSTANCE.getTomatoTimingCountdownEvent();
            if (!StringUtils.isEmpty(eventId)) {
                // The cached id is used only while a countdown is flagged active, so an id left
                // behind after the timer ends is ignored.
                if (MmkvUtils.INSTANCE.getTomatoTimingCountdown()) {
                    //本地缓存的只有事件id来自数据库查询
                    global = Utils.getRepository().queryOneEventByEventId(eventId);
                }
            }
        }
        //如果还是null，则查询缓存的默认TomatoEventID对应的事件是否存在，不存在则默认创建对应事件
        if (global == null) {
            // Looks up the fixed fallback id. On first use the event is created with 25 as its
            // tomatoSecond and saved through addEvent, so later calls find it in the repository.
            global = Utils.getRepository().queryOneEventByEventId(BASE_EVENT_ID);
            if (global == null) {
                global = new Event();
                global.setEventID(BASE_EVENT_ID);
                global.setTitle(MyApp.myApplication.getString(R.string.msg_tomato_focus_simple));
                global.setType(2);
                global.setTomatoSecond(25);
                global.setStartDate(new Date());
                global.setEndDate(new Date());
                global.setPeriod(false);
                global.setAllDay(true);
                global.setRepeatEvent("");
                global.setRemindEvent("");
                Utils.getRepository().addEvent(global, true);
            }
        }
        return global;
    }

    //显示指示器类型
    private void showViewFlipperByPos(Context context, int pos, RemoteViews remoteViews) {
        // Positions 1 to 7 map to one indicator layout each; any other position, such as 0, adds
        // nothing.
        RemoteViews indicatorRemoteView = null;
        switch (pos) {
            case 1:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_first);
                break;
            case 2:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_second);
                break;
            case 3:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_third);
                break;
            case 4:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_fourth);
                break;
            case 5:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_fifth);
                break;
            case 6:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_sixth);
                break;
            case 7:
                indicatorRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_flipper_indicator_seven);
                break;
        }
        if (indicatorRemoteView != null) {
            // Added into the container that onUpdate cleared before calling this.
            remoteViews.addView(R.id.view_flipper_indicator_container, indicatorRemoteView);
        }
    }

    //根据颜色给图标着色并转为Bitmap
    public static Bitmap tintDrawableAndConvertToBitmap(Context context, int drawableResId, int color) {
        // mutate() gives this drawable its own state, so the color filter does not alter other
        // users of the same resource. SRC_IN keeps the icon's alpha and replaces its color with
        // the given one.
        Drawable drawable = context.getResources().getDrawable(drawableResId).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // The size comes from the intrinsic size, else the current bounds, else 1x1, because
        // Bitmap.createBitmap rejects zero or negative sizes. A drawable with no size therefore
        // yields a single pixel.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = drawable.getBounds().width();
            height = drawable.getBounds().height();
        }
        if (width <= 0 || height <= 0) {
            width = 1;
            height = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole bitmap so that the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //将资源图片解码为Bitmap
    private Bitmap changeResToBitmap(Context context, int drawable) {
        // Decodes the resource as it is, without the color filter that
        // tintDrawableAndConvertToBitmap applies.
        return BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    //手动渲染xml，处理背景图片
    private Bitmap getBackgroundBitmap(Context context,
                                       AppWidgetStyle appWidgetStyle) {
        // Inflates a plain layout, styles its ImageView from the stored style, then renders the
        // view into the Bitmap that onUpdate sets as the widget background.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.appwidget_tomato_focus_mini_bg, null);
        ImageView bgImage = view.findViewById(R.id.image);

        if (appWidgetStyle != null) {
            // Background forms are checked in this order: a '#' color; a name containing
            // "widgetsmallbackimage", resolved as a mipmap resource of this package; "skin5" or
            // "skin6" as skin drawables; other "skin" values as skin colors; and anything else
            // decoded as Base64 image data. A failed decode leaves the image empty.
            String bg = appWidgetStyle.background;
            if (!bg.isEmpty()) {
                if (bg.charAt(0) == '#') {
                    bgImage.setBackgroundColor(ViewUtilsKt.toColor(bg));
                } else if (bg.contains("widgetsmallbackimage")) {
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                            context.getResources().getIdentifier(appWidgetStyle.background,
                                    "mipmap", context.getPackageName()), null);
                    bgImage.setImageDrawable(drawable);
                } else if (bg.startsWith("skin")) {
                    if (bg.equals("skin5") || bg.equals("skin6")) {
                        Drawable drawable = TomatoAppWidgetSkinManager.INSTANCE.getBgDrawable(bg);
                        bgImage.setImageDrawable(drawable);
                    } else {
                        int color = TomatoAppWidgetSkinManager.INSTANCE.getBgColor(bg);
                        bgImage.setBackgroundColor(color);
                    }
                } else {
                    Bitmap bitmap = AppWidgetUtilsKt.getBase64ToBitmap(appWidgetStyle.background);
                    if (bitmap != null) {
                        bgImage.setImageBitmap(bitmap);
                    }
                }
            } else {
                // An empty string and a missing style both use the same fixed fallback color.
                bgImage.setBackgroundColor(0xFFFFF5F5);
            }
            // bgAlpha is a percentage, so 80 becomes alpha 0.8f. It applies to every background
            // form, but not when no style is stored.
            bgImage.setAlpha(appWidgetStyle.bgAlpha*1.0f/100);
        } else {
            bgImage.setBackgroundColor(0xFFFFF5F5);
        }
        // The view is laid out and measured at 155 dp square before rendering;
        // loadBitmapFromViewNoColor then receives the height and 14 dp.
        int width = DensityUtil.dip2px(155);
        int height = DensityUtil.dip2px(155);
        view.layout(0, 0, width, height);
        view.measure(width, height);
        return AppWidgetUtilsKt.loadBitmapFromViewNoColor(height, DensityUtil.dip2px(14), view);
    }

}
