package com.belsavik.flags;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper showing the flag scene: each engine runs a FlagsGLSurfaceView on the wallpaper's
 * surface.
 */
public class FlagsWallpaperService extends WallpaperService
{
    @Override
    public Engine onCreateEngine()
    {
        return new FlagsEngine();
    }

    class FlagsEngine extends Engine
    {
        FlagsWallpaperView _surface_view_ctrl;

        @Override
        public void onCreate(SurfaceHolder Holder)
        {
            super.onCreate(Holder);
            _surface_view_ctrl = new FlagsWallpaperView();
        }

        @Override
        public void onVisibilityChanged(boolean Visible)
        {
            super.onVisibilityChanged(Visible);
            // Rendering stops while the wallpaper is hidden.
            if (Visible)
                _surface_view_ctrl.onResume();
            else
                _surface_view_ctrl.onPause();
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            _surface_view_ctrl.Release();
        }

        /**
         * The flag view drawing into the engine's surface: GLSurfaceView takes its surface from
         * getHolder().
         */
        class FlagsWallpaperView extends FlagsGLSurfaceView
        {
            FlagsWallpaperView()
            {
                super(FlagsWallpaperService.this, null);
            }

            @Override
            public SurfaceHolder getHolder()
            {
                return getSurfaceHolder();
            }

            // Stops the GL thread, as detaching from a window would.
            void Release()
            {
                onDetachedFromWindow();
            }
        }
    }
}
