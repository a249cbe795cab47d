/*
 * A script-callable timer extending java.util.Timer whose own scheduling and cancel methods all
 * throw. start and startOnce post a TimerRescheduleRunnable on the shared FrameClock after the
 * delay and keep a ScriptTaskRunnable that calls the named script function. The fields it shares
 * with ScriptTaskRunnable are package-visible. A runner and render host must be set, or the task
 * skips its call.
 */
package com.elbelix.script.effects;

import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.theme.build.ThemeRenderer;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;
import theme_engine.script.CommandParser.ParameterObject;

public final class ScriptTimer extends Timer implements ScriptFunction {
    String name;
    ThemeRenderer renderHost;
    ScriptEngine runner;
    int scriptId;
    private long delay;
    long period;
    private boolean started = false;
    Runnable scheduledTask = null;
    Runnable postTask;
    boolean once;

    /**
     * The name comes from the node. delay and period are parsed as long, and a missing or empty
     * attribute keeps the current value, which starts at 0.
     */
    public static ScriptTimer applyAttrs(ScriptTimer scriptTimer, ModelNode modelNode) {
        Map attrs;
        scriptTimer.name = modelNode.getName();
        attrs = modelNode.getAttrs();
        String delayStr = (String) attrs.get("delay");
        if (!TextUtils.isEmpty(delayStr)) {
            scriptTimer.delay = Long.parseLong(delayStr);
        }
        String periodStr = (String) attrs.get("period");
        if (!TextUtils.isEmpty(periodStr)) {
            scriptTimer.period = Long.parseLong(periodStr);
        }
        return scriptTimer;
    }

    /**
     * Removes the posted runnable from FrameClock and clears started so a later start can schedule
     * again.
     */
    void cancelScheduled() {
        if (scheduledTask != null) {
            FrameClock.getInstance().removeCallback(scheduledTask);
            scheduledTask = null;
        }
        started = false;
        // Calls the superclass purge because this class's purge override throws.
        super.purge();
    }

    /**
     * Replaces both runnables on every call. delay is read now, so a later setDelay does not
     * affect a runnable already posted.
     */
    private void scheduleTask(final String string) {
        postTask = new ScriptTaskRunnable(this, string);
        scheduledTask = new TimerRescheduleRunnable(this);
        FrameClock.getInstance().postDelayed(scheduledTask, delay);
    }

    /**
     * Every inherited Timer scheduling and cancel method ends here.
     */
    private void throwUnsupported() {
        throw new RuntimeException("com.ksmobile.launcher.theme.lib.utils.Timer not support this method");
    }

    @Override
    public void cancel() {
        throwUnsupported();
    }

    @Override
    public int purge() {
        throwUnsupported();
        return 0;
    }

    @Override
    public void schedule(TimerTask timerTask, long delay) {
        throwUnsupported();
    }

    @Override
    public void schedule(TimerTask timerTask, long delay, long period) {
        throwUnsupported();
    }

    @Override
    public void schedule(TimerTask timerTask, Date firstTime) {
        throwUnsupported();
    }

    @Override
    public void schedule(TimerTask timerTask, Date firstTime, long period) {
        throwUnsupported();
    }

    @Override
    public void scheduleAtFixedRate(TimerTask timerTask, long delay, long period) {
        throwUnsupported();
    }

    @Override
    public void scheduleAtFixedRate(TimerTask timerTask, Date firstTime, long period) {
        throwUnsupported();
    }

    @Override
    public ParameterObject invoke(String funcName, ParameterObject... pobjs) {

        // Cancels any pending post and drops the engine and host, so a task that still runs skips
        // the script call.
        if ("unint".equals(funcName)) {
            cancelScheduled();
            setRenderHost(null);
            setRunner(null);
            postTask = null;
            scheduledTask = null;
        } else if ("start".equals(funcName)) {
            // once is set before the started check, so calling startOnce on a running timer turns
            // it one-shot without rescheduling.
            once = false;
            // A null parameter array uses the default function name "task".
            if (pobjs == null) {//you need to declear a function whid named "task" while you want to  use the defalut func name
                if (!started) {
                    started = true;
                    scheduleTask("task");
                }
            } else if (!started) {
                started = true;
                scheduleTask(pobjs[0].mSValue);
            }

        } else if ("startOnce".equals(funcName)) {
            once = true;
            if (pobjs == null) {//you need to declear a function whid named "task" while you want to  use the defalut func name
                if (!started) {
                    started = true;
                    scheduleTask("task");
                }
            } else if (!started) {
                started = true;
                scheduleTask(pobjs[0].mSValue);
            }

        } else if ("stop".equals(funcName)) {
            if (started) {
                cancelScheduled();
                started = false;
            }
        } else if ("setDelay".equals(funcName)) {
            // Takes the first parameter's numeric value cast to long.
            delay = (long) pobjs[0].mFValue;
        } else if ("setPeriod".equals(funcName)) {
            period = (long) pobjs[0].mFValue;
        }
        return null;
    }

    public void setRenderHost(ThemeRenderer host) {
        this.renderHost = host;
    }

    /**
     * Every non-null engine gives a fresh exec id. null keeps the old scriptId.
     */
    public void setRunner(ScriptEngine scriptEngine) {
        this.runner = scriptEngine;
        if (this.runner != null)
            scriptId = this.runner.createExecId();
    }
}
