/*
 * Extension helpers for an Android UI that cover several areas: view visibility, turning color and
 * drawable resources into bitmaps (rounded or scaled) and back into drawables, unit conversion,
 * debounced clicks with optional vibration, Glide loads that skip dead activities, thread dispatch
 * through ThreadUtils, repeating pulse animations, and a long-press drag that moves an add button
 * between screen sides. Resource ids flow Int → mutated Drawable → Bitmap → rounded Bitmap →
 * BitmapDrawable. In the drag feature, addEventBtLongClickDrag wires both buttons to shared
 * listeners. Each drag end writes the chosen side to MmkvUtils.addEventAtRight, and that value
 * then decides which button stays visible.
 */
package com.syronor.qsg.util

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.DragEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syronor.qsg.MyApp

import java.text.DecimalFormat

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The setter hides with GONE, so a hidden view takes no layout space. The getter is true only for
 * VISIBLE, so an INVISIBLE view also reads false.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        if (value) {
            this.visibility = View.VISIBLE
        } else {
            this.visibility = View.GONE
        }
    }

/**
 * Same as isVisible, but hides with INVISIBLE, so the view keeps its layout slot. The drag code
 * relies on this so the button positions stay reserved.
 */
var View.isVisible2: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        if (value) {
            this.visibility = View.VISIBLE
        } else {
            this.visibility = View.INVISIBLE
        }
    }

/**
 * The receiver is a color resource id, and the result is the resolved ARGB int.
 */
fun Int.toColor(): Int {
    return ColorUtils.getColor(this)
}

fun Fragment.getAppString(@StringRes resId: Int): String {
    // Returns an empty string instead of throwing when the application instance is null. The
    // Fragment receiver itself is not used.
    val myApp = MyApp.myApplication ?: return ""
    return myApp.getString(resId)
}

fun String.toColor(): Int {
    return ColorUtils.string2Int(this)
}

fun Int.toColorRgb(): String {
    return ColorUtils.int2RgbString(this)
}

fun Int.toColorArgb(): String {
    return ColorUtils.int2ArgbString(this)
}

/**
 * The receiver is an ARGB int whose alpha is replaced, with alpha ranging from 0 to 1. For
 * example, 0xFFFF0000 with 0.5f becomes 0x80FF0000 (0.5 × 255 rounds to 128).
 */
fun Int.setAlpha(alpha: Float): Int {
    return Color(this).copy(alpha = alpha).toArgb()
}

fun Int.toDrawable(): Drawable {
    // mutate() gives this instance its own state, so later tint or alpha changes do not leak into
    // other drawables loaded from the same resource.
    return ResourceUtils.getDrawable(this).mutate()
}

fun Int.toDrawable(color: Int): Drawable {
    // The tint is set after mutate(), so only the returned instance is tinted.
    return ResourceUtils.getDrawable(this).mutate().apply {
        setTint(color)
    }
}


fun Int.toBitmap(): Bitmap {
    return ImageUtils.drawable2Bitmap(toDrawable())
}

/**
 * Scales to exactly the given width and height, so the aspect ratio changes when the proportions
 * differ.
 */
fun Int.toBitmap(wight: Int, height: Int): Bitmap {
    return ImageUtils.scale(toBitmap(), wight, height)
}


fun Drawable.toBitmap(): Bitmap {
    return ImageUtils.drawable2Bitmap(this)
}

fun Drawable.toBitmapRound(): Bitmap {
    return ImageUtils.toRound(toBitmap())
}

fun Bitmap.toBitmapRound(): Bitmap {
    return ImageUtils.toRound(this)
}

fun Int.toBitmapRound(): Bitmap {
    return ImageUtils.toRound(toBitmap())
}

/**
 * 将位图转换为带圆角的图片
 * @param radius 圆角的弧度
 * @return 圆角图片
 */
fun Drawable.toBitmapRound(radius: Float): Bitmap {
    return ImageUtils.toRoundCorner(toBitmap(), radius)
}

/**
 * 将位图转换为带圆角的图片
 * @param radius 圆角的弧度
 * @return 圆角图片
 */
fun Bitmap.toBitmapRound(radius: Float): Bitmap {
    return ImageUtils.toRoundCorner(this, radius)
}

/**
 * 将位图转换为带圆角的图片
 * @param radius 圆角的弧度
 * @return 圆角图片
 */
fun Int.toBitmapRound(radius: Float): Bitmap {
    return ImageUtils.toRoundCorner(toBitmap(), radius)
}

/**
 * Round-tripping through a bitmap freezes the current pixels. The returned BitmapDrawable no
 * longer follows later changes to the source drawable.
 */
fun Drawable.toDrawableRound(): Drawable {
    return ImageUtils.bitmap2Drawable(ImageUtils.toRound(this.toBitmap()))
}

