/*
 * Shows two statistics pages, one for work items and one for tomato focus sessions, swapped by a
 * switch. Each page has totals plus a line, pie and bar chart, and each chart has its own range
 * tab (0 to 3) and anchor date. Every refresh starts an async task built with the shared handler,
 * that chart's selection and date, and usually a result list or holder that this fragment owns.
 * The handler callback picks a fresh method by message code; that method reads the same shared
 * object and redraws the chart and its period caption. Totals instead arrive as a Bundle on the
 * message.
 */
package com.syronor.qsg.ui.statistical;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.PieLabelAdapter;
import com.syronor.qsg.asynctask.StatisticalFinishAsyncTask;
import com.syronor.qsg.asynctask.StatisticalFinishByClassifyAsyncTask;
import com.syronor.qsg.asynctask.StatisticalFinishTotalAsyncTask;
import com.syronor.qsg.asynctask.StatisticalTomato24HAsyncTask;
import com.syronor.qsg.asynctask.StatisticalTomatoAsyncTask;
import com.syronor.qsg.asynctask.StatisticalTomatoByClassifyAsyncTask;
import com.syronor.qsg.asynctask.StatisticalTomatoTotalAsyncTask;
import com.syronor.qsg.bean.EventFinishBean;
import com.syronor.qsg.bean.EventFinishClassify;
import com.syronor.qsg.bean.EventTomato24H;
import com.syronor.qsg.bean.EventTomatoBean;
import com.syronor.qsg.bean.EventTomatoClassify;
import com.syronor.qsg.ui.share.ShareActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SafeUtilsKt;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.widget.BarChartView;
import com.syronor.qsg.widget.BottomLineTextView;
import com.syronor.qsg.widget.LocateChartView;
import com.syronor.qsg.widget.OneLineChartView;
import com.syronor.qsg.widget.PieChartsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every tab, arrow and share view registered in init
 * routes into the single onClick switch keyed by view id.
 */
