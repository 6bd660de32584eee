/*
 * Binds a list of Event objects into rows for a widget-style ListView and shows at most four of
 * them. Each getView call reuses a row through a Holder tag, then sets the title and, for timed
 * events, an HH:mm start time. It chooses whether the time and overdue labels are visible from the
 * finish state and isTimeOver. The colour comes from the event ID in custom mode, or otherwise
 * from Store's calendar colour, and is applied to the title and, at low alpha, to a rounded
 * background. In custom mode the overdue label follows only the index given to
 * setSimulationOverdueIndex, not the event's time.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.ViewUtilsKt;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppWidgetEventListAdapter extends BaseAdapter {
    private Context context;
    private List<Event> events;
    private int textColor;
    /**
     * Keeps only hours and minutes in 24-hour form, so a start at five past nine shows as "09:05"
     * and the date part is dropped.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    /**
     * Switches the colour source and the overdue logic in getView; only the four-argument
     * constructor sets it, otherwise it stays false.
     */
    private boolean isCustom = false;
    /**
     * Row position whose overdue label is forced visible in custom mode; -1 matches no position,
     * so no row shows the label until this is set.
     */
    private int mSimulationOverdueIndex = -1;

    /**
     * The three-argument form leaves isCustom false, so rows use calendar colours and the real
     * overdue check; text is the colour for the time of unfinished events that are not overdue.
     */
    public AppWidgetEventListAdapter(Context context, List<Event> events, int text) {
        this.context = context;
        this.events = events;
        this.textColor = text;
    }

    public AppWidgetEventListAdapter(Context context, List<Event> events, int text, boolean isCustom) {
        this.context = context;
        this.events = events;
        this.textColor = text;
        this.isCustom = isCustom;
    }

    /**
     * Only getView reads this, and only in custom mode; this method does not notify, so the list
     * must be refreshed before the change shows.
     */
    public void setSimulationOverdueIndex(int mSimulationOverdueIndex) {
        this.mSimulationOverdueIndex = mSimulationOverdueIndex;
    }

    @Override
    public int getCount() {
        // Caps the rows at four: ten events show positions 0-3, while two events show both.
        return Math.min(4, events.size());
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout_ attributes on the XML root are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appwidget_event_list, null, false);
            holder = new Holder();
            holder.title = convertView.findViewById(R.id.title);
            holder.linearLayout = convertView.findViewById(R.id.linearLayout);
            holder.date = convertView.findViewById(R.id.date_tx);
            holder.tvOverdue = convertView.findViewById(R.id.tv_overdue);
            // The Holder is stored as the tag so recycled rows skip findViewById on later binds.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Event event = events.get(position);
        holder.title.setText(event.getTitle());

        // All-day events get an empty time so a recycled row does not keep another event's time.
        if (!event.getAllDay()) {
            holder.date.setText(format.format(event.getSafeStartDate()));
        } else {
            holder.date.setText("");
        }
        if (isCustom) {
            // finishWork values 1 and 2 both count as finished: the time stays visible in white
            // whatever isTimeOver says.
            if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setTextColor(Color.WHITE);
            } else {
                if (event.isTimeOver())
                    holder.date.setVisibility(View.GONE);
                else {
                    holder.date.setVisibility(View.VISIBLE);
                    holder.date.setTextColor(textColor);
                }
            }
            // Both branches set tvOverdue, so a recycled row never keeps the previous row's
            // overdue state.
            if (position == mSimulationOverdueIndex) {
                holder.tvOverdue.setVisibility(View.VISIBLE);
            } else {
                holder.tvOverdue.setVisibility(View.GONE);
            }
        } else {
            // Outside custom mode the overdue label follows the event itself: it is shown, and the
            // time hidden, only when the event is unfinished and isTimeOver is true.
            if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
                holder.tvOverdue.setVisibility(View.GONE);
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setTextColor(Color.WHITE);
            } else {
                if (event.isTimeOver()) {
                    holder.tvOverdue.setVisibility(View.VISIBLE);
                    holder.date.setVisibility(View.GONE);
                } else {
                    holder.tvOverdue.setVisibility(View.GONE);
                    holder.date.setVisibility(View.VISIBLE);
                    holder.date.setTextColor(textColor);
                }
            }
        }
        // mutate gives this row its own drawable state, so tinting it does not tint other rows
        // that share the cached cor_6 drawable.
        Drawable items_cord = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_6, null).mutate();
        int color;
        if (isCustom) {
            color = ViewUtilsKt.toColor(event.getEventID());
        } else {
            color = Store.INSTANCE.getCalendarBgColor(context, event);
        }
        // The background takes the same colour as the title at 0.1 alpha, giving a faint wash
        // behind the row.
        items_cord.setTint(ViewUtilsKt.setAlpha(color, 0.1f));
        if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
            holder.title.setTextColor(ViewUtilsKt.setAlpha(color, 0.33f));
            // setFlags replaces every paint flag, so anti-aliasing is set again next to
            // strike-through here, and the else branch clears the strike-through left on a
            // recycled row.
            holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.title.setTextColor(color);
            holder.title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        holder.linearLayout.setBackground(items_cord);
        return convertView;
    }

    private class Holder {
        public LinearLayout linearLayout;
        public TextView title;
        public TextView date;
        public TextView tvOverdue;
    }
}
