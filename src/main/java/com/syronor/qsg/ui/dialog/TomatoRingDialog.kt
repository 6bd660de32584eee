/*
 * Shows a bottom dialog whose Compose content lists tomato background voices, previews the tapped
 * voice in a loop, and reports the confirmed choice through a callback. One MediaPlayer is shared
 * by the row clicks, the "sure" action and onDestroy. Each new preview stops and releases the
 * previous player before creating the next. The companion's showDialog unwraps the given context
 * to find an AppCompatActivity and skips showing while the previously shown dialog is still
 * visible.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.TitleView
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipTomatoBackVoice

class TomatoRingDialog(): BottomDialog() {

    internal var media: MediaPlayer? = null
    /**
     * Raw resource names for the sounds, looked up by name on row click; row index 0 has no sound,
     * so row n plays entry n - 1.
     */
    private val voices by lazy { StringUtils.getStringArray(R.array.tomato_voice_raw) }

    /**
     * Stays true only when the no-arg constructor is used, which is how the framework recreates a
     * fragment; such an instance has no callback, so onCreateDialog dismisses it.
     */
    private var mFromConfigChange = true
    private var mInitializerIndex = 0
    internal var mCallback: ((index: Int, name: String) -> Unit)? = null

    /**
     * The only path that sets a callback and the starting selection; showDialog always uses it.
     */
    constructor(initializerIndex: Int, callback: (Int, String) -> Unit): this() {
        mFromConfigChange = false
        mInitializerIndex = initializerIndex
        mCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (mFromConfigChange) {
            dismiss()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Keeps the composition alive until the fragment's view lifecycle is destroyed, not just
        // detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { DialogContentView() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any preview still looping when the fragment is destroyed without "sure" being
        // pressed, then releases the player.
        media?.stop()
        media?.release()
        media = null
    }

    @Composable
    private fun DialogContentView() {

        // Selection shared with every row, so a tap in one row moves the check mark in all of
        // them.
        val current = remember { mutableStateOf(mInitializerIndex) }
        // Display names, shadowing the raw-name field inside this function only; the callback
        // reports names from this list.
        val voices = StringUtils.getStringArray(R.array.tomato_voice)
        // The nested scroll interop connection lets the LazyColumn's scrolling reach an enclosing
        // View-based scroll parent.
        Column(modifier = Modifier
            .fillMaxWidth()
            .height(413.5F.dp)
            .background(Color.White, RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp))
            .nestedScroll(rememberNestedScrollInteropConnection()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            TitleView(0.dp,
                {
                    Text(text = stringResource(id = R.string.cancel),
                        modifier = Modifier.clickable {
                            dismiss()
                        }, color = colorResource(id = R.color.color_7f838a), fontSize = 15.sp)
                },
                { Text(text = stringResource(id = R.string.tomato_bg_voice)) },
                {
                    Text(text = stringResource(id = R.string.sure),
                        modifier = Modifier.clickable {
                            // Captured before the gate call so the callback reports the selection
                            // at tap time.
                            val input = current.value
                            context?.let {
                                // The flag is true for every voice but index 0; choosing row 2
                                // passes true and, through the lambda, gives the callback (2,
                                // voices[2]).
                                vipTomatoBackVoice(it, input != 0) {
                                    mCallback?.invoke(input, voices[input])
                                }
                            }
                            // Stops the looping preview; releasing the player is left to
                            // onDestroy.
                            media?.stop()
                            dismiss()
                        }, color = themeColor, fontSize = 15.sp)
                })
            LazyColumn(modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()) {
                itemsIndexed(voices) { index, name ->
                    ItemContentView(index, name, current)
                }
            }
        }
    }

    @Composable
    internal fun ItemContentView(index: Int, name: String, selectIndex: MutableState<Int>) {
        val painter = painterResource(if (index == selectIndex.value) {
            R.mipmap.event_set_sel
        } else {
            R.mipmap.event_set_nor
        })
        // The VIP badge appears only for non-VIP users and never on row 0.
        val showVipIcon = !VipConfig.isVip() && index != 0
        Row(modifier = Modifier
            .padding(5.dp)
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .clickable {
                selectIndex.value = index
                // Failures while creating or starting the player are swallowed, so a broken sound
                // leaves the selection changed but silent.
                runCatching {
                    // The old player is stopped and released before a new one is made, so only one
                    // preview plays at a time.
                    media?.stop()
                    media?.release()
                    media = null
                    media = if (index == 0) {
                        null
                    } else {
                        // Without an attached activity packageName is null and no player is
                        // created.
                        val packageName = activity?.packageName
                        packageName?.run {
                            // Row 3 resolves voices[2] as a raw resource in this package.
                            val id = resources.getIdentifier(voices[index - 1], "raw", packageName)
                            MediaPlayer.create(context, id)
                        }
                    }
                    media?.start()
                    // Looping is set after start, so the preview repeats until replaced, confirmed
                    // or destroyed.
                    media?.isLooping = true
                }
            },
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(text = name, color = Color(0xFF23262B), fontSize = 14.sp, fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1)
            if (showVipIcon) {
                Image(painter = painterResource(id = R.drawable.vip_icon), contentDescription = null, modifier = Modifier
                    .padding(6.dp)
                    .size(16.dp))
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                Image(modifier = Modifier.size(16.dp), painter = painter, contentDescription = null,
                    colorFilter = if (index == selectIndex.value) {
                    // The theme color is stored as a number and converted to an ARGB Int for the
                    // tint.
                    ColorFilter.tint(Color(ThemeManager.currentThemeColor.toInt()))
                } else {
                    null
                })
            }
        }
    }

    companion object {
        /**
         * Static reference to the last shown dialog, used only to block a duplicate while it is
         * showing.
         */
        private var preDialog: TomatoRingDialog? = null
        fun showDialog(context: Context?, initializerIndex: Int, callback: (Int, String) -> Unit) {
            synchronized(TomatoRingDialog::class.java) {
                // Null when there is no previous dialog or its Dialog is not created; either case
                // lets a new one be shown.
                val shown = preDialog?.dialog?.isShowing
                if (preDialog != null && shown == true) {
                    return@synchronized
                }
                var ctx: Context? = context
                var index = 0
                // 最多向上查找6层，尽量找到真正的Activity
                while (index < 6 && ctx !is AppCompatActivity) {
                    // Contexts that are not ContextWrapper are left unchanged, so the loop ends
                    // after six passes with no activity found.
                    if (ctx is ContextWrapper) {
                        ctx = ctx.baseContext
                    }
                    index++
                }
                // If no AppCompatActivity was reached, nothing is shown and preDialog keeps its
                // old value.
                if (ctx is AppCompatActivity) {
                    val dialog = TomatoRingDialog(initializerIndex, callback)
                    dialog.show(ctx.supportFragmentManager, "TomatoRingDialog")
                    preDialog = dialog
                }
            }
        }

        /**
         * Only clears the static reference; it does not dismiss a dialog that is showing.
         */
        fun release() {
            preDialog = null
        }
    }
}
