/*
 * Process-wide key/value store shared between scripts and Java. Scripts call register, get and set
 * through invoke, and Java code subscribes through addListener to hear about each set.
 */
package com.elbelix.script.effects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ValueRegistry implements ScriptFunction {
    private static ValueRegistry instance;

    private Map<String, ParameterObject> values = new HashMap<String, ParameterObject>();

    private List<ValueListener> listeners = new ArrayList<ValueListener>();

    private ValueRegistry() {

    }

    public static ValueRegistry getInstance() {
        if (instance == null) {
            instance = new ValueRegistry();
        }

        return instance;
    }

    private void notifyListeners(String key) {
        // Listeners run in the order added, and one added twice runs twice. One added during
        // notification is still reached, because size is read again on each pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged(key);
        }
    }

    /**
     * Keeps the first value stored for a key; later register calls are ignored and notify no one.
     */
    private void registerValue(ParameterObject... params) {
        String key = params[0].mSValue;

        if (!values.containsKey(key)) {
            values.put(key, params[1]);
        }
    }

    /**
     * Returns null for a key that was never stored.
     */
    private ParameterObject getValue(ParameterObject... params) {
        String key = params[0].mSValue;
        return values.get(key);
    }

    /**
     * Overwrites unconditionally and notifies even when the new value equals the old one.
     */
    private void setValue(ParameterObject... params) {
        String key = params[0].mSValue;
        values.put(key, params[1]);

        notifyListeners(key);
    }

    @Override
    public ParameterObject invoke(String methodName, ParameterObject... params) {
        if ("register".equals(methodName)) {
            registerValue(params);
        } else if ("get".equals(methodName)) {
            return getValue(params);
        } else if ("set".equals(methodName)) {
            setValue(params);
        }

        return null;
    }

    public void addListener(ValueListener listener) {
        listeners.add(listener);
    }

}
