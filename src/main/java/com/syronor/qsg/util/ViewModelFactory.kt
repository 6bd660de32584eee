/*
 * Caches ViewModels in one shared map keyed by class simple name plus channelKey, so factories
 * with the same channel key get the same instance back. create returns the cached instance, or
 * builds one through the public no-argument constructor and stores it; this class never removes
 * entries.
 */
package com.syronor.qsg.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val channelKey: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (ViewModel::class.java.isAssignableFrom(modelClass)) {
            val key = modelClass.simpleName + "-" + channelKey
            if (hashMapViewModel.containsKey(key)) {
                getViewModel(key) as T
            } else {
                val viewModel: ViewModel = modelClass.newInstance()
                addViewModel(key, viewModel)
                getViewModel(key) as T
            }
        } else
            super.create(modelClass)
    }

    companion object {
        val hashMapViewModel = HashMap<String, ViewModel>()

        fun addViewModel(key: String, viewModel: ViewModel) {
            hashMapViewModel[key] = viewModel
        }

        fun getViewModel(key: String): ViewModel? {
            return hashMapViewModel[key]
        }

    }

}
