package com.elbelix.script.effects;

/**
 * Callback that ValueRegistry runs after set stores a value, passing that value's key.
 */
public interface ValueListener {
    void onValueChanged(String key);
}
