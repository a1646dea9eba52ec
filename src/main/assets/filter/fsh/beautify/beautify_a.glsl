// Smoothing blur: the pixel and its 8 neighbours, texelWidthOffset/texelHeightOffset apart.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;

void main() {
    vec2 dx = vec2(texelWidthOffset, 0.0);
    vec2 dy = vec2(0.0, texelHeightOffset);
    vec4 center = texture2D(inputImageTexture, textureCoordinate);
    vec4 sum = center * 0.24;
    sum += texture2D(inputImageTexture, textureCoordinate + dx) * 0.12;
    sum += texture2D(inputImageTexture, textureCoordinate - dx) * 0.12;
    sum += texture2D(inputImageTexture, textureCoordinate + dy) * 0.12;
    sum += texture2D(inputImageTexture, textureCoordinate - dy) * 0.12;
    sum += texture2D(inputImageTexture, textureCoordinate + dx + dy) * 0.07;
    sum += texture2D(inputImageTexture, textureCoordinate + dx - dy) * 0.07;
    sum += texture2D(inputImageTexture, textureCoordinate - dx + dy) * 0.07;
    sum += texture2D(inputImageTexture, textureCoordinate - dx - dy) * 0.07;
    gl_FragColor = vec4(sum.rgb, center.a);
}
