/*
 * Pairs one check-in record with its selection state for the week-widget picker: checkInIdSelect
 * is the record's check-in ID while the row is selected and an empty string otherwise.
 */
package com.syronor.qsg.ui.setting.appwidget;

import com.syronor.qsg.bean.CheckInBean;

public class AppWidgetSettingWeekHabitBean {
    private  CheckInBean bean;
    private  String checkInIdSelect;

    public AppWidgetSettingWeekHabitBean(CheckInBean bean,String checkInIdSelect) {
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
