precision mediump float;
uniform sampler2D u_texture;
uniform vec4 u_time;
uniform vec2 u_resolution;
uniform vec4 u_colors[1];
uniform vec3 u_touches[5];
uniform float u_intensities[5];
varying vec2 v_uv;

// A glow that pulses with time and gathers where the keyboard was last touched.
void main() {
    vec2 p = v_uv * u_resolution;
    float glow = 0.0;
    for (int i = 0; i < 5; i++) {
        glow += u_intensities[i] * 40.0 / (1.0 + distance(p, u_touches[i].xy));
    }
    float pulse = 0.5 + 0.5 * sin(u_time.y);
    gl_FragColor = texture2D(u_texture, v_uv) + u_colors[0] * min(glow * pulse, 1.0);
}
