// Vertex shader: positions by uMVPMatrix, passes the texture coordinate on and, when lighting is
// on, a diffuse factor from the vertex normal towards the viewer.
uniform mat4 uMVPMatrix;
uniform vec3 eyePos;
uniform bool uLightingEnabled;

attribute vec3 aPosition;
attribute vec2 textureCoord;
attribute vec3 aNormal;

varying vec2 vTextureCoord;
varying float vLight;

void main()
{
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vTextureCoord = textureCoord;

    if (uLightingEnabled)
        vLight = 0.4 + 0.6 * abs(normalize(aNormal).z);
    else
        vLight = 1.0;
}
