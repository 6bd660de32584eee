/*
 * Runs one subtask change against the database on a background thread. Each constructor fixes
 * state, which picks the DBOpenHelper call in doInBackground, and stores only the fields that call
 * reads. The calls are addSubtask, deleteSubtask, updateSubtaskName, setSubtask, sortSubtask, and
 * addSubtask at a given index. Nothing is sent back when the work finishes.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.util.DBOpenHelper;

public class SubtaskUpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

    private Context context;
    private String eventID, taskName;
    private Subtask addedSubtask, lastSubtask;
    private int fromIndex, toIndex, state, lastIndex;
    private String subtask;
    private long subtaskCreateDate, eventStartDate;
    private Handler handler;

    /**
     * State 0 adds the subtask with index -1, whereas state 6 passes a caller-chosen index.
     */
    public SubtaskUpdateAsyncTask(Context context, String eventID, Subtask subtask) {
        this.context = context;
        this.state = 0;
        this.eventID = eventID;
        addedSubtask = subtask;
    }

    /**
     * The delete and rename calls locate the subtask by eventID together with subtaskCreateDate.
     */
    public SubtaskUpdateAsyncTask(Context context, String eventID, long subtaskCreateDate) {
        this.context = context;
        this.state = 1;
        this.eventID = eventID;
        this.subtaskCreateDate = subtaskCreateDate;
    }

    public SubtaskUpdateAsyncTask(Context context, String eventID, long subtaskCreateDate, String taskName) {
        this.context = context;
        this.state = 2;
        this.eventID = eventID;
        this.subtaskCreateDate = subtaskCreateDate;
        this.taskName = taskName;
    }

    public SubtaskUpdateAsyncTask(Context context, String eventID, String subtask, long eventStartDate) {
        this.context = context;
        this.state = 3;
        this.eventID = eventID;
        this.eventStartDate = eventStartDate;
        this.subtask = subtask;
    }

    /**
     * fromIndex and toIndex are passed unchanged to sortSubtask along with eventStartDate.
     */
    public SubtaskUpdateAsyncTask(Context context, String eventID, int fromIndex, int toIndex, long eventStartDate) {
        this.context = context;
        this.state = 4;
        this.eventID = eventID;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.eventStartDate = eventStartDate;
    }

    /**
     * Uses state 6; the switch in doInBackground handles exactly the values 0 to 4 and 6 that the
     * constructors set.
     */
    public SubtaskUpdateAsyncTask(Context context, String eventID, Subtask lastSubtask, int lastIndex) {
        this.context = context;
        this.state = 6;
        this.eventID = eventID;
        this.lastSubtask = lastSubtask;
        this.lastIndex = lastIndex;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // The switch has no default, but every constructor sets a state it handles, and each
        // branch makes a single DBOpenHelper call.
        switch (state) {
            case 0:
                DBOpenHelper.getInstance(context).addSubtask(eventID, addedSubtask, -1);
                break;
            case 1:
                DBOpenHelper.getInstance(context).deleteSubtask(eventID, subtaskCreateDate);
                break;
            case 2:
                DBOpenHelper.getInstance(context).updateSubtaskName(eventID, subtaskCreateDate, taskName);
                break;
            case 3:
                DBOpenHelper.getInstance(context).setSubtask(eventID, subtask, eventStartDate);
                break;
            case 4:
                DBOpenHelper.getInstance(context).sortSubtask(eventID, fromIndex, toIndex, eventStartDate);
                break;
            case 6:
                DBOpenHelper.getInstance(context).addSubtask(eventID, lastSubtask, lastIndex);
                break;
        }
        return null;
    }
}
