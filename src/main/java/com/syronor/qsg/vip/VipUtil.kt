/*
 * Gates paid features behind membership: each public function checks login and VIP state through
 * UserManager and VipConfig. It then runs the caller's action, shows a limit dialog, or opens a
 * membership page. When it opens a page, it first stores the action in VipConfig.invoke and logs
 * an analytics event through UMEvents. Most feature gates delegate to vipPrivilege with a fixed
 * page index and event code, while the count-based gates read record counts from DBOpenHelper.
 * VipConfig.invoke is shared state, and each deferring call overwrites whatever action was stored
 * before it.
 */
package com.syronor.qsg.vip

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.syronor.qsg.UserManager
import com.syronor.qsg.ui.dialog.CatLimitDialog
import com.syronor.qsg.ui.dialog.ViewDetailLimitDialog
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.umeng.UMEvents

/**
 * Runs f at once for logged-in members. For anyone else, condition decides whether the feature is
 * gated, and it is only evaluated on that path. When gated, f is parked and not run. The privilege
 * page for index opens, or the composable membership page opens if context or index is null.
 */
private fun vipPrivilege(
    context: Context?,
    index: Int?,
    condition: () -> Boolean = { true },
    umengEvent: () -> Unit = {},
    f: () -> Unit
) {
    // A logged-out user is treated as a non-member even when VipConfig.isVip() would return true.
    if (!UserManager.isLogin() || !VipConfig.isVip()) {
        if (condition()) {
            // The action is stored before the event fires and before the page is started, so
            // anything that should run after purchase depends on the reader of VipConfig.invoke.
            VipConfig.invoke = f
            umengEvent()
            if (context != null && index != null) {
                VipPrivilegeActivity.startActivity(context, index)
            } else {
                ActivityUtils.startActivity(VipComposableActivity::class.java)
            }
        } else {
            f()
        }
    } else {
        f()
    }
}


/**
 * Members skip the database query entirely. Non-members are blocked once they have more than 15
 * events whose type is not 2. For example, 16 such events show the dialog, while 15 run f.
 */
fun vipCalendar(context: Context, f: () -> Unit) {
    if (UserManager.isLogin() && VipConfig.isVip()) {
        f()
    } else {
        val events = DBOpenHelper.getInstance().allEvents
            .filter { it.type != 2 }
        if (events.size > 15) {
            ViewDetailLimitDialog.showDialog(context) {
                UMEvents.vip(1, 7)
            }
        } else {
            f()
        }
    }
}


/**
 * Members are blocked above 100 classifications and non-members above 2. For example, a non-member
 * with 3 classifications sees the dialog, while one with 2 can proceed.
 */
fun vipCat(context: Context, f: () -> Unit) {
    val isVip = UserManager.isLogin() && VipConfig.isVip()
    val count = DBOpenHelper.getInstance().allClassifications.size
    if (isVip) {
        if (count > 100) {
            CatLimitDialog.showDialog(context, isCat = true, isRelyUpperLimit = true) {
            }
        } else {
            f()
        }
    } else {
        // The dialog's callback logs the analytics event only on this non-member path.
        if (count > 2) {
            CatLimitDialog.showDialog(context, isCat = true, isRelyUpperLimit = false) {
                UMEvents.vip(1, 4)
            }
        } else {
            f()
        }
    }
}

/**
 * The free flag bypasses the gate. This check uses UserManager.isVip() alone, without the login
 * check used elsewhere.
 */
fun vipTomatoAppWidget(context: Context, isFree: Boolean, invoke: () -> Unit) {
    if (UserManager.isVip() || isFree) {
        invoke()
    } else {
        VipComposableActivity.fromPage = "番茄小组件推荐配色"
        UMEvents.vip(1, 31)
        VipConfig.invoke = invoke
        ActivityUtils.startActivity(VipComposableActivity::class.java)
    }
}

/**
 * Opens the membership page unconditionally, with no membership check; the same holds for the two
 * functions that follow.
 */
fun vipSchedulePage(context: Context, invoke: () -> Unit) {
    VipComposableActivity.fromPage = "【待办】底部会员购买条"
    UMEvents.vip(1, 33)
    VipConfig.invoke = invoke
    ActivityUtils.startActivity(VipComposableActivity::class.java)
}

fun vipEventDatePeriod(context: Context, invoke: () -> Unit) {
    VipComposableActivity.fromPage = "【创建事件】时间段"
    UMEvents.vip(1, 34)
    VipConfig.invoke = invoke
    ActivityUtils.startActivity(VipComposableActivity::class.java)
}

fun vipAppWidgetList(context: Context, invoke: () -> Unit) {
    VipComposableActivity.fromPage = "【小组件】底部会员购买条"
    UMEvents.vip(1, 32)
    VipConfig.invoke = invoke
    ActivityUtils.startActivity(VipComposableActivity::class.java)
}

/**
 * Tags use >= where classifications use >. A non-member with exactly 2 tags is already blocked,
 * and a member with exactly 100 tags is too.
 */
fun vipTag(context: Context, f: () -> Unit) {
    val isVip = UserManager.isLogin() && VipConfig.isVip()
    val count = DBOpenHelper.getInstance().tags.size
    if (isVip) {
        if (count >= 100) {
            CatLimitDialog.showDialog(context, isCat = false, isRelyUpperLimit = true) {
                UMEvents.vip(1, 5)
            }
        } else {
            f()
        }
    } else {
        if (count >= 2) {
            CatLimitDialog.showDialog(context, isCat = false, isRelyUpperLimit = false) {
                UMEvents.vip(1, 5)
            }
        } else {
            f()
        }
    }
}

