/*
 * Turns a millisecond duration into whole time units and into display strings. Each formatter
 * divides the duration by the per-unit constants, which truncates, and gets each field by
 * subtracting the larger units already taken or by taking a remainder. Fields below 10 usually get
 * a leading zero. getDiffTime picks the day-based or the hour-based text depending on whether the
 * duration reaches a full day. The methods share only the constants and keep no state.
 */
package com.example.administrator.gst.utils;

/**
 * 时间获取工具
 */
public class TimeTool {
    /**
     * Milliseconds per unit. The year and month are fixed spans of 360 and 30 days (30 ×
     * 86,400,000 = 2,592,000,000), not calendar lengths.
     */
    private static final long yearLevelValue = 31104000000l;
    private static final long monthLevelValue = 2592000000L;
    private static final long dayLevelValue = 86400000l;
    private static final long hourLevelValue = 3600000l;
    private static final long minuteLevelValue = 60000l;
    private static final long secondLevelValue = 1000l;
    
    /**
     * 获取time1 跟 time2之间的差值
     */
    public static String getDifference(long time1, long time2) {
        // The result is time2 minus time1, so time2 must be the later instant to get a positive
        // duration.
        return getDifference(time2 - time1);
    }
    
    /**
     * 获取时间差
     * format X时XX分XX秒
     */
    public static String getDifference(long diff) {
        
        // Hours are not capped at 24. Example 3,723,000 ms: hour 1, minute 62−60=2, second
        // 3723−120−3600=3, giving 1时02分03秒.
        int hour = (int) (diff / hourLevelValue);
        int minute = (int) ((diff / minuteLevelValue) - hour * 60);
        int second = (int) ((diff / secondLevelValue) - minute * 60 - hour * 60 * 60);
        
        // The test x / 10 == 0 holds for values 0 to 9, and those values get a leading "0".
        String Diff = hour + "时" + ((minute / 10 == 0) ? "0" : "") + minute + "分"
                + ((second / 10 == 0) ? "0" : "") + second + "秒";
        return Diff;
    }
    
