/*
 * Shows an asset through a video plane, with the widget acting as that plane's video source. When
 * the plane asks for input, getFileDescriptor opens the asset through the renderer's resource
 * loader. It keeps the opened stream so that closeDescriptor can close it later. Lifecycle
 * callbacks map to playback: load pauses, show resumes and destroy stops.
 */
package com.elbelix.engine.core.widget;

import android.content.res.AssetFileDescriptor;

import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.gl.engine.c3dengine.video.VideoPlane;
import com.cmcm.gl.engine.c3dengine.video.VideoSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class ImageWidget extends TextureWidget implements VideoSource {

    private VideoPlane element;
    private String assetPath;
    private FileInputStream stream;

    public ImageWidget(ThemeRenderer themeContext, float originWidth, float originHeight, String texture) {
        super(themeContext);
        assetPath = texture;
        // The origin size is passed again as the fixed size, so the element follows the cell size
        // only when both passed sizes are -1.
        element = new ImageElement(this, originWidth, originHeight, originWidth, originHeight);
        element.setVideoSource(this);
        setNode(element);
    }

    @Override
    public void onLoad() {
        element.pausePlayback();
    }

    @Override
    public ParameterObject invoke(String command, ParameterObject... params) {
        return super.invoke(command, params);
    }

    public void applyScaleType(Map<String, String> attributes) {
        if (attributes.containsKey("scaleType")) {
            element.setScaleTypeByName(attributes.get("scaleType"));
        }
    }

    @Override
    public void closeDescriptor() {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even when close throws, so a second call does nothing.
            stream = null;
        }
    }

    @Override
    public void onDestroy() {
        element.stopPlayback();
    }

    @Override
    public AssetFileDescriptor getAssetDescriptor() {
        return null;
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        FileDescriptor fd = null;
        try {
            InputStream inputStream = context.getResourceLoader().openStream(assetPath);
            if (inputStream != null) {
                // The cast assumes the loader returns a file stream. Any exception in this block,
                // including a failed cast, is swallowed and the method returns null.
                stream = (FileInputStream) inputStream;
                fd = stream.getFD();
            } else {
                fd = null;
            }
        } catch (Exception e) {
        }
        return fd;
    }

    @Override
    public void onShow() {
        element.resumePlayback();
    }
}
