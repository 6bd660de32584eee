/*
 * Makes a compose view able to compose outside a host that supplies owners, such as a dialog or a
 * window view. It fills in lifecycle, ViewModel store and saved-state owners only where the view
 * tree has none, and gives the view its own Recomposer on the current thread's UI dispatcher. The
 * recomposer loop is tied to attach and detach so it runs only while the view is on a window.
 */
package com.syronor.qsg.util

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.compositionContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AbstractComposeView.addToLifecycle() {
    val owner = ComposeViewLifecycleOwner()
    // Restore has to happen while the lifecycle is still INITIALIZED, so it comes before
    // ON_CREATE; null means nothing to restore. Only ON_CREATE is sent, so this owner stays
    // CREATED.
    owner.performRestore(null)
    owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

    // An owner already found in the view tree, such as a host activity's, is kept, and only
    // missing ones are filled.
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

    // CurrentThread needs a Looper on the calling thread, so this is called on the main thread or
    // another Looper thread.
    val coroutineContext = AndroidUiDispatcher.CurrentThread
    val coroutineScope = CoroutineScope(coroutineContext)
    val recomposer = Recomposer(coroutineContext)
    compositionContext = recomposer
    // runner is a var so that attaching after a detach can start a new loop in place of the
    // cancelled one.
    var runner = coroutineScope.launch {
        recomposer.runRecomposeAndApplyChanges()
    }
    // Off its window (a dialog dismissed, the view removed) the view drops its composition and the
    // recomposer stops, so neither keeps the view and its context; back on a window both start again.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The isActive check stops a second loop on the same recomposer at the first attach,
            // while the loop launched above is still running.
            if (!runner.isActive) runner = coroutineScope.launch { recomposer.runRecomposeAndApplyChanges() }
        }

        override fun onViewDetachedFromWindow(v: View) {
            disposeComposition()
            runner.cancel()
        }
    })
}

/**
 * Java callers see this as a static addComposeViewToLifecycle on the file class.
 */
@JvmName("addComposeViewToLifecycle")
fun addToLifecycle(composeView: AbstractComposeView) {
    composeView.addToLifecycle()
}

/**
 * Lifecycle and saved-state owner for a compose view that has none in its view tree; its
 * lifecycle moves only through handleLifecycleEvent.
 */
class ComposeViewLifecycleOwner : SavedStateRegistryOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    fun performRestore(savedState: Bundle?) {
        savedStateRegistryController.performRestore(savedState)
    }
}
