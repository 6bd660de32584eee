/*
 * Lays out one year-statistics row in a ConstraintLayout scope. The habit icon and title sit on
 * the left. On the right, a group is built from the end inward: day count, finish icon, completion
 * percentage, then month icon. Each element anchors to the one before it, so the right-side group
 * extends leftward and the title takes the space up to the month icon.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.CheckInConstant

import java.text.DecimalFormat

private class YearItemConstraintContent(
  private val scope: ConstraintLayoutScope, val onHelpersChanged: () -> Unit, val itemBean: CheckInStatisticsBean,
  val activity: CheckInStatisticsActivity
) {
  @Composable
  fun Content() {
    // Taken before reset and ref creation so the check at the end can detect helper changes made
    // during this composition.
    val hash = scope.helpersHashCode
    scope.reset()
    val (icon, title, month, percent, finish, count) = scope.createRefs()
    with(scope) {
      // If the icon key has no entry in iconResourceMap, resource id 0 is passed to
      // painterResource.
      Image(
        painter = painterResource(CheckInConstant.iconResourceMap[itemBean.checkInBean.icon]?:0),
        contentDescription = null,
        modifier = Modifier
          .size(20.dp)
          .constrainAs(icon) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
          },
      )
      Text(
        text = itemBean.checkInBean.title, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        color = Color(0xFF23262B), textAlign = TextAlign.Start,
        modifier = Modifier.constrainAs(title) {
            // Linked on both sides, the title spans the gap between the icon and the month icon
            // and is centred vertically on the icon.
            start.linkTo(icon.end, 10.dp)
            end.linkTo(month.start, 10.dp)
            top.linkTo(icon.top)
            bottom.linkTo(icon.bottom)
          },
      )
      // Anchored to the parent's top-end corner; the finish, percent and month elements all
      // position from it.
      Text(
        text = "${itemBean.count}天", fontSize = 11.sp, color = Color(0xFF23262B),
        modifier = Modifier.constrainAs(count) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
          }
      )
      Image(
        painter = painterResource(R.drawable.check_in_statics_month_finish),
        contentDescription = null,
        modifier = Modifier
          .size(15.dp)
          .constrainAs(finish) {
            end.linkTo(count.end)
            top.linkTo(count.top, 3.dp)
            bottom.linkTo(count.bottom, 3.dp)
          },
      )
      // The "0%" pattern multiplies the ratio by 100 and shows no decimals, so 0.456 displays as
      // "46%".
      Text(
        text = DecimalFormat("0%").format(activity.divide(itemBean.count, itemBean.total)),
        fontSize = 11.sp, color = Color(0xFF23262B),
        modifier = Modifier.constrainAs(percent) {
            end.linkTo(finish.start, margin = 6.dp)
            // The negative margins cancel the 3.dp inset of finish, so percent spans the same
            // vertical range as count.
            top.linkTo(finish.top, -(3.dp))
            bottom.linkTo(finish.bottom, -(3.dp))
          },
      )
      Image(
        painter = painterResource(R.drawable.check_in_statics_month),
        contentDescription = null,
        modifier = Modifier
          .size(15.dp)
          .constrainAs(month) {
            end.linkTo(percent.start, 6.dp)
            top.linkTo(percent.top)
            bottom.linkTo(percent.bottom)
          },
      )
    }
    // Let the layout re-measure when helper references changed during composition
    if (scope.helpersHashCode != hash) {
      onHelpersChanged()
    }
  }
}