public class StatisticalFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; init and isSimulation find every child through it, so
     * neither can run before inflation.
     */
    private View view;
    private ConstraintLayout dataLessLayout;
    /**
     * Created in init with the callback below. Every task is constructed with this field, so init
     * must run before any task is started.
     */
    private Handler handler;
    /**
     * Work totals: today's finished count, the change against yesterday, the all-time total, and
     * the caption under the work pie chart.
     */
    private TextView todayFinishTx, thanYesterdayTx, totalFinishTx, totalFinishPieTx;
    private BottomLineTextView lineSevenDay, lineWeek, lineMouth, lineYear;//折线图
    private ImageView share_ic;
    /**
     * Tab views of the work line chart, indexed by workLineSel, so dateChange can move the
     * highlight from the old index to the new one.
     */
    private BottomLineTextView[] workLines = new BottomLineTextView[4];
    /**
     * Sent to the task as workLineSel + 1, so the task sees 1 to 4.
     */
    private int workLineSel = 0;//折线图选择的是哪个:七天、周、月、年，0到3
    /**
     * Handed to StatisticalFinishAsyncTask in initWorkLine and read back by freshWorkLine. The
     * callback relies on this being the same list instance, and the field is never reassigned.
     */
    private List<EventFinishBean> eventFinishBeans = new ArrayList<>();//工作折现图第一个数据

    private OneLineChartView workChartView;
    private LocateChartView locateView;
    /**
     * Anchor date of the work line chart: set to now in init and on every tab click, and moved by
     * changeWorkLine.
     */
    private Date workLineDate;

    private BottomLineTextView workPieDay, workPieWeek, workPieMouth, workPieYear;//饼状图选择天、周、月、年
    /**
     * Tab views of the work pie chart; workPieSel indexes them and, unlike the line and bar
     * selections, is passed to its task without adding one.
     */
    private BottomLineTextView[] workPies = new BottomLineTextView[4];
    private int workPieSel = 0;
    private TextView workPieDatePeriod;

    private PieChartsView pieChartsView;
    private RecyclerView labelRecycler;

    private BarChartView barChartView;
    private BottomLineTextView workBarDay, workBarWeek, workBarMouth, workBarYear;//柱状图选择七天、周、月、年
    private BottomLineTextView[] workBars = new BottomLineTextView[4];
    private int workBarSel = 0;
    /**
     * Same element type as eventFinishBeans, but used by the bar chart: initWorkBar passes it with
     * execute(1) and freshWorkBar reads it.
     */
    private List<EventFinishBean> eventFinishRateBeans = new ArrayList<>();

    private BottomLineTextView tomatoLineSevenDay, tomatoLineWeek, tomatoLineMouth, tomatoLineYear;//番茄钟折线图
    private BottomLineTextView[] tomatoLines = new BottomLineTextView[4];
    private int tomatoLineSel = 0;//折线图选择的是哪个:七天、周、月、年，0到3
    /**
     * Filled through StatisticalTomatoAsyncTask; freshTomatoSecondData reads this field directly
     * instead of taking it as an argument.
     */
    private List<EventTomatoBean> eventTomatoBeans = new ArrayList<>();//番茄钟折线图数据

    private BottomLineTextView tomatoPieDay, tomatoPieWeek, tomatoPieMouth, tomatoPieYear;//饼状图选择天、周、月、年
    private BottomLineTextView[] tomatoPies = new BottomLineTextView[4];
    private int tomatoPieSel = 0;
    private PieChartsView tomatopieChartsView;
    private RecyclerView tomatolabelRecycler;
    private TextView tomatoDistributePieTx;
    /**
     * Result holder shared with StatisticalTomatoByClassifyAsyncTask; freshTomatoClassifyData
     * reads its classifyTomato, classifyColor, totalSecond, startDate and endDate.
     */
    private EventTomatoClassify eventTomatoClassify = new EventTomatoClassify();

    private BottomLineTextView tomatoBarSevenDay, tomatoBarWeek, tomatoBarMouth, tomatoBarYear;//柱状图
    private BottomLineTextView[] tomatoBars = new BottomLineTextView[4];
    private int tomatoBarSel = 0;
    private BarChartView tomatobarChartView;
    /**
     * Result holder of the tomato bar chart; freshTomato24H rescales its numbers24 array in place
     * before drawing.
     */
    private EventTomato24H eventTomato24H = new EventTomato24H();

    /**
     * Result holder of the work pie chart, passed to its task in initWorkPie and read by
     * freshWorkPie.
     */
    private EventFinishClassify eventFinishClassify = new EventFinishClassify();



    /**
     * Arrow views: each Forward arrow steps its chart's anchor date back by one period of the
     * current tab, and each Next arrow steps it ahead.
     */
    private ImageView workLineForward, workLineNext, workPieForward, workPieNext, workBarForward, workBarNext, tomatoLineForward, tomatoLineNext, tomatoPieForward, tomatoPieNext, tomatoBarForward, tomatoBarNext;
    private TextView workBarDatePeriod, workLineDatePeriod, tomatoLineDatePeriod, tomatoPieDatePeriod, tomatoBarDatePeriod;
    /**
     * init assigns one Date object to all of these. Each is later replaced with a new Date rather
     * than changed in place, so the charts move independently.
     */
    private Date workBarDate, workPieDate, tomatoLineDate, tomatoPieDate, tomatoBarDate;
    /**
     * When checked, the tomato page is shown and the work page hidden; its state is also passed to
     * the share screen.
     */
    private Switch pagerSwitch;
    private ScrollView workScroll, tomatoScroll;
    private OneLineChartView tomatoLineChartView;
    private LocateChartView tomatolocateView;
    private TextView tomatoNumberTodayTx, tomatoRate, concentrateTimeTodayTx, concentrateTimeRate, tomatoNumberTotalTx, concentrateTimeTotalTx;//今日番茄钟次数、总次数、今日专注时长、日环比、总时长

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_statistical, container, false);
        // init must come first: it creates the handler and sets every anchor date to now, and each
        // init call below builds its task from those fields.
        init();
        initWorkLine();
        initWorkPie();
        initWorkBar();
        initWorkTotal();
        initTomatoTotal();
        initTomatoSecond();
        initTomatoByClassify();
        initTomato24H();
        // Runs after all tasks are started; it only sets the placeholder's visibility and does not
        // depend on their results.
        isSimulation();
        return view;
    }

    /**
     * Hides the data_less_layout placeholder when the database holds more than 10 events or the
     * EVENTSUMENOUGH preference is true, and shows it otherwise. For example, exactly 10 events
     * with the flag unset keep it visible.
     */
    private void isSimulation() {
        if (DBOpenHelper.getInstance(getContext()).getEventCount() > 10 ||
                SharedUtil.getInstance(getContext()).getBoolean("EVENTSUMENOUGH", false)) {
            view.findViewById(R.id.data_less_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.data_less_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry point that reruns the four work-page tasks with the current selections and
     * dates; the tomato page is left as it is.
     */
    public void refreshWork() {
        isSimulation();
        initWorkLine();
        initWorkPie();
        initWorkBar();
        initWorkTotal();
    }

    /**
     * Tomato-page counterpart of refreshWork; the work charts are not requested again.
     */
    public void refreshTomato() {
        isSimulation();
        initTomatoTotal();
        initTomatoSecond();
        initTomatoByClassify();
        initTomato24H();
    }

    private void initTomato24H() {
        // Passes the bar selection unshifted (0 to 3) and the shared eventTomato24H holder; the
        // callback redraws from that holder on message 39.
        new StatisticalTomato24HAsyncTask(getContext(), tomatoBarSel, tomatoBarDate, eventTomato24H, handler).execute();
    }

    private void initTomatoByClassify() {
        // The argument order differs from the work pie task: the date comes before the selection,
        // and the handler before the result holder.
        new StatisticalTomatoByClassifyAsyncTask(getContext(), tomatoPieDate, tomatoPieSel, handler, eventTomatoClassify).execute();
    }

    private void initTomatoSecond() {
        // Sends tomatoLineSel + 1 (1 to 4), as the work line chart does; the callback then reads
        // eventTomatoBeans.
        new StatisticalTomatoAsyncTask(getContext(), eventTomatoBeans, tomatoLineDate, tomatoLineSel + 1, handler).execute();
    }

    private void initTomatoTotal() {
        // Always anchored at the current time, whatever the chart dates are; initTomatoData reads
        // today, yesterday and total figures from the message Bundle.
        new StatisticalTomatoTotalAsyncTask(getContext(), new Date(System.currentTimeMillis()), handler).execute();
    }

    private void initWorkTotal() {
        // Work counterpart of initTomatoTotal, also anchored at the current time; initFinishData
        // reads the Bundle it produces.
        new StatisticalFinishTotalAsyncTask(getContext(), new Date(System.currentTimeMillis()), handler).execute();
    }

    private void initWorkLine() {
        // execute(0) tags this run as the line chart. initWorkBar runs the same task class with
        // execute(1), and the callback's arg1 switch tells the two apart.
        new StatisticalFinishAsyncTask(getContext(), eventFinishBeans, workLineDate, workLineSel + 1, handler).execute(0);
    }

    private void initWorkPie() {
        new StatisticalFinishByClassifyAsyncTask(getContext(), eventFinishClassify, workPieDate, workPieSel, handler).execute();
    }

    private void initWorkBar() {
        // Bar chart run of the same task class, with its own list, date and selection plus one.
        new StatisticalFinishAsyncTask(getContext(), eventFinishRateBeans, workBarDate, workBarSel + 1, handler).execute(1);
    }

    /**
     * Returning false lets the Handler's own handleMessage run afterwards, which does nothing here
     * because the Handler is not subclassed. Message codes not listed fall through the switch with
     * no effect.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 35://作业完成总数
                    // Totals come as a Bundle on the message, while the chart cases read the
                    // shared fields filled by their tasks.
                    initFinishData(msg.getData());
                    break;
                case 33://作业折线图、柱状图
                    // One message code serves both work charts; arg1 picks which list to draw, and
                    // any other arg1 value draws nothing.
                    switch (msg.arg1) {
                        case 0:
                            freshWorkLine(eventFinishBeans);
                            break;
                        case 1:
                            freshWorkBar(eventFinishRateBeans);
                            break;
                    }
                    break;
                case 34://作业饼状图
                    freshWorkPie(eventFinishClassify);
                    break;
                case 36://番茄钟总数
                    initTomatoData(msg.getData());
                    break;
                case 37://番茄钟折线图
                    // No argument is passed: freshTomatoSecondData reads eventTomatoBeans itself.
                    freshTomatoSecondData();
                    break;
                case 38://番茄钟饼状图
                    freshTomatoClassifyData(eventTomatoClassify);
                    break;
                case 39://番茄钟24小时柱状图
                    freshTomato24H(eventTomato24H);
                    break;
            }
            return false;
        }
    };

    private void init() {
        // Handler(Callback) binds to the looper of the calling thread. onCreateView runs on the
        // main thread, so every callback that touches views runs there too.
        handler = new Handler(callback);
        share_ic = view.findViewById(R.id.share_ic);
        share_ic.setOnClickListener(this);

        // A single timestamp is used for all six anchors, so every chart starts on the same
        // current period.
        Date date = new Date(System.currentTimeMillis());
        workLineDate = date;
        workPieDate = date;
        workBarDate = date;
        tomatoLineDate = date;
        tomatoPieDate = date;
        tomatoBarDate = date;
        workScroll = view.findViewById(R.id.work_scroll);
        tomatoScroll = view.findViewById(R.id.tomato_scroll);
        pagerSwitch = view.findViewById(R.id.switch1);
        // Only toggles visibility: both pages stay inflated and keep their drawn data, so
        // switching pages starts no task.
        pagerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tomatoScroll.setVisibility(View.VISIBLE);
                    workScroll.setVisibility(View.GONE);
                } else {
                    tomatoScroll.setVisibility(View.GONE);
                    workScroll.setVisibility(View.VISIBLE);
                }
            }
        });

        //tomatobar：
        tomatoBarDatePeriod = view.findViewById(R.id.tomatoBarDatePeriod);
        tomatobarChartView = view.findViewById(R.id.tomatobarChartView);

        //tomatoPie
        tomatoPieDatePeriod = view.findViewById(R.id.tomatoPieDatePeriod);
        tomatolabelRecycler = view.findViewById(R.id.tomatolabelRecycler);
        tomatoDistributePieTx = view.findViewById(R.id.tomato_distribute_pie_tx);
        tomatopieChartsView = view.findViewById(R.id.tomatopieChartsView);

        //tomato second
        tomatoLineNext = view.findViewById(R.id.tomato_LineNext);
        tomatoLineForward = view.findViewById(R.id.tomato_LineForward);
        tomatoLineDatePeriod = view.findViewById(R.id.tomato_LineDatePeriod);
        tomatolocateView = view.findViewById(R.id.tomatolocateView);
        tomatoLineChartView = view.findViewById(R.id.tomatoChartView);
        // Links the tomato line chart to its locator view. onClick clears that locator whenever
        // the tomato line period changes, and freshTomatoSecondData gives it the full labels.
        tomatoLineChartView.setLocateChartView(tomatolocateView);


        //饼状图
        labelRecycler = view.findViewById(R.id.labelRecycler);
        totalFinishPieTx = view.findViewById(R.id.total_finish_pie_tx);

        // daytext
        workBarDatePeriod = view.findViewById(R.id.workBarDatePeriod);
        workPieDatePeriod = view.findViewById(R.id.workPieDatePeriod);
        workLineDatePeriod = view.findViewById(R.id.workLineDatePeriod);

        //next and forward
        workLineForward = view.findViewById(R.id.workLineForward);
        workBarNext = view.findViewById(R.id.workBarNext);
        workBarForward = view.findViewById(R.id.workBarForward);
        workPieNext = view.findViewById(R.id.workPieNext);
        workPieForward = view.findViewById(R.id.workPieForward);
        workLineNext = view.findViewById(R.id.workLineNext);

        //折现图
        workChartView = view.findViewById(R.id.workChartView);
        locateView = view.findViewById(R.id.locateView);
        // The work line chart and locateView are paired in the same way; freshWorkLine sends the
        // full x labels to the locator.
        workChartView.setLocateChartView(locateView);

        //饼状图
        pieChartsView = view.findViewById(R.id.pieChartsView);


        //柱状图
        barChartView = view.findViewById(R.id.barChartView);
        dataLessLayout = view.findViewById(R.id.data_less_layout);
        // work
        todayFinishTx = view.findViewById(R.id.textView45);
        thanYesterdayTx = view.findViewById(R.id.than_yesterday_tx);
        totalFinishTx = view.findViewById(R.id.total_finish_tx);

        //作业折现图
        lineSevenDay = view.findViewById(R.id.line_seven_day);
        lineWeek = view.findViewById(R.id.line_week);
        lineMouth = view.findViewById(R.id.line_mouth);
        lineYear = view.findViewById(R.id.line_year);
        // Index 0 starts highlighted to match workLineSel's initial value of 0. The other three
        // tab groups below follow the same pattern.
        lineSevenDay.setSelect(true);
        workLines[0] = lineSevenDay;
        workLines[1] = lineWeek;
        workLines[2] = lineMouth;
        workLines[3] = lineYear;

        //作业饼状图
        workPieDay = view.findViewById(R.id.workPieDay);
        workPieWeek = view.findViewById(R.id.workPieWeek);
        workPieMouth = view.findViewById(R.id.workPieMouth);
        workPieYear = view.findViewById(R.id.workPieYear);
        workPieDay.setSelect(true);
        workPies[0] = workPieDay;
        workPies[1] = workPieWeek;
        workPies[2] = workPieMouth;
        workPies[3] = workPieYear;

        //作业柱状图
        workBarDay = view.findViewById(R.id.workBarSevenDay);
        workBarWeek = view.findViewById(R.id.workBarWeek);
        workBarMouth = view.findViewById(R.id.workBarMouth);
        workBarYear = view.findViewById(R.id.workBarYear);
        workBarDay.setSelect(true);
        workBars[0] = workBarDay;
        workBars[1] = workBarWeek;
        workBars[2] = workBarMouth;
        workBars[3] = workBarYear;

        //tomato
        tomatoLineSevenDay = view.findViewById(R.id.tomato_line_seven_day);
        tomatoLineWeek = view.findViewById(R.id.tomato_line_week);
        tomatoLineMouth = view.findViewById(R.id.tomato_line_mouth);
        tomatoLineYear = view.findViewById(R.id.tomato_line_year);
        tomatoLineSevenDay.setSelect(true);
        tomatoLines[0] = tomatoLineSevenDay;
        tomatoLines[1] = tomatoLineWeek;
        tomatoLines[2] = tomatoLineMouth;
        tomatoLines[3] = tomatoLineYear;
        tomatoPieDay = view.findViewById(R.id.tomatoPieDay);
        tomatoPieWeek = view.findViewById(R.id.tomatoPieWeek);
        tomatoPieMouth = view.findViewById(R.id.tomatoPieMouth);
        tomatoPieYear = view.findViewById(R.id.tomatoPieYear);
        tomatoPieDay.setSelect(true);
        tomatoPies[0] = tomatoPieDay;
        tomatoPies[1] = tomatoPieWeek;
        tomatoPies[2] = tomatoPieMouth;
        tomatoPies[3] = tomatoPieYear;
        tomatoPieForward = view.findViewById(R.id.tomatoPieForward);
        tomatoPieNext = view.findViewById(R.id.tomatoPieNext);
        tomatoBarSevenDay = view.findViewById(R.id.tomatoBarSevenDay);
        tomatoBarWeek = view.findViewById(R.id.tomatoBarWeek);
        tomatoBarMouth = view.findViewById(R.id.tomatoBarMouth);
        tomatoBarYear = view.findViewById(R.id.tomatoBarYear);
        tomatoBarSevenDay.setSelect(true);
        tomatoBars[0] = tomatoBarSevenDay;
        tomatoBars[1] = tomatoBarWeek;
        tomatoBars[2] = tomatoBarMouth;
        tomatoBars[3] = tomatoBarYear;

        tomatoBarForward = view.findViewById(R.id.tomatoBarForward);
        tomatoBarNext = view.findViewById(R.id.tomatoBarNext);


        //按钮控制
        tomatoBarSevenDay.setOnClickListener(this);
        tomatoBarWeek.setOnClickListener(this);
        tomatoBarMouth.setOnClickListener(this);
        tomatoBarYear.setOnClickListener(this);
        tomatoBarSevenDay.setOnClickListener(this);
        tomatoBarNext.setOnClickListener(this);
        tomatoBarForward.setOnClickListener(this);
        lineSevenDay.setOnClickListener(this);
        lineWeek.setOnClickListener(this);
        lineMouth.setOnClickListener(this);
        lineYear.setOnClickListener(this);
        workLineForward.setOnClickListener(this);
        workLineNext.setOnClickListener(this);
        workPieDay.setOnClickListener(this);
        workPieWeek.setOnClickListener(this);
        workPieMouth.setOnClickListener(this);
        workPieYear.setOnClickListener(this);
        workPieForward.setOnClickListener(this);
        workPieNext.setOnClickListener(this);
        workBarDay.setOnClickListener(this);
        workBarWeek.setOnClickListener(this);
        workBarMouth.setOnClickListener(this);
        workBarYear.setOnClickListener(this);
        workBarForward.setOnClickListener(this);
        workBarNext.setOnClickListener(this);
        tomatoLineSevenDay.setOnClickListener(this);
        tomatoLineWeek.setOnClickListener(this);
        tomatoLineMouth.setOnClickListener(this);
        tomatoLineYear.setOnClickListener(this);
        tomatoLineForward.setOnClickListener(this);
        tomatoLineNext.setOnClickListener(this);
        tomatoPieDay.setOnClickListener(this);
        tomatoPieWeek.setOnClickListener(this);
        tomatoPieMouth.setOnClickListener(this);
        tomatoPieYear.setOnClickListener(this);
        tomatoPieForward.setOnClickListener(this);
        tomatoPieNext.setOnClickListener(this);

        // 番茄钟数据
        tomatoNumberTodayTx = view.findViewById(R.id.tomato_number_today_tx);
        tomatoRate = view.findViewById(R.id.tomato_rate);
        concentrateTimeTodayTx = view.findViewById(R.id.concentrate_time_today_tx);
        concentrateTimeRate = view.findViewById(R.id.concentrate_time_rate);
        tomatoNumberTotalTx = view.findViewById(R.id.tomato_number_total_tx);
        concentrateTimeTotalTx = view.findViewById(R.id.concentrate_time_total_tx);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_seven_day:
                // dateChange reads the old workLineSel, so it has to run before the field is
                // overwritten. Each range tab then resets the anchor date to now and reruns the
                // task, so changing the range always lands on the current period rather than on a
                // date stepped earlier.
                dateChange(workLines, workLineSel, 0);
                workLineSel = 0;
                workLineDate = new Date(System.currentTimeMillis());
                initWorkLine();
                // The task's results reach the view through the main-thread handler in a later
                // message, so clearing the locator here happens before the new data is drawn.
                locateView.clearCanvas();
                break;
            case R.id.line_week:
                dateChange(workLines, workLineSel, 1);
                workLineSel = 1;
                workLineDate = new Date(System.currentTimeMillis());
                initWorkLine();
                locateView.clearCanvas();
                break;
            case R.id.line_mouth:
                dateChange(workLines, workLineSel, 2);
                workLineSel = 2;
                workLineDate = new Date(System.currentTimeMillis());
                initWorkLine();
                locateView.clearCanvas();
                break;
            case R.id.line_year:
                dateChange(workLines, workLineSel, 3);
                workLineSel = 3;
                workLineDate = new Date(System.currentTimeMillis());
                initWorkLine();
                locateView.clearCanvas();
                break;
            case R.id.workPieDay:
                dateChange(workPies, workPieSel, 0);
                workPieSel = 0;
                workPieDate = new Date(System.currentTimeMillis());
                initWorkPie();
                break;
            case R.id.workPieWeek:
                dateChange(workPies, workPieSel, 1);
                workPieSel = 1;
                workPieDate = new Date(System.currentTimeMillis());
                initWorkPie();
                break;
            case R.id.workPieMouth:
                dateChange(workPies, workPieSel, 2);
                workPieSel = 2;
                workPieDate = new Date(System.currentTimeMillis());
                initWorkPie();
                break;
            case R.id.workPieYear:
                dateChange(workPies, workPieSel, 3);
                workPieSel = 3;
                workPieDate = new Date(System.currentTimeMillis());
                initWorkPie();
                break;
            case R.id.workBarSevenDay:
                dateChange(workBars, workBarSel, 0);
                workBarSel = 0;
                workBarDate = new Date(System.currentTimeMillis());
                initWorkBar();
                break;
            case R.id.workBarWeek:
                dateChange(workBars, workBarSel, 1);
                workBarSel = 1;
                workBarDate = new Date(System.currentTimeMillis());
                initWorkBar();
                break;
            case R.id.workBarMouth:
                dateChange(workBars, workBarSel, 2);
                workBarSel = 2;
                workBarDate = new Date(System.currentTimeMillis());
                initWorkBar();
                break;
            case R.id.workBarYear:
                dateChange(workBars, workBarSel, 3);
                workBarSel = 3;
                workBarDate = new Date(System.currentTimeMillis());
                initWorkBar();
                break;
            // The arrows keep the current range and step the stored date; changeWorkLine reruns
            // the task itself.
            case R.id.workLineForward:
                changeWorkLine(-1);
                locateView.clearCanvas();
                break;
            case R.id.workLineNext:
                changeWorkLine(1);
                locateView.clearCanvas();
                break;
            case R.id.workPieForward:
                changeWorkPie(-1);
                break;
            case R.id.workPieNext:
                changeWorkPie(1);
                break;
            case R.id.workBarForward:
                changeWorkBar(-1);
                break;
            case R.id.workBarNext:
                changeWorkBar(1);
                break;
            case R.id.tomato_line_seven_day:
                dateChange(tomatoLines, tomatoLineSel, 0);
                tomatoLineSel = 0;
                tomatoLineDate = new Date(System.currentTimeMillis());

                tomatolocateView.clearCanvas();
                initTomatoSecond();
                break;
            case R.id.tomato_line_week:
                dateChange(tomatoLines, tomatoLineSel, 1);
                tomatoLineSel = 1;
                tomatoLineDate = new Date(System.currentTimeMillis());

                tomatolocateView.clearCanvas();
                initTomatoSecond();
                break;
            case R.id.tomato_line_mouth:
                dateChange(tomatoLines, tomatoLineSel, 2);
                tomatoLineSel = 2;
                tomatoLineDate = new Date(System.currentTimeMillis());

                tomatolocateView.clearCanvas();
                initTomatoSecond();
                break;
            case R.id.tomato_line_year:
                dateChange(tomatoLines, tomatoLineSel, 3);
                tomatoLineSel = 3;
                tomatoLineDate = new Date(System.currentTimeMillis());

                tomatolocateView.clearCanvas();
                initTomatoSecond();
                break;
            case R.id.tomatoPieDay:
                dateChange(tomatoPies, tomatoPieSel, 0);
                tomatoPieSel = 0;
                tomatoPieDate = new Date(System.currentTimeMillis());
                initTomatoByClassify();
                break;
            case R.id.tomatoPieWeek:
                dateChange(tomatoPies, tomatoPieSel, 1);
                tomatoPieSel = 1;
                tomatoPieDate = new Date(System.currentTimeMillis());
                initTomatoByClassify();
                break;
            case R.id.tomatoPieMouth:
                dateChange(tomatoPies, tomatoPieSel, 2);
                tomatoPieSel = 2;
                tomatoPieDate = new Date(System.currentTimeMillis());
                initTomatoByClassify();
                break;
            case R.id.tomatoPieYear:
                dateChange(tomatoPies, tomatoPieSel, 3);
                tomatoPieSel = 3;
                tomatoPieDate = new Date(System.currentTimeMillis());
                initTomatoByClassify();
                break;
            case R.id.tomatoPieForward:
                changeTomatoPie(-1);
                break;
            case R.id.tomatoPieNext:
                changeTomatoPie(1);
                break;
            case R.id.tomatoBarForward:
                changeTomatoBar(-1);
                break;
            case R.id.tomatoBarNext:
                changeTomatoBar(1);
                break;
            case R.id.tomatoBarSevenDay:
                dateChange(tomatoBars, tomatoBarSel, 0);
                tomatoBarSel = 0;
                tomatoBarDate = new Date(System.currentTimeMillis());
                initTomato24H();
                break;
            case R.id.tomatoBarWeek:
                dateChange(tomatoBars, tomatoBarSel, 1);
                tomatoBarSel = 1;
                tomatoBarDate = new Date(System.currentTimeMillis());
                initTomato24H();
                break;
            case R.id.tomatoBarMouth:
                dateChange(tomatoBars, tomatoBarSel, 2);
                tomatoBarSel = 2;
                tomatoBarDate = new Date(System.currentTimeMillis());
                initTomato24H();
                break;
            case R.id.tomatoBarYear:
                dateChange(tomatoBars, tomatoBarSel, 3);
                tomatoBarSel = 3;
                tomatoBarDate = new Date(System.currentTimeMillis());
                initTomato24H();
                break;
            case R.id.tomato_LineForward:
                tomatolocateView.clearCanvas();
                changeTomatoLine(-1);
                break;
            case R.id.tomato_LineNext:
                tomatolocateView.clearCanvas();
                changeTomatoLine(1);
                break;
            case R.id.share_ic:
                Intent intent = new Intent(getContext(), ShareActivity.class);
                // 1 when the switch is checked and the tomato page is showing, 0 for the work
                // page.
                intent.putExtra("state", pagerSwitch.isChecked()?1:0);
                startActivity(intent);
                break;
        }

    }

    /**
     * Moves tomatoBarDate by one period of the current tab and reruns the 24-hour task. onClick
     * only passes a step of 1 or -1.
     */
    private void changeTomatoBar(int step) {
        switch (tomatoBarSel) {
            case 0:
            case 1:

                // The seven-day view and the week view both span seven days, so either one moves
                // by 604,800,000 ms (7 × 24 h) per step. The product stays within int range for step
                // of 1 or -1.
                tomatoBarDate = new Date(tomatoBarDate.getTime() + 60 * 60 * 1000 * 24 * 7 * step);

                break;
            case 2:
                Calendar calendarM = Calendar.getInstance();
                String yearMonth = new SimpleDateFormat("yyyyMM").format(tomatoBarDate);
                int mouthM = Integer.parseInt(yearMonth.substring(4, 6));
                int yearM = Integer.parseInt(yearMonth.substring(0, 4));

                // Calendar months are zero-based while mouthM is one-based from "MM", so mouthM
                // itself is the index of the next month and mouthM - 2 the index of the previous
                // one. December wraps to index 0 of the next year, January to index 11 of the
                // previous year. For example, mouthM 3 gives index 3 (April) going forward and 1
                // (February) going back. Any step other than 1 is treated as a step back. The result
                // is the first of that month at 00:00:00.
                calendarM.set(yearM + (step == 1 ? (mouthM == 12 ? 1 : 0) : (mouthM == 1 ? -1 : 0)),
                        step == 1 ? (mouthM == 12 ? 0 : mouthM) : (mouthM == 1 ? 11 : (mouthM - 2)), 1, 0, 0, 0);
                tomatoBarDate = calendarM.getTime();
                break;
            case 3:
                Calendar calendarY = Calendar.getInstance();
                // Year tab: reads the four-digit year from the date, adds step, and sets month
                // index 0, day 1, 00:00:00. A step of -1 from anywhere in a year therefore lands
                // on January 1 of the year before.
                calendarY.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(tomatoBarDate).substring(0, 4)) + step, 0, 1, 0, 0, 0);
                tomatoBarDate = calendarY.getTime();
                break;
        }
        initTomato24H();
    }

    /**
     * Same stepping rules as changeTomatoBar, applied to tomatoLineDate and followed by the tomato
     * line task.
     */
    private void changeTomatoLine(int step) {
        switch (tomatoLineSel) {
            case 0:
            case 1:

                // Moving by a fixed millisecond count keeps the anchor's time of day across steps.
                tomatoLineDate = new Date(tomatoLineDate.getTime() + 60 * 60 * 1000 * 24 * 7 * step);

                break;
            case 2:
                Calendar calendarM = Calendar.getInstance();
                String yearMonth = new SimpleDateFormat("yyyyMM").format(tomatoLineDate);
                int mouthM = Integer.parseInt(yearMonth.substring(4, 6));
                int yearM = Integer.parseInt(yearMonth.substring(0, 4));

                // Month tab: from month 12 going forward this sets index 0 (January) of the next
                // year; from month 7 going back it sets index 5 (June). In both cases the day is 1
                // at 00:00:00.
                calendarM.set(yearM + (step == 1 ? (mouthM == 12 ? 1 : 0) : (mouthM == 1 ? -1 : 0)),
                        step == 1 ? (mouthM == 12 ? 0 : mouthM) : (mouthM == 1 ? 11 : (mouthM - 2)), 1, 0, 0, 0);
                tomatoLineDate = calendarM.getTime();
                break;
            case 3:
                Calendar calendarY = Calendar.getInstance();
                calendarY.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(tomatoLineDate).substring(0, 4)) + step, 0, 1, 0, 0, 0);
                tomatoLineDate = calendarY.getTime();
                break;
        }
        initTomatoSecond();
    }

    /**
     * Moves the highlight inside one tab group from index from to index to. When the two match it
     * returns without touching either view. Both indexes must be 0 to 3, within the array's
     * length.
     */
    private void dateChange(BottomLineTextView textView[], int from, int to) {
        if (from == to) {
            return;
        }
        textView[from].setSelect(false);
        textView[to].setSelect(true);
    }

    private void freshTomato24H(EventTomato24H eventTomato24H) {
        // Fixed hour labels 0 to 23; each numbers24 entry is drawn against the label at the same
        // position.
        String xValue[] = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
        // Divides every value by 60 with integer truncation, overwriting the shared holder's
        // array, so 150 becomes 2 and 59 becomes 0.
        for (int i = 0; i < eventTomato24H.numbers24.length; i++) {
            eventTomato24H.numbers24[i] = eventTomato24H.numbers24[i] / 60;
        }

        tomatobarChartView.setDate(xValue, eventTomato24H.numbers24, false);
        // The period counts as current while now lies between startDate and 24 hours after
        // endDate. A range whose endDate is today therefore stays current for the rest of today.
        if (eventTomato24H.startDate.getTime() <= System.currentTimeMillis() &&
                eventTomato24H.endDate.getTime() + 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
            //是今天
            initBarText(tomatoBarSel, tomatoBarDatePeriod, true, eventTomato24H.startDate, eventTomato24H.endDate);
        } else {
            //不是今天
            initBarText(tomatoBarSel, tomatoBarDatePeriod, false, eventTomato24H.startDate, eventTomato24H.endDate);
        }
    }

    /**
     * Redraws the tomato pie from the shared holder. A null holder changes nothing. A null or
     * empty category map hides the chart, caption and legend, but the period caption below is
     * still updated.
     */
    private void freshTomatoClassifyData(EventTomatoClassify eventTomatoClassify) {
        if (eventTomatoClassify == null) {
            return;
        }
        if (eventTomatoClassify.classifyTomato == null) {
            tomatolabelRecycler.setVisibility(View.GONE);
            tomatoDistributePieTx.setVisibility(View.GONE);
            tomatopieChartsView.setVisibility(View.GONE);
        } else {
            if (eventTomatoClassify.classifyTomato.keySet().isEmpty()) {
                tomatolabelRecycler.setVisibility(View.GONE);
                tomatopieChartsView.setVisibility(View.GONE);
                tomatoDistributePieTx.setVisibility(View.GONE);
            } else {
                // Each name in classifyTomato must have a color string in classifyColor that
                // Color.parseColor accepts, and colors is sized from classifyColor's key count.
                int[] colors = new int[eventTomatoClassify.classifyColor.keySet().size()];
                int[] data = new int[eventTomatoClassify.classifyTomato.keySet().size()];
                int size = eventTomatoClassify.classifyTomato.keySet().size();
                String[] labels = new String[size];
                int i = 0;
                // Label, value and color are filled in one pass over the key set, so they stay
                // aligned by index in whatever order the map iterates.
                for (String classifyName : eventTomatoClassify.classifyTomato.keySet()) {
                    labels[i] = classifyName;
                    data[i] = eventTomatoClassify.classifyTomato.get(classifyName);
                    colors[i] = Color.parseColor(eventTomatoClassify.classifyColor.get(classifyName));
                    i++;
                }
                tomatopieChartsView.setDate(colors, data, labels);
                tomatopieChartsView.setVisibility(View.VISIBLE);
                tomatoDistributePieTx.setVisibility(View.VISIBLE);
                // Splits totalSecond into hours, minutes and seconds and leaves out each zero
                // part. 3725 seconds give 1 hour, 2 minutes and 5 seconds; exactly 3600 gives only
                // the hour part.
                String hourStr = eventTomatoClassify.totalSecond >= 3600 ?
                        " " + eventTomatoClassify.totalSecond / 3600 + getContext().getResources().getString(R.string.hour) : "";
                String minuteStr = eventTomatoClassify.totalSecond % 3600 >= 60 ?
                        " " + eventTomatoClassify.totalSecond % 3600 / 60 + getContext().getResources().getString(R.string.minute) : "";
                String secondStr = (eventTomatoClassify.totalSecond % 60) > 0 ?
                        " " + eventTomatoClassify.totalSecond % 60 + getContext().getResources().getString(R.string.second) : "";
                tomatoDistributePieTx.setText(getContext().getResources().getString(R.string.concentrate_time_total) + " " + hourStr + minuteStr + secondStr);
                Point point = new Point();
                // Uses the full display width minus two dp_8 margins, and each legend cell gets
                // half of that. A 1080-pixel width with 24-pixel margins gives 1032, so each cell
                // is 516.
                getActivity().getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
                int width = (int) (point.x - getResources().getDimension(R.dimen.dp_8) * 2);
                PieLabelAdapter pieLabelAdapter = new PieLabelAdapter(getContext(), colors, labels, data, eventTomatoClassify.totalSecond, width / 2, true, false);
                tomatolabelRecycler.setAdapter(pieLabelAdapter);
                tomatolabelRecycler.setVisibility(View.VISIBLE);
                // Two legend columns when there is more than one category, otherwise a single
                // column.
                if (size > 1) {
                    tomatolabelRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
                } else {
                    tomatolabelRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));

                }
            }
        }
        // endDate is used as an exclusive bound: the period is current only while now is before
        // it, and the caption ends on the day before it.
        if (eventTomatoClassify.startDate.getTime() <= System.currentTimeMillis() &&
                eventTomatoClassify.endDate.getTime() > System.currentTimeMillis()) {
            //是今天
            initPieText(tomatoPieSel, tomatoPieDatePeriod, true, eventTomatoClassify.startDate, new Date(eventTomatoClassify.endDate.getTime() - 24 * 60 * 60 * 1000));
        } else {
            //不是今天
            initPieText(tomatoPieSel, tomatoPieDatePeriod, false, eventTomatoClassify.startDate, new Date(eventTomatoClassify.endDate.getTime() - 24 * 60 * 60 * 1000));
        }
    }

    /**
     * 序列：专注时长
     **/
    private void freshTomatoSecondData() {
        // Builds one series of focus minutes, each concentrateTime divided by 60 with truncation.
        // Short labels go to the chart and full labels to the locator.
        String[] xValue = new String[eventTomatoBeans.size()];
        String[] displayVlaue = new String[eventTomatoBeans.size()];
        int[][] data = new int[1][eventTomatoBeans.size()];
        for (int i = 0; i < eventTomatoBeans.size(); i++) {
            EventTomatoBean item = eventTomatoBeans.get(i);
            displayVlaue[i] = getItemName(tomatoLineSel, item.date, false);
            xValue[i] = getItemName(tomatoLineSel, item.date, true);
            data[0][i] = item.concentrateTime / 60;
        }
        List<int[]> dataList = new ArrayList<>();
        dataList.add(data[0]);
        // Runs before the null checks below, so an empty list still passes empty arrays to both
        // views.
        tomatoLineChartView.setDate(displayVlaue, dataList, new int[]{getContext().getResources().getColor(R.color.theme_red)});
        tomatolocateView.setData(xValue);
        // The first and last entries come from listSafeGet. When either is null, the period
        // caption is left as it was.
        EventTomatoBean start = SafeUtilsKt.listSafeGet(eventTomatoBeans, 0);
        EventTomatoBean end = SafeUtilsKt.listSafeGet(eventTomatoBeans, eventTomatoBeans.size() - 1);
        if (start == null || end == null) {
            return;
        }
        // Current when now lies between the first entry's date and 24 hours after the last entry's
        // date.
        boolean isCur = start.date.getTime() <= System.currentTimeMillis() &&
                end.date.getTime() + 24 * 60 * 60 * 1000 > System.currentTimeMillis();
        initTomatoLineText(isCur, start.date,end.date);
    }

    /**
     * Builds the tomato line caption from tomatoLineSel. A year prefix appears only on a start or
     * end date whose year differs from the current year.
     */
    private void initTomatoLineText(boolean isCur, Date startDate, Date endDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String curStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String startStr = simpleDateFormat.format(startDate);
        String endStr = simpleDateFormat.format(endDate);
        String startYearStr = startStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : startStr.substring(0, 4) + getContext().getResources().getString(R.string.year);
        String endYearStr = endStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : endStr.substring(0, 4) + getContext().getResources().getString(R.string.year);

        String result = "";
        // Current periods show a fixed string: last_week for tab 0, then this_week, this_mouth and
        // this_year. Past periods show a day range, a month or a year. The year tab prints the
        // start year directly and does not use startYearStr.
        switch (tomatoLineSel) {
            case 0:
                // Integer.parseInt drops leading zeros, so a month field of 03 prints as 3 and a
                // day field of 09 as 9.
                result = isCur ? getContext().getResources().getString(R.string.last_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 1:
                result = isCur ? getContext().getResources().getString(R.string.this_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 2:
                result = isCur ? getContext().getResources().getString(R.string.this_mouth) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth);
                break;
            case 3:
                result = isCur ? getContext().getResources().getString(R.string.this_year) : Integer.parseInt(startStr.substring(0, 4)) + getContext().getResources().getString(R.string.year);
                break;
        }
        tomatoLineDatePeriod.setText(result);
    }

    /**
     * Fills the work totals from the keys total, day and yesterday, and derives the day-over-day
     * percentage.
     */
    private void initFinishData(@NonNull Bundle data) {
        totalFinishTx.setText(String.valueOf(data.getInt("total")));
        todayFinishTx.setText(String.valueOf(data.getInt("day")));
        int yesterday = data.getInt("yesterday");
        int today = data.getInt("day");
        // A zero yesterday cannot be divided by, so fixed strings are used instead: +0% when both
        // are zero and +100% when only today has items. -100% covers the case where only yesterday
        // had items.
        if (yesterday == 0) {
            if (today == 0) {
                thanYesterdayTx.setText("+0%");
            } else {
                thanYesterdayTx.setText("+100%");
            }
        } else {
            if (today == 0) {
                thanYesterdayTx.setText("-100%");
            } else {
                // Integer percent change with truncation. Today 3 and yesterday 2 give 300 / 2 -
                // 100 = 50, shown as +50%. Today 1 and yesterday 3 give 33 - 100 = -67, shown as
                // -67%. A change of 0 shows as 0% with no sign.
                int rate = today * 100 / yesterday - 100;
                thanYesterdayTx.setText((rate > 0 ? "+" : "") + rate + "%");
            }
        }
    }

    /**
     * Reads six figures from the message Bundle, each defaulting to 0 when its key is absent.
     * Counts are shown as they are and times as whole minutes.
     */
    private void initTomatoData(@NonNull Bundle data) {
        int todaySeconds = data.getInt("todaySeconds", 0);
        int todayTimes = data.getInt("todayTimes", 0);
        int yesterdaySeconds = data.getInt("yesterdaySeconds", 0);
        int yesterdayTimes = data.getInt("yesterdayTimes", 0);
        int totalSeconds = data.getInt("totalSeconds", 0);
        int totalTimes = data.getInt("totalTimes", 0);
        tomatoNumberTodayTx.setText(String.valueOf(todayTimes));
        tomatoNumberTotalTx.setText(String.valueOf(totalTimes));

        // Seconds are shown as truncated minutes, so 119 seconds display as 1.
        concentrateTimeTodayTx.setText("" + todaySeconds / 60);
        concentrateTimeTotalTx.setText("" + totalSeconds / 60);
        // Same zero-guarded percentage rule as initFinishData, applied separately to session
        // counts and to focus seconds.
        if (yesterdayTimes == 0) {
            if (todayTimes != 0) {
                tomatoRate.setText("+100%");
            } else {
                tomatoRate.setText("+0%");
            }
        } else {
            if (todayTimes == 0) {
                tomatoRate.setText("-100%");
            } else {
                int rate = todayTimes * 100 / yesterdayTimes - 100;
                tomatoRate.setText((rate > 0 ? "+" : "") + rate + "%");
            }
        }
        if (yesterdaySeconds == 0) {
            if (todaySeconds != 0) {
                concentrateTimeRate.setText("+100%");
            } else {
                concentrateTimeRate.setText("+0%");
            }
        } else {
            if (todaySeconds == 0) {
                concentrateTimeRate.setText("-100%");
            } else {
                int rate = todaySeconds * 100 / yesterdaySeconds - 100;
                concentrateTimeRate.setText((rate > 0 ? "+" : "") + rate + "%");
            }
        }
    }

    /**
     * Draws completion percentage per entry: finish * 100 / total with truncation, or 0 when total
     * is 0, so 3 of 4 gives 75. An empty list passes empty arrays and leaves the period caption
     * unchanged.
     */
    private void freshWorkBar(List<EventFinishBean> as) {
        String[] xValue = new String[as.size()];
        int[] data = new int[as.size()];
        for (int i = 0; i < as.size(); i++) {
            EventFinishBean item = as.get(i);
            xValue[i] = getItemName(workBarSel, item.date, false);
            data[i] = (item.total == 0 ? 0 : (int) (item.finish * 100 / item.total));
        }
        barChartView.setDate(xValue, data, true);
        if (as.size() > 0) {
            if (as.get(0).date.getTime() <= System.currentTimeMillis() &&
                    as.get(as.size() - 1).date.getTime() + 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
                //是今天
                initBarText(workBarSel, workBarDatePeriod, true, as.get(0).date, as.get(as.size() - 1).date);
            } else {
                //不是今天
                initBarText(workBarSel, workBarDatePeriod, false, as.get(0).date, as.get(as.size() - 1).date);
            }
        }
    }


    /**
     * Two series share the x axis: index 0 is total items in theme_yellow and index 1 is finished
     * items in sel_color. Colors pair with series by position.
     */
    private void freshWorkLine(List<EventFinishBean> as) {
        String[] xValue = new String[as.size()];
        String[] displayVlaue = new String[as.size()];
        int[][] data = new int[2][as.size()];
        for (int i = 0; i < as.size(); i++) {
            EventFinishBean item = as.get(i);
            displayVlaue[i] = getItemName(workLineSel, item.date, false);
            xValue[i] = getItemName(workLineSel, item.date, true);
            data[0][i] = item.total;
            data[1][i] = item.finish;
        }
        List<int[]> dataList = new ArrayList<>();
        dataList.add(data[0]);
        dataList.add(data[1]);
        int[] color = new int[]{getContext().getResources().getColor(R.color.theme_yellow), getContext().getResources().getColor(R.color.sel_color)};
        workChartView.setDate(displayVlaue, dataList, color);
        // The locator gets the full labels (isFull true) and the chart gets the short ones; the
        // two differ only on the month tab.
        locateView.setData(xValue);
        // The caption is updated only when there is at least one entry, because the range is read
        // from the first and last dates.
        if (as.size() > 0) {
            if (as.get(0).date.getTime() <= System.currentTimeMillis() &&
                    as.get(as.size() - 1).date.getTime() + 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
                //是今天
                initWorkLineText(true, as.get(0).date,as.get(as.size() - 1).date);
            } else {
                //不是今天
                initWorkLineText(false, as.get(0).date,as.get(as.size() - 1).date);
            }
        }
    }

    /**
     * Redraws the work pie. Pie and legend labels are cut to four characters plus an ellipsis, and
     * the caption shows the sum of all category counts. A null holder, or a null or empty map,
     * follow the same rules as in the tomato pie.
     */
    private void freshWorkPie(EventFinishClassify eventFinishClassify) {
        if (eventFinishClassify == null) {
            return;
        }
        if (eventFinishClassify.classifyFinish == null) {
            labelRecycler.setVisibility(View.GONE);
            totalFinishPieTx.setVisibility(View.GONE);
            pieChartsView.setVisibility(View.GONE);
        } else {
            if (eventFinishClassify.classifyFinish.keySet().isEmpty()) {
                labelRecycler.setVisibility(View.GONE);
                pieChartsView.setVisibility(View.GONE);
                totalFinishPieTx.setVisibility(View.GONE);
            } else {
                int[] colors = new int[eventFinishClassify.classifyFinish.keySet().size()];
                int[] data = new int[eventFinishClassify.classifyFinish.keySet().size()];
                int size = eventFinishClassify.classifyFinish.keySet().size();
                String[] labels = new String[size];
                int i = 0;
                int total = 0;
                for (String classifyName :
                        eventFinishClassify.classifyFinish.keySet()) {
                    labels[i] = classifyName;
                    total += eventFinishClassify.classifyFinish.get(classifyName);
                    data[i] = eventFinishClassify.classifyFinish.get(classifyName);
                    colors[i] = Color.parseColor(eventFinishClassify.classifyColor.get(classifyName));
                    // Names longer than four characters keep their first four characters and gain
                    // "...". Names of four characters or fewer stay whole.
                    if (classifyName.length() > 4) {
                        labels[i] = classifyName.substring(0, 4) + "...";
                    } else {
                        labels[i] = classifyName;
                    }
                    i++;
                }
                pieChartsView.setDate(colors, data, labels);
                pieChartsView.setVisibility(View.VISIBLE);
                totalFinishPieTx.setVisibility(View.VISIBLE);
                totalFinishPieTx.setText(getContext().getResources().getString(R.string.total_finish) + " " + total);
                Point point = new Point();
                getActivity().getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
                int width = (int) (point.x - getResources().getDimension(R.dimen.dp_8) * 2);
                // The legend gets the summed count as its total, where the tomato legend gets
                // totalSecond.
                PieLabelAdapter pieLabelAdapter = new PieLabelAdapter(getContext(), colors, labels, data, total, width / 2, false, false);
                labelRecycler.setAdapter(pieLabelAdapter);
                labelRecycler.setVisibility(View.VISIBLE);
                if (size > 1) {
                    labelRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
                } else {
                    labelRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));

                }
            }
        }
        // endDate is exclusive here as in the tomato pie: now must be before it for the period to
        // count as current.
        if (eventFinishClassify.startDate.getTime() <= System.currentTimeMillis() &&
                eventFinishClassify.endDate.getTime() > System.currentTimeMillis()) {
            //是今天
            initPieText(workPieSel, workPieDatePeriod, true, eventFinishClassify.startDate, new Date(eventFinishClassify.endDate.getTime() - 24 * 60 * 60 * 1000));
        } else {
            //不是今天
            initPieText(workPieSel, workPieDatePeriod, false, eventFinishClassify.startDate, new Date(eventFinishClassify.endDate.getTime() - 24 * 60 * 60 * 1000));
        }
    }

    /**
     * Steps workLineDate by one period of workLineSel: seven days for tabs 0 and 1, otherwise a
     * calendar month or year. It then reruns initWorkLine.
     */
    private void changeWorkLine(int step) {
        switch (workLineSel) {
            case 0:
            case 1:
                workLineDate = new Date(workLineDate.getTime() + 60 * 60 * 1000 * 24 * 7 * step);
                break;
            case 2:
                Calendar calendarM = Calendar.getInstance();
                String yearMonth = new SimpleDateFormat("yyyyMM").format(workLineDate);
                int mouthM = Integer.parseInt(yearMonth.substring(4, 6));
                int yearM = Integer.parseInt(yearMonth.substring(0, 4));

                // From month 1 with step -1 this sets index 11 (December) of the previous year.
                // Any other month going back uses index mouthM - 2, so month 5 gives index 3
                // (April).
                calendarM.set(yearM + (step == 1 ? (mouthM == 12 ? 1 : 0) : (mouthM == 1 ? -1 : 0)),
                        step == 1 ? (mouthM == 12 ? 0 : mouthM) : (mouthM == 1 ? 11 : (mouthM - 2)), 1, 0, 0, 0);
                workLineDate = calendarM.getTime();
                break;
            case 3:
                Calendar calendarY = Calendar.getInstance();
                calendarY.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(workLineDate).substring(0, 4)) + step, 0, 1, 0, 0, 0);
                workLineDate = calendarY.getTime();
                break;
        }
        initWorkLine();

    }

    /**
     * Unlike the line and bar charts, the pie's day tab moves by a single day and only its week
     * tab moves by seven days.
     */
    private void changeTomatoPie(int step) {
        switch (tomatoPieSel) {
            case 0:
                // With step -1 the int product is -86,400,000 ms, well inside int range.
                tomatoPieDate = new Date(tomatoPieDate.getTime() + step * 60 * 60 * 1000 * 24);
                break;
            case 1:
                tomatoPieDate = new Date(tomatoPieDate.getTime() + step * 60 * 60 * 1000 * 24 * 7);
                break;
            case 2:
                Calendar calendarM = Calendar.getInstance();
                String yearMonth = new SimpleDateFormat("yyyyMM").format(tomatoPieDate);
                int mouthM = Integer.parseInt(yearMonth.substring(4, 6));
                int yearM = Integer.parseInt(yearMonth.substring(0, 4));

                calendarM.set(yearM + (step == 1 ? (mouthM == 12 ? 1 : 0) : (mouthM == 1 ? -1 : 0)),
                        step == 1 ? (mouthM == 12 ? 0 : mouthM) : (mouthM == 1 ? 11 : (mouthM - 2)), 1, 0, 0, 0);
                tomatoPieDate = calendarM.getTime();
                break;
            case 3:
                Calendar calendarY = Calendar.getInstance();
                calendarY.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(tomatoPieDate).substring(0, 4)) + step, 0, 1, 0, 0, 0);
                tomatoPieDate = calendarY.getTime();
                break;
        }
        initTomatoByClassify();

    }

    /**
     * Work pie counterpart of changeTomatoPie: it steps workPieDate and reruns initWorkPie.
     */
    private void changeWorkPie(int step) {
        switch (workPieSel) {
            case 0:
                workPieDate = new Date(workPieDate.getTime() + step * 60 * 60 * 1000 * 24);
                break;
            case 1:
                workPieDate = new Date(workPieDate.getTime() + step * 60 * 60 * 1000 * 24 * 7);
                break;
            case 2:
                Calendar calendarM = Calendar.getInstance();
                String yearMonth = new SimpleDateFormat("yyyyMM").format(workPieDate);
                int mouthM = Integer.parseInt(yearMonth.substring(4, 6));
                int yearM = Integer.parseInt(yearMonth.substring(0, 4));

                // Month and year steps land on the first day of the target period at 00:00:00, so
                // the day of month held before is dropped.
                calendarM.set(yearM + (step == 1 ? (mouthM == 12 ? 1 : 0) : (mouthM == 1 ? -1 : 0)),
                        step == 1 ? (mouthM == 12 ? 0 : mouthM) : (mouthM == 1 ? 11 : (mouthM - 2)), 1, 0, 0, 0);
                workPieDate = calendarM.getTime();
                break;
            case 3:
                Calendar calendarY = Calendar.getInstance();
                calendarY.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(workPieDate).substring(0, 4)) + step, 0, 1, 0, 0, 0);
                workPieDate = calendarY.getTime();
                break;
        }
        initWorkPie();

    }

    /**
     * Work bar counterpart of changeWorkLine; tabs 0 and 1 both move seven days.
     */
    private void changeWorkBar(int step) {
        switch (workBarSel) {
            case 0:
            case 1:
                workBarDate = new Date(workBarDate.getTime() + 60 * 60 * 1000 * 24 * 7 * step);
                break;
            case 2:
                Calendar calendarM = Calendar.getInstance();
                String yearMonth = new SimpleDateFormat("yyyyMM").format(workBarDate);
                int mouthM = Integer.parseInt(yearMonth.substring(4, 6));
                int yearM = Integer.parseInt(yearMonth.substring(0, 4));

                calendarM.set(yearM + (step == 1 ? (mouthM == 12 ? 1 : 0) : (mouthM == 1 ? -1 : 0)),
                        step == 1 ? (mouthM == 12 ? 0 : mouthM) : (mouthM == 1 ? 11 : (mouthM - 2)), 1, 0, 0, 0);
                workBarDate = calendarM.getTime();
                break;
            case 3:
                Calendar calendarY = Calendar.getInstance();
                calendarY.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(workBarDate).substring(0, 4)) + step, 0, 1, 0, 0, 0);
                workBarDate = calendarY.getTime();
                break;
        }
        initWorkBar();

    }

    /**
     * 折线图控制文字获取
     *
     * @param isCur     true，当期，false，过去
     * @param startDate 起始日期
     * @param endDate   结束日期
     */
    private void initWorkLineText(boolean isCur, Date startDate, Date endDate) {

        // Formats with yyyyMMdd, then compares the first four characters with today's to decide
        // whether each date needs a year prefix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String curStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String startStr = simpleDateFormat.format(startDate);
        String endStr = simpleDateFormat.format(endDate);
        String startYearStr = startStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : startStr.substring(0, 4) + getContext().getResources().getString(R.string.year);
        String endYearStr = endStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : endStr.substring(0, 4) + getContext().getResources().getString(R.string.year);

        String result = "";
        // Same cases as initTomatoLineText, keyed by workLineSel instead of tomatoLineSel.
        switch (workLineSel) {
            case 0:
                result = isCur ? getContext().getResources().getString(R.string.last_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 1:
                result = isCur ? getContext().getResources().getString(R.string.this_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 2:
                result = isCur ? getContext().getResources().getString(R.string.this_mouth) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth);
                break;
            case 3:
                result = isCur ? getContext().getResources().getString(R.string.this_year) : Integer.parseInt(startStr.substring(0, 4)) + getContext().getResources().getString(R.string.year);
                break;
        }
        workLineDatePeriod.setText(result);
    }

    /**
     * 饼状图控制文字获取
     *
     * @param sel        天，周，月，年
     * @param datePeriod 更改的textview
     * @param isCur      是否当前
     * @param startDate  起始日期
     * @param endDate    结束日期
     */
    private void initPieText(int sel, TextView datePeriod, boolean isCur, Date startDate, Date endDate) {
        // Unlike the line and bar captions, tab 0 is a single day: today2 when current, otherwise
        // the start date alone, because endDate is not used in that case.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String curStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String startStr = simpleDateFormat.format(startDate);
        String endStr = simpleDateFormat.format(endDate);
        String startYearStr = startStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : startStr.substring(0, 4) + getContext().getResources().getString(R.string.year);
        String endYearStr = endStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : endStr.substring(0, 4) + getContext().getResources().getString(R.string.year);

        String result = "";
        switch (sel) {
            case 0:
                result = isCur ? getContext().getResources().getString(R.string.today2) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 1:
                result = isCur ? getContext().getResources().getString(R.string.this_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 2:
                result = isCur ? getContext().getResources().getString(R.string.this_mouth) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth);
                break;
            case 3:
                result = isCur ? getContext().getResources().getString(R.string.this_year) : Integer.parseInt(startStr.substring(0, 4)) + getContext().getResources().getString(R.string.year);
                break;
        }
        datePeriod.setText(result);
    }

    /**
     * 柱状图控制文字获取
     *
     * @param sel        天，周，月，年
     * @param datePeriod 更改的textview
     * @param isCur      是否当前
     * @param startDate  起始日期
     * @param endDate    结束日期
     */
    private void initBarText(int sel, TextView datePeriod, boolean isCur, Date startDate, Date endDate) {
        // Same formatting as initWorkLineText, but the tab index and target TextView are passed
        // in, so both bar charts share it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String curStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String startStr = simpleDateFormat.format(startDate);
        String endStr = simpleDateFormat.format(endDate);
        String startYearStr = startStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : startStr.substring(0, 4) + getContext().getResources().getString(R.string.year);
        String endYearStr = endStr.substring(0, 4).equals((curStr.substring(0, 4))) ? "" : endStr.substring(0, 4) + getContext().getResources().getString(R.string.year);

        String result = "";
        switch (sel) {
            case 0:
                result = isCur ? getContext().getResources().getString(R.string.last_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 1:
                result = isCur ? getContext().getResources().getString(R.string.this_week) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(startStr.substring(6, 8)) + getContext().getResources().getString(R.string.day) + "-" + endYearStr + Integer.parseInt(endStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(endStr.substring(6, 8)) + getContext().getResources().getString(R.string.day);
                break;
            case 2:
                result = isCur ? getContext().getResources().getString(R.string.this_mouth) : startYearStr + Integer.parseInt(startStr.substring(4, 6)) + getContext().getResources().getString(R.string.mouth);
                break;
            case 3:
                result = isCur ? getContext().getResources().getString(R.string.this_year) : Integer.parseInt(startStr.substring(0, 4)) + getContext().getResources().getString(R.string.year);
                break;
        }
        datePeriod.setText(result);
    }

    /**
     * 获取item名称
     *
     * @param sel     天，周，月，年
     * @param date    日期
     * @param isFull  true，全名，false，简称
     */
    private String getItemName(int sel, Date date, boolean isFull) {
        // The pattern puts the year at characters 0 to 3, the month at 4 to 5, the day at 6 to 7,
        // and the default locale's day-of-week text from 8 onward.
        SimpleDateFormat dateWeekFormat = new SimpleDateFormat("yyyyMMddE");
        switch (sel) {
            case 0:
                // Seven-day tab: today's entry shows the literal 今天; any other day shows its day
                // of month plus the day string, so day 05 prints as 5.
                if (TimeUtils.isToday(date)) {
                    return "今天";
                } else {
                    return Integer.parseInt(dateWeekFormat.format(date).substring(6, 8)) + getContext().getResources().getString(R.string.day);
                }
            case 1:
                // Week tab: the first two characters of the day-of-week text; isFull is ignored.
                return dateWeekFormat.format(date).substring(8, 10);
            case 2:
                // The month tab is the only one where isFull matters: full gives month and day,
                // short gives the day number alone.
                if (isFull) {
                    return Integer.parseInt(dateWeekFormat.format(date).substring(4, 6)) + getContext().getResources().getString(R.string.mouth) + Integer.parseInt(dateWeekFormat.format(date).substring(6, 8)) + getContext().getResources().getString(R.string.day);
                } else {
                    return "" + Integer.parseInt(dateWeekFormat.format(date).substring(6, 8));
                }
            case 3:
                // Year tab: the month number followed by the month string.
                return Integer.parseInt(dateWeekFormat.format(date).substring(4, 6)) + getContext().getResources().getString(R.string.mouth);
        }
        // Reached only when sel is outside 0 to 3.
        return "";

    }
}
