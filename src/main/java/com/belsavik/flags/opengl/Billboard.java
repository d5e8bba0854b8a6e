/*
 * Textured quad whose geometry is a two-by-two vertex Rectangle sized in texture pixels; Setup
 * uploads the texture, and Draw binds it and then draws the quad.
 */
package com.belsavik.flags.opengl;

import android.content.Context;
import android.opengl.GLES20;

public class Billboard implements Drawable {
	
	float _width;
	float _height;
	Rectangle _rectangle;
	Texture _texture;
	
	public Billboard(Context ApplicationContext, int ResourceId) {
		
		_texture = new Texture(ApplicationContext, ResourceId);
		SetSize(_texture.GetWidth(), _texture.GetHeight());
	}
	
	public void SetTexture(Context ApplicationContext, int ResourceId) {
		
		_texture.FromResourceId(ApplicationContext, ResourceId);
	}
	
	public void SetPosition(float X, float Y, float Z) {
		
		_rectangle.SetPosition(X, Y, Z);
	}
	
	public void SetSize(float Width, float Height) {
		
		_width = Width;
		_height = Height;
		// Two vertices per side give a single cell, that is two triangles spanning Width by
		// Height. The rectangle is rebuilt only here, not by SetTexture.
		_rectangle = new Rectangle(2, _width, 2, _height, 0);
		_rectangle.BuildBuffers();
	}
	
	public float GetTextureWidth() {
		
		return _texture.GetWidth();
	}
	
	public float GetTextureHeight() {
		
		return _texture.GetHeight();
	}
	
	@Override
	public boolean Setup() {
		
		return _texture.Setup(true);	
	}
	
	@Override
	public void Destroy() {
		
		_texture.Destroy();
	}
	
	@Override
	public boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition) {
		
		// The texture goes to unit 0 and the sampler named texture; if activation fails the quad
		// is not drawn.
		return _texture.Activate(Program, GLES20.GL_TEXTURE0, "texture") &&
			   _rectangle.Draw(Program, ProjectionMatrix, ViewMatrix, CameraPosition);
	}
}