/**
 * 将位图转换为圆形的图片
 * @return 圆形图片
 */
fun Bitmap.toDrawableRound(): Drawable {
    return ImageUtils.bitmap2Drawable(ImageUtils.toRound(this))
}

fun Int.toDrawableRound(): Drawable {
    return ImageUtils.bitmap2Drawable(ImageUtils.toRound(this.toBitmap()))
}

fun Drawable.toDrawableRound(radius: Float): Drawable {
    return ImageUtils.bitmap2Drawable(ImageUtils.toRoundCorner(this.toBitmap(), radius))
}

/**
 * 将位图转换为带圆角的图片
 * @param radius 圆角的弧度
 * @return 圆角图片
 */
fun Bitmap.toDrawableRound(radius: Float): Drawable {
    return ImageUtils.bitmap2Drawable(ImageUtils.toRoundCorner(this, radius))
}

fun Int.toDrawableRound(radius: Float): Drawable {
    return ImageUtils.bitmap2Drawable(ImageUtils.toRoundCorner(this.toBitmap(), radius))
}

fun Drawable.toBitmap(wight: Int, height: Int): Bitmap {
    return ImageUtils.scale(ImageUtils.drawable2Bitmap(this), wight, height)
}

fun View.toBitmap(): Bitmap {
    return ConvertUtils.view2Bitmap(this)
}

/**
 * Callers must handle null. Any inflation failure is printed and swallowed here.
 */
