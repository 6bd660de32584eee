/*
 * Shows a modal card saying a category or tag limit has been reached, with its wording picked from
 * two flags, and can offer a way to the VIP privilege screen. Callers go through the companion's
 * showDialog, which keeps one tracked instance in a shared static field and won't open another
 * while that one is showing. onStop clears the field again. The composable body draws a title, a
 * description and one or two buttons; the blue button starts the VIP activity, runs the caller's
 * callback, closes the main screen's drawer and then dismisses.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.GravityCompat
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.vip.VipPrivilegeActivity

/**
 * isCat picks category wording over tag wording; isRelyUpperLimit picks the "rely" wording and
 * hides the VIP button; exConfirm runs only from that VIP button.
 */
class CatLimitDialog(
  context: Context,
  private val isCat: Boolean,
  private val isRelyUpperLimit: Boolean,
  private val exConfirm: () -> Unit
) : CenterDialog(context) {

  @Composable
  override fun CenterContentDialog() {
    val title = if (isCat) {
      stringResource(id = R.string.vip_cat_limit)
    } else {
      stringResource(id = R.string.vip_tag_limit)
    }

    // Four descriptions come from the two flags, e.g. isCat=false with isRelyUpperLimit=true gives
    // vip_tag_rely_limit_des.
    val desc = if (isRelyUpperLimit) {
      if (isCat) {
        stringResource(id = R.string.vip_cat_rely_limit_des)
      } else {
        stringResource(id = R.string.vip_tag_rely_limit_des)
      }
    } else {
      if (isCat) {
        stringResource(id = R.string.vip_cat_limit_des)
      } else {
        stringResource(id = R.string.vip_tag_limit_des)
      }
    }
    Column(
      modifier = Modifier
        .width(316.dp)
        .wrapContentHeight()
        .background(Color.White, RoundedCornerShape(12.dp)),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        modifier = Modifier.padding(top = 44.dp),
        text = title,
        color = colorResource(id = R.color.color_23262b),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
      )

      Text(
        modifier = Modifier
          .padding(top = 26.dp)
          .padding(horizontal = 21.dp),
        text = desc,
        color = colorResource(id = R.color.color_7f838a),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
      )
      Row(
        modifier = Modifier
          .padding(vertical = 29.5.dp)
          .fillMaxWidth()
          .height(44.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
      ) {
        // This button only dismisses, so exConfirm is not called on this path.
        Box(
          modifier = Modifier
            .width(124.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xffE0F2FF))
            .clickable {
              dismiss()
            },
          contentAlignment = Alignment.Center
        ) {
          Text(
            text = stringResource(id = R.string.vip_ok),
            color = colorResource(id = R.color.color_46a6fa),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
          )
        }
        // When isRelyUpperLimit is true the row holds just the OK button, spaced evenly on its
        // own.
        if (!isRelyUpperLimit) {
          Box(
            modifier = Modifier
              .width(124.dp)
              .fillMaxHeight()
              .clip(RoundedCornerShape(10.dp))
              .background(colorResource(id = R.color.color_46a6fa))
              .clickable {
                VipPrivilegeActivity.startActivity(context, 1)
                // Runs after the VIP activity has been started and before the drawer is closed and
                // the dialog dismissed.
                exConfirm.invoke()
                val drawer =
                  MainActivity.mainActivity.drawerLayout

                // Closes the drawer only if one exists and its start side is open.
                if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                  drawer.closeDrawer(GravityCompat.START)
                }
                dismiss()
              },
            contentAlignment = Alignment.Center
          ) {
            Text(
              text = stringResource(id = R.string.vip_membership_benefits),
              color = Color.White,
              fontSize = 17.sp,
              fontWeight = FontWeight.SemiBold
            )
          }
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()
    // The identity check keeps a stopping dialog from clearing the field once it points at a
    // different instance.
    if (preDialog === this) preDialog = null
  }

  companion object {

    /**
     * Single shared slot that showDialog checks to block a second dialog while one is up.
     */
    private var preDialog: CatLimitDialog? = null
    fun showDialog(
      context: Context?,
      isCat: Boolean,
      isRelyUpperLimit: Boolean,
      exConfirm: () -> Unit,
    ) {
      // While the tracked dialog is showing, the call returns at once and the new flags and
      // callback are dropped, not queued.
      preDialog?.let {
        if (it.isShowing) {
          return
        }
      }
      // A null context shows nothing and leaves preDialog unchanged.
      context?.run {
        val dialog = CatLimitDialog(this, isCat, isRelyUpperLimit, exConfirm)
        dialog.show()
        // Stored after show(), so the next showDialog call sees this instance as showing.
        preDialog = dialog
      }
    }

  }

}
