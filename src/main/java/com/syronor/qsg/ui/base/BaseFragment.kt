/*
 * Gives each dialog fragment subclass a view model from BaseViewModel, fetched once in whichever
 * of onCreate or onCreateView runs first.
 */
package com.syronor.qsg.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.syronor.qsg.ui.BaseViewModel

abstract class BaseFragment : AppCompatDialogFragment() {
    /**
     * Stays null until one of the hooks runs, and either hook fetches only while it is null, so a
     * value assigned earlier is kept.
     */
    var baseViewModel: BaseViewModel? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (baseViewModel == null)
            baseViewModel = BaseViewModel.getViewModel(this)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (baseViewModel == null)
            baseViewModel = BaseViewModel.getViewModel(this)
        super.onCreate(savedInstanceState)
    }
}
