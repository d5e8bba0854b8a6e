/*
 * Full-screen backdrop: a textured Billboard scaled to cover the screen while keeping the image's
 * aspect ratio, drawn with identity matrices in place of the caller's.
 */
package com.belsavik.flags.opengl;

import android.content.Context;
import android.opengl.Matrix;

public class Background implements Drawable {
	
	Billboard _billboard;
	
	int _width;
	int _height;
	float _scale;
	float _offset;
	float _ratio;
	
	public Background(Context ApplicationContext, int ResourceId) {
		
		_billboard = new Billboard(ApplicationContext, ResourceId);
	}
	
	public void SetTexture(Context ApplicationContext, int ResourceId) {
		
		_billboard.SetTexture(ApplicationContext, ResourceId);
	}
	
	public void SetScreenSize(int Width, int Height) {
		
		_width = Width;
		_height = Height;
		// For a 1080x1920 screen and a 512x512 texture, max(2.11, 3.75) = 3.75, times 2/1080 gives
		// 0.00694 units per texel; the offset of 1.78 centres the 3.56-unit-wide image.
		_scale = Math.max(_width / _billboard.GetTextureWidth(), _height / _billboard.GetTextureHeight());
		_scale = _scale * (2.0f / Width); // x2 since 1 OpenGL unit = half screen
		_ratio = (float)Width / Height;
		_offset = _scale * _billboard.GetTextureWidth() / 2.0f;
	}
	
	@Override
	public boolean Setup() {
		
		return _billboard.Setup();
	}
	
	@Override
	public void Destroy() {
		
		_billboard.Destroy();
	}
	
	@Override
	public boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition) {
		
		float[] projection_matrix = new float[16];
		Matrix.setIdentityM(projection_matrix, 0);
		
		float[] view_matrix = new float[16];
		Matrix.setIdentityM(view_matrix, 0);
		// Shifts left by half the scaled width and down to the bottom edge. SetScreenSize must run
		// first or the scale is zero.
		Matrix.translateM(view_matrix, 0, -_offset, -1.0f, 0.0f);
		Matrix.scaleM(view_matrix, 0, _scale, _ratio * _scale, 1.0f);
		
		return _billboard.Draw(Program, projection_matrix, view_matrix, CameraPosition);
	}
}
