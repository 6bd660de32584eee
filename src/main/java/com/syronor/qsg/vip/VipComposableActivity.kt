/*
 * Shows a full-screen VIP page built with Compose inside a classic activity: a gradient
 * background, a scrolling list of privilege rows, a close icon and a price section pinned to the
 * bottom. Login runs through an activity result, and the page closes itself only when that login
 * returns OK and the user is then both logged in and VIP. The companion's fromPage is shared
 * state: it goes to the price section and also into the analytics event that onDestroy sends with
 * the time the page stayed open.
 */
package com.syronor.qsg.vip

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.login.LoginActivity
import com.syronor.qsg.util.addToLifecycle
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.umeng.UMEvents

class VipComposableActivity : BaseActivity() {

    /**
     * Set in onCreate and subtracted in onDestroy; for example, a start of 1000 ms and a destroy
     * at 6000 ms report 5000 ms.
     */
    private var mStartTime = 0L

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A cancelled login, or a logged-in user who is not VIP,
     * leaves the page open.
     */
    private val loginActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK && UserManager.isLogin() && UserManager.isVip()) {
            // The callback is nullable; when it is unset nothing runs here, but finish still does.
            VipConfig.invoke?.invoke()
            finish()
        }
    }

    /**
     * Starts the login flow; the launcher above handles its result.
     */
    fun login() {
        loginActivityResultLauncher.launch(Intent(this, LoginActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from the status bar setup is swallowed, so the page still renders.
        runCatching {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init()
        }

        val composeView = ComposeView(this)
        mStartTime = System.currentTimeMillis()

        composeView.addToLifecycle()
        // Disposes the composition when the view tree's lifecycle is destroyed, not when the view
        // detaches from the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            ContentView()
        }
        setContentView(composeView)
    }

    @Composable
    private fun ContentView() {

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFFFDE3AB),
                            Color(0xFFFDB670)
                        )
                    )
                )
                .statusBarsPadding()
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .padding(
                        top = 15.5.dp
                    )
                    .fillMaxSize()
            ) {

                // The price box is pinned to the bottom, the list fills the space above it, and
                // the close icon sits at the top-end corner.
                val (btnClose, topView, bottomView) = createRefs()

                Box(modifier = Modifier.constrainAs(bottomView) {
                    bottom.linkTo(parent.bottom)
                }) {
                    // The channel's products, the subscribe button and the agreement line.
                    VipPriceHelper.PriceComposableView(this@VipComposableActivity, null, fromPage)
                }
                Box(
                    modifier = Modifier.constrainAs(topView) {
                        top.linkTo(parent.top)
                        bottom.linkTo(bottomView.top)
                        // The list takes only the height between the parent top and the price box,
                        // so it scrolls instead of pushing the price section off screen.
                        height = Dimension.fillToConstraints
                    }
                ) {
                    // Every privilege as a row, below the close icon.
                    LazyColumn(modifier = Modifier.padding(top = 30.dp).fillMaxWidth()) {
                        // The rows receive positions, not the range's values: a range of four
                        // entries gives indices 0 through 3, whatever numbers the range holds.
                        items(VipDataHelper.indexRange.count()) { ItemView(it) }
                    }
                }

                // Declared after the list, so it draws above the list where both share the top
                // edge.
                Box(modifier = Modifier
                    .constrainAs(btnClose) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end, margin = 16.dp)
                    }
                    .clickable { finish() }) {
                    Image(painterResource(R.drawable.close), contentDescription = null, modifier = Modifier.size(24.dp))
                }
            }

        }
    }

    @Composable
    fun ItemView(index: Int) {
        val context = LocalContext.current

        ConstraintLayout(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 6.dp
                )
                .fillMaxWidth()
                .height(55.dp)
                // A row opens the page of its privilege, where it can be bought.
                .clickable(onClick = ItemViewClickAction(context, index))
        ) {
            // The helper returns a composable lambda, which is invoked at once with this layout
            // scope and the row index.
            ItemViewConstraintLayoutContent(this, {}, index)()
        }

    }

    override fun needUpdateStatus(): Boolean {
        return false
    }

    companion object {

        /**
         * Process-wide and never reset here, so a value stays for later openings until it is
         * changed.
         */
        var fromPage = ""

    }

    override fun onDestroy() {
        super.onDestroy()

        val time = System.currentTimeMillis() - mStartTime

        // The formatted duration is appended directly to fromPage, with no separator.
        UMEvents.vip(3, fromPage + TimeUtil.getUmentTimeStr(time))
    }

}
