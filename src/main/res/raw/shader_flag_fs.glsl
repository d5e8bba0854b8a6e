// Fragment shader: the texture's colour dimmed by the diffuse factor, its alpha kept.
precision mediump float;

uniform sampler2D texture;

varying vec2 vTextureCoord;
varying float vLight;

void main()
{
    vec4 color = texture2D(texture, vTextureCoord);
    gl_FragColor = vec4(color.rgb * vLight, color.a);
}
