/*
 * Maps the app's layout resources to the data binding classes that wrap their inflated views, and
 * maps view tag strings back to layout resource ids. A caller gives getDataBinder a view and its
 * R.layout id. INTERNAL_LAYOUT_ID_LOOKUP turns that id into a dense internal number from 1 to 71,
 * and the number picks one of two switch methods. The chosen case checks the view's tag before it
 * constructs the matching binding. getLayoutId runs the other way through InnerLayoutIdLookup, and
 * collectDependencies adds one more mapper from the library's base adapters package.
 */
package com.syronor.qsg;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.databinding.ActivityAppWidget2BindingImpl;
import com.syronor.qsg.databinding.ActivityLaunch2BindingImpl;
import com.syronor.qsg.databinding.ActivityMainBindingImpl;
import com.syronor.qsg.databinding.ActivityOtherBindingImpl;
import com.syronor.qsg.databinding.ActivityRemindSettingBindingImpl;
import com.syronor.qsg.databinding.ActivityShare2BindingImpl;
import com.syronor.qsg.databinding.ActivityTabSettingBindingImpl;
import com.syronor.qsg.databinding.ActivityTomatoFragmentBindingImpl;
import com.syronor.qsg.databinding.ActivityTomatoLandScapeBindingImpl;
import com.syronor.qsg.databinding.ActivityTomatoSettingBindingImpl;
import com.syronor.qsg.databinding.ActivityUserDestroy2BindingImpl;
import com.syronor.qsg.databinding.ActivityUserDestroyBindingImpl;
import com.syronor.qsg.databinding.ActivityWantDoWhatBindingImpl;
import com.syronor.qsg.databinding.AppwidgetGridQuickEntranceBindingImpl;
import com.syronor.qsg.databinding.AppwidgetGridQuickEntranceItemBindingImpl;
import com.syronor.qsg.databinding.AppwidgetSettingCatBindingImpl;
import com.syronor.qsg.databinding.AppwidgetSettingQuickAddBindingImpl;
import com.syronor.qsg.databinding.DialogAddEventMoreBottomBindingImpl;
import com.syronor.qsg.databinding.DialogAppwidgetSuccessBindingImpl;
import com.syronor.qsg.databinding.DialogBaseCenterDialogBindingImpl;
import com.syronor.qsg.databinding.DialogBatchMoreBindingImpl;
import com.syronor.qsg.databinding.DialogBottomLongTitleBindingImpl;
import com.syronor.qsg.databinding.DialogEventBgFromBindingImpl;
import com.syronor.qsg.databinding.DialogEventDateSettingBindingImpl;
import com.syronor.qsg.databinding.DialogFirstFinishByAppBindingImpl;
import com.syronor.qsg.databinding.DialogGoodFeedbackBindingImpl;
import com.syronor.qsg.databinding.DialogIconTipBindingImpl;
import com.syronor.qsg.databinding.DialogItemBaseBottomBindingImpl;
import com.syronor.qsg.databinding.DialogItemCalendarDrawerScheduleTaskSelectListBindingImpl;
import com.syronor.qsg.databinding.DialogItemCalendarScheduleTaskFilterConditionBindingImpl;
import com.syronor.qsg.databinding.DialogItemScheduleLongClickBindingImpl;
import com.syronor.qsg.databinding.DialogItemScheduleMoreBindingImpl;
import com.syronor.qsg.databinding.DialogJumpCatBindingImpl;
import com.syronor.qsg.databinding.DialogPhoneNumberLoginBindingImpl;
import com.syronor.qsg.databinding.DialogPutoffBindingImpl;
import com.syronor.qsg.databinding.DialogScheduleTipBindingImpl;
import com.syronor.qsg.databinding.DialogShareBitmapBindingImpl;
import com.syronor.qsg.databinding.DialogShareBitmapCheckinstisticsBindingImpl;
import com.syronor.qsg.databinding.DialogShareBitmapComposeBindingImpl;
import com.syronor.qsg.databinding.DialogTomatoRecordBindingImpl;
import com.syronor.qsg.databinding.DialogTomatoSettingBindingImpl;
import com.syronor.qsg.databinding.DialogUpdateBindingImpl;
import com.syronor.qsg.databinding.DrawerCalendarBindingImpl;
import com.syronor.qsg.databinding.DrawerScheduleBindingImpl;
import com.syronor.qsg.databinding.FragmentCalendar2BindingImpl;
import com.syronor.qsg.databinding.FragmentCheckInBindingImpl;
import com.syronor.qsg.databinding.FragmentSchedule2BindingImpl;
import com.syronor.qsg.databinding.FragmentSettingNewBindingImpl;
import com.syronor.qsg.databinding.FragmentStatisticalHomeBindingImpl;
import com.syronor.qsg.databinding.ItemAppWidgetCalendarWeek2BindingImpl;
import com.syronor.qsg.databinding.ItemAppWidgetQuickAddBindingImpl;
import com.syronor.qsg.databinding.ItemCalendarTomatoWholeDayBindingImpl;
import com.syronor.qsg.databinding.ItemScheduleEvent2BindingImpl;
import com.syronor.qsg.databinding.ItemScheduleFourBindingImpl;
import com.syronor.qsg.databinding.ItemScheduleFourChildBindingImpl;
import com.syronor.qsg.databinding.ItemScheduleFourHeaderBindingImpl;
import com.syronor.qsg.databinding.ItemScheduleHeaderBindingImpl;
import com.syronor.qsg.databinding.ItemStatisticalFinishCatBindingImpl;
import com.syronor.qsg.databinding.ItemTomatoRecordBindingImpl;
import com.syronor.qsg.databinding.ItemTomatoRecordGlobalBindingImpl;
import com.syronor.qsg.databinding.ItemTrendMark2BindingImpl;
import com.syronor.qsg.databinding.ItemTrendMark3BindingImpl;
import com.syronor.qsg.databinding.ItemTrendMarkBindingImpl;
import com.syronor.qsg.databinding.ItemWantDoWhatBindingImpl;
import com.syronor.qsg.databinding.ViewCalendarEventWeekBindingImpl;
import com.syronor.qsg.databinding.ViewDailyReviewTipBindingImpl;
import com.syronor.qsg.databinding.ViewNoticationTipBindingImpl;
import com.syronor.qsg.databinding.ViewRemindItemBindingImpl;
import com.syronor.qsg.databinding.ViewScheduleVipNewcomersBindingImpl;
import com.syronor.qsg.databinding.ViewSelectRangeBindingImpl;
import com.syronor.qsg.databinding.ViewWarmHeartTipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method here overrides the androidx DataBinderMapper contract. The class keeps one
 * convention throughout: it returns null or 0 for a layout id or tag it does not know, and throws
 * only when a known layout arrives with a missing or mismatched view tag. All state is static and
 * is filled once in static initializers, so after loading the methods only read the tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

