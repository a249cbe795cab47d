/*
 * Holds process-wide static screen metrics: density-based scale factors set by init, physical
 * short and long sides read from the display, and screen sizes with derived edge offsets set by
 * setScreenSize. The helpers return 0 until init sets density. setScreenSize reads the bar heights
 * as they stand, so init should run first for the status bar to count.
 */
package com.cmcm.gl.engine.c3dengine.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cmcm.gl.engine.util.StatusBarUtils;

import java.lang.reflect.Method;

public class ScreenUtil {
    public static float scaleX=1.0f;
    public static float scaleHalf=1.0f;
    public static float scaleThird=1.0f;
    public static  float density;;
    public static  float densityRaw;
    public static float densityScale;
    /**
     * With density 3, 10 dp gives 30 px.
     */
    public static float dpToPx(float dp) {
        return density * dp;
    }

    public static float scaleByX(float px) {
        return px * scaleThird;
    }

    /*number rounding to even */
    public static int toEvenPx(float px) {
        // Truncates toward zero, then moves odd results up by one: density 2 and px 5 give 3.33,
        // then 3, then 4, and a negative odd -3 becomes -2.
        int ret = (int) (px * scaleThird);
        if(ret%2 != 0) ret += 1;
        return ret;
    }

    public static  boolean isPortrait = true;
    public static  int screenWidth;
    public static  int screenHeight;
    public static int halfScreenWidth;
    public static  int halfScreenHeight;

    public static int screenRight, screenLeft, halfScreenTop, halfScreenBottom, screenTopOffset, screenBottomOffset;
    /** The theme canvas (the overlay's drawing area), set when its size is known. */
    public static float canvasLeft, canvasTop, canvasRight, canvasBottom, canvasWidth, canvasHeight;


    private static void updateLayout(){
        // With a 1080 by 1920 screen, status bar 60 and nav bar 0, the results are
        // screenBottomOffset -540, screenRight 540, halfScreenTop -960, halfScreenBottom 900,
        // screenTopOffset 1860 and screenLeft 1080.
        screenBottomOffset= -screenWidth/2;
        screenRight=-screenBottomOffset;

        halfScreenTop= -screenHeight/2+navBarHeight;
        halfScreenBottom=screenHeight/2-statusBarHeight;
        screenTopOffset=screenHeight-statusBarHeight-navBarHeight;
        screenLeft=screenWidth;
    }

    public static void setScreenSize(int w, int h){
        screenWidth=w;
        halfScreenWidth=screenWidth/2;

        screenHeight=h;
        halfScreenHeight=screenHeight/2;

        // A square screen counts as not portrait, and odd sizes lose half a pixel in the integer
        // halves.
        isPortrait= (screenHeight>screenWidth);
        updateLayout();


    }


    public static int realShortSide;
    public static int realLongSide;

    public static int navBarHeight;
    public static  int statusBarHeight;



    public static void init(Context context){
        DisplayMetrics dm=  context.getApplicationContext().getResources().getDisplayMetrics();
        densityRaw  = dm.density;
        density = dm.density;
        // density was just set to densityRaw, so this is 1.0 for any nonzero density.
        densityScale =density/densityRaw;
        // These are scale factors relative to densities 2, 3 and 1.5, so at density 3 scaleThird
        // is 1.
        scaleHalf=dm.density/2;
        scaleThird= dm.density/3;
        scaleX=dm.density/1.5f;

        statusBarHeight=StatusBarUtils.getStatusBarHeight(context);
        loadRealScreenSize(context);

    }



    @TargetApi(17)
    public  static void loadRealScreenSize(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = window.getDefaultDisplay();
        try {
            // From API 16 the real display size is read, and the short and long sides are sorted
            // so the result does not depend on orientation.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                defaultDisplay.getRealMetrics(outMetrics);
                if (outMetrics.widthPixels < outMetrics.heightPixels) {
                    realShortSide = outMetrics.widthPixels;
                    realLongSide = outMetrics.heightPixels;
                } else {
                    realShortSide = outMetrics.heightPixels;
                    realLongSide = outMetrics.widthPixels;
                }
            } else {
                // Older systems expose raw sizes only through these methods, found by reflection.
                // A missing method throws into the outer catch, which swallows the exception.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    int realW = (Integer) mGetRawW.invoke(defaultDisplay);
                    int realH = (Integer) mGetRawH.invoke(defaultDisplay);
                    if (realW < realH) {
                        realShortSide = realW;
                        realLongSide = realH;
                    } else {
                        realShortSide = realH;
                        realLongSide = realW;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
        }

        // If either side is still 0, this falls back to the app-visible metrics and takes height
        // as the long side and width as the short side without comparing them. A nonzero value
        // left from an earlier call skips this step.
        if(ScreenUtil.realShortSide == 0 || ScreenUtil.realLongSide == 0){
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            ScreenUtil.realLongSide = metrics.heightPixels;
            ScreenUtil.realShortSide = metrics.widthPixels;
        }
    }
}
