/*
 * Plain data holder for a per-event tally: a count, a total in seconds, a remark and a record date
 * kept as a String, each read and written through getters and setters.
 */
package com.syronor.qsg.bean;

public class TomatoTotal {
    private String eventID = "";
    private int tomatoTimes = 0;
    /**
     * Public with no accessor, and null until assigned, while the primitive counters start at 0.
     */
    public Long ID;
    // 备注
    private String remark = "";
    // 记录日期
    private String startTime = "";
    // 总番茄钟
    private int tomatoSecond;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public int getTomatoSecond() {
        return tomatoSecond;
    }

    public void setTomatoSecond(int tomatoSecond) {
        this.tomatoSecond = tomatoSecond;
    }

    public int getTomatoTimes() {
        return tomatoTimes;
    }

    public void setTomatoTimes(int tomatoTimes) {
        this.tomatoTimes = tomatoTimes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
