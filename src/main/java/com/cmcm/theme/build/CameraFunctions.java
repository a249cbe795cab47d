/*
 * Keeps a script-controlled camera (eye, target and a fixed up vector) and, when it differs from
 * the scene camera, rewrites model matrices so objects are drawn from that viewpoint. Scripts
 * reach it through invoke, whose setters only store a coordinate and set dirty. updateMatrices
 * must then run to rebuild the projection-times-view matrix and set viewReady. Only after that do
 * applyMatrix and applyMatrixWithAlpha use the new view; until then they pass matrices through
 * unchanged.
 */
package com.cmcm.theme.build;

import android.opengl.Matrix;

import com.app.theme.build.util.DisplayUtil;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.scene.Vector3;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class CameraFunctions implements ScriptFunction {
    /**
     * Coordinates are in pixels, since the dp script calls convert with dpToPx before storing; the
     * default eye sits 2000 units along +Z looking at the origin.
     */
    private Vector3 eye = new Vector3(0.0F, 0.0F, 2000.0F);
    private Vector3 target = new Vector3(0.0F, 0.0F, 0.0F);
    private Vector3 up = new Vector3(0.0F, 1.0F, 0.0F);
    private float[] viewMatrix = new float[16];

    /**
     * Holds GlMatrixState.projScratch times viewMatrix as captured by the last recompute; it is
     * meaningful only while viewReady is true, and getCombinedMatrix returns this same array.
     */
    private float[] combinedMatrix = new float[16];
    /**
     * Set by every setter and cleared only by updateMatrices, so an unchanged camera costs nothing
     * per frame.
     */
    private boolean dirty = false;
    private boolean viewReady = false;

    /**
     * Shared scratch buffer; every applyMatrixWithAlpha call overwrites it.
     */
    private float[] tempMatrix = new float[16];

    public CameraFunctions() {
    }

    public float getEyeX() {
        return this.eye.x;
    }

    public void setEyeX(float x) {
        this.eye.x = x;
        this.dirty = true;
    }

    /**
     * Forwards with a fixed alpha of 255.
     */
    public void applyMatrix(float[] matrix) {
        this.applyMatrixWithAlpha(matrix, 255.0F);
    }

    private int counter = 0;
    /**
     * With a matrix, loads combined × invScratch × matrix when viewReady, otherwise loads the
     * matrix as given. With null, rewrites GlMatrixState.currentMatrix in place when viewReady and
     * does nothing otherwise; alpha is not used on the null path.
     */
    public void applyMatrixWithAlpha(float[] matrix, float alpha) {
        if (matrix != null) {
            if (isViewReady()) {
                Matrix.multiplyMM(this.tempMatrix, 0, GlMatrixState.invScratch, 0, matrix, 0);
                Matrix.multiplyMM(this.tempMatrix, 0, this.getCombinedMatrix(), 0, this.tempMatrix, 0);
                GlMatrixState.loadMatrixWithAlpha(this.tempMatrix, alpha);
            } else {
                GlMatrixState.loadMatrixWithAlpha(matrix, alpha);
            }

        } else {
            if (isViewReady()) {
                Matrix.multiplyMM(this.tempMatrix, 0, GlMatrixState.invScratch, 0, GlMatrixState.currentMatrix, 0);
                Matrix.multiplyMM(this.tempMatrix, 0, this.getCombinedMatrix(), 0, this.tempMatrix, 0);
                // The product was built in tempMatrix, so it has to be copied back for
                // currentMatrix to change.
                System.arraycopy(this.tempMatrix, 0, GlMatrixState.currentMatrix, 0, 16);
            }
        }
    }

    public float getEyeY() {
        return this.eye.y;
    }

    public void setEyeY(float y) {
        this.eye.y = y;
        this.dirty = true;
    }

    public boolean isViewReady() {
        return this.viewReady;
    }

    public float getEyeZ() {
        return this.eye.z;
    }

    public void setEyeZ(float z) {
        this.eye.z = z;
        this.dirty = true;
    }

    public float getTargetZ() {
        return this.target.z;
    }

    public void setTargetZ(float z) {
        this.target.z = z;
        this.dirty = true;
    }

    public float getTargetX() {
        return this.target.x;
    }

    public void setTargetX(float x) {
        this.target.x = x;
        this.dirty = true;
    }

    /**
     * Does work only when a setter has run since the last call. The projection is read only here,
     * so a later change to projScratch is not picked up until some coordinate is set again.
     */
    public void updateMatrices() {
        if (this.dirty) {
            // Cleared before the comparison, so a camera found equal to the scene camera is not
            // checked again every frame.
            this.dirty = false;
            Vector3 currentEye = FrameClock.get().getCamera().getPosition();
            Vector3 currentTarget = FrameClock.get().getCamera().getTarget();
            // no own view needed when the scene camera already matches
            if (currentEye.equalsVec(this.eye) && currentTarget.equalsVec(this.target)) {
                this.viewReady = false;
                return;
            }

            // The up vector is always +Y because no setter changes it.
            Matrix.setLookAtM(this.viewMatrix, 0, this.eye.x, this.eye.y, this.eye.z, this.target.x, this.target.y, this.target.z, this.up.x, this.up.y, this.up.z);
            Matrix.multiplyMM(this.combinedMatrix, 0, GlMatrixState.projScratch, 0, this.viewMatrix, 0);
            this.viewReady = true;
        }

    }

    public float getTargetY() {
        return this.target.y;
    }

    public void setTargetY(float y) {
        this.target.y = y;
        this.dirty = true;
    }

    public float[] getCombinedMatrix() {
        return this.combinedMatrix;
    }

    /**
     * Dispatches on the exact call name. Setters read args[0].mFValue, so they need at least one
     * argument, and they return null. Getters wrap the stored value. The Dp variants convert with
     * DisplayUtil in each direction. setRotationCamera* behaves the same as setCamera*, and an
     * unknown name returns null.
     */
    @Override
    public ParameterObject invoke(String name, ParameterObject... args) {
        if ("setCameraX".equals(name)) {
            this.setEyeX(args[0].mFValue);
        } else if ("setCameraY".equals(name)) {
            this.setEyeY(args[0].mFValue);
        } else if ("setCameraZ".equals(name)) {
            this.setEyeZ(args[0].mFValue);
        } else if ("setRotationCameraX".equals(name)) {
            this.setEyeX(args[0].mFValue);
        } else if ("setRotationCameraY".equals(name)) {
            this.setEyeY(args[0].mFValue);
        } else if ("setRotationCameraZ".equals(name)) {
            this.setEyeZ(args[0].mFValue);
        } else if ("setCameraTargetX".equals(name)) {
            this.setTargetX(args[0].mFValue);
        } else if ("setCameraTargetY".equals(name)) {
            this.setTargetY(args[0].mFValue);
        } else if ("setCameraTargetZ".equals(name)) {
            this.setTargetZ(args[0].mFValue);
        } else if ("getCameraX".equals(name)) {
            return new ParameterObject(this.getEyeX());
        } else if ("getCameraY".equals(name)) {
            return new ParameterObject(this.getEyeY());
        } else if ("getCameraZ".equals(name)) {
            return new ParameterObject(this.getEyeZ());
        } else if ("getCameraTargetX".equals(name)) {
            return new ParameterObject(this.getTargetX());
        } else if ("getCameraTargetY".equals(name)) {
            return new ParameterObject(this.getTargetY());
        } else if ("getCameraTargetZ".equals(name)) {
            return new ParameterObject(this.getTargetZ());
        } else if ("setCameraDpX".equals(name)) {
            this.setEyeX(DisplayUtil.dpToPx(args[0].mFValue));
        } else if ("setCameraDpY".equals(name)) {
            this.setEyeY(DisplayUtil.dpToPx(args[0].mFValue));
        } else if ("setCameraDpZ".equals(name)) {
            this.setEyeZ(DisplayUtil.dpToPx(args[0].mFValue));
        } else if ("setCameraTargetDpX".equals(name)) {
            this.setTargetX(DisplayUtil.dpToPx(args[0].mFValue));
        } else if ("setCameraTargetDpY".equals(name)) {
            this.setTargetY(DisplayUtil.dpToPx(args[0].mFValue));
        } else if ("setCameraTargetDpZ".equals(name)) {
            this.setTargetZ(DisplayUtil.dpToPx(args[0].mFValue));
        } else if ("getCameraDpX".equals(name)) {
            return new ParameterObject(DisplayUtil.pxToDp(this.getEyeX()));
        } else if ("getCameraDpY".equals(name)) {
            return new ParameterObject(DisplayUtil.pxToDp(this.getEyeY()));
        } else if ("getCameraDpZ".equals(name)) {
            return new ParameterObject(DisplayUtil.pxToDp(this.getEyeZ()));
        } else if ("getCameraTargetDpX".equals(name)) {
            return new ParameterObject(DisplayUtil.pxToDp(this.getTargetX()));
        } else if ("getCameraTargetDpY".equals(name)) {
            return new ParameterObject(DisplayUtil.pxToDp(this.getTargetY()));
        } else if ("getCameraTargetDpZ".equals(name)) {
            return new ParameterObject(DisplayUtil.pxToDp(this.getTargetZ()));
        }

        return null;
    }

}
