/*
 * An OpenGL ES 2 surface view that hosts a GLEngine's view tree. It passes window attach and
 * detach, size changes and touches to the engine's view root, and tracks whether its drawing
 * surface currently exists. The constructor chooses a translucent or an RGB_565 surface.
 */
package com.cmcm.gl.engine.render2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.cmcm.gl.logging.EngineLog;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.c3dengine.BaseGLSurfaceView;
import com.cmcm.gl.view.GLView;

public class GLRenderView extends BaseGLSurfaceView{
	
	/**
	 * These fields are static, so they hold the last touch position seen by any instance.
	 */
	public static float touchX,touchY;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Only fills in a missing window token, so a token that is already set is kept. It is
		// skipped when there is no content view.
		if(engine.getContentView()!=null&&engine.getViewRootImpl().getAttachInfo().mWindowToken==null){
			engine.getViewRootImpl().getAttachInfo().mWindowToken = this.getWindowToken();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		engine.getViewRootImpl().getAttachInfo().mWindowToken=null;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		engine.getViewRootImpl().onWinFrameSizeChange(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		GLView contentView = engine.getViewRootImpl().getView();
		if(contentView!=null){
			// Touches go straight to the root's content view. They are reported as unhandled when
			// there is none.
			return contentView.dispatchTouchEvent(event);
		}
		return false;
	}
	GLEngine engine;

	public GLRenderView(Context context, GLEngine engine,boolean translucent) {
		super(context);
		this.setEGLContextClientVersion(2);
		if(translucent){
			setEglConfig(8, 8, 8, 8, 16, 8);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}else{
			// Opaque surfaces drop alpha and use RGB_565, which matches the 5-6-5 channel sizes
			// requested here.
			setEglConfig(5, 6, 5, 0, 16, 8);
			getHolder().setFormat(PixelFormat.RGB_565);
		}
		this.engine = engine;
	}
	
	private boolean surfaceReady = false;

	public boolean isSurfaceReady() {
		return surfaceReady;
	}

	public void surfaceCreated(SurfaceHolder holder)
    {
	    EngineLog.log("GLRenderView", "surfaceCreated:"+holder);
		  // Set before the base class handles creation, so isSurfaceReady already reads true
		  // during that call.
		  surfaceReady = true; 
        super.surfaceCreated(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
       
        // Cleared before the base class tears the surface down, so callers stop treating it as
        // usable.
        surfaceReady = false;
         EngineLog.log("GLRenderView", "surfaceDestroyed:"+holder);
        super.surfaceDestroyed(holder);
    }
}
