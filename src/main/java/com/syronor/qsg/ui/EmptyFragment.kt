/*
 * A BaseFragment subclass that declares no members of its own.
 */
package com.syronor.qsg.ui

import com.syronor.qsg.ui.base.BaseFragment

class EmptyFragment : BaseFragment() {
}
