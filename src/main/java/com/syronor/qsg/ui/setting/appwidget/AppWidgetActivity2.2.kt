package com.syronor.qsg.ui.setting.appwidget

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppLessonAdapter
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.setVisible
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.vip.vipAppWidgetList

class AppWidgetActivity2 : BaseActivity() {

    /**
     * This stays 0 until a preview or add button is tapped. After that it holds the number of the
     * last one tapped.
     */
    private var type: Int = 0

    private var dataBinding: ActivityAppWidget2Binding? = null

    private fun initClick() {
        // When the binding is null, no click listeners are attached.
        dataBinding?.apply {
            //返回
            activityAppWidget2IcBack.clickNopeShake {
                finish()
            }

            activityAppWidget2TvOdin.clickNopeShake {
                val bottomSheetDialog = BottomSheetDialog(this@AppWidgetActivity2, R.style.BottomSheetDialog)
                // Opening fully expanded stops the sheet from first appearing at its peek height.
                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // No root is passed because the bottom sheet supplies the parent when
                // setContentView is called.
                @SuppressLint("InflateParams") val contentView: View =
                    LayoutInflater.from(this@AppWidgetActivity2)
                        .inflate(R.layout.dialog_appwidget_lesson, null, false)

                bottomSheetDialog.setContentView(contentView)
                val switchCompat:Switch = contentView.findViewById(R.id.Switch)
                val recyclerView: RecyclerView = contentView.findViewById(R.id.recyclerView)
                val tv1: TextView = contentView.findViewById(R.id.block1)
                val tv3: TextView = contentView.findViewById(R.id.block3)
                contentView.findViewById<TextView>(R.id.block2).background =
                    R.drawable.cor_16.toDrawable(themeColor)
                // The switch drives the pager: on shows page 1 with block1, off shows page 0 with
                // block3. The listener ignores its arguments and reads isChecked directly.
                switchCompat.setOnCheckedChangeListener { _, _ ->
                    if (switchCompat.isChecked) {
                        recyclerView.smoothScrollToPosition(1)
                        tv1.setVisible(true)
                        tv3.setVisible(false)
                    } else {
                        recyclerView.smoothScrollToPosition(0)
                        tv1.setVisible(false)
                        tv3.setVisible(true)
                    }
                }
                // Keep the switch in step with the page the user swiped to
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // This runs only once scrolling is idle, after PagerSnapHelper has settled on
                    // one page, so the first visible item is the current page. Page 1 turns the
                    // switch on and any other page turns it off.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val position = (recyclerView.layoutManager as LinearLayoutManager)
                                .findFirstVisibleItemPosition()
                            // Setting isChecked fires the switch listener, which scrolls back to
                            // this same page. A CompoundButton fires only when the value changes,
                            // so a swipe that does not change the page triggers no extra scroll.
                            switchCompat.isChecked = position == 1
                        }
                    }
                })
                val datas = StringUtils.getStringArray(R.array.appwidget_lesson)
                val adapter = AppLessonAdapter(this@AppWidgetActivity2, datas)
                recyclerView.layoutManager = LinearLayoutManager(this@AppWidgetActivity2, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter = adapter
                // Snapping makes each horizontal swipe stop on a single item, which the idle check
                // above relies on.
                val helper = PagerSnapHelper()
                helper.attachToRecyclerView(recyclerView)

                val cancelBtn: TextView = contentView.findViewById(R.id.cancelBtn)
                cancelBtn.background = R.drawable.cor_10.toDrawable(this@AppWidgetActivity2.themeColor)
                cancelBtn.clickNopeShake {
                    bottomSheetDialog.cancel()
                }
                // Each new dialog opens on the first page.
                recyclerView.scrollToPosition(0)
                bottomSheetDialog.show()
            }

            // Each preview button stores its own number in type before calling setting(). Numbers
            // 1 to 8 and 11 to 17 are bound here; 9 and 10 have no button.
            activityAppWidget2Iv1.clickNopeShake {
                this@AppWidgetActivity2.type = 1
                setting()
            }
            activityAppWidget2Iv2.clickNopeShake {
                this@AppWidgetActivity2.type = 2
                setting()
            }
            activityAppWidget2Iv3.clickNopeShake {
                this@AppWidgetActivity2.type = 3
                setting()
            }
            activityAppWidget2Iv4.clickNopeShake {
                this@AppWidgetActivity2.type = 4
                setting()
            }
            activityAppWidget2Iv5.clickNopeShake {
                this@AppWidgetActivity2.type = 5
                setting()
            }
            activityAppWidget2Iv6.clickNopeShake {
                this@AppWidgetActivity2.type = 6
                setting()
            }
            activityAppWidget2Iv7.clickNopeShake {
                this@AppWidgetActivity2.type = 7
                setting()
            }
            activityAppWidget2Iv8.clickNopeShake {
                this@AppWidgetActivity2.type = 8
                setting()
            }
            activityAppWidget2Iv11.clickNopeShake {
                this@AppWidgetActivity2.type = 11
                setting()
            }
            activityAppWidget2Iv12.clickNopeShake {
                this@AppWidgetActivity2.type = 12
                setting()
            }
            activityAppWidget2Iv13.clickNopeShake {
                this@AppWidgetActivity2.type = 13
                setting()
            }
            activityAppWidget2Iv14.clickNopeShake {
                this@AppWidgetActivity2.type = 14
                setting()
            }
            activityAppWidget2Iv15.clickNopeShake {
                this@AppWidgetActivity2.type = 15
                setting()
            }
            activityAppWidget2Iv16.clickNopeShake {
                this@AppWidgetActivity2.type = 16
                setting()
            }
            activityAppWidget2Iv17.clickNopeShake {
                this@AppWidgetActivity2.type = 17
                setting()
            }

            // The add buttons use the same numbers as the preview buttons above but call add()
            // instead.
            activityAppWidget2Add1.clickNopeShake {
                this@AppWidgetActivity2.type = 1
                add()
            }
            activityAppWidget2Add2.clickNopeShake {
                this@AppWidgetActivity2.type = 2
                add()
            }
            activityAppWidget2Add3.clickNopeShake {
                this@AppWidgetActivity2.type = 3
                add()
            }
            activityAppWidget2Add4.clickNopeShake {
                this@AppWidgetActivity2.type = 4
                add()
            }
            activityAppWidget2Add5.clickNopeShake {
                this@AppWidgetActivity2.type = 5
                add()
            }
            activityAppWidget2Add6.clickNopeShake {
                this@AppWidgetActivity2.type = 6
                add()
            }
            activityAppWidget2Add7.clickNopeShake {
                this@AppWidgetActivity2.type = 7
                add()
            }
            activityAppWidget2Add8.clickNopeShake {
                this@AppWidgetActivity2.type = 8
                add()
            }
            activityAppWidget2Add11.clickNopeShake {
                this@AppWidgetActivity2.type = 11
                add()
            }
            activityAppWidget2Add12.clickNopeShake {
                this@AppWidgetActivity2.type = 12
                add()
            }
            activityAppWidget2Add13.clickNopeShake {
                this@AppWidgetActivity2.type = 13
                add()
            }
            activityAppWidget2Add14.clickNopeShake {
                this@AppWidgetActivity2.type = 14
                add()
            }
            activityAppWidget2Add15.clickNopeShake {
                this@AppWidgetActivity2.type = 15
                add()
            }
            activityAppWidget2Add16.clickNopeShake {
                this@AppWidgetActivity2.type = 16
                add()
            }
            activityAppWidget2Add17.clickNopeShake {
                this@AppWidgetActivity2.type = 17
                add()
            }

            // The upgrade row is hidden only when vipAppWidgetList invokes the callback. It is
            // reached through the binding again, so nothing happens if the binding is null by
            // then.
            rlVipUpgrade.setOnClickListener {
                vipAppWidgetList(this@AppWidgetActivity2) {
                    this@AppWidgetActivity2.dataBinding?.rlVipUpgrade?.visibility = View.GONE
                }
            }

        }
    }

}
