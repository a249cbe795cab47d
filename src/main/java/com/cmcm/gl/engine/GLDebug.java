/*
 * Keeps per-frame render statistics and a debug text overlay, all in static state. Most entry
 * points return at once unless enabled is set. beginFrame recycles last frame's entries and zeroes
 * the frame counters, markUiStart and markGlStart stamp times, and the record and count methods
 * bump counters in between. endFrame derives the timings, logs the collected entries and, on page
 * 1, draws the recorded textures as a grid. updateOverlay turns the counters into overlay text,
 * and the volume-down key cycles which page is shown.
 */
package com.cmcm.gl.engine;

import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.gl.engine.draw.assist.ShapeAssist;
import com.cmcm.gl.engine.draw.assist.SpriteBatcher;
import com.cmcm.gl.engine.framebuffer.FrameBufferManager;
import com.cmcm.gl.engine.texture.TextureManager;
import com.cmcm.gl.engine.util.DebugLog;

import java.util.ArrayList;

public class GLDebug {
    /**
     * Gate for most entry points; countDispatch, countMatrix, countSmatrix and countVmatrix do not
     * check it and count regardless.
     */
    private static boolean enabled = false;
    private static boolean logViews = false;
    private static boolean logCommands = false;
    /**
     * Milliseconds from beginFrame to endFrame of the last finished frame.
     */
    public static long totalTime;
    /**
     * Milliseconds from markGlStart to endFrame of the last finished frame.
     */
    public static long glTime;
    public static int rnDrawCount = 0;
    public static int drawCount = 0;
    public static int dispatchCount = 0;
    public static int modelCount = 0;
    public static int clipCount = 0;
    public static int matrixCount = 0;
    public static int vmatrixCount = 0;
    public static int smatrixCount = 0;
    public static int areaCount = 0;
    public static int twoSideCount = 0;
    public static int cclipCount = 0;

    /**
     * Unlike the per-frame counters above, this group is never zeroed by resetCounters, so it
     * keeps its values across frames.
     */
    public static int displayListCount = 0;
    public static int modelContextCount = 0;
    public static int npContextCount = 0;
    public static int clipContextCount = 0;
    public static int commandContextCount = 0;
    public static int rnContextCount = 0;

    private static long frameStartTime;
    private static long glStartTime;
    private static long uiStartTime;
    private static TextView overlayView;
    private static FrameLayout.LayoutParams overlayParams;
    /**
     * Entries reported under "View" by logCounters; owned here and handed back to the pool in
     * resetCounters.
     */
    private static ArrayList<CounterEntry> viewCounters = new ArrayList<CounterEntry>();
    /**
     * One entry per distinct command type in the current frame, filled by addCommandEntry.
     */
    private static ArrayList<CounterEntry> commandCounters = new ArrayList<CounterEntry>();
    /**
     * Texture ids gathered only while page is 1, drawn and emptied by endFrame.
     */
    private static ArrayList<Integer> textureIds = new ArrayList<Integer>();
    private static ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    private static boolean showEngineInfo = true;

    /**
     * 0 and 4 hide the overlay, 1 to 3 show it; page 1 adds the texture grid and page 3 omits the
     * frame-buffer and texture dumps.
     */
    public static int page = 0;

