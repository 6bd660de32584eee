/*
 * Draws one VIP item row into a caller-supplied ConstraintLayoutScope: a leading icon, a name and
 * description column, and a trailing arrow. The index picks the icon, name and description from
 * VipDataHelper. The caller must invoke this from within a ConstraintLayout content lambda,
 * because the constraints only resolve against that layout's parent.
 */
package com.syronor.qsg.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.syronor.qsg.R

internal class ItemViewConstraintLayoutContent(private val scope: ConstraintLayoutScope,
                                          private val onHelpersChanged: () -> Unit,
                                          private val index: Int) {
    @Composable
    operator fun invoke() {
        // Clears references from any earlier composition before createRefs registers fresh ones.
        scope.reset()
        with(scope) {
        // The text column's constraints depend on both img and rightImg, so all three refs are
        // created together.
        val (img, text, rightImg) = scope.createRefs()
        Image(
                painterResource(VipDataHelper.getIcon(index)),
            contentDescription = null,
                Modifier
                    .size(39.dp)
                    .padding(3.dp)
                    .constrainAs(img) {
                    start.linkTo(anchor = parent.start)
                    top.linkTo(anchor = parent.top)
                    bottom.linkTo(anchor = parent.bottom)
                },
            )
        Column(
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .constrainAs(text) {
                    // fillToConstraints gives the column exactly the span from 12dp past the icon
                    // to 24dp before the arrow box's end.
                    start.linkTo(anchor = img.end, margin = 12.dp)
                    end.linkTo(anchor = rightImg.end, margin = 24.dp)
                    top.linkTo(anchor = parent.top, )
                    bottom.linkTo(anchor = parent.bottom)
                    width = Dimension.fillToConstraints
                },
        ) {
            Text(
                text = VipDataHelper.getName(index),
                color = colorResource(R.color.color_23262b),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,)
            Text(
                text = VipDataHelper.getDes(index),
                color = colorResource(R.color.color_7f838a),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,)
        }

        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.fillMaxSize().constrainAs(rightImg) {
                end.linkTo(anchor = parent.end, margin = 12.dp)
                top.linkTo(anchor = parent.top)
                bottom.linkTo(anchor = parent.bottom)
        })
        {
            Image(painterResource(R.drawable.ic_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp))
        }
        }
    }
}
