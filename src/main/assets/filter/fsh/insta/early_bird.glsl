// Early Bird: warm, faded, dark corners. Maps: 2 curves, 3 overlay, 4 vignette, 5 blowout, 6 colour map.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform sampler2D inputImageTexture5;
uniform sampler2D inputImageTexture6;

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
    vec3 curves = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate).rgb;
    vec3 vignette = texture2D(inputImageTexture4, textureCoordinate).rgb;
    vec3 blowout = texture2D(inputImageTexture5, textureCoordinate).rgb;
    vec3 map = texture2D(inputImageTexture6, textureCoordinate).rgb;
    c = mix(c, softLight(c, curves), 0.7);
    c = saturation(c, 0.8);
    c *= mix(1.0, luma(overlay), 0.2);
    c = mix(c, screen(c, blowout * 0.25), 0.5);
    c *= mix(1.0, luma(vignette), 0.5);
    c = mix(c, c * map * 1.1, 0.5);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);
}
