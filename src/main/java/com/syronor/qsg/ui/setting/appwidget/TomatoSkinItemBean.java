/*
 * Plain mutable holder for one skin entry: its type code, image, selection flag and free flag,
 * with no checks on any value. The adapter flips the selection flag in place on taps and reads the
 * rest when binding.
 */
package com.syronor.qsg.ui.setting.appwidget;

public class TomatoSkinItemBean {

    private int skinType;

    /**
     * Passed straight to Glide's load as an int, which Glide treats as a resource id.
     */
    private int skinImg;

    private boolean isSelect;

    private boolean isFree;

    public TomatoSkinItemBean(int skinType, int skinImg, boolean isSelect, boolean isFree) {
        this.skinType = skinType;
        this.skinImg = skinImg;
        this.isSelect = isSelect;
        this.isFree = isFree;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getSkinImg() {
        return skinImg;
    }

    public void setSkinImg(int skinImg) {
        this.skinImg = skinImg;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
