package com.syronor.qsg.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.util.Base64
import android.view.View
import android.view.ViewGroup

/**
 * Null when the string is not valid Base64 or the bytes are not a decodable image.
 */
val String.base64ToBitmap: Bitmap?
    get() = try {
        val bytes = Base64.decode(this, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

/**
 * Draws view into a bitmap of the width its caller laid it out at (view.layout(0, 0, w, h)) and
 * the given height, clipped to a rounded
 * rectangle with the given corner radius. No background is filled in, so transparent parts stay
 * transparent.
 */
fun loadBitmapFromViewNoColor(height: Int, radius: Int, view: View): Bitmap =
    loadBitmapFromView(height, radius, view, null)

/**
 * The same on a white background, filled inside the rounded rectangle only.
 */
fun loadBitmapFromView(height: Int, radius: Int, view: View): Bitmap =
    loadBitmapFromView(height, radius, view, Color.WHITE)

private fun loadBitmapFromView(height: Int, radius: Int, view: View, background: Int?): Bitmap {
    // The callers' view.measure(w, h) passes raw pixels, which measure as UNSPECIFIED and leave the
    // content's width: measure again exactly at the size asked.
    val width = if (view.width > 0) view.width else view.measuredWidth
    forceLayoutTree(view)
    view.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val path = Path()
    path.addRoundRect(
        0f, 0f, width.toFloat(), height.toFloat(), radius.toFloat(),
        radius.toFloat(), Path.Direction.CW
    )
    canvas.clipPath(path)
    if (background != null) canvas.drawColor(background)
    view.layout(0, 0, width, height)
    view.draw(canvas)
    return bitmap
}

/** A measure cache hit would keep the first pass's sizes, so every view of the tree measures again. */
private fun forceLayoutTree(view: View) {
    view.forceLayout()
    if (view is ViewGroup) for (i in 0 until view.childCount) forceLayoutTree(view.getChildAt(i))
}
