/*
 * Lays out a month grid in a RecyclerView as square cells one seventh of the width across; the
 * first seven cells are weekday headers and the rest are days. days mixes String entries and
 * CalendarDateItem objects, both reduced to a day string, and a day of 0 is a blank placeholder.
 * Tapping a day moves sel_index, sends a Message with what 0 and the day in arg1 to the Handler,
 * and rebinds the old and new selected cells. With isHideBefore set, days earlier than today in
 * the given year and month are dimmed, and tapping them shows a toast instead.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;

import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder> {
    private Context context;
    /**
     * Each entry must be a String or a CalendarDateItem, because onBindViewHolder casts anything
     * that is not a String to CalendarDateItem.
     */
    private List<Object> days;
    /**
     * Grid width in pixels; each cell is a square of width / 7, so 1050 gives 150 by 150 cells.
     */
    private int width;
    /**
     * Position of the highlighted cell; taps change it, and it is compared against each bound
     * index.
     */
    private int sel_index;
    private Handler handler;
    /**
     * 0 selects grey #F0F2F5 backgrounds and the cor_8 selection shape; any other value selects
     * white and cor_14.
     */
    private int style;

    private boolean isHideBefore = false;
    /**
     * Used only to date cells for the isHideBefore check and left at 0 by the first constructor;
     * month is padded into the MM part of yyyyMMdd, so it is expected in 1-12.
     */
    private int year, month;

    public CalendarAdapter(Context context, List<Object> days, int width, int sel_index, Handler handler, int style) {
        this.context = context;
        this.days = days;
        this.width = width;
        this.sel_index = sel_index;
        this.handler = handler;
        this.style = style;
    }

    /**
     * Only this constructor can turn on hiding of past days, and year and month must describe the
     * month that days lays out.
     */
    public CalendarAdapter(Context context, List<Object> days, int width, int sel_index, Handler handler, int style, boolean isHideBefore, int year, int month) {
        this.context = context;
        this.days = days;
        this.width = width;
        this.sel_index = sel_index;
        this.handler = handler;
        this.style = style;
        this.isHideBefore = isHideBefore;
        this.year = year;
        this.month = month;
    }

    @Override
    public CalendarAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        return new CalendarAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.Holder holder, int index) {
        // Layout params are set on every bind so each cell is square at one seventh of the grid
        // width.
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(width / 7, width / 7);
        holder.layout.setLayoutParams(param);
        String showDay;
        if (days.get(index) instanceof String) {
            showDay = (String) (days.get(index));
        } else {
            showDay = String.valueOf(((CalendarDateItem) days.get(index)).getDay());
        }

        int showDayInt;
        try {
            // Header labels that are not numbers become -1, which skips the date check below; the
            // stack trace is printed and binding goes on.
            showDayInt = Integer.parseInt(showDay);
        } catch (Exception e) {
            showDayInt = -1;
            e.printStackTrace();
        }

        //0-预留位置
        boolean isBefore = false;
        if (showDayInt > 0) {
            // Zero-pads month and day so the key fits yyyyMMdd, for example month 3 and day 7
            // become "03" and "07", giving a key ending in "0307".
            String mOtherDateString = year + "" + (month < 10 ? "0" + month : month) + "" + (showDayInt < 10 ? "0" + showDayInt : showDayInt) + "";
            Date mCurrentDate = TimeUtils.string2Date(mOtherDateString, "yyyyMMdd");
            // 日期无法解析或早于今天时视为过去的日期
            isBefore = mCurrentDate == null || TimeUtils.getTimeSpanByNow(mCurrentDate, TimeConstants.DAY) < 0;
        }

        // Alpha is set back to 1 in the other case so a recycled cell does not stay dimmed.
        if (isHideBefore && isBefore)
            holder.layout.setAlpha(0.3f);
        else
            holder.layout.setAlpha(1f);

        if (days.get(index) instanceof String) {
            holder.other_text.setVisibility(View.GONE);
        } else {
            // Secondary text shows only when it is not empty, and String entries never show it.
            if (((CalendarDateItem) days.get(index)).getText().length() > 0) {
                holder.other_text.setVisibility(View.VISIBLE);
                holder.other_text.setText(((CalendarDateItem) days.get(index)).getText());
            } else {
                holder.other_text.setVisibility(View.GONE);
            }
        }

        // Positions 0-6 form the weekday header row. The test index % 7 == 0 or (index + 1) % 7 ==
        // 0 marks the first and last column (0 and 6, 7 and 13, and so on) in red.
        if (index <= 6) {
            holder.text.setTextColor(context.getColor(R.color.nor_color));
            if (index % 7 == 0 || (index + 1) % 7 == 0) {
                holder.text.setTextColor(Color.RED);
            }
            holder.text.setText(showDay);
            if (style == 0)
                holder.text.setBackgroundColor(Color.parseColor("#F0F2F5"));
            else
                holder.text.setBackgroundColor(Color.WHITE);
        } else {
            // Day 0 marks an empty slot, so it gets blank text and no click listener and cannot be
            // selected.
            if (Integer.parseInt(showDay) != 0) {
                holder.text.setText(showDay);
                holder.text.setTypeface(Typeface.DEFAULT_BOLD);
                //添加跳转点击事件
                boolean finalIsBefore = isBefore;
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A past day is refused with a centred toast, and the selection stays
                        // unchanged.
                        if (isHideBefore && finalIsBefore) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(context.getString(R.string.msg_postpone_after_today));
                            return;
                        }
                        // The old index is kept so that both the newly selected cell and the
                        // previously selected cell are rebound and restyled.
                        int oldsel_index = sel_index;
                        sel_index = index;
                        Message msg = Message.obtain();
                        msg.what = 0;
                        // arg1 carries the day number, such as 15 for the fifteenth, not the grid
                        // position.
                        msg.arg1 = days.get(index) instanceof String ?
                                Integer.parseInt((String) (days.get(index))) :
                                ((CalendarDateItem) days.get(index)).getDay();
                        handler.sendMessage(msg);
                        notifyItemChanged(sel_index);
                        notifyItemChanged(oldsel_index);
                    }
                });
            } else {
                holder.text.setText("");
                holder.layout.setOnClickListener(null);
            }

            // Selection styling applies only to non-zero days; this check runs on every bind, so a
            // cell that lost the selection goes back to red or black text and the plain
            // background.
            if (index == sel_index && Integer.parseInt(showDay) != 0) {
                if (style == 0)
                    holder.layout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_8_sel_color, null));
                else
                    holder.layout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_14_sel_color, null));
                holder.text.setTextColor(Color.WHITE);
                holder.other_text.setTextColor(Color.WHITE);
            } else {
                holder.other_text.setTextColor(context.getColor(R.color.nor_color));
                if (index % 7 == 0 || (index + 1) % 7 == 0)
                    holder.text.setTextColor(Color.RED);
                else
                    holder.text.setTextColor(Color.BLACK);
                if (style == 0)
                    holder.layout.setBackgroundColor(Color.parseColor("#F0F2F5"));
                else
                    holder.layout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView other_text;
        public LinearLayout layout;

        public Holder(View view) {
            super(view);
            text = view.findViewById(R.id.day);
            other_text = view.findViewById(R.id.text);
            layout = view.findViewById(R.id.layout);
        }
    }
}