    /**
     * 获取时间差，格式 X天XX时XX分XX秒
     */
    public static String getTime(long diff) {
        // Example 90,061,000 ms: day 1, hour 25−24=1, minute 1501−1440−60=1, second
        // 90061−86400−3600−60=1, giving 1天01时01分01秒.
        int day = (int) (diff / dayLevelValue);
        int hour = (int) (diff / hourLevelValue - day * 24);
        int minute = (int) (diff / minuteLevelValue - day * 24 * 60 - hour * 60);
        int second = (int) (diff / secondLevelValue - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
        
        String time =
                day + "天" + ((hour / 10 == 0) ? "0" : "") + hour + "时" + ((minute / 10 == 0) ? "0" : "") + minute + "分"
                        + ((second / 10 == 0) ? "0" : "") + second + "秒";
        return time;
    }
    
    /**
     * 获取时间差，格式 MM:SS
     */
    public static String getTimeDown(long diff) {
        // Minutes are the total count and are not capped at 60, so 3,725,000 ms gives 62:05.
        int minute = getMinute(diff);
        int second = (int) ((diff / secondLevelValue) - minute * 60 );
        return ((minute / 10 == 0) ? "0" : "") + minute + ":"
                + ((second / 10 == 0) ? "0" : "") + second ;
    }
    
    /**
     * 获取时间差，自动适应 相应的格式
     */
    public static String getDiffTime(long diff) {
        // Durations under 86,400,000 ms use the X时XX分XX秒 form; longer ones use the form that
        // includes days.
        if(getDay(diff) > 0){
            return getTime(diff);
        }else{
            return getDifference(diff);
        }
    }
    
    /**
     * Each getter returns the truncated count of that unit in the whole duration, not the
     * remainder left after larger units.
     */
    public static int getYear(long diff) {
        return (int) (diff / yearLevelValue);
    }
    
    public static int getMonth(long diff) {
        return (int) (diff / monthLevelValue);
    }
    
    public static int getDay(long diff) {
        return (int) (diff / dayLevelValue);
    }
    
    public static int getHour(long diff) {
        return (int) (diff / hourLevelValue);
    }
    
    public static int getMinute(long diff) {
        return (int) (diff / minuteLevelValue);
    }
    
    public static int getSecond(long diff) {
        return (int) (diff / secondLevelValue);
    }
    
    public static String formatTime(long time) {
        String timeStr = "";
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Whole seconds are taken first and then split. For example, 3,725,000 ms gives 3725 s, 62
        // min and 1 h, which leaves 5 s and 2 min after the modulo steps.
        second = (int) (time / secondLevelValue);
        minute = second / 60;
        hour = minute / 60;
        second = second % 60;
        minute = minute % 60 ;
        // The hour field is dropped when the duration is under an hour, so 125,000 ms gives 02:05
        // while 3,725,000 ms gives 01:02:05.
        if(hour>9){
            timeStr=hour+":";
        }else if(hour>0){
            timeStr="0"+hour+":";
        }
        if(minute>9){
            timeStr=timeStr+minute+":";
        }else if(minute>0){
            timeStr=timeStr+"0"+minute+":";
        }else{
            timeStr=timeStr+"00:";
        }
        if(second>9){
            timeStr=timeStr+second;
        }else if(second>0){
            timeStr=timeStr+"0"+second;
        }else{
            timeStr=timeStr+"00";
        }
        return timeStr;
    }

    public static String formatTime2(long time) {
        String timeStr = "";
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = (int) (time / secondLevelValue);
        minute = second / 60;
        hour = minute / 60;
        second = second % 60;
        minute = minute % 60 ;
        if(hour>9){
            timeStr=hour+":";
        }else if(hour>0){
            timeStr="0"+hour+":";
        }
        // Minutes are marked with ' and are not zero-padded. Seconds are marked with '' and
        // padded. Any zero field is left out, so 65,000 ms gives 1'05'' and 0 ms gives an empty
        // string.
        if(minute>9){
            timeStr=timeStr+minute+"'";
        }else if(minute>0){
            timeStr=timeStr+minute+"'";
        }
        if(second>9){
            timeStr=timeStr+second+"''";
        }else if(second>0){
            timeStr=timeStr+"0"+second+"''";
        }
        return timeStr;
    }

    public static String formatTime3(long time) {
        String timeStr = "";
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = (int) (time / secondLevelValue);
        minute = second / 60;
        hour = minute / 60;
        second = second % 60;
        minute = minute % 60 ;
        // The hour field is always written here, so 125,000 ms gives 00:02:05.
        if(hour>9){
            timeStr=hour+":";
        }else if(hour>0){
            timeStr="0"+hour+":";
        }else{
            timeStr=timeStr+"00:";
        }
        if(minute>9){
            timeStr=timeStr+minute+":";
        }else if(minute>0){
            timeStr=timeStr+"0"+minute+":";
        }else{
            timeStr=timeStr+"00:";
        }
        if(second>9){
            timeStr=timeStr+second;
        }else if(second>0){
            timeStr=timeStr+"0"+second;
        }else{
            timeStr=timeStr+"00";
        }
        return timeStr;
    }

    public static String formatTimeDay(long time) {
        String timeStr = "";
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = (int) (time / secondLevelValue);
        minute = second / 60;
        hour = minute / 60;
        second = second % 60;
        minute = minute % 60 ;
        // Days come from the total hours, and the hours are then reduced to 0 to 23. There are
        // always four fields, so 90,061,000 ms gives 01:01:01:01.
        day = hour / 24 ;
        hour = hour % 24 ;
        if(day>9){
            timeStr=day+":";
        }else if(day>0){
            timeStr="0"+day+":";
        }else{
            timeStr=timeStr+"00:";
        }
        if(hour>24){
            int hours = hour - 24 ;
            if(hours>9){
                timeStr=timeStr+hours+":";
            }else if(hours>0){
                timeStr=timeStr+"0"+hours+":";
            }
        }else{
            if(hour>9){
                timeStr=timeStr+hour+":";
            }else if(hour>0){
                timeStr=timeStr+"0"+hour+":";
            }else{
                timeStr=timeStr+"00:";
            }
        }

        if(minute>9){
            timeStr=timeStr+minute+":";
        }else if(minute>0){
            timeStr=timeStr+"0"+minute+":";
        }else{
            timeStr=timeStr+"00:";
        }
        if(second>9){
            timeStr=timeStr+second;
        }else if(second>0){
            timeStr=timeStr+"0"+second;
        }else{
            timeStr=timeStr+"00";
        }
        return timeStr;
    }
}
