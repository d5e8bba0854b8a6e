package com.belsavik.flags;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class FlagsGLSurfaceView extends GLSurfaceView
{
    public FlagsGLRenderer _renderer;

    public FlagsGLSurfaceView(Context context, AttributeSet attributes) {
        super(context, attributes);

        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);

        // Set the Renderer for drawing on the GLSurfaceView
        _renderer = new FlagsGLRenderer(context);
        // The client version must be set before setRenderer. The renderer casts this context to
        // Activity for error dialogs.
        setRenderer(_renderer);
    }
}
