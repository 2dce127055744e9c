precision mediump float;
varying vec2 v_tex_coord;
uniform sampler2D y_texture;
uniform sampler2D uv_texture;

// NV21: the chroma plane holds V then U, read as luminance (V) and alpha (U).
void main() {
    float y = texture2D(y_texture, v_tex_coord).r;
    float v = texture2D(uv_texture, v_tex_coord).r - 0.5;
    float u = texture2D(uv_texture, v_tex_coord).a - 0.5;
    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);
}
