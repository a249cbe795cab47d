/*
 * Answers script queries about the local clock: invoke maps each method name to a helper that
 * reads the current time. isCurrentInTimeScope checks whether now falls inside a start-to-end
 * window given as hour and minute. Float parameters are truncated to ints before use.
 */
package com.elbelix.script.effects;

import android.text.format.Time;

import java.util.Calendar;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class TimeHelper implements ScriptFunction {

    private static int getHourOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Both bounds are placed on today's date. If start is before end, the window includes both
     * ends. Otherwise it wraps past midnight: now counts when it lies between yesterday's start
     * and today's end, or at or after today's start. E.g. 22:00 to 06:00 accepts 03:00 through the
     * first test and 23:30 through the second, and equal start and end accept any time.
     */
    private static boolean isInTimeScope(int hmStart, int minStart, int hmEnd, int minEnd) {
        long cur = System.currentTimeMillis();
        Time time = new Time();
        time.set(cur);
        Time before = new Time();
        before.set(cur);
        before.hour = hmStart;
        before.minute = minStart;
        Time after = new Time();
        after.set(cur);
        after.hour = hmEnd;
        after.minute = minEnd;
        boolean ret = true;
        if (before.before(after)) {
            ret = !time.before(before) && !time.after(after);
        } else {
            // Range crosses midnight: check from yesterday's start, or from today's start onwards.
            before.set(before.toMillis(true) - 24 * 60 * 60 * 1000);
            ret = !time.before(before) && !time.after(after);
            after.set(before.toMillis(true) + 24 * 60 * 60 * 1000);
            ret = ret || !time.before(after);
        }
        return ret;
    }
    
    /**
     * Calendar.HOUR is the 12-hour field, 0 to 11, so noon and midnight both give 0.
     */
    private static int getHour12(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR);
    }
    
    private static int getMinute(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }
    
    private static int getSecond (){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.SECOND);
    }

    @Override
    public ParameterObject invoke(String methodName, ParameterObject... params) {
        ParameterObject object = null;

        if ("isCurrentInTimeScope".equals(methodName)) {
            boolean isInTimeScope = isInTimeScope((int) params[0].mFValue, (int) params[1].mFValue,
                    (int) params[2].mFValue, (int) params[3].mFValue);
            object = new ParameterObject(isInTimeScope);
        } else if ("getCurrentTimeHourOfDay".equals(methodName)) {
            object = new ParameterObject(getHourOfDay());
        } else if ("getCurrentTimeHour".equals(methodName)) {
            object = new ParameterObject(getHour12());
        } else if ("getCurrentTimeMinute".equals(methodName)) {
            object = new ParameterObject(getMinute());
        } else if ("getCurrentTimeSecond".equals(methodName)) {
            object = new ParameterObject(getSecond());
        }

        return object;
    }

}
