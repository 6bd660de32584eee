package com.syronor.qsg.ui.view.easySwipeMenu;

/**
 * Tracks which side menu is open; CLOSE means neither is.
 */
public enum State {

    //左侧菜单打开
    LEFTOPEN,
    //右侧菜单打开
    RIGHTOPEN,
    //都没有打开
    CLOSE;
}
