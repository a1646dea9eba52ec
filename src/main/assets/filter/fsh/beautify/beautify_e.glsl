// Beauty E: strong smoothing.
// Edge-keeping smoothing: neighbours that differ much from the pixel count less.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

const float stepSize = 0.003;
const float smoothAmount = 0.8;
const float brightness = 1.02;
const vec3 tint = vec3(1.0, 1.0, 1.0);

void main() {
    vec4 center = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = center.rgb;
    float total = 1.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            vec2 offset = vec2(float(x), float(y)) * stepSize;
            vec3 c = texture2D(inputImageTexture, textureCoordinate + offset).rgb;
            float w = 1.0 - clamp(distance(c, center.rgb) * 4.0, 0.0, 1.0);
            sum += c * w;
            total += w;
        }
    }
    vec3 smoothed = mix(center.rgb, sum / total, smoothAmount);
    vec3 color = clamp(smoothed * brightness * tint, 0.0, 1.0);
    gl_FragColor = vec4(color, center.a);
}
