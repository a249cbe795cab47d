uniform mat4 MATRIX_MVP;
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_uv;

void main() {
    gl_Position = MATRIX_MVP * a_position;
    v_uv = a_texCoord;
}
