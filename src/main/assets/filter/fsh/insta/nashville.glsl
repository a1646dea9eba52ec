// Nashville: washed, warm-pink, lifted blacks. Map: inputImageTexture2 colour map.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float strength;

float luma(vec3 c) {
    return dot(c, vec3(0.299, 0.587, 0.114));
}

// Soft-light blend: a light map lifts, a dark map deepens.
vec3 softLight(vec3 base, vec3 blend) {
    return (1.0 - 2.0 * blend) * base * base + 2.0 * blend * base;
}

// Screen blend: brightens.
vec3 screen(vec3 base, vec3 blend) {
    return 1.0 - (1.0 - base) * (1.0 - blend);
}

vec3 saturation(vec3 c, float amount) {
    return mix(vec3(luma(c)), c, amount);
}

vec3 contrast(vec3 c, float amount) {
    return (c - 0.5) * amount + 0.5;
}

void main() {
    vec4 src = texture2D(inputImageTexture, textureCoordinate);
    vec3 c = src.rgb;
    vec3 map = texture2D(inputImageTexture2, textureCoordinate).rgb;
    c = mix(c, softLight(c, map), 0.8);
    c = contrast(c, 0.9) + vec3(0.05, 0.02, 0.04);
    c = saturation(c, 0.9);
    gl_FragColor = vec4(mix(src.rgb, clamp(c, 0.0, 1.0), strength), src.a);
}
