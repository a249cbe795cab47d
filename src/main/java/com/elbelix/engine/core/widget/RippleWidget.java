/*
 * Draws a water ripple effect. In mode 1, setParent makes this widget its parent's renderer.
 * onRender then sends drawing to an offscreen framebuffer the size of the cell, with the modelview
 * reset and the projection swapped, and prepareDraw restores that state and points the ripple
 * node's texture at the framebuffer. Each onRender therefore needs a matching prepareDraw. Touches
 * from RippleGestureListener and scripted triggerWater calls both use coordinates from the centre
 * with y up.
 */
package com.elbelix.engine.core.widget;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.resource.ViewportData;
import com.cmcm.gl.engine.c3dengine.widget.RippleWaterRectangle;
import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;
import com.cmcm.gl.engine.framebuffer.FrameBufferManager;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.scene.Texture;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class RippleWidget extends TextureWidget implements ChildRenderer {
    /**
     * 1 draws the parent's children into rippleTexture; 0 is a fixed-size ripple. Only the
     * constructors set it.
     */
    private int mode = 1;
    private RippleWaterRectangle ripple;
    private Texture rippleTexture;
    private CachedFrameBuffer fbo;
    /**
     * Filled in onRender; only the viewport height at index 3 is used.
     */
    private int viewport[] = new int[4];
    private float savedModelView[] = new float[16];
    private float savedProjection[] = new float[16];
    private boolean stencilWasEnabled;

    public RippleWidget(ThemeRenderer context) {
        super(context, new RippleWaterRectangle());
        mode = 1;
        ripple = (RippleWaterRectangle) getNode();
        rippleTexture = new Texture(0);
        ripple.setTexture(rippleTexture);
    }

    public RippleWidget(ThemeRenderer context, float width, float height) {
        super(context, new RippleWaterRectangle());
        mode = 0;
        ripple = (RippleWaterRectangle) getNode();
        ripple.setSize(width, height);
    }

    /**
     * Applies TextureWidget attributes first; a value that is not a number throws
     * NumberFormatException.
     */
    public static RippleWidget applyRippleAttributes(Map<String, String> attributes, RippleWidget widget) {
        TextureWidget.applyAttributes(attributes, widget);
        if (attributes.containsKey("damping")) {
            widget.setDamping(Float.valueOf(attributes.get("damping")));
        }
        if (attributes.containsKey("displacement")) {
            widget.setDisplacement(Float.valueOf(attributes.get("displacement")));
        }
        if (attributes.containsKey("tick")) {
            widget.setTick(Float.valueOf(attributes.get("tick")));
        }
        return widget;
    }

    private void releaseFbo() {
        if (fbo != null) {
            fbo.release();
            fbo = null;
        }
    }

    // Redirects drawing into an offscreen buffer; prepareDraw restores the previous state
    @Override
    public void onRender() {
        ripple.setSize(ViewportData.cellWidth, ViewportData.cellHeight);
        int textureWidth = (int) ripple.width();
        int textureHeight = (int) ripple.height();
        // The framebuffer is created lazily and rebuilt only when the cell size changes.
        if (fbo == null) {
            fbo = new CachedFrameBuffer();
            fbo.setSize(textureWidth, textureHeight);
        } else if (fbo.getWidth() != textureWidth || fbo.getHeight() != textureHeight) {
            fbo.release();
            fbo.setSize(textureWidth, textureHeight);
        }
        fbo.markUsed();
        fbo.acquire();
        FrameBufferManager.pushFrameBuffer(fbo.getFrameBuffer());
        // Stencil testing is off while drawing offscreen, and prepareDraw turns it back on only if
        // it was on.
        stencilWasEnabled = GLES20.glIsEnabled(GLES20.GL_STENCIL_TEST);
        if (stencilWasEnabled) {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        }
        // The modelview slot is saved and reset to identity, so children draw relative to the
        // framebuffer and not the parent's transform.
        System.arraycopy(GlMatrixState.matrixStack, GlMatrixState.matrixOffset, savedModelView, 0, 16);
        Matrix.setIdentityM(GlMatrixState.matrixStack, GlMatrixState.matrixOffset);
        // The projection is saved, then replaced with the contents of colorScratch.
        System.arraycopy(GlMatrixState.currentMatrix, 0, savedProjection, 0, 16);
        System.arraycopy(GlMatrixState.colorScratch, 0, GlMatrixState.currentMatrix, 0, 16);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // Shifts content by half the ripple height minus half the viewport height: an 800-high
        // cell in a 1920-high viewport gives 400 − 960 = −560.
        Matrix.translateM(GlMatrixState.matrixStack, GlMatrixState.matrixOffset, 0, ripple.height() / 2f - viewport[3] / 2f, 0);
    }

    @Override
    public ParameterObject invoke(String command, ParameterObject... params) {
        ParameterObject result = null;
        if ("triggerWater".equals(command)) {
            // Coordinates are truncated to int; this command returns null.
            triggerWater((int) params[0].mFValue, (int) params[1].mFValue);
        } else {
            result = super.invoke(command, params);
        }
        return result;
    }


    @Override
    public void prepareDraw() {
        // Without a framebuffer from onRender there is no state to restore.
        if (fbo != null) {
            System.arraycopy(savedModelView, 0, GlMatrixState.matrixStack, GlMatrixState.matrixOffset, 16);
            System.arraycopy(savedProjection, 0, GlMatrixState.currentMatrix, 0, 16);
            FrameBufferManager.popFrameBuffer();
            if (stencilWasEnabled) {
                GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            }
            // The ripple now samples what was just drawn offscreen.
            rippleTexture.setId(fbo.getFrameBuffer().getTextureId());
        }
    }

    @Override
    public void setParent(SceneGroup parent) {
        super.setParent(parent);
        if (mode == 1) {
            parent.setRenderer(this);
        }
    }

    @Override
    public void loadScript(String xml) {
        super.loadScript(xml);
        // Each call registers one more listener.
        context.getEventManager().addListener(new RippleGestureListener(this));
    }

    public void setDamping(float damping) {
        ripple.setDamping(damping);
    }

    public void setDisplacement(float displacement) {
        ripple.setDisplacement(displacement);
    }

    /**
     * Undoes the listener's conversion: in a 1080 × 1920 cell, (−540, 960) maps to screen (0, 0).
     */
    public void triggerWater(float x, float y) {
        float finalX = ViewportData.cellWidth / 2f + x;
        float finalY = -y + ViewportData.cellHeight / 2f;
        ripple.touch(finalX, finalY);
    }

    @Override
    public void onDestroy() {
        // Frees the offscreen buffer; a later onRender would create a new one.
        releaseFbo();
    }

    public void setTick(float tick) {
        ripple.setTick(tick);
    }
}
