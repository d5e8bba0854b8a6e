/*
 * Keeps a fixed pool of Cloud slots drifting left to right behind the scene. Each Update runs down
 * a timer. When the timer expires, the first empty slot, or the first one whose cloud has passed
 * the right edge, gets a new cloud with a random image, height and speed, and the timer restarts
 * with a delay set by the frequency. Then every live cloud is advanced. SetScreenSize has to be
 * called before Update, since the spawn and recycle positions come from the width, height and far
 * depth it stores.
 */
package com.belsavik.flags;

import android.content.Context;

import com.belsavik.flags.opengl.Drawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Clouds implements Drawable {
    private List<Integer> _resource_ids;
    private Cloud[] _clouds;
    private Context _context;

    /**
     * Starting at zero makes the first Update spawn a cloud at once.
     */
    private float _cloud_countdown = 0;
    private int _frequency;
    private int _size;
    private int _speed;
    private float _width;
    private float _height;
    private float _near;
    private float _far;

    public Clouds(int MaxClouds, Context ApplicationContext)
    {
        _size = 33;
        _clouds = new Cloud[MaxClouds];
        for(int i = 0; i < _clouds.length; i++)
            _clouds[i] = null;

        _context = ApplicationContext;

        _resource_ids = new ArrayList<Integer>();

        FindCloudImages();
    }

    // Collects all drawable resources whose name starts with "c"
    public void FindCloudImages()
    {
        _resource_ids.clear();

        // Reflects over the generated R.drawable id fields; the list must be non-empty before
        // Update, whose random index would otherwise have nothing to pick.
        Field[] drawables = com.belsavik.flags.R.drawable.class.getFields();
        for (Field f : drawables) {
            if(f.getName().startsWith("c"))
            {
                try {
                    int resourceId = f.getInt(null);
                    _resource_ids.add(resourceId);
                } catch (IllegalArgumentException e) {
                    // Do nothing.
                } catch (IllegalAccessException e) {
                    // Do nothing.
                }
            }
        }
    }

    public void SetScreenSize(float Width, float Height, float MinDepth, float MaxDepth)
    {
        // The frustum widens in proportion to depth, so the near-plane extent is scaled to the far
        // plane: with depths 4 and 8 the width doubles.
        _width = Width * (MaxDepth / MinDepth);
        _height = Height * (MaxDepth / MinDepth);
        _near = MinDepth;
        _far = MaxDepth;
    }

    public void SetSize(int Size)
    {
        _size = Size;
    }

    public void SetFrequency(int Frequency)
    {
        _frequency = Frequency;
    }

    public void SetSpeed(int Speed)
    {
        _speed = Speed;
    }

    public void Update(float DeltaT)
    {
        _cloud_countdown -= DeltaT;

        if(_cloud_countdown <= 0)
        {
            for(int i = 0; i < _clouds.length; i++)
            {
                if(_clouds[i] != null && !(_clouds[i].GetX() > _width / 2))
                    continue;

                if(_clouds[i] != null)
                    _clouds[i].Destroy();

                _clouds[i] = new Cloud(_context, _resource_ids.get((int)Math.floor(Math.random() *
                                _resource_ids.size())), _size);
                // Starts 2 units past the left edge, in the upper half, near the far plane. Each
                // slot's depth is offset by i/(slots*100), so with 9 slots slot 8 sits 8/900 in
                // front of slot 0. The x speed is 0.1 plus up to speed/50.
                _clouds[i].Fly(-2 - _width / 2, (float) Math.random() * (_height / 2),
                        -_far + i / (float)(_clouds.length * 100), 0.1f + (float)Math.random() * _speed / 50, 0, 0);

                // Frequency 40 gives a wait of 0.2 to 3.2 seconds; frequency 100 gives 0.2.
                _cloud_countdown  = 0.2f + (float)Math.random() * (5 - _frequency / 20f);
                break;
            }
        }

        for(int j = 0; j < _clouds.length; j++)
        {
            if(_clouds[j] != null)
                _clouds[j].Update(DeltaT);
        }
    }

    @Override
    public boolean Setup() {
        for(int i = 0; i < _clouds.length; i++)
        {
            if(_clouds[i] != null && !_clouds[i].Setup())
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public void Destroy()
    {
        for(int i = 0; i < _clouds.length; i++)
        {
            if(_clouds[i] != null)
            {
                _clouds[i].Destroy();
                _clouds[i] = null;
            }
        }
    }

    @Override
    public boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition)
    {
        for(int i = 0; i < _clouds.length; i++)
        {
            if(_clouds[i] != null && !_clouds[i].Draw(Program, ProjectionMatrix, ViewMatrix, CameraPosition))
            {
                return false;
            }
        }

        return true;
    }
}
