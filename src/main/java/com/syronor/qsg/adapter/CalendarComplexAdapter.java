/*
 * Shows CalendarDateItem cells in a RecyclerView that can collapse from a full month to the single
 * week holding the selection and expand again. Two lists are kept: calendarDateItems is what is
 * displayed, and temp_calendarDateItems holds the full month for recover and getSelIndex. The
 * selection is tracked both by each item's select flag and by sel_index; a tap updates both and
 * then sends message 20 to the Handler. Cells with day 0 are blank fillers, and the cell matching
 * nYear/nMouth/nDay shows a today label with a light-blue tint.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;

import java.util.ArrayList;
import java.util.List;

public class CalendarComplexAdapter extends RecyclerView.Adapter<CalendarComplexAdapter.Holder> {
    private Context context;
    private List<CalendarDateItem> calendarDateItems;
    /**
     * Full-month list that shrink leaves alone and recover restores from. Both lists are built
     * from the same input, so they hold the same item objects, and select flags changed by taps
     * show in both.
     */
    public List<CalendarDateItem> temp_calendarDateItems;
    /**
     * Position in the list currently displayed; binding the selected item resets it, so once the
     * shrunk list is bound it is a position 0-6 within the week.
     */
    public int sel_index = 0;
    /**
     * Today's date, compared field by field against each item to find the today cell.
     */
    private int nYear, nMouth, nDay;
    private Handler handler;
    /**
     * True between shrink and recover; decides how getSelIndex maps sel_index.
     */
    private boolean isClose = false;

    public CalendarComplexAdapter(Context context, List<CalendarDateItem> calendarDateItems, int nYear, int nMouth, int nDay, Handler handler) {
        this.context = context;
        this.calendarDateItems = new ArrayList<>(calendarDateItems);
        this.temp_calendarDateItems = new ArrayList<>(calendarDateItems);
        this.nDay = nDay;
        this.nMouth = nMouth;
        this.nYear = nYear;
        this.handler = handler;
        // Stays 0 when no item is flagged as selected; if several are flagged, the first one wins.
        for (int i = 0; i < calendarDateItems.size(); i++) {
            if (calendarDateItems.get(i).isSelect()) {
                sel_index = i;
                break;
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_complex, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int index) {
        CalendarDateItem calendarDateItem = calendarDateItems.get(index);

        // Reset to visible on every bind, then hidden again below for empty text or filler cells.
        holder.text_tx.setVisibility(View.VISIBLE);

        if (calendarDateItem.getDay() > 0) {
            if (calendarDateItem.getText().length() == 0)
                holder.text_tx.setVisibility(View.GONE);

            // Today's cell shows the localized today string instead of its day number.
            if (calendarDateItem.getYear() == nYear && calendarDateItem.getMouth() == nMouth && calendarDateItem.getDay() == nDay)
                holder.day_tx.setText(context.getString(R.string.msg_simple_today));
            else
                holder.day_tx.setText(String.valueOf(calendarDateItem.getDay()));

            holder.text_tx.setText(calendarDateItem.getText());

            // Dot indicator: with events it is white on the selected cell, and sel_color or grey
            // #B4B5B8 otherwise. Without events and unselected, it takes the cell's own background
            // colour (#D2E9FA for today, white otherwise).
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_2, null);
            if (calendarDateItem.isHasEvent()) {
                if (calendarDateItem.getYear() == nYear && calendarDateItem.getMouth() == nMouth && calendarDateItem.getDay() == nDay)
                    drawable.setTint(calendarDateItem.isSelect() ? Color.WHITE : context.getResources().getColor(R.color.sel_color));
                else
                    drawable.setTint(calendarDateItem.isSelect() ? Color.WHITE : Color.parseColor("#B4B5B8"));
            } else {
                if (calendarDateItem.getYear() == nYear && calendarDateItem.getMouth() == nMouth && calendarDateItem.getDay() == nDay)
                    drawable.setTint(calendarDateItem.isSelect() ? context.getResources().getColor(R.color.sel_color) : Color.parseColor("#D2E9FA"));
                else
                    drawable.setTint(calendarDateItem.isSelect() ? context.getResources().getColor(R.color.sel_color) : Color.WHITE);
            }

            holder.hasEvent_ic.setImageDrawable(drawable);

            // Binding the selected item rewrites sel_index, which keeps it in step with whichever
            // list is currently shown.
            if (calendarDateItem.isSelect()) {
                sel_index = index;
                holder.day_tx.setTextColor(Color.WHITE);
                holder.text_tx.setTextColor(Color.WHITE);

                holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_10_sel, null));
            } else {
                Drawable drawable_daySelBg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_10, null);
                if (calendarDateItem.getYear() == nYear && calendarDateItem.getMouth() == nMouth && calendarDateItem.getDay() == nDay) {
                    drawable_daySelBg.setTint(Color.parseColor("#D2E9FA"));
                    holder.constraintLayout.setBackground(drawable_daySelBg);

                    holder.day_tx.setTextColor(context.getResources().getColor(R.color.sel_color));
                    holder.text_tx.setTextColor(context.getResources().getColor(R.color.sel_color));
                } else {
                    drawable_daySelBg.setTint(Color.WHITE);
                    holder.constraintLayout.setBackground(drawable_daySelBg);

                    // Weekend days get red #F56868 text, and other days black.
                    holder.day_tx.setTextColor(calendarDateItem.isWeekend() ? Color.parseColor("#F56868") : Color.BLACK);
                    holder.text_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
                }
            }
            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cell that is already selected does nothing.
                    if (sel_index != index) {
                        int old_index = sel_index;
                        sel_index = index;
                        // Flips the flags on the new and old items, rebinds both positions, and
                        // then message 20 tells the Handler that the selection changed.
                        calendarDateItem.setSelect(true);
                        calendarDateItems.get(old_index).setSelect(false);
                        notifyItemChanged(old_index);
                        notifyItemChanged(sel_index);
                        handler.sendEmptyMessage(20);
                    }
                }
            });
        } else {
            // Filler cells lose their listener and text and get white backgrounds, so a recycled
            // view keeps nothing from an earlier day.
            holder.constraintLayout.setOnClickListener(null);
            holder.day_tx.setText("");
            holder.text_tx.setText("");
            holder.text_tx.setVisibility(View.GONE);
            Drawable drawable_daySelBg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_10, null);
            drawable_daySelBg.setTint(Color.WHITE);
            holder.constraintLayout.setBackground(drawable_daySelBg);

            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_2, null);
            drawable.setTint(Color.WHITE);
            holder.hasEvent_ic.setImageDrawable(drawable);
        }
    }

    /**
     * 当前选中了哪个日期
     * 收起时，根据收起的数据计算；展开时，直接返回selIndex
     */
    public int getSelIndex() {
        if (isClose) {
            int day_index = -1;
            for (int i = 0; i < temp_calendarDateItems.size(); i++) {
                if (temp_calendarDateItems.get(i).getDay() > 0) {
                    day_index = i;
                    break;
                }
            }
            // Maps back to a full-month index: day_index is the first non-filler position in the
            // full list, and sel_index % 7 picks the selected item in the week. With day_index 10
            // and selected day 15 this gives 10 + 15 - 1 = 24. If no day is above 0, day_index
            // stays -1.
            return day_index + calendarDateItems.get(sel_index % 7).getDay() - 1;
        } else {
            return sel_index;
        }
    }

    public void shrink() {
        isClose = true;
        List<CalendarDateItem> newCalendarDateItems = new ArrayList<>();
        // Rounds sel_index down to the start of its week row, so sel_index 17 keeps positions
        // 14-20; an endIndex past the list end is cut off by the loop bound.
        int startIndex = sel_index - sel_index % 7;
        int endIndex = sel_index - sel_index % 7 + 6;

        for (int i = 0; i < calendarDateItems.size(); i++) {
            if (i >= startIndex && i <= endIndex) {
                newCalendarDateItems.add(calendarDateItems.get(i));
            }
        }
        // Empties the old list object before it is replaced; temp_calendarDateItems is a separate
        // list and still holds the full month.
        calendarDateItems.clear();
        calendarDateItems = new ArrayList<>(newCalendarDateItems);
        // A full rebind is needed because the item count drops from the whole month to at most
        // seven.
        notifyDataSetChanged();
    }

    public void recover() {
        isClose = false;
        calendarDateItems.clear();
        // A fresh copy of the full month; sel_index is not recomputed here but is reset when the
        // selected item is bound again.
        calendarDateItems = new ArrayList<>(temp_calendarDateItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return calendarDateItems.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView day_tx;
        private TextView text_tx;
        private ImageView hasEvent_ic;
        private ConstraintLayout constraintLayout;

        public Holder(View itemView) {
            super(itemView);
            day_tx = itemView.findViewById(R.id.day_tx);
            text_tx = itemView.findViewById(R.id.text_tx);
            hasEvent_ic = itemView.findViewById(R.id.hasEvent_ic);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
        }
    }

}
