/*
 * The sources are kept as strings and become a GL program only inside bind(). The constructor
 * registers the program with TextureManager as an EglRecyclable, and onEGLContextRecycle() zeroes
 * the id and clears created so the next bind() builds it again. After a successful link, the
 * handles for the common attribute and uniform names are looked up. A handle stays -1 when the
 * name is absent, and each helper skips its GL call for a -1 handle. Sources set after the first
 * bind() are compiled only after a recycle.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.cmcm.gl.engine.texture.EglRecyclable;
import com.cmcm.gl.engine.texture.TextureManager;

import java.nio.Buffer;

/**
 * A GLSL program. Programs are made on any thread; the GL program is compiled and linked on the first
 * bind(), on the GL thread, and again after the EGL context was lost.
 */
public class ShaderProgram implements EglRecyclable {
    private static final String TAG = "ShaderProgram";

    private String vertexShader;
    private String fragmentShader;
    /**
     * Set before the build is tried, so a failed compile or link is not retried on later bind()
     * calls; id stays 0 until a recycle.
     */
    private boolean created = false;
    protected int id;

    /**
     * -1 means not looked up yet, or the name is not an active attribute or uniform of the linked
     * program.
     */
    public int maPositionHandle = -1;
    public int maTextureHandle = -1;
    public int maColorHandle = -1;
    public int maNormalHandle = -1;
    public int muMVPMatrixHandle = -1;
    public int muColorHandle = -1;
    public int muAlphaHandle = -1;

    public ShaderProgram() {
        TextureManager.registerCache(this);
    }

    public ShaderProgram(String vertexShader, String fragmentShader) {
        this();
        setVertexShader(vertexShader);
        setFragmentShader(fragmentShader);
    }

    public void setVertexShader(String source) {
        vertexShader = source;
    }

    public void setFragmentShader(String source) {
        fragmentShader = source;
    }

    /** Makes this program current, creating it first when it does not exist in this context. */
    public void bind() {
        if (!created) {
            created = true;
            id = createProgram();
            // Handles are looked up only for a linked program.
            if (id != 0) {
                onProgramCreated();
            }
        }
        // With id 0 this is glUseProgram(0), which leaves no program in use.
        GLES20.glUseProgram(id);
        onProgramBind();
    }

    /** Looks up the handles once the program is linked; subclasses add their own and call super. */
    public boolean onProgramCreated() {
        maPositionHandle = getAttribLocation("a_position");
        maTextureHandle = getAttribLocation("a_texCoord");
        maColorHandle = getAttribLocation("a_color");
        maNormalHandle = getAttribLocation("a_normal");
        muMVPMatrixHandle = getUniformLocation("MATRIX_MVP");
        muColorHandle = getUniformLocation("u_color");
        muAlphaHandle = getUniformLocation("u_alpha");
        return true;
    }

    /** Called each time the program is made current. */
    protected void onProgramBind() {
    }

    @Override
    public void onEGLContextRecycle() {
        // The id is only forgotten, not deleted. The next bind() compiles and links afresh in the
        // current context.
        id = 0;
        created = false;
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(id, name);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(id, name);
    }

    public void uniformAlpha(float alpha) {
        if (muAlphaHandle != -1) {
            GLES20.glUniform1f(muAlphaHandle, alpha);
        }
    }

    public void uniformColor(float[] rgba) {
        if (muColorHandle != -1) {
            GLES20.glUniform4fv(muColorHandle, 1, rgba, 0);
        }
    }

    /** Colour channels 0..255, in Color.argb order. */
    public void uniformColor(int a, int r, int g, int b) {
        if (muColorHandle != -1) {
            // GL takes r,g,b,a, so the argb-ordered arguments are reordered and scaled: (255, 255,
            // 0, 0) becomes opaque red 1,0,0,1.
            GLES20.glUniform4f(muColorHandle, r / 255f, g / 255f, b / 255f, a / 255f);
        }
    }

    public void glVertexPointer(int size, int type, boolean normalized, int stride, Buffer buffer) {
        attribPointer(maPositionHandle, size, type, normalized, stride, buffer);
    }

    public void glTexCoordPointer(int size, int type, boolean normalized, int stride, Buffer buffer) {
        attribPointer(maTextureHandle, size, type, normalized, stride, buffer);
    }

    public void glDisableVertexPointer() {
        if (maPositionHandle != -1) {
            GLES20.glDisableVertexAttribArray(maPositionHandle);
        }
    }

    public void glDisableCoordPointer() {
        if (maTextureHandle != -1) {
            GLES20.glDisableVertexAttribArray(maTextureHandle);
        }
    }

    /**
     * The pointer is set, then the array enabled. Both are skipped for -1, so a shader without
     * that attribute can still be drawn with the same calls.
     */
    private static void attribPointer(int handle, int size, int type, boolean normalized, int stride, Buffer buffer) {
        if (handle != -1) {
            GLES20.glVertexAttribPointer(handle, size, type, normalized, stride, buffer);
            GLES20.glEnableVertexAttribArray(handle);
        }
    }

    private int createProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        // A program object is created only when both shaders compiled; otherwise the result is 0.
        int program = vertex == 0 || fragment == 0 ? 0 : GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
                // A failed link deletes the program and returns 0, which bind() treats as not
                // created.
                GLES20.glDeleteProgram(program);
                program = 0;
            } else {
                TextureManager.onProgramCreated();
            }
        }
        // the shaders go with the program; unattached ones are freed now
        if (vertex != 0) {
            GLES20.glDeleteShader(vertex);
        }
        if (fragment != 0) {
            GLES20.glDeleteShader(fragment);
        }
        return program;
    }

    private static int compile(int type, String source) {
        // A null source gives 0 without any GL call, which makes createProgram() return 0.
        int shader = source == null ? 0 : GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            // A status of 0 is GL_FALSE. The failed shader is deleted here, so createProgram()
            // never attaches or deletes it again.
            if (status[0] == 0) {
                Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
            TextureManager.onShaderCreated();
        }
        return shader;
    }
}
