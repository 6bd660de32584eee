/*
 * Draws the event-title row of a seven-day calendar strip. Each day is one cell with up to four
 * stacked slots, and an event sits in the same slot on every day it covers. The constructor fills
 * the isNull mask once with initEventList(), so a title that spans several days is kept only in
 * the middle cell or cells. onBindViewHolder picks each slot's bar shape from getEventDateType(),
 * so bars join across adjacent cells, and it reads isNull to decide where the text goes. A tap on
 * a cell is passed on to event_recycler, which does nothing until setEvent_recycler() has been
 * called.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历事件标题显示Adapter
 */
public class CalendarEventTitleAdapter extends RecyclerView.Adapter<CalendarEventTitleAdapter.Holder> {

    private Context context;
    private List<CalendarEventItem> calendarEventItems;
    /**
     * Full width of the row in pixels; each cell is given width / 7.
     */
    private int width;

    // 标记不显示标题的格子：跨多天的事件只在中间的格子显示标题
    private int [][]isNull=new int[7][4];

    /**
     * Stays null until setEvent_recycler() is called, and until then cell clicks do nothing.
     */
    private RecyclerView event_recycler;
    public CalendarEventTitleAdapter(Context context, List<CalendarEventItem> mCalendarEventItems, int width) {
        this.calendarEventItems = mCalendarEventItems;
        this.context = context;
        this.width = width;

        // The mask is computed only here, so later changes to the item list are not reflected in
        // isNull.
        initEventList();
    }

    /**
     * Visits each day j and each of its first four slots i. For every titled event it searches the
     * whole week (k = 0..6) in that slot, so the list must hold at least seven days and each of
     * them must have at least i+1 events. Cells with empty titles are marked as well.
     */
    private void initEventList(){
        for(int j=0;j<calendarEventItems.size();j++){
            for(int i=0;i<calendarEventItems.get(j).getEvents().size();i++){
                Event event=calendarEventItems.get(j).getEvents().get(i);
                // An untitled slot is marked at once and shows no text.
                if(event.getTitle().length()>0){
                    // firstDay and lastDay are the first and last days of the week whose slot i
                    // holds an equal event that is not yet marked. Days in between are not
                    // checked for a match.
                    int firstDay=j;
                    for(int k=0;k<7;k++){
                        // A match needs Event.equals, and a cell that is already marked is
                        // skipped. This is how a cell that kept its title on an earlier pass stops
                        // the span from being cut down again.
                        if(calendarEventItems.get(k).getEvents().get(i).equals(event)&&isNull[k][i]==0){
                            firstDay=k;
                            break;
                        }
                    }

                    int lastDay=j;
                    for(int k=6;k>=0;k--){
                        if(calendarEventItems.get(k).getEvents().get(i).equals(event)&&isNull[k][i]==0){
                            lastDay=k;
                            break;
                        }
                    }

                    // When the event is found on a single day, nothing is marked and that cell
                    // shows the whole title.
                    if(firstDay!=lastDay){
                        // For an even-length span, both middle cells keep the title. Example:
                        // firstDay=1, lastDay=4 gives (5)/2=2, so days 2 and 3 stay unmarked. For
                        // an odd span such as firstDay=0, lastDay=6, only day 3 stays. On a later
                        // pass for the same event, only the kept cells are found again, so nothing
                        // new is marked.
                        if((firstDay+lastDay)%2==1){
                            for(int k=firstDay;k<=lastDay;k++){
                                if(k!=(firstDay+lastDay)/2&&k!=(firstDay+lastDay)/2+1) {
                                    isNull[k][i]=1;
                                }
                            }
                        }else{
                            for(int k=firstDay;k<=lastDay;k++){
                                if(k!=(firstDay+lastDay)/2) {
                                    isNull[k][i]=1;
                                }
                            }
                        }
                    }

                }else{
                    isNull[j][i]=1;
                }

                // Only four slots exist in isNull and in each holder, so any event past index 3 is
                // ignored.
                if(i==3){
                    break;
                }

            }
        }
    }


