/*
 * Text object that counts its shown number up from startValue to targetValue over a set time,
 * updating it each frame in onDrawStart. Callers set the target (loadTarget reads the offset from
 * ThemeSettings), then call start; reset stops counting and shows the ThemeSettings message.
 */
package com.elbelix.script.effects;

import com.cmcm.gl.engine.c3dengine.text.TextObject;

import java.text.DecimalFormat;

public class CountingText extends TextObject {
    private boolean running;
    public float startValue;
    public float targetValue;
    private float increment;
    private float currentValue;
    private long startTimeMs;
    
    public CountingText() {
        super();
        startValue = 0;
        targetValue = 0;
        running = false;
        increment = 0;
        currentValue = 0;
        setTypeface(ThemeSettings.getInstance().getTypeface());
    }
    
    @Override
    public void onDrawStart(){
        super.onDrawStart();
        if (!running)
            return;

        if (currentValue >= targetValue)
            return;

        // The value grows linearly with elapsed time; e.g. 0 to 50 over 1000 ms gives 0.05 per ms,
        // so 20.0 after 400 ms, and Math.min lands the last frame exactly on the target.
        currentValue = Math.min(targetValue, startValue + (System.currentTimeMillis() - startTimeMs) * increment);

        String targetTxt = new DecimalFormat(".0").format(currentValue);
        setText(targetTxt);
    }
    
    public void setStartValue(float start){
        startValue = start;
    }
    
    public void start(int totalDurationMs) {
        // Only a positive target starts counting; otherwise onDrawStart leaves the text untouched.
        if (targetValue > 0) {
            running = true;
            setText("0");
            increment = (targetValue - startValue) / totalDurationMs;
            startTimeMs = System.currentTimeMillis();
            currentValue = startValue;
        } else {
            running = false;
        }
    }

    public void reset() {
        running = false;
        targetValue = 0;
        setText(ThemeSettings.getInstance().getMessage());
        increment = 0;
        startValue = 0;
        currentValue = 0;
    }
    
    public void loadTarget(){
        targetValue = ThemeSettings.getInstance().getOffset();
    }

}
