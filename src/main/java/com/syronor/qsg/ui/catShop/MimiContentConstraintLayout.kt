/*
 * Composes the body of a ConstraintLayout for CatShopImportDialog: a title with the cat name, a
 * select-all toggle label, an event list, a divider, and a cancel/import row. The event list
 * renders only after IdImportLoader, launched once, fills importDataState. Two shared flags,
 * isSelectAllMutable and forceSelectAllMutable, are passed to dialog.MiniEventComposableDialog.
 * The select-all label and the import button's enabled state both depend on isSelectAllMutable.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.util.DBOpenHelper

import kotlin.jvm.internal.Lambda

/**
 * The dialog supplies the data, theme color and child composables; dialog.data must be non-null on
 * every composition because it is dereferenced with !! twice.
 */
internal class MimiContentConstraintLayout(
    private val scope: ConstraintLayoutScope,
    private val outerComposeChanged: Int,
    private val onHelpersChanged: () -> Unit,
    private val dialog: CatShopImportDialog,
) : Lambda<Unit>(2), @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clears the previous pass's constraints; ConstraintLayout itself re-measures when its
        // helpers change (onHelpersChanged).
        scope.reset()
        // This local copy shadows the property so that with(scope) below runs against the layout
        // scope.
        val scope = this.scope
        with(scope) {
            // Each reference is bound once by constrainAs; the title, divider and list references
            // are also handed to anchor blocks so siblings can be positioned against them.
            val (catName, rvEvent, bottomAction, importTV, actionBar) = createRefs()
            Text(
                text = dialog.data!!.cat_name ?: "",
                modifier = Modifier
                    .padding(start = 80.dp, end = 80.dp)
                    .constrainAs(catName, ConstrainTextToParent),
                color = colorResource(id = R.color.color_23262b),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Stays null until something assigns it (IdImportLoader is handed it at the end); until
            // then the list box below draws nothing.
            val importDataState = remember {
                mutableStateOf<CatShopIdImportData?>(null)
            }
            //全选
            val isSelectAllMutable = remember {
                mutableStateOf<Boolean?>(true)
            }
            // Starts as null. ForceSelectToggle first writes false and then alternates between
            // true and false.
            val forceSelectAllMutable = remember {
                mutableStateOf<Boolean?>(null)
            }
            // When the flag is true the label is the cancel text; when it is false or null the
            // label is the select-all text.
            val selectAllTip = if (isSelectAllMutable.value == true) {
                MyApp.myApplication.getString(R.string.msg_cancel_select_all)
            } else {
                MyApp.myApplication.getString(R.string.selectAll)
            }
            Text(
                text = selectAllTip,
                color = Color(dialog.getThemeColor()),
                fontSize = 13.sp,
                modifier = Modifier
                    .clickable(
                        onClick = remember(forceSelectAllMutable) { ForceSelectToggle(forceSelectAllMutable) }
                    )
                    .constrainAs(actionBar, remember(catName) { TitleAnchorBlock(catName) })
            )
            // The list's constraints come from the title and divider references; remember rebuilds
            // them only when either reference changes.
            val listModifier = Modifier
                .width(325.dp)
                .constrainAs(
                    rvEvent,
                    remember(catName, bottomAction) { LineAnchorBlock(catName, bottomAction) }
                )
            Box(modifier = listModifier) {
                val importData = importDataState.value
                // If events is null, the box stays empty even after the data has loaded.
                importData?.events?.also {
                    dialog.MiniEventComposableDialog(
                        it,
                        isSelectAllMutable,
                        forceSelectAllMutable
                    )
                }
            }
            // Both the list above and the button row below receive this divider's reference for
            // their constraints.
            Divider(
                Modifier.constrainAs(bottomAction, BottomAnchorBlock),
                color = colorResource(id = R.color.color_e1e3e6),
                thickness = 0.5.dp,
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .constrainAs(importTV, remember(bottomAction) { LineTopBlock(bottomAction) })
            ) {
                // Cancel takes the left half of the row, because both texts use weight 0.5.
                Text(
                    text = stringResource(id = R.string.cancel),
                    color = colorResource(id = R.color.color_23262b),
                    modifier = Modifier
                        .weight(0.5f, true)
                        .clickable(onClick = DismissAction(dialog)),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
                val data = dialog.data!!
                // This database query runs on every recomposition. A true result switches the
                // label to the imported text and the color to the fixed value.
                val alreadyImported = DBOpenHelper.getInstance().haveTheCatId(data.id)
                val importLabel = if (alreadyImported) {
                    stringResource(id = R.string.msg_imported)
                } else {
                    stringResource(id = R.string.msg_import)
                }
                Text(
                    //导入
                    text = importLabel,
                    fontSize = 15.sp,
                    color = if(!alreadyImported && isSelectAllMutable.value != null){
                        Color(dialog.getThemeColor())
                    }else {
                        Color(0xFFB4B5B8)
                    },
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .weight(0.5f, true)
                        .clickable(
                            enabled = isSelectAllMutable.value != null,
                            onClick = ImportClickAction(
                                isSelectAllMutable,
                                alreadyImported,
                                importDataState,
                                dialog
                            )
                        ),
                    textAlign = TextAlign.Center,
                )
            }

            // Because the key is Unit, the load runs once when this content enters composition and
            // is cancelled when it leaves; recompositions do not restart it.
            LaunchedEffect(Unit) { IdImportLoader(importDataState, dialog).load() }
        }

    }
}
