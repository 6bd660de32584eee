/*
 * Builds raw SELECT strings over T_Event, split into one-off events (repeatEvent empty) and
 * repeating events (repeatEvent non-empty). Each builder appends conditions to a StringBuilder.
 * Every condition ends in " and ", and the string closes with " 1=1 ", so the trailing connector
 * stays valid whichever filters were added. Filters combine several tests: a date-window overlap,
 * a finish-time window compared in seconds, an importance match, a classify or tag match, and
 * exclusions by type. The methods share no state and only return text; none of them runs the SQL.
 */
package com.syronor.qsg.db.sql

import com.syronor.qsg.db.QsgDBDateUtils
import com.syronor.qsg.util.MultyLanguageUtil
import java.util.Date

class QsgDBSqlProvider {

    /**
     * Holds only static builders; HOURLENGTH equals 60 × 60 × 1000.
     */
    companion object {

        /**
         * 1h的毫秒
         */
        const val HOURLENGTH = 3600000L

        /**
         * 查询无重复的日程
         */
        fun querySQLEventWithoutRepeat(date :Date,minDate: Long, maxDate: Long,
                                       classifyID:String,state:Int,
                                       rangePoint:Int,important:Int): String {
            // For rangePoint below 5 the shape is ((date overlap) [and finishWork=0]) [or finished
            // in period], followed by the importance or type filters and ordered by startDate. A
            // rangePoint of 5 or higher skips the whole time clause.
            val sb = StringBuilder()
            sb.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent='' and ")
            // A non-empty classifyID is applied according to state. State 1 does a tag substring
            // match and state 0 an exact classifyID match; any other state adds nothing.
            if(classifyID.isNotEmpty()){
                    when (state) {
                        // The % on both sides makes this a substring test, so "work" also matches
                        // "homework". Single quotes are doubled so the text stays inside the
                        // quoted literal.
                        1 -> {//标签(修改标签)
                            //tags like "%label%"
                            sb.append( "tags like ")
                                .append("'%").append(classifyID.replace("'", "''")).append("%'")
                                .append(" and ")
                        }
                        0 -> {//分类(修改分类)
                            sb.append( "classifyID=")
                                .append( classifyID).append(" and ")
                        }
                    }
            }
            if(rangePoint < 5) {
                // This "(" wraps the whole time clause and the "((" after it opens the date branch
                // and the overlap list. The range checks below close those groups and the outer
                // one.
                sb.append("(")
                //  1.确定某个时间轴范围内的时间
                sb.append("((")
                // Overlap test for a window such as [1000, 2000): a start of 1500 matches the
                // first range and an end of 1500 the second. A start of 500 with an end of 2500
                // matches the third.
                sb.append("(").append("startDate").append(">=")
                    .append(minDate).append(" and ")
                    .append("startDate").append("<").append(maxDate)
                    .append(")")
                    .append(
                        " or "
                    )
                sb.append("(").append("endDate").append(">=")
                    .append(minDate).append(" and ")
                    .append("endDate").append("<").append(maxDate)
                    .append(")")
                    .append(
                        " or "
                    )
                sb.append("(").append("startDate").append("<=")
                    .append(minDate).append(" and ")
                    .append("endDate").append(">=").append(maxDate)
                    .append(")")
                    .append(
                        " or "
                    )
                /**全天事件(默认时间)*/
                sb.append("(")
                    .append("startDate")
                    .append("=")
                    .append("631123200000")
                    .append(" and ")
                    .append("endDate")
                    .append("=")
                    .append("631123200000").append(")")
                    .append(")")

                // For 0, 2, 3 and 4, the date branch keeps only unfinished events. For any other
                // value, including 1 or a negative, the branch is closed without that condition.
                if (rangePoint == 0 || rangePoint == 2 || rangePoint == 3 || rangePoint == 4) {
                    sb.append(" and ").append("finishWork=0 )") //所有日程未完成
                } else {
                    sb.append(")")
                }
                // Finished events (finishWork 1 or 2) can still match by finishTs, compared in
                // seconds. The lower bound comes from QsgDBDateUtils' today, week or month helper
                // applied to date. The upper bound is maxDate / 1000, e.g. 1700000000999 becomes
                // 1700000000 by integer division.
                if(rangePoint == 0 || rangePoint == 2) {
                    sb.append(" or ")
                        .append("(")
                        .append("finishTs")//完成时间
                        .append(">=").append(QsgDBDateUtils.getTodayStartTime(date) / 1000)
                        .append(" and ")
                        .append("finishTs")
                        .append("<=")
                        .append(maxDate / 1000)
                        .append(" and (finishWork=1 or finishWork=2)")
                        .append(")")
                } else if(rangePoint == 3){
                    sb.append(" or ")
                        .append("(")
                        .append("finishTs")
                        .append(">=").append(QsgDBDateUtils.getCurrentWeekStateTime(date) / 1000)
                        .append(" and ")
                        .append("finishTs")
                        .append("<=")
                        .append(maxDate / 1000)
                        .append(" and (finishWork=1 or finishWork=2)")
                        .append(")")
                } else if(rangePoint == 4){
                    sb.append(" or ")
                        .append("(")
                        .append("finishTs")
                        .append(">=").append(QsgDBDateUtils.getCurrentMonthStateTime(date) / 1000)
                        .append(" and ")
                        .append("finishTs")
                        .append("<=")
                        .append(maxDate / 1000)
                        .append(" and (finishWork=1 or finishWork=2)")
                        .append(")")
                }
                // Closes the outer group so the or-branch cannot absorb the filters appended after
                // it.
                sb.append(")")
                    .append(" and ")
            }
            // (任务 && 番茄)显示的筛选
            if (important != -1) {
                // A set importance replaces the type exclusions, so rows of types 1, 2 and 3 can
                // match in that case.
                sb.append("importantState=")
                    .append(important)
                    .append(" and ")
            } else {
                // Types 1, 2 and 3 are excluded only when neither importance nor classifyID
                // narrows the query.
                if (classifyID.isEmpty()) {
                    sb.append("type!=")
                        .append(1)
                        .append(" and ")
                        .append("type!=")
                        .append(2)
                        .append(" and ")
                        .append("type!=")
                        .append(3)
                        .append(" and ")
                }
            }
            // Every condition above ends in " and ", and " 1=1 " completes it. For example, the
            // text can end "...type!=3 and  1=1 ORDER BY startDate".
            sb.append(" 1=1 ")
                .append("ORDER BY startDate")
            return sb.toString()
        }

        /**
         * 查询无重复的日程(isHasRepeat 为 false)
         */
        fun querySQLEventWithoutRepeat(
            minDate: Long,
            maxDate: Long,
            finishMinTime: Long,
            finishMaxTime: Long,
            important:Int,
            classifyID:String,
            tags:String
        ): String {
            // Delegates with isHasRepeat false, so repeating events are always left out.
            return QsgDBSqlProvider.querySQLEventWithoutRepeat(
                minDate,
                maxDate,
                finishMinTime,
                finishMaxTime,
                false,
                important,
                classifyID,
                tags
            )
        }

        /**
         * 查询日程，isHasRepeat 为 false 时排除重复日程
         *
         */
        fun querySQLEventWithoutRepeat(
            minDate: Long,
            maxDate: Long,
            finishMinTime: Long,
            finishMaxTime: Long,
            isHasRepeat:Boolean,
            important:Int,
            classifyID:String,
            tags:String
        ): String {
            // Result: ((overlap or undated) [and finishWork=0] [or finished in window]). Types 2
            // and 3 are then excluded, and the optional classify, tag and importance filters
            // follow.
            val sb = StringBuilder()
            sb.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and ")
            // With isHasRepeat true the repeatEvent filter is dropped, so one-off and repeating
            // rows are returned alike.
            if(!isHasRepeat) {
                sb.append("repeatEvent='' and ")
            }
            // Besides the three overlap ranges, this branch also keeps rows whose startDate and
            // endDate are both 0, and rows with the all-day default pair.
            sb.append("(")
                //日程没结束/单次完成时间
                .append("(")
                //日程没结束
                .append("(")
                .append("(").append("startDate").append(">=")
                .append(minDate).append(" and ")
                .append("startDate").append("<").append(maxDate)
                .append(")")
                .append(
                    " or "
                )
                .append("(").append("endDate").append(">=")
                .append(minDate).append(" and ")
                .append("endDate").append("<").append(maxDate)
                .append(")")
                .append(
                    " or "
                )
                .append("(").append("startDate").append("<=")
                .append(minDate).append(" and ")
                .append("endDate").append(">=").append(maxDate)
                .append(")")
                .append(" or ")
                .append("(")
                .append("startDate")
                .append("=")
                .append(0)
                .append(" and ")
                .append("endDate")
                .append("=")
                .append(0).append(")")
                .append(" or ")
                .append("(")
                .append("startDate")
                .append("=")
                .append("631123200000")
                .append(" and ")
                .append("endDate")
                .append("=")
                .append("631123200000").append(")")
                .append(")")

            //日程完成时间
            if(finishMinTime > 1000L && finishMaxTime > 1000L) {
                // This runs only when both finish bounds exceed 1000. Otherwise, e.g. with 0 and
                // 0, the date branch closes without a finishWork condition, so finished events
                // still match by date. The bounds are divided by 1000 to match finishTs in
                // seconds.
                sb.append(" and ").append("finishWork=0 )") //所有日程未完成
                    .append(" or ")
                    .append("(")
                    .append("finishTs")
                    .append(">=").append(finishMinTime / 1000)
                    .append(" and ")
                    .append("finishTs")
                    .append("<=")
                    .append(finishMaxTime / 1000)
                    .append(" and ")
                    .append("(finishWork=1 or finishWork=2)")
                    .append(")")
            } else {
                sb.append(")")
            }

            // Closes the outer group before the type exclusions, which always apply. Type 1 is not
            // excluded here.
            sb.append(")")
                .append(" and ")
                .append("type!=")
                .append(2)
                .append(" and ")
                .append("type!=")
                .append(3)
                .append(" and ")
           // classifyID and tags filter independently here, so both can apply together. classifyID
           // is compared exactly, while tags use the same substring match as above.
           if(classifyID.isNotEmpty()){
               sb.append("classifyID=")
                   .append(classifyID)
                   .append(" and ")
           }

            if(tags.isNotEmpty()){
                sb.append( "tags like ")
                    .append("'%").append(tags.replace("'", "''")).append("%'")
                    .append(" and ")
            }
            if(important != -1) { //过滤重要性
                // -1 means no importance filter; any other value must equal importantState.
                sb.append("importantState=")
                    .append(important)
                    .append(" and ")
            }

            // " 1=1 " absorbs the last " and " whichever optional filters were appended.
            sb.append(" 1=1 ")
                .append("ORDER BY startDate")
            return sb.toString()
        }

        /**
         * 无重复事件的查询
         */
        fun querySQLEventWithoutRepeat(minDate: Long, maxDate: Long): String {
            // Narrower one-off query. A row matches when its span touches [minDate, maxDate), e.g.
            // startDate 500 and endDate 1500 for the window [1000, 2000). Only type 0 rows
            // qualify.
            val sb = StringBuilder()
            sb.append("SELECT * FROM T_Event WHERE repeatEvent='' and ")
            // Holiday rows are excluded only when MultyLanguageUtil.isHiddenHoliday() returns
            // true.
            if (MultyLanguageUtil.isHiddenHoliday()) {
                sb.append(
                    "eventID NOT LIKE '%holiday%' and "
                )
            }
            sb.append(
                "endDate>=${minDate} and startDate<$maxDate and type==0 and "
            )
                .append(" 1=1 ")
                .append("ORDER BY startDate")
            return sb.toString()
        }

        /**
         * 查询全部重复的日程
         */
        fun querySQLEventWithRepeat(classifyID:String,state:Int,important:Int): String {
            // Repeating rows only, with no date window. Every repeating event that passes the
            // filters is returned.
            val sb = StringBuilder()
            sb.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent!='' and ")
            // Same state switch as the one-off builder: 1 is a tag substring match, 0 an exact
            // classifyID match, and other values are ignored.
            if(classifyID.isNotEmpty()){
                when(state){
                    1->{
                        sb.append( "tags like ")
                            .append("'%").append( classifyID.replace("'", "''")).append("%'")
                            .append(" and ")
                    }
                    0->{
                        sb.append( "classifyID=")
                            .append( classifyID).append(" and ")
                    }
                }
            }
            // When classifyID is set and important is -1, no type exclusion is added and every
            // type can match. In every other combination, types 1, 2 and 3 are excluded.
            if (important != -1) {
                sb.append("importantState=")
                    .append(important)
                    .append(" and ")
                    .append("type!=")
                    .append(1)
                    .append(" and ")
                    .append("type!=")
                    .append(2)
                    .append(" and ")
                    .append("type!=")
                    .append(3)
                    .append(" and ")
            }
            // (任务 && 番茄)显示的筛选
            if (classifyID.isEmpty() && important == -1) {
                sb.append("type!=")
                    .append(1)
                    .append(" and ")
                    .append("type!=")
                    .append(2)
                    .append(" and ")
                    .append("type!=")
                    .append(3)
                    .append(" and ")
            }
            sb.append(" 1=1 ")
                .append(" ")
                .append("ORDER BY startDate")
            return sb.toString()
        }

        /**
         * 查询全部重复的日程
         */
        fun querySQLEventWithRepeat(important:Int,classifyID:String,tags:String): String {
            // Types 2 and 3 are always excluded. Type 1 is allowed only when classifyID is
            // non-empty and important is -1.
            val sb = StringBuilder()
            sb.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent!='' and ")
            // classifyID and tags both apply when given, instead of being chosen by a state
            // switch.
            if (classifyID.isNotEmpty()) {
                sb.append("classifyID=").append( classifyID).append(" and ")
            }
            if (tags.isNotEmpty()) {
                sb.append("tags like ")
                    .append("'%").append(tags.replace("'", "''")).append("%'")
                    .append(" and ")
            }
            if (important != -1) {
                sb.append("importantState=")
                    .append(important)
                    .append(" and ")
                    .append("type!=")
                    .append(1)
                    .append(" and ")
            }
            if (classifyID.isEmpty() && important == -1) {
                sb.append("type!=")
                    .append(1)
                    .append(" and ")
            }
            sb.append("type!=")
                .append(2)
                .append(" and ")
                .append("type!=")
                .append(3)
                .append(" and ")
                .append(" 1=1 ")
                .append(" ")
                .append("ORDER BY startDate")
            return sb.toString()
        }

        /**
         * 全部重复的事件的查询
         */
        fun querySQLEventWithRepeat():String {
            // Broadest repeating query: no classify, tag, importance or type 1 filter, and no
            // ORDER BY, so rows come in the database's own order.
            val sb = StringBuilder()
            sb.append("SELECT * FROM T_Event WHERE repeatEvent!=''")
                .append(" and ")
            // Holiday rows are dropped only when MultyLanguageUtil.isHiddenHoliday() returns true;
            // the clause ends in " and " like the others.
            if (MultyLanguageUtil.isHiddenHoliday()) {
                sb.append(" eventID NOT LIKE '%holiday%'")
                    .append(" and ")
            }

            // Each piece ends in " and " so that " 1=1 " closes the WHERE.
            sb.append("type!=").append(2).append(" and ")
                .append("type!=").append(3).append(" and ")
                .append(" 1=1 ")
            return sb.toString()
        }

    }

}
