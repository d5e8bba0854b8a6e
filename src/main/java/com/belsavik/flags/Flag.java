/*
 * Simulates and draws a flag as a cloth. The constructor builds a Width by Height vertex grid,
 * links each vertex with springs to its right and lower neighbours, to the ones two steps away,
 * and to both diagonals, and pins six vertices of column 0. Update lets the wind drift randomly
 * and advances the cloth by one step scaled from the elapsed time. Draw binds the texture and
 * draws the mesh's current buffer with alpha blending. Changing the opacity or the image builds a
 * new Texture from the stored resource id and opacity.
 */
package com.belsavik.flags;

import android.content.Context;
import android.opengl.GLES20;

import com.belsavik.flags.opengl.BufferedMesh;
import com.belsavik.flags.opengl.Drawable;
import com.belsavik.flags.opengl.Rectangle;
import com.belsavik.flags.opengl.Texture;
import com.belsavik.flags.physics.Cloth;

public class Flag implements Drawable {
    Texture _texture;
    BufferedMesh _mesh;

    Cloth _cloth;
    float[] _wind = new float[] { .01f, 0, 0 };
    int ResourceId;
    int opacity;

    public Flag(int opacity, int Width, float HorizontalScale, int Height, float VerticalScale, Context ApplicationContext, int ResourceId)
    {
        Rectangle rectangle = new Rectangle(Width, HorizontalScale, Height, VerticalScale, 0);
        float[] vertices = rectangle.Vertices();
        // Only the z components (every eighth value from index 2) get up to ±0.005, so the grid
        // does not start perfectly flat.
        for (int i = 2; i < vertices.length; i += 8)
            vertices[i] += (Math.random() - .5) / 100;

        this.ResourceId = ResourceId;
        this.opacity = opacity;
        _texture = new Texture(ApplicationContext, ResourceId, opacity);
        _mesh = new BufferedMesh(rectangle);

        _cloth = new Cloth();
        _cloth.SetSpringConstant(.85f);
        _cloth.SetGravity(0, -.001f, 0);
        _cloth.SetWind(.01f, 0, 0);
        _cloth.SetMesh(_mesh);
        // The count must equal the number of springs the loop below creates; for the renderer's 32
        // by 12 grid it is 372 + 682 + 352 + 360 + 320 = 2086.
        _cloth.SetSpringCount((Width - 1) * (Height) + // Horizontal
                (Width - 1) * 2 * (Height - 1) + // Diagonal
                (Height - 1) * (Width) + // Vertical
                (Width - 2) * (Height) + // Horizontal*2
                (Height - 2) * (Width)); // Vertical*2

        // Vertex i sits at row i / Width, column i % Width. The column checks keep springs from
        // wrapping into the next row, and the row checks keep them from running past the last row.
        for(int i = 0, s = 0; i < Width * Height; i++)
        {
            if(i % Width < Width - 1)
            {
                _cloth.SetSpring(s++, i, i + 1); // Horizontal
                if(i % Width < Width - 2)
                    _cloth.SetSpring(s++, i, i + 2); // Horizontal*2
                if(i / Width < Height - 1)
                    _cloth.SetSpring(s++, i, i + Width + 1); // Diagonal
            }

            if(i / Width < Height - 1)
            {
                _cloth.SetSpring(s++, i, i + Width); // Vertical
                if(i / Width < Height - 2) {
                    _cloth.SetSpring(s++, i, i + Width + Width); // Vertical*2
                }
                if(i % Width > 0) {
                    _cloth.SetSpring(s++, i, i + Width - 1); // Diagonal
                }
            }
        }

        // Pins the first three and last three rows of column 0, holding that edge in place.
        _cloth.SetAnchor(0, true);
        _cloth.SetAnchor(Width, true);
        _cloth.SetAnchor(Width * 2, true);
        _cloth.SetAnchor((Height - 3) * Width, true);
        _cloth.SetAnchor((Height - 2) * Width, true);
        _cloth.SetAnchor((Height - 1) * Width, true);
    }

    public void SetPosition(float X, float Y, float Z)
    {
        // Both buffers of the mesh get the same transform, so it holds whichever one is current.
        _mesh.Current().SetPosition(X, Y, Z);
        _mesh.Next().SetPosition(X, Y, Z);
    }

    public void SetScale(float Width, float Height)
    {
        _mesh.Current().SetScale(Width, Height, 1);
        _mesh.Next().SetScale(Width, Height, 1);
    }

    public void setOpacity(int opacity, Context ApplicationContext) {
        this.opacity = opacity;
        _texture = new Texture(ApplicationContext, ResourceId, opacity);
    }

    public void setFlagType(int resource, Context ApplicationContext) {
        this.ResourceId = resource;
        _texture = new Texture(ApplicationContext, ResourceId, opacity);
    }

    public void Update(float TimeStep)
    {
        _wind[0] += (Math.random()/1000) - .0005f; // Wind variations on X axis
        _wind[0] += (.01f - _wind[0])/64; // Spring back on X axis Wind value to the 0.01f which is default
        _wind[1] = (_wind[1] + (float) Math.random()/1000 - .0005f)/ 1.3f; // Wind variations on Y axis, damped
        _wind[2] = (_wind[2] + (float) Math.random()/1000 - .0005f)/ 1.3f; // Wind variations on Z axis, damped

        // This has about a 2% chance per call; the X reset below has about a 0.1% chance.
        if (Math.random() * 10 > 9.8) _wind[2] *= 5; // Add little flow of wind on Z axis
        if (Math.random() * 10 > 9.99) _wind[0] = 0; // Add little flow where X wind is 0

        _cloth.SetWind(_wind[0], _wind[1], _wind[2]); // Update the cloth's wind data

        // With the renderer's cap of 0.03 seconds the step is at most 1.2; raising gran splits it
        // into smaller substeps.
        float h = 40 * TimeStep;
        int gran = 1;
        for (int i = 0; i < gran; i++)
            _cloth.Update(h / gran);
    }

    @Override
    public boolean Setup()
    {
        return _texture.Setup(true);
    }

    @Override
    public void Destroy()
    {
        _texture.Destroy();
    }

    @Override
    public boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition)
    {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The && stops at a failed texture bind, so the mesh is then not drawn.
        return _texture.Activate(Program, GLES20.GL_TEXTURE0, "texture") &&
                _mesh.Current().Draw(Program, ProjectionMatrix, ViewMatrix, CameraPosition);
    }
}
