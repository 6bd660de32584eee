/*
 * Binds a list of icon keys to round icon cells. The selected key is drawn as a white icon on the
 * current theme color. The others are drawn in a dark tint on a light grey oval. When no key is
 * selected, the "default" key is shown as selected. Tapping a different cell makes it the
 * selection, redraws every cell and passes the key to the listener. setData does not notify the
 * RecyclerView, so callers must refresh after it.
 */
package com.syronor.qsg.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.EventIconManager;
import com.syronor.qsg.util.timeNlp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EventIconSwitchAdapter extends RecyclerView.Adapter<EventIconSwitchAdapter.EventIconViewHolder> {

    private OnSelectListener mListener;
    /**
     * setData copies the keys into this list, so later changes to the caller's list do not reach
     * the adapter.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * May be null or empty; binding then highlights "default" without changing this field.
     */
    private String mSelectKey;

    public void setOnSelectListener(OnSelectListener listener) {
        this.mListener = listener;
    }


    /**
     * Sends no change notification; the caller has to call notifyDataSetChanged afterwards.
     */
    public void setData(List<String> keys, String mSelectKey) {
        this.mSelectKey = mSelectKey;
        mData.clear();
        mData.addAll(keys);
    }

    @NonNull
    @Override
    public EventIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_icon_switch, parent, false);
        return new EventIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventIconViewHolder holder, int position) {
        String item = mData.get(position);
        // When mSelectKey is empty per StringUtil.isEmpty, the "default" entry looks selected even
        // though getSelect still returns the empty value.
        if (item.equals(mSelectKey) || (StringUtil.isEmpty(mSelectKey) && item.equals("default"))) {
            holder.ivIcon.setImageDrawable(EventIconManager.INSTANCE.getEventIconByKey(item, Color.WHITE));
            holder.flIcon.setBackground(getBg((int) ThemeManager.INSTANCE.getCurrentThemeColor()));
        } else {
            // Opaque ARGB colors: a light grey background and a semi-transparent dark icon tint
            // for unselected cells.
            holder.flIcon.setBackground(getBg(0XFFF0F2F5));
            holder.ivIcon.setImageDrawable(EventIconManager.INSTANCE.getEventIconByKey(item, 0XCC23262B));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match is ignored. With an empty mSelectKey, tapping the
                // highlighted "default" cell still counts as a new selection and fires the
                // listener.
                if (item.equals(mSelectKey)) return;
                mSelectKey = item;
                // A full refresh is used because the previously selected position is not tracked,
                // and its highlight has to be cleared.
                notifyDataSetChanged();
                if (mListener != null) mListener.onSelect(mSelectKey);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A new drawable is created for each bind, so setting one cell's color never affects another
     * cell.
     */
    private Drawable getBg(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.OVAL);
        return shape;
    }

    /**
     * Returns the key as last set by setData or a tap, which may be null or empty.
     */
    public String getSelect() {
        return this.mSelectKey;
    }

    public interface OnSelectListener {
        void onSelect(String key);
    }


    class EventIconViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        FrameLayout flIcon;

        public EventIconViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            flIcon = itemView.findViewById(R.id.fl_icon);
        }
    }
}