/**
 * Merges vipCat and vipTag and keeps each one's own comparison: > for classifications and >= for
 * tags. The event code follows the same choice, 4 for classifications and 5 for tags.
 */
fun vipCatOrTag(context: Context, isCat: Boolean, f: () -> Unit) {
    val isVip = UserManager.isLogin() && VipConfig.isVip()
    val count = if (isCat) DBOpenHelper.getInstance().allClassifications.size
    else DBOpenHelper.getInstance().tags.size
    if (isVip) {
        if (if (isCat) count > 100 else count >= 100) {
            CatLimitDialog.showDialog(context, isCat = isCat, isRelyUpperLimit = true) {
            }
        } else {
            f()
        }
    } else {
        if (if (isCat) count > 2 else count >= 2) {
            CatLimitDialog.showDialog(context, isCat = isCat, isRelyUpperLimit = false) {
                UMEvents.vip(1, if (isCat) 4 else 5)
            }
        } else {
            f()
        }
    }
}


/**
 * The condition is always true, so a non-member is always routed to the page at the caller's
 * index, with the caller's event code.
 */
fun vipWidget(context: Context, index: Int, umeng: Int, f: () -> Unit) {
    vipPrivilege(context, index, { true }, { UMEvents.vip(1, umeng) }, f)
}

/**
 * Neither checks membership nor stores an action; it always logs the event and opens privilege
 * page 5.
 */
fun vipDevice(context: Context) {
    UMEvents.vip(1, 6)
    VipPrivilegeActivity.startActivity(context, 5)
}


fun vipTheme(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 21, condition, { UMEvents.vip(1, 2) }, f)
}

fun vipStatisticsScene(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 25, condition, { UMEvents.vip(1, 38) }, f)
}

fun vipTimelineScene(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 26, condition, { UMEvents.vip(1, 39) }, f)
}

fun vipTomatoVerticalTheme(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 24, condition, { UMEvents.vip(1, 30) }, f)
}

fun vipMatchColorTheme(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 22, condition, { UMEvents.vip(1, 29) }, f)
}


/**
 * The caller's Boolean is computed before the call and only wrapped in a lambda, so it cannot
 * change between the call and the check.
 */
fun vipRing(context: Context, condition: Boolean, f: () -> Unit) {
    vipPrivilege(context, 7, { condition }, { UMEvents.vip(1, 12) }, f)
}

//-------------------------打卡习惯----------------------------------------------
fun vipHtMore(context: Context, f: () -> Unit) {
    vipPrivilege(context, 8, {
        // Counts check-ins with a null stopDate. If the repository is null, the count falls back
        // to 0 and the feature is not gated.
        val count = Utils.getRepository()?.queryAllCheckIn()?.count { it.stopDate == null } ?: 0
        // Five or more such check-ins send a non-member to the membership page.
        count >= 5
    }, { UMEvents.vip(1, 13) }, f)
}

fun vipHtMoreRemind(context: Context, condition: () -> Boolean, f: () -> Unit) {
    vipPrivilege(context, 9, condition, { UMEvents.vip(1, 14) }, f)
}

fun vipHtReplacement(context: Context, condition: () -> Boolean, f: () -> Unit) {
    vipPrivilege(context, 10, condition, { UMEvents.vip(1, 15) }, f)
}

fun vipHtPostphone(context: Context, condition: () -> Boolean, f: () -> Unit) {
    vipPrivilege(context, 11, condition, { UMEvents.vip(1, 16) }, f)
}

fun vipHtIcon(context: Context, condition: () -> Boolean, f: () -> Unit) {
    vipPrivilege(context, 12, condition, { UMEvents.vip(1, 17) }, f)
}

fun vipMoreRepeatType(context: Context, f: () -> Unit) {
    vipPrivilege(context, 13, { true }, { UMEvents.vip(1, 35) }, f)
}


/**
 * Like vipRing, this takes an already computed Boolean rather than a lambda.
 */
fun vipTomatoBackVoice(context: Context, condition: Boolean, f: () -> Unit) {
    vipPrivilege(context, 15, { condition }, { UMEvents.vip(1, 23) }, f)
}

/**
 * 从设置页打开会员页
 */
fun vipDetails() {
    // fromPage is set before the activity starts, so the page label is in place when the launch
    // happens.
    VipComposableActivity.fromPage = "设置"
    ActivityUtils.startActivity(VipComposableActivity::class.java)
    UMEvents.operationalBehavior(5, 15)
    UMEvents.vip(1, 1)
}

/**
 * 从运营位 banner 打开会员页
 */
fun vipBanner() {
    VipComposableActivity.fromPage = "运营位banner"
    ActivityUtils.startActivity(VipComposableActivity::class.java)
    UMEvents.operationalBehavior(5, 15)
    UMEvents.vip(1, 21)
}

/**
 * 从运营活动 vip 引导页打开会员页
 */
fun vipActivityForBuyVip() {
    VipComposableActivity.fromPage = "运营活动vip引导页"
    ActivityUtils.startActivity(VipComposableActivity::class.java)
    UMEvents.operationalBehavior(5, 15)
    UMEvents.vip(1, 27)
}

/**
 * Plain vipPrivilege wrapper; with the default condition, every non-member is gated.
 */
fun vipTomatoLandscape(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 18, condition, { UMEvents.vip(1, 25) }, f)
}

fun vipAppSwitchIcon(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 23, condition, { UMEvents.vip(1, 11) }, f)
}

/**
 * 会员 统计报告
 */
fun vipCheckInStatistics(context: Context, condition: () -> Boolean = { true }, f: () -> Unit) {
    vipPrivilege(context, 20, condition, { UMEvents.vip(1, 18) }, f)
}
