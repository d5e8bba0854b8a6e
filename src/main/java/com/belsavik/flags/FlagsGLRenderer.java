/*
 * Draws a background, optional drifting clouds and a cloth flag with one OpenGL ES 2.0 shader
 * program, and mirrors the app's default SharedPreferences into them. The constructor applies each
 * stored setting and registers as a listener, so later edits reach the same setters.
 * onSurfaceCreated compiles the shaders and sets up the objects, and onSurfaceChanged rebuilds the
 * frustum and resizes and repositions everything. Each onDrawFrame throttles the rate and steps
 * the flag and clouds, then paints the background and clouds without depth writes or lighting,
 * before drawing the flag with both. The fields are volatile, so a write made on one thread is
 * seen by another.
 */
package com.belsavik.flags;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.belsavik.flags.opengl.Background;
import com.belsavik.flags.opengl.ShaderProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlagsGLRenderer implements GLSurfaceView.Renderer,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private volatile float[] _projection_matrix;
    private volatile float[] _view_matrix;

    private Context _context;
    private ShaderProgram _shader;

    private boolean isPlayAnthem = false;

    private volatile Background _background;
    private volatile Clouds _clouds;
    private volatile Flag _flag;

    /**
     * This is the near plane distance; the far plane is twice it, 8.
     */
    private volatile float _view_depth = 4;
    private volatile float _view_ratio;
    private volatile float _view_zoom;

    private volatile boolean _background_clouds_enabled;
    private volatile int _flag_position_vertical;

    public FlagsGLRenderer(Context ApplicationContext)
    {
        _projection_matrix = new float[16];
        _view_matrix = new float[16];

        _context = ApplicationContext;

        _background = new Background(ApplicationContext, R.drawable.bclouds);
        _clouds = new Clouds(9, ApplicationContext);
        // A 32 by 12 grid; the opacity of 175 is replaced by SetFlagOpacity below.
        _flag = new Flag(175, 32, 2, 12, 1.34f, ApplicationContext, R.drawable.fplain);

        SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationContext);
        shared_preferences.registerOnSharedPreferenceChangeListener(this);

        // Image ids are stored as strings and parsed, so a non-numeric value throws
        // NumberFormatException.
        SetFlagType(Integer.parseInt(shared_preferences.getString("flag_image", Integer.toString(R.drawable.fplain))));
        SetFlagOpacity(shared_preferences.getInt("flag_opacity", 70));
        SetBackgroundImage(Integer.parseInt(shared_preferences.getString("background_image", Integer.toString(R.drawable.bclouds))));
        _background_clouds_enabled = shared_preferences.getBoolean("background_clouds_enabled", false);
        SetBackgroundCloudsSize(shared_preferences.getInt("background_clouds_size", 33));
        SetBackgroundCloudsFrequency(shared_preferences.getInt("background_clouds_frequency", 40));
        SetBackgroundCloudsSpeed(shared_preferences.getInt("background_clouds_speed", 50));
        SetFlagSize(shared_preferences.getInt("flag_size", 33));
        // The view ratio and zoom are still zero here; onSurfaceChanged reapplies the cached
        // position once they are known.
        SetFlagPositionVertical(shared_preferences.getInt("flag_position_vertical", 70));
        setPlayAnthem(shared_preferences.getBoolean("play_anthem", true));
    }

    public void SetBackgroundImage(int ResourceId)
    {
        _background.SetTexture(_context, ResourceId);
    }

    public void SetBackgroundCloudsEnabled(boolean Enabled)
    {
        _background_clouds_enabled = Enabled;
    }

    public void SetBackgroundCloudsSize(int Size)
    {
        _clouds.SetSize(Size);
    }

    public void SetBackgroundCloudsFrequency(int Frequency)
    {
        _clouds.SetFrequency(Frequency);
    }

    public void SetBackgroundCloudsSpeed(int Speed)
    {
        _clouds.SetSpeed(Speed);
    }

    public void SetFlagSize(int Size)
    {
        // This uses the same mapping as cloud size: 33 gives 0.72.
        _flag.SetScale(Size * 2f / 300 + .5f, Size * 2f / 300 + .5f);
    }

    public void SetFlagOpacity(int opacity) {
        // Turns a 0 to 100 percentage into a 0 to 255 alpha: 70 gives 178.
        _flag.setOpacity((int) (2.55f * opacity), _context);
    }

    public void SetFlagType(int resource) {
        _flag.setFlagType(resource, _context);
    }

    public void SetFlagPositionVertical(int Position)
    {
        // Narrow screens push the flag deeper: ratio 0.5 gives max(8, 6) = 8, and ratio 2 gives
        // max(2, 6) = 6.
        float z = Math.max(_view_depth / _view_ratio, _view_depth + 2);
        // Offsets scale by z / depth because the visible area grows with distance. Position 0 to
        // 100 maps to -1 to 1 of the half-height there, so with ratio 0.5, zoom 1 and z 8, x is
        // -1.2 and Position 70 gives y 0.8.
        _flag.SetPosition(-1.2f * _view_zoom * _view_ratio * (z / _view_depth), // Width center position
                _view_zoom * (z / _view_depth) * (Position - 50.0f) / 50.0f, // Height position
                -z); // Depth position

        // For continuous surface size changes, cache the current value
        _flag_position_vertical = Position;
    }

    public boolean isPlayAnthem() {
        return isPlayAnthem;
    }

    public void setPlayAnthem(boolean isPlayAnthem) {
        this.isPlayAnthem = isPlayAnthem;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        GLES20.glClearColor(0, 0, 0, 1);

        // Culling is off, so the back of the folding cloth is drawn too.
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        _shader = new ShaderProgram();
        // The && chain stops at the first failing compile or link, and only a fully linked program
        // leads to object setup.
        if(!(_shader.AddShaderFile(GLES20.GL_VERTEX_SHADER, _context, R.raw.shader_flag_vs) &&
             _shader.AddShaderFile(GLES20.GL_FRAGMENT_SHADER, _context, R.raw.shader_flag_fs) &&
             _shader.LinkProgram()))
        {
            ShowErrorDialog("OpenGL Error", _shader.GetCompileError());
        }
        else
        {
            // Setup stops at the first object that fails, leaving the later ones unprepared.
            if(!_background.Setup())
            {
                ShowErrorDialog("Error", "Unable to setup background, see log.");
            }
            else if(!_clouds.Setup())
            {
                ShowErrorDialog("Error", "Unable to setup clouds, see log.");
            }
            else if(!_flag.Setup())
            {
                ShowErrorDialog("Error", "Unable to setup flag, see log.");
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);

        _view_ratio = (float)width / height;
        // Keeps the longer screen axis at ±1 on the near plane. Ratio 2 gives zoom 0.5, so
        // half-width 1 and half-height 0.5; ratio 0.5 gives zoom 1, half-width 0.5 and half-height
        // 1.
        _view_zoom = Math.min(1 / _view_ratio, 1.0f);

        Matrix.frustumM(_projection_matrix, 0, -_view_ratio * _view_zoom, _view_ratio * _view_zoom,
                -1 * _view_zoom, 1 * _view_zoom, _view_depth, _view_depth * 2);

        // Update the always bigger than screen background and clouds
        _background.SetScreenSize(width, height);
        // Passes the full near-plane width and height; Clouds scales them out to the far plane.
        _clouds.SetScreenSize(_view_ratio * _view_zoom * 2, _view_zoom * 2, _view_depth, _view_depth * 2);

        // Position the flag correctly
        SetFlagPositionVertical(_flag_position_vertical);
    }

    private long _last_update = 0;

    @Override
    public void onDrawFrame(GL10 unused)
    {
        // Cap the frame rate at about 30fps
        long tNow = SystemClock.uptimeMillis();
        // This is measured between frame starts, so it includes the previous sleep; on the first
        // frame _last_update is 0 and the gap is the whole uptime.
        long tDiff = tNow-_last_update ;
        _last_update = tNow;
        if(tDiff < 33) try {
            Thread.sleep(33 - tDiff);
        } catch(InterruptedException e) { /* we don't really care */ }

        // Update the positions of our objects
        float delta_t = Math.min(tDiff / 1000.0f, 0.03f);

        // The step is clamped to 0.03 seconds, so a pause or the first frame's huge gap does not
        // feed a large step into the cloth.
        _flag.Update(delta_t);
        if(_background_clouds_enabled) _clouds.Update(delta_t);

        // Setup view matrix
        float[] camera_position = new float[]{ 0, 0, 0 };

        // The camera sits at the origin looking down -Z with Y up.
        Matrix.setLookAtM(_view_matrix, 0, camera_position[0], camera_position[1], camera_position[2],
                camera_position[0], 0, -1, 0, 1, 0);

        float[] scale_matrix = new float[16];
        Matrix.setIdentityM(scale_matrix, 0);
        Matrix.scaleM(scale_matrix, 0, 1, 1, 1);
        Matrix.multiplyMM(_view_matrix, 0, scale_matrix, 0, _view_matrix, 0);

        float[] mvp_matrix = new float[16];
        Matrix.setIdentityM(mvp_matrix, 0);
        Matrix.translateM(mvp_matrix, 0, 0, 0, 0);

        GLES20.glUseProgram(_shader.GetProgramId());

        int location = GLES20.glGetUniformLocation(_shader.GetProgramId(), "uMVPMatrix");
        // The MVP uniform stays identity; each Draw call receives the projection and view matrices
        // instead.
        GLES20.glUniformMatrix4fv(location, 1, false, mvp_matrix, 0);
        location = GLES20.glGetUniformLocation(_shader.GetProgramId(), "eyePos");
        GLES20.glUniform3fv(location, 1, camera_position, 0);

        // Render background
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
        // Only depth is cleared and depth writes are off, so the background, which covers the
        // screen, and the clouds paint in draw order and leave the depth buffer empty for the
        // flag.
        GLES20.glDepthMask(false);

        location = GLES20.glGetUniformLocation(_shader.GetProgramId(), "uLightingEnabled");
        // Lighting is off for the background and clouds, and is turned on again for the flag.
        GLES20.glUniform1i(location, 0);

        _background.Draw(_shader.GetProgramId(), _projection_matrix, _view_matrix, camera_position);

        if(_background_clouds_enabled)
        {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            _clouds.Draw(_shader.GetProgramId(), _projection_matrix, _view_matrix, camera_position);
        }

        // Render the flag
        GLES20.glDepthMask(true);

        location = GLES20.glGetUniformLocation(_shader.GetProgramId(), "uLightingEnabled");
        GLES20.glUniform1i(location, 1);

        _flag.Draw(_shader.GetProgramId(), _projection_matrix, _view_matrix, camera_position);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if(key.compareTo("background_image") == 0)
        {
            // A missing value parses as -1.
            SetBackgroundImage(Integer.parseInt(sharedPreferences.getString(key, "-1")));
        }
        else if(key.compareTo("play_anthem") == 0)
        {
            isPlayAnthem = sharedPreferences.getBoolean(key, true);
        }
        else if(key.compareTo("background_clouds_enabled") == 0)
        {
            SetBackgroundCloudsEnabled(sharedPreferences.getBoolean(key, false));
        }
        else if(key.compareTo("background_clouds_size") == 0)
        {
            SetBackgroundCloudsSize(sharedPreferences.getInt(key, 33));
        }
        else if(key.compareTo("background_clouds_frequency") == 0)
        {
            SetBackgroundCloudsFrequency(sharedPreferences.getInt(key, 40));
        }
        else if(key.compareTo("background_clouds_speed") == 0)
        {
            SetBackgroundCloudsSpeed(sharedPreferences.getInt(key, 50));
        }
        else if(key.compareTo("flag_size") == 0)
        {
            SetFlagSize(sharedPreferences.getInt(key, 33));
        }
        else if(key.compareTo("flag_position_vertical") == 0)
        {
            SetFlagPositionVertical(sharedPreferences.getInt(key, 50));
        }
        else if(key.compareTo("flag_opacity") == 0)
        {
            SetFlagOpacity(sharedPreferences.getInt(key, 50));
        }
        else if(key.compareTo("flag_image") == 0) {
            SetFlagType(Integer.parseInt(sharedPreferences.getString(key, "-1")));
        }
    }

    private void ShowErrorDialog(final String Title, final String Message)
    {
        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run () {
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setTitle(Title);
                builder.setMessage(Message);
                // Not cancelable, so only Okay, which has no listener and just dismisses, closes
                // it.
                builder.setCancelable(false);
                builder.setPositiveButton("Okay", null);

                builder.create().show();
            }
        });
    }
}
