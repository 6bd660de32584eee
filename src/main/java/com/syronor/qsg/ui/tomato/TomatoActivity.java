/*
 * Runs a focus ("tomato") timer for the event passed in the launching intent, in countdown or
 * count-up mode, followed by an optional rest countdown. Two Runnables reposted once a second on
 * one Handler drive the clocks. When a countdown completes, the timing tick posts message 32,
 * whose callback adds the session to the event's totals and then starts rest or asks what to do
 * next. changeState derives all visibility, images, animations and the looping voice from a state
 * number (0 ready, 1 timing, 2 paused, 3 session finished, 4 resting). The start time, mode and
 * running flag are persisted in MmkvUtils, so restoreTomato can recompute elapsed seconds from the
 * wall clock after a restart or a return from background. Saving writes a record and totals to the
 * local database, updates a consecutive-day streak, uploads totals for a signed-in user and
 * broadcasts an event-change intent.
 */
package com.syronor.qsg.ui.tomato;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.bean.TomatoTotal;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.NotificationUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.widget.CircleProgressView;
import com.syronor.qsg.widget.bottomdialog.TomatoRecordBottomDialog;
import com.syronor.qsg.widget.bottomdialog.TomatoSettingBottomDialog;
import com.syronor.qsg.widget.bottomdialog.TomatoVoiceChoiceBottomDialog;
import com.syronor.qsg.widget.dialog.TomatoEndDialog;
import com.syronor.qsg.widget.dialog.TomatoOverDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every clickable view itself through onClick; init attaches the listeners.
 */
public class TomatoActivity extends BaseActivity implements View.OnClickListener {

    private TextView skip_rest_btn;
    private CircleProgressView timingView;
    private Group tomatoModelGroup;
    private AppCompatTextView tomatoModel1;
    private AppCompatTextView tomatoModel2;
    private TextView tomatoSmallTitle;
    private TextView eventTitle;
    private TextView startConcentration;
    private TextView concentrationRecord;
    private TextView tomatoTime;
    private TextView tomatoState;
    private TextView continueTimingBtn;
    private TextView endTimingBtn;
    private TextView stopTimingBtn;
    private TextView remindStartTomato;
    private TextView tomatoTimeTx;
    private TextView timing_stop_tx;
    private ConstraintLayout video_layout;
    private LinearLayout voiceLinear;
    private LinearLayout timingLinear;
    private ImageView voiceState;
    private TextView voiceStateTx;
    private ImageView tomatoGuideIcon;
    private ImageView tomatoCloseIc;
    private ImageView tomatoSettingIcon;
    private ImageView tomatoSmallIcon;
    private ImageView tomatoCircle;
    private ImageView tomatoBg;
    private ImageView video_close_ic;
    private VideoView videoView;
    /**
     * Event being timed, read from the intent's "event" extra. onCreate zeroes its tomato times
     * and seconds, so they accumulate only this screen's sessions before they are saved.
     */
    private Event event;
    /**
     * Created in init with callback, so init must run before anything posts to it.
     */
    private Handler handler;
    /**
     * Raw resource names of the looping voices. Entry i plays for saved voice index i+1, because
     * index 0 means mute.
     */
    private String voices[];
    /**
     * Display names indexed directly by the saved voice index, loaded on first use in initVoice.
     */
    private String voiceNames[];
    //开始时间
    private int eventSecond;
    //当前时间
    private int currentSecond;
    //正向计时总数
    private int positiveSecond = 0;
    //休息时间总数
    private int rest;
    //当前休眠时间
    private int currentRest;
    /**
     * Screen state read by changeState, onClick, onBackPressed and endTiming: 0 ready, 1 timing, 2
     * paused, 3 session finished, 4 resting.
     */
    private int state = 0;
    //模式  0 倒计时  1 正计时
    private int tomatoModel = 0;
    //休息总时间
    private int restTotal;

    /**
     * Looping voice played while timing. It is released before a new one is created and again in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Record built by the last saveRecord. updateTomato reads it for the upload, so saveRecord
     * must run before updateTomato.
     */
    private TomatoRecord lastRecord;
    //是否切换至后台
    private boolean isBackground = false;
    /**
     * Kept so onDestroy can unregister it.
     */
    private Utils.OnAppStatusChangedListener statusChangedListener = null;
    //是否延迟启动休息计时
    private boolean isStartRest = false;

