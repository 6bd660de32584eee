/*
 * Binds a month grid for a date picker, with the current day and a selected start–end range
 * highlighted. Entries that are not CalendarDateItem become blank cells that cannot be clicked.
 * Each date cell's midnight is compared with sDate and eDate after both have been floored to
 * midnight in a UTC+8 day. The result decides which of five looks the cell gets: range start,
 * range end, single-day range, inside the range, or plain. A tap posts a Message with what = 0 to
 * the handler, carrying the tapped day's midnight in millis under "date".
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.ViewUtilsKt;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历类型日期选择器Adapter
 */
public class CalendarPickerAdapter extends RecyclerView.Adapter<CalendarPickerAdapter.Holder> {

    /**
     * Only CalendarDateItem entries are bound. Other entries are bound as blank cells.
     */
    private List<Object> days;
    private Context context;
    private Date sDate,eDate;
    /**
     * Today's date, in the same 1-based month numbering as CalendarDateItem.getMouth(), which is
     * why getMouth()-1 is passed to Calendar.set.
     */
    private int nYear, nMouth, nDay;
    private Handler handler;
    /**
     * The theme colour is read once here, so a theme change takes effect only in a newly created
     * adapter.
     */
    private int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public CalendarPickerAdapter(List<Object> days, Context context, int nYear, int nMouth, int nDay,Date statTime,Date endTime, Handler handler) {
        this.days = days;
        this.context = context;
        this.nYear = nYear;
        this.nMouth = nMouth;
        this.nDay = nDay;
        sDate = statTime;
        eDate = endTime;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        Object date = days.get(position);
        if (date instanceof CalendarDateItem) {

            CalendarDateItem calendarDateItem = (CalendarDateItem) date;

            // Text colours are reset on every bind because holders are reused. textColors brings
            // back the layout's original colour for the secondary text.
            holder.day.setText(String.valueOf(calendarDateItem.getDay()));
            holder.day.setTextColor(Color.BLACK);
            holder.text.setText(calendarDateItem.getText());
            holder.text.setTextColor(holder.textColors);
            if(calendarDateItem.isWeekend()) holder.day.setTextColor(context.getResources().getColor(R.color.weekend_color));
            // Today's cell shows the "today" label in place of its day number.
            if (nYear == calendarDateItem.getYear() && nMouth == calendarDateItem.getMouth() && nDay == calendarDateItem.getDay()){
                holder.day.setText(context.getString(R.string.msg_simple_today));
                holder.day.setTextColor(themeColor);
                holder.text.setTextColor(themeColor);
            }

            // The range styling applies only when both ends are set; otherwise every cell goes
            // back to plain.
            if(sDate != null && eDate != null){
                Calendar calendar = Calendar.getInstance();
                // Calendar.set does not clear the millisecond field from getInstance(), so the
                // comparisons below use /1000*1000 to drop it.
                calendar.set(calendarDateItem.getYear(), calendarDateItem.getMouth()-1, calendarDateItem.getDay(), 0, 0, 0);
                // (t + 8h) / 86400000 * 86400000 - 8h floors t to the start of its day in UTC+8.
                // Example: 20:00 UTC on day 10 becomes 04:00 on day 11, which floors to 00:00 on
                // day 11 and then becomes 16:00 UTC on day 10. This branch is the start of a range
                // that spans several days, so right_tx is shown to run the tint toward the next
                // cell.
                if(calendar.getTime().getTime()/1000*1000 == (sDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        && (sDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        != (eDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000){
                    Drawable drawable = ViewUtilsKt.toDrawable(R.drawable.cor_10, themeColor);
                    holder.layout.setBackground(drawable);
                    holder.left_tx.setVisibility(View.GONE);
                    holder.right_tx.setVisibility(View.VISIBLE);

                    holder.right_tx.setBackgroundColor(ViewUtilsKt.setAlpha(themeColor, 0.3f));
                    holder.day.setTextColor(Color.WHITE);
                    holder.text.setTextColor(Color.WHITE);
                }else if (calendar.getTime().getTime()/1000*1000 == (eDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        && (sDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        != (eDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000){
                    // End of a range that spans several days: left_tx carries the translucent tint
                    // back toward the previous cell.
                    Drawable drawable = ViewUtilsKt.toDrawable(R.drawable.cor_10, themeColor);
                    holder.layout.setBackground(drawable);
                    holder.left_tx.setVisibility(View.VISIBLE);
                    holder.left_tx.setBackgroundColor(ViewUtilsKt.setAlpha(themeColor, 0.3f));
                    holder.right_tx.setVisibility(View.GONE);
                    holder.day.setTextColor(Color.WHITE);
                    holder.text.setTextColor(Color.WHITE);
                }else if(calendar.getTime().getTime()/1000*1000 == (sDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        && (sDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        == (eDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000){
                    // The start and end fall on the same day, so the cell gets the rounded
                    // background with no connecting strips.
                    Drawable drawable = ViewUtilsKt.toDrawable(R.drawable.cor_10,themeColor);
                    holder.layout.setBackground(drawable);
                    holder.left_tx.setVisibility(View.GONE);
                    holder.right_tx.setVisibility(View.GONE);
                    holder.day.setTextColor(Color.WHITE);
                    holder.text.setTextColor(Color.WHITE);
                }else if(calendar.getTime().getTime()/1000*1000 > (sDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000
                        && calendar.getTime().getTime()/1000*1000 < (eDate.getTime() + (8 * 3600) * 1000)/(86400*1000)*(86400*1000) - (8 * 3600) * 1000){
                    // The day lies strictly between start and end and is filled with the theme
                    // colour at 0.3 alpha.
                    holder.layout.setBackgroundColor(ViewUtilsKt.setAlpha(themeColor, 0.3f));
                    holder.left_tx.setVisibility(View.GONE);
                    holder.right_tx.setVisibility(View.GONE);
                }else{
                    // The day is outside the range; the background and strips are reset so a
                    // recycled holder shows no old styling.
                    holder.layout.setBackgroundColor(Color.WHITE);
                    holder.left_tx.setVisibility(View.GONE);
                    holder.right_tx.setVisibility(View.GONE);
                }

            }else{

                holder.layout.setBackgroundColor(Color.WHITE);
                holder.left_tx.setVisibility(View.GONE);
                holder.right_tx.setVisibility(View.GONE);
            }


            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = Message.obtain();
                    Calendar calendar = Calendar.getInstance();
                    // The cell's midnight is rebuilt at tap time with the same millisecond
                    // truncation that is used in the range checks.
                    calendar.set(calendarDateItem.getYear(), calendarDateItem.getMouth()-1, calendarDateItem.getDay(), 0, 0, 0);
                    Bundle bundle = new Bundle();
                    bundle.putLong("date", calendar.getTime().getTime()/1000*1000);
                    message.setData(bundle);
                    message.what = 0;
                    handler.sendMessage(message);
                }
            });
        } else {
            // A placeholder cell is cleared and loses its click listener, so a holder recycled
            // from a date cell cannot send a date.
            holder.day.setText("");
            holder.text.setText("");
            holder.layout.setBackgroundColor(Color.WHITE);
            holder.left_tx.setVisibility(View.GONE);
            holder.right_tx.setVisibility(View.GONE);
            holder.layout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView day, text, left_tx, right_tx;
        public ColorStateList textColors;

        public Holder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            day = itemView.findViewById(R.id.day);
            text = itemView.findViewById(R.id.text);
            // Captured once from the inflated layout so that onBindViewHolder can restore the
            // colour after today's highlight.
            textColors = text.getTextColors();
            left_tx = itemView.findViewById(R.id.left_tx);
            right_tx = itemView.findViewById(R.id.right_tx);
        }
    }
}
