// Crayon: flat, posterised colour with dark outlines where the brightness changes.
// singleStepOffset is one pixel in texture coordinates; strength darkens the outlines.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform float strength;

float luma(vec2 p) {
    return dot(texture2D(inputImageTexture, p).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    vec4 src = texture2D(inputImageTexture, textureCoordinate);
    vec2 dx = vec2(singleStepOffset.x, 0.0);
    vec2 dy = vec2(0.0, singleStepOffset.y);
    float tl = luma(textureCoordinate - dx + dy);
    float t = luma(textureCoordinate + dy);
    float tr = luma(textureCoordinate + dx + dy);
    float l = luma(textureCoordinate - dx);
    float r = luma(textureCoordinate + dx);
    float bl = luma(textureCoordinate - dx - dy);
    float b = luma(textureCoordinate - dy);
    float br = luma(textureCoordinate + dx - dy);
    float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);
    float gy = (tl + 2.0 * t + tr) - (bl + 2.0 * b + br);
    float edge = clamp(length(vec2(gx, gy)) * strength, 0.0, 1.0);
    vec3 posterized = floor(src.rgb * 6.0 + 0.5) / 6.0;
    vec3 paper = mix(posterized, vec3(1.0), 0.15);
    gl_FragColor = vec4(paper * (1.0 - edge), src.a);
}
