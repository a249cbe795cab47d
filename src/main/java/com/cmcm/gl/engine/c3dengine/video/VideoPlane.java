/*
 * Plays video into an external OES texture on a sprite. The GL thread runs draw, open and fit, and
 * the player and surface callbacks can come from other threads. This object's monitor guards the
 * player, the surface and their flags, and the volatile frameAvailable passes each new frame to
 * the draw. draw opens the video lazily, and prepareAsync later leads to onPrepared, which starts
 * the player only if playback is still wanted. Texture coordinates are set again whenever the
 * video size, the scale type or the sprite size changes.
 */
package com.cmcm.gl.engine.c3dengine.video;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.shader.ShaderPrograms;

import java.io.FileDescriptor;

/**
 * A sprite showing a looping video. At its first draw (on the GL thread) it makes an external texture, a
 * SurfaceTexture on it, and a MediaPlayer that plays the VideoSource into that surface; each new frame is taken
 * into the texture before the sprite draws. The scale type fits the video in: "centerCrop" crops it to the
 * sprite's proportions, any other ("fitXY") stretches it over the sprite.
 */
public class VideoPlane extends TexturedSprite implements SurfaceTexture.OnFrameAvailableListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "VideoPlane";
    /**
     * Id 0 means no GL texture yet; open makes one once and keeps it when the video is opened
     * again.
     */
    private final Texture videoTexture = new Texture(0);
    private VideoSource source;
    private MediaPlayer player;
    private SurfaceTexture surfaceTexture;
    /**
     * Set from the SurfaceTexture callback, which may run on a thread other than the GL thread
     * that reads it.
     */
    private volatile boolean frameAvailable;
    private boolean prepared;
    /**
     * True at first, so the first open starts playing as soon as the player is prepared.
     */
    private boolean playing = true;
    private String scaleType = "fitXY";
    private int videoWidth, videoHeight;
    private float fittedWidth, fittedHeight;

    public VideoPlane(float width, float height) {
        super(width, height);
        texture(videoTexture);
    }

    public void setVideoSource(VideoSource source) {
        this.source = source;
    }

    public void setScaleTypeByName(String name) {
        scaleType = name;
        // Forces the next draw to refit, as long as the sprite's width isn't 0.
        fittedWidth = 0;
    }

    public synchronized void pausePlayback() {
        playing = false;
        // prepared is true only while a prepared player is kept, so isPlaying is never called on
        // null.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void resumePlayback() {
        playing = true;
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    /** Releases the player; the next draw opens the video again, paused. */
    public synchronized void stopPlayback() {
        playing = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private synchronized void open() {
        // The OES target, with linear filtering, because SurfaceTexture fills external textures.
        if (videoTexture.getId() == 0) {
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            videoTexture.setId(id[0]);
        }
        surfaceTexture = new SurfaceTexture(videoTexture.getId());
        surfaceTexture.setOnFrameAvailableListener(this);
        player = new MediaPlayer();
        try {
            // Both descriptors are asked for; the asset descriptor, with its offset and length,
            // comes first.
            FileDescriptor fd = source.getFileDescriptor();
            AssetFileDescriptor asset = source.getAssetDescriptor();
            if (asset != null) {
                player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            } else {
                player.setDataSource(fd);
            }
            Surface surface = new Surface(surfaceTexture);
            player.setSurface(surface);
            surface.release();
            player.setLooping(true);
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(this);
            // Returns at once; onPrepared runs when the player is ready.
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play the video", e);
            // surfaceTexture stays set after a failure, so draw does not open the video again
            // until stopPlayback clears it.
            player.release();
            player = null;
        } finally {
            // The source closes its descriptor whether or not the player was set up.
            source.closeDescriptor();
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A pause that came before preparation ends is kept: the player is not started.
        if (playing) {
            mp.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Forces a refit at the next draw with the new proportions.
        fittedWidth = 0;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
        // Asks for a redraw so the frame is taken into the texture.
        invalidate();
    }

    @Override
    public void draw() {
        if (getCustomShader() == null) {
            // External textures need a shader that samples samplerExternalOES; one set by the
            // caller is kept.
            setCustomShader(ShaderPrograms.externalTextureProgram);
        }
        synchronized (this) {
            if (surfaceTexture == null && source != null) {
                // Opened here, not earlier, because open calls GLES and needs the GL thread with
                // its context.
                open();
            }
            if (surfaceTexture != null && frameAvailable) {
                frameAvailable = false;
                // Copies the newest video frame into the texture; this must run on the GL thread.
                surfaceTexture.updateTexImage();
            }
        }
        // Fits only once the video size is known and the sprite's size differs from the last fit.
        if (videoWidth > 0 && (fittedWidth != width() || fittedHeight != height())) {
            fit();
        }
        super.draw();
    }

    @Override
    public void drawTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds the external target; the 2D bind of the parent class would not show the video.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture.getId());
    }

    /** Sets the texture coordinates of the four corners: the middle of the video, cropped to the sprite for centerCrop. */
    private void fit() {
        float video = (float) videoWidth / videoHeight, plane = width() / height();
        float cropU = 1, cropV = 1;
        if ("centerCrop".equals(scaleType)) {
            // Only the wider side is cropped: a 16:9 video (1.778) on a square plane gives cropU
            // 0.5625 and cropV 1, so u runs from 0.21875 to 0.78125.
            cropU = Math.min(1, plane / video);
            cropV = Math.min(1, video / plane);
        }
        for (int i = 0; i < 4; i++) {
            // i % 2 chooses the u side and i / 2 the v side: without crop, corner 0 gets (1,1) and
            // corner 3 gets (0,0).
            uvs().set(i, 0.5f + (0.5f - i % 2) * cropU, 0.5f + (0.5f - i / 2) * cropV);
        }
        // Sends the new coordinates to the buffer the sprite is drawn from.
        updateUvsVBO();
        fittedWidth = width();
        fittedHeight = height();
    }
}
