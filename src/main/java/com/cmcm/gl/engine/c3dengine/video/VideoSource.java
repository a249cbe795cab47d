package com.cmcm.gl.engine.c3dengine.video;

import android.content.res.AssetFileDescriptor;

import java.io.FileDescriptor;

/** Where a video plane reads its video: a file descriptor or an asset descriptor, closed when done. */
public interface VideoSource {
    FileDescriptor getFileDescriptor();

    AssetFileDescriptor getAssetDescriptor();

    /**
     * Called after every open attempt, whether it succeeded or failed.
     */
    void closeDescriptor();
}