fun Int.toView(): View? {
    return try {
        ViewUtils.layoutId2View(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Int.getString(): String {
    return StringUtils.getString(this)
}

/**
 * Fills the resource string's format placeholders with formatArgs.
 */
fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
    return StringUtils.getString(resId, *formatArgs)
}

val Float.px2Dp: Int
    get() = SizeUtils.px2dp(this)

/**
 * SizeUtils returns whole pixels, so the Int getters here are already rounded.
 */
val Float.dp2px: Int
    get() = SizeUtils.dp2px(this)

/**
 * The Float comes from the rounded Int, so any fractional pixels are already lost.
 */
val Float.dp2pxf: Float
    get() = SizeUtils.dp2px(this).toFloat()

val Float.sp2px: Int
    get() = SizeUtils.sp2px(this)

val Float.sp2pxf: Float
    get() = SizeUtils.sp2px(this).toFloat()

/**
 * Dividing by fontScale makes the sp value render at the same size as this many dp under any user
 * font scale. For example, 14f at a fontScale of 1.3 gives about 10.77.sp. It must be called
 * inside a composable because it reads LocalDensity.
 */
@Composable
fun Float.dp2sp(): TextUnit {
    val density = LocalDensity.current
    return (this / density.fontScale).sp
}

@Composable
fun Float.px2Dp(): Dp {
    val density = LocalDensity.current
    return (this / density.density).dp
}

@Composable
fun Int.px2Dp(): Dp {
    val density = LocalDensity.current
    // An Int divided by a Float density yields a Float, so nothing is truncated. For example, 300
    // px at density 2.0 gives 150.dp.
    return (this / density.density).dp
}

/**
 * 延伸点击范围
 */
fun View.clickNopeShake(
    isExpandClickArea: Boolean,
    area: Float,
    listener: View.OnClickListener
) {
    // Debouncing drops repeated taps inside ClickUtils' interval. The expansion amount is given in
    // dp and converted to pixels.
    ClickUtils.applySingleDebouncing(this, listener)
    if (isExpandClickArea) {
        ClickUtils.expandClickArea(this, area.dp2px)
    }
}

fun View.clickNopeShake(listener: View.OnClickListener) {
    // The default form always expands the touch area by 10dp.
    clickNopeShake(true, 10f, listener)
}

/**
 * 配置快速添加
 */
fun View.vibratorClick(listener: View.OnClickListener) {
    // Goes through clickNopeShake, so it is also debounced and expanded by 10dp. The vibration
    // runs before the listener, and only when the flag is on. The listener receives the receiver
    // view.
    clickNopeShake {
        if (MmkvUtils.addEventBtShake) {
            VibratorHelper.start()
        }
        listener.onClick(this)
    }
}

/**
 * 配置快速添加
 */
fun vibratorClick(view: Array<View>, listener: View.OnClickListener) {
    for (i in view.indices) {
        view[i].vibratorClick(listener)
    }
}

fun clickNopeShake(
    views: Array<View>,
    isExpandClickArea: Boolean = true,
    area: Float = 10f,
    listener: View.OnClickListener
) {
    for (i in views.indices) {
        // The same listener instance and settings apply to every view in the array.
        views[i].clickNopeShake(isExpandClickArea, area, listener)
    }
}


// 工具方法来检查上下文是否有效
fun isValidContextForGlide(context: Context): Boolean {
    // Only a context that is itself an Activity gets checked. Any other context passes, including
    // a wrapper around a finished activity.
    if (context is Activity) {
        val activity = context as Activity
        return !(activity.isDestroyed || activity.isFinishing)
    }
    return true
}

/**
 *  ImageView.loadImage(getDrawable(R.mipmap.ic_launcher))
 */
fun ImageView.loadImage(drawable: Drawable) {
    if (isValidContextForGlide(context)) {
        // When the guard fails, the load is skipped silently and the view keeps whatever it showed
        // before.
        Glide.with(this).load(drawable).into(this)
    }
}

/**
 *  ImageView.loadImage("")
 */
fun ImageView.loadImage(url: String) {
    if (isValidContextForGlide(context)) {
        Glide.with(this).load(url).into(this)
    }
}

/**
 *  ImageView.loadImageByID(R.mipmap.ic_launcher)
 */
fun ImageView.loadImageByID(drawableId: Int) {
    if (isValidContextForGlide(context)) {
        Glide.with(this).load(drawableId).into(this)
    }
}

// 加载图片并设置模糊效果
fun ImageView.loadImage(drawable: Drawable, radius: Int) {
    if (isValidContextForGlide(context)) {
        // The unblurred drawable is shown first as the placeholder, then replaced by the blurred
        // result. The radius goes straight to BlurTransformation.
        Glide.with(this).load(drawable)
            .placeholder(drawable) // 将原图作为占位图显示
            .apply(RequestOptions.bitmapTransform(BlurTransformation(radius))) // 设置模糊效果
            .into(this) // 加载并应用图片到指定的ImageView
    }
}


/**
 * 延迟开启
 */
fun postDelay(runnable: Runnable, delay: Long) {
    // The runnable runs on the main thread after delay milliseconds.
    ThreadUtils.runOnUiThreadDelayed(runnable, delay)
}


/**
 * Kotlin generics are invariant here, so an Adapter typed to a specific holder subclass does not
 * match this parameter.
 */
fun RecyclerView.init(context: Context, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

fun runIoThread(runnable: () -> Unit) {
    // The runnable runs on ThreadUtils' IO pool, and nothing is reported back to the caller.
    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Unit>() {
        override fun doInBackground() {
            runnable()
        }

        override fun onSuccess(result: Unit?) {

        }
    })
}

fun runIoThread(runnable: () -> Unit, endRunnable: () -> Unit) {
    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Unit>() {
        override fun doInBackground() {
            runnable()
        }

        // endRunnable runs only through the success callback, so it is skipped if runnable throws.
        override fun onSuccess(result: Unit?) {
            endRunnable()
        }
    })
}


/**
 * run on UI Thread
 */
fun runUIThread(runnable: () -> Unit) {
    ThreadUtils.runOnUiThread { runnable() }
}

fun Float.perCent(pattern: String = "0%"): String {
    // The % pattern multiplies by 100. For example, 0.256f formats as "26%".
    val df = DecimalFormat(pattern)// 通过创建DecimalFormat进行格式化
    return df.format(this)//返回的是String类型
}

fun View.breathAnim() {
    // The alpha fades from 0.6 to 0.1 and back every 1000 ms. The scale cycle is 1500 ms, so the
    // two effects drift in and out of phase.
    val alphaAnimation = AlphaAnimation(0.6f, 0.1f)
    // 设置动画持续时间
    alphaAnimation.duration = 1000
    // 设置无限循环
    alphaAnimation.repeatCount = ValueAnimator.INFINITE
    // 设置动画反向重复
    alphaAnimation.repeatMode = ValueAnimator.REVERSE
    // 开始动画
    alphaAnimation.start()

    // Pivots at half the view's own width and height, so the view shrinks toward its center down
    // to half size.
    val scaleAnimation = ScaleAnimation(
        1f, 0.5f, 1f, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    // 设置动画持续时间
    scaleAnimation.duration = 1500
    // 设置无限循环
    scaleAnimation.repeatCount = ValueAnimator.INFINITE
    // 设置动画反向重复
    scaleAnimation.repeatMode = ValueAnimator.REVERSE
    // 开始动画
    scaleAnimation.start()

    // 可以使用 AnimationSet 同时添加多个动画
    val animationSet = AnimationSet(true)
    // AnimationSet(true) makes both children share the set's interpolator. They run together until
    // the view's animation is cleared.
    animationSet.addAnimation(alphaAnimation)
    animationSet.addAnimation(scaleAnimation)
    // 将动画应用到 View 上
    startAnimation(animationSet)
}

fun View.shakeAnim() {
    // Pulses between full size and 90% around the center, 500 ms in each direction, indefinitely.
    val animation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    animation.duration = 500 // 设置动画持续时间
    animation.repeatCount = ValueAnimator.INFINITE // 设置无限循环
    animation.repeatMode = ValueAnimator.REVERSE // 设置动画反向重复
    animation.start() // 开始动画
    startAnimation(animation) // 将动画应用到View上
}

/**
 * Values of zero or below leave that dimension unchanged, so MATCH_PARENT and WRAP_CONTENT cannot
 * be set through here. Reassigning layoutParams makes the view lay out again.
 */
fun View.setWidthAndHeight(width: Int = -1, height: Int = -1) {
    val params = layoutParams
    if (width > 0) {
        params.width = width
    }
    if (height > 0) {
        params.height = height
    }
    layoutParams = params
}


fun addEventBtLongClickDrag(rightButton: View, leftButton: View) {
    // Overload with a no-op completion callback.
    addEventBtLongClickDrag(rightButton, leftButton) {}
}

@SuppressLint("ClickableViewAccessibility")
fun addEventBtLongClickDrag(
    rightButton: View,
    leftButton: View,
    listener: () -> Unit
) {
    //长按拖拽开始
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Nothing is installed below API 24, where startDragAndDrop is unavailable. The ids 1 and
        // 2 travel as the drag's local state to identify which button is being dragged.
        val screenWidth = ScreenUtils.getAppScreenWidth()
        rightButton.setDragListener(screenWidth, rightButton, leftButton, rightButton, 1, listener)
        leftButton.setDragListener(screenWidth, rightButton, leftButton, leftButton, 2, listener)
    }
}

@RequiresApi(Build.VERSION_CODES.N)
private fun dragEnd(
    screenWidth: Int,
    rightButton: View,
    leftButton: View,
    dragX: Float
) {
    // A non-positive x keeps the stored side. Otherwise, x at or past half the width picks right:
    // with a width of 1080, 540 gives right and 539.9 gives left.
    if (dragX > 0) {
        MmkvUtils.addEventAtRight =
            dragX >= screenWidth / 2 //右边增加
    }
    // Afterward exactly one button is visible, and the other is INVISIBLE. This also re-shows the
    // button that was hidden at drag start when it is the chosen side.
    rightButton.isVisible2 = MmkvUtils.addEventAtRight
    leftButton.isVisible2 = !MmkvUtils.addEventAtRight
}

@RequiresApi(Build.VERSION_CODES.N)
@SuppressLint("ClickableViewAccessibility")
private fun View.setDragListener(
    screenWidth: Int,
    rightButton: View,
    leftButton: View,
    view: View,
    id: Int,
    listener: () -> Unit
) {
    // A long press starts a drag carrying id as local state with no flags. It returns true to
    // consume the press.
    setOnLongClickListener {
        val shadowBuilder = View.DragShadowBuilder(it)
        it.startDragAndDrop(null, shadowBuilder, id, 0)
        true
    }
    view.setOnDragListener { _, event ->
        when (event.action) {
            DragEvent.ACTION_DRAG_ENTERED -> {

            }

            // Every registered view receives this event, so with both buttons wired, dragEnd and
            // the listener run once per button on each drag.
            DragEvent.ACTION_DRAG_ENDED -> {
                dragEnd(screenWidth, rightButton, leftButton, event.x)
                listener()
            }

            // Both buttons see the start, but only the one whose id matches the local state hides
            // itself.
            DragEvent.ACTION_DRAG_STARTED -> {
                // 隐藏被拖拽的按钮
                if (event.localState == id) {
                    view.isVisible2 = false
                }
            }

            DragEvent.ACTION_DRAG_EXITED -> {

            }
        }
        // Returning true for every event keeps the view subscribed, so it still gets
        // ACTION_DRAG_ENDED.
        true
    }
}


fun loadBitmapFromView(radius: Int, view: View): Bitmap {
    // Uses the measured size, so the view must already be measured. A zero width or height makes
    // createBitmap throw.
    val height = view.measuredHeight
    val width = view.measuredWidth
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // 创建Canvas
    val canvas = Canvas(bitmap)
    // 创建一个圆角路径并设置参数
    val path = Path()
    path.addRoundRect(
        0f, 0f, width.toFloat(), height.toFloat(), radius.toFloat(),
        radius.toFloat(), Path.Direction.CW
    )
    // Clipping before any drawing trims both the white fill and the view content to the rounded
    // rect. The corners stay transparent in ARGB_8888.
    canvas.clipPath(path)
    // 设置背景为白色
    canvas.drawColor(android.graphics.Color.WHITE)
    // 按测量尺寸布局并绘制到Canvas
    view.layout(0, 0, width, height)
    // The preceding layout call puts the view at the origin with its measured size, so drawing
    // fills the bitmap from its top-left.
    view.draw(canvas)
    return bitmap
}
