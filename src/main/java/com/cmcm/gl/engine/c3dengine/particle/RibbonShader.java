/*
 * Provides the shared shader program that renders RibbonEffect quads. The vertex stage takes each
 * vertex's current and previous centre into view space. It turns the local corner offset to follow
 * the direction from previous to current, then places right-hand corners at the current centre and
 * left-hand ones at the previous centre. The fragment stage multiplies the texture sample by the
 * vertex colour. Attribute locations are looked up once after the program is created; the two
 * position buffers are then bound before each ribbon draw and disabled on unbind.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import android.opengl.GLES20;

import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.graphics.shader.ModelShaderProgram;

public class RibbonShader extends ModelShaderProgram {

    private static ModelShaderProgram instance;
    /**
     * Creates the program lazily on the first call and returns the same instance to every later
     * caller.
     */
    public static ModelShaderProgram getInstance() {
        if(instance == null) {
            // The rotation is applied as a row vector times the matrix, which gives (x cos - y
            // sin, x sin + y cos). With dir = (0, 1) the angle is pi/2, and a corner (w, h)
            // becomes (-h, w). Offsets are scaled by MATRIX_MV[1][1], the second diagonal element
            // of the model-view matrix, so the ribbon's width follows that element.
            instance = new RibbonShader(
                    "precision mediump float;\n" +
                            "attribute vec4 a_position;\n" +
                            "attribute vec4 a_color;\n" +
                            "attribute vec2 a_texCoord;\n" +
                            "//attribute vec4 a_normal;\n" +
                            "\n" +
                            "attribute vec4 a_currposition;\n" +
                            "attribute vec4 a_prevposition;\n" +
                            "\n" +
                            "uniform mat4 MATRIX_MVP;\n" +
                            "uniform mat4 MATRIX_P;\n" +
                            "uniform mat4 MATRIX_MV;\n" +
                            "\n" +
                            "varying vec2 v_texCoord;\n" +
                            "varying vec4 v_color;\n" +
                            "\n" +
                            "void main()\n" +
                            "{\n" +
                            "\n" +
                            "    v_texCoord = a_texCoord;\n" +
                            "\n" +
                            "    v_color = a_color;\n" +
                            "\n" +
                            "    vec4 curr = MATRIX_MV * vec4(a_currposition.x, a_currposition.y, a_currposition.z, 1.0);\n" +
                            "\n" +
                            "    vec4 prev = MATRIX_MV * vec4(a_prevposition.x, a_prevposition.y, a_prevposition.z, 1.0);\n" +
                            "\n" +
                            "    vec4 dir = curr - prev;\n" +
                            "\n" +
                            "    float rotZ = atan(dir.y ,dir.x);\n" +
                            "\n" +
                            "    mat4 matrot = mat4( cos( rotZ ), -sin( rotZ ), 0.0, 0.0,\n" +
                            "    \t\t\t                sin( rotZ ),  cos( rotZ ), 0.0, 0.0,\n" +
                            "    \t\t\t                0.0,0.0, 1.0, 0.0,\n" +
                            "    \t\t\t\t            0.0,0.0, 0.0, 1.0 );\n" +
                            "\n" +
                            "    vec4 pos = a_position * matrot;\n" +
                            "\n" +
                            "    if(a_position.x > 0.){\n" +
                            "\n" +
                            "         gl_Position = MATRIX_P * (curr + vec4(pos.x * MATRIX_MV[1][1], pos.y * MATRIX_MV[1][1], pos.z * MATRIX_MV[1][1], 0.0));\n" +
                            "\n" +
                            "    }else{\n" +
                            "\n" +
                            "         gl_Position = MATRIX_P * (prev + vec4(pos.x * MATRIX_MV[1][1], pos.y * MATRIX_MV[1][1], pos.z * MATRIX_MV[1][1], 0.0));\n" +
                            "\n" +
                            "    }\n" +
                            "\n" +
                            "}",
                    "precision mediump float;\n" +
                            "uniform sampler2D u_mainTex; \n" +
                            "varying vec2 v_texCoord; \n" +
                            "varying vec4 v_color;\n" +
                            " \n" +
                            "void main() \n" +
                            "{ \n" +
                            "    vec4 col = texture2D(u_mainTex, v_texCoord)*v_color;\n" +
                            "    gl_FragColor = col;\n" +
                            "} \n");
        }
        return instance;
    }

    public RibbonShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Attribute locations stay -1 until onShaderCreated finds them, and also stay -1 when the
     * linked program has no such active attribute.
     */
    int prevPositionLocation = -1;
    int currPositionLocation = -1;
    @Override
    public void onShaderBind(Model2 model) {
        // Other models drawn with this program get no extra attributes bound.
        if(model instanceof RibbonEffect) {
            RibbonEffect ribbon = (RibbonEffect) model;
            if(currPositionLocation != -1) {
                // The buffer is rewound first because glVertexAttribPointer reads a client buffer
                // from its current position. Each vertex is three tightly packed floats.
                ribbon.getCurrPositions().getBuffer().position(0);
                GLES20.glVertexAttribPointer(currPositionLocation, 3, GLES20.GL_FLOAT, false, 0, ribbon.getCurrPositions().getBuffer());
                GLES20.glEnableVertexAttribArray(currPositionLocation);
            }
            if(prevPositionLocation != -1) {
                ribbon.getPrevPositions().getBuffer().position(0);
                GLES20.glVertexAttribPointer(prevPositionLocation, 3, GLES20.GL_FLOAT, false, 0, ribbon.getPrevPositions().getBuffer());
                GLES20.glEnableVertexAttribArray(prevPositionLocation);
            }
        }
    }

    @Override
    public void onShaderCreated() {
        // These lookups use the program id. Until this runs, both locations stay -1 and
        // onShaderBind binds nothing.
        prevPositionLocation = GLES20.glGetAttribLocation(id, "a_prevposition");
        currPositionLocation = GLES20.glGetAttribLocation(id, "a_currposition");
    }

    @Override
    public void onShaderUnbind() {
        // Disabling the arrays keeps later draws from reading these client buffers through the
        // same attribute indexes.
        if (currPositionLocation != -1) {
            GLES20.glDisableVertexAttribArray(currPositionLocation);
        }

        if (prevPositionLocation != -1) {
            GLES20.glDisableVertexAttribArray(prevPositionLocation);
        }
    }
}
