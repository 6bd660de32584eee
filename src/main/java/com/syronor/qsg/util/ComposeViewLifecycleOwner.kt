package com.syronor.qsg.util

import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.compositionContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sets lifecycle, view model store and saved-state owners only where the view tree has none, then
 * runs recomposition itself.
 */
fun AbstractComposeView.addToLifecycle() {
    val owner = ComposeViewLifecycleOwner()
    // Restore comes before ON_CREATE, because a saved-state registry can only be restored while
    // its lifecycle is still INITIALIZED.
    owner.performRestore(null)
    owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

    if (findViewTreeLifecycleOwner() == null) {
        setViewTreeLifecycleOwner(owner)
    }
    if (findViewTreeViewModelStoreOwner() == null) {
        setViewTreeViewModelStoreOwner(object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        })
    }

    if (findViewTreeSavedStateRegistryOwner() == null) {
        setViewTreeSavedStateRegistryOwner(owner)
    }

    // Uses the calling thread's Looper dispatcher as both scheduler and frame clock, so this must
    // be called on a Looper thread, normally the main one.
    val frameClock = AndroidUiDispatcher.CurrentThread
    val coroutineContext = frameClock
    val coroutineScope = CoroutineScope(coroutineContext)
    val recomposer = Recomposer(coroutineContext)
    compositionContext = recomposer
    coroutineScope.launch {
        recomposer.runRecomposeAndApplyChanges()
    }
}
