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
                // sample ids start at 1, list indices at 0
                this.owner.loadedSounds.put(sampleId - 1, true);
            }
        }
    }
}
