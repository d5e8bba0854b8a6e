/*
 * Moves one textured billboard in a straight line: Fly sets its start point and velocity, each
 * Update advances the position by velocity times elapsed time and passes it to the billboard, and
 * Setup, Destroy and Draw forward to the billboard.
 */
package com.belsavik.flags;

import android.content.Context;

import com.belsavik.flags.opengl.Billboard;
import com.belsavik.flags.opengl.Drawable;

public class Cloud implements Drawable {
    Billboard _billboard;
    float _x = 100, _y = 0, _z = -2, _vx, _vy, _vz;

    public Cloud(Context ApplicationContext, int ResourceId, int Size)
    {
        _billboard = new Billboard(ApplicationContext, ResourceId);
        float ratio = _billboard.GetTextureHeight() / _billboard.GetTextureWidth();
        // Maps the size setting linearly to world units: 0 gives 0.5, 33 gives 0.72, 300 gives
        // 2.5.
        float size = 0.5f + (2 * Size / 300f);
        // The height follows the texture's aspect ratio.
        _billboard.SetSize(size, size * ratio);
    }

    public void Fly(float X, float Y, float Z, float vX, float vY, float vZ)
    {
        _x = X;
        _y = Y;
        _z = Z;
        _vx = vX;
        _vy = vY;
        _vz = vZ;
    }

    public void Update(float DeltaT)
    {
        _x += _vx * DeltaT;
        _y += _vy * DeltaT;
        _z += _vz * DeltaT;
        _billboard.SetPosition(_x, _y, _z);
    }

    public float GetX() { return _x; }

    @Override
    public boolean Setup() {
        return _billboard.Setup();
    }

    @Override
    public void Destroy() {
        _billboard.Destroy();
    }

    @Override
    public boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition)
    {
        return _billboard.Draw(Program, ProjectionMatrix, ViewMatrix, CameraPosition);
    }
}