    /**
     * One-second tick for the focus timer. Both counters move on every tick whatever the mode, so
     * either value is current if the mode is read later. A countdown ends when currentSecond
     * reaches 0, and count-up only stops by user action. Example: a 25-minute event starts at
     * currentSecond 1500 and ends on the 1500th tick.
     */
    private Runnable timingRun = new Runnable() {
        @Override
        public void run() {
            currentSecond--;
            positiveSecond++;
            initTime();
            // Countdown completion: stop ticking, clear the persisted running flag, post message
            // 32 to account for the session, then play the reminder and notify if the app is in
            // background.
            if (tomatoModel == 0 && currentSecond <= 0) {
                handler.removeCallbacks(timingRun);
                isSuccess(true);
                handler.sendEmptyMessage(32);
                playEndVoice();
                if (isBackground) {
                    NotificationUtils notifyUtil = new NotificationUtils();
                    notifyUtil.tomatoNotification(TomatoActivity.this, false, -1);
                }
            } else {
                // Repost first so the next tick is scheduled. isSuccess(false) keeps the running
                // flag persisted and stores a start time only when none is stored.
                handler.postDelayed(timingRun, 1000);
                isSuccess(false);
                // In background, a notification carrying the elapsed seconds goes out every 1800
                // seconds, at 30, 60, 90 minutes and so on.
                if (positiveSecond % (30 * 60) == 0 && isBackground) {
                    NotificationUtils notifyUtil = new NotificationUtils();
                    notifyUtil.tomatoNotification(TomatoActivity.this, false, positiveSecond);
                }

            }
        }
    };
    /**
     * Counts rest up to restTotal, showing the remaining time and the share done. Example:
     * restTotal 300 and currentRest 60 give progress 20 and the label "4:00".
     */
    private Runnable restingRun = new Runnable() {
        @Override
        public void run() {
            currentRest++;
            timingView.setProgress((float) currentRest * 100 / (float) restTotal);
            initTime(restTotal - currentRest);
            // When rest is over, restOver returns to the ready screen and the reminder sound
            // plays.
            if (currentRest >= restTotal) {
                handler.removeCallbacks(restingRun);
                restOver();
                playEndVoice();
                if (isBackground) {
                    NotificationUtils notifyUtil = new NotificationUtils();
                    notifyUtil.tomatoNotification(TomatoActivity.this, true, -1);
                }
            } else {
                handler.postDelayed(restingRun, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.addActivity(getClass());
        setContentView(R.layout.activity_tomato);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        event = getIntent().getParcelableExtra("event");
        Log.d("TAGG", "onCreate: " + event.getStartDate());
        // Session totals start from zero, so the amounts saved later cover only what this screen
        // timed.
        event.setTomatoTotalTimes(0);
        event.setTomatoTotalSeconds(0);
        // Order matters: init creates the handler and finds the views, initEvent needs the views
        // and sets eventSecond, and restoreTomato needs both.
        init();
        initEvent();
        initVoice();
        restoreTomato();
        // On return to foreground, the running clock is re-synced from the persisted start time,
        // and any rest that openTomatoOver deferred while in background is started.
        statusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                if (isBackground) {
                    restoreTomato();
                    isBackground = false;
                }

                if (isStartRest) {
                    isStartRest = false;
                    handler.postDelayed(restingRun, 1000);
                }
            }

            @Override
            public void onBackground(Activity activity) {
                isBackground = true;
            }
        };
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(statusChangedListener);
    }

    /**
     * 恢复倒计时
     */
    private void restoreTomato() {
        // Acts only when a running session was persisted. The mode buttons are hidden because a
        // running session keeps the persisted mode.
        if (MmkvUtils.INSTANCE.getTomatoTimingCountdown()) {
            tomatoModelGroup.setVisibility(View.GONE);
            tomatoModel = MmkvUtils.INSTANCE.getTomatoTimingModel();
            long diff = MmkvUtils.INSTANCE.getTomatoTimingCountdownTime();
            // Elapsed whole seconds since the persisted start. Example: a start 90,000 ms ago
            // gives second 90, and a 25-minute event then gives current 1410.
            int second = (int) (TimeUtils.getNowMills() - diff) / 1000;
            int current = event.getTomatoSecond() * 60 - second;
            currentSecond = current;
            positiveSecond = second;
            if (tomatoModel == 0) {
                if (current > 0) {
                    initTime(current);
                    // Removing before posting keeps a single tick chain, even when this runs while
                    // the timer is already ticking.
                    handler.removeCallbacks(timingRun);
                    handler.postDelayed(timingRun, 1000);
                    // changeState only does entry work when state was not already 1, so a repeated
                    // call does not restart the voice.
                    changeState(1);
                } else {
                    // The countdown ran out while away: clamp it to 0 and let message 32 finish
                    // the session.
                    currentSecond = 0;
                    handler.sendEmptyMessage(32);
                }
                // Clears the persisted running flag. In the running branch, the next tick sets it
                // again.
                isSuccess(true);
            } else {
                initTime(second);
                handler.removeCallbacks(timingRun);
                handler.postDelayed(timingRun, 1000);
                changeState(1);
            }

        }

    }

    /**
     * Creates the handler, binds the views, routes their clicks to onClick and loads the raw voice
     * names.
     */
    private void init() {
        handler = new Handler(callback);
        skip_rest_btn = findViewById(R.id.skip_rest_btn);
        video_close_ic = findViewById(R.id.video_close_ic);
        video_layout = findViewById(R.id.video_layout);
        videoView = findViewById(R.id.videoView);
        tomatoCircle = findViewById(R.id.imageView30);
        tomatoBg = findViewById(R.id.imageView29);
        tomatoSmallTitle = findViewById(R.id.textView37);
        tomatoGuideIcon = findViewById(R.id.tomato_guide_ic);
        tomatoCloseIc = findViewById(R.id.tomato_close_ic);
        tomatoSettingIcon = findViewById(R.id.tomato_setting_ic);
        timingView = findViewById(R.id.circleProgressView);
        eventTitle = findViewById(R.id.textView38);
        startConcentration = findViewById(R.id.textView43);
        concentrationRecord = findViewById(R.id.textView42);
        tomatoTime = findViewById(R.id.textView39);
        tomatoState = findViewById(R.id.textView40);
        voiceLinear = findViewById(R.id.linearLayout8);
        voiceState = findViewById(R.id.voice_state_ic);
        voiceStateTx = findViewById(R.id.voice_state_tx);
        timingLinear = findViewById(R.id.linearLayout7);
        stopTimingBtn = findViewById(R.id.stopTimingBtn);
        endTimingBtn = findViewById(R.id.endTimingBtn);
        remindStartTomato = findViewById(R.id.remind_tx);
        continueTimingBtn = findViewById(R.id.continue_timing_btn);
        tomatoSmallIcon = findViewById(R.id.tomato_small_ic);
        tomatoTimeTx = findViewById(R.id.tomato_time_tx);
        timing_stop_tx = findViewById(R.id.timing_stop_tx);
        tomatoModel1 = findViewById(R.id.tomato_tvModel1);
        tomatoModel2 = findViewById(R.id.tomato_tvModel2);
        tomatoModelGroup = findViewById(R.id.tomato_modelGroup);
        startConcentration.setOnClickListener(this);
        stopTimingBtn.setOnClickListener(this);
        endTimingBtn.setOnClickListener(this);
        continueTimingBtn.setOnClickListener(this);
        tomatoCloseIc.setOnClickListener(this);
        tomatoSettingIcon.setOnClickListener(this);
        voiceLinear.setOnClickListener(this);
        tomatoGuideIcon.setOnClickListener(this);
        video_close_ic.setOnClickListener(this);
        concentrationRecord.setOnClickListener(this);
        skip_rest_btn.setOnClickListener(this);
        tomatoModel1.setOnClickListener(this);
        tomatoModel2.setOnClickListener(this);
        voices = getResources().getStringArray(R.array.tomato_voice_raw);
    }

    private void initEvent() {

        // Rest length in seconds, default 300. It is re-read when the settings dialog is
        // cancelled.
        restTotal = SharedUtil.getInstance(this).getInt("TOMATORESTTIME", 300);
        // The event stores the session length in minutes. Both the total and the current countdown
        // are reset to it.
        eventSecond = event.getTomatoSecond() * 60;
        currentSecond = eventSecond;
        eventTitle.setText(event.getTitle());
        initTime(currentSecond);
    }

    /**
     * Updates the label and ring for the current mode. Countdown shows the remaining time and the
     * elapsed share: 1500 total with 1200 left gives 20. Count-up shows the elapsed time, and the
     * ring fills once per minute: 45 s gives 75 and 60 s gives 0.
     */
    private void initTime() {
        if (tomatoModel == 0) {
            initTime(currentSecond);
            timingView.setProgress(100 - (float) currentSecond * 100 / (float) eventSecond);
        } else {
            initTime(positiveSecond);
            timingView.setProgress((float) (positiveSecond % 60) / 60 * 100);
        }
    }

    /**
     * Formats seconds as minutes and a zero-padded seconds part, and shows negative input as 0:00.
     * 125 gives "2:05" and 3725 gives "62:05", because minutes are not split into hours.
     */
    private void initTime(int second) {
        int total = second < 0 ? 0 : second;
        String time = (total / 60) + ":" + (total % 60 < 10 ? "0" : "") + (total % 60);
        tomatoTimeTx.setText(time);
    }

    /**
     * Shows the saved voice choice. Index 0 is mute and gets the mute icon; any other index gets
     * the play icon.
     */
    private void initVoice() {
        if (voiceNames == null) {
            voiceNames = getResources().getStringArray(R.array.tomato_voice);
        }
        int index = SharedUtil.getInstance(this).getInt("TOMATOVOICEINDEX", 0);
        if (index == 0) {
            voiceState.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mute_ic, null));
        } else {
            voiceState.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tomato_voice_play_ic, null));
        }
        voiceStateTx.setText(voiceNames[index]);
    }

    /**
     * Applies only the changes for leaving oldState and entering newState, so each block checks
     * both values; a call with the current state only resets the bottom row. state is written last
     * so the blocks can still read the old value.
     */
    private void changeState(int newState) {
        int oldState = state;
        // Leaving ready hides the header icons and the start button.
        if (state == 0 && newState != 0) {
            tomatoSmallTitle.setVisibility(View.GONE);
            tomatoGuideIcon.setVisibility(View.GONE);
            tomatoSettingIcon.setVisibility(View.GONE);
            tomatoCloseIc.setVisibility(View.GONE);
            tomatoSmallIcon.setVisibility(View.GONE);
            startConcentration.setVisibility(View.GONE);
        }
        // Returning to ready resets the countdown and restores the start screen, with the full
        // session length on the label and an empty ring.
        if (state != 0 && newState == 0) {
            currentSecond = eventSecond;
            tomatoState.setVisibility(View.GONE);
            tomatoBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_tomato_image, null));
            tomatoCircle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_circle_bg, null));
            tomatoSmallTitle.setVisibility(View.VISIBLE);
            tomatoGuideIcon.setVisibility(View.VISIBLE);
            tomatoSettingIcon.setVisibility(View.VISIBLE);
            tomatoCloseIc.setVisibility(View.VISIBLE);
            tomatoSmallIcon.setVisibility(View.VISIBLE);
            startConcentration.setVisibility(View.VISIBLE);
            voiceLinear.setVisibility(View.VISIBLE);
            initTime(eventSecond);
            timingView.setProgress(0);
        }
        if (oldState == 1 && newState != 1) {
            voiceLinear.setVisibility(View.GONE);
        } else if (oldState != 1 && newState == 1) {
            tomatoState.setText(getResources().getString(R.string.timing));
            tomatoState.setVisibility(View.VISIBLE);

            voiceLinear.setVisibility(View.VISIBLE);
            tomatoBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_tomato_image, null));
            tomatoCircle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_circle_bg, null));
            int index = SharedUtil.getInstance(this).getInt("TOMATOVOICEINDEX", 0);
            if (index != 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier(voices[index - 1], "raw", getPackageName()));
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        }
        // Leaving paused hides the pause texts, plays the reverse label animation and restores the
        // normal ring style.
        if (oldState == 2 && newState != 2) {
            remindStartTomato.setVisibility(View.GONE);
            continueTimingBtn.setVisibility(View.GONE);

            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.tomato_time_down);
            animator.setTarget(tomatoTimeTx);
            animator.start();
            timingView.setState(0);
        } else if (oldState != 2 && newState == 2) {
            remindStartTomato.setVisibility(View.VISIBLE);
            continueTimingBtn.setVisibility(View.VISIBLE);

            tomatoBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_stop_ic, null));
            tomatoCircle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_circle_stop_bg, null));

            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.tomato_time_up);
            animator.setTarget(tomatoTimeTx);
            animator.start();
            timingView.setState(1);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        // Entering finished replaces the time with the finished text in theme red at a smaller
        // size. Leaving it restores black, large text and shows the rest length for the next
        // phase.
        if (oldState != 3 && newState == 3) {
            tomatoBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_stop_ic, null));
            tomatoCircle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.timing_circle_stop_bg, null));
            timingView.setState(1);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            tomatoState.setVisibility(View.GONE);
            voiceLinear.setVisibility(View.GONE);
            timingLinear.setVisibility(View.GONE);
            tomatoTimeTx.setText(getString(R.string.tomato_over_2));
            tomatoTimeTx.setTextColor(getResources().getColor(R.color.theme_red));
            tomatoTimeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_36));
        } else if (oldState == 3 && newState != 3) {
            initTime(restTotal);
            timingView.setProgress(0);
            tomatoTimeTx.setTextColor(getResources().getColor(R.color.black));
            tomatoTimeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_55));
        }
        if (oldState != 4 && newState == 4) {
            timingView.setState(2);
            tomatoBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rest_bg, null));
            tomatoCircle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rest_circle, null));
        } else if (oldState == 4 && newState != 4) {
            timingView.setState(0);
        }
        // The bottom row is shown only for timing, paused and resting, each with one of the stop,
        // continue or skip buttons.
        if (newState != 1 && newState != 2 && newState != 4) {
            timingLinear.setVisibility(View.GONE);
        } else {
            timingLinear.setVisibility(View.VISIBLE);
            if (newState == 1) {
                stopTimingBtn.setVisibility(View.VISIBLE);
                continueTimingBtn.setVisibility(View.GONE);
                skip_rest_btn.setVisibility(View.GONE);
            } else if (newState == 2) {
                continueTimingBtn.setVisibility(View.VISIBLE);
                stopTimingBtn.setVisibility(View.GONE);
                skip_rest_btn.setVisibility(View.GONE);
            } else {
                continueTimingBtn.setVisibility(View.GONE);
                stopTimingBtn.setVisibility(View.GONE);
                skip_rest_btn.setVisibility(View.VISIBLE);
            }
            // The status text animates between the timing and paused labels only on a direct
            // switch between 1 and 2.
            if (oldState == 1 && newState == 2) {
                Animator animator = AnimatorInflater.loadAnimator(this, R.animator.tomato_state_down);
                tomatoState.setText(getResources().getString(R.string.timing_stop));
                animator.setTarget(tomatoState);
                animator.start();
            } else if (oldState == 2 && newState == 1) {
                Animator animator = AnimatorInflater.loadAnimator(this, R.animator.tomato_state_up);
                tomatoState.setText(getResources().getString(R.string.timing));
                animator.setTarget(tomatoState);
                animator.start();
            } else if (newState == 4) {
                tomatoState.setVisibility(View.VISIBLE);
                tomatoState.setText(getString(R.string.resting));
            }
        }
        state = newState;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Start: hide the mode choice and begin ticking after one second. The first tick
            // stores the start time through isSuccess(false) when the stored one is negative.
            case R.id.textView43: {
                tomatoModelGroup.setVisibility(View.GONE);
                handler.removeCallbacks(timingRun);
                handler.postDelayed(timingRun, 1000);
                changeState(1);
                break;
            }
            case R.id.textView42: {
                TomatoRecordBottomDialog tomatoRecordBottomDialog = new TomatoRecordBottomDialog(this, R.style.BottomSheetDialog, event);
                tomatoRecordBottomDialog.show();
                break;
            }
            // Pause: stop ticking and clear the persisted running flag, so a restart does not
            // resume. Continue rewrites the stored start time.
            case R.id.stopTimingBtn: {
                handler.removeCallbacks(timingRun);
                isSuccess(true);
                changeState(2);
                break;
            }
            // End: stop whichever clock is running. In timing, the stored start time is set to -1
            // so the next start stores a fresh one. Paused, finished and ready have nothing to
            // stop.
            case R.id.endTimingBtn: {
                if (state == 1) {
                    handler.removeCallbacks(timingRun);
                    isSuccess(true);
                    MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(-1L);
                } else if (state == 4) {
                    handler.removeCallbacks(restingRun);
                }
                endTiming();
                break;
            }
            case R.id.continue_timing_btn: {
                // Resume: back-date the stored start by the seconds already counted, so the
                // wall-clock math in restoreTomato leaves out the pause. Example: 1500 total with
                // 1200 left stores now minus 300,000 ms.
                MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(TimeUtils.getNowMills() - (tomatoModel == 0 ? eventSecond - currentSecond : positiveSecond) * 1000L);
                handler.postDelayed(timingRun, 1000);
                changeState(1);
                break;
            }
            case R.id.tomato_close_ic: {
                // With nothing accumulated, leave directly; otherwise go through the end dialog.
                if (event.getTomatoTotalSeconds() == 0) {
                    finish();
                } else {
                    endTimingBtn.performClick();
                }
                break;
            }
            case R.id.linearLayout8: {
                // Choosing a voice pauses a running timer first. The label refreshes on dismiss,
                // and the timer stays paused until continue.
                if (state == 1) {
                    handler.removeCallbacks(timingRun);
                    isSuccess(true);
                    changeState(2);
                }
                TomatoVoiceChoiceBottomDialog bottomDialog = new TomatoVoiceChoiceBottomDialog(this, R.style.BottomSheetDialog);
                bottomDialog.setOnDismissListener(dialog -> {
                    initVoice();
                });
                bottomDialog.show();
                break;
            }
            case R.id.tomato_setting_ic: {
                TomatoSettingBottomDialog tomatoSettingBottomDialog = new TomatoSettingBottomDialog(this, R.style.BottomSheetDialog, event);
                // Cancelling the settings dialog reloads the session and rest lengths, which
                // resets the countdown shown.
                tomatoSettingBottomDialog.setOnCancelListener(dialog -> {
                    initEvent();
                });
                tomatoSettingBottomDialog.show();
                break;
            }
            case R.id.tomato_guide_ic: {
                // Shows the guide video overlay with system playback controls; video_close_ic
                // stops it and hides the overlay.
                video_layout.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131755029"));
                MediaController mediaController = new MediaController(this);
                videoView.setMediaController(mediaController);
                videoView.start();
                break;
            }
            case R.id.video_close_ic: {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                video_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.skip_rest_btn:
                // Skipping rest stops its tick, adds the rest taken so far to rest and returns to
                // ready.
                handler.removeCallbacks(restingRun);
                restOver();
                break;
            case R.id.tomato_tvModel1: {
                // The mode buttons are only visible before a start. The choice is persisted so
                // restoreTomato resumes in the same mode. Countdown shows the current countdown,
                // and count-up starts the label at 0:00.
                tomatoModel = 0;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.cor_8_white);
                tomatoModel1.setBackground(drawable);
                tomatoModel2.setBackground(null);
                initTime(currentSecond);
                MmkvUtils.INSTANCE.setTomatoTimingModel(0);
                break;
            }
            case R.id.tomato_tvModel2: {
                tomatoModel = 1;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.cor_8_white);
                tomatoModel1.setBackground(null);
                tomatoModel2.setBackground(drawable);
                initTime(0);
                MmkvUtils.INSTANCE.setTomatoTimingModel(1);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves directly only when ready with nothing accumulated; otherwise it takes the
        // same path as the end button.
        if (state == 0 && event.getTomatoTotalSeconds() == 0) {
            super.onBackPressed();
        } else {
            endTimingBtn.performClick();
        }
    }

    /**
     * Message 32 marks a completed session. It adds one to the times and the counted seconds to
     * the totals: the elapsed part of eventSecond for countdown, positiveSecond for count-up. It
     * then shows the finished state, moves on to rest or the choice dialog, and clears the stored
     * start time. Returning false lets the Handler run its own handleMessage afterwards.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 32) {
                event.setTomatoTotalTimes(event.getTomatoTotalTimes() + 1);
                int total;
                if (tomatoModel == 0) {
                    total = eventSecond - currentSecond;
                } else {
                    total = positiveSecond;
                }
                event.setTomatoTotalSeconds(event.getTomatoTotalSeconds() + total);
                changeState(3);
                openTomatoOver();
                MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(-1);
            }
            return false;
        }
    };

    /**
     * Adds the rest just taken to the total rest that saveRecord stores, and returns to ready.
     */
    private void restOver() {
        rest += currentRest;
        changeState(0);
    }

    private void playEndVoice() {
        // Runs after a finished countdown or rest, and plays only when the sound setting is on.
        if (MmkvUtils.INSTANCE.getSettingTomatoVoiced()) {
            Context context = getApplicationContext();
            String[] voicesRemind = context.getResources().getStringArray(R.array.remind_voices);
            // Reminder sound index defaults to 2. The player is made from the application context
            // and released once it completes.
            int index = SharedUtil.getInstance(context).getInt("REMINDVOICE", 2);
            String voiceName = voicesRemind[index];
            MediaPlayer endPlayer = MediaPlayer.create(context, context.getResources().getIdentifier(voiceName, "raw", getPackageName()));
            endPlayer.setOnCompletionListener(MediaPlayer::release);
            endPlayer.start();
        }
    }

    private void endTiming() {

        // part is the unsaved time of a session in progress. It is 0 when finished or resting,
        // because message 32 already added that session.
        int part = (state == 3 || state == 4) ? 0 : eventSecond - currentSecond;
        // The save button appears only when the total plus part reaches 60 s. Example: a total of
        // 0 with 45 s timed shows no save button.
        boolean showOtherBtn = event.getTomatoTotalSeconds() + part >= 60;
        TomatoEndDialog tomatoEndDialog = new TomatoEndDialog(this, showOtherBtn);
        tomatoEndDialog.setCanceledOnTouchOutside(false);
        tomatoEndDialog.show();
        if (showOtherBtn) {
            tomatoEndDialog.other_btn.setOnClickListener(view -> {
                // Saving adds part, counts it as a tomato only if it alone reaches 60 s, and calls
                // saveRecord before updateTomato, which needs lastRecord.
                event.setTomatoTotalSeconds(event.getTomatoTotalSeconds() + part);
                if (part >= 60) {
                    event.setTomatoTotalTimes(event.getTomatoTotalTimes() + 1);
                }
                saveRecord();
                updateTomato();
                finish();
            });
        }
        tomatoEndDialog.cancel_btn.setOnClickListener(view -> {
            // Keep going: restart the clock that the end button stopped, rewriting the start time
            // as continue does. In paused state nothing restarts.
            if (state == 1) {
                MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(TimeUtils.getNowMills() - (tomatoModel == 0 ? eventSecond - currentSecond : positiveSecond) * 1000L);
                handler.postDelayed(timingRun, 1000);
            } else if (state == 4) {
                handler.postDelayed(restingRun, 1000);
            }
            tomatoEndDialog.cancel();
        });
        tomatoEndDialog.sure_btn.setOnClickListener(view -> {
            // Leaves without saving anything timed on this screen.
            finish();

        });


    }

    private void updateTomato() {
        // Builds the day key as yyyy-MM-dd. Repeating events use the repeat start date and other
        // events use the start date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        DBOpenHelper.getInstance(this).updateTomatoTotal(event.getEventID()
                , formatter.format(event.getRepeatEvent().length() > 0 ? event.repeatEventStartDate : event.getStartDate())
                , event.getTomatoTotalSeconds(), event.getTomatoTotalTimes());
        String uid = SharedUtil.getInstance(this).getString("USERUID");
        // Uploads only for a signed-in user. It sends the day's totals, the whole event's totals
        // (empty date), the value from getUtEvent, and the last record's time in seconds with its
        // o and r.
        if (uid.length() > 0) {
            TomatoTotal tomatoTotalDay = DBOpenHelper.getInstance(this).getTomatoTotal(event.getEventID()
                    , formatter.format(event.getRepeatEvent().length() > 0 ? event.repeatEventStartDate : event.getStartDate()));
            TomatoTotal tomatoTotalEvent = DBOpenHelper.getInstance(this).getTomatoTotal(event.getEventID(), "");
            String tutDay = tomatoTotalDay.getStartTime();
            int uut = DBOpenHelper.getInstance(this).getUtEvent(event.getEventID());
            JSONObject object = new JSONObject();
            try {
                object.put("t", lastRecord.getTimeInterval().getTime() / 1000);
                object.put("o", lastRecord.getO());
                object.put("r", lastRecord.getR());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtil.doTomato(this, uid, event.getEventID(), tomatoTotalDay.getTomatoTimes(), tomatoTotalDay.getTomatoSecond()
                    , tutDay, tomatoTotalEvent.getTomatoTimes(), tomatoTotalEvent.getTomatoSecond(), uut, object.toString());
        }
        // Naming the component sends the broadcast straight to the app's receiver class.
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent.putExtra("state", 3);
        intent.setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        sendBroadcast(intent);
    }

    /**
     * Stores the session total as o, the accumulated rest as r and the save time. It updates the
     * streak, inserts the record and broadcasts the change.
     */
    private void saveRecord() {
        TomatoRecord record = new TomatoRecord();
        record.setEventID(event.getEventID());
        record.setO(event.getTomatoTotalSeconds());
        record.setStartTime(event.getRepeatEvent().length() > 0 ? event.repeatEventStartDate : event.getStartDate());
        record.setR(rest);
        record.setTimeInterval(new Date(System.currentTimeMillis()));
        lastRecord = record;
        recordContinuousTomato();
        DBOpenHelper.getInstance(this).addEventTomatoRecord(record);
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent.putExtra("state", 3);
        intent.setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        sendBroadcast(intent);
    }

    /**
     * Tracks consecutive days with a saved session. The first save ever sets 1, a save on the next
     * day adds 1, a gap of more days resets to 1, and a same-day save keeps the count. The stamp
     * is updated every time.
     */
    private void recordContinuousTomato() {
        long lastTimeStamp = SharedUtil.getInstance(this).getLong("LASTTOMATODATE");
        if (lastTimeStamp == 0) {
            SharedUtil.getInstance(this).put("CONTINUOUSTOMATODAYS", 1);
        } else {

            // day boundaries at UTC+8 midnight
            long oneDay = 1000 * 60 * 60 * 24;
            // Snaps a timestamp to its day start using 86,400,000 ms days. A remainder of 17 h
            // gives the boundary 16 h into that UTC day; a remainder of 3 h gives 8 h before it,
            // which is the same boundary on the previous UTC day.
            long lastDay = (lastTimeStamp / oneDay) * oneDay + (lastTimeStamp % oneDay >= 16 * 1000 * 60 * 60 ? (16 * 1000 * 60 * 60) : (-8 * 1000 * 60 * 60));
            long nowDay = (System.currentTimeMillis() / oneDay) * oneDay + (System.currentTimeMillis() % oneDay >= 16 * 1000 * 60 * 60 ? (16 * 1000 * 60 * 60) : (-8 * 1000 * 60 * 60));
            if (nowDay - lastDay == oneDay) {
                SharedUtil.getInstance(this).put("CONTINUOUSTOMATODAYS", SharedUtil.getInstance(this).getInt("CONTINUOUSTOMATODAYS", 0) + 1);
            } else if (nowDay - lastDay > oneDay) {
                SharedUtil.getInstance(this).put("CONTINUOUSTOMATODAYS", 1);
            }
        }
        SharedUtil.getInstance(this).put("LASTTOMATODATE", System.currentTimeMillis());
    }


    private void openTomatoOver() {
        // With auto rest on, enter resting at once. In background, the first rest tick is deferred
        // to onForeground through isStartRest.
        if (MmkvUtils.INSTANCE.getSettingTomatoRestAuto()) {
            currentRest = 0;
            changeState(4);
            if (isBackground) {
                isStartRest = true;
            } else {
                handler.postDelayed(restingRun, 1000);
            }
            return;
        }
        TomatoOverDialog tomatoOverDialog = new TomatoOverDialog(this);
        // Declining rest leads to the finished or not-finished dialog.
        tomatoOverDialog.cancelBtn.setOnClickListener(view -> {
            tomatoOverDialog.cancel();
            openCloseTomato();
        });
        // Accepting rest starts it from zero with the first tick after one second.
        tomatoOverDialog.sureBtn.setOnClickListener(view -> {
            currentRest = 0;
            changeState(4);
            handler.postDelayed(restingRun, 1000);
            tomatoOverDialog.cancel();
        });
        tomatoOverDialog.show();

    }

    /**
     * Non-cancellable choice. "Finished" marks the event done in the database and broadcasts it
     * before saving. "Not finished" only saves. Cancel goes back to the rest question.
     */
    private void openCloseTomato() {
        Dialog deleteDialog = new Dialog(this);
        deleteDialog.setCancelable(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ugly_decide, null, false);
        deleteDialog.setContentView(dialogView);
        Window window = deleteDialog.getWindow();
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_12_white, null));
        TextView sure_tx = dialogView.findViewById(R.id.sure_tx);
        TextView all_tx = dialogView.findViewById(R.id.all_tx);
        TextView cancel_tx = dialogView.findViewById(R.id.cancel_tx);
        sure_tx.setText(getString(R.string.event_have_finish));
        all_tx.setText(getString(R.string.event_not_finish));
        sure_tx.setOnClickListener(view -> {
            event.setFinishWork(1);
            DBOpenHelper.getInstance(this).finishEvent(event, true);
            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
            intent.putExtra("event", event);
            intent.setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
            sendBroadcast(intent);
            saveRecord();
            updateTomato();
            finish();
        });
        all_tx.setOnClickListener(view -> {
            saveRecord();
            updateTomato();
            finish();
        });
        cancel_tx.setOnClickListener(view -> {
            deleteDialog.cancel();
            openTomatoOver();
        });
        deleteDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.deleteActivity(getClass());
        handler.removeCallbacks(timingRun);
        handler.removeCallbacks(restingRun);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (statusChangedListener != null) {
            com.blankj.utilcode.util.AppUtils.unregisterAppStatusChangedListener(statusChangedListener);
        }
    }

    /**
     * true clears the persisted running flag and event id. false sets them and stores the start
     * time only when the stored one is negative, so later ticks keep the first start.
     */
    private void isSuccess(boolean isSuccess) {

        if (isSuccess) {
            MmkvUtils.INSTANCE.setTomatoTimingCountdown(false);
            MmkvUtils.INSTANCE.setTomatoTimingCountdownEvent("");
        } else {
            MmkvUtils.INSTANCE.setTomatoTimingCountdown(true);
            MmkvUtils.INSTANCE.setTomatoTimingCountdownEvent(event.getEventID());
            if (MmkvUtils.INSTANCE.getTomatoTimingCountdownTime() < 0) {
                MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(TimeUtils.getNowMills());

            }
        }
    }
}