/**
 * Internal numbers start at 1, not 0. INTERNAL_LAYOUT_ID_LOOKUP.get returns 0 for an absent key,
 * and getDataBinder treats only values above 0 as a hit. If numbering started at 0, the first
 * layout could not be told apart from an unknown one and would never be bound.
 */
private static final int LAYOUT_ACTIVITYAPPWIDGET2 = 1;

private static final int LAYOUT_ACTIVITYLAUNCH2 = 2;

private static final int LAYOUT_ACTIVITYMAIN = 3;

private static final int LAYOUT_ACTIVITYOTHER = 4;

private static final int LAYOUT_ACTIVITYREMINDSETTING = 5;

private static final int LAYOUT_ACTIVITYSHARE2 = 6;

private static final int LAYOUT_ACTIVITYTABSETTING = 7;

private static final int LAYOUT_ACTIVITYTOMATOFRAGMENT = 8;

private static final int LAYOUT_ACTIVITYTOMATOLANDSCAPE = 9;

private static final int LAYOUT_ACTIVITYTOMATOSETTING = 10;

/**
 * The numbers follow the alphabetical order of the layout names. That is why activity_user_destroy
 * gets 11 and activity_user_destroy_2 gets 12, even though the _2 class is imported first.
 */
private static final int LAYOUT_ACTIVITYUSERDESTROY = 11;

private static final int LAYOUT_ACTIVITYUSERDESTROY2 = 12;

private static final int LAYOUT_ACTIVITYWANTDOWHAT = 13;

private static final int LAYOUT_APPWIDGETGRIDQUICKENTRANCE = 14;

private static final int LAYOUT_APPWIDGETGRIDQUICKENTRANCEITEM = 15;

private static final int LAYOUT_APPWIDGETSETTINGCAT = 16;

private static final int LAYOUT_APPWIDGETSETTINGQUICKADD = 17;

private static final int LAYOUT_DIALOGADDEVENTMOREBOTTOM = 18;

private static final int LAYOUT_DIALOGAPPWIDGETSUCCESS = 19;

private static final int LAYOUT_DIALOGBASECENTERDIALOG = 20;

private static final int LAYOUT_DIALOGBATCHMORE = 21;

private static final int LAYOUT_DIALOGBOTTOMLONGTITLE = 22;

private static final int LAYOUT_DIALOGEVENTBGFROM = 23;

private static final int LAYOUT_DIALOGEVENTDATESETTING = 24;

private static final int LAYOUT_DIALOGFIRSTFINISHBYAPP = 25;

private static final int LAYOUT_DIALOGGOODFEEDBACK = 26;

private static final int LAYOUT_DIALOGICONTIP = 27;

private static final int LAYOUT_DIALOGITEMBASEBOTTOM = 28;

private static final int LAYOUT_DIALOGITEMCALENDARDRAWERSCHEDULETASKSELECTLIST = 29;

private static final int LAYOUT_DIALOGITEMCALENDARSCHEDULETASKFILTERCONDITION = 30;

private static final int LAYOUT_DIALOGITEMSCHEDULELONGCLICK = 31;

private static final int LAYOUT_DIALOGITEMSCHEDULEMORE = 32;

private static final int LAYOUT_DIALOGJUMPCAT = 33;

private static final int LAYOUT_DIALOGPHONENUMBERLOGIN = 34;

private static final int LAYOUT_DIALOGPUTOFF = 35;

private static final int LAYOUT_DIALOGSCHEDULETIP = 36;

/**
 * dialog_share_bitmap, dialog_share_bitmap_checkinstistics and dialog_share_bitmap_compose are
 * three separate layouts with consecutive numbers 37, 38 and 39. Each has its own case and its own
 * tag string.
 */
private static final int LAYOUT_DIALOGSHAREBITMAP = 37;

private static final int LAYOUT_DIALOGSHAREBITMAPCHECKINSTISTICS = 38;

private static final int LAYOUT_DIALOGSHAREBITMAPCOMPOSE = 39;

private static final int LAYOUT_DIALOGTOMATORECORD = 40;

private static final int LAYOUT_DIALOGTOMATOSETTING = 41;

private static final int LAYOUT_DIALOGUPDATE = 42;

private static final int LAYOUT_DRAWERCALENDAR = 43;

private static final int LAYOUT_DRAWERSCHEDULE = 44;

private static final int LAYOUT_FRAGMENTCALENDAR2 = 45;

private static final int LAYOUT_FRAGMENTCHECKIN = 46;

private static final int LAYOUT_FRAGMENTSCHEDULE2 = 47;

private static final int LAYOUT_FRAGMENTSETTINGNEW = 48;

private static final int LAYOUT_FRAGMENTSTATISTICALHOME = 49;

/**
 * 50 is the last number served by internalGetViewDataBinding0, because getDataBinder computes (50
 * - 1) / 50 = 0 for it.
 */
private static final int LAYOUT_ITEMAPPWIDGETCALENDARWEEK2 = 50;

/**
 * 51 is the first number sent to internalGetViewDataBinding1, since (51 - 1) / 50 = 1. If a
 * renumbering moves a constant across this boundary, its case must move to the other method too.
 * Otherwise the switch that receives the number has no case for it, and getDataBinder returns null
 * for that layout.
 */
private static final int LAYOUT_ITEMAPPWIDGETQUICKADD = 51;

private static final int LAYOUT_ITEMCALENDARTOMATOWHOLEDAY = 52;

private static final int LAYOUT_ITEMSCHEDULEEVENT2 = 53;

private static final int LAYOUT_ITEMSCHEDULEFOUR = 54;

private static final int LAYOUT_ITEMSCHEDULEFOURCHILD = 55;

private static final int LAYOUT_ITEMSCHEDULEFOURHEADER = 56;

private static final int LAYOUT_ITEMSCHEDULEHEADER = 57;

private static final int LAYOUT_ITEMSTATISTICALFINISHCAT = 58;

private static final int LAYOUT_ITEMTOMATORECORD = 59;

private static final int LAYOUT_ITEMTOMATORECORDGLOBAL = 60;

/**
 * item_trend_mark, item_trend_mark2 and item_trend_mark3 take 61, 62 and 63 in name order, and all
 * three fall in the second switch.
 */
private static final int LAYOUT_ITEMTRENDMARK = 61;

private static final int LAYOUT_ITEMTRENDMARK2 = 62;

private static final int LAYOUT_ITEMTRENDMARK3 = 63;

private static final int LAYOUT_ITEMWANTDOWHAT = 64;

private static final int LAYOUT_VIEWCALENDAREVENTWEEK = 65;

