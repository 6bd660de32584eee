/*
 * Holds an event ID plus three lists: dates for deleteStartTimes and finishWorkTimes, and strings
 * for postponeTimes.
 */
package com.syronor.qsg.bean;

import java.util.Date;
import java.util.List;

public class EventRepeatState {
    private String eventID;
    private List<Date> deleteStartTimes;
    private List<Date> finishWorkTimes;
    private List<String> postponeTimes;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public List<Date> getDeleteStartTimes() {
        return deleteStartTimes;
    }

    /**
     * Each setter stores the given list reference itself and each getter returns it, so a change
     * made through either side is seen by the other.
     */
    public void setDeleteStartTimes(List<Date> deleteStartTimes) {
        this.deleteStartTimes = deleteStartTimes;
    }

    public List<Date> getFinishWorkTimes() {
        return finishWorkTimes;
    }

    public void setFinishWorkTimes(List<Date> finishWorkTimes) {
        this.finishWorkTimes = finishWorkTimes;
    }

    public List<String> getPostponeTimes() {
        return postponeTimes;
    }

    public void setPostponeTimes(List<String> postponeTimes) {
        this.postponeTimes = postponeTimes;
    }
}
