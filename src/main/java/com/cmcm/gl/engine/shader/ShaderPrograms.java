/*
 * Builds the engine's shared GLSL programs and exposes them through public static fields, which
 * stay null until initPrograms() runs. Six programs come from dedicated ShaderProgram subclasses.
 * The other eight are plain ShaderProgram objects built from inline vertex and fragment source.
 * Every inline vertex shader transforms a_position by the MATRIX_MVP uniform, so any draw using
 * them must set that matrix. The textured ones also pass a_texCoord through as v_texCoord for the
 * fragment stage.
 */
package com.cmcm.gl.engine.shader;

import com.cmcm.gl.engine.graphics.shader.CircleProgram;
import com.cmcm.gl.engine.graphics.shader.ColorLerpProgram;
import com.cmcm.gl.engine.graphics.shader.DualTextureProgram;
import com.cmcm.gl.engine.graphics.shader.RingProgram;
import com.cmcm.gl.engine.graphics.shader.RoundRectProgram;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.graphics.shader.TexCoordOffsetProgram;

public class ShaderPrograms {
    public static ShaderProgram textureProgram;
    public static ShaderProgram externalTextureProgram;
    public static RoundRectProgram roundRectProgram;
    public static ShaderProgram alphaProgram;
    public static ColorLerpProgram colorLerpProgram;
    public static RingProgram ringProgram;
    public static ShaderProgram solidColorProgram;
    public static DualTextureProgram maskProgram;
    public static TexCoordOffsetProgram texCoordOffsetProgram;
    public static ShaderProgram tintedTextureProgram;
    public static ShaderProgram alphaMaskProgram;
    public static ShaderProgram vertexColorTextureProgram;
    public static ShaderProgram vertexColorAlphaProgram;
    public static CircleProgram circleProgram;
    /**
     * Each call overwrites every field with new objects, so references copied out earlier keep
     * pointing at the previous instances.
     */
    public static void initPrograms() {
        ShaderPrograms.roundRectProgram = new RoundRectProgram();
        ShaderPrograms.ringProgram = new RingProgram();
        ShaderPrograms.circleProgram = new CircleProgram();
        ShaderPrograms.colorLerpProgram = new ColorLerpProgram();
        ShaderPrograms.texCoordOffsetProgram = new TexCoordOffsetProgram();
        ShaderPrograms.maskProgram = new DualTextureProgram();
        // Plain texture draw: the fragment colour is exactly the texel sampled from sTexture.
        ShaderPrograms.textureProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec2 a_texCoord;      \nattribute vec4 a_position;      \nvarying vec2 v_texCoord;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_texCoord = a_texCoord;      \n}", "precision mediump float;      \nvarying vec2 v_texCoord;      \nuniform sampler2D sTexture;      \nvoid main() {      \n gl_FragColor = texture2D(sTexture, v_texCoord);      \n}");
        // Same vertex stage as textureProgram, but the fragment shader needs the
        // GL_OES_EGL_image_external extension and samples a samplerExternalOES. Such external
        // textures, as produced through SurfaceTexture, cannot be bound to a sampler2D.
        ShaderPrograms.externalTextureProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec2 a_texCoord;      \nattribute vec4 a_position;      \nvarying vec2 v_texCoord;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_texCoord = a_texCoord;      \n}", "#extension GL_OES_EGL_image_external : require\nprecision mediump float;      \nvarying vec2 v_texCoord;      \nuniform samplerExternalOES sTexture;      \nvoid main() {      \n gl_FragColor = texture2D(sTexture, v_texCoord);      \n}");
        // Scales the whole texel, colour and alpha alike, by u_alpha; for example, u_alpha 0.5
        // turns a texel of (1,1,1,1) into (0.5,0.5,0.5,0.5).
        ShaderPrograms.alphaProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec2 a_texCoord;      \nattribute vec4 a_position;      \nvarying vec2 v_texCoord;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_texCoord = a_texCoord;      \n}", "precision mediump float;      \nvarying vec2 v_texCoord;      \nuniform sampler2D sTexture;      \nuniform float u_alpha;      \nvoid main() {      \n gl_FragColor = u_alpha*texture2D(sTexture, v_texCoord);      \n}");
        // Has no texture coordinates: every fragment gets u_color, so only a_position, MATRIX_MVP
        // and u_color need binding.
        ShaderPrograms.solidColorProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec4 a_position;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n}", "precision mediump float;      \nuniform vec4 u_color;      \nvoid main() {      \n gl_FragColor = u_color;      \n}");
        // Multiplies the texel by u_color component by component; for example, u_color (1,0,0,1)
        // keeps only the red channel and the alpha.
        ShaderPrograms.tintedTextureProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec2 a_texCoord;      \nattribute vec4 a_position;      \nvarying vec2 v_texCoord;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_texCoord = a_texCoord;      \n}", "precision mediump float;      \nvarying vec2 v_texCoord;      \nuniform sampler2D sTexture;      \nuniform vec4 u_color;      \nvoid main() {      \n gl_FragColor = u_color*texture2D(sTexture, v_texCoord).rgba;      \n}");
        // Uses only the texel's alpha as coverage and scales u_color by it. A texel alpha of 0.25
        // with u_color (1,1,1,1) yields (0.25,0.25,0.25,0.25).
        ShaderPrograms.alphaMaskProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec2 a_texCoord;      \nattribute vec4 a_position;      \nvarying vec2 v_texCoord;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_texCoord = a_texCoord;      \n}", "precision mediump float;      \nvarying vec2 v_texCoord;      \nuniform sampler2D sTexture;      \nuniform vec4 u_color;      \nvoid main() {      \n gl_FragColor = u_color*texture2D(sTexture, v_texCoord).a;      \n}");
        // The per-vertex a_color is multiplied by u_alpha in the vertex stage, interpolated, and
        // then modulates the texel. Here u_alpha is declared in the vertex shader, not the
        // fragment shader.
        ShaderPrograms.vertexColorTextureProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec2 a_texCoord;      \nattribute vec4 a_position;      \nvarying vec2 v_texCoord;      \nuniform float u_alpha;      \nattribute vec4 a_color;      \nvarying vec4 v_color;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_color = a_color*u_alpha;      \n v_texCoord = a_texCoord;      \n}", "precision mediump float;      \nvarying vec2 v_texCoord;      \nuniform sampler2D sTexture;      \nvarying vec4 v_color;      \nvoid main() {      \n gl_FragColor = v_color*texture2D(sTexture, v_texCoord).rgba;      \n}");
        // Untextured counterpart of vertexColorTextureProgram: the interpolated a_color times
        // u_alpha is the output colour.
        ShaderPrograms.vertexColorAlphaProgram = new ShaderProgram("uniform mat4 MATRIX_MVP;      \nattribute vec4 a_position;      \nuniform float u_alpha;      \nattribute vec4 a_color;      \nvarying vec4 v_color;      \nvoid main() {      \ngl_Position = MATRIX_MVP * a_position;      \n v_color = a_color*u_alpha;      \n}", "precision mediump float;      \nvarying vec4 v_color;      \nvoid main() {      \n gl_FragColor = v_color;      \n}");
    }
}