private static final int LAYOUT_VIEWDAILYREVIEWTIP = 66;

private static final int LAYOUT_VIEWNOTICATIONTIP = 67;

private static final int LAYOUT_VIEWREMINDITEM = 68;

private static final int LAYOUT_VIEWSCHEDULEVIPNEWCOMERS = 69;

private static final int LAYOUT_VIEWSELECTRANGE = 70;

/**
 * 71 is the highest internal number and also the count of layouts. Both lookup tables are sized
 * with this value, so adding a layout means raising the capacities as well as adding a constant.
 */
private static final int LAYOUT_VIEWWARMHEARTTIP = 71;

/**
 * Keys are R.layout resource ids and values are the internal numbers above. SparseIntArray keeps
 * int keys and values without boxing, and its get returns 0 for a missing key, which getDataBinder
 * relies on. The capacity of 71 matches the put calls in the static block, so the backing arrays
 * need not grow while it runs.
 */
private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(71);

static {
// This block runs once, when the class is initialized, before any getDataBinder call can read the
// table. A put on a key that is already present replaces its value, so a repeated resource id
// would keep only its later internal number. A layout missing from this block is never bound here
// even if it has a case, because the lookup yields 0 for it.
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_widget2, LAYOUT_ACTIVITYAPPWIDGET2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launch_2, LAYOUT_ACTIVITYLAUNCH2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other, LAYOUT_ACTIVITYOTHER);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remind_setting, LAYOUT_ACTIVITYREMINDSETTING);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share2, LAYOUT_ACTIVITYSHARE2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tab_setting, LAYOUT_ACTIVITYTABSETTING);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tomato_fragment, LAYOUT_ACTIVITYTOMATOFRAGMENT);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tomato_land_scape, LAYOUT_ACTIVITYTOMATOLANDSCAPE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tomato_setting, LAYOUT_ACTIVITYTOMATOSETTING);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_destroy, LAYOUT_ACTIVITYUSERDESTROY);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_destroy_2, LAYOUT_ACTIVITYUSERDESTROY2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_want_do_what, LAYOUT_ACTIVITYWANTDOWHAT);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appwidget_grid_quick_entrance, LAYOUT_APPWIDGETGRIDQUICKENTRANCE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appwidget_grid_quick_entrance_item, LAYOUT_APPWIDGETGRIDQUICKENTRANCEITEM);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appwidget_setting_cat, LAYOUT_APPWIDGETSETTINGCAT);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appwidget_setting_quick_add, LAYOUT_APPWIDGETSETTINGQUICKADD);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_event_more_bottom, LAYOUT_DIALOGADDEVENTMOREBOTTOM);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_appwidget_success, LAYOUT_DIALOGAPPWIDGETSUCCESS);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_base_center_dialog, LAYOUT_DIALOGBASECENTERDIALOG);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_batch_more, LAYOUT_DIALOGBATCHMORE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_long_title, LAYOUT_DIALOGBOTTOMLONGTITLE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_bg_from, LAYOUT_DIALOGEVENTBGFROM);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_event_date_setting, LAYOUT_DIALOGEVENTDATESETTING);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_first_finish_by_app, LAYOUT_DIALOGFIRSTFINISHBYAPP);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_good_feedback, LAYOUT_DIALOGGOODFEEDBACK);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_icon_tip, LAYOUT_DIALOGICONTIP);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_base_bottom, LAYOUT_DIALOGITEMBASEBOTTOM);
// Long resource names need no special handling. The same full name appears in the resource id
// here, in the tag string of its case and in the InnerLayoutIdLookup key.
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_calendar_drawer_schedule_task_select_list, LAYOUT_DIALOGITEMCALENDARDRAWERSCHEDULETASKSELECTLIST);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_calendar_schedule_task_filter_condition, LAYOUT_DIALOGITEMCALENDARSCHEDULETASKFILTERCONDITION);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_schedule_long_click, LAYOUT_DIALOGITEMSCHEDULELONGCLICK);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_schedule_more, LAYOUT_DIALOGITEMSCHEDULEMORE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_jump_cat, LAYOUT_DIALOGJUMPCAT);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_number_login, LAYOUT_DIALOGPHONENUMBERLOGIN);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_putoff, LAYOUT_DIALOGPUTOFF);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_schedule_tip, LAYOUT_DIALOGSCHEDULETIP);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_bitmap, LAYOUT_DIALOGSHAREBITMAP);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_bitmap_checkinstistics, LAYOUT_DIALOGSHAREBITMAPCHECKINSTISTICS);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_bitmap_compose, LAYOUT_DIALOGSHAREBITMAPCOMPOSE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tomato_record, LAYOUT_DIALOGTOMATORECORD);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tomato_setting, LAYOUT_DIALOGTOMATOSETTING);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_calendar, LAYOUT_DRAWERCALENDAR);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_schedule, LAYOUT_DRAWERSCHEDULE);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar2, LAYOUT_FRAGMENTCALENDAR2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_in, LAYOUT_FRAGMENTCHECKIN);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule2, LAYOUT_FRAGMENTSCHEDULE2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_new, LAYOUT_FRAGMENTSETTINGNEW);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_statistical_home, LAYOUT_FRAGMENTSTATISTICALHOME);
// item_app_widget_calendar_week_2 is number 50, the last entry whose case sits in
// internalGetViewDataBinding0.
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_widget_calendar_week_2, LAYOUT_ITEMAPPWIDGETCALENDARWEEK2);
// item_app_widget_quick_add is number 51, so its case has to live in internalGetViewDataBinding1.
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_widget_quick_add, LAYOUT_ITEMAPPWIDGETQUICKADD);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_calendar_tomato_whole_day, LAYOUT_ITEMCALENDARTOMATOWHOLEDAY);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_event2, LAYOUT_ITEMSCHEDULEEVENT2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_four, LAYOUT_ITEMSCHEDULEFOUR);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_four_child, LAYOUT_ITEMSCHEDULEFOURCHILD);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_four_header, LAYOUT_ITEMSCHEDULEFOURHEADER);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_header, LAYOUT_ITEMSCHEDULEHEADER);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_statistical_finish_cat, LAYOUT_ITEMSTATISTICALFINISHCAT);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tomato_record, LAYOUT_ITEMTOMATORECORD);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tomato_record_global, LAYOUT_ITEMTOMATORECORDGLOBAL);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trend_mark, LAYOUT_ITEMTRENDMARK);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trend_mark2, LAYOUT_ITEMTRENDMARK2);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trend_mark3, LAYOUT_ITEMTRENDMARK3);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_want_do_what, LAYOUT_ITEMWANTDOWHAT);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_calendar_event_week, LAYOUT_VIEWCALENDAREVENTWEEK);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_daily_review_tip, LAYOUT_VIEWDAILYREVIEWTIP);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_notication_tip, LAYOUT_VIEWNOTICATIONTIP);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_remind_item, LAYOUT_VIEWREMINDITEM);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_schedule_vip_newcomers, LAYOUT_VIEWSCHEDULEVIPNEWCOMERS);
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_select_range, LAYOUT_VIEWSELECTRANGE);
// view_warm_heart_tip is number 71, the last entry. After this line the table holds exactly 71
// mappings.
INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_warm_heart_tip, LAYOUT_VIEWWARMHEARTTIP);
}

