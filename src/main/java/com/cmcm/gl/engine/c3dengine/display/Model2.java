package com.cmcm.gl.engine.c3dengine.display;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.tween.Tween;
import com.cmcm.gl.engine.c3dengine.tween.holder.Attachable;
import com.cmcm.gl.engine.geometry.buffer.ColorBuffer;
import com.cmcm.gl.engine.geometry.buffer.UvBuffer;
import com.cmcm.gl.engine.geometry.buffer.VertexBuffer;
import com.cmcm.gl.engine.graphics.shader.ModelShaderProgram;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.scene.DrawMode;
import com.cmcm.gl.engine.scene.MeshData;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.scene.face.FaceSet;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.engine.texture.EglRecyclable;
import com.cmcm.gl.engine.texture.TextureManager;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.EngineObject;

import java.nio.Buffer;

/**
 * An object of the 3-D scene: a transform (position, rotation in degrees, scale), alpha 0..255, visibility, a
 * texture, the shader it draws with, and its mesh (vertices and triangles). dispatchDraw() draws it through GLES20
 * under the current matrix and opacity of GlMatrixState; the scene's units are pixels, y up, origin at the centre.
 * Mesh buffers go to GL buffer objects (useVBO) unless a subclass that rewrites them every frame turns that off.
 */
public class Model2 implements Attachable, EglRecyclable {
    private static final int POINTS = 0, UVS = 1, NORMALS = 2, COLORS = 3;
    private static final float[] mvp = new float[16];

    private final Vector3 position = new Vector3(0, 0, 0);
    private final Vector3 rotation = new Vector3(0, 0, 0);
    private final Vector3 scale = new Vector3(1, 1, 1);
    private final RgbaColor defaultColor = new RgbaColor(255, 255, 255, 255);
    private final float[] lightPosition = {0, 0, 1};
    private final int[] vbo = new int[4];
    private final boolean[] vboStale = {true, true, true, true};
    private MeshData vertices;
    private FaceSet faces;
    private float alpha = 255;
    private boolean visible = true;
    private Texture texture;
    private BaseTexture textureSource;
    private BaseTexture texture1;
    private ShaderProgram customShader;
    private DrawMode renderType = DrawMode.TRIANGLES;
    private int faceType;
    private boolean depthTest;
    private boolean useVBO = true;
    private boolean vboRegistered;
    private float width, height;
    private boolean initAABB;
    private float minX, minY, minZ, maxX, maxY, maxZ;
    private Tween tweenChild;
    DisplayContainer parent;

    /** A model without a mesh of its own. */
    public Model2() {
    }

    /** faceType 0 draws both sides of the faces, 1 culls the back ones. */
    public Model2(int maxVertices, int maxFaces, boolean useUvs, boolean useNormals, boolean doubleSided,
                  boolean useColors) {
        vertices = new MeshData(maxVertices, useUvs, useNormals, useColors);
        faces = new FaceSet(maxFaces);
        faceType = doubleSided ? 0 : 1;
    }

    public Vector3 position() {
        return position;
    }

    public Vector3 rotation() {
        return rotation;
    }

    public Vector3 scale() {
        return scale;
    }

    public void setScaleUnit(float unit) {
        scale.set(unit, unit, unit);
    }

    public float alpha() {
        return alpha;
    }

    public void alpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean visible() {
        return visible;
    }

    public void visible(boolean visible) {
        this.visible = visible;
    }

    public float width() {
        return width;
    }

    public void width(float width) {
        this.width = width;
    }

    public float height() {
        return height;
    }

    public void height(float height) {
        this.height = height;
    }

    public MeshData vertices() {
        return vertices;
    }

    public VertexBuffer points() {
        return vertices.points();
    }

    public UvBuffer uvs() {
        return vertices.uvs();
    }

    public VertexBuffer normals() {
        return vertices.normals();
    }

    public ColorBuffer colors() {
        return vertices.colors();
    }

    public FaceSet faces() {
        return faces;
    }

    /** The texture drawn with; for a BaseTexture it is the GL texture that the BaseTexture loads. */
    public Texture texture() {
        return texture;
    }

