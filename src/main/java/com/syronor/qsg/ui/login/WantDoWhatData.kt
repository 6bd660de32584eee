/*
 * A parcelable tag whose mutable isSelect flag holds its selection state in place.
 */
package com.syronor.qsg.ui.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WantDoWhatData(
    val id: Int,
    val name: String,
    val img: String,
    var isSelect: Boolean = false
) : Parcelable
