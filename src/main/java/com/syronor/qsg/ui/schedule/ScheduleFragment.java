/*
 * Runs the schedule screen, which shows events either as one grouped list with a floating group
 * header or as four quadrant lists, and lets the user add, delete, reclassify, reschedule, finish
 * and batch-select them. init binds the views, registers observers on kindPoint, rangePoint and
 * rangePoint_quadrant, then posts a message that picks the view kind, and each observer reloads
 * data through refreshList or initFourQuadrant. Adapters, dialogs and MainActivity post Messages
 * to the shared handler, whose callback dispatches on message.what. Batch operations walk
 * eventObjectList for selected events, write each one to the local database, send the changes
 * through HttpUtil when a user id is stored, leave batch mode and broadcast an event-change
 * intent.
 */
package com.syronor.qsg.ui.schedule;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.ListEventAdapter2;
import com.syronor.qsg.adapter.PopAdapter;
import com.syronor.qsg.adapter.QuadrantEventAdapter;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.ScheduleListHeadBean;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.databinding.FragmentScheduleBinding;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.widget.bottomdialog.AddEventDialog;
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog;
import com.syronor.qsg.widget.bottomdialog.TagManageDialog;
import com.syronor.qsg.widget.dialog.RemindSettingDialog;
import com.syronor.qsg.widget.dialog.SortingChoiceDialog;
import com.syronor.qsg.widget.layoutmanager.EventLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only by the one-argument constructor. init, refreshList and most handlers dereference
     * it, so an instance built with the no-argument constructor has no usable context here.
     */
    private Context context;
    public DBOpenHelper dbOpenHelper;
    public ScheduleViewModel scheduleViewModel;
    /**
     * Adapter position of the group whose header the floating title currently stands for. The
     * scroll listener updates it, and refreshList and clickTitle reset it to 0.
     */
    private int mCurrentPosition = 0;
    //事件展示界面
    private TextView range_tx, cancelSelectTx, selectAllTx, event_sum_tx, title_tx,classificationTx,have_nothing_1,have_nothing_2,have_nothing_3,have_nothing_4;
    private ImageView range_ic, add_event_ic, menuBtn, add_event_1,add_event_2,add_event_3,add_event_4, list_state_ic,selectAllBtn,classificationIcon;
    private LinearLayout no_event_linear,fourQuadrants,eventList,classificationLayout;
    private ConstraintLayout title_container;
    private RecyclerView eventRecycleView;
    /**
     * Flat list backing the list adapter, mixing ScheduleListHeadBean headers and Event rows.
     * Headers of collapsed groups are present while their events are not, so batch code reads
     * selection from each header's events list rather than from the Event entries here.
     */
    private List<Object> eventObjectList = new ArrayList<>();
    //四象限界面
    private RecyclerView importantRecyclerView1, importantRecyclerView2, importantRecyclerView3, importantRecyclerView4;
    /**
     * Per-quadrant event lists. initFourQuadrant replaces each with a freshly loaded list and
     * keeps importantList in step.
     */
    private List<Object> important1 = new ArrayList<>(),important2 = new ArrayList<>(),important3 = new ArrayList<>(),important4 = new ArrayList<>();
    /**
     * Built in init around callback. It is public so adapters, dialogs and MainActivity can post
     * the message codes that callback handles.
     */
    public Handler handler;
    private PopupWindow rangePop,moreSettingPop;
    /**
     * Points at the last instance whose view was created, for code that reaches this fragment
     * statically.
     */
    public static ScheduleFragment fragment;
    private ImageView moreSetting_ic;
    /**
     * Holds the four quadrant lists in index order 0 to 3. init adds four entries so the
     * set(index, ...) calls in initFourQuadrant have slots to overwrite.
     */
    private List<List<Object>> importantList = new ArrayList<>();
    /**
     * Keeps a second add dialog from opening while one is showing. Both add paths set it, and each
     * dialog's dismiss listener clears it.
     */
    private boolean addDialogOpen = false;
    private  TagManageDialog tagManageDialog;
    /**
     * Reset to 0 in init and overwritten by message code 9.
     */
    private int tagIndex;
    private Integer[] alterIndex;
    private int alterSum;
    public int lastPosition = 0;
    public int lastOffset = 0;

    /**
     * Leaves context null; only the one-argument constructor supplies it.
     */
    public ScheduleFragment() {

    }

    /**
     * context is used for resources, the database and dialogs, so it has to be the hosting
     * activity.
     */
    public ScheduleFragment(Context context) {
        this.context = context;
    }

    /**
     * Assigned in onCreateView before init runs, because init reads every view from it.
     */
    private FragmentScheduleBinding fragmentScheduleBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // The binding has to exist before init, which pulls every view field from it and registers
        // observers against the view lifecycle owner.
        fragmentScheduleBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_schedule, container, false);
        init();
        // Published only after init, so code reaching the fragment statically finds its views and
        // handler already set up.
        fragment = this;
        return fragmentScheduleBinding.getRoot();
    }

    /**
     * Wires views and listeners, prepares the list, registers the ViewModel observers, and last
     * posts a message that selects the view kind. Observers are registered before that message is
     * processed, so setting kindPoint from the handler reaches them.
     */
    private void init() {
        // callback is an instance field initializer and is already assigned when init runs, so the
        // handler is never built with a null callback.
        handler = new Handler(callback);
        dbOpenHelper = DBOpenHelper.getInstance(context);
        //初始化ViewModel
        scheduleViewModel = new ViewModelProvider(this).get(ScheduleViewModel.class);
        //初始化控件
        range_ic = fragmentScheduleBinding.rangeIc;
        range_tx = fragmentScheduleBinding.rangeTx;
        add_event_ic = fragmentScheduleBinding.addEventBtn;
        menuBtn = fragmentScheduleBinding.menuBtn;
        menuBtn.setOnClickListener(this);
        tagIndex = 0;
        title_container = fragmentScheduleBinding.titleContainer;
        eventRecycleView = fragmentScheduleBinding.recyclerView2;
        title_tx = fragmentScheduleBinding.titleTx;
        event_sum_tx = fragmentScheduleBinding.eventSumTx;
        list_state_ic = fragmentScheduleBinding.listStateIc;
        no_event_linear = fragmentScheduleBinding.noEventLinear;

        selectAllTx = fragmentScheduleBinding.selectAllTx;
        selectAllTx.setOnClickListener(this);
        cancelSelectTx = fragmentScheduleBinding.cancelSelectTx;
        selectAllBtn = fragmentScheduleBinding.selectAllBtn;
        selectAllBtn.setOnClickListener(this);
        range_ic.setOnClickListener(this);
        range_tx.setOnClickListener(this);
        add_event_ic.setOnClickListener(this);

        title_container.setOnClickListener(this);
        fragmentScheduleBinding.scheduleSelectBtnLl.setOnClickListener(this);

        //四象限组件
        fourQuadrants = fragmentScheduleBinding.fourQuadrants;
        eventList = fragmentScheduleBinding.eventList;
        importantRecyclerView1 = fragmentScheduleBinding.import1Recycler;
        importantRecyclerView2 = fragmentScheduleBinding.import2Recycler;
        importantRecyclerView3 = fragmentScheduleBinding.import3Recycler;
        importantRecyclerView4 = fragmentScheduleBinding.import4Recycler;
        add_event_1 = fragmentScheduleBinding.addEvent1;
        add_event_2 = fragmentScheduleBinding.addEvent2;
        add_event_3 = fragmentScheduleBinding.addEvent3;
        add_event_4 = fragmentScheduleBinding.addEvent4;
        add_event_1.setOnClickListener(this);
        add_event_2.setOnClickListener(this);
        add_event_3.setOnClickListener(this);
        add_event_4.setOnClickListener(this);

        fragmentScheduleBinding.scheduleIvPutOff.setOnClickListener(this);
        fragmentScheduleBinding.scheduleTvPutOff.setOnClickListener(this);


        have_nothing_1 = fragmentScheduleBinding.haveNothing1;
        have_nothing_2 = fragmentScheduleBinding.haveNothing2;
        have_nothing_3 = fragmentScheduleBinding.haveNothing3;
        have_nothing_4 = fragmentScheduleBinding.haveNothing4;




        //分类title
        classificationLayout = fragmentScheduleBinding.classificationLayout;
        classificationIcon = fragmentScheduleBinding.classificationIcon;
        classificationTx = fragmentScheduleBinding.classificationTx;

        // After these adds, indices 0 to 3 of importantList map to quadrants 0 to 3.
        importantList.add(important1);
        importantList.add(important2);
        importantList.add(important3);
        importantList.add(important4);

        moreSetting_ic = fragmentScheduleBinding.moreSettingIc;
        moreSetting_ic.setOnClickListener(this);
        cancelSelectTx.setOnClickListener(this);

        // Today's date is formatted as yyyyMMdd and cut into fixed slices: characters 0–3 are the
        // year, 4–5 the month, 6–7 the day. The month is 1-based, unlike Calendar.MONTH.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String toDay = sdf.format(d);
        nYear = Integer.parseInt(toDay.substring(0, 4));
        nMouth = Integer.parseInt(toDay.substring(4, 6));
        nDay = Integer.parseInt(toDay.substring(6, 8));
        // Sets the layout manager and scroll listener before any observer can call refreshList on
        // this recycler.
        initList();

        //观察切换类型的操作
        scheduleViewModel.kindPoint.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                //事件列表
                if (integer == 0) {
                    eventList.setVisibility(View.VISIBLE);
                    fourQuadrants.setVisibility(View.GONE);
                    // An empty or "0" classifyID shows the range selector and passes the current
                    // range index. A specific classification or tag passes 5 and leaves the
                    // selector as changeTitle set it.
                    if (scheduleViewModel.classifyID.length()==0||
                        scheduleViewModel.classifyID.equals("0")){
                        range_tx.setVisibility(View.VISIBLE);
                        range_ic.setVisibility(View.VISIBLE);
                        // rangePoint's value is used directly as an index into range_schedule, so
                        // it has to lie within that array.
                        range_tx.setText(context.getResources().getStringArray(R.array.range_schedule)[scheduleViewModel.rangePoint.getValue()]);
                        refreshList(context, new Date(System.currentTimeMillis()), scheduleViewModel.classifyID, scheduleViewModel.rangePoint.getValue(),-1);
                    }else{
                        refreshList(context, new Date(System.currentTimeMillis()), scheduleViewModel.classifyID, 5,-1);
                    }

                    // setRange writes rangePoint, and LiveData.setValue notifies observers even
                    // when the value is unchanged, so the rangePoint observer below runs
                    // refreshList a second time.
                    setRange(MmkvUtils.INSTANCE.getUserSelectTimeRangeToday());
                }
                //四象限界面
                else if (integer == 1) {
                    eventList.setVisibility(View.GONE);
                    fourQuadrants.setVisibility(View.VISIBLE);
                    range_tx.setVisibility(View.VISIBLE);
                    range_ic.setVisibility(View.VISIBLE);
                    // rangePoint_quadrant can hold 6, written by setRange for index 5. Any value
                    // at or past the array length shows the no_time string instead of an array
                    // entry.
                    if(scheduleViewModel.rangePoint_quadrant.getValue()<context.getResources().getStringArray(R.array.range_schedule).length){
                        range_tx.setText(context.getResources().getStringArray(R.array.range_schedule)[scheduleViewModel.rangePoint_quadrant.getValue()]);
                    }else{
                        range_tx.setText(context.getResources().getString(R.string.no_time));
                    }

                    initFourQuadrant(0);
                    initFourQuadrant(1);
                    initFourQuadrant(2);
                    initFourQuadrant(3);
                    // As in the list branch, this setRange call also fires the quadrant-range
                    // observer, which rebuilds all four quadrants again.
                    setRange(MmkvUtils.INSTANCE.getUserSelectTimeRangeFour());

                }
            }
        });
        // Reacts only while the list view is active. MainActivity's counts are refreshed first,
        // then the list is reloaded with the new range index.
        scheduleViewModel.rangePoint.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (scheduleViewModel.kindPoint.getValue() == 0) {
                    MainActivity.mainActivity.initNumber(0);
                    refreshList(context,new Date(System.currentTimeMillis()), scheduleViewModel.classifyID, integer,-1);
                }
            }
        });

        // Rebuilds all four quadrants when the quadrant range changes, but only while the quadrant
        // view is active.
        scheduleViewModel.rangePoint_quadrant.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (scheduleViewModel.kindPoint.getValue() == 1) {
                    MainActivity.mainActivity.initNumber(1);
                    initFourQuadrant(0);
                    initFourQuadrant(1);
                    initFourQuadrant(2);
                    initFourQuadrant(3);
                }
            }
        });

        // Code 1 makes callback set kindPoint to arg1 and call changeTitle. Saved page style 0
        // uses classifyID "0"; styles 1 and 2 restore the saved id as a classification (state 0)
        // or a tag (state 1); style 3 clears classifyID and starts in the quadrant view (arg1 1).
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = 0;
        switch (MmkvUtils.INSTANCE.getCurrentPageStyle()){
            case 0:
                scheduleViewModel.classifyID = "0";
                break;
            case 1:
                scheduleViewModel.classifyID = MmkvUtils.INSTANCE.getCurrentPageId();
                scheduleViewModel.state = 0;
                break;
            case 2:
                scheduleViewModel.classifyID = MmkvUtils.INSTANCE.getCurrentPageId();
                scheduleViewModel.state = 1;
                break;
            case 3:
                scheduleViewModel.classifyID = "";
                message.arg1 = 1;
                break;
        }
        // Posted rather than handled inline, so it runs on a later pass of the main looper after
        // onCreateView has returned, with classifyID and state already set above.
        handler.sendMessage(message);

    }

    /**
     * Today's year, month and day, filled in by init.
     */
    public int nYear, nMouth, nDay;
    public int temp_day, temp_mouth, temp_year;
    //初始化事件列表
    private void initList() {
        // One vertical span. The scroll listener casts this manager to StaggeredGridLayoutManager,
        // so a replacement has to keep that type.
        eventRecycleView.setLayoutManager(new EventLinearLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
        //监听当前列表滚动
        eventRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Captured once, when the listener is created. Setting a different layout manager on
            // the recycler later would leave the listener reading the old one.
            StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager)eventRecycleView.getLayoutManager();

            //头布局的高度
            int mSuspensionHeight;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得悬浮的头View的高度
                mSuspensionHeight = title_container.getHeight();
                // Returns one position per span; with a single span, first[0] is the topmost
                // visible item.
                int[] first = linearLayoutManager.findFirstVisibleItemPositions(null);
                if(first == null){
                    return;
                }
                int firstPosition = first[0];

                // The code below reads firstPosition and firstPosition + 1, so at least two items
                // and a valid position are required.
                if (eventObjectList.size() < 2||firstPosition<0){
                    return;
                }
                //当前的数据
                Object currentObj = eventObjectList.get(firstPosition);
                //下一个数据
                Object nextObj = eventObjectList.get(firstPosition + 1);
                //获得下一个位置的View
                View viewByPosition = linearLayoutManager.findViewByPosition(firstPosition + 1);
               // Scrolling toward later items: when the next item is a header whose top has
               // reached the floating title's bottom, the title is pushed up by the overlap.
               // Example: title height 60 and next header top 45 give setY(-15).
               if (dy > 0) {//往上滑动
                   if (nextObj instanceof ScheduleListHeadBean) {
                        if (viewByPosition.getTop() <= mSuspensionHeight) {
                           title_container.setY(-(mSuspensionHeight - viewByPosition.getTop()));
                        } else//否则就设置标题的坐标
                          title_container.setY(0);
                    } else//否则就设置标题的坐标
                        title_container.setY(0);
                   // Once a new header becomes the first visible item, it becomes the tracked
                   // group and the title snaps back into place.
                   if (mCurrentPosition != firstPosition && currentObj instanceof ScheduleListHeadBean){
                       mCurrentPosition = firstPosition;
                       title_container.setY(0);
                   }
               }else{//往下滑动
                   // Scrolling back: the tracked group comes from the current event's
                   // parentPosition, which refreshList assigns, or from the header itself. The
                   // push-up offset is then applied the same way as above.
                   if (nextObj instanceof ScheduleListHeadBean) {
                       if (!(currentObj instanceof ScheduleListHeadBean)) {
                           mCurrentPosition = ((Event) currentObj).getParentPosition();
                       }else {
                           mCurrentPosition = firstPosition;
                       }
                        if (viewByPosition.getTop() <= mSuspensionHeight) {
                            title_container.setY(-(mSuspensionHeight - viewByPosition.getTop()));
                        } else//否则就设置标题的坐标
                            title_container.setY(0);
                   } else//否则就设置标题的坐标
                        title_container.setY(0);
               }
            }
        });//监听当前列表滚动结束

    }

    //四象限列表
    public void initFourQuadrant(int index) {
        List<Tag> tagList = DBOpenHelper.getInstance(getContext()).getTags();
        List<Classification> classficationList = DBOpenHelper.getInstance(getContext()).getAllClassifications();
        switch (index) {
            case 0:
                // The quadrant index goes in the same argument slot that refreshList fills with
                // scheduleID.
                important1 = scheduleViewModel.getEventList(context, new Date(System.currentTimeMillis()), 0);

                importantList.set(0,important1);
                QuadrantEventAdapter adapter1 = new
                        QuadrantEventAdapter(scheduleViewModel.getSortKind(context), important1, context,tagList,classficationList,handler);
                importantRecyclerView1.setAdapter(adapter1);
                importantRecyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                if (important1.size()==0){
                    have_nothing_1.setVisibility(View.VISIBLE);
                }else{
                    have_nothing_1.setVisibility(View.GONE);
                }
                break;
            case 1:
                important2 = scheduleViewModel.getEventList(context, new Date(System.currentTimeMillis()), 1);
                importantList.set(1,important2);
                QuadrantEventAdapter adapter2 = new
                        QuadrantEventAdapter(scheduleViewModel.getSortKind(context), important2, context,tagList,classficationList,handler);
                importantRecyclerView2.setAdapter(adapter2);
                importantRecyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                if (important2.size()==0){
                    have_nothing_2.setVisibility(View.VISIBLE);
                }else{
                    have_nothing_2.setVisibility(View.GONE);
                }
                break;
            case 2:
                important3 = scheduleViewModel.getEventList(context, new Date(System.currentTimeMillis()), 2);
                importantList.set(2,important3);
                QuadrantEventAdapter adapter3 = new
                        QuadrantEventAdapter(scheduleViewModel.getSortKind(context), important3, context,tagList,classficationList,handler);
                importantRecyclerView3.setAdapter(adapter3);
                importantRecyclerView3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                if (important3.size()==0){
                    have_nothing_3.setVisibility(View.VISIBLE);
                }else{
                    have_nothing_3.setVisibility(View.GONE);
                }
                break;
            case 3:
                important4 = scheduleViewModel.getEventList(context, new Date(System.currentTimeMillis()), 3);
                importantList.set(3,important4);
                QuadrantEventAdapter adapter4 = new
                        QuadrantEventAdapter(scheduleViewModel.getSortKind(context), important4, context,tagList,classficationList,handler);
                importantRecyclerView4.setAdapter(adapter4);
                importantRecyclerView4.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                if (important4.size()==0){
                    have_nothing_4.setVisibility(View.VISIBLE);
                }else{
                    have_nothing_4.setVisibility(View.GONE);
                }
                break;
        }
    }


    //刷新列表
    public void refreshList(Context context, Date date, String classifyID, Integer index,int scheduleID) {
        List<Object> eventList = scheduleViewModel.getEventList( context, date,scheduleID);
        // Jumps to the top and resets the tracked group, so the floating title matches the first
        // header of the new list.
        eventRecycleView.scrollToPosition(0);
        mCurrentPosition = 0;
        // 记录当前已折叠的分组
        List<String> oldList = new ArrayList<>();
        // A header counts as collapsed when its first event is missing from the old flat list.
        // Example: old list [H1, e1, e2, H2] with H2's events absent records only H2's mark.
        // Collapsed groups are remembered by mark, not by object, since every reload creates new
        // header objects.
        for (Object rm : eventObjectList){
            if(rm instanceof ScheduleListHeadBean){
                ScheduleListHeadBean bean = (ScheduleListHeadBean) rm;
                Event first = SafeUtilsKt.listSafeGet(bean.events, 0);
                if(first != null && (!eventObjectList.contains(first))){
                    oldList.add(bean.getMark());
                }
            }
        }
        // 新列表中保持这些分组折叠
        ArrayList<Object> rmList = new ArrayList<>(eventList);
        for (Object rm : rmList){
            if(rm instanceof ScheduleListHeadBean){
                ScheduleListHeadBean bean = (ScheduleListHeadBean) rm;
                if(oldList.contains(bean.getMark())){
                    for (Event event : bean.events) {
                        eventList.remove(event);
                    }
                }
            }
        }
        //为每一个事件赋予parentPosition
        int parentPosition = 0;
        for (int i = 0; i < eventList.size(); i++) {
            Object object = eventList.get(i);
            if (object instanceof ScheduleListHeadBean) {
                parentPosition = eventList.indexOf(object);
            } else {
                Event event = (Event) object;
                event.setParentPosition(parentPosition);
            }
        }


        // From here on, scroll tracking, selection and batch operations all read this new list.
        eventObjectList = eventList;
        ListEventAdapter2 adapter = (ListEventAdapter2) eventRecycleView.getAdapter();
        // A new adapter is created when there is none or it holds no items; otherwise the
        // existing adapter is replaced by one holding the new list.
        if (adapter==null||adapter.getItems().isEmpty()){
            List<Tag> tagList = DBOpenHelper.getInstance(getContext()).getTags();
            List<Classification> classficationList = DBOpenHelper.getInstance(getContext()).getAllClassifications();
            adapter =
                    new ListEventAdapter2(eventObjectList);

            eventRecycleView.setAdapter(adapter);
        } else {
            eventRecycleView.setAdapter(new ListEventAdapter2(eventObjectList));
        }
        // An empty list hides the floating title, since there is no group header for it to stand
        // for.
        if (eventObjectList.size() == 0) {
            no_event_linear.setVisibility(View.VISIBLE);
            title_container.setVisibility(View.GONE);
        }else{
            no_event_linear.setVisibility(View.GONE);
            title_container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dispatches the message codes posted by this fragment, its adapters, dialogs and
     * MainActivity. Returning false lets Handler.handleMessage run afterwards, which does nothing
     * on a plain Handler.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {

            switch (message.what) {
                // Applies the range index picked in the range pop-up and closes it. rangePop is
                // set only by openRangePopWindow, so this code must come after that pop-up was
                // opened.
                case 0:
                    setRange(message.arg1);
                    rangePop.dismiss();
                    break;
                // Switches the view kind; the kindPoint observer reloads the data, then
                // changeTitle redraws the header from classifyID and state.
                case 1:
                    scheduleViewModel.kindPoint.setValue(message.arg1);
                    changeTitle();
                    break;
                // arg1 is the position, arg2 the quadrant (-1 means the grouped list), and isAll
                // is passed on to the database delete.
                case 5:
                    Bundle bundle = message.getData();
                    deleteItem(
                            message.arg1, //position
                            message.arg2, //quadrant
                            bundle.getBoolean("isAll")
                    );
                    break;
                case 6:
                    scheduleViewModel.kindPoint.getValue().intValue();
                    break;
                case 7:
                    //延期
                    Bundle bd = message.getData();
                    Event event = bd.getParcelable("event");
                    long putOffMills = bd.getLong("putOffMillis");

                    DBOpenHelper.getInstance(getContext()).putOffEvent(event, putOffMills);
                    break;
                case 9:
                    tagIndex = message.arg1;
                    break;

                // Rebroadcasts the change explicitly to EventChangeBroadcastReceiver in this
                // package. When the sender set "remind", notification permission and
                // battery-optimization exemption are checked, and RemindSettingDialog opens if
                // either one is missing.
                case 16:
                    Bundle bundle_event_change = message.getData();
                    Event eventChange = bundle_event_change.getParcelable("event");
                    Event initEvent = bundle_event_change.getParcelable("initEvent");
                    Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                    intent.putExtra("event", eventChange);
                    intent.putExtra("initEvent", initEvent);
                    intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                    context.sendBroadcast(intent);
                    if (bundle_event_change.getBoolean("remind")) {
                        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                        // Battery-optimization exemption only exists from API 23 (M), so older
                        // devices are treated as exempt.
                        boolean ignoreBattery = true;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ignoreBattery = powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName());
                        }

                        boolean enable = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                        if(!enable || (!ignoreBattery)){
                            RemindSettingDialog dialog = new RemindSettingDialog(getContext());
                            dialog.show();
                        }
                    }

                    break;
                // Updates the batch-mode header and MainActivity's batch bar from a selection
                // change. position0 picks the select-all icon: 1 selected, 2 unselected, anything
                // else unchanged.
                case 68:
                    Bundle bundle_0 = message.getData();
                    //设置全选按钮的图标
                    if (bundle_0.getInt("position0", 0) == 1) {
                        selectAllBtn.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null));
                    } else if(bundle_0.getInt("position0", 0) == 2){
                        selectAllBtn.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
                    }

                    //判断全选或取消的标题
                        if (bundle_0.getString("titleText","").isEmpty()){
                            if (bundle_0.getBoolean("isAllSelect",false)){
                                if (selectAllTx.getText().toString().equals("全选")) {
                                    selectAllTx.setText("取消全选");
                                }
                            }else{
                                if (selectAllTx.getText().toString().equals("取消全选")) {
                                    selectAllTx.setText("全选");
                                }
                            }
                        }else{
                            bundle_0.remove("titleText");
                        }

                    //根据选中数量切换底部批量按钮
                    if ( MainActivity.mainActivity.selectSum.getText().equals("0") && bundle_0.getInt("sum") != 0) {
                        MainActivity.mainActivity.initBathBtn(true);
                    }else if(!MainActivity.mainActivity.selectSum.getText().equals("0") && bundle_0.getInt("sum") == 0){
                        MainActivity.mainActivity.initBathBtn(false);
                    }
                    // 设置选中的事项数量
                    MainActivity.mainActivity.selectSum.setText("" + bundle_0.getInt("sum", 0));
                    // finishWork is added to MainActivity's running total, so each sender passes
                    // only the change in finished selected events, not a full count.
                    int finishWork = bundle_0.getInt("finishWork", 0);
                    MainActivity.mainActivity.selectFinishSum += finishWork;

                    //根据已完成数量设置完成按钮文字
                    if(MainActivity.mainActivity.selectFinishSum  > 0){
                        if(MainActivity.mainActivity.selectFinishSum == Integer.parseInt(MainActivity.mainActivity.selectSum.getText().toString())){

                            MainActivity.mainActivity.finishTx.setText(context.getResources().getString(R.string.toDo));
                        }else{
                            MainActivity.mainActivity.finishTx.setText(context.getResources().getString(R.string.finished));
                        }
                    }else{
                        MainActivity.mainActivity.finishTx.setText(context.getResources().getString(R.string.finished));
                    }

                    //根据未完成数量设置完成按钮文字
                    if(Store.INSTANCE.getUnFinishCount() == 0){
                        MainActivity.mainActivity.finishTx.setText(context.getResources().getString(R.string.toDo));
                    }else{
                        MainActivity.mainActivity.finishTx.setText(context.getResources().getString(R.string.finished));
                    }
                    break;
                case 69:
                    // Moves every selected event to the classification whose id is in "id". IDs
                    // are gathered from each header's events, so selected events in collapsed
                    // groups are included, and duplicates are dropped. The change is sent to the
                    // server, stored through the repository, and batch mode is left before jumping
                    // to that classification.
                    String classifyID = message.getData().getString("id");
                    List<String> classficationEventIDList = new ArrayList<>();
                    for (Object object:eventObjectList){
                        if (object instanceof ScheduleListHeadBean){
                            for (Event event1:((ScheduleListHeadBean)object).events){
                                if (event1.isSelect){
                                    event1.setClassifyID(classifyID);
                                    if (!classficationEventIDList.contains(event1.getEventID())){
                                        classficationEventIDList.add(event1.getEventID());
                                    }
                                }
                            }
                        }
                    }
                    HashMap<String, String> classficationHashmap = new HashMap<>();
                    classficationHashmap.put("classifyID", classifyID);
                    batchSyn(classficationEventIDList, classficationHashmap);
                    Utils.getRepository().updateClassifyIDForEvents(classficationEventIDList, classifyID);
                    if (MainActivity.mainActivity.classificationDialog!=null){
                        MainActivity.mainActivity.classificationDialog.cancel();
                    }
                    // Runs the cancel branch of onClick, which leaves batch mode and resets
                    // MainActivity's counters; the batch operations below reuse it the same way.
                    cancelSelectTx.performClick();
                    MainActivity.mainActivity.jumpCat(classifyID);
                    Intent intent1 = new Intent("com.syronor.qsg.EVENT_CHANGE");
                    intent1.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                    context.sendBroadcast(intent1);
                    break;
                case 70:
                    // arg1 selects the target date; batchDateChange documents the values.
                    batchDateChange(message.arg1);
                    break;
                case 71:
                    // arg1 is the new finish state, 0 or 1.
                    batchFinish(message.arg1);
                    break;
                case 72:
                    // Only opens a confirmation dialog; nothing is deleted until it is confirmed.
                    batchDelete();
                    break;

            }
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelSelectTx:
                // Leaves batch mode: the Store flag is cleared, the normal header controls return,
                // and MainActivity's batch bar is hidden with its selected and finished counts
                // reset.
                Store.INSTANCE.setBatchEdit(false);
                menuBtn.setVisibility(View.VISIBLE);
                selectAllTx.setVisibility(View.GONE);
                selectAllBtn.setVisibility(View.GONE);
                cancelSelectTx.setVisibility(View.GONE);
                moreSetting_ic.setVisibility(View.VISIBLE);
                MainActivity.mainActivity.relativeLayout.setVisibility(View.GONE);
                MainActivity.mainActivity.selectSum.setText("0");
                MainActivity.mainActivity.selectFinishSum=0;
                MainActivity.mainActivity.initBathBtn(false);
                break;

            case R.id.menuBtn:
                MainActivity.mainActivity.drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.add_event_btn:
                // The new event is preset from the current view. In the list view, state 0 uses
                // the current classifyID (including "0"); state 1 uses classification "0" plus the
                // current tag, wrapped in brackets, as its tags. The quadrant view uses "0".
                if (!addDialogOpen) {
                    addDialogOpen = true;
                    AddEventDialog addEventDialog;
                    Event event = new Event();
                    if (scheduleViewModel.kindPoint.getValue() == 0) {
                        if (scheduleViewModel.state == 0) {
                            event.setClassifyID(scheduleViewModel.classifyID);
                        }else if (scheduleViewModel.state == 1){
                            event.setClassifyID("0");
                            event.setTags("["+Tag.getClassification(DBOpenHelper.getInstance(getContext()).getTagByID(scheduleViewModel.classifyID))+"]");
                        }
                    } else {
                        event.setClassifyID("0");
                    }
                    try {
                        // With list range index 1, the new event starts and ends tomorrow.
                        // Calendar is lenient by default, so adding one to the last day of the
                        // year rolls over into the next year.
                        if (scheduleViewModel.rangePoint.getValue() == 1 && scheduleViewModel.kindPoint.getValue() != 1) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                            event.setStartDate(calendar.getTime());
                            event.setEndDate(calendar.getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The -1 values and the quadrant flag tell the dialog that this add comes from
                    // the header button and not from a specific quadrant.
                    addEventDialog = new AddEventDialog(context, R.style.ResizeBottomSheetDialog, event, -1,-1, scheduleViewModel.kindPoint.getValue() == 1,handler);

                    addEventDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            addDialogOpen = false;
                        }
                    });
                    addEventDialog.show();
                }

                break;

            case R.id.title_container:
                clickTitle();
                break;

            case R.id.range_tx:
            case R.id.range_ic:
                // The window is dimmed while a pop-up is open; each pop-up's dismiss listener
                // restores alpha 1.
                setAlpha(0.8f);
                openRangePopWindow();
                break;

            case R.id.selectAllBtn:
                titleSelectAll();
                break;

            case R.id.schedule_selectBtnLl:
                // The whole row acts as the select-all control only while its button is visible,
                // which is only in batch mode.
                if (selectAllBtn.getVisibility() == View.VISIBLE){
                    titleSelectAll();
                }
                break;

            case R.id.selectAllTx:
                // Toggles selection of every event in every group, based on the current label
                // text. When selecting, sum counts every grouped event, finishWork counts newly
                // selected finished events, and each newly selected unfinished event adds one to
                // Store's unfinished count. Example: a group of 3 with one already selected, and
                // of the other two one finished, gives sum 3, finishWork 1, and unfinished +1.
                String tx = "";
                int sum = 0,finishWork = 0;

                //全选
                if (selectAllTx.getText().toString().equals("全选")) {
                    tx = "取消全选";
                    for (Object item : eventObjectList) {
                        if (item instanceof ScheduleListHeadBean) {
                            ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) item;
                            scheduleListHeadBean.isSelect = true;
                            for (Event event : scheduleListHeadBean.events) {
                                if (!event.isSelect) {
                                    finishWork += event.getFinishWork() == 0 ? 0 : 1;
                                    if (event.getFinishWork() == 0){
                                        Store.INSTANCE.unFinishCountChange(1);
                                    }
                                }
                                event.isSelect = true;
                                sum++;
                            }
                        }else if (item instanceof Event){
                            ((Event) item).isSelect = true;
                        }
                    }
                }

                //取消全选
                else {
                    tx = "全选";
                    for (Object item :eventObjectList) {
                        if (item instanceof ScheduleListHeadBean) {
                            ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) item;
                            scheduleListHeadBean.isSelect = false;
                            for (Event event : scheduleListHeadBean.events) {
                                event.isSelect = false;
                            }
                            // Deselecting sets the unfinished count straight to 0, once per
                            // header, which gives the same result however many groups there are.
                            Store.INSTANCE.setUnFinishCount(0);
                        }else if (item instanceof Event){
                            ((Event) item).isSelect = false;
                        }
                    }
                }

                selectAllTx.setText(tx);

                // Row checkboxes are drawn from isSelect, so the whole list is redrawn.
                eventRecycleView.getAdapter().notifyDataSetChanged();

                // Code 68 updates the header icon and batch bar. titleText is non-empty, so the
                // handler keeps the label set above; on deselect, sum is 0, which disables the
                // batch buttons.
                Message message = Message.obtain();
                message.what = 68;
                Bundle bundle = new Bundle();
                bundle.putInt("sum",sum);
                bundle.putInt("finishWork",finishWork);
                bundle.putString("titleText",tx);
                message.setData(bundle);
                handler.sendMessage(message);

                break;
            case R.id.add_event_1:
                addEventQuadrant(0);
                break;
            case R.id.add_event_2:
                addEventQuadrant(1);
                break;
            case R.id.add_event_3:
                addEventQuadrant(2);
                break;
            case R.id.add_event_4:
                addEventQuadrant(3);
                break;
            case R.id.moreSetting_ic:
                setAlpha(0.8f);
                openMoreSettingPopWindow();
                break;
            case R.id.schedule_ivPutOff:
            case R.id.schedule_tvPutOff:
                ListEventAdapter2 adapter = (ListEventAdapter2) eventRecycleView.getAdapter();
                break;


        }
    }

    /**
     * Opens the add dialog preset to one quadrant's importance state with an empty title, passing
     * that state and the quadrant flag to the dialog. The event object is built even if a dialog
     * is already open, and is then discarded.
     */
    private void addEventQuadrant(int importantState) {

        Event event = new Event();
        event.setTitle("");
        event.setImportantState(importantState);
        if (!addDialogOpen) {
            addDialogOpen = true;
            AddEventDialog addEventDialog = new AddEventDialog(context, R.style.ResizeBottomSheetDialog, event, -1, importantState,true,handler);
            addEventDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    addDialogOpen = false;
                }
            });
            addEventDialog.show();
        }
    }


    //点击title回到列表顶部
    private void clickTitle() {
        boolean alreadyTop = (((ListEventAdapter2) eventRecycleView.getAdapter()
        ).getItem(mCurrentPosition)) instanceof
                ScheduleListHeadBean;
            eventRecycleView.scrollToPosition(0);
            mCurrentPosition = 0;
    }

    //切换分类的op
    private void changeTitle() {
        Store.INSTANCE.setShowJumpCat(true);
        MmkvUtils.INSTANCE.setCurrentPageId(scheduleViewModel.classifyID);

        if (scheduleViewModel.classifyID.length() > 0 && !scheduleViewModel.classifyID.equals("0")) {
            classificationLayout.setVisibility(View.VISIBLE);
            classificationIcon.setVisibility(View.VISIBLE);
            classificationTx.setVisibility(View.VISIBLE);
            range_tx.setVisibility(View.GONE);
            range_ic.setVisibility(View.GONE);
            if (scheduleViewModel.state == 0){
                Classification classification = DBOpenHelper.getInstance(context).getClassficationByID(scheduleViewModel.classifyID);
                // mutate() gives this drawable its own state, so tinting it leaves other users of
                // the same resource untinted.
                Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.classification_ic, null).mutate();
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // the stored classification color has to be in a form it accepts, such as #RRGGBB.
                d.setTint(Color.parseColor(classification.getColor()));
                classificationIcon.setImageDrawable(d);
                classificationTx.setTextColor(Color.parseColor(classification.getColor()));
                classificationTx.setText(classification.getName());
                MmkvUtils.INSTANCE.setCurrentPageStyle(1);
            }else if(scheduleViewModel.state == 1){
                Tag tag = DBOpenHelper.getInstance(context).getTagByID(scheduleViewModel.classifyID);
                Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.classify_sel_ic, null).mutate();
                d.setTint(Color.parseColor(tag.getColor()));
                classificationIcon.setImageDrawable(d);
                classificationTx.setTextColor(Color.parseColor(tag.getColor()));
                classificationTx.setText(tag.getName());
                MmkvUtils.INSTANCE.setCurrentPageStyle(2);
            }




        } else if (scheduleViewModel.classifyID.equals("0")) {
            MmkvUtils.INSTANCE.setCurrentPageStyle(0);
            range_tx.setText("收集箱");
            range_tx.setClickable(false);
            classificationLayout.setVisibility(View.GONE);
            classificationIcon.setVisibility(View.GONE);
            classificationTx.setVisibility(View.GONE);
            range_ic.setVisibility(View.GONE);
            range_tx.setVisibility(View.VISIBLE);

        } else {
            range_tx.setClickable(true);
            Store.INSTANCE.setShowJumpCat(false);
            classificationLayout.setVisibility(View.GONE);
            classificationIcon.setVisibility(View.GONE);
            classificationTx.setVisibility(View.GONE);
            range_tx.setVisibility(View.VISIBLE);
            range_ic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the alpha of the whole activity window; pop-ups pass 0.8 when opening and 1 on dismiss.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    //打开更多设置弹窗
    private void openMoreSettingPopWindow() {
        View popView = LayoutInflater.from(context).inflate(R.layout
                .pop_moresetting, null, false);
        moreSettingPop = new PopupWindow(popView, (int) getResources().getDimension(R.dimen.dp_187), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        moreSettingPop.setTouchable(true);
        moreSettingPop.showAsDropDown(moreSetting_ic, (int) -context.getResources().getDimension(R.dimen.dp_155), 20);
        // The preference defaults to true, so finished events are shown until the user turns them
        // off.
        if (SharedUtil.getInstance(context).getBoolean("SHOWFINISHEDEVENT",true)) {
            ((ImageView) popView.findViewById(R.id.showStateBtn)).setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null));
        } else {
            ((ImageView) popView.findViewById(R.id.showStateBtn)).setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
        }

        View.OnClickListener showStateOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtil.getInstance(context).put("SHOWFINISHEDEVENT",!SharedUtil.getInstance(context).getBoolean("SHOWFINISHEDEVENT",true));
                if (SharedUtil.getInstance(context).getBoolean("SHOWFINISHEDEVENT",true)) {
                    ((ImageView) popView.findViewById(R.id.showStateBtn)).setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null));
                } else {
                    ((ImageView) popView.findViewById(R.id.showStateBtn)).setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
                }
                // Setting kindPoint to its own value still notifies the observer, which reloads
                // the current view under the new preference.
                scheduleViewModel.kindPoint.setValue(scheduleViewModel.kindPoint.getValue());
                MainActivity.mainActivity.initNumber(-1);
                moreSettingPop.dismiss();
            }
        };
        popView.findViewById(R.id.popMore_showState).setOnClickListener(showStateOnClickListener);

        View.OnClickListener batchOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch mode is refused in the quadrant view; the entries are also hidden there
                // below.
                if (scheduleViewModel.kindPoint.getValue() == 1) {
                    Toast.makeText(context, context.getResources().getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                } else {
                    // Enters batch mode: the Store flag is set, the header swaps to the select and
                    // cancel controls, and MainActivity's batch bar gets this handler so it can
                    // post codes 69 to 72 here.
                    Store.INSTANCE.setBatchEdit(true);
                    cancelSelectTx.setVisibility(View.VISIBLE);
                    selectAllTx.setVisibility(View.VISIBLE);
                    selectAllTx.setText("全选");
                    menuBtn.setVisibility(View.GONE);
                    moreSetting_ic.setVisibility(View.GONE);
                    moreSettingPop.dismiss();
                    selectAllBtn.setVisibility(View.VISIBLE);
                    MainActivity.mainActivity.batchEditor(handler);
                    MainActivity.mainActivity.initBathBtn(false);

                }

            }
        };
        if (scheduleViewModel.kindPoint.getValue()==1){
            popView.findViewById(R.id.batchIc).setVisibility(View.GONE);
            popView.findViewById(R.id.batchTx).setVisibility(View.GONE);
            popView.findViewById(R.id.batch_layout).setVisibility(View.GONE);
        }else{
            popView.findViewById(R.id.batchIc).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.batchTx).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.batch_layout).setVisibility(View.VISIBLE);
        }
        popView.findViewById(R.id.batchIc).setOnClickListener(batchOnClickListener);
        popView.findViewById(R.id.batchTx).setOnClickListener(batchOnClickListener);
        popView.findViewById(R.id.batch_layout).setOnClickListener(batchOnClickListener);

        View.OnClickListener sortOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingChoiceDialog dialog = new SortingChoiceDialog(getContext(),scheduleViewModel.classifyID,scheduleViewModel.kindPoint.getValue(),scheduleViewModel.state);
                dialog.show();
                moreSettingPop.dismiss();
            }
        };

        popView.findViewById(R.id.sortIc).setOnClickListener(sortOnClickListener);
        popView.findViewById(R.id.sortTx).setOnClickListener(sortOnClickListener);
        popView.findViewById(R.id.sort_linear).setOnClickListener(sortOnClickListener);

        moreSettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    //打开时间范围条件
    private void openRangePopWindow() {
        View popView = LayoutInflater.from(context).inflate(R.layout
                .pop_schedule, null, false);
        PopAdapter adapter = null;
        // In the quadrant view, the no_time entry is appended at the index equal to the array's
        // length. The current range index is passed so the adapter can mark it, and picking an
        // entry posts code 0.
        List<String> list = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.range_schedule)));
        if (scheduleViewModel.kindPoint.getValue() == 0) {
            adapter = new PopAdapter(context, list, scheduleViewModel.rangePoint.getValue(), handler,true);
        } else if (scheduleViewModel.kindPoint.getValue() == 1){
            list.add(context.getResources().getString(R.string.no_time));
            adapter = new PopAdapter(context, list, scheduleViewModel.rangePoint_quadrant.getValue(), handler,true);
        }
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        // Vertical scrolling is turned off, so the pop-up list is laid out at its full height
        // inside the wrap-content window.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rangePop = new PopupWindow(popView, (int) getResources().getDimension(R.dimen.dp_140),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        rangePop.setTouchable(true);
        // Centers the pop-up under range_tx. Example: a pop-up 140 pixels wide under an 80-pixel
        // label gives an x offset of -(140 - 80) / 2 = -30.
        rangePop.showAsDropDown(range_tx, -(rangePop.getWidth() - range_tx.getWidth()) / 2, 20);
        rangePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    //设置范围
    private void setRange(int index) {
        String result = "";
        String[] range_arr = getResources().getStringArray(R.array.range_schedule);
        switch (scheduleViewModel.kindPoint.getValue()) {
            case 0:
                scheduleViewModel.rangePoint.setValue(index);
                result = range_arr[index];
                MmkvUtils.INSTANCE.setUserSelectTimeRangeToday(index);
                break;
            case 1:
                if (index == 5){
                    scheduleViewModel.rangePoint_quadrant.setValue(6);
                    result = context.getResources().getString(R.string.no_time);
                }else{
                    scheduleViewModel.rangePoint_quadrant.setValue(index);
                    result = range_arr[index];
                }
                MmkvUtils.INSTANCE.setUserSelectTimeRangeFour(index);

                break;
        }

        range_tx.setText(result);
    }


    /**
     * Deletes one event's tomato records and then the event itself. For quadrant -1, position
     * indexes eventObjectList and the whole list is reloaded. For quadrants 0–3, position indexes
     * that quadrant's adapter. With isAll the quadrant is reloaded from the database; otherwise
     * only that row is removed from the adapter.
     */
    private void deleteItem(int position, int quadrant,boolean isAll) {

        if (quadrant == -1) {
            DBOpenHelper.getInstance(getContext()).clearTomatoRecord(((Event) eventObjectList.get(position)).getEventID());
            DBOpenHelper.getInstance(getContext()).deleteEvent(((Event) eventObjectList.get(position)),isAll,true);
            refreshList(context, new Date(System.currentTimeMillis()), scheduleViewModel.classifyID, scheduleViewModel.rangePoint.getValue(), -1);
            if (eventObjectList.size() == 0) {
                no_event_linear.setVisibility(View.VISIBLE);
                title_container.setVisibility(View.GONE);
            }
        } else {
           switch (quadrant){
               case 0:
                   DBOpenHelper.getInstance(getContext()).clearTomatoRecord(((QuadrantEventAdapter) importantRecyclerView1.getAdapter()).getItem(position).getEventID());
                   DBOpenHelper.getInstance(getContext()).deleteEvent(((QuadrantEventAdapter) importantRecyclerView1.getAdapter()).getItem(position),isAll,true);
                   if (isAll) {
                       initFourQuadrant(quadrant);
                   } else {
                       ((QuadrantEventAdapter) importantRecyclerView1.getAdapter()).deleteItem(position);
                   }
                   break;
               case 1:
                   DBOpenHelper.getInstance(getContext()).clearTomatoRecord(((QuadrantEventAdapter) importantRecyclerView2.getAdapter()).getItem(position).getEventID());
                   DBOpenHelper.getInstance(getContext()).deleteEvent(((QuadrantEventAdapter) importantRecyclerView2.getAdapter()).getItem(position),isAll,true);
                   if (isAll) {
                       initFourQuadrant(quadrant);
                   } else {
                       ((QuadrantEventAdapter) importantRecyclerView2.getAdapter()).deleteItem(position);
                   }
                   break;
               case 2:
                   DBOpenHelper.getInstance(getContext()).clearTomatoRecord(((QuadrantEventAdapter) importantRecyclerView3.getAdapter()).getItem(position).getEventID());
                   DBOpenHelper.getInstance(getContext()).deleteEvent(((QuadrantEventAdapter) importantRecyclerView3.getAdapter()).getItem(position),isAll,true);
                   if (isAll) {
                       initFourQuadrant(quadrant);
                   } else {
                       ((QuadrantEventAdapter) importantRecyclerView3.getAdapter()).deleteItem(position);
                   }
                   break;
               case 3:
                   DBOpenHelper.getInstance(getContext()).clearTomatoRecord(((QuadrantEventAdapter) importantRecyclerView4.getAdapter()).getItem(position).getEventID());
                   DBOpenHelper.getInstance(getContext()).deleteEvent(((QuadrantEventAdapter) importantRecyclerView4.getAdapter()).getItem(position),isAll,true);
                   if (isAll) {
                       initFourQuadrant(quadrant);
                   } else {
                       ((QuadrantEventAdapter) importantRecyclerView4.getAdapter()).deleteItem(position);
                   }
                   break;
           }

        }
    }

    // 批量实现同步
    private void batchSynRepeat(String uid, String op, String eventArray) {
        if (uid.length() == 0){
            return;
        }
        HttpUtil.batchDoCommon(getContext(), uid, op, eventArray);
    }
    // 批量实现同步
    private void batchSyn(List<String> eventArray,HashMap<String,String> hashMap){
        JSONArray jsonArray = new JSONArray();
        String uid = SharedUtil.getInstance(context).getString("USERUID");

        if (uid.length() == 0) return;

        for (String id:eventArray){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("eventID",id);
                jsonObject.put("subtasksDay", Subtask.setSubtask(DBOpenHelper.getInstance(context).getEventSubtasks(id)));
                jsonObject.put("ut", DBOpenHelper.getInstance(context).getUtEvent(id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        HttpUtil.batchModify(getContext(),uid,jsonArray.toString(),hashMap);
    }

    //批量处理时间
    private void batchDateChange(int type){
        List<String> eventIDList = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        // Floors the current time to a multiple of one day since the epoch, then shifts it by -8
        // or +16 hours. Example: 10 hours past that multiple gives the multiple minus 8 hours; 20
        // hours past gives it plus 16 hours. The result is the latest moment at or before now that
        // lies 16 hours past a day multiple.
        long toDay = System.currentTimeMillis() / 24 / 60 / 60 / 1000 * 24 * 60 * 60 * 1000 + (System.currentTimeMillis() % (24 * 60 * 60 * 1000) < 16 * 60 * 60 * 1000 ? - 8 * 60 * 60 * 1000 : 16 * 60 * 60 * 1000);
        switch (type){
            case 1:
                toDay += 24*60*60*1000;
                break;
            case 2:
                toDay += 2*24*60*60*1000;
                break;
        }
        // The template event starts as an all-day, non-period, non-repeating event on the computed
        // day. The dialog edits it in place, and its values are applied only when the dialog
        // closes with clickSure set.
        if (type == 3) {
            Event event = new Event();
            event.setStartDate(new Date(toDay));
            event.setEndDate(new Date(toDay));
            event.setPeriod(false);
            event.setAllDay(true);
            event.setRepeatEvent("");

            event.setRemindEvent("");

            EventDateSettingDialog eventDateSettingDialog = new
                    EventDateSettingDialog(context, R.style.BottomSheetDialog, event);
            eventDateSettingDialog.show();
            eventDateSettingDialog.setOnCancelListener(dialog -> {
                if (eventDateSettingDialog.clickSure) {
                    // Missing dates are stored as epoch 0. Dates go to the server in seconds,
                    // hence the division by 1000.
                    if (event.getStartDate()==null||event.getEndDate()==null){
                        event.setStartDate(new Date(0));
                        event.setEndDate(new Date(0));
                    }
                    hashMap.put("startDate", String.valueOf(event.getStartDate().getTime() / 1000));
                    hashMap.put("endDate", String.valueOf(event.getEndDate().getTime() / 1000));
                    hashMap.put("isPeriod", event.getPeriod() ? "1" : "0");
                    hashMap.put("isAllDay", event.getAllDay() ? "1" : "0");
                    hashMap.put("repeatEvent", event.getRepeatEvent());
                    hashMap.put("type", event.getType()+"");
                    hashMap.put("remindEvent", event.getRemindEvent());
                    for (Object object:eventObjectList){
                        if (object instanceof ScheduleListHeadBean){
                            for (Event temp:((ScheduleListHeadBean)object).events){
                                // Each event ID is updated once; later entries with an ID already
                                // in the list are skipped.
                                if (!(temp.isSelect)||
                                        eventIDList.contains(temp.getEventID())){
                                    continue;
                                }else{
                                    eventIDList.add(temp.getEventID());
                                }
                                temp.setStartDate(event.getStartDate());
                                temp.setEndDate(event.getEndDate());
                                temp.setPeriod(event.getPeriod());
                                temp.setAllDay(event.getAllDay());
                                temp.setRepeatEvent(event.getRepeatEvent());
                                temp.setRemindEvent(event.getRemindEvent());
                                temp.setType(event.getType());
                                // ut is reloaded from the database before the update, and batchSyn
                                // also reads it for the server.
                                temp.setUt(DBOpenHelper.getInstance(getContext()).getUtEvent(temp.getEventID()));
                                DBOpenHelper.getInstance(getContext()).updateEvent(temp,false);
                            }
                        }
                    }
                    batchSyn(eventIDList,hashMap);
                    cancelSelectTx.performClick();
                    if(eventIDList.size() > 0){
                        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                        intent.setComponent(new ComponentName(getContext().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                        getContext().sendBroadcast(intent);
                    }
                }
            });
        }else{
            // Fixed preset for the quick choices: all-day, non-period, no repeat, type 0, and a
            // fixed remind setting, with the same values written to the server fields and to each
            // event below.
            hashMap.put("startDate", String.valueOf(toDay/1000));
            hashMap.put("endDate", String.valueOf(toDay/1000));
            hashMap.put("isPeriod", "0");
            hashMap.put("isAllDay", "1");
            hashMap.put("repeatEvent", "");
            hashMap.put("type", "0");
            hashMap.put("remindEvent", "{\"name\":\"9:00\",\"ID\":\"0\",\"type\":\"0\",\"strongRemind\":\"0\",\"time\":\"9:00\"}");
            for (Object object:eventObjectList){
                if (object instanceof ScheduleListHeadBean){
                    for (Event temp:((ScheduleListHeadBean)object).events){
                        if (!(temp.isSelect)||
                                eventIDList.contains(temp.getEventID())){
                            continue;
                        }else{
                            eventIDList.add(temp.getEventID());
                        }
                        temp.setStartDate(new Date(toDay));
                        temp.setEndDate(new Date(toDay));
                        temp.setPeriod(false);
                        temp.setAllDay(true);
                        temp.setRepeatEvent("");
                        temp.setType(0);
                        temp.setRemindEvent("{\"name\":\"9:00\",\"ID\":\"0\",\"type\":\"0\",\"strongRemind\":\"0\",\"time\":\"9:00\"}");
                        temp.setUt(DBOpenHelper.getInstance(getContext()).getUtEvent(temp.getEventID()));
                        DBOpenHelper.getInstance(getContext()).updateEvent(temp,false);
                    }
                }
            }
            batchSyn(eventIDList,hashMap);
            cancelSelectTx.performClick();
            if(eventIDList.size() > 0){
                Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                intent.setComponent(new ComponentName(getContext().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                getContext().sendBroadcast(intent);
            }

        }
    }
    //批量已完成
    private void batchFinish(int type){
        JSONArray jsonArray = new JSONArray();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        List<String> eventIDList = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        String op = "";
        String repeatOp = "";
        hashMap.put("finishWork", String.valueOf(type));
        switch (type){
            case 0:
                op = "noFinish";
                repeatOp = "delFinish";
                break;
            case 1:
                op = "finish";
                repeatOp = "addFinish";
                break;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        for (Object object:eventObjectList){
            if (object instanceof ScheduleListHeadBean){
               for (Event temp:((ScheduleListHeadBean)object).events){
                   if (!(temp.isSelect)){
                       continue;
                   }
                   temp.setFinishWork(type);
                   DBOpenHelper.getInstance(getContext()).finishEvent(temp, false);
                   if (uid.length() > 0){
                       if (temp.getRepeatEvent().length() > 0){
                           JSONObject jsonObject = new JSONObject();
                           try {
                               jsonObject.put("uid", uid);
                               jsonObject.put("eventID", temp.getEventID());
                               jsonObject.put("op", repeatOp);
                               // Identifies the occurrence by its repeatEventStartDate formatted
                               // as yyyyMMdd.
                               jsonObject.put("day", sdf.format(temp.repeatEventStartDate));
                               jsonObject.put("ut", DBOpenHelper.getInstance(context).getUtEvent(temp.getEventID()));
                               // When finishing, every unfinished subtask is marked finished in
                               // the payload only; the database copy of the subtasks is not
                               // changed here.
                               if (type == 1 && temp.getSubtasks().length()>0) {
                                   List<Subtask> subtasks = Subtask.getSubtask(temp.getSubtasks());
                                   for (Subtask subtask : subtasks){
                                       if (subtask.isFinish == 0){
                                           subtask.isFinish = 1;
                                       }
                                   }
                                   jsonObject.put("subtasksDay", Subtask.setSubtask(subtasks));
                               }
                               jsonArray.put(jsonObject);
                           }catch (Exception e){
                               e.printStackTrace();
                           }
                       }else{
                           eventIDList.add(temp.getEventID());
                       }
                   }

               }
            }
        }
        batchSyn(eventIDList, hashMap);
        batchSynRepeat(uid, op, jsonArray.toString());
        cancelSelectTx.performClick();
        // Broadcast even when nothing was selected.
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent.setComponent(new ComponentName(getContext().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        getContext().sendBroadcast(intent);

    }
    //批量删除
    private void batchDelete(){
        JSONArray jsonArray = new JSONArray();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        List<String> eventIDList = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("state", "1");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        View dialogView = LayoutInflater.from(context).inflate(R.layout
                .dialog_batch_delete, null, false);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_12_white, null));
        // The %x% placeholder in the resource string is replaced with the selected count as shown
        // in MainActivity's batch bar.
        String text = context.getResources().getString(R.string.batch_delete_event_tx).replace("%x%", MainActivity.mainActivity.selectSum.getText());
        ((TextView) dialogView.findViewById(R.id.text)).setText(text);
        //取消
        dialogView.findViewById(R.id.cancel_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialogView.findViewById(R.id.sure_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Object object:eventObjectList){
                    if (object instanceof ScheduleListHeadBean){
                        for (Event temp:((ScheduleListHeadBean)object).events){
                            if (!(temp.isSelect)){
                                continue;
                            }
                            // The two false flags differ from the single delete in deleteItem,
                            // which passes true, true and also clears tomato records first.
                            DBOpenHelper.getInstance(getContext()).deleteEvent(temp, false, false);
                            if (uid.length() > 0){
                                if (temp.getRepeatEvent().length() > 0){
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("uid", uid);
                                        jsonObject.put("eventID", temp.getEventID());
                                        jsonObject.put("op", "addDelete");
                                        jsonObject.put("day", sdf.format(temp.repeatEventStartDate));
                                        jsonObject.put("ut", DBOpenHelper.getInstance(context).getUtEvent(temp.getEventID()));
                                        jsonArray.put(jsonObject);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    eventIDList.add(temp.getEventID());
                                }
                            }

                        }
                    }
                }
                batchSyn(eventIDList, hashMap);
                batchSynRepeat(uid, "del", jsonArray.toString());
                cancelSelectTx.performClick();
                Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                intent.setComponent(new ComponentName(getContext().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                getContext().sendBroadcast(intent);

                dialog1.cancel();
            }
        });

        dialog1.show();
    }

    private void titleSelectAll(){

    }

    @Override
    public void onPause() {
        super.onPause();

        if (cancelSelectTx.getVisibility()==View.VISIBLE){
            cancelSelectTx.performClick();
        }
    }
}
