/*
 * Loads each ThemeEntry path into the owner's SoundPool with priority 1 and stores the returned
 * sample id under that entry's list index. Entries with empty paths are skipped. The pool is
 * rechecked on each iteration, so nothing further loads once it is null.
 */
package com.cmcm.theme.build;

import android.text.TextUtils;

import com.a.a.a.resource.ThemeEntry;

import java.util.List;

class SoundLoader implements Runnable {
    final List sounds;
    final SoundPlayer owner;

    SoundLoader(SoundPlayer player, List sounds) {
        this.owner = player;
        this.sounds = sounds;
    }

    @Override
    public void run() {
        for(int i = 0; i < this.sounds.size(); ++i) {
            if(this.owner.soundPool != null) {
                String path = ((ThemeEntry)this.sounds.get(i)).getPath();
                if(!TextUtils.isEmpty(path)) {
                    this.owner.sampleIds.put(i, this.owner.soundPool.load(path, 1));
                }
            }
        }

    }
}
