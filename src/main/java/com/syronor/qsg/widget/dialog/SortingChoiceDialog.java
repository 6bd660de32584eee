/*
 * Shows the sorting kinds allowed for one event view and saves the one picked. The constructor
 * sorts the view into type 0 to 4 from boxid, isClassification and tagid, and reads that type's
 * stored index. init then narrows the sorting_kinds array to the subset allowed for the type and
 * maps sel into it. It passes both, with the handler, to SortingChoiceAdapter. A what==0 message
 * carrying "kind" stores the kind's full-array index under the type's key, broadcasts state 5 to
 * EventChangeBroadcastReceiver and closes the dialog.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.SortingChoiceAdapter;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.util.SharedUtil;

import java.util.Arrays;

/**
 * 排序选择 对话框
 */
public class SortingChoiceDialog extends Dialog {

    /**
     * Read from preferences as a position in the full sorting_kinds array, then rewritten by init
     * into a position in the shown subset, or -1 if that kind is not offered there.
     */
    private int sel;
    /**
     * Set in the constructor; picks both the preference key and the subset of kinds shown.
     */
    private int type=0;
    private View view;
    private TextView cancelTx;
    private androidx.recyclerview.widget.RecyclerView recyclerView;
    private Handler handler;
    /**
     * Runs for messages sent through handler, which only the adapter receives here; returning
     * false lets Handler's own handleMessage run afterwards.
     */
    private Handler.Callback callback=new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 0){
                String kind=msg.getData().getString("kind");
                String[] sortingkinds = getContext().getResources().getStringArray(R.array.sorting_kinds);
                // The saved value is the position in the full array, not in the subset, so the
                // constructor can read it back for any type: picking sortingKinds[3] in the box
                // view stores 3, not 2. A kind absent from the array stores -1.
                int index=Arrays.asList(sortingkinds).indexOf(kind);
                switch (type){
                    case 0:
                        SharedUtil.getInstance(getContext()).put("EVENTSORTINGKINDTODAY",index);
                        break;
                    case 1:
                        SharedUtil.getInstance(getContext()).put("EVENTSORTINGKINDBOX",index);
                        break;
                    case 2:
                        SharedUtil.getInstance(getContext()).put("EVENTSORTINGKINDFOUR",index);
                        break;
                    case 3:
                        SharedUtil.getInstance(getContext()).put("EVENTSORTINGKINDCLASSIFICATION",index);
                        break;
                    case 4:
                        SharedUtil.getInstance(getContext()).put("EVENTSORTINGKINDTAGS",index);
                        break;
                }

                // 发送广播改变数据
                Intent intent = new Intent(getContext(), EventChangeBroadcastReceiver.class);
                intent.putExtra("state",5);
                getContext().sendBroadcast(intent);
                cancel();
            }
            return false;
        }
    };

    /**
     * Branch order settles overlaps: "0" matches type 1 before type 3 is tested, and
     * isClassification 1 with tagid 0 gives type 2 whatever boxid is. Inputs matching no branch
     * keep type 0 and sel 0. boxid must not be null, since length() and equals() are called on it.
     */
    public SortingChoiceDialog(Context context, String boxid, int isClassification, int tagid) {
        super(context);
        if (boxid.length()==0&&isClassification==0&&tagid==0){
            type=0;
            sel = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDTODAY",0);
        }else if(((boxid.equals("-1")||boxid.equals("0"))&&isClassification==0&&tagid==0)){
            type=1;
            sel = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDBOX",0);
        }else if(isClassification==1&&tagid==0){
            type=2;
            sel = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDFOUR",0);
        } else if ((boxid.length()>0&&!boxid.equals("-1"))&&isClassification==0&&tagid == 0){
            type=3;
            sel = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDCLASSIFICATION",0);
        }else if(tagid==1){
            type=4;
            sel = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDTAGS",0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is set before super.onCreate, and handler is created before init because init
        // hands it to the adapter.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choice_sorting, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_12_white,null));
        handler = new Handler(callback);
        init();
    }

    private void init(){
        recyclerView = view.findViewById(R.id.sort_list);
        cancelTx = view.findViewById(R.id.cancel_tx);
        cancelTx.setOnClickListener((v)->{cancel();});

        String[] sortingKinds = getContext().getResources().getStringArray(R.array.sorting_kinds);
        String[] shownKinds = null;


        switch (type){
            case 0:
                //今天
                shownKinds=sortingKinds;
                break;
            case 1:
                //箱子
                shownKinds = new String[]{sortingKinds[0], sortingKinds[2], sortingKinds[3]};
                break;
            case 2:
                //象限
                shownKinds = new String[]{sortingKinds[0], sortingKinds[1], sortingKinds[2]};
                break;
            case 3:
                //分类
                shownKinds = new String[]{sortingKinds[0], sortingKinds[2], sortingKinds[3]};
                break;
            case 4:
                //标签
                shownKinds = new String[]{sortingKinds[0], sortingKinds[1], sortingKinds[3]};
                break;

        }

        // Maps the stored full-array index into the subset: for type 1 a stored 2 becomes 1, while
        // a stored 1 becomes -1 because sortingKinds[1] is not offered there.
        sel = Arrays.asList(shownKinds).indexOf(sortingKinds[sel]);

        SortingChoiceAdapter choiceAdapter = new SortingChoiceAdapter(getContext(), shownKinds, sel, handler);
        recyclerView.setAdapter(choiceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));



    }
}
