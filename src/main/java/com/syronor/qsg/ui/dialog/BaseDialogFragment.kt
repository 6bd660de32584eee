package com.syronor.qsg.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * Common base of the app's full dialogs; each subclass builds its own window and content.
 */
open class BaseDialogFragment : DialogFragment()
