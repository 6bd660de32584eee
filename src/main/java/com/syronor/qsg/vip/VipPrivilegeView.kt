/*
 * Shows one VIP privilege inside a plain FrameLayout by hosting a Compose UI selected by `index`.
 * The UI has a preview image, a name and description from VipDataHelper, and a rounded button
 * overlaid at the bottom. Indices 16 and 17 get their own preview drawables and button title;
 * every other index takes its image from VipDataHelper. Tapping the button opens
 * VipPrivilegeActivity with the same index and, for indices 14, 16 and 17, also fires a
 * UMEvents.vip call.
 */
package com.syronor.qsg.vip

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.addToLifecycle
import com.syronor.qsg.util.umeng.UMEvents

/**
 * `index` has no default value, so every caller must pass it. It decides the image, name,
 * description, button title and analytics event.
 */
class VipPrivilegeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, private val index: Int
) :
    FrameLayout(context, attrs) {
    init {
        val contentView = ComposeView(context)
        // Ties the ComposeView to a lifecycle before content is set, so the composition has an
        // owner to follow.
        contentView.addToLifecycle()
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached from its window.
        contentView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        contentView.setContent {
            ContentView()
        }
        addView(contentView)
    }

    @DrawableRes
    private fun getImgResId(): Int {
        // Index 16 maps to the day preview and 17 to the week preview. Any other index, for
        // example 5, resolves through VipDataHelper.getImage(5).
        return when (index) {
            16 -> R.drawable.img_vip_day_view_preview
            17 -> R.drawable.img_vip_week_view_preview
            else -> {
                VipDataHelper.getImage(index)
            }
        }
    }

    @StringRes
    private fun getVipBtnTitle(): Int {
        // Indices 16 and 17 share the unlock-all-views title; every other index shows the upgrade
        // title.
        return when (index) {
            16, 17 -> R.string.msg_unlock_all_views
            else -> R.string.vip_upgrade
        }
    }

    @Composable
    private fun ContentView() {
        // BottomCenter alignment places the later button Box over the bottom of the full-size
        // content column, drawn on top of it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // True only when the device is both a tablet and in landscape. In that case the
                // preview scales to fill its height instead of its width.
                val isTab = DensityUtil.isTablet(MyApp.myApplication)
                        && DensityUtil.isLandscapeOrientation(MyApp.myApplication)
                Image(
                    painter = painterResource(id = getImgResId()),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = if (isTab) ContentScale.FillHeight else ContentScale.FillWidth
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .padding(horizontal = 20.dp),
                        text = VipDataHelper.getName(index),
                        fontSize = 17.sp,
                        color = colorResource(id = R.color.color_23262b),
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .padding(horizontal = 20.dp),
                        text = VipDataHelper.getDes(index),
                        fontSize = 12.sp,
                        color = colorResource(id = R.color.color_7f838a),
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Remembered across recompositions; the button is drawn only while this holds true.
            val show = remember {
                mutableStateOf(true)
            }
            if (show.value) {
                // Padding comes first so the 44dp side and 24dp bottom margins sit outside the
                // button. Clip precedes clickable so the touch ripple stays inside the 32dp
                // rounded shape.
                Box(
                    modifier = Modifier
                        .padding(bottom = 24.dp)
                        .padding(horizontal = 44.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .clip(
                            RoundedCornerShape(32.dp)
                        )
                        .clickable {
                            VipPrivilegeActivity.startActivity(context, index)
                            // The activity is started before the event is logged. Index 16 logs
                            // (1, 22), 14 logs (1, 24), 17 logs (1, 26), and any other index logs
                            // nothing.
                            when (index) {
                                16 -> UMEvents.vip(1, 22)
                                14 -> UMEvents.vip(1, 24)
                                17 -> UMEvents.vip(1, 26)
                            }
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The background image fills the whole 56dp-high clipped button area.
                    Image(
                        painter = painterResource(id = R.drawable.img_vip_previlege_bg),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                    )
                    // A 52dp box with 12dp padding leaves a 28dp arrow icon, pinned to the end
                    // edge and centred vertically.
                    Image(
                        painter = painterResource(id = R.drawable.icon_vip_privilege_back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(52.dp)
                            .align(Alignment.CenterEnd)
                            .padding(12.dp)
                    )
                    // Fills the button height and centres the two text lines both vertically and
                    // horizontally over the background.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally

                    ) {
                        // The title is kept to one line with no wrapping, at 14sp for Chinese and
                        // 13sp for other languages.
                        Text(
                            text = stringResource(id = getVipBtnTitle()),
                            color = colorResource(id = R.color.color_23262b),
                            fontSize = if (LanguageUtils.isZh()) 14.sp else 13.sp,
                            fontWeight = FontWeight.Bold,
                            softWrap = false,
                            maxLines = 1
                        )
                        // The subtitle is the same unlock-all string for every index.
                        Text(
                            modifier = Modifier.padding(top = 2.dp),
                            text = stringResource(R.string.vip_unlock_all),
                            color = colorResource(id = R.color.color_7f838a),
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
    }
}