/**
 * Handles internal numbers 1 to 50. Each case compares the view's tag with the fixed string for
 * its layout, and only on a match constructs that layout's binding class from the component and
 * the root view. A tag from another layout throws IllegalArgumentException, for example
 * "layout/activity_main_0" arriving with LAYOUT_ACTIVITYAPPWIDGET2. A number with no case leaves
 * the switch and yields null.
 */
private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
        int internalId, Object tag) {
// The switch has no break statements. Each case still ends in either return or throw, so control
// never falls from one case into the next.
switch(internalId) {
case LAYOUT_ACTIVITYAPPWIDGET2:
    // The literal is the receiver of equals, so a null tag would compare false and reach the throw
    // instead of raising NullPointerException; getDataBinder already rejects null before calling.
    // The "_0" suffix belongs to the tag string and must match the key used for the same layout in
    // InnerLayoutIdLookup.
    if ("layout/activity_app_widget2_0".equals(tag)) {
        // Every call constructs a new binding object. Nothing in this class caches a binding per
        // view, so repeated calls for the same view produce separate instances.
        return new ActivityAppWidget2BindingImpl(component, view);
    }
    // The message names the layout that this internal number expects and shows the tag actually
    // received. That makes it easy to see when a view inflated from one layout has been passed
    // with another layout's resource id.
    throw new IllegalArgumentException("The tag for activity_app_widget2 is invalid. Received: " + tag);
case LAYOUT_ACTIVITYLAUNCH2:
    // The underscore before the digit in activity_launch_2 is kept in the tag, unlike
    // activity_share2 below. Tag strings must copy the resource name exactly, because one
    // character of difference sends the call to the throw.
    if ("layout/activity_launch_2_0".equals(tag)) {
        return new ActivityLaunch2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_launch_2 is invalid. Received: " + tag);
case LAYOUT_ACTIVITYMAIN:
    if ("layout/activity_main_0".equals(tag)) {
        return new ActivityMainBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
case LAYOUT_ACTIVITYOTHER:
    if ("layout/activity_other_0".equals(tag)) {
        return new ActivityOtherBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_other is invalid. Received: " + tag);
case LAYOUT_ACTIVITYREMINDSETTING:
    if ("layout/activity_remind_setting_0".equals(tag)) {
        return new ActivityRemindSettingBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_remind_setting is invalid. Received: " + tag);
case LAYOUT_ACTIVITYSHARE2:
    if ("layout/activity_share2_0".equals(tag)) {
        return new ActivityShare2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_share2 is invalid. Received: " + tag);
case LAYOUT_ACTIVITYTABSETTING:
    if ("layout/activity_tab_setting_0".equals(tag)) {
        return new ActivityTabSettingBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_tab_setting is invalid. Received: " + tag);
case LAYOUT_ACTIVITYTOMATOFRAGMENT:
    if ("layout/activity_tomato_fragment_0".equals(tag)) {
        return new ActivityTomatoFragmentBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_tomato_fragment is invalid. Received: " + tag);
case LAYOUT_ACTIVITYTOMATOLANDSCAPE:
    // The tag copies the resource name activity_tomato_land_scape as it stands. Any rename of the
    // layout file has to be repeated here, in the resource id put and in InnerLayoutIdLookup.
    if ("layout/activity_tomato_land_scape_0".equals(tag)) {
        return new ActivityTomatoLandScapeBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_tomato_land_scape is invalid. Received: " + tag);
case LAYOUT_ACTIVITYTOMATOSETTING:
    if ("layout/activity_tomato_setting_0".equals(tag)) {
        return new ActivityTomatoSettingBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_tomato_setting is invalid. Received: " + tag);
case LAYOUT_ACTIVITYUSERDESTROY:
    if ("layout/activity_user_destroy_0".equals(tag)) {
        return new ActivityUserDestroyBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_user_destroy is invalid. Received: " + tag);
case LAYOUT_ACTIVITYUSERDESTROY2:
    // This string differs from the activity_user_destroy tag only by "_2". Because equals compares
    // the whole string, each of the two layouts accepts only its own tag.
    if ("layout/activity_user_destroy_2_0".equals(tag)) {
        return new ActivityUserDestroy2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_user_destroy_2 is invalid. Received: " + tag);
case LAYOUT_ACTIVITYWANTDOWHAT:
    if ("layout/activity_want_do_what_0".equals(tag)) {
        return new ActivityWantDoWhatBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_want_do_what is invalid. Received: " + tag);
case LAYOUT_APPWIDGETGRIDQUICKENTRANCE:
    // appwidget_grid_quick_entrance and appwidget_grid_quick_entrance_item have separate numbers,
    // 14 and 15, and separate binding classes. One tag is a prefix of the other, but equals
    // compares whole strings, so each is rejected by the other's case.
    if ("layout/appwidget_grid_quick_entrance_0".equals(tag)) {
        return new AppwidgetGridQuickEntranceBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for appwidget_grid_quick_entrance is invalid. Received: " + tag);
case LAYOUT_APPWIDGETGRIDQUICKENTRANCEITEM:
    if ("layout/appwidget_grid_quick_entrance_item_0".equals(tag)) {
        return new AppwidgetGridQuickEntranceItemBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for appwidget_grid_quick_entrance_item is invalid. Received: " + tag);
case LAYOUT_APPWIDGETSETTINGCAT:
    if ("layout/appwidget_setting_cat_0".equals(tag)) {
        return new AppwidgetSettingCatBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for appwidget_setting_cat is invalid. Received: " + tag);
case LAYOUT_APPWIDGETSETTINGQUICKADD:
    if ("layout/appwidget_setting_quick_add_0".equals(tag)) {
        return new AppwidgetSettingQuickAddBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for appwidget_setting_quick_add is invalid. Received: " + tag);
case LAYOUT_DIALOGADDEVENTMOREBOTTOM:
    if ("layout/dialog_add_event_more_bottom_0".equals(tag)) {
        return new DialogAddEventMoreBottomBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_add_event_more_bottom is invalid. Received: " + tag);
case LAYOUT_DIALOGAPPWIDGETSUCCESS:
    if ("layout/dialog_appwidget_success_0".equals(tag)) {
        return new DialogAppwidgetSuccessBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_appwidget_success is invalid. Received: " + tag);
case LAYOUT_DIALOGBASECENTERDIALOG:
    if ("layout/dialog_base_center_dialog_0".equals(tag)) {
        return new DialogBaseCenterDialogBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_base_center_dialog is invalid. Received: " + tag);
case LAYOUT_DIALOGBATCHMORE:
    if ("layout/dialog_batch_more_0".equals(tag)) {
        return new DialogBatchMoreBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_batch_more is invalid. Received: " + tag);
case LAYOUT_DIALOGBOTTOMLONGTITLE:
    if ("layout/dialog_bottom_long_title_0".equals(tag)) {
        return new DialogBottomLongTitleBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_bottom_long_title is invalid. Received: " + tag);
case LAYOUT_DIALOGEVENTBGFROM:
    if ("layout/dialog_event_bg_from_0".equals(tag)) {
        return new DialogEventBgFromBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_event_bg_from is invalid. Received: " + tag);
case LAYOUT_DIALOGEVENTDATESETTING:
    if ("layout/dialog_event_date_setting_0".equals(tag)) {
        return new DialogEventDateSettingBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_event_date_setting is invalid. Received: " + tag);
case LAYOUT_DIALOGFIRSTFINISHBYAPP:
    if ("layout/dialog_first_finish_by_app_0".equals(tag)) {
        return new DialogFirstFinishByAppBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_first_finish_by_app is invalid. Received: " + tag);
case LAYOUT_DIALOGGOODFEEDBACK:
    if ("layout/dialog_good_feedback_0".equals(tag)) {
        return new DialogGoodFeedbackBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_good_feedback is invalid. Received: " + tag);
case LAYOUT_DIALOGICONTIP:
    if ("layout/dialog_icon_tip_0".equals(tag)) {
        return new DialogIconTipBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_icon_tip is invalid. Received: " + tag);
case LAYOUT_DIALOGITEMBASEBOTTOM:
    if ("layout/dialog_item_base_bottom_0".equals(tag)) {
        return new DialogItemBaseBottomBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_item_base_bottom is invalid. Received: " + tag);
case LAYOUT_DIALOGITEMCALENDARDRAWERSCHEDULETASKSELECTLIST:
    // The longest tag in the table follows the same pattern: "layout/", the resource name, then
    // "_0".
    if ("layout/dialog_item_calendar_drawer_schedule_task_select_list_0".equals(tag)) {
        return new DialogItemCalendarDrawerScheduleTaskSelectListBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_item_calendar_drawer_schedule_task_select_list is invalid. Received: " + tag);
case LAYOUT_DIALOGITEMCALENDARSCHEDULETASKFILTERCONDITION:
    if ("layout/dialog_item_calendar_schedule_task_filter_condition_0".equals(tag)) {
        return new DialogItemCalendarScheduleTaskFilterConditionBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_item_calendar_schedule_task_filter_condition is invalid. Received: " + tag);
case LAYOUT_DIALOGITEMSCHEDULELONGCLICK:
    if ("layout/dialog_item_schedule_long_click_0".equals(tag)) {
        return new DialogItemScheduleLongClickBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_item_schedule_long_click is invalid. Received: " + tag);
case LAYOUT_DIALOGITEMSCHEDULEMORE:
    if ("layout/dialog_item_schedule_more_0".equals(tag)) {
        return new DialogItemScheduleMoreBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_item_schedule_more is invalid. Received: " + tag);
case LAYOUT_DIALOGJUMPCAT:
    if ("layout/dialog_jump_cat_0".equals(tag)) {
        return new DialogJumpCatBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_jump_cat is invalid. Received: " + tag);
case LAYOUT_DIALOGPHONENUMBERLOGIN:
    if ("layout/dialog_phone_number_login_0".equals(tag)) {
        return new DialogPhoneNumberLoginBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_phone_number_login is invalid. Received: " + tag);
case LAYOUT_DIALOGPUTOFF:
    if ("layout/dialog_putoff_0".equals(tag)) {
        return new DialogPutoffBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_putoff is invalid. Received: " + tag);
case LAYOUT_DIALOGSCHEDULETIP:
    if ("layout/dialog_schedule_tip_0".equals(tag)) {
        return new DialogScheduleTipBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_schedule_tip is invalid. Received: " + tag);
case LAYOUT_DIALOGSHAREBITMAP:
    if ("layout/dialog_share_bitmap_0".equals(tag)) {
        return new DialogShareBitmapBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_share_bitmap is invalid. Received: " + tag);
case LAYOUT_DIALOGSHAREBITMAPCHECKINSTISTICS:
    // The spelling checkinstistics is copied unchanged from the resource name. It has to stay
    // identical in all three places where the layout appears.
    if ("layout/dialog_share_bitmap_checkinstistics_0".equals(tag)) {
        return new DialogShareBitmapCheckinstisticsBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_share_bitmap_checkinstistics is invalid. Received: " + tag);
case LAYOUT_DIALOGSHAREBITMAPCOMPOSE:
    if ("layout/dialog_share_bitmap_compose_0".equals(tag)) {
        return new DialogShareBitmapComposeBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_share_bitmap_compose is invalid. Received: " + tag);
case LAYOUT_DIALOGTOMATORECORD:
    if ("layout/dialog_tomato_record_0".equals(tag)) {
        return new DialogTomatoRecordBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_tomato_record is invalid. Received: " + tag);
case LAYOUT_DIALOGTOMATOSETTING:
    if ("layout/dialog_tomato_setting_0".equals(tag)) {
        return new DialogTomatoSettingBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_tomato_setting is invalid. Received: " + tag);
case LAYOUT_DIALOGUPDATE:
    if ("layout/dialog_update_0".equals(tag)) {
        return new DialogUpdateBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
case LAYOUT_DRAWERCALENDAR:
    if ("layout/drawer_calendar_0".equals(tag)) {
        return new DrawerCalendarBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for drawer_calendar is invalid. Received: " + tag);
case LAYOUT_DRAWERSCHEDULE:
    if ("layout/drawer_schedule_0".equals(tag)) {
        return new DrawerScheduleBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for drawer_schedule is invalid. Received: " + tag);
case LAYOUT_FRAGMENTCALENDAR2:
    if ("layout/fragment_calendar2_0".equals(tag)) {
        return new FragmentCalendar2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_calendar2 is invalid. Received: " + tag);
case LAYOUT_FRAGMENTCHECKIN:
    if ("layout/fragment_check_in_0".equals(tag)) {
        return new FragmentCheckInBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_check_in is invalid. Received: " + tag);
case LAYOUT_FRAGMENTSCHEDULE2:
    if ("layout/fragment_schedule2_0".equals(tag)) {
        return new FragmentSchedule2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_schedule2 is invalid. Received: " + tag);
case LAYOUT_FRAGMENTSETTINGNEW:
    if ("layout/fragment_setting_new_0".equals(tag)) {
        return new FragmentSettingNewBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_setting_new is invalid. Received: " + tag);
case LAYOUT_FRAGMENTSTATISTICALHOME:
    if ("layout/fragment_statistical_home_0".equals(tag)) {
        return new FragmentStatisticalHomeBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_statistical_home is invalid. Received: " + tag);
case LAYOUT_ITEMAPPWIDGETCALENDARWEEK2:
    // This is the last case of the first switch, for number 50. A new layout numbered above 50
    // belongs in internalGetViewDataBinding1.
    if ("layout/item_app_widget_calendar_week_2_0".equals(tag)) {
        return new ItemAppWidgetCalendarWeek2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_app_widget_calendar_week_2 is invalid. Received: " + tag);
}
// Reached only for an internal number with no case in this switch. getDataBinder passes that null
// straight back to its caller.
return null;
}

/**
 * Handles internal numbers 51 to 71, with the same shape as internalGetViewDataBinding0: a tag
 * check, then either construction or IllegalArgumentException. A number outside this range returns
 * null.
 */
private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
        int internalId, Object tag) {
switch(internalId) {
// This is the first case of the second switch. Its constant is 51, the smallest value for which
// getDataBinder's (id - 1) / 50 yields 1.
case LAYOUT_ITEMAPPWIDGETQUICKADD:
    if ("layout/item_app_widget_quick_add_0".equals(tag)) {
        return new ItemAppWidgetQuickAddBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_app_widget_quick_add is invalid. Received: " + tag);
case LAYOUT_ITEMCALENDARTOMATOWHOLEDAY:
    if ("layout/item_calendar_tomato_whole_day_0".equals(tag)) {
        return new ItemCalendarTomatoWholeDayBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_calendar_tomato_whole_day is invalid. Received: " + tag);
case LAYOUT_ITEMSCHEDULEEVENT2:
    if ("layout/item_schedule_event2_0".equals(tag)) {
        return new ItemScheduleEvent2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_schedule_event2 is invalid. Received: " + tag);
case LAYOUT_ITEMSCHEDULEFOUR:
    if ("layout/item_schedule_four_0".equals(tag)) {
        return new ItemScheduleFourBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_schedule_four is invalid. Received: " + tag);
case LAYOUT_ITEMSCHEDULEFOURCHILD:
    if ("layout/item_schedule_four_child_0".equals(tag)) {
        return new ItemScheduleFourChildBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_schedule_four_child is invalid. Received: " + tag);
// item_schedule_four_header and item_schedule_header are different layouts, numbered 56 and 57.
// Their tags share the "header_0" ending but differ earlier in the string.
case LAYOUT_ITEMSCHEDULEFOURHEADER:
    if ("layout/item_schedule_four_header_0".equals(tag)) {
        return new ItemScheduleFourHeaderBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_schedule_four_header is invalid. Received: " + tag);
case LAYOUT_ITEMSCHEDULEHEADER:
    if ("layout/item_schedule_header_0".equals(tag)) {
        return new ItemScheduleHeaderBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_schedule_header is invalid. Received: " + tag);
case LAYOUT_ITEMSTATISTICALFINISHCAT:
    if ("layout/item_statistical_finish_cat_0".equals(tag)) {
        return new ItemStatisticalFinishCatBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_statistical_finish_cat is invalid. Received: " + tag);
case LAYOUT_ITEMTOMATORECORD:
    if ("layout/item_tomato_record_0".equals(tag)) {
        return new ItemTomatoRecordBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_tomato_record is invalid. Received: " + tag);
// item_tomato_record_global has its own number, 60, and its own binding class, separate from
// item_tomato_record at 59.
case LAYOUT_ITEMTOMATORECORDGLOBAL:
    if ("layout/item_tomato_record_global_0".equals(tag)) {
        return new ItemTomatoRecordGlobalBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_tomato_record_global is invalid. Received: " + tag);
// item_trend_mark, item_trend_mark2 and item_trend_mark3 are three layouts whose tags differ only
// in the digit before "_0". Exact equals comparison is what keeps a view of one from being bound
// as another.
case LAYOUT_ITEMTRENDMARK:
    if ("layout/item_trend_mark_0".equals(tag)) {
        return new ItemTrendMarkBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_trend_mark is invalid. Received: " + tag);
case LAYOUT_ITEMTRENDMARK2:
    if ("layout/item_trend_mark2_0".equals(tag)) {
        return new ItemTrendMark2BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_trend_mark2 is invalid. Received: " + tag);
case LAYOUT_ITEMTRENDMARK3:
    if ("layout/item_trend_mark3_0".equals(tag)) {
        return new ItemTrendMark3BindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_trend_mark3 is invalid. Received: " + tag);
case LAYOUT_ITEMWANTDOWHAT:
    if ("layout/item_want_do_what_0".equals(tag)) {
        return new ItemWantDoWhatBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_want_do_what is invalid. Received: " + tag);
case LAYOUT_VIEWCALENDAREVENTWEEK:
    if ("layout/view_calendar_event_week_0".equals(tag)) {
        return new ViewCalendarEventWeekBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_calendar_event_week is invalid. Received: " + tag);
case LAYOUT_VIEWDAILYREVIEWTIP:
    if ("layout/view_daily_review_tip_0".equals(tag)) {
        return new ViewDailyReviewTipBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_daily_review_tip is invalid. Received: " + tag);
case LAYOUT_VIEWNOTICATIONTIP:
    if ("layout/view_notication_tip_0".equals(tag)) {
        return new ViewNoticationTipBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_notication_tip is invalid. Received: " + tag);
case LAYOUT_VIEWREMINDITEM:
    if ("layout/view_remind_item_0".equals(tag)) {
        return new ViewRemindItemBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_remind_item is invalid. Received: " + tag);
case LAYOUT_VIEWSCHEDULEVIPNEWCOMERS:
    if ("layout/view_schedule_vip_newcomers_0".equals(tag)) {
        return new ViewScheduleVipNewcomersBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_schedule_vip_newcomers is invalid. Received: " + tag);
case LAYOUT_VIEWSELECTRANGE:
    if ("layout/view_select_range_0".equals(tag)) {
        return new ViewSelectRangeBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_select_range is invalid. Received: " + tag);
// This is the last case, for number 71, the highest value INTERNAL_LAYOUT_ID_LOOKUP holds.
case LAYOUT_VIEWWARMHEARTTIP:
    if ("layout/view_warm_heart_tip_0".equals(tag)) {
        return new ViewWarmHeartTipBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for view_warm_heart_tip is invalid. Received: " + tag);
}
// Reached for a number with no case in this switch. This does not happen for numbers 51 to 71,
// since each has a case that returns or throws.
return null;
}

/**
 * Main binding entry point for a single root view. It translates the resource id, requires a tag
 * on the view and dispatches by range. It returns null for an unknown resource id, throws
 * RuntimeException for a known layout whose view has no tag, and throws IllegalArgumentException
 * when the tag names a different layout.
 */
@Override
public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a resource id that is not in the table, so 0 here means the
    // layout is not handled by this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are known layouts. An unknown id goes straight to the null return below
    // without reading the view at all.
    if(localizedLayoutId > 0) {
        // The root view's tag holds the "layout/<name>_0" string that the per-layout cases check.
        // It is read once here and passed down to the chosen method.
        final Object tag = view.getTag();
        // A view with no tag is rejected before dispatch with a plain RuntimeException. That is
        // distinct from the IllegalArgumentException thrown later for a tag that is present but
        // wrong.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Splits the numbers into blocks of 50: numbers 1 to 50 give 0 and 51 to 71 give 1. For
        // example, LAYOUT_ITEMAPPWIDGETQUICKADD is 51, (51 - 1) / 50 = 1, so
        // internalGetViewDataBinding1 handles it, while LAYOUT_ITEMAPPWIDGETCALENDARWEEK2 is 50
        // and (50 - 1) / 50 = 0. With 71 as the largest number, no other quotient occurs.
        switch((localizedLayoutId - 1) / 50) {
            case 0: {
                return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
            }
            case 1: {
                return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
            }
        }
    }
    // Returned for an unknown resource id, or when a helper method returns null because its switch
    // has no case for the number.
    return null;
}

/**
 * Overload for a binding built over several root views. It reads the tag of the first view only,
 * throws if a known layout's first view has no tag, and otherwise returns null for every layout in
 * the table.
 */
@Override
public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read. Reading views[0] on an empty
    // array would throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
        return null;
    }
    // The same resource-id-to-number lookup as the single-view overload, with 0 again meaning an
    // unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
        // Only the first element's tag is examined; any later views in the array are not read.
        final Object tag = views[0].getTag();
        // This throws only for a known layout. An unknown layout with an untagged first view still
        // falls through to the null return.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
    }
    // Every path that does not throw ends here, so this overload never constructs a binding.
    return null;
}

/**
 * Reverse of the lookup in getDataBinder. It turns a tag string into a layout resource id, so
 * "layout/dialog_update_0" yields R.layout.dialog_update. Unknown strings yield 0.
 */
@Override
public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag, and the map is not consulted.
    if (tag == null) {
        return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here is what triggers that nested class's static block.
    // The map of 71 strings is therefore built the first time a tag is looked up, not when this
    // class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is tested for null before unboxing, because unboxing a missing entry directly
    // would throw NullPointerException. 0 is the not-found result, matching the SparseIntArray
    // convention used by getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
}

/**
 * Converts a binding id into its name through InnerBrLookup. Because the table holds a single
 * entry, id 0 gives "_all" and any other id gives null.
 */
@Override
public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key with no entry, and that null is passed back
    // unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
}

/**
 * Each call returns a fresh list holding one fresh mapper from
 * androidx.databinding.library.baseAdapters. No instance is kept between calls, and the initial
 * capacity of 1 matches the single add.
 */
@Override
public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that mapper has the same simple name,
    // DataBinderMapperImpl, as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
}

/**
 * Holds the id-to-name table read by convertBrIdToString. As a static nested class, its static
 * block runs on first use of sKeys rather than when the outer class initializes.
 */
private static class InnerBrLookup {
    /**
     * The capacity of 1 matches the single put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
        // Id 0 is the only entry and is mapped to the name "_all".
        sKeys.put(0, "_all");
    }
}

/**
 * Holds the tag-to-resource-id table used by getLayoutId. It is initialized lazily in the same way
 * as InnerBrLookup, on the first read of sKeys.
 */
private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the switch cases compare against, and values are R.layout ids.
     * An initial capacity of 71 rounds up to 128 buckets, whose resize threshold at the default
     * load factor of 0.75 is 96, so the 71 entries below go in without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(71);

    static {
        // The layouts here are the same 71, in the same order, as in INTERNAL_LAYOUT_ID_LOOKUP. If
        // a layout is added to that table and to a switch but not here, it still binds through
        // getDataBinder, yet getLayoutId returns 0 for its tag.
        sKeys.put("layout/activity_app_widget2_0", com.syronor.qsg.R.layout.activity_app_widget2);
        sKeys.put("layout/activity_launch_2_0", com.syronor.qsg.R.layout.activity_launch_2);
        sKeys.put("layout/activity_main_0", com.syronor.qsg.R.layout.activity_main);
        sKeys.put("layout/activity_other_0", com.syronor.qsg.R.layout.activity_other);
        sKeys.put("layout/activity_remind_setting_0", com.syronor.qsg.R.layout.activity_remind_setting);
        sKeys.put("layout/activity_share2_0", com.syronor.qsg.R.layout.activity_share2);
        sKeys.put("layout/activity_tab_setting_0", com.syronor.qsg.R.layout.activity_tab_setting);
        sKeys.put("layout/activity_tomato_fragment_0", com.syronor.qsg.R.layout.activity_tomato_fragment);
        sKeys.put("layout/activity_tomato_land_scape_0", com.syronor.qsg.R.layout.activity_tomato_land_scape);
        sKeys.put("layout/activity_tomato_setting_0", com.syronor.qsg.R.layout.activity_tomato_setting);
        sKeys.put("layout/activity_user_destroy_0", com.syronor.qsg.R.layout.activity_user_destroy);
        sKeys.put("layout/activity_user_destroy_2_0", com.syronor.qsg.R.layout.activity_user_destroy_2);
        sKeys.put("layout/activity_want_do_what_0", com.syronor.qsg.R.layout.activity_want_do_what);
        sKeys.put("layout/appwidget_grid_quick_entrance_0", com.syronor.qsg.R.layout.appwidget_grid_quick_entrance);
        sKeys.put("layout/appwidget_grid_quick_entrance_item_0", com.syronor.qsg.R.layout.appwidget_grid_quick_entrance_item);
        sKeys.put("layout/appwidget_setting_cat_0", com.syronor.qsg.R.layout.appwidget_setting_cat);
        sKeys.put("layout/appwidget_setting_quick_add_0", com.syronor.qsg.R.layout.appwidget_setting_quick_add);
        sKeys.put("layout/dialog_add_event_more_bottom_0", com.syronor.qsg.R.layout.dialog_add_event_more_bottom);
        sKeys.put("layout/dialog_appwidget_success_0", com.syronor.qsg.R.layout.dialog_appwidget_success);
        sKeys.put("layout/dialog_base_center_dialog_0", com.syronor.qsg.R.layout.dialog_base_center_dialog);
        sKeys.put("layout/dialog_batch_more_0", com.syronor.qsg.R.layout.dialog_batch_more);
        sKeys.put("layout/dialog_bottom_long_title_0", com.syronor.qsg.R.layout.dialog_bottom_long_title);
        sKeys.put("layout/dialog_event_bg_from_0", com.syronor.qsg.R.layout.dialog_event_bg_from);
        sKeys.put("layout/dialog_event_date_setting_0", com.syronor.qsg.R.layout.dialog_event_date_setting);
        sKeys.put("layout/dialog_first_finish_by_app_0", com.syronor.qsg.R.layout.dialog_first_finish_by_app);
        sKeys.put("layout/dialog_good_feedback_0", com.syronor.qsg.R.layout.dialog_good_feedback);
        sKeys.put("layout/dialog_icon_tip_0", com.syronor.qsg.R.layout.dialog_icon_tip);
        sKeys.put("layout/dialog_item_base_bottom_0", com.syronor.qsg.R.layout.dialog_item_base_bottom);
        sKeys.put("layout/dialog_item_calendar_drawer_schedule_task_select_list_0", com.syronor.qsg.R.layout.dialog_item_calendar_drawer_schedule_task_select_list);
        sKeys.put("layout/dialog_item_calendar_schedule_task_filter_condition_0", com.syronor.qsg.R.layout.dialog_item_calendar_schedule_task_filter_condition);
        sKeys.put("layout/dialog_item_schedule_long_click_0", com.syronor.qsg.R.layout.dialog_item_schedule_long_click);
        sKeys.put("layout/dialog_item_schedule_more_0", com.syronor.qsg.R.layout.dialog_item_schedule_more);
        sKeys.put("layout/dialog_jump_cat_0", com.syronor.qsg.R.layout.dialog_jump_cat);
        sKeys.put("layout/dialog_phone_number_login_0", com.syronor.qsg.R.layout.dialog_phone_number_login);
        sKeys.put("layout/dialog_putoff_0", com.syronor.qsg.R.layout.dialog_putoff);
        sKeys.put("layout/dialog_schedule_tip_0", com.syronor.qsg.R.layout.dialog_schedule_tip);
        sKeys.put("layout/dialog_share_bitmap_0", com.syronor.qsg.R.layout.dialog_share_bitmap);
        sKeys.put("layout/dialog_share_bitmap_checkinstistics_0", com.syronor.qsg.R.layout.dialog_share_bitmap_checkinstistics);
        sKeys.put("layout/dialog_share_bitmap_compose_0", com.syronor.qsg.R.layout.dialog_share_bitmap_compose);
        sKeys.put("layout/dialog_tomato_record_0", com.syronor.qsg.R.layout.dialog_tomato_record);
        sKeys.put("layout/dialog_tomato_setting_0", com.syronor.qsg.R.layout.dialog_tomato_setting);
        sKeys.put("layout/dialog_update_0", com.syronor.qsg.R.layout.dialog_update);
        sKeys.put("layout/drawer_calendar_0", com.syronor.qsg.R.layout.drawer_calendar);
        sKeys.put("layout/drawer_schedule_0", com.syronor.qsg.R.layout.drawer_schedule);
        sKeys.put("layout/fragment_calendar2_0", com.syronor.qsg.R.layout.fragment_calendar2);
        sKeys.put("layout/fragment_check_in_0", com.syronor.qsg.R.layout.fragment_check_in);
        sKeys.put("layout/fragment_schedule2_0", com.syronor.qsg.R.layout.fragment_schedule2);
        sKeys.put("layout/fragment_setting_new_0", com.syronor.qsg.R.layout.fragment_setting_new);
        sKeys.put("layout/fragment_statistical_home_0", com.syronor.qsg.R.layout.fragment_statistical_home);
        sKeys.put("layout/item_app_widget_calendar_week_2_0", com.syronor.qsg.R.layout.item_app_widget_calendar_week_2);
        sKeys.put("layout/item_app_widget_quick_add_0", com.syronor.qsg.R.layout.item_app_widget_quick_add);
        sKeys.put("layout/item_calendar_tomato_whole_day_0", com.syronor.qsg.R.layout.item_calendar_tomato_whole_day);
        sKeys.put("layout/item_schedule_event2_0", com.syronor.qsg.R.layout.item_schedule_event2);
        sKeys.put("layout/item_schedule_four_0", com.syronor.qsg.R.layout.item_schedule_four);
        sKeys.put("layout/item_schedule_four_child_0", com.syronor.qsg.R.layout.item_schedule_four_child);
        sKeys.put("layout/item_schedule_four_header_0", com.syronor.qsg.R.layout.item_schedule_four_header);
        sKeys.put("layout/item_schedule_header_0", com.syronor.qsg.R.layout.item_schedule_header);
        sKeys.put("layout/item_statistical_finish_cat_0", com.syronor.qsg.R.layout.item_statistical_finish_cat);
        sKeys.put("layout/item_tomato_record_0", com.syronor.qsg.R.layout.item_tomato_record);
        sKeys.put("layout/item_tomato_record_global_0", com.syronor.qsg.R.layout.item_tomato_record_global);
        sKeys.put("layout/item_trend_mark_0", com.syronor.qsg.R.layout.item_trend_mark);
        sKeys.put("layout/item_trend_mark2_0", com.syronor.qsg.R.layout.item_trend_mark2);
        sKeys.put("layout/item_trend_mark3_0", com.syronor.qsg.R.layout.item_trend_mark3);
        sKeys.put("layout/item_want_do_what_0", com.syronor.qsg.R.layout.item_want_do_what);
        sKeys.put("layout/view_calendar_event_week_0", com.syronor.qsg.R.layout.view_calendar_event_week);
        sKeys.put("layout/view_daily_review_tip_0", com.syronor.qsg.R.layout.view_daily_review_tip);
        sKeys.put("layout/view_notication_tip_0", com.syronor.qsg.R.layout.view_notication_tip);
        sKeys.put("layout/view_remind_item_0", com.syronor.qsg.R.layout.view_remind_item);
        sKeys.put("layout/view_schedule_vip_newcomers_0", com.syronor.qsg.R.layout.view_schedule_vip_newcomers);
        sKeys.put("layout/view_select_range_0", com.syronor.qsg.R.layout.view_select_range);
        // This is the last of the 71 entries. A repeated key would overwrite the earlier value,
        // since HashMap.put replaces the mapping for an existing key.
        sKeys.put("layout/view_warm_heart_tip_0", com.syronor.qsg.R.layout.view_warm_heart_tip);
    }
}
}
