/*
 * Switches between the main screen's tab fragments by showing and hiding them, keeping each
 * fragment alive after its first visit. switchFragment creates the fragment for tab index 1–7 on
 * first use, adds it to R.id.fragment under the tag from getTagById, and later only shows it. The
 * previous tab's fragment is hidden in the same transaction. mainFragmentMap caches one instance
 * per index and mCurrentIndex records the last requested index. hideFragment finds fragments by
 * tag through the FragmentManager rather than through the map, so both rely on getTagById staying
 * consistent.
 */
package com.syronor.qsg.ui.main

import androidx.fragment.app.Fragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.EmptyFragment
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.catShop.CatShopFragment
import com.syronor.qsg.ui.checkIn.CheckInFragment
import com.syronor.qsg.ui.schedule.ScheduleFragment2
import com.syronor.qsg.ui.setting.SettingFragment
import com.syronor.qsg.ui.statistical.StatisticalFragment2
import com.syronor.qsg.ui.tomato.TomatoFragment

class MainFragmentManager(activity: BaseActivity) {

    private val fragmentManager = activity.supportFragmentManager

    /**
     * Holds one fragment per visited tab index; nothing here removes entries, so each index is
     * added to the container only once.
     */
    private val mainFragmentMap = mutableMapOf<Int, Fragment>()

    /**
     * Stays -1 until the first switchFragment call.
     */
    private var mCurrentIndex = -1

    val currentIndex: Int
        get() = mCurrentIndex

    companion object {

        /**
         * @param tabIndex 底部tab索引
         */
        fun getFragmentByTabIndex(tabIndex: Int?): Fragment {
            // Builds a new instance on every call and does not touch mainFragmentMap. Null or any
            // index outside 1–7 gives EmptyFragment.
            return when (tabIndex) {
                1 -> ScheduleFragment2()
                2 -> CalendarFragment2()
                3 -> SettingFragment()
                4 -> TomatoFragment()
                5 -> CheckInFragment()
                6 -> StatisticalFragment2()
                7 -> CatShopFragment()
                else -> EmptyFragment()
            }
        }
    }

    fun hideFragment(index: Int) {
        val tag = getTagById(index)
        // The lookup is by tag, so only fragments added under getTagById's tag are found; if none
        // matches, nothing happens.
        val fragment = fragmentManager.findFragmentByTag(tag)

        if (fragment != null) {
            fragmentManager.beginTransaction().run {
                hide(fragment)
                // Commits even after the activity has saved its state, at the cost that the hide
                // may be lost if the state is restored.
                commitAllowingStateLoss()
            }
        }
    }

    fun switchFragment(preIndex: Int, currentIndex: Int) {
        // Set only when the map lacked the index, and it decides below between add and show.
        var isNewFragment = false
        // Example: the first switchFragment(-1, 2) creates CalendarFragment2 with isNewFragment
        // true, so it is added; a later switchFragment(1, 2) finds it in the map and only shows
        // it. An index outside 1–7 gives null, so nothing is shown.
        val toFragment = when (currentIndex) {
            1 -> {
                if (1 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[1] = ScheduleFragment2()
                }
                mainFragmentMap[1]
            }

            2 -> {
                if (2 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[2] = CalendarFragment2()
                }
                mainFragmentMap[2]
            }

            3 -> {
                if (3 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[3] = SettingFragment()
                }
                mainFragmentMap[3]
            }

            4 -> {
                if (4 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[4] = TomatoFragment()
                }
                mainFragmentMap[4]
            }

            5 -> {
                if (5 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[5] = CheckInFragment()
                }
                mainFragmentMap[5]
            }

            6 -> {
                if (6 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[6] = StatisticalFragment2()
                }
                mainFragmentMap[6]
            }

            7 -> {
                if (7 !in mainFragmentMap) {
                    isNewFragment = true
                    mainFragmentMap[7] = CatShopFragment()
                }
                mainFragmentMap[7]
            }

            else -> null
        }

        // The previous fragment is only looked up, never created; -1 or a tab not yet visited
        // gives null, so nothing is hidden.
        val fromFragment = when (preIndex) {
            1 -> {
                if (1 in mainFragmentMap)
                    mainFragmentMap[1]
                else null
            }

            2 -> {
                if (2 in mainFragmentMap)
                mainFragmentMap[2]
                else null
            }

            3 -> {
                if (3 in mainFragmentMap)
                mainFragmentMap[3]
                else null
            }

            4 -> {
                if (4 in mainFragmentMap)
                mainFragmentMap[4]
                else null
            }

            5 -> {
                if (5 in mainFragmentMap)
                mainFragmentMap[5]
                else null
            }

            6 -> {
                if (6 in mainFragmentMap)
                mainFragmentMap[6]
                else null
            }

            7 -> {
                if (7 in mainFragmentMap)
                mainFragmentMap[7]
                else null
            }

            else -> null
        }

        val transaction = fragmentManager.beginTransaction()

        if (null != fromFragment) transaction.hide(fromFragment)

        if (null != toFragment) {
            // The tag from getTagById is what lets hideFragment find this fragment later.
            if (isNewFragment) transaction.add(
                R.id.fragment,
                toFragment,
                getTagById(currentIndex)
            ) else transaction.show(toFragment)
        }
        // Updated before the commit and even when currentIndex is outside 1–7.
        mCurrentIndex = currentIndex

        // The transaction is scheduled rather than run at once, and it may be lost if it is
        // committed after state saving.
        transaction.commitAllowingStateLoss()
    }

    fun getFragment(index: Int): Fragment? {
        // Only fragments created by switchFragment are returned; unvisited indices give null.
        return mainFragmentMap[index]
    }

    /**
     * Each index needs its own tag, since hideFragment and the add in switchFragment both depend
     * on this mapping.
     */
    fun getTagById(index: Int): String = when (index) {
        1 -> "schedule"
        2 -> "calendar"
        3 -> "setting"
        4 -> "tomato"
        5 -> "checkin"
        6 -> "statistical"
        7 -> "command"
        else -> ""
    }
}
