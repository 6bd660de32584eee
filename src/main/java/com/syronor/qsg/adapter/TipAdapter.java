/*
 * Lists EventTip entries as a date line and a text line, and reports a tapped row to a Handler as
 * a message with what 52 and arg1 set to the row's position. The constructor prepares two formats,
 * one without the year and one with it. In Chinese the month, day and year unit strings are woven
 * into the patterns. Each row picks a format by comparing the tip's year with the year captured
 * when the adapter was built.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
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
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.util.LanguageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.Holder> {

    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout parent;
        public TextView dateTx, textTx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            dateTx = itemView.findViewById(R.id.dateTx);
            textTx = itemView.findViewById(R.id.textTx);
        }
    }

    private Handler handler;
    private Context context;
    private List<EventTip> eventTips = new ArrayList<>();
    /**
     * formatY yields only the year, and exists only to compare the tip's year with the current
     * year.
     */
    private SimpleDateFormat format, formatY = new SimpleDateFormat("yyyy"), formatL;
    private Date nowDate;

    public TipAdapter(Context context, List<EventTip> eventTips, Handler handler) {
        this.context = context;
        this.eventTips = eventTips;

        // Gives month-day, short weekday and 24-hour time, separated by commas.
        String pattern = "MM-dd,E,HH:mm";
        if (LanguageUtils.isZh())
            pattern = "MM" + context.getResources().getString(R.string.mouth) + "dd" + context.getResources().getString(R.string.day) + ",E,HH:mm";

        try {
            format = new SimpleDateFormat(pattern);
        } catch (Exception e) {
            format = new SimpleDateFormat("MM-dd,E,HH:mm");
            pattern = "MM-dd,E,HH:mm";
        }

        // Puts the year in front of whichever pattern was chosen above, so formatL always adds the
        // year to format's fields.
        if (LanguageUtils.isZh())
            pattern = "yyyy" + context.getResources().getString(R.string.year) + pattern;
        else
            pattern = "yyyy-" + pattern;

        try {
            formatL = new SimpleDateFormat(pattern);
        }catch (Exception e) {
            formatL = new SimpleDateFormat("yyyy-" + pattern);
        }
        // Captured once, so an adapter kept across a new year still compares tips against the year
        // it was created in.
        nowDate = new Date(System.currentTimeMillis());
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tip, null, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        EventTip eventTip = eventTips.get(position);
        Date date = new Date(eventTip.tipCreateDate);
        String dateText;

        // The years are compared as formatted strings in the default time zone. For example, a tip
        // from last year gives a different string and is shown with formatL.
        String dstr = formatY.format(date);
        String nstr = formatY.format(nowDate);

        // Omit the year for tips created in the current year
        if (dstr.equals(nstr)) {
            dateText = format.format(date);
        } else {
            dateText = formatL.format(date);
        }
        holder.dateTx.setText(dateText);
        holder.textTx.setText(eventTip.tipText);

        // The position is read at click time. The handler must be non-null, since this calls it
        // without checking.
        holder.parent.setOnClickListener(view -> {
            Message msg = Message.obtain();
            msg.what = 52;
            msg.arg1 = holder.getAbsoluteAdapterPosition();
            handler.sendMessage(msg);
        });
    }

    @Override
    public int getItemCount() {
        return eventTips.size();
    }
}