    /**
     * Cycles pages on volume down only; other keys and a disabled state are ignored.
     */
    public static void onKeyEvent(int key) {
        if (!enabled) {
            return;
        }
        switch (key) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                page += 1;
                // Wraps after 4, so five presses starting from 0 give 1, 2, 3, 4, 0.
                if( page > 4 ){
                    page = 0;
                }
                if( page == 4 || page == 0 ){
                    removeOverlay();
                }else{
                    showOverlay();
                }
                break;
        }
    }

    public static void recordCommand( String command ){
        if( enabled ){
            addCommandEntry(command, 0, 0);
            drawCount++;
        }
    }


    /**
     * Remembers the texture id for the page-1 grid, then counts the call the same way
     * recordCommandSize does.
     */
    public static void recordTexture(String command, int textureId, int width, int height)
    {
        if(!enabled)
        {
            return;
        }
        if(page == 1){
            textureIds.add(textureId);
        }
        recordCommandSize(command, width, height);
    }
    public static void recordCommandSize( String command,int w,int h ){
        if( enabled ){
            addCommandEntry(command, w, h);
            drawCount++;
        }
    }

    public static boolean isEnabled(){
        return enabled ;
    }

    /**
     * uiTime is taken live as now minus the last markUiStart, so it grows with how late this is
     * called, unlike the stored totalTime and glTime.
     */
    public static String getPerformanceText(){
        String text = "--performance--" + "\n";
        text += "  fps:" + GLRenderer.getFps();
        text += "  totalTime:" + totalTime;
        text += "  glTime:" + glTime;
        text += "  uiTime:" + (System.currentTimeMillis() - uiStartTime) + "\n";
        return text;
    }

    /**
     * Must precede the frame's counting, because it discards everything counted so far.
     */
    public static void beginFrame() {
        if (!enabled) {
            return;
        }
        resetCounters();
        frameStartTime = System.currentTimeMillis();
    }

    /**
     * Linear search by type name; a match bumps times and appends its size, otherwise a pooled
     * entry is started. For example two "tex" calls at 32x32 then 64x64 leave times 2 and log
     * "w:32 h:32   w:64 h:64   ".
     */
    private static void addCommandEntry(String type, int w, int h) {
        if (!logCommands) {
            return;
        }
        for (int i = 0; i < commandCounters.size(); i++) {
            CounterEntry entry = commandCounters.get(i);
            if (entry.type.equals(type)) {
                entry.times++;
                entry.log += "w:" + w + " h:" + h + "   ";
                return;
            }
        }
        CounterEntry entry = CounterEntry.obtain();
        entry.type = type;
        entry.times = 1;
        entry.log = "w:" + w + " h:" + h + "   ";
        commandCounters.add(entry);
    }

    public static void countTwoSide() {
        if (!enabled) {
            return;
        }
        twoSideCount++;
    }

    private static void resetCounters() {
        areaCount = 0;
        rnDrawCount = 0;
        drawCount = 0;
        dispatchCount = 0;
        modelCount = 0;
        clipCount = 0;
        cclipCount = 0;
        twoSideCount = 0;
        matrixCount = 0;
        vmatrixCount = 0;
        smatrixCount = 0;
        // Entries go back to the pool before the lists are cleared, so they are reused rather than
        // dropped.
        for (int i = 0; i < viewCounters.size(); i++) {
            CounterEntry.recycle(viewCounters.get(i));
        }
        for (int i = 0; i < commandCounters.size(); i++) {
            CounterEntry.recycle(commandCounters.get(i));
        }
        viewCounters.clear();
        commandCounters.clear();
    }

    /**
     * Does nothing when the overlay does not exist or is not attached; the parent is assumed to be
     * a FrameLayout.
     */
    private static void removeOverlay() {
        if (overlayView != null && overlayView.getParent() != null) {
            ((FrameLayout) overlayView.getParent()).removeView(overlayView);
        }
    }

    private static void logCounters() {
        if (logViews) {
            for (int i = 0; i < viewCounters.size(); i++) {
                CounterEntry entry = viewCounters.get(i);
                DebugLog.log("GLRendererCounter",
                        "---Type View:" + entry.type + "  times:" + entry.times);
            }
        }
        if (logCommands) {
            for (int i = 0; i < commandCounters.size(); i++) {
                CounterEntry entry = commandCounters.get(i);
                DebugLog.log("GLRendererCounter",
                        "---Type Command:" + entry.type + "  times:" + entry.times + "  log:"
                                + entry.log);
            }
        }
    }

    public static void markGlStart() {
        if (!enabled) {
            return;
        }
        glStartTime = System.currentTimeMillis();
    }

    public static void countArea() {
        if (!enabled) {
            return;
        }
        areaCount++;
    }

    public static void countDispatch() {
        dispatchCount++;
    }

    public static void countMatrix() {
        matrixCount++;
    }

    public static void countClip() {
        if (!enabled) {
            return;
        }
        clipCount++;
    }

    public static void countSmatrix() {
        smatrixCount++;
    }

    /**
     * Detaches first because Android refuses to add a view that already has a parent.
     */
    private static void showOverlay() {
        removeOverlay();
        GLEngine.getInstance().getRootLayout().addView(overlayView, overlayParams);
    }

    public static void countVmatrix() {
        vmatrixCount++;
    }

    /**
     * Page 3 shows performance, draw and gc text; pages 1 and 2 also add the frame-buffer state
     * (while showEngineInfo is set) and texture statistics; on other pages the text is left
     * unchanged.
     */
    public static void updateOverlay() {
        if (!enabled) {
            return;
        }

        if( page == 3 ){
            String info = "=========== CMEngine version: 3.3.0.1 ===========";
            info += getPerformanceText();
            info += getDrawText();
            info += getGcText();
            overlayView.setText(info);

        }else if( page == 1 || page == 2 ){
            String info = "=========== CMEngine version: 3.3.0.1 ===========";
            info += getPerformanceText();
            info += getDrawText();
            info += getGcText();

            if (showEngineInfo) {
                info += FrameBufferManager.dumpState();
            }
            info += TextureManager.dumpStats();

            overlayView.setText(info);
        }
    }

    public static String getGcText(){
        String text = "--gc--" + "\n";
        text += "  displayList:"  + displayListCount;
        text += "  modelContext:" + modelContextCount;
        text += "  npContext:"    + npContextCount;
        text += "  clipContext:"  + clipContextCount;
        text += "  commandContext:" + commandContextCount;
        text += "  rnContext:"    + rnContextCount + "\n";

        return text;
    }

    public static void endFrame() {
        if (!enabled) {
            return;
        }
        // Both durations end at the same moment, so glTime is the part of totalTime after
        // markGlStart.
        totalTime = System.currentTimeMillis() - frameStartTime;
        glTime = System.currentTimeMillis() - glStartTime;
        logCounters();
        // Lays textures out 15 per row with the row count rounded up: 31 ids give 31/15 = 2 rows
        // plus 1 for the remainder, 3 rows, and the backdrop's last argument is 40*3+40+100 = 260.
        if( page == 1 ){
            int row, col;
            int size = textureIds.size();
            row = size / 15;
            if (size % 15 != 0) {
                row += 1;
            }
            ShapeAssist.drawColorRect(0xdd000000,0,100,640,40*row+40+100);
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < 15; j++) {
                    int index = i * 15 + j;
                    // Stops the last, partly filled row once the index passes the final id, for
                    // example at index 31 when 31 ids are held.
                    if (index > size - 1) {
                        break;
                    }
                    // Each cell is 40 by 40, centred at x = j*40+20 and y = i*40+120.
                    SpriteBatcher.drawTexture(textureIds.get(index), 40, 40, j*40+ 40 / 2, i*40+ 100 + 40 / 2);
                }
            }
            // Emptied after drawing so the next frame's grid holds only that frame's textures.
            textureIds.clear();
        }
    }

    public static void markUiStart() {
        if (!enabled) {
            return;
        }
        uiStartTime = System.currentTimeMillis();
    }

    /**
     * Formats the per-frame draw counters as two lines of overlay text.
     */
    private static String getDrawText() {
        String text = "--draw--" + "\n";
        text += "  draw counter rn: " + rnDrawCount + "  draw: " + drawCount + "  3dobj: "
                + modelCount + "  area: " + areaCount + "  2side: " + twoSideCount + "   matrix: "
                + matrixCount + "  smatrix: " + smatrixCount + "  vmatrix: " + vmatrixCount + " \n";
        text += "  clip: " + clipCount + "  cclip: " + cclipCount + " \n";
        return text;
    }
}
