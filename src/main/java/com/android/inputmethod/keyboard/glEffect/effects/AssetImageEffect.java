/*
 * Feeds a themed animation file to a video plane that serves as this effect's sprite. createShape
 * builds an AssetSprite, which is a VideoPlane, and makes this object its video source. The plane
 * then pulls a file descriptor through getFileDescriptor. That method opens the file either from
 * external theme storage or from the theme's assets, and keeps the opened stream or asset
 * descriptor in a field until closeDescriptor closes both. Showing, hiding and releasing the
 * effect resume, pause and stop playback.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.content.res.AssetFileDescriptor;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.video.VideoPlane;
import com.cmcm.gl.engine.c3dengine.video.VideoSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;

public class AssetImageEffect extends AnchoredSprite implements VideoSource {

	/**
	 * Set only on the asset branch of getFileDescriptor, and returned by getAssetDescriptor, so it
	 * stays null for external themes.
	 */
	private AssetFileDescriptor assetFd;
	private FileInputStream stream;

	public AssetImageEffect(LayerGroup grp, LayerConfig config) {
		super(grp, config);
		deactivate();// disable by default
	}

    @Override
	public TexturedSprite createShape(float width, float height, int fcount, int fps) {
    	VideoPlane s = new AssetSprite(this, width, height);
		s.setVideoSource(this);
		return s;
	}
    
	@Override
	public void onShow() {
		((VideoPlane) getRenderable()).resumePlayback();
	}

	@Override
	public void onHide() {
		((VideoPlane) getRenderable()).pausePlayback();
	}

	@Override
	public FileDescriptor getFileDescriptor() {
		ThemeSettings ts = getManager().getTheme();

		if (ts.isExternal()) {
			FileDescriptor fd = null;
			try {
				InputStream is = ts.openInputStream(getConfig().animationName);
				if (is != null) {
					// This cast fails for any other InputStream type; the empty catch below
					// swallows that exception and null is returned.
					stream = (FileInputStream)is;
					fd = stream.getFD();
				}
				} catch (Exception e) {
				}
			return fd;
		} else {
			FileDescriptor fd = null;
			try {
				assetFd = ts.openAssetFileDescriptor(getConfig().animationName);
				fd = assetFd.getFileDescriptor();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fd;
		}
	}

	@Override
	public AssetFileDescriptor getAssetDescriptor() {

		return assetFd;
	}

	@Override
	public void closeDescriptor() {
		if (assetFd != null) {
			try {
				assetFd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			assetFd = null;
		}

		// Each handle is checked on its own and nulled after closing, so a second call does
		// nothing.
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			stream = null;
		}
	}

	@Override
	public void onRelease() {
		((VideoPlane) getRenderable()).stopPlayback();
	}

}
