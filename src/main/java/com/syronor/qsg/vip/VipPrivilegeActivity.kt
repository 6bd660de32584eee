/*
 * Shows a full-screen Compose screen that pages sideways through VIP privilege pictures, with a
 * title bar, a description line and a price panel pinned to the bottom. startActivity puts the
 * page to open on into the "index" extra, and onCreate reads it back as the pager's first page.
 * The pager's current page drives the title, the "n/total" counter, the description, the id and
 * fromPage handed to the price panel, and mFromPage. onDestroy reports mFromPage together with the
 * time spent since onCreate. login() routes the login result back here, and the screen closes once
 * the user comes back as a logged-in VIP.
 */
package com.syronor.qsg.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.login.LoginActivity
import com.syronor.qsg.ui.view.TitleView
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.umeng.UMEvents

class VipPrivilegeActivity : BaseActivity() {

    /**
     * Set in onCreate and read in onDestroy to work out how long the screen stayed open, in
     * milliseconds.
     */
    private var mStartTime = 0L
    /**
     * Overwritten each time the bottom column recomposes, so it holds the string for the last page
     * shown; it stays empty only if that column never composed.
     */
    private var mFromPage = ""

    override fun needUpdateStatus(): Boolean {
        return false
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started. The screen closes only on RESULT_OK with a user
     * who is both logged in and VIP; the callback in VipConfig is skipped when it is null, and any
     * other result leaves the screen open.
     */
    private val loginActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (UserManager.isLogin() && UserManager.isVip()) {
                    VipConfig.invoke?.invoke()
                    finish()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartTime = System.currentTimeMillis()
        // Any exception thrown while setting up the transparent status bar is swallowed, so the
        // content below is still set.
        runCatching {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init()
        }
        setContent {
            // Falls back to page 0 when the extra is absent.
            ContentView(startIndex = intent.getIntExtra("index", 0))
        }
    }

    companion object {

        fun startActivity(context: Context, index: Int) {
            val intent = Intent(context, VipPrivilegeActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }

    }

    /**
     * Starts LoginActivity through the launcher above, so its result lands in that launcher's
     * callback rather than in onActivityResult.
     */
    fun login() {
        loginActivityResultLauncher.launch(Intent(this, LoginActivity::class.java))
    }

    @Composable
    private fun ContentView(startIndex: Int) {

        // Computed from the application context on each composition; it switches the pager images
        // to FillHeight and enables the one-off pager re-snap near the end.
        val isPadLandscape =
            DensityUtil.isTablet(MyApp.myApplication) && DensityUtil.isLandscapeOrientation(
                MyApp.myApplication
            )

        val boxModifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()

        // BottomCenter alignment plus declaration order put the price column last, drawn over the
        // bottom of the full-size content column.
        Box(
            modifier = boxModifier,
            contentAlignment = Alignment.BottomCenter
        ) {
            // Pages run from 0 to size - 1, and that pager position itself, not the list element,
            // is what the VipDataHelper getters receive.
            val indexList = VipDataHelper.indexRange.toList()
            val pagerState = rememberPagerState(initialPage = startIndex) { indexList.size }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleView(
                    centerView = {
                        androidx.compose.material.Text(
                            text = VipDataHelper.getName(pagerState.currentPage),
                            color = colorResource(id = R.color.color_23262b),
                            fontSize = 17.sp
                        )
                    },
                    endView = {
                        androidx.compose.material.Text(
                            text = "${pagerState.currentPage + 1}/${indexList.size}",
                            color = Color(0xFFB4B5B8),
                            fontSize = 14.sp
                        )
                    },
                    startView = {
                        Image(
                            painter = painterResource(id = R.drawable.icon_left),
                            null,
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(28.dp)
                                .padding(vertical = 3.dp)
                                .clickable {
                                    finish()
                                },
                            colorFilter = ColorFilter.tint(Color(0xFF2A2A2A))
                        )
                    })

                // The description sits 12 dp below the layout's top and the pager 12 + 43 = 55 dp
                // below it, leaving a 43 dp band for the text.
                val marginTop = 12f
                ConstraintLayout(
                    modifier = Modifier
                ) {
                    // The three 13 dp icons are pinned by fixed dp offsets from the layout's
                    // edges, so they do not move with the pager's pages.
                    val (bugTxtRef, viewPagerRef, bugImageView, bugImageView1, bugImageView2) = createRefs()
                    Image(
                        painter = painterResource(id = R.drawable.vip_privilege_ic_0),
                        null,
                        modifier = Modifier
                            .size(13.dp)
                            .constrainAs(bugImageView) {
                                top.linkTo(parent.top, margin = 368.dp)
                                end.linkTo(parent.end, margin = 47.5.dp)
                            }
                    )

                    Image(
                        painter = painterResource(id = R.drawable.vip_privilege_ic_1),
                        null,
                        modifier = Modifier
                            .size(13.dp)
                            .constrainAs(bugImageView1) {
                                top.linkTo(parent.top, margin = 145.dp)
                                end.linkTo(parent.end, margin = 34.5.dp)
                            }
                    )

                    Image(
                        painter = painterResource(id = R.drawable.vip_privilege_ic_2),
                        null,
                        modifier = Modifier
                            .size(13.dp)
                            .constrainAs(bugImageView2) {
                                top.linkTo(parent.top, margin = 248.5.dp)
                                start.linkTo(parent.start, margin = 27.5.dp)
                            }
                    )

                    // Reads currentPage, so the text is looked up again whenever the page settles
                    // on a new index.
                    val des = VipDataHelper.getDes(pagerState.currentPage)

                    androidx.compose.material.Text(
                        text = des,
                        modifier = Modifier.constrainAs(bugTxtRef) {
                            top.linkTo(parent.top, margin = marginTop.dp)
                            start.linkTo(parent.start, margin = 16.dp)
                            end.linkTo(parent.end, margin = 16.dp)
                            // Stretches the width to the space between the 16 dp margins, so the
                            // centred text wraps inside those insets instead of sizing to its
                            // content.
                            width = Dimension.fillToConstraints
                        },
                        fontSize = 12.sp,
                        color = colorResource(id = R.color.color_7f838a),
                        textAlign = TextAlign.Center
                    )

                    HorizontalPager(
                        modifier = Modifier
                            .constrainAs(viewPagerRef) {
                                // Only the top edge is constrained, so the pager keeps its own
                                // measured width.
                                top.linkTo(parent.top, margin = (marginTop + 43f).dp)
                            },
                        state = pagerState,
                        verticalAlignment = Alignment.Top
                    ) { index ->
                        Image(
                            alignment = Alignment.TopCenter,
                            painter = painterResource(id = VipDataHelper.getImage(index)),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentScale = if (isPadLandscape) ContentScale.FillHeight else ContentScale.FillWidth
                        )
                    }
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When this is true, a 20 dp strip fades from transparent to 0x1A-alpha black
                // above the price panel. The infinite endY stretches the gradient over the strip's
                // full height.
                val isHasNewView = VipPriceHelper.checkShowNewView()
                if (isHasNewView) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color(0x1A000000)
                                    ),
                                    0f, Float.POSITIVE_INFINITY
                                )
                            )
                    )
                }

