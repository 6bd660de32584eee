/*
 * Six flags selecting which parts to include in a text dump; a new instance has only title on, and
 * allParam returns one with all six on.
 */
package com.syronor.qsg.bean;

public class EventSbParam {

    public boolean title = true;
    public boolean cat = false;
    public boolean date = false;
    public boolean finish = false;
    public boolean id = false;
    public boolean ut = false;

    public static EventSbParam allParam() {
        EventSbParam p = new EventSbParam();
        p.title = true;
        p.cat = true;
        p.date = true;
        p.finish = true;
        p.id = true;
        p.ut = true;
        return p;
    }
}
