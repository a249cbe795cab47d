/*
 * Owns the list of LayerEffect layers for one keyboard renderer and forwards lifecycle, touch,
 * preparation and drawing to each layer in insertion order. A RenderHook is handed to the
 * recording canvas, and the engine calls it to record the size, prepare the layers, tick the
 * Animator and draw. The drawEnabled flag is copied into drawActive at each prepare, and that
 * copied value gates both touch dispatch and drawing. Layers are built from Layer configs through
 * EffectFactory.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.android.inputmethod.keyboard.glEffect.timing.Animator;
import com.android.inputmethod.theme.Layer;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.view.GLES20RecordingCanvas;
import com.cmcm.theme.build.TextureTarget;

import java.util.ArrayList;

public class LayerGroup {
    /**
     * Written by RenderHook.prepare from the render item before each preparation; zero until then.
     */
    float height;
    float width;
    private Animator lifecycle;
    private ArrayList<LayerEffect> layers;
    private BaseDrawable drawer;
    private GlKeyboardRenderer owner;
    private ThemeSettings theme;
    private float offsetY;
    private boolean layersChanged = false;
    private boolean drawEnabled = true;
    /**
     * Snapshot of drawEnabled taken in prepareLayers, so a change made through setDrawEnabled
     * takes effect at the next frame's preparation.
     */
    private boolean drawActive = true;
    private boolean started = false;

    public LayerGroup(GlKeyboardRenderer owner, ThemeSettings theme) {
        this(owner, theme, null);
    }

    public LayerGroup(GlKeyboardRenderer owner, ThemeSettings theme, ArrayList<Layer> layers) {
        this.owner = owner;
        this.theme = theme;

        // Must run before addLayers, which needs the list, and before any draw, which needs the
        // drawer.
        initialize();

        if (layers != null) {
            addLayers(layers);
        }
    }

    private void initialize() {
        lifecycle = new LifecycleListener(this);

        layers = new ArrayList<>();

        drawer = new RenderHook(this);
        // Clipping is skipped by default; enableClipping turns it on.
        drawer.setSkipClip(true);
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public final void drawToCanvas(Canvas canvas) {
        // Any other canvas type draws nothing, since only a recording canvas can queue the drawer.
        if (canvas instanceof GLES20RecordingCanvas) {
            ((GLES20RecordingCanvas) canvas).drawCommander(drawer);
        }
    }

    public final void dispatchTouch(MotionEvent event, boolean isSuggestionBar) {
        // Touch is ignored while the last prepare found drawing disabled.
        if (drawActive) {
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).onMotionEvent(event, isSuggestionBar);
            }
        }
    }

    public void addSensorListener(TextureTarget listener, int sensorType) {
        listener.sensorType = sensorType;
        getOwner().getSensors().addListener(listener);
    }

    public void addLayerFromConfig(LayerConfig config) {
        LayerEffect layer = EffectFactory.createLayer(this, theme, config);
        addLayer(layer);
    }

    public void addLayer(LayerEffect layer) {
        // A null layer is skipped without flagging a change.
        if (layer != null) {
            layers.add(layer);
            onLayerAdded(layer);
            layersChanged = true;
        }
    }

    public void prepareLayers(BaseDrawable baseDrawable, PooledRenderItem pri) {
        drawActive = drawEnabled;
        if (drawActive) {
            for (int i = 0; i < getLayers().size(); i++) {
                getLayers().get(i).prepareRender(baseDrawable, pri);
            }
        }
    }

    public void setDrawEnabled(Boolean enabled) {
        if (enabled.booleanValue() != drawEnabled) {
            this.drawEnabled = enabled;
        }
    }

    public void addLayers(ArrayList<Layer> layers) {
        // An exception stops the loop and is only printed; layers added before it stay in the
        // list.
        try {
            for (int i = 0; i < layers.size(); i++) {
                addLayerFromConfig(layers.get(i).getLayerConfig());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLayerAdded(LayerEffect layer) {

    }

    public void tick() {
        lifecycle.tick();
    }

    public float getWidth() {
        return width;
    }

    public void hide() {
        lifecycle.fadeOut();
    }

    public GlKeyboardRenderer getOwner() {
        return owner;
    }

    public GlKeyboardRenderer getGlKeyboardRenderer() {
        return owner;
    }

    public void enableThemeBackground() {
        owner.enableThemeBackground();
    }

    public Animator getLifecycle() {
        return lifecycle;
    }

    public ThemeSettings getTheme() {
        return theme;
    }

    public void releaseLayers() {
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).onRelease();
        }
    }

    public void start() {
        // The started flag makes repeated start or stop calls no-ops, and layers added after start
        // get no onShow until the next stop and start.
        if (!started) {
            started = true;
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).onShow();
            }
        }
    }

    public void show() {
        lifecycle.fadeIn();
    }

    public float getHeight() {
        return height;
    }

    public void stop() {
        if (started) {
            started = false;
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).onHide();
            }
        }
    }

    public void drawLayers() {
        if (drawActive) {
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).draw2();
            }
        }
    }

    public ArrayList<LayerEffect> getLayers() {
        return layers;
    }

    public void enableClipping() {
        // Forces clipping on, undoing the default set in initialize.
        drawer.setForceClipEnabled(true);
        drawer.setSkipClip(false);
    }

    public ArrayList<LayerEffect> getLayerList() {
        return layers;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
