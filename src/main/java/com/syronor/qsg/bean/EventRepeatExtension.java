/*
 * Holds an event ID and five nullable timestamps that the setters store in seconds; toString joins
 * them into a single comma-separated line.
 */
package com.syronor.qsg.bean;

public class EventRepeatExtension {
    private String eventID;
    /**
     * Each timestamp stays null until its setter receives a non-null value.
     */
    private Long repeatStartTime;
    private Long deleteStartTime;
    private Long finishWorkTime;
    private Long giveUpWorkTime;
    private Long postponeTime;

    @Override
    public String toString() {
        return "eventID:" + eventID + "," +
                "repeatStartTime:" + repeatStartTime + "," +
                "deleteStartTime:" + deleteStartTime + "," +
                "finishWorkTime:" + finishWorkTime + "," +
                "giveUpWorkTime:" + giveUpWorkTime + "," +
                "postponeTime:" + postponeTime;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public Long getRepeatStartTime() {
        return repeatStartTime;
    }

    // 毫秒时间戳转换为秒
    public void setRepeatStartTime(Long repeatStartTime) {
        if (repeatStartTime == null) return;
        // Anything above 1000000000000 is taken as milliseconds and divided by 1000, so
        // 1700000000000 becomes 1700000000, while 1700000000 is kept as it is. A null argument
        // returns early and leaves the old value.
        this.repeatStartTime = repeatStartTime > 1000000000000L ? repeatStartTime / 1000 : repeatStartTime;
    }

    public Long getDeleteStartTime() {
        return deleteStartTime;
    }

    public void setDeleteStartTime(Long deleteStartTime) {
        // Same null and milliseconds-to-seconds rule as setRepeatStartTime.
        if (deleteStartTime == null) return;
        this.deleteStartTime = deleteStartTime > 1000000000000L ? deleteStartTime / 1000 : deleteStartTime;
    }

    public Long getFinishWorkTime() {
        return finishWorkTime;
    }

    public void setFinishWorkTime(Long finishWorkTime) {
        // Same null and milliseconds-to-seconds rule as setRepeatStartTime.
        if (finishWorkTime == null) return;
        this.finishWorkTime = finishWorkTime > 1000000000000L ? finishWorkTime / 1000 : finishWorkTime;
    }

    public Long getGiveUpWorkTime() {
        return giveUpWorkTime;
    }

    public void setGiveUpWorkTime(Long giveUpWorkTime) {
        // Same null and milliseconds-to-seconds rule as setRepeatStartTime.
        if (giveUpWorkTime == null) return;
        this.giveUpWorkTime = giveUpWorkTime > 1000000000000L ? giveUpWorkTime / 1000 : giveUpWorkTime;
    }

    public Long getPostponeTime() {
        return postponeTime;
    }

    public void setPostponeTime(Long postponeTime) {
        // Same null and milliseconds-to-seconds rule as setRepeatStartTime.
        if (postponeTime == null) return;
        this.postponeTime = postponeTime > 1000000000000L ? postponeTime / 1000 : postponeTime;
    }
}
