/*
 * Marks each sample that SoundPool reports with status 0 as loaded in the owner's loadedSounds
 * map, keyed by sample id; a null map is skipped.
 */
package com.cmcm.theme.build;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundPlayer owner;

    SoundLoadListener(SoundPlayer player) {
        this.owner = player;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if(status == 0) {
            if(this.owner.loadedSounds != null) {
                this.owner.loadedSounds.put(sampleId, true);
            }
        }
    }
}
