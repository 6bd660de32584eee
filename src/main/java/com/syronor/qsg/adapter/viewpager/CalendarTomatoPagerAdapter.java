/*
 * Supplies the pages of a paged calendar, with one week per page: a row of weekday names, the
 * week's date cells, a 24-row hour grid and a grid of per-day record items. updateData copies the
 * date and cell lists and builds one CalculateWeekTomato per week. That object works out in
 * advance which hours hold records, the cumulative pixel offset of each hour row and each record's
 * vertical span. onBindViewHolder only reads those results for its position. Hours outside the
 * widened visible range get zero height, so the grid shrinks to the active part of the day. Bound
 * holders are tracked by position so callers can reach a page's views through getViewHolder.
 */
package com.syronor.qsg.adapter.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarTitleAdapter;
import com.syronor.qsg.adapter.CalendarTomatoWholeDayAdapter;
import com.syronor.qsg.adapter.CalendarWeekTitleAdapter2;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarTomatoItem;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarTomatoPagerAdapter extends RecyclerView.Adapter<CalendarTomatoPagerAdapter.Holder> {
    private final Context context;
    public List<Date> dates = new ArrayList<>();
    public List<List<CalendarDateItem>> calendarItemBeanList = new ArrayList<>();
    /**
     * One entry per week, in the same index order as the tomato lists passed to updateData; it is
     * built only there and read by position during binding.
     */
    private final List<CalculateWeekTomato> calculateWeekTomatoList = new ArrayList<>();
    /**
     * Maps each position to the holder currently bound there; onBindViewHolder keeps at most one
     * position per holder, and getViewHolder reads this map.
     */
    private final HashMap<Integer, Holder> mHolderMap = new HashMap<>();
    private final float heightItemCommon;
    private final float heightItemSelected;
    /**
     * 用于分钟计算
     */
    private final float heightItemSelectedForMinutes;
    public CalendarTomatoPagerAdapter(Context context) {
        this.context = context;
        // getDimension returns pixels, so every height and offset derived from these values is in
        // pixels; heightItemSelectedForMinutes is one minute's share of a selected hour row, for
        // example 55/60 ≈ 0.917px if dp_55 resolves to 55px.
        heightItemCommon = context.getResources().getDimension(R.dimen.dp_40);
        heightItemSelected = context.getResources().getDimension(R.dimen.dp_55);
        heightItemSelectedForMinutes = heightItemSelected / 60;
    }

    /**
     * Replaces all page data but calls no notify method, so the caller must refresh the adapter
     * afterwards. getItemCount follows dates, while binding reads the cell list and computed week
     * at the same index.
     */
    public void updateData(
            List<Date> dates,
            List<List<CalendarDateItem>> calendarItemBeanList,
            List<List<CalendarTomatoItem>> calendarTomatoBeanList,
            boolean isFromCatColor) {
        this.dates.clear();
        this.calendarItemBeanList.clear();
        this.calculateWeekTomatoList.clear();
        @NonNull
        List<List<CalendarTomatoItem>> _calendarTomatoBeanList = new ArrayList<>(calendarTomatoBeanList);
        this.dates.addAll(dates);
        this.calendarItemBeanList.addAll(calendarItemBeanList);

        for (int i = 0; i < _calendarTomatoBeanList.size(); i++) {
            // Each constructor call runs the full hour-height and record-span computation for that
            // week, so this cost is paid once here rather than on every bind.
            CalculateWeekTomato calculateWeekTomato = new CalculateWeekTomato(
                    _calendarTomatoBeanList.get(i), heightItemCommon, heightItemSelected, heightItemSelectedForMinutes, isFromCatColor);
            this.calculateWeekTomatoList.add(calculateWeekTomato);
        }


    }

    @NonNull
    @Override
    public CalendarTomatoPagerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_viewpager_calendar_tomato, parent, false);
        return new Holder(rootView);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A recycled holder is unmapped from its earlier position before being mapped here.
        mHolderMap.values().remove(holder);
        mHolderMap.put(position, holder);
        String[] weekDaysName;
        // The SUNDAYFIRST preference picks which weekday-name array heads the page; it is re-read
        // on every bind, so a changed setting shows the next time a page is bound.
        if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
            weekDaysName = context.getResources().getStringArray(R.array.week);
        } else {
            weekDaysName = context.getResources().getStringArray(R.array.week_2);
        }
        // A resizable copy is handed to changeEnWeekList because Arrays.asList gives a fixed-size
        // view over the resource array.
        List<String> currentShowWeek =new ArrayList<>(Arrays.asList(weekDaysName)) ;
        MultyLanguageUtil.changeEnWeekList(currentShowWeek);
        CalendarTitleAdapter calendarTitleAdapter = new CalendarTitleAdapter(context, currentShowWeek);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false);
        holder.week_recycler.setLayoutManager(gridLayoutManager);
        holder.week_recycler.setAdapter(calendarTitleAdapter);
        // Pure-colour themes get an opaque header background; other themes get alpha 153 of 255,
        // about 60%.
        if (ThemeManager.INSTANCE.isPureColorTheme()) {
            holder.llWeekRecycleContainer.getBackground().setAlpha(255);
        }else{
            holder.llWeekRecycleContainer.getBackground().setAlpha(153);
        }
        // The no-records button background is tinted with the current theme colour on each bind,
        // so a theme change is picked up when pages rebind.
        Drawable drawable = ViewUtilsKt.toDrawable(R.drawable.cor_10);
        drawable.setTint((int) ThemeManager.INSTANCE.getCurrentThemeColor());
        holder.tomatoCalendarNorBtn.setBackground(drawable);

        // When no cell list is returned for this position, the bind stops here and leaves the hour
        // rows, empty state and record grid as the holder last had them.
        List<CalendarDateItem> CalendarItemBeen= SafeUtilsKt.listSafeGet(calendarItemBeanList, position);
        if(CalendarItemBeen==null) return;
        CalendarWeekTitleAdapter2 calendarWeekTitleAdapter = new CalendarWeekTitleAdapter2();

        gridLayoutManager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false);
        holder.calendar_recycler.setLayoutManager(gridLayoutManager);
        holder.calendar_recycler.setAdapter(calendarWeekTitleAdapter);

        calendarWeekTitleAdapter.submitList(CalendarItemBeen);


        CalculateWeekTomato calculateWeekTomato = SafeUtilsKt.listSafeGet(calculateWeekTomatoList, position);
        if(calculateWeekTomato==null) return;

        // heightYHour holds cumulative row bottoms, so each row's height is the difference from
        // the previous entry, truncated to int. If dp_40 = 40px and dp_55 = 55px and the week's
        // only record covers hour 9, entries 0–7 are 0, entry 8 is 40 and entry 9 is 95, so row 9
        // is 55px tall. A week with no records leaves every entry at 0, and all 24 rows collapse.
        for (int i = 0; i < 24; i++) {
            float start = 0;
            if (i > 0) {
                start = calculateWeekTomato.heightYHour[i - 1];
            }
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (calculateWeekTomato.heightYHour[i] - start));
            holder.linearLayouts.get(i).setLayoutParams(layoutParams);
        }

        //判断是否有事件-》展示没有事件布局
        if(calculateWeekTomato.calendarTomatoItemList == null || calculateWeekTomato.calendarTomatoItemList.isEmpty()){
            holder.tomatoCalendarNorLayout.setVisibility(View.VISIBLE);
            holder.event_recycler.setVisibility(View.GONE);
        }else{
            // The week also counts as empty when every item is null or has an empty record list,
            // so a week of blank days shows the no-records layout.
            boolean isEmpty = true;
            for (CalendarTomatoItem calendarTomatoItem : calculateWeekTomato.calendarTomatoItemList) {
                if(calendarTomatoItem == null || calendarTomatoItem.getTomatoEventList().isEmpty()){
                    continue;
                }else{
                    isEmpty = false;
                    break;
                }
            }
            if(isEmpty){
                holder.tomatoCalendarNorLayout.setVisibility(View.VISIBLE);
                holder.event_recycler.setVisibility(View.GONE);
            }else{
                holder.tomatoCalendarNorLayout.setVisibility(View.GONE);
                holder.event_recycler.setVisibility(View.VISIBLE);
            }

        }
        // A new layout manager is set on every bind, but the record adapter is created only once
        // per holder and later binds reuse it with fresh data.
        gridLayoutManager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false);
        holder.event_recycler.setLayoutManager(gridLayoutManager);

        if (holder.event_recycler.getAdapter() == null) {
            CalendarTomatoWholeDayAdapter calendarTomatoWholeDayAdapter = new CalendarTomatoWholeDayAdapter(context);
            holder.event_recycler.setAdapter(calendarTomatoWholeDayAdapter);
        }
        CalendarTomatoWholeDayAdapter calendarTomatoWholeDayAdapter = (CalendarTomatoWholeDayAdapter) holder.event_recycler.getAdapter();
        calendarTomatoWholeDayAdapter.updateData(calculateWeekTomato.calendarTomatoItemList);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Looks up all page views once at creation. The 24 hour rows go into linearLayouts in hour
     * order, so index i is the row for hour i, which onBindViewHolder relies on.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final LinearLayout constraintLayout;
        public RecyclerView week_recycler, calendar_recycler, event_recycler;
        public View tomatoCalendarNorBtn;
        public View tomatoCalendarNorLayout;
        public LinearLayout llWeekRecycleContainer;
        public LinearLayout no_event_layout, scrollLayout,linearLayout24;
        public ScrollView scrollView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            llWeekRecycleContainer = itemView.findViewById(R.id.layout);
            scrollView = itemView.findViewById(R.id.scrollView);
            week_recycler = itemView.findViewById(R.id.week_recycler);
            calendar_recycler = itemView.findViewById(R.id.calendar_recycler);
            event_recycler = itemView.findViewById(R.id.event_recycler);
            no_event_layout = itemView.findViewById(R.id.no_event_layout);
            scrollLayout = itemView.findViewById(R.id.scrollView_ll);
            tomatoCalendarNorLayout = itemView.findViewById(R.id.tomatoCalendarNorLayout);
            tomatoCalendarNorBtn = itemView.findViewById(R.id.tomatoCalendarNorBtn);
            // The cast requires tomatoCalendarNorBtn to be an AppCompatTextView in the layout.
            // Chinese locales get 14sp text and other locales get 12sp.
            if (LanguageUtils.isZh()) {
                ((AppCompatTextView) tomatoCalendarNorBtn).setTextSize(14f);
            } else {
                ((AppCompatTextView) tomatoCalendarNorBtn).setTextSize(12f);
            }
            tomatoCalendarNorBtn.setOnClickListener(this::gotoFeedbackCenter);
            // linearLayouts is declared below the constructor, but field initializers run before
            // this constructor body, so the list already exists here.
            linearLayouts.add(itemView.findViewById(R.id.layout_0));
            linearLayouts.add(itemView.findViewById(R.id.layout_1));
            linearLayouts.add(itemView.findViewById(R.id.layout_2));
            linearLayouts.add(itemView.findViewById(R.id.layout_3));
            linearLayouts.add(itemView.findViewById(R.id.layout_4));
            linearLayouts.add(itemView.findViewById(R.id.layout_5));
            linearLayouts.add(itemView.findViewById(R.id.layout_6));
            linearLayouts.add(itemView.findViewById(R.id.layout_7));
            linearLayouts.add(itemView.findViewById(R.id.layout_8));
            linearLayouts.add(itemView.findViewById(R.id.layout_9));
            linearLayouts.add(itemView.findViewById(R.id.layout_10));
            linearLayouts.add(itemView.findViewById(R.id.layout_11));
            linearLayouts.add(itemView.findViewById(R.id.layout_12));
            linearLayouts.add(itemView.findViewById(R.id.layout_13));
            linearLayouts.add(itemView.findViewById(R.id.layout_14));
            linearLayouts.add(itemView.findViewById(R.id.layout_15));
            linearLayouts.add(itemView.findViewById(R.id.layout_16));
            linearLayouts.add(itemView.findViewById(R.id.layout_17));
            linearLayouts.add(itemView.findViewById(R.id.layout_18));
            linearLayouts.add(itemView.findViewById(R.id.layout_19));
            linearLayouts.add(itemView.findViewById(R.id.layout_20));
            linearLayouts.add(itemView.findViewById(R.id.layout_21));
            linearLayouts.add(itemView.findViewById(R.id.layout_22));
            linearLayouts.add(itemView.findViewById(R.id.layout_23));
            linearLayout24 = itemView.findViewById(R.id.linearLayout24);
        }

        public void gotoFeedbackCenter(View v) {
            // Starts FeedbackActivity from the clicked view's context with the integer extra
            // "type" set to 6.
            Intent intent = new Intent(v.getContext(), FeedbackActivity.class);
            intent.putExtra("type", 6);
            v.getContext().startActivity(intent);
        }

        public List<LinearLayout> linearLayouts = new ArrayList<>();
    }


    /**
     * Returns the holder last bound at pos, or null if no holder is mapped there, for example when
     * that holder has since been rebound to another position.
     */
    public Holder getViewHolder(int pos) {
        return mHolderMap.get(pos);
    }

    /**
     * Per-week layout model computed entirely in the constructor: which hours hold records, the
     * cumulative pixel bottom of every hour row, and a HistogramItemBean span attached to each
     * record's bean.
     */
    public static class CalculateWeekTomato {
        public List<CalendarTomatoItem> calendarTomatoItemList;
        private final float heightItemCommon;
        private final float heightItemSelected;
        private final float heightItemSelectedForMinutes;

        //表示24小时有哪些可以参与计算
        public final boolean[] heightYSelected = new boolean[24];
        public final float[] heightYHour = new float[24];
        /**
         * The visible hour range starts as 8–20 and records can only widen it, so a week with
         * records always keeps hours 8 through 20 at full height.
         */
        public long minHourSelected = 8;
        public long maxHourSelected = 20;

        CalculateWeekTomato(
                List<CalendarTomatoItem> calendarTomatoItemList,
                float heightItemCommon,
                float heightItemSelected,
                float heightItemSelectedForMinutes,
                boolean isFromCatColor
        ) {
            this.calendarTomatoItemList = calendarTomatoItemList;
            this.heightItemCommon = heightItemCommon;
            this.heightItemSelected = heightItemSelected;
            this.heightItemSelectedForMinutes = heightItemSelectedForMinutes;
            calculateHourHeight(calendarTomatoItemList);
        }

        /**
         * Runs three passes whose order matters. First every record marks its hours and widens the
         * range, then row bottoms are accumulated over the final range, then each span is read
         * from those bottoms. Computing spans any earlier would use unfinished offsets. A null or
         * empty list returns at once and leaves all 24 bottoms at 0.
         */
        private void calculateHourHeight(List<CalendarTomatoItem> calendarTomatoItemList) {
            List<TomatoEventRelationBean> showTask = new ArrayList<>();
            if(calendarTomatoItemList == null || calendarTomatoItemList.isEmpty()){
                return;
            }
            for (CalendarTomatoItem calendarTomatoItem : calendarTomatoItemList) {
                if (null== calendarTomatoItem) {
                    continue;
                }
                List<TomatoEventRelationBean> events = calendarTomatoItem.getTomatoEventList();
                // A record for which calculateHourSelectedArray returns null gets no span, but it
                // stays in the item's event list.
                for (TomatoEventRelationBean task: events) {
                    TomatoEventRelationBean _taskRelationBean = calculateHourSelectedArray(task);
                    if (null!= _taskRelationBean) {
                        showTask.add(_taskRelationBean);
                    }
                }
            }
            for (int i = 0; i < heightYHour.length; i++) {
                float start = 0;
                if (i > 0) {
                    start = heightYHour[i - 1];
                }
                // Hours inside the range add a full row, taller when marked; hours outside add
                // nothing, so their rows collapse and every later bottom stays unchanged.
                if (minHourSelected <= i && maxHourSelected >= i) {
                    heightYHour[i] = start + (heightYSelected[i] ? heightItemSelected : heightItemCommon);
                } else {
                    heightYHour[i] = start + 0;
                }
            }

            for (TomatoEventRelationBean task : showTask) {
                HistogramItemBean histogramItemBean = tomatoEventRelationBean2HistogramItemBean(task);
                if (null!= histogramItemBean) {
                    task.setHistogramItemBean(histogramItemBean) ;
                }
            }
        }

        /**
         * Marks the hours covered by the record and stores its start hour and minute on the bean.
         *
         * @return the bean, or null when the record has no duration
         */
        private TomatoEventRelationBean calculateHourSelectedArray(TomatoEventRelationBean tomato) {
            TomatoRecord tomatoRecord = tomato.getTomatoRecord();
            int offset = tomatoRecord.getO();
            if (offset <= 0) return null;
            Date startTime = tomatoRecord.getTimeInterval();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            long start = calendar.get(Calendar.HOUR_OF_DAY);
            long minutes = calendar.get(Calendar.MINUTE);
            // Only a record's start hour can lower minHourSelected; the loop below can only raise
            // maxHourSelected.
            if(minHourSelected > start)minHourSelected = start;
            int offsetHours =  offset / 60;
            // With integer division, the marked hour count is ((getO() / 60) + start minute) / 60
            // + 1. For example, getO() = 25 with a start of 23:10 gives 0, then (0 + 10) / 60 + 1
            // = 1, so only hour 23 is marked.
            offsetHours = (int) (offsetHours + minutes) / 60 + 1;
            for (int i = 0; i < offsetHours; i++) {
                int curHour = (int) start + i;
                // Hours past 23 are dropped rather than carried into the next day, so a record
                // near midnight marks hours only up to 23.
                if (curHour < 24) {
                    heightYSelected[curHour] = true;
                    if (maxHourSelected < curHour) maxHourSelected = curHour;
                }
            }
            // tomatoEventRelationBean2HistogramItemBean later checks these stored values for null
            // and reads them.
            tomato.setHour((int)start);
            tomato.setMinutes((int) minutes);
            return tomato;
        }

        /**
         * Builds the record's vertical span in the hour grid, returning null when the hour or
         * minute was never stored or getO() is not positive.
         */
        private HistogramItemBean tomatoEventRelationBean2HistogramItemBean(TomatoEventRelationBean task) {
            if (null== task.getHour())return null;
            if (null== task.getMinutes())return null;
            TomatoRecord tomatoRecord = task.getTomatoRecord();
            int offset = tomatoRecord.getO();
            if (offset <= 0) return null;
            String title = task.getTitle();
            // _minutes receives the stored hour and hour receives the stored minute, and the code
            // below uses them in those roles: _minutes picks the row, and hour is the minute
            // offset within it.
            long _minutes = task.getHour();
            long hour = task.getMinutes();
            // A start minute of 0 is raised to 1.
            if (hour <= 0) {
                hour = 1;
            }
            long day = 1;
            // day is getO() / 60 by integer division and at least 1, so getO() = 90 gives 1 and
            // 150 gives 2.
            if (offset / 60 > 0) {
                day = offset / 60;
            }
            float yStart = 0;
            // The row's top is the bottom of the previous hour, or 0 for hour 0.
            if ((int)_minutes - 1 >= 0) {
                yStart = heightYHour[(int) _minutes - 1];
            }
            // Example with dp_40 = 40px, dp_55 = 55px, the default range and a single record
            // starting at 9:30 with getO() = 90: the bottom of hour 8 is 40, start = 40 + 30 ×
            // 55/60 = 67.5, and end = 67.5 + 1 × 55/60 ≈ 68.42.
            float start = yStart + hour * heightItemSelectedForMinutes;
            float end = start  + day*heightItemSelectedForMinutes;
            HistogramItemBean histogramItemBean = new HistogramItemBean(title, start, end);
            String eventID =tomatoRecord.getEventID();
            // The colour comes from the event that DBOpenHelper returns for the record's event ID,
            // passed through Store's calendar background colour mapping.
            histogramItemBean.setColor(Store.INSTANCE.getCalendarBgColor(DBOpenHelper.getInstance().getEvent(eventID)));

            return histogramItemBean;
        }
    }
}
