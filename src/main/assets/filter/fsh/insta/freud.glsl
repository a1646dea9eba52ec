// Freud: grainy, high-contrast monochrome. inputImageTexture2 is a noise tile, repeated every 256 pixels.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float strength;
uniform float inputImageTextureWidth;
uniform float inputImageTextureHeight;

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
    vec2 noiseCoord = fract(textureCoordinate * vec2(inputImageTextureWidth, inputImageTextureHeight) / 256.0);
    float noise = texture2D(inputImageTexture2, noiseCoord).r;
    float gray = luma(contrast(c, 1.3));
    gray = clamp(gray + (noise - 0.5) * 0.15, 0.0, 1.0);
    c = vec3(gray) * vec3(1.0, 0.97, 0.92);
    gl_FragColor = vec4(mix(src.rgb, c, strength), src.a);
}
