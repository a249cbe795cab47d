/*
 * Shows the live camera picture on a sprite: android.hardware.Camera writes preview frames into a
 * SurfaceTexture bound to an external OES texture. open and release create and free the camera,
 * the SurfaceTexture and the GL texture together and make GL calls, so they must run with the GL
 * context current. onFrameAvailable only raises a flag; onDrawStart reopens the camera unless
 * paused and latches the newest frame, which drawTexture binds.
 */
package com.elbelix.engine.core.widget.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.Log;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.shader.ShaderPrograms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The camera preview on a quad of previewWidth x previewHeight: android.hardware.Camera streams into a SurfaceTexture on
 * an external GL texture. The camera opens when the quad is first drawn and after resume(), and closes on pause().
 */
public class CameraConfig extends TexturedSprite implements SurfaceTexture.OnFrameAvailableListener, Camera.PictureCallback {
    private static final String TAG = "CameraConfig";
    private final int previewWidth;
    private final int previewHeight;
    private final int maxFps;
    /**
     * front, colorEffect and orientation are read when the camera opens; changing front or
     * colorEffect closes it so the next open applies them.
     */
    private boolean front;
    private String colorEffect;
    private int orientation;
    /**
     * Blocks the lazy open in onDrawStart; set by pause and after a failed open, cleared by
     * resume.
     */
    private boolean paused;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private volatile boolean frameAvailable;
    private final Texture previewTexture = new Texture(0);

    /** landscape: the screen shows the sensor's image as it is, else turned by 90 degrees. */
    public CameraConfig(int previewWidth, int previewHeight, boolean landscape, boolean front, int maxFps, String colorEffect) {
        super(previewWidth, previewHeight);
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.front = front;
        this.maxFps = maxFps;
        this.colorEffect = colorEffect;
        this.orientation = landscape ? 0 : 90;
        texture(previewTexture);
    }

    private void open() {
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches; with none, camera stays null and, unless
        // paused, every draw searches again.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                id = i;
            }
        }
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            // Picks the supported size nearest the quad by distance; ties keep the earlier entry.
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (best == null || distance(size) < distance(best)) {
                    best = size;
                }
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
            }
            int[] fps = null;
            for (int[] range : params.getSupportedPreviewFpsRange()) {
                // Ranges are in thousandths of a frame per second; the one with the highest
                // maximum not above maxFps is chosen, e.g. maxFps 30 allows up to 30000. With none
                // under the cap the camera's default stays.
                if (range[1] <= maxFps * 1000 && (fps == null || range[1] > fps[1])) {
                    fps = range;
                }
            }
            if (fps != null) {
                params.setPreviewFpsRange(fps[0], fps[1]);
            }
            List<String> effects = params.getSupportedColorEffects();
            if (effects != null && effects.contains(colorEffect)) {
                params.setColorEffect(colorEffect);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(orientation);
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            previewTexture.setId(tex[0]);
            surfaceTexture = new SurfaceTexture(tex[0]);
            surfaceTexture.setOnFrameAvailableListener(this);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera " + id + " did not open", e);
            // Frees whatever was created before the failure; setting paused stops every following
            // draw from retrying.
            release();
            paused = true; // until resume() asks again
        }
    }

    private int distance(Camera.Size size) {
        // Sum of the width and height differences: for a 1280x720 quad, 1920x1080 scores 1000 and
        // 960x720 scores 320.
        return Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight);
    }

    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            // The GL texture is deleted only together with the SurfaceTexture, and the id reset to
            // 0 so drawTexture then binds no texture.
            GLES20.glDeleteTextures(1, new int[]{previewTexture.getId()}, 0);
            previewTexture.setId(0);
        }
    }

    public void pause() {
        paused = true;
        release();
    }

    public void resume() {
        // Opens at once only when no camera is open, so this call also needs the GL context
        // current.
        paused = false;
        if (camera == null) {
            open();
        }
    }

    /** Closes the camera; the next resume() opens the front or the back one. */
    public void switchCamera(boolean front) {
        this.front = front;
        // paused is not set, so the next onDrawStart reopens with the new facing even without
        // resume.
        release();
    }

    public void setColorEffect(String colorEffect) {
        this.colorEffect = colorEffect;
        release();
    }

    /** Turns the preview by another 90 degrees. */
    public void rotate() {
        // Cycles 0, 90, 180, 270; applied at once when open, otherwise on the next open.
        orientation = (orientation + 90) % 360;
        if (camera != null) {
            camera.setDisplayOrientation(orientation);
        }
    }

    /** Saves a JPEG in the app's pictures folder; the preview goes on afterwards. */
    public void takePicture() {
        if (camera != null) {
            // The camera stops its preview while taking a picture; onPictureTaken restarts it.
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        File dir = FrameClock.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A write failure is only logged, and the preview still restarts below.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"))) {
            out.write(data);
        } catch (IOException e) {
            Log.w(TAG, "picture not saved", e);
        }
        cam.startPreview();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
        invalidate();
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        if (!paused && camera == null) {
            open();
        }
        // The external texture needs a shader that samples it; a shader already set is kept.
        if (getCustomShader() == null) {
            setCustomShader(ShaderPrograms.externalTextureProgram);
        }
        if (frameAvailable && surfaceTexture != null) {
            frameAvailable = false;
            // Needs the GL context current; it replaces the texture contents with the newest frame
            // only.
            surfaceTexture.updateTexImage();
        }
    }

    @Override
    public void drawTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, previewTexture.getId());
    }

    @Override
    public void destroy() {
        // Closes the camera and frees the GL texture before the sprite itself is torn down.
        release();
        super.destroy();
    }
}
