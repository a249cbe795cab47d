/*
 * Plays the platform's key-click sound for a key code through the AudioManager of the keyboard
 * config's context, and stays silent while the config has sound turned off; one shared instance
 * serves every caller.
 */
package com.android.inputmethod.c;

import android.content.Context;
import android.media.AudioManager;

import com.cmcm.core.config.KeyboardConfigManager;
import com.cmcm.input.config.KeyboardConfig;

/**
 * Key click sounds, when the keyboard config enables sound.
 */
public class KeyClickSound {
    private static final KeyClickSound instance = new KeyClickSound();

    public static KeyClickSound getInstance() {
        return instance;
    }

    public void playKeyClick(int code) {
        KeyboardConfig config = KeyboardConfigManager.getConfig();
        if (!config.isSoundEnabled()) {
            return;
        }
        int effect;
        // Only three codes get their own effect: -5 plays the delete click, '\n' the return click
        // and ' ' the space click. Any other code, e.g. 'a' (97), falls to default and plays the
        // standard click.
        switch (code) {
            case -5:
                effect = AudioManager.FX_KEYPRESS_DELETE;
                break;
            case '\n':
                effect = AudioManager.FX_KEYPRESS_RETURN;
                break;
            case ' ':
                effect = AudioManager.FX_KEYPRESS_SPACEBAR;
                break;
            default:
                effect = AudioManager.FX_KEYPRESS_STANDARD;
                break;
        }
        ((AudioManager) config.getContext().getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(effect, -1.0f);
    }
}