    @NonNull
    @Override
    public CalendarEventTitleAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_event_title, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarEventTitleAdapter.Holder holder, int position) {

        // Rebuilds the cell's size on every bind: one seventh of the row width and a fixed dp_70
        // height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width / 7, (int) context.getResources().getDimension(R.dimen.dp_70));
        holder.linearLayout.setLayoutParams(layoutParams);

        CalendarEventItem c = calendarEventItems.get(position);
        List<TextView>textViews=new ArrayList<>();
        textViews.add(holder.event_one);
        textViews.add(holder.event_two);
        textViews.add(holder.event_three);
        textViews.add(holder.event_four);
        List<Event>events=new ArrayList<>(c.getEvents());
        for(int i=0;i<events.size();i++){
            Event event=events.get(i);

            //获取此事件分类颜色
            int color;
            // Classification id "-1" uses the selection colour. Any other id takes its colour
            // string from the database row and passes it to Color.parseColor, which throws on a
            // string it cannot parse.
            if(event.getClassifyID().equals("-1")){
                color = context.getResources().getColor(R.color.sel_color);
            }else{
                color = Color.parseColor(DBOpenHelper.getInstance(context).getClassficationByID(event.getClassifyID()).getColor());
            }

            TextView textView=textViews.get(i);
            if (event.getTitle().length() > 0) {

                // Type 0 means the event does not cross this day's midnights, so the bar gets all
                // four corners rounded. Finished events (finishWork != 0) are tinted with
                // nor_color instead of the classification colour.
                if(getEventDateType(c.getDate(),event.getStartDate().getTime(),event.getEndDate().getTime())==0){
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_3, null);
                    drawable.setTint(event.getFinishWork() == 0 ? color : context.getResources().getColor(R.color.nor_color));
                    textView.setTextColor(Color.WHITE);
                    textView.setBackground(drawable);
                }else if(getEventDateType(c.getDate(),event.getStartDate().getTime(),event.getEndDate().getTime())==1){


                    // Type 1 means the event began on an earlier day and ends today. In the first
                    // column the earlier part is off-screen, so all corners are rounded. The bar
                    // has no left margin so it meets the previous cell, and a dp_2 right margin
                    // where it ends.
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), position ==0?R.drawable.cor_3:R.drawable.cor_rt_rb_3, null);
                    drawable.setTint(event.getFinishWork() == 0 ? color : context.getResources().getColor(R.color.nor_color));
                    textView.setTextColor(Color.WHITE);
                    textView.setBackground(drawable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_15));
                    params.leftMargin = 0;
                    params.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_2);
                    params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_2);
                    textView.setLayoutParams(params);
                }else if(getEventDateType(c.getDate(),event.getStartDate().getTime(),event.getEndDate().getTime())==2){

                    // Type 2 means the event covers the whole day. Left and right margins are zero
                    // so the bar runs on through the cell. Corners are rounded only on the outer
                    // edge of the first or last column.
                    if(position==6){
                        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_rt_rb_3, null);
                        drawable.setTint(event.getFinishWork() == 0 ? color : context.getResources().getColor(R.color.nor_color));
                        textView.setBackground(drawable);
                    }else if(position==0){
                        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_lt_lb_3, null);
                        drawable.setTint(event.getFinishWork() == 0 ? color : context.getResources().getColor(R.color.nor_color));
                        textView.setBackground(drawable);
                    }else{
                        textView.setBackgroundColor(event.getFinishWork() == 0 ? color : context.getResources().getColor(R.color.nor_color));
                    }


                    textView.setTextColor(Color.WHITE);


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_15));
                    params.rightMargin = 0;
                    params.leftMargin = 0;
                    params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_2);
                    textView.setLayoutParams(params);
                }else if(getEventDateType(c.getDate(),event.getStartDate().getTime(),event.getEndDate().getTime())==3){
                    // Type 3 means the event starts today and goes on past midnight. The left
                    // corners are rounded with a dp_2 left margin, and the last column gets all
                    // corners because the rest of the event is off-screen.
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), position==6?R.drawable.cor_3:R.drawable.cor_lt_lb_3, null);
                    drawable.setTint(event.getFinishWork() == 0 ? color : context.getResources().getColor(R.color.nor_color));
                    textView.setTextColor(Color.WHITE);
                    textView.setBackground(drawable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_15));
                    params.rightMargin = 0;
                    params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_2);
                    params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_2);
                    textView.setLayoutParams(params);
                }

                // In an unmarked cell whose neighbour in the same slot is also unmarked and holds
                // the same event, the title is split at length/2. For "ABCDE" the left cell shows
                // "AB" right-aligned and the right cell shows "CDE" left-aligned, so the text
                // reads as one string across the cell border.
                if(isNull[position][i]==0){
                    boolean oo=false;
                    if(position!=0){
                        if((isNull[position-1][i]==0)&&(calendarEventItems.get(position-1).getEvents().get(i).equals(event))){
                            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                            textView.setText(event.getTitle().toString().substring(event.getTitle().toString().length()/2));
                            oo=true;
                        }
                    }
                    if(!oo){
                        // Checking against the last position keeps position+1 inside both the list
                        // and isNull.
                        if(position!=calendarEventItems.size()-1){
                            if(isNull[position+1][i]==0&&calendarEventItems.get(position+1).getEvents().get(i).equals(event)){
                                textView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                                textView.setText(event.getTitle().toString().substring(0,event.getTitle().toString().length()/2));
                                oo=true;
                            }
                        }
                    }
                    if(!oo){
                        textView.setText(event.getTitle().toString());
                        textView.setGravity(Gravity.CENTER);
                    }
                }else{
                    // A marked cell keeps its coloured bar but shows no text.
                    textView.setText("");
                }


            } else {
                // An empty slot is cleared and made transparent, so a recycled holder shows no
                // leftover bar.
                textView.setText("");
                textView.setBackgroundColor(Color.TRANSPARENT);
            }

            if(i==3){
                break;
            }
        }

        // Forwards the tap by index: the child of event_recycler at the same index has its
        // calendarWholeDayView clicked.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=event_recycler && null!=event_recycler.getChildAt(position)) {

                    event_recycler.getChildAt(position).findViewById(R.id.calendarWholeDayView).callOnClick();
                }
            }
        });
    }

    /**
     * Compares the event's start and end millis with this day's two midnights sDay and eDay. A
     * return of 0 also covers events that do not overlap the day at all.
     */
    private int getEventDateType(Date date,long start,long end){//0 全天，1右半，2中间，3左半

        // Takes the local midnight that starts the day containing date. eDay is the next local
        // midnight.
        long sDay = TimeUtil.INSTANCE.getStartDate(date).getTime();
        long eDay = TimeUtil.INSTANCE.getEndDate(date).getTime();

        // Example with sDay = 00:00 and eDay = next 00:00: an event from 22:00 the day before
        // until 10:00 today gives 1; one from the day before until two days later gives 2; one
        // from 20:00 today until tomorrow gives 3.
        if(end < eDay && end>=sDay && start<sDay){
            return 1;
        }else if(start<sDay && end>=eDay){
            return 2;
        }else if(start>=sDay&&start<eDay&&end>=eDay){
            return 3;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // initEventList reads positions 0..6, so this count is expected to be at least 7.
        return calendarEventItems.size();
    }

    public void setEvent_recycler(RecyclerView event_recycler) {
        this.event_recycler = event_recycler;
    }

    /**
     * Holds the four slot TextViews in top-to-bottom order; onBindViewHolder looks them up by slot
     * index.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private TextView event_one,event_two,event_three,event_four;

        public Holder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            event_one = itemView.findViewById(R.id.event_one);
            event_two = itemView.findViewById(R.id.event_two);
            event_three = itemView.findViewById(R.id.event_three);
            event_four = itemView.findViewById(R.id.event_four);
        }
    }
}
