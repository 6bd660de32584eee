/*
 * Bottom sheet listing tomato records with today's and all-time counts and lengths. init loads
 * records on an IO thread. When opened from the main activity it loads every record with its event
 * title; otherwise it loads only the given event's records. On the main thread, init then hands
 * the records to initAdapter and fills the four summary fields. initAdapter groups the records by
 * day on a second IO task into a flat header-then-items list for TomatoRecordAdapter. init is also
 * the callback for the replenish dialog and for the adapter's delete listener, so adding or
 * deleting a record reloads the whole sheet.
 */
package com.syronor.qsg.ui.tomato;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.TomatoRecordAdapter;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.databinding.DialogTomatoRecordBinding;
import com.syronor.qsg.db.relation_bean.TomatoEventTitleRelationBean;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public class TomatoRecordBottomDialog extends BottomSheetDialog {

    private final TomatoRecordAdapter adapter;

    private DialogTomatoRecordBinding viewBinding;

    private final Event event;

    private final Calendar currentCalendar = Calendar.getInstance();

    private final int currentYear = currentCalendar.get(Calendar.YEAR);

    /**
     * Bounds of today in local time, from midnight to 23:59:59, set once in the constructor; a
     * sheet left open past midnight keeps counting the old day.
     */
    private long currentStartTime = 0;
    private long currentEndTime = 0;

    /**
     * Chooses the data source in init: true loads the records of all events with their titles,
     * false loads only those of event.
     */
    private boolean isRunInMainActivity = false;

    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public TomatoRecordBottomDialog(@NonNull Context context, int theme, Event event, boolean isRunInMainActivity) {
        super(context, theme);
        adapter = new TomatoRecordAdapter(context, isRunInMainActivity, new ArrayList<>());
        this.event = event;
        this.isRunInMainActivity = isRunInMainActivity;
        //获取当前最小的时间
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentStartTime = currentCalendar.getTimeInMillis();
        //获取当前的最大的时间
        currentCalendar.set(Calendar.HOUR_OF_DAY, 23);
        currentCalendar.set(Calendar.MINUTE, 59);
        currentCalendar.set(Calendar.SECOND, 59);
        currentEndTime = currentCalendar.getTimeInMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_record, null, false);
        viewBinding = DialogTomatoRecordBinding.bind(view);
        Point point = new Point();
        // getRealSize includes the system bars, so on a display 2400 pixels tall the sheet is 2160
        // pixels high (90%).
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (point.y * 0.9));
        view.setLayoutParams(layoutParams);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Opens fully expanded rather than at the peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        viewBinding.recordRecycler.setAdapter(adapter);
        viewBinding.btnClose.setOnClickListener(v -> dismiss());
        // init returns Unit so it can be passed as a method reference where a Kotlin no-argument
        // function is expected; both here and on delete it reloads all data.
        viewBinding.btnReplenish.setOnClickListener(v -> TomatoReplenishDialog.Companion.showDialog(v.getContext(), event, this::init));
        adapter.setDeleteListener(this::init);
        viewBinding.recordRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        init();

        viewBinding.btnReplenish.setTextColor(themeColor);

        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findViewById(com.lxj.xpopup.R.id.design_bottom_sheet));
        //设置BottomSheetDialog折叠的状态
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset is 0 at the collapsed height and 1 when expanded, and it goes
                // negative toward hidden. Once a drag goes below 0.3, the sheet is forced hidden,
                // which makes BottomSheetDialog dismiss. Exceptions from setState are ignored.
                if (slideOffset < 0.3) {
                    try {
                        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    } catch (Exception ignored) {
                    }
                }
            }
        });

    }

    /**
     * Returns as soon as the task is queued; the views are updated later in onSuccess.
     */
    private Unit init() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Pair<List<TomatoRecord>, Map<String, String>>>() {
            @Override
            public Pair<List<TomatoRecord>, Map<String, String>> doInBackground() {

                Pair<List<TomatoRecord>, Map<String, String>> eventMapPair = new Pair<>(new ArrayList<>(), new HashMap<>());

                // A null repository or a null query result leaves both collections empty; in
                // single-event mode the title map always stays empty.
                if (isRunInMainActivity) {
                    if (Utils.getRepository() != null) {
                        List<TomatoEventTitleRelationBean> records = Utils.getRepository().queryTomatoRecordByALLAndEventName();
                        if (records != null)
                            for (TomatoEventTitleRelationBean bean : records) {
                                eventMapPair.getFirst().add(bean.getTomatoRecord());
                                // Titles are keyed by event ID, so all records of one event share
                                // one map entry.
                                eventMapPair.getSecond().put(bean.getTomatoRecord().getEventID(), bean.getTitle());
                            }
                    }
                } else {
                    eventMapPair.getFirst().addAll(DBOpenHelper.getInstance().getEventTomatoRecord2(event.getEventID()));
                }

                return eventMapPair;
            }

            @Override
            public void onSuccess(Pair<List<TomatoRecord>, Map<String, String>> result) {
                // initAdapter groups the records on another IO task, so the list may change after
                // the totals below are already shown.
                initAdapter(result.getFirst());
                adapter.setEventIDAndTitleMap(result.getSecond());

                //计算番茄总时长
                int totalMin = 0;
                //计算当前的番茄数量
                long currentTomatoCount = 0;
                //计算当前的番茄时长
                long currentTomatoMin = 0;


                // Records without a time still count toward the total count and total length, but
                // never toward today's figures, and initAdapter leaves them out of the list.
                // Example: three records of 25 each, two of them today, give today 2 and 50, and
                // totals 3 and 75 before the division below.
                for (TomatoRecord record : result.getFirst()) {
                    if (record.getTimeInterval() != null) {
                        long time = record.getTimeInterval().getTime();
                        if (time >= currentStartTime && time <= currentEndTime) {
                            currentTomatoCount++;
                            currentTomatoMin += record.getO();
                        }
                    }
                    totalMin += record.getO();
                }


                viewBinding.rightTomatoTx.setText(String.valueOf(currentTomatoCount));
                // Lengths are integer-divided by 60 for display, so a summed getO() of 150 shows
                // as 2 and anything under 60 shows as 0.
                viewBinding.rightLenTx.setText(String.valueOf(currentTomatoMin / 60));
                viewBinding.totalTomatoTx.setText(String.valueOf(result.getFirst().size()));
                viewBinding.totalLenTx.setText(String.valueOf(totalMin / 60));

            }

        });


        return Unit.INSTANCE;
    }

    private void initAdapter(List<TomatoRecord> tomatoRecords) {
        // A null list is treated as empty, which ends in the empty-state layout.
        final List<TomatoRecord> finalTomatoRecords = (tomatoRecords == null) ? new ArrayList<>() : tomatoRecords;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TomatoRecordAdapter.TomatoRecordAdapterBean>>() {
            @Override
            public List<TomatoRecordAdapter.TomatoRecordAdapterBean> doInBackground() {
                Calendar calendar = Calendar.getInstance();
                // LinkedHashMap keeps day groups in the order their first record appears, while
                // records of the same day join one group wherever they appear in the input.
                Map<String, List<TomatoRecord>> subRecord = new LinkedHashMap<>();
                for (TomatoRecord finalTomatoRecord : finalTomatoRecords) {
                    if (finalTomatoRecord.getTimeInterval() == null) {
                        continue;
                    }

                    calendar.setTime(finalTomatoRecord.getTimeInterval());
                    int year = calendar.get(Calendar.YEAR);
                    String time;
                    if (LanguageUtils.isZh()) {
                        // The day key drops the year for records from the year captured at
                        // construction (MM-dd instead of yyyy-MM-dd); Chinese locales use a
                        // pattern with Chinese date suffixes. The key also becomes the header
                        // text.
                        time = TimeUtils.date2String(finalTomatoRecord.getTimeInterval(), (year == currentYear) ? "MM月dd日" : "yyyy年MM月dd日");
                    } else {
                        time = TimeUtils.date2String(finalTomatoRecord.getTimeInterval(), (year == currentYear) ? "MM-dd " : "yyyy-MM-dd ");
                    }
                    List<TomatoRecord> records = subRecord.get(time);
                    if (records == null) {
                        records = new ArrayList<>();
                        subRecord.put(time, records);
                    }
                    records.add(finalTomatoRecord);
                }
                List<TomatoRecordAdapter.TomatoRecordAdapterBean> adapterBeans = new ArrayList<>();
                // Builds a flat list: one header bean carrying the day key, the record count and
                // the summed getO(), followed by one bean per record. Example: a day with records
                // of 25 and 30 gives a header with count 2 and times 55, then two item beans.
                for (String key : subRecord.keySet()) {
                    if (key == null || key.isEmpty()) {
                        continue;
                    }
                    List<TomatoRecord> records = subRecord.get(key);
                    if (records == null || records.isEmpty()) {
                        continue;
                    }
                    int length = 0;
                    TomatoRecordAdapter.TomatoRecordAdapterBean adapterBean = new TomatoRecordAdapter.TomatoRecordAdapterBean();
                    adapterBean.headTitle = key;
                    adapterBeans.add(adapterBean);
                    for (TomatoRecord record : records) {
                        TomatoRecordAdapter.TomatoRecordAdapterBean bean = new TomatoRecordAdapter.TomatoRecordAdapterBean();
                        bean.mTomatoRecord = record;
                        adapterBeans.add(bean);
                        length += record.getO();
                    }
                    adapterBean.count = records.size();
                    adapterBean.times = length;
                }
                return adapterBeans;
            }

            @Override
            public void onSuccess(List<TomatoRecordAdapter.TomatoRecordAdapterBean> result) {
                adapter.setTomatoRecords(result);
                // The adapter is updated either way; an empty result shows the empty-state layout
                // and hides the list.
                if (result == null || result.isEmpty()) {
                    viewBinding.recordEmptyLayout.setVisibility(View.VISIBLE);
                    viewBinding.recordRecycler.setVisibility(View.GONE);
                } else {
                    viewBinding.recordEmptyLayout.setVisibility(View.GONE);
                    viewBinding.recordRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

    }

}