    public void texture(Texture texture) {
        this.texture = texture;
        this.textureSource = null;
    }

    public void texture(BaseTexture texture) {
        this.textureSource = texture;
        this.texture = texture == null ? null : texture.getTexture();
    }

    /** A second texture, on unit 1, for shaders that read texture1. */
    public void texture1(BaseTexture texture) {
        texture1 = texture;
    }

    public void setCustomShader(ShaderProgram customShader) {
        this.customShader = customShader;
    }

    public ShaderProgram getCustomShader() {
        return customShader;
    }

    public void renderType(DrawMode mode) {
        renderType = mode;
    }

    public void doubleSidedEnabled(boolean doubleSided) {
        faceType = doubleSided ? 0 : 1;
    }

    /** 0: both sides of the faces are drawn, 1: the front ones, 2: the back ones. */
    public void setRenderFaceType(int type) {
        faceType = type;
    }

    public boolean depthTestEnabled() {
        return depthTest;
    }

    public void depthTestEnabled(boolean enabled) {
        depthTest = enabled;
    }

    /** Handed to a model shader's u_lightDir. */
    public void setLightPosition(float x, float y, float z) {
        lightPosition[0] = x;
        lightPosition[1] = y;
        lightPosition[2] = z;
    }

    public RgbaColor getDefaultColor() {
        return defaultColor;
    }

    /** The colour the whole model is tinted with where it has no vertex colours. */
    public void setDefaultColor(RgbaColor color) {
        defaultColor.setARGB(color.alpha, color.red, color.green, color.blue);
    }

    public void clearDefaultColor() {
        defaultColor.setARGB(255, 255, 255, 255);
    }

    @Override
    public Tween getTweenChild() {
        return tweenChild;
    }

    @Override
    public void setTweenChild(Tween tween) {
        tweenChild = tween;
    }

    /** Asks for a frame that draws the change. */
    public void invalidate() {
        FrameClock clock = FrameClock.getInstance();
        if (clock != null) {
            clock.requestFrame();
        }
    }

    /** Hands the texture to the render context, which loads it before the frame draws; null draws load it. */
    public void prepare(RenderContext context) {
        if (textureSource != null) {
            prepareTexture(context, textureSource);
        }
        if (texture1 != null) {
            prepareTexture(context, texture1);
        }
    }

    protected void prepareTexture(RenderContext context, EngineObject texture) {
        if (context != null) {
            context.prepareTexture(texture);
        }
    }

    /** Draws the model with its transform and alpha applied on top of GlMatrixState's current ones. */
    public void dispatchDraw() {
        if (!visible) {
            return;
        }
        onDrawStart();
        GlMatrixState.save();
        applyTransform();
        draw();
        GlMatrixState.restore();
    }

    protected void applyTransform() {
        GlMatrixState.translate(position.x, position.y, position.z);
        if (rotation.x != 0) {
            GlMatrixState.rotate(rotation.x, 1, 0, 0);
        }
        if (rotation.y != 0) {
            GlMatrixState.rotate(rotation.y, 0, 1, 0);
        }
        if (rotation.z != 0) {
            GlMatrixState.rotate(rotation.z, 0, 0, 1);
        }
        GlMatrixState.scale(scale.x, scale.y, scale.z);
        GlMatrixState.multiplyColor(alpha, null);
    }

    /** Runs before the model draws, under its parent's transform. */
    public void onDrawStart() {
    }

    /** False where there is nothing to see: transparent, or without a texture. */
    public boolean elementVisible() {
        return alpha > 0 && texture != null;
    }

    /** The number of face indices drawn. */
    public int getFaceBufferLimit() {
        return faces == null ? 0 : faces.count() * 3;
    }

