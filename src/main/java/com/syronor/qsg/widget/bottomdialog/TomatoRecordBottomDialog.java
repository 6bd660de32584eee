/*
 * Shows one event's tomato records and two pairs of totals in a bottom sheet about nine tenths of
 * the screen tall. onCreate sizes the inflated view and sets it as content before super.onCreate,
 * expands the sheet, then calls init. init makes three DBOpenHelper queries: the record list for
 * the adapter, a total for the event's start date, and a sum that covers every date when the event
 * repeats. Length values are integer-divided by 60 before they are shown.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.TomatoRecordAdapter;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.bean.TomatoTotal;
import com.syronor.qsg.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 番茄记录页面
 */
public class TomatoRecordBottomDialog extends BottomSheetDialog {
    private View view;
    private RecyclerView record_recycler;
    private List<TomatoRecord> tomatoRecords;

    private TextView right_tomato_tx, right_len_tx, total_tomato_tx, total_len_tx;
    private TomatoTotal tomatoTotal;
    /**
     * Turns the event's start date into the yyyy-MM-dd text that both total queries filter on.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private Event event;

    public TomatoRecordBottomDialog(@NonNull Context context, int theme, Event event) {
        super(context, theme);
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_record, null, false);

        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        // Height comes from the real display size, which includes system bars; a 2000 px tall
        // display gives a 1800 px sheet.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (point.y * 0.9));
        view.setLayoutParams(params);
        setContentView(view);
        super.onCreate(savedInstanceState);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        init();
    }

    private void init() {

        // Records are looked up by event id plus the start date as epoch milliseconds, not the
        // formatted date used below.
        tomatoRecords = DBOpenHelper.getInstance(getContext()).getEventTomatoRecord(event.getEventID(), event.getStartDate().getTime());

        TomatoRecordAdapter adapter = new TomatoRecordAdapter(getContext(), tomatoRecords);

        record_recycler = view.findViewById(R.id.record_recycler);

        record_recycler.setAdapter(adapter);
        record_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        tomatoTotal = DBOpenHelper.getInstance(getContext()).getTomatoTotal(event.getEventID(), format.format(event.getStartDate()));

        right_len_tx = view.findViewById(R.id.right_len_tx);

        right_tomato_tx = view.findViewById(R.id.right_tomato_tx);

        right_tomato_tx.setText(String.valueOf(tomatoTotal.getTomatoTimes()));

        right_len_tx.setText((tomatoTotal.getTomatoSecond() / 60) + "");

        total_len_tx = view.findViewById(R.id.total_len_tx);
        total_tomato_tx = view.findViewById(R.id.total_tomato_tx);

        // A non-empty repeat rule passes a null date, so the sum covers the event across all
        // dates; otherwise it covers only the start date. Index 1 holds the count and index 0 the
        // length, so {3000, 2} shows 2 and 50.
        int[] ts = DBOpenHelper.getInstance(getContext()).getTomatoSumTimesAndSeconds(event.getEventID(), event.getRepeatEvent().length() > 0 ? null : format.format(event.getStartDate()));

        total_tomato_tx.setText(String.valueOf(ts[1]));
        total_len_tx.setText((ts[0] / 60) + "");

    }
}
