/*
 * Builds a shareable daily statistics card in one of two modes, chosen by the "state" intent
 * extra: 0 shows task completion, and any other value shows focus-session (tomato) figures.
 * onCreate picks the layout, init binds the views and creates the Handler, and then the mode's
 * setup fills in today's date, today's summary and a pie chart by classification for the selected
 * day, week, month or year tab. The pie data, and the tomato summary, come back through the
 * Handler callback from task classes that were handed the handler and, for pie data, this
 * activity's classify objects. In work mode, today's totals are read directly from the database.
 * Download and share draw download_target into a bitmap, play a sound with a preview animation,
 * insert the image into the MediaStore gallery, and share sends the returned uri through a
 * chooser.
 */
package com.syronor.qsg.ui.share;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.PieLabelAdapter;
import com.syronor.qsg.asynctask.StatisticalFinishByClassifyAsyncTask;
import com.syronor.qsg.asynctask.StatisticalTomatoByClassifyAsyncTask;
import com.syronor.qsg.asynctask.StatisticalTomatoTotalAsyncTask;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventFinishClassify;
import com.syronor.qsg.bean.EventTomatoClassify;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.widget.BottomLineTextView;
import com.syronor.qsg.widget.CircleProgressView;
import com.syronor.qsg.widget.PieChartsView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode flag read once in onCreate. It chooses the layout, which views init binds, and which
     * task classes init and initWorkPie start. Only 0 is work mode.
     */
    private int state;
    private TextView dateTx, eventFinishTx, eventTotalTx, noDataTx, eventRateTx,
            tomatoTotalTx, concentrateTimesTx, concentrateLenTx, famousSayingTx;
    /**
     * Produces eight digits with no separators, so fixed substrings 0-4, 4-6 and 6-8 give the
     * year, month and day when the date label is built.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    private CircleProgressView workCircleProgress;
    private BottomLineTextView workDay, workWeek, workMouth, workYear;
    private ImageView closeIcon, photoImage;
    private Handler handler;
    private RecyclerView labelRecycler;
    private PieChartsView pieChartsView;
    private TextView total_tx;
    /**
     * One instance is passed to every StatisticalTomatoByClassifyAsyncTask. The handler's case 38
     * then renders this same field, because the message carries no classify data of its own.
     */
    private EventTomatoClassify eventTomatoClassify = new EventTomatoClassify();
    private LinearLayout editWordsLinear;
    /**
     * Tab views indexed 0 to 3 in day, week, month, year order. The index matches workPieSel,
     * which is passed to the statistics tasks as the period selector.
     */
    private BottomLineTextView[] workPies = new BottomLineTextView[4];
    private int workPieSel = 0;
    /**
     * Shared with StatisticalFinishByClassifyAsyncTask in the same way eventTomatoClassify is
     * shared. Case 34 redraws from this field.
     */
    private EventFinishClassify eventFinishClassify = new EventFinishClassify();
    private String[] images;
    private int imageSel = 0;
    /**
     * Set by downLoad(View) and cleared only in the delayed runnable after the preview animation
     * ends. While it is set, further taps on the download button are ignored.
     */
    private boolean isDownload = false;
    /**
     * Replaced on every startDownloadAnim call. Each player is released through a captured local
     * copy, not through this field.
     */
    private MediaPlayer mediaPlayer;
    private ConstraintLayout share_layout;
    /**
     * The view captured into the saved and shared image. Its background is set in init, so it is
     * part of the bitmap.
     */
    private ConstraintLayout download_target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getIntent().getIntExtra("state", 0);
        // Any nonzero state selects the tomato layout. init must come after this, because it looks
        // up views that exist only in the chosen layout.
        setContentView(state == 0 ?
                R.layout.activity_share :
                R.layout.activity_share_tomato);
        // init creates the handler, and initWork/initTomato pass that handler to tasks, so this
        // order is required.
        init();
        if (state == 0) {
            initWork();
        } else {
            initTomato();
        }
    }

    private void initTomato() {

        Date date = new Date(System.currentTimeMillis());
        String dateId = format.format(date);
        // Appends the localized year, month and day suffix strings after each fixed-width slice of
        // the yyyyMMdd text.
        String dates = dateId.substring(0, 4) + getResources().getString(R.string.year) + dateId.substring(4, 6) + getResources().getString(R.string.mouth) + dateId.substring(6, 8) + getResources().getString(R.string.day);

        dateTx.setText(dates);

        // Both requests go out at once and report back through the handler, so the summary and the
        // pie may arrive in either order.
        initTomatoToday();
        initWorkPie();
    }

    private void initTomatoToday() {
        new StatisticalTomatoTotalAsyncTask(this, new Date(System.currentTimeMillis()), handler).execute();
    }

    private void init() {
        // Messages are delivered to the callback field below. That field is already initialized
        // here, because field initializers run before onCreate.
        handler = new Handler(callback);
        images = getResources().getStringArray(R.array.share_background);
        closeIcon = findViewById(R.id.close_ic);
        closeIcon.setOnClickListener(this);
        photoImage = findViewById(R.id.photoImage);
        dateTx = findViewById(R.id.date_tx);
        noDataTx = findViewById(R.id.no_data);
        famousSayingTx = findViewById(R.id.famous_saying_tx);
        workCircleProgress = findViewById(R.id.circleProgressView2);
        // Only the summary views of the active layout are bound. Those of the other mode stay
        // null, so the work and tomato render methods must only run in their own mode.
        if (state == 0) {
            eventFinishTx = findViewById(R.id.event_finish_tx);
            eventTotalTx = findViewById(R.id.event_total_tx);
            eventRateTx = findViewById(R.id.event_rate_tx);
            workCircleProgress.setState(0);
        } else {
            concentrateTimesTx = findViewById(R.id.concentrate_times_tx);
            concentrateLenTx = findViewById(R.id.concentrate_len_tx);
            tomatoTotalTx = findViewById(R.id.tomato_total_tx);
            workCircleProgress.setState(1);
        }
        workDay = findViewById(R.id.workDay);
        workDay.setOnClickListener(this);
        workWeek = findViewById(R.id.workWeek);
        workWeek.setOnClickListener(this);
        workMouth = findViewById(R.id.workMouth);
        workMouth.setOnClickListener(this);
        workYear = findViewById(R.id.workYear);
        workYear.setOnClickListener(this);
        pieChartsView = findViewById(R.id.pieChartsView);
        total_tx = findViewById(R.id.total_tx);
        labelRecycler = findViewById(R.id.labelRecycler);
        // Day is preselected to match the initial workPieSel of 0, so the first initWorkPie query
        // and the highlighted tab agree.
        workDay.setSelect(true);
        workPies[0] = workDay;
        workPies[1] = workWeek;
        workPies[2] = workMouth;
        workPies[3] = workYear;
        editWordsLinear = findViewById(R.id.edit_words_layout);
        share_layout = findViewById(R.id.share_layout);
        download_target = findViewById(R.id.download_target);
        download_target.setBackground(ResourceUtils.getDrawable(R.drawable.statistical_share_bg));
    }

    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only three message codes are handled. Any other code falls through, and returning
            // false leaves the message for the handler's own handling.
            switch (msg.what) {
                //异步请求任务
                case 34:
                    //分类完成统计结果
                    freshWorkPie(eventFinishClassify);
                    break;
                case 36:
                    //今日番茄统计结果
                    initTomatoData(msg.getData());
                    break;
                case 38:
                    //番茄分类统计结果
                    freshTomatoClassifyData(eventTomatoClassify);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workDay:
                // dateChange runs before workPieSel is updated, so it can still clear the
                // previously selected tab. initWorkPie then reads the new index. Re-tapping the
                // current tab skips the highlight change but still reruns the query.
                dateChange(workPies, workPieSel, 0);
                workPieSel = 0;
                initWorkPie();
                break;
            case R.id.workWeek:
                dateChange(workPies, workPieSel, 1);
                workPieSel = 1;
                initWorkPie();
                break;
            case R.id.workMouth:
                dateChange(workPies, workPieSel, 2);
                workPieSel = 2;
                initWorkPie();
                break;
            case R.id.workYear:
                dateChange(workPies, workPieSel, 3);
                workPieSel = 3;
                initWorkPie();
                break;
            case R.id.close_ic:
                finish();
                break;
        }
    }

    /**
     * Pre-fills the editor with the given text. Only the save button copies the edited text into
     * famousSayingTx. Closing the sheet any other way leaves the saying unchanged.
     */
    private void openWordsEditDialog(String words) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.ResizeBottomSheetDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_words_edit, null, false);
        bottomSheetDialog.setContentView(dialogView);
        final EditText editText = dialogView.findViewById(R.id.editText);
        editText.setText(words);
        editText.requestFocus();
        //saveBtn
        dialogView.findViewById(R.id.save_btn).setOnClickListener(v -> {
            famousSayingTx.setText(editText.getText());
            bottomSheetDialog.cancel();
        });
        bottomSheetDialog.show();
    }

    /**
     * Equal indexes return early, so the selected tab is never deselected by tapping it again.
     * Indexes must be between 0 and 3 for the four-element array.
     */
    private void dateChange(BottomLineTextView[] workPies, int before, int later) {
        if (before == later) {
            return;
        }
        workPies[before].setSelect(false);
        workPies[later].setSelect(true);
    }

    /**
     * Each call starts a new task for the current mode and workPieSel. Rapid tab taps can
     * therefore have several tasks in flight writing into the same shared classify object.
     */
    private void initWorkPie() {
        if (state == 0) {
            new StatisticalFinishByClassifyAsyncTask(
                    this,
                    eventFinishClassify,
                    new Date(System.currentTimeMillis()),
                    workPieSel,
                    handler
            ).execute();
        } else {
            new StatisticalTomatoByClassifyAsyncTask(
                    this,
                    new Date(System.currentTimeMillis()),
                    workPieSel,
                    handler,
                    eventTomatoClassify
            ).execute();
        }
    }

    private void initWorkToday() {
        // Today's bounds come from TimeUtil. The query runs on the calling thread, unlike the pie
        // statistics.
        Date sDate = TimeUtil.INSTANCE.getStartDate(new Date());
        Date eDate = TimeUtil.INSTANCE.getEndDate(new Date());
        List<Event> events = DBOpenHelper.getInstance(this).getEventPeriod(sDate, eDate);

        //每日任务完成情况

        int eventTotal = 0;
        int eventFinish = 0;
        // Every returned event counts toward the total. Only events whose finishWork equals 1
        // count as finished.
        for (Event e : events) {
            eventTotal++;
            if (e.getFinishWork() == 1) {
                eventFinish++;
            }
        }
        initWorkData(eventTotal, eventFinish);

    }

    private void initWork() {
        Date date = new Date(System.currentTimeMillis());
        String dateId = format.format(date);
        String dates = dateId.substring(0, 4) + getResources().getString(R.string.year) + dateId.substring(4, 6) + getResources().getString(R.string.mouth) + dateId.substring(6, 8) + getResources().getString(R.string.day);

        dateTx.setText(dates);

        initWorkToday();
        initWorkPie();
    }

    private void initWorkData(int total, int finish) {
        eventTotalTx.setText(String.valueOf(total));
        eventFinishTx.setText(String.valueOf(finish));
        // A zero total is special-cased to avoid dividing by zero. For example, 2 of 3 gives a
        // float progress of about 66.67, while the text below uses integer division and shows 66%.
        workCircleProgress.setProgress(total == 0 ? 0 : finish * 100.0F / total);
        eventRateTx.setText((total == 0 ? 0 : (finish * 100) / total) + "%");
    }

    /**
     * A null object, a null map and an empty map each leave the chart hidden. In the latter two
     * cases the no-data text is shown instead.
     */
    private void freshWorkPie(EventFinishClassify eventFinishClassify) {
        if (eventFinishClassify == null) {
            return;
        }
        if (eventFinishClassify.classifyFinish == null) {
            labelRecycler.setVisibility(View.GONE);
            total_tx.setVisibility(View.GONE);
            pieChartsView.setVisibility(View.GONE);
            noDataTx.setVisibility(View.VISIBLE);
            return;
        }
        if (eventFinishClassify.classifyFinish.keySet().isEmpty()) {
            labelRecycler.setVisibility(View.GONE);
            pieChartsView.setVisibility(View.GONE);
            total_tx.setVisibility(View.GONE);
            noDataTx.setVisibility(View.VISIBLE);
            return;
        }
        // All three arrays are sized from the key set and filled in one pass over it, so index i
        // refers to the same category in names, counts and colors.
        int[] colorIntegers = new int[eventFinishClassify.classifyFinish.keySet().size()];
        int[] finishClassInts = new int[eventFinishClassify.classifyFinish.keySet().size()];
        String[] classifyName = new String[eventFinishClassify.classifyFinish.keySet().size()];
        int position = 0;
        int total = 0;
        for (String key : eventFinishClassify.classifyFinish.keySet()) {
            classifyName[position] = key;
            // The total is the sum of all category counts. The adapter receives it together with
            // the per-category counts.
            total = total + eventFinishClassify.classifyFinish.get(key);
            finishClassInts[position] = eventFinishClassify.classifyFinish.get(key);
            //设置颜色
            colorIntegers[position] = Color.parseColor(eventFinishClassify.classifyColor.get(key));
            position++;
        }
        //设置文本最大长度 多出的省略
        for (int i = 0; i < classifyName.length; i++) {
            // Names longer than four characters are cut to their first four. The pie and the
            // labels both receive the shortened names.
            if (classifyName[i].length() > 4) {
                classifyName[i] = classifyName[i].substring(0, 4);
            }
        }
        //设置饼图 文本 颜色 个数
        pieChartsView.setDate(colorIntegers, finishClassInts, classifyName);
        pieChartsView.setVisibility(View.VISIBLE);
        total_tx.setVisibility(View.VISIBLE);
        total_tx.setText(getResources().getString(R.string.total_finish) + " " + total);

        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);

        // Usable width is the real screen width minus twice the dp_32 dimension. Half of it is
        // passed to the adapter, matching the two-column grid used when there is more than one
        // label.
        int max = (int) (point.x - getResources().getDimension(R.dimen.dp_32) * 2);
        PieLabelAdapter labelAdapter = new PieLabelAdapter(this, colorIntegers, classifyName, finishClassInts, total, max / 2, false,true);
        labelRecycler.setAdapter(labelAdapter);
        labelRecycler.setVisibility(View.VISIBLE);
        // With a single category, one column is used instead of two.
        if (classifyName.length > 1) {
            labelRecycler.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        } else {
            labelRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        }
        noDataTx.setVisibility(View.GONE);

    }


    /**
     * Saves the card first and opens the share chooser only when a gallery uri came back. A failed
     * save shows the failure toast and shares nothing.
     */
    public void shareTarget(View view) {
        Uri uri = downLoad();
        if (uri != null) {
            shareImage(uri);
        }
    }

    /**
     * Mirrors freshWorkPie, but also shows the no-data text when the object itself is null.
     */
    private void freshTomatoClassifyData(EventTomatoClassify eventTomatoClassify) {
        if (eventTomatoClassify == null) {
            labelRecycler.setVisibility(View.GONE);
            total_tx.setVisibility(View.GONE);
            pieChartsView.setVisibility(View.GONE);
            noDataTx.setVisibility(View.VISIBLE);
            return;
        }
        if (eventTomatoClassify.classifyTomato == null) {
            labelRecycler.setVisibility(View.GONE);
            pieChartsView.setVisibility(View.GONE);
            total_tx.setVisibility(View.GONE);
            noDataTx.setVisibility(View.VISIBLE);
            return;
        }
        if (eventTomatoClassify.classifyTomato.keySet().isEmpty()) {
            labelRecycler.setVisibility(View.GONE);
            pieChartsView.setVisibility(View.GONE);
            total_tx.setVisibility(View.GONE);
            noDataTx.setVisibility(View.VISIBLE);
            return;
        }
        int[] colorIntegers = new int[eventTomatoClassify.classifyColor.keySet().size()];
        int[] finishClassInts = new int[eventTomatoClassify.classifyTomato.keySet().size()];
        String[] classifyName = new String[eventTomatoClassify.classifyTomato.keySet().size()];
        int position = 0;
        // Names, counts and colors are filled at the same index for each classifyTomato key.
        // Colors are looked up by that key in classifyColor.
        for (String key : eventTomatoClassify.classifyTomato.keySet()) {
            classifyName[position] = key;
            finishClassInts[position] = eventTomatoClassify.classifyTomato.get(key);
            //设置颜色
            colorIntegers[position] = Color.parseColor(eventTomatoClassify.classifyColor.get(key));
            position++;
        }
        //设置饼图 文本 颜色 个数
        pieChartsView.setDate(colorIntegers, finishClassInts, classifyName);
        pieChartsView.setVisibility(View.VISIBLE);
        total_tx.setVisibility(View.VISIBLE);
        String hourST = "";
        // totalSecond is split into hours, minutes and seconds, and zero parts are omitted. For
        // example, 3725 gives 1 hour, 125 % 3600 / 60 = 2 minutes and 3725 % 60 = 5 seconds. A
        // total of 0 leaves only the label.
        if (eventTomatoClassify.totalSecond >= 60 * 60) {
            hourST = " " + (eventTomatoClassify.totalSecond / 3600) + getResources().getString(R.string.hour);
        }
        String minuteST = "";
        if ((eventTomatoClassify.totalSecond % (60 * 60)) >= 60) {
            minuteST = " " + (eventTomatoClassify.totalSecond % (60 * 60) / 60) + getResources().getString(R.string.minute);
        }
        String secondST = "";
        if (eventTomatoClassify.totalSecond % 60 > 0) {
            secondST = " " + (eventTomatoClassify.totalSecond % 60) + getResources().getString(R.string.second);
        }
        total_tx.setText(getResources().getString(R.string.concentrate_time_total) + " " + hourST + minuteST + secondST);

        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);

        int max = (int) (point.x - getResources().getDimension(R.dimen.dp_32) * 2);
        // The total passed here is totalSecond rather than a count sum. The true flag differs from
        // the work-mode call.
        PieLabelAdapter labelAdapter = new PieLabelAdapter(this, colorIntegers, classifyName, finishClassInts, eventTomatoClassify.totalSecond, max / 2, true,true);
        labelRecycler.setAdapter(labelAdapter);
        labelRecycler.setVisibility(View.VISIBLE);
        if (classifyName.length > 1) {
            labelRecycler.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        } else {
            labelRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        }
        noDataTx.setVisibility(View.GONE);
    }

    private void initTomatoData(Bundle data) {
        // Missing keys default to 0, so an empty Bundle shows zeros.
        int todaySeconds = data.getInt("todaySeconds", 0);
        int todayTimes = data.getInt("todayTimes", 0);
        int todayConTimes = data.getInt("todayConTimes", 0);

        concentrateTimesTx.setText(String.valueOf(todayConTimes));
        // Focus time is shown in whole minutes with the remainder dropped. For example, 150
        // seconds shows 2.
        concentrateLenTx.setText(todaySeconds / 60 + "");
        tomatoTotalTx.setText(todayTimes + "");
    }

    /**
     * Same capture, animate and save sequence as downLoad(View), but it does not check or set
     * isDownload, and it returns the gallery uri, which is null on failure.
     */
    public Uri downLoad() {
        //下载 截屏
        downloadChange(true);
        download_target.setDrawingCacheEnabled(true);
        download_target.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        download_target.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(download_target);
        // The preview animation is given the captured bitmap before the gallery insert, so it
        // shows even if saving fails.
        startDownloadAnim(bitmap);
        Uri uri = saveImageToGallery(bitmap);
        download_target.destroyDrawingCache();
        downloadChange(false);
        return uri;
    }

    private void startDownloadAnim(Bitmap bitmap) {
        mediaPlayer = MediaPlayer.create(this, R.raw.photodownload);
        // The runnable captures this local copy, so it releases the player created by this call
        // even if another capture replaces the field first.
        final MediaPlayer player = mediaPlayer;
        mediaPlayer.start();
        photoImage.setVisibility(View.VISIBLE);
        photoImage.setImageBitmap(bitmap);
        final Animator animator = AnimatorInflater.loadAnimator(ShareActivity.this, R.animator.download_photo_out);
        animator.setTarget(photoImage);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The preview stays visible 500 ms after the animation ends. Then it is hidden,
                // isDownload is cleared so the next download is accepted, and the player is
                // released.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoImage.setVisibility(View.GONE);
                        isDownload = false;
                        player.release();
                    }
                }, 500);
            }
        });
        animator.start();
    }

    private void downloadChange(boolean download) {
    }

    /**
     * Button entry point for saving only. The isDownload guard ignores taps until the previous
     * preview animation has finished. The returned uri is discarded.
     */
    public void downLoad(View view) {
        if (!isDownload) {
            isDownload = true;
            //下载 截屏
            downloadChange(true);
            download_target.setDrawingCacheEnabled(true);
            download_target.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            download_target.setDrawingCacheBackgroundColor(Color.WHITE);
            Bitmap bitmap = loadBitmapFromView(download_target);
            startDownloadAnim(bitmap);
            saveImageToGallery(bitmap);
            download_target.destroyDrawingCache();
            downloadChange(false);
        }
    }

    /**
     * 保存图片
     *
     * @param bmp
     */
    public Uri saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        Uri uri = null;
        try {
            // The title is "qsg" plus the current millisecond time. insertImage returns null when
            // the insert fails, and Uri.parse then throws, which lands in the catch and returns a
            // null uri.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "qsg" + System.currentTimeMillis(), null);
            uri = Uri.parse(url);
            Toast.makeText(this, "图片保存成功 ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    private Bitmap loadBitmapFromView(View view) {
        // The bitmap uses the view's current laid-out size. A view that has not been measured yet
        // has zero size, and Bitmap.createBitmap throws for a zero width or height.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE/*这里是画布的颜色*/);
        // Moves the view's bounds to the origin at its own size before drawing, so its content is
        // drawn starting at the bitmap's top-left.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    private void shareImage(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The wildcard image type and EXTRA_STREAM let any receiver that accepts images read the
        // MediaStore uri. The chooser title comes from the share string resource.
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }
}
