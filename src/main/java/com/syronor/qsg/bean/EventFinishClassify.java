/*
 * Holds a start and end date with two string-keyed maps, one of integer finish counts and one of
 * color strings. The four-argument constructor stores the passed maps themselves, replacing the
 * empty ones the fields start with.
 */
package com.syronor.qsg.bean;

import java.util.Date;
import java.util.HashMap;

public class EventFinishClassify {
    public Date startDate;
    public Date endDate;
    public HashMap<String,Integer> classifyFinish = new HashMap<>();
    public HashMap<String,String> classifyColor = new HashMap<>();

    public EventFinishClassify(Date startDate,Date endDate,HashMap<String,Integer> classifyFinish,HashMap<String,String> classifyColor){
        this.startDate = startDate;
        this.endDate = endDate;
        this.classifyColor = classifyColor;
        this.classifyFinish = classifyFinish;
    }
    public EventFinishClassify(){

    }
}