                // Both values depend on currentPage, so a swipe recomposes this column and hands
                // the price panel the new page's id and fromPage. mFromPage is written here as a
                // side effect of composition.
                val id = VipDataHelper.obtainUMengValue(pagerState.currentPage)
                this@VipPrivilegeActivity.mFromPage =
                    VipDataHelper.obtainFromPageStr(pagerState.currentPage)

                VipPriceHelper.PriceComposableView(
                    activity = this@VipPrivilegeActivity,
                    id,
                    fromPage = VipDataHelper.obtainFromPageStr(pagerState.currentPage)
                )
            }

            // Keyed on Unit, so it runs once when this part first enters composition. It checks
            // the page at that moment only; later swipes to the last page do not trigger it.
            if (isPadLandscape) {
                // Re-snap the pager once when it opens on the last page
                LaunchedEffect(key1 = Unit) {
                    if (pagerState.currentPage == indexList.size - 1) {
                        pagerState.scrollToPage(pagerState.currentPage)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // For example, a screen opened 90000 ms earlier passes 90000 to TimeUtil.getUmentTimeStr.
        // Its result is appended to mFromPage and sent with event code 3.
        val time = System.currentTimeMillis() - mStartTime
        UMEvents.vip(3, mFromPage + TimeUtil.getUmentTimeStr(time))

    }
}
