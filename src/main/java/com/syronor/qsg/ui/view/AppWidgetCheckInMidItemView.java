/*
 * Renders one medium-size check-in row for an app widget: a rounded translucent track, a tinted
 * progress bar whose pixel width shows completion, an icon, a title, a dimmed remark and a result
 * mark. The constructors inflate the row layout into this view and cache its children once. Either
 * updateView overload then restyles those cached children, one from real check-in data and one as
 * a sample row keyed by icon and position. Both take icon resources and tint colors from
 * CheckInConstant and size the bar against a fixed 152dp width.
 */
package com.syronor.qsg.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.checkIn.CheckInConstant;
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean;
import com.syronor.qsg.util.DensityUtil;

public class AppWidgetCheckInMidItemView extends RelativeLayout {

    private RelativeLayout rlItemContainer;
    private View viewForeground;
    private ImageView ivCheckInIcon;
    private TextView tvCheckInName;
    private ImageView ivCheckInResultMark;
    private TextView tvCheckInRemind;

    /**
     * Result of inflating with this view as parent, so child lookups run against the row's own
     * hierarchy.
     */
    private View root;
    private Context mContext;
    public AppWidgetCheckInMidItemView(Context context) {
        this(context,null);
    }

    public AppWidgetCheckInMidItemView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Every constructor ends here; inflation must come before initView, which looks up the
     * children the layout just attached.
     */
    public AppWidgetCheckInMidItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        root = LayoutInflater.from(context).inflate(R.layout.appwidget_quick_checkin_mid_item,this);
        this.mContext = context;
        initView();
    }

    private void initView(){
        rlItemContainer = root.findViewById(R.id.rl_item_container);
        viewForeground = root.findViewById(R.id.view_foreground);
        ivCheckInIcon = root.findViewById(R.id.iv_checkin_icon);
        tvCheckInName = root.findViewById(R.id.tv_checkin_name);
        ivCheckInResultMark = root.findViewById(R.id.iv_checkin_result_mark);
        tvCheckInRemind = root.findViewById(R.id.tv_checkin_remind);
    }

    /**
     * Fills the row from stored check-in data, with textColor used fully on the title and at half
     * opacity on the remark. The bar is full when the item is finished. For items checked in
     * several times per period that have a repeat record, it is proportional to repeat progress.
     * Otherwise it is empty.
     */
    public void updateView(CheckInListMultiBean bean,int textColor){
        rlItemContainer.setBackground(createCheckInMidItemBg());
        // The map result is unboxed to int, and the same icon key picks the progress bar tint
        // below.
        int resId = CheckInConstant.INSTANCE.getIconResourceMap().get(bean.getBean().getIcon());
        ivCheckInIcon.setImageResource(resId);
        int backColor = CheckInConstant.INSTANCE.getBackColor(bean.getBean().getIcon());

        tvCheckInName.setTextColor(textColor);
        // (int)(255 * 0.5) is 127, which replaces the alpha byte of textColor and keeps its RGB.
        tvCheckInRemind.setTextColor(ColorUtils.setAlphaComponent(textColor,(int) (255 * 0.5)));//50%
        tvCheckInName.setText(bean.getBean().getTitle());
        int foregroundWidth;
        int totalWidth = DensityUtil.dip2px(152.0F);
        int resultMarkRes = R.drawable.icon_appwidget_checkin_mid_normal;
        // Finished items show the lit mark, a full bar and the count of finished days, whatever
        // the repeat type.
        if(bean.isFinish()){
            resultMarkRes = R.drawable.icon_appwidget_checkin_mid_light;
            foregroundWidth = totalWidth;
            if(bean.getBean().getRepeatType() == 1
                    && bean.getBean().getRandom() > 0){
                tvCheckInRemind.setText(String.format(MyApp.myApplication.getString(R.string.msg_checked_in_days),bean.getAlreadyFinishNumber()));
            }else if(bean.getBean().getRepeatType() == 3
                    && bean.getBean().getRandom() > 0 ){
                tvCheckInRemind.setText(String.format(MyApp.myApplication.getString(R.string.msg_checked_in_days),bean.getAlreadyFinishNumber()));
            }else {
                tvCheckInRemind.setText(String.format(MyApp.myApplication.getString(R.string.msg_checked_in_days),bean.getAlreadyFinishNumber()));
            }
        }else {
            // Items needing more than one check-in per period show count over total. Without a
            // repeat record whose total is above one, the text reads 0 of the per-period frequency
            // and the bar stays empty.
            if(bean.getBean().getUnitFre() > 1){//多次
                if(bean.getRepeatBean() != null && bean.getRepeatBean().getCheckInTotal() > 1){
                    tvCheckInRemind.setText(String.format(
                            MyApp.myApplication.getString(R.string.msg_appwidget_had_checkin_multy_count),
                            bean.getRepeatBean().getCheckInCount(),bean.getRepeatBean().getCheckInTotal()));
                    // Multiplying before dividing keeps integer precision: with a 456 px track, 2
                    // of 3 check-ins gives 456 * 2 / 3 = 304 px.
                    foregroundWidth = totalWidth * bean.getRepeatBean().getCheckInCount() / bean.getRepeatBean().getCheckInTotal();
                }else {
                    tvCheckInRemind.setText(String.format(
                            MyApp.myApplication.getString(R.string.msg_appwidget_had_checkin_multy_count),
                            0,bean.getBean().getUnitFre()));
                    foregroundWidth = 0;
                }
            }else {
                tvCheckInRemind.setText(MyApp.myApplication.getString(R.string.msg_checkin_uncompleted_remind));
                foregroundWidth = 0;
            }
        }
        // Width is written in pixels straight into the existing layout params, and the bar's
        // drawable is rebuilt with the item's tint on each call.
        viewForeground.getLayoutParams().width = foregroundWidth;
        viewForeground.setBackground(createCheckInMidItemProgressBg(backColor));
        ivCheckInResultMark.setImageResource(resultMarkRes);
    }

    /**
     * Draws a sample row from an icon key alone: the title is the first element of the icon's name
     * pair, and the remark is the given text. Even positions get the plain mark and other
     * positions the lit mark.
     */
    public void updateView(String iconKey,int position,int textColor,String remindText){
        rlItemContainer.setBackground(createCheckInMidItemBg());
        ivCheckInResultMark.setImageResource(
                position % 2 == 0 ? R.drawable.icon_appwidget_checkin_mid_normal :
                        R.drawable.icon_appwidget_checkin_mid_light);
        int resId = CheckInConstant.INSTANCE.getIconResourceMap().get(iconKey);
        ivCheckInIcon.setImageResource(resId);
        int backColor = CheckInConstant.INSTANCE.getBackColor(iconKey);

        tvCheckInName.setTextColor(textColor);
        tvCheckInRemind.setTextColor(ColorUtils.setAlphaComponent(textColor,(int) (255 * 0.5)));//50%
        String name = CheckInConstant.INSTANCE.getIconNameAndDescribeMap().get(iconKey).getFirst();
        tvCheckInName.setText(name);
        tvCheckInRemind.setText(remindText);
        int foregroundWidth;
        int totalWidth = DensityUtil.dip2px(152.0F);

        // Position picks a fixed fill: 0 is empty, 1 is full, 2 is three quarters (a 456 px track
        // gives 342 px), and any other value is full.
        if(position == 0){
            foregroundWidth = 0;
        }else if(position == 1){
            foregroundWidth = totalWidth;
        }else if(position == 2){
            foregroundWidth = totalWidth * 3 / 4;
        }else {
            foregroundWidth = totalWidth;
        }
        viewForeground.getLayoutParams().width = foregroundWidth;
        viewForeground.setBackground(createCheckInMidItemProgressBg(backColor));
    }

    /**
     * A new drawable is built on each call, so rows never share one mutable background; corners
     * are 12dp.
     */
    private Drawable createCheckInMidItemBg(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0x1423262B);
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(12.0F));
        return gradientDrawable;
    }

    private GradientDrawable createCheckInMidItemProgressBg(int backColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        // (int)(255 * 0.4) is 102, so the bar shows the icon's tint at 40% opacity over the track.
        gradientDrawable.setColor(ColorUtils.setAlphaComponent(backColor,(int)(255 * 0.4)));//40%
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(12.0F));
        return gradientDrawable;
    }
}
