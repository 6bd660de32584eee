/*
 * Pairs one check-in record with its selection state for the today-widget picker: checkInIdSelect
 * holds the record's check-in ID while the row is selected and an empty string otherwise.
 */
package com.syronor.qsg.ui.setting.appwidget;

import com.syronor.qsg.bean.CheckInBean;

public class AdapterAppWidgetSettingTodayCheckIn {
    private CheckInBean bean;
    private String checkInIdSelect;

    public AdapterAppWidgetSettingTodayCheckIn(CheckInBean bean,String checkInIdSelect) {
        this.bean = bean;
        this.checkInIdSelect = checkInIdSelect;
    }

    public CheckInBean getBean() {
        return bean;
    }

    public void setBean(CheckInBean bean) {
        this.bean = bean;
    }

    public String getCheckInIdSelect() {
        return checkInIdSelect;
    }

    public void setCheckInIdSelect(String checkInIdSelect) {
        this.checkInIdSelect = checkInIdSelect;
    }
}
