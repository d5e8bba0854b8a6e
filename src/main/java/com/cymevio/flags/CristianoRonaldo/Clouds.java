/*
 * Keeps a fixed pool of Cloud objects that drift across the scene, adding at most one new cloud
 * each time a randomized countdown runs out. The constructor gathers every drawable whose field
 * name starts with c, and the setters shape where and how fast new clouds appear. Update must run
 * each frame to spawn, recycle and advance clouds. Setup, Draw and Destroy pass to each non-null
 * slot.
 */
package com.cymevio.flags.CristianoRonaldo;

import android.content.Context;

import com.belsavik.flags.Cloud;
import com.belsavik.flags.opengl.Drawable;

import java.lang.reflect.Field;
import java.util.List;

public class Clouds implements Drawable
{
    private Cloud[] _clouds = null;
    private float _cloud_countdown = 0.0f;
    private int _size = 33;
    private int _frequency;
    private int _speed;

    private float _width = 0.0f;
    private float _height = 0.0f;
    private float _near = 0.0f;
    private float _far = 0.0f;

    private List<Integer> _resource_ids = null;
    private Context _context = null;

    public Clouds(int MaxClouds, Context ApplicationContext) {
        _clouds = new Cloud[MaxClouds];
        for (int i = 0; i < _clouds.length; i += 1)
            _clouds[i] = null;
        _context = ApplicationContext;
        _resource_ids = new java.util.ArrayList<Integer>();
        this.FindCloudImages();
    }

    public void FindCloudImages() {
        _resource_ids.clear();
        // At least one drawable name must start with c, or Update fails when it picks an index
        // from the empty list.
        Field[] drawables = com.cymevio.flags.CristianoRonaldo.R.drawable.class.getFields();
        for (Field f : drawables) {
            if (f.getName().startsWith("c")) {
                try {
                    int resource_id = f.getInt(null);
                    _resource_ids.add(resource_id);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public void SetScreenSize(float Width, float Height, float MinDepth, float MaxDepth) {
        // Scales the view size out to the far depth: Width 2, MinDepth 1 and MaxDepth 10 give 20.
        _width = (MaxDepth / MinDepth) * Width;
        _height = (MaxDepth / MinDepth) * Height;
        _near = MinDepth;
        _far = MaxDepth;
    }

    public void SetSize(int Size) {
        _size = Size;
    }

    public void SetFrequency(int Frequency) {
        _frequency = Frequency;
    }

    public void SetSpeed(int Speed) {
        _speed = Speed;
    }

    public void Update(float DeltaT) {
        _cloud_countdown -= DeltaT;
        if (_cloud_countdown <= 0) {
            for (int i = 0; i < _clouds.length; i += 1) {
                // Takes the first empty slot, or one whose cloud has passed x = width/2. If none
                // qualifies, the countdown stays expired and the search repeats on the next frame.
                if (_clouds[i] == null || _clouds[i].GetX() > (_width / 2)) {
                    if (_clouds[i] != null) _clouds[i].Destroy();
                    _clouds[i] = new Cloud(_context, _resource_ids.get((int)(Math.floor(Math.random() * _resource_ids.size()))), _size);
                    // The new cloud starts left of the edge at a random height in the upper half,
                    // at depth -far plus a small per-slot offset (slot 3 of 10 adds 0.003), with a
                    // speed term of 0.1 plus up to Speed/50.
                    _clouds[i].Fly(-2 - (_width / 2), (float)Math.random() * (_height / 2), -_far + ((float)i / (_clouds.length * 100)), 0.1f + ((float)Math.random() * _speed / 50), 0.0f, 0.0f);
                    // Higher frequency shortens the wait: Frequency 0 gives 0.2 to 5.2, and
                    // Frequency 100 gives exactly 0.2.
                    _cloud_countdown = 0.2f + ((float)Math.random() * (5.0f - (_frequency / 20.0f)));
                    break;
                }
            }
        }
        for (int i = 0; i < _clouds.length; i += 1)
            if (_clouds[i] != null) _clouds[i].Update(DeltaT);
    }

    @Override
    public boolean Setup() {
        for (int i = 0; i < _clouds.length; i += 1)
            if (_clouds[i] != null)
                if (_clouds[i].Setup() == false) return false;
        return true;
    }

    @Override
    public void Destroy() {
        // Clearing the slots lets the next Update refill them from scratch.
        for (int i = 0; i < _clouds.length; i += 1)
            if (_clouds[i] != null) { _clouds[i].Destroy(); _clouds[i] = null; }
    }

    @Override
    public boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition) {
        for (int i = 0; i < _clouds.length; i += 1)
            if (_clouds[i] != null)
                if (_clouds[i].Draw(Program, ProjectionMatrix, ViewMatrix, CameraPosition) == false) return false;
        return true;
    }
}
