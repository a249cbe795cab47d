/*
 * Process-wide singleton that ties together the GL surface view, its renderer, the GL view root
 * and the Android FrameLayout that hosts them. getOrCreate builds the instance once. Later calls
 * with the same translucency only rebuild the host layout, and a call with a different
 * translucency returns null. setContentView wraps a GLView in a content frame and installs it in
 * the view root. removeContentView detaches everything and gives the renderer a fresh root node,
 * so the next getOrCreate call must rebuild the layout before getRootLayout is usable again.
 */
package com.cmcm.gl.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmcm.gl.engine.c3dengine.C3DEngine;
import com.cmcm.gl.engine.log.Logger;
import com.cmcm.gl.engine.render2.GLRenderView;
import com.cmcm.gl.engine.state.StateHolder;
import com.cmcm.gl.engine.surface.RendererHolder;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewRootImpl;
import com.cmcm.gl.widget.GLFrameLayout;

/**
 * 
 * <code><pre>
 * Hold the overall situation GLSurfaceView,viewRootImpl
 * </pre></code>
 */
public class GLEngine  {

    private Context appContext;

    private GLRenderView glSurface;
    private GLRenderer renderer;
    private boolean translucent;
    /**
     *view tree root view
     */
    private GLView glView;

    private GLViewRootImpl viewRootImpl;

    private ViewGroup hiddenLayer;

    /**
     * Assigned inside the constructor, not only by getOrCreate.
     */
    private static GLEngine instance;

    private Logger logger;

    private FrameLayout rootLayout;
    private GLFrameLayout glContentLayout;
    private SceneRenderer c3dEngine;
    private static int layoutCount = 0;
    /**
     * Assigned here but not read by any code in this class.
     */
    private boolean dirty = false;
    private RendererHolder glCommandQueue;
    private StateHolder stateHolder;

    /**
     * Order matters: the renderer is attached before the render mode is set, since GLSurfaceView
     * requires setRenderer first. RENDERMODE_WHEN_DIRTY means frames are drawn only on request.
     */
    private GLEngine( Context context,boolean translucent ){

        /**
         * 单例设计模式
         */
        instance = this;

        this.appContext = context ;
        this.stateHolder = new StateHolder();
        this.translucent = translucent ;
        this.stateHolder.setFlag(1);
        this.glSurface = new GLRenderView(context, this, translucent);
        this.renderer = new GLRenderer(context, this);
        this.glSurface.setRenderer(renderer);//设置渲染线程
        this.glSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.viewRootImpl = new GLViewRootImpl(appContext,null,renderer,glSurface);//设置根ViewImpl
        this.c3dEngine = new SceneRenderer(this);
        rebuildHierarchy();

        this.glCommandQueue = new RendererHolder();
    }

    /**
     * Detaches the surface and empties its old parent, then builds a new root FrameLayout holding
     * a GONE hidden layer and the surface. Resets glView to null, so content must be set again
     * after each rebuild.
     */
    private void rebuildHierarchy() {
        ViewGroup parent = null;
        try {
            // Any failure while reading the parent is swallowed and treated as having no parent.
            parent = (ViewGroup) glSurface.getParent();
        } catch (Exception e) {
        }

        if (parent != null) {
            parent.removeView(glSurface);
            parent.removeAllViews();
        }

        rootLayout = new FrameLayout(appContext);

        glView = null;

        hiddenLayer = new FrameLayout(appContext);
        hiddenLayer.setVisibility(View.GONE);
        hiddenLayer.layout(0, 0, 4000, 400);
        rootLayout.addView(hiddenLayer);
        rootLayout.addView(glSurface);

        layoutCount++;
    }



    public static GLEngine getOrCreate( Context context,boolean translucent ){
        /**
         *  第一次使用，创建实例
         */
        if( instance == null ){
            instance = new GLEngine( context, translucent );
        } else{
            /**
             * 已有实例时，若透明设置与请求不一致则返回null，
             * 否则重建视图层级并返回该实例
             */
            if( translucent ^ instance.isTranslucent() ){
                return null;
            }
            instance.rebuildHierarchy();
        }
        return instance;
    }

    public static GLEngine getInstance(){
        return instance;
    }

    public void onKey( int key ){
        GLDebug.onKeyEvent(key);
    }

    /**
     * Detaches the previous tree before installing a new GLFrameLayout each call; the
     * android.R.id.content id lets content lookups find this frame.
     */
    public void setContentView( GLView view ){
        this.glView = view ;

        viewRootImpl.dispatchDetachedFromWindow();

        glContentLayout = new GLFrameLayout(appContext);
        glContentLayout.setId(android.R.id.content);
        glContentLayout.addView( view );

        viewRootImpl.setView(glContentLayout, null, null);
        view.invalidate();
    }

    public C3DEngine getC3dEngine(){
        return c3dEngine;
    }

    public Context getContext(){
        return this.appContext ;
    }

    /**
     * Acts only for the current content view; afterwards rootLayout and hiddenLayer are null until
     * getOrCreate rebuilds them.
     */
    public void removeContentView( GLView view ){
        if (view == glView) {
            ViewGroup parent = (ViewGroup) glSurface.getParent();
            if (parent != null) {
                parent.removeView(glSurface);
                parent.removeAllViews();
            }
            viewRootImpl.dispatchDetachedFromWindow();

            if (glContentLayout != null) {
                glContentLayout.removeAllViews();
            }
            glContentLayout = null;
            glView = null;

            rootLayout = null;
            hiddenLayer = null;

            // Replaces the renderer's root node, dropping its reference to the previously recorded
            // root.
            renderer.createRootNode();
        }
    }

    public GLRenderView getGlSurface(){
        return this.glSurface ;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public Logger getLogger(){
        return this.logger ;
    }

    public FrameLayout getRootLayout(){
        return rootLayout ;
    }

    public GLView getContentView(){
        return glView ;
    }

    public GLViewRootImpl getViewRootImpl() {
        return viewRootImpl;
    }

    public ViewGroup getHiddenLayer() {
        return hiddenLayer;
    }

    public GLRenderer getRenderer() {
        return renderer;
    }

    /**
     * Also reached from GLRenderer.drawAndWait, which calls it before each wait for a frame.
     */
    public void onResume() {
        glSurface.onResume();
    }

    /**
     * Has no effect; GLRenderer calls it from onSurfaceCreated.
     */
    public void onPause() {
    }
}
