/*
 * Script-callable helpers registered with the engine; invoke picks a helper by its function name
 * and wraps the result in a ParameterObject, returning null for names it does not know. The time
 * helpers read the device clock on each call.
 */
package theme_engine;

import java.util.Calendar;

import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ThemeScriptFunctions implements ScriptFunction {

    public static float getFloatAt(float[] array, int index) {
        // An out-of-range index yields 0 instead of throwing: with a three-element array, index 3
        // or -1 returns 0.
        if (index < 0 || index >= array.length) {
            return 0;
        }
        return array[index];
    }

    public static String getTimeString() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // Fields are not zero-padded and the seconds follow a space, so 09:05:07 becomes "9:5 7".
        String time = hour + ":" + minute + " " + second;
        return time;
    }

    public static int[] getTimeArray() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int hourTens = hour / 10;
        int hourUnits = hour - hourTens * 10;
        int[] timeArray = null;
        int index = 0;
        // The hour's tens digit is kept only when it is nonzero, so the array holds 6 digits from
        // 10:00 onward and 5 before: 14:07:30 gives [1,4,0,7,3,0] and 09:05:07 gives [9,0,5,0,7].
        if (hourTens > 0) {
            timeArray = new int[6];
            timeArray[index] = hourTens;
            index++;
        } else {
            timeArray = new int[5];
        }
        timeArray[index] = hourUnits;
        index++;
        int minute = now.get(Calendar.MINUTE);
        int minuteTens = minute / 10;
        timeArray[index] = minuteTens;
        index++;
        timeArray[index] = minute - minuteTens * 10;
        index++;
        int second = now.get(Calendar.SECOND);
        int secondTens = second / 10;
        timeArray[index] = secondTens;
        index++;
        timeArray[index] = second - secondTens * 10;
        return timeArray;
    }

    @Override
    public ParameterObject invoke(String functionName, ParameterObject... args) {
        ParameterObject p0 = null;
        if ("getFloatFromArray".equals(functionName)) {
            float[] farray = args[0].mFAValue;
            // The index arrives as a float and is truncated toward zero, so 1.9 reads element 1.
            p0 = new ParameterObject(getFloatAt(farray, (int)args[1].mFValue));
        } else if ("conversionCoordinatesSG".equals(functionName)) {
            p0 = new  ParameterObject(EngineUtils.screenToGlCoords(args[0].mFValue, args[1].mFValue));
        } else if ("getTimeString".equals(functionName)) {
            p0 = new ParameterObject(getTimeString());
        } else if ("getTimeArray".equals(functionName)) {
            p0 = new ParameterObject(getTimeArray());
        }
        return p0;
    }
}
