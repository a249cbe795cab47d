/*
 * Turns per-frame ViewportState and sensor polling into listener callbacks, and also serves as a
 * script object that answers the isIconDraging query. ThemeRenderer calls update once per frame.
 * Each call ticks update listeners, flushes sensors, runs every pending task and sends any touch
 * to drag listeners. It then compares three ViewportState conditions with stored flags, so begin
 * and end callbacks fire only when a condition changes. The many register and addListener
 * overloads all reach the same add methods, and clear empties every list and the task map.
 */
package com.cmcm.theme.build;

import com.app.sensor.SensorFacade;
import com.a.a.a.resource.ViewportState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class EventManager implements ScriptFunction {
    private SensorFacade sensors;

    /**
     * Edge flags that remember the previous frame: iconDragging follows ViewportState.isActive,
     * swipeActive follows isDirty and holdActive follows isEdgeLocked.
     */
    private boolean iconDragging = false;
    private boolean swipeActive = false;
    private boolean holdActive = false;

    private ArrayList<PhaseListener> phaseListeners;
    private ArrayList<CycleListener> cycleListeners;
    private ArrayList<DragListener> dragListeners;
    private ArrayList<TouchHandler> touchHandlers;
    private ArrayList<UpdateListener> updateListeners;
    private ArrayList<StateListener> stateListeners;
    /**
     * Keyed tasks run on every update until they are removed. Adding under a key that already
     * exists replaces the earlier task.
     */
    private Map<Integer, Runnable> pendingTasks;

    public EventManager(SensorFacade sensors) {
        super();
        this.sensors = sensors;

        phaseListeners = new ArrayList<PhaseListener>();
        cycleListeners = new ArrayList<CycleListener>();
        dragListeners = new ArrayList<DragListener>();
        touchHandlers = new ArrayList<TouchHandler>();
        updateListeners = new ArrayList<UpdateListener>();
        stateListeners = new ArrayList<StateListener>();
        pendingTasks = new HashMap<Integer, Runnable>();
    }

    private void dispatchDrag(float x, float y) {
        for (int k = 0; k < dragListeners.size(); k++) {
            dragListeners.get(k).onDrag(x, y);
        }
    }

    private void firePhaseBegin() {
        for (int k = 0; k < phaseListeners.size(); k++) {
            phaseListeners.get(k).onBegin();
        }
    }

    private void endTouch() {
        updateTouch();
    }

    private void endCycle() {
        stopCycles();
    }

    private void updateTouch() {
        for (int k = 0; k < touchHandlers.size(); k++) {
            final TouchHandler listener = touchHandlers.get(k);
            // Enabled handlers get getX and getLastY, and the others get getOffsetX and
            // getLastOffsetY. moveTouch and pressTouch make the same choice.
            if (listener.enabled) {
                listener.onRelease(ViewportState.getX(), ViewportState.getLastY());
            } else {
                listener.onRelease(ViewportState.getOffsetX(), ViewportState.getLastOffsetY());
            }
        }
    }

    private void stopCycles() {
        for (int k = 0; k < cycleListeners.size(); k++) {
            cycleListeners.get(k).onStop();
        }
    }

    private void moveTouch() {
        for (int k = 0; k < touchHandlers.size(); k++) {
            final TouchHandler listener = touchHandlers.get(k);
            if (listener.enabled) {
                listener.onMove(ViewportState.getX(), ViewportState.getLastY());
            } else {
                listener.onMove(ViewportState.getOffsetX(), ViewportState.getLastOffsetY());
            }
        }
    }

    private void startTouch() {
        moveTouch();
    }

    private void startCycle() {
        startCycles();
    }

    private void holdTouch() {
        pressTouch();
    }

    private void endPhase() {
        stopPhases();
    }

    private void stopPhases() {
        for (int k = 0; k < phaseListeners.size(); k++) {
            phaseListeners.get(k).onEnd();
        }
    }

    private void startPhase() {
        firePhaseBegin();
    }

    private void pressTouch() {
        for (int k = 0; k < touchHandlers.size(); k++) {
            final TouchHandler listener = touchHandlers.get(k);
            if (listener.enabled) {
                listener.onPress(ViewportState.getX(), ViewportState.getLastY());
            } else {
                listener.onPress(ViewportState.getOffsetX(), ViewportState.getLastOffsetY());
            }
        }
    }

    private void runPendingTasks() {
        if (!pendingTasks.isEmpty()) {
            // Iterates a copy of the values so a task may add or remove tasks during the loop
            // without a ConcurrentModificationException. Because the map is a HashMap, tasks run
            // in no fixed order.
            for (final Runnable task : new ArrayList<Runnable>(pendingTasks.values())) {
                if (task != null) task.run();
            }
        }
    }

    private void startCycles() {
        for (int k = 0; k < cycleListeners.size(); k++) {
            cycleListeners.get(k).onStart();
        }
    }

    private void tickUpdates() {
        for (int i = 0; i < updateListeners.size(); i++) {
            updateListeners.get(i).onUpdate();
        }
    }

    @Override
    public ParameterObject invoke(String methodName, ParameterObject... parameters) {
        ParameterObject value = null;
        if ("isIconDraging".equals(methodName)) {
            value = new ParameterObject(isIconDragging());
        }
        return value;
    }

    /**
     * Order within a frame: update listeners, sensor flush, pending tasks, drag dispatch, then the
     * three transition checks.
     */
    public void update() {
        tickUpdates();
        sensors.flush();
        runPendingTasks();

        if (ViewportState.isTouchActive()) {
            ViewportState.clearTouch();
            final float[] pos = ViewportState.getTouchCoords();
            // Drag listeners receive pos[0] as x and pos[1] as y.
            dispatchDrag(pos[0], pos[1]);
        }

        // The first dirty frame sends onMove to each touch handler, each later dirty frame sends
        // onPress, and the first clean frame sends onRelease. For example, dirty, dirty, dirty,
        // clean gives move, press, press, release.
        if (ViewportState.isDirty()) {
            if (!swipeActive) {
                swipeActive = true;
                startTouch();
            } else {
                holdTouch();
            }
        } else {
            if (swipeActive) {
                swipeActive = false;
                endTouch();
            }
        }

        // Phase listeners get onBegin once when isActive turns true and onEnd once when it turns
        // false, not on every frame in between.
        if (ViewportState.isActive()) {
            if (!iconDragging) {
                iconDragging = true;
                startPhase();
            }
        } else {
            if (iconDragging) {
                iconDragging = false;
                endPhase();
            }
        }

        // Cycle listeners likewise get onStart and onStop only when isEdgeLocked changes.
        if (ViewportState.isEdgeLocked()) {
            if (!holdActive) {
                holdActive = true;
                startCycle();
            }
        } else {
            if (holdActive) {
                holdActive = false;
                endCycle();
            }
        }
    }

    /**
     * Removing a key that is absent does nothing.
     */
    public void removeTask(int key) {
        pendingTasks.remove(key);
    }

    public void addTask(int key, Runnable task) {
        pendingTasks.put(key, task);
    }

    /**
     * Listener lists keep duplicates, so a listener added twice, for example through both register
     * and addListener, is called twice per event.
     */
    public void addStateListener(StateListener stateListener) {
        stateListeners.add(stateListener);
    }

    public void addDragListener(DragListener dragListener) {
        dragListeners.add(dragListener);
    }

    public void addCycleListener(CycleListener cycleListener) {
        cycleListeners.add(cycleListener);
    }

    public void addPhaseListener(PhaseListener phaseListener) {
        phaseListeners.add(phaseListener);
    }

    /**
     * Stamps the sensor type onto the target before passing it to SensorFacade. Each of the three
     * TextureTarget overloads below routes here.
     */
    public void bindSensor(TextureTarget listener, int sensorType) {
        listener.sensorType = sensorType;
        sensors.addListener(listener);
    }

    public void addTouchHandler(TouchHandler touchListener) {
        touchHandlers.add(touchListener);
    }

    public void register(TextureTarget listener, int sensorType) {
        bindSensor(listener, sensorType);
    }

    public void addListener(TextureTarget listener, int sensorType) {
        bindSensor(listener, sensorType);
    }

    public void addSensorListener(TextureTarget listener, int sensorType) {
        bindSensor(listener, sensorType);
    }

    public void register(PhaseListener listener) {
        addPhaseListener(listener);
    }

    public void register(CycleListener listener) {
        addCycleListener(listener);
    }

    public void register(DragListener listener) {
        addDragListener(listener);
    }

    public void register(TouchHandler listener) {
        addTouchHandler(listener);
    }

    public void register(StateListener listener) {
        addStateListener(listener);
    }

    public void addListener(PhaseListener listener) {
        addPhaseListener(listener);
    }

    public void addListener(CycleListener listener) {
        addCycleListener(listener);
    }

    public void addListener(TouchHandler listener) {
        addTouchHandler(listener);
    }

    /**
     * True from the first dirty frame until a clean frame is seen.
     */
    public boolean isTouching() {
        return swipeActive;
    }

    /**
     * PauseTask calls this after pausing the scenes, and ResumeTask calls exitState after resuming
     * them.
     */
    public void enterState() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onEnter();
        }
    }

    public void exitState() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onExit();
        }
    }

    public boolean isIconDragging() {
        return iconDragging;
    }

    /**
     * Leaves the three edge flags unchanged and does not remove targets already handed to
     * SensorFacade.
     */
    public void clear() {
        phaseListeners.clear();
        cycleListeners.clear();
        dragListeners.clear();
        touchHandlers.clear();
        updateListeners.clear();
        stateListeners.clear();
        pendingTasks.clear();
    }
}