    /** Draws the mesh with the current matrix. */
    public void draw() {
        int count = getFaceBufferLimit();
        if (vertices == null || count <= 0 || !elementVisible()) {
            return;
        }
        ShaderProgram shader = customShader;
        if (shader == null) {
            shader = vertices.hasColors() ? ShaderPrograms.vertexColorTextureProgram : ShaderPrograms.tintedTextureProgram;
        }
        shader.bind();
        float opacity = GlMatrixState.colorStack[GlMatrixState.colorOffset];
        Matrix.multiplyMM(mvp, 0, GlMatrixState.currentMatrix, 0, GlMatrixState.matrixStack, GlMatrixState.matrixOffset);
        uniformMatrix(shader.muMVPMatrixHandle, mvp, 0);
        shader.uniformAlpha(opacity);
        defaultColor.scale(opacity);
        shader.uniformColor(defaultColor.scaledFloats);
        ModelShaderProgram modelShader = shader instanceof ModelShaderProgram ? (ModelShaderProgram) shader : null;
        if (modelShader != null) {
            uniformMatrix(modelShader.muMATRIX_P_Handle, GlMatrixState.currentMatrix, 0);
            uniformMatrix(modelShader.muModelViewMatrixHandle, GlMatrixState.matrixStack, GlMatrixState.matrixOffset);
            if (modelShader.muLightDirHandle != -1) {
                GLES20.glUniform3fv(modelShader.muLightDirHandle, 1, lightPosition, 0);
            }
            if (modelShader.muTextureHandle0 != -1) {
                GLES20.glUniform1i(modelShader.muTextureHandle0, 0);
            }
            if (modelShader.muTextureHandle1 != -1) {
                GLES20.glUniform1i(modelShader.muTextureHandle1, 1);
            }
        }
        drawTexture();
        if (modelShader != null) {
            modelShader.onShaderBind(this);
        }
        onBindShader();
        attrib(shader.maPositionHandle, 3, POINTS, vertices.points().getBuffer());
        attrib(shader.maTextureHandle, 2, UVS, vertices.uvs() == null ? null : vertices.uvs().buffer());
        attrib(shader.maNormalHandle, 3, NORMALS, vertices.normals() == null ? null : vertices.normals().getBuffer());
        attrib(shader.maColorHandle, 4, COLORS, vertices.colors() == null ? null : vertices.colors().getBuffer());
        if (faceType != 0) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glCullFace(faceType == 1 ? GLES20.GL_BACK : GLES20.GL_FRONT);
        }
        if (depthTest) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
        GLES20.glDrawElements(renderType.glValue, count, GLES20.GL_UNSIGNED_SHORT, faces.buffer());
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        disable(shader.maPositionHandle);
        disable(shader.maTextureHandle);
        disable(shader.maNormalHandle);
        disable(shader.maColorHandle);
        if (modelShader != null) {
            modelShader.onShaderUnbind();
        }
        if (texture != null) {
            FrameClock.recordDraw(getClass().getSimpleName(), texture.getId(), texture.getWidth(), texture.getHeight());
        } else {
            FrameClock.recordDraw(getClass().getSimpleName(), 0, 0, 0);
        }
    }

    /** Binds the texture on unit 0 (and texture1 on unit 1), loading each first when it has no GL texture yet. */
    public void drawTexture() {
        if (texture1 != null) {
            texture1.load();
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1.getTextureId());
        }
        if (textureSource != null) {
            textureSource.load();
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture == null ? 0 : texture.getId());
    }

    /** Runs once the shader is bound, before the mesh is handed to it. */
    public void onBindShader() {
    }

    private static void uniformMatrix(int handle, float[] matrix, int offset) {
        if (handle != -1) {
            GLES20.glUniformMatrix4fv(handle, 1, false, matrix, offset);
        }
    }

    private void attrib(int handle, int size, int slot, Buffer data) {
        if (handle == -1 || data == null) {
            return;
        }
        if (useVBO && vboStale[slot]) {
            upload(slot, data);
        }
        if (useVBO && vbo[slot] != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[slot]);
            GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        } else {
            GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, data);
        }
        GLES20.glEnableVertexAttribArray(handle);
    }

    private static void disable(int handle) {
        if (handle != -1) {
            GLES20.glDisableVertexAttribArray(handle);
        }
    }

    private void upload(int slot, Buffer data) {
        if (vbo[slot] == 0) {
            GLES20.glGenBuffers(1, vbo, slot);
            if (!vboRegistered) {
                vboRegistered = true;
                TextureManager.registerCache(this);
            }
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[slot]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * 4, data, GLES20.GL_DYNAMIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        vboStale[slot] = false;
    }

    public boolean useVBO() {
        return useVBO;
    }

    public void useVBO(boolean useVBO) {
        this.useVBO = useVBO;
    }

    /** The buffer objects take the changed points at the next draw; so for the other updates. */
    public void updatePointsVBO() {
        vboStale[POINTS] = true;
    }

    public void updateUvsVBO() {
        vboStale[UVS] = true;
    }

    public void updateNormalVBO() {
        vboStale[NORMALS] = true;
    }

    public void updateColorVBO() {
        vboStale[COLORS] = true;
    }

    @Override
    public void onEGLContextRecycle() {
        for (int i = 0; i < vbo.length; i++) {
            vbo[i] = 0;
            vboStale[i] = true;
        }
    }

    /** Frees the GL buffers and lets go of the texture (on the GL thread). */
    public void destroy() {
        for (int i = 0; i < vbo.length; i++) {
            if (vbo[i] != 0) {
                GLES20.glDeleteBuffers(1, vbo, i);
                vbo[i] = 0;
            }
            vboStale[i] = true;
        }
        texture = null;
        textureSource = null;
        texture1 = null;
    }

    /** Sets the bounds of the mesh, in its own coordinates, to those of its points (none without points). */
    public void calAABB() {
        int n = vertices == null ? 0 : vertices.points().count();
        if (n == 0) {
            return;
        }
        VertexBuffer p = vertices.points();
        setAABB(p.getX(0), p.getY(0), p.getZ(0), p.getX(0), p.getY(0), p.getZ(0));
        for (int i = 1; i < n; i++) {
            minX = Math.min(minX, p.getX(i));
            minY = Math.min(minY, p.getY(i));
            minZ = Math.min(minZ, p.getZ(i));
            maxX = Math.max(maxX, p.getX(i));
            maxY = Math.max(maxY, p.getY(i));
            maxZ = Math.max(maxZ, p.getZ(i));
        }
    }

    public void setAABB(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        initAABB = true;
    }

    public boolean isInitAABB() {
        return initAABB;
    }

    public float minX() {
        return minX;
    }

    public float minY() {
        return minY;
    }

    public float minZ() {
        return minZ;
    }

    public float maxX() {
        return maxX;
    }

    public float maxY() {
        return maxY;
    }

    public float maxZ() {
        return maxZ;
    }

    /** Whether a point of the scene (GL coordinates, see EngineUtils.screenToGlCoords) falls in the bounds. */
    public boolean calTouchCollision(float x, float y) {
        if (!initAABB) {
            calAABB();
        }
        if (!initAABB) {
            return false;
        }
        float[] world = new float[16], local = new float[16], product = new float[16], corner = new float[8];
        localMatrix(world);
        for (Model2 m = parent; m != null; m = m.parent) {
            m.localMatrix(local);
            Matrix.multiplyMM(product, 0, local, 0, world, 0);
            System.arraycopy(product, 0, world, 0, 16);
        }
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            corner[0] = i % 2 == 0 ? minX : maxX;
            corner[1] = i < 2 ? minY : maxY;
            corner[2] = minZ;
            corner[3] = 1;
            Matrix.multiplyMV(corner, 4, world, 0, corner, 0);
            left = Math.min(left, corner[4]);
            right = Math.max(right, corner[4]);
            bottom = Math.min(bottom, corner[5]);
            top = Math.max(top, corner[5]);
        }
        return x >= left && x <= right && y >= bottom && y <= top;
    }

    /** The transform of applyTransform(): from this model's coordinates to its parent's. */
    private void localMatrix(float[] m) {
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, position.x, position.y, position.z);
        Matrix.rotateM(m, 0, rotation.x, 1, 0, 0);
        Matrix.rotateM(m, 0, rotation.y, 0, 1, 0);
        Matrix.rotateM(m, 0, rotation.z, 0, 0, 1);
        Matrix.scaleM(m, 0, scale.x, scale.y, scale.z);
    }

    /** This model when it is shown and the point hits it, else null; deep matters to containers. */
    public Model2 getHittingObjectTarget(float x, float y, boolean deep) {
        return visible && calTouchCollision(x, y) ? this : null;
    }
}
