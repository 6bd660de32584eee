/*
 * Backs a RecyclerView of widget skin thumbnails where one item at a time is marked selected after
 * a tap. Each bind loads the item's image with rounded corners and shows the check icon. The
 * selected item gets a theme-coloured border, other items get a thin fixed-colour border, and paid
 * skins get a VIP badge. A tap on an unselected item changes the selection flags in the shared
 * list, rebinds every row and then tells the listener. getSelectBean reads the same flags back,
 * and items come only from setData.
 */
package com.syronor.qsg.ui.setting.appwidget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetTomatoSkinAdapter extends RecyclerView.Adapter<AppWidgetTomatoSkinAdapter.TomatoSkinViewHolder> {


    /**
     * Backing list owned by the adapter; setData copies entries into it, and selection flags on
     * these beans are changed in place.
     */
    private List<TomatoSkinItemBean> mData = new ArrayList<>();

    /**
     * May be null; the click handler checks before calling it.
     */
    private OnItemClickListener mListener;

    public AppWidgetTomatoSkinAdapter(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public TomatoSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_appwidget_tomato_skin,parent,false);
        return new TomatoSkinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TomatoSkinViewHolder holder, final int position) {

        TomatoSkinItemBean itemBean = mData.get(position);

        // The VIP badge shows only for an unselected, non-free skin while the user is not VIP:
        // selected=false, free=false and isVipNew()=false gives VISIBLE, and any one of selected,
        // free or VIP hides it.
        if (itemBean.isSelect()) {
            holder.ivVipMark.setVisibility(View.GONE);
        } else {
            if (itemBean.isFree()) {
                holder.ivVipMark.setVisibility(View.GONE);
            }else {
                holder.ivVipMark.setVisibility(UserManager.isVipNew() ? View.GONE: View.VISIBLE);
            }
        }

        // The 11dp corner radius is converted to pixels for the device density before the loaded
        // bitmap is rounded.
        Glide.with(holder.itemView.getContext())
                .load(itemBean.getSkinImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(11f))))
                .into(holder.ivImg);

        holder.ivSelect.setVisibility(itemBean.isSelect() ? View.VISIBLE : View.GONE);

        holder.ivSelectMask.setBackground(itemBean.isSelect() ? getSelectMaskDrawable() : getUnselectMaskDrawable(itemBean));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the item that is already selected does nothing: no flag change, no
                // rebind and no listener call.
                if (itemBean.isSelect()) {
                    return;
                }

                // Flags are updated before the full rebind so the check icon, border and VIP badge
                // are redrawn from the new state; the listener runs last and sees the bean already
                // marked selected.
                updateSelect(position);
                notifyDataSetChanged();
                if (mListener !=null){
                    mListener.onItemClick(position, itemBean);
                }
            }
        });
    }

    /**
     * Sets the flag on the given index and clears it on every other item, so after a tap at most
     * one bean is selected; an index outside the list selects nothing.
     */
    private void updateSelect(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelect((position == i));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null or empty list is ignored and the current items stay; otherwise the contents are
     * replaced with the new list's entries, with no adapter notification here.
     */
    public void setData(List<TomatoSkinItemBean> list) {
        if (list == null || list.size() ==0) {
            return;
        }
        mData.clear();
        mData.addAll(list);

    }

    /**
     * Returns the first bean flagged as selected, or null when the list is empty or none is
     * flagged.
     */
    public TomatoSkinItemBean getSelectBean() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect()) {
                return mData.get(i);
            }
        }
        return null;
    }

    class TomatoSkinViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivImg;
        public ImageView ivSelectMask;
        public ImageView ivSelect;
        public ImageView ivVipMark;

        public TomatoSkinViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivImg = itemView.findViewById(R.id.iv_img);
            this.ivSelectMask = itemView.findViewById(R.id.iv_select_mask);
            this.ivSelect = itemView.findViewById(R.id.iv_select);
            this.ivVipMark = itemView.findViewById(R.id.iv_vip_mark);
        }
    }

    /**
     * Border for the selected item: 10dp corner radius with a 2dp stroke in the current theme
     * colour, read on every call.
     */
    private Drawable getSelectMaskDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(10f));
        drawable.setStroke(DensityUtil.dip2px(2f), (int) ThemeManager.INSTANCE.getCurrentThemeColor());
        return drawable;
    }

    /**
     * The unselected border uses a thinner 1dp stroke in a fixed colour; a null return leaves the
     * mask view with no background.
     */
    private Drawable getUnselectMaskDrawable(TomatoSkinItemBean itemBean) {

        // skin type 7 has no border when unselected
        if (itemBean.getSkinType() == 7) {
            return null;
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(10f));
        drawable.setStroke(DensityUtil.dip2px(1f), 0xffe1e3e6);
        return drawable;


    }

    /**
     * Called with the tapped position and bean after the selection has changed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TomatoSkinItemBean thumbImgBean);
    }
}
