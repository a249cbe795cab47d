/*
 * Plays short theme sounds from a script command. initSounds takes the "3DSounds" catalog, creates
 * one SoundPool sized to the catalog, and starts a background SoundLoader thread. playSound then
 * maps a key to a catalog index, the index to a pool sample id, and plays it only if that id is
 * marked loaded. release tears all of this down.
 */
package com.cmcm.theme.build;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.a.a.a.resource.Catalog;
import com.a.a.a.resource.ThemeEntry;

import java.util.HashMap;
import java.util.List;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class SoundPlayer implements ScriptFunction {
    SoundPool soundPool;
    /**
     * Keyed by SoundPool sample id; playSound plays an id only when its value is Boolean.TRUE.
     */
    HashMap<Integer, Boolean> loadedSounds = null;
    /**
     * Maps catalog item index to SoundPool sample id, so indexes must follow the same item order
     * as soundSet.
     */
    final HashMap<Integer, Integer> sampleIds = new HashMap<>();
    private Context context;
    private boolean loading = false;
    private Catalog soundSet;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Linear scan that returns the first matching index, so a duplicate key always resolves to its
     * earliest entry. It returns -1 when no key matches, and it requires soundSet to be non-null.
     */
    private int indexOfSound(String key) {
        List<ThemeEntry> items = this.soundSet.getItems();

        int index;
        for(index = 0; index < items.size(); ++index) {
            if(items.get(index).getKey().equals(key)) {
                return index;
            }
        }

        index = -1;
        return index;
    }

    @Override
    public ParameterObject invoke(String name, ParameterObject... args) {
        // Both "play" and "paly" trigger playback; the script function itself always returns null.
        if("play".equals(name)) {
            this.playSound(args[0].mSValue);
        } else if("paly".equals(name)) {
            this.playSound(args[0].mSValue);
        }

        return null;
    }

    /**
     * Clearing soundSet makes later playSound calls return early, because they never reach the
     * nulled context.
     */
    public void release() {
        this.soundSet = null;
        if(this.soundPool != null) {
            this.soundPool.release();
        }

        this.soundPool = null;
        this.context = null;
        this.loadedSounds = null;
        this.loading = false;
    }

    public void playSound(String key) {
        // Empty keys, a missing catalog and an empty load map are all ignored silently.
        if(!TextUtils.isEmpty(key) && this.soundSet != null && this.hasSounds()) {
            AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            // skip while the ringer is silent (0) or vibrate (1)
            if(ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE && this.soundPool != null && this.loadedSounds != null && this.loadedSounds.size() > 0) {
                int index = this.indexOfSound(key);
                // An index of -1 skips the map lookup and yields null.
                Integer sampleId = index >= 0 ? this.sampleIds.get(index) : null;
                if(sampleId != null) {
                    Object loaded = this.loadedSounds.get(sampleId);
                    if(loaded != null && loaded.equals(Boolean.TRUE)) {
                        // Plays at full left and right volume, priority 0, no loop, normal rate.
                        this.soundPool.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
                    }

                }
            }
        }
    }

    /**
     * A null map, a missing "3DSounds" entry or null items does nothing. A value of another type
     * throws ClassCastException. The pool and load map are created only once, so later calls reuse
     * them.
     */
    public void initSounds(HashMap<String, Object> data) {
        if(data != null) {
            Catalog catalog = (Catalog) data.get("3DSounds");
            if(catalog != null) {
                List<ThemeEntry> items = catalog.getItems();
                if(items != null) {
                    this.soundSet = catalog;
                    if(this.loadedSounds == null) {
                        this.loadedSounds = new HashMap<>();
                    }

                    if(this.soundPool == null) {
                        this.soundPool = new SoundPool(items.size(), AudioManager.STREAM_SYSTEM, 0);
                        this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
                    }

                    this.loading = true;
                    (new Thread(new SoundLoader(this, items))).start();
                }
            }
        }

    }

    public boolean hasSounds() {
        return this.loadedSounds != null && this.loadedSounds.size() > 0;
    }
}
