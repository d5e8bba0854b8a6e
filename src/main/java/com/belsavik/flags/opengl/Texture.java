package com.belsavik.flags.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class Texture {

	Bitmap _bitmap;
	int _texture_id = 0;
	boolean _setup = false;

	//Loads the specified resource into a Bitmap instance
	public Texture(Context ApplicationContext, int ResourceId)
	{
		//Decode the Texture resource
		Resources res = ApplicationContext.getResources();
		// Decode at the resource's own pixel size; without inScaled=false the bitmap would be
		// resized for the screen density.
		BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inScaled = false;
        	_bitmap = BitmapFactory.decodeResource(res, ResourceId, opts);
	}

	public Texture(Context ApplicationContext, int ResourceId, int alpha)
	{
		//Decode the Texture resource
		Resources res = ApplicationContext.getResources();
		BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inScaled = false;
        	_bitmap = BitmapFactory.decodeResource(res, ResourceId, opts);
        	// The decoded bitmap is replaced by an ARGB_8888 copy whose every pixel has the given
        	// alpha.
        	_bitmap = createNewImage(_bitmap, alpha);
	}

	public void FromResourceId(Context ApplicationContext, int ResourceId)
	{
		//Decode the bitmap
		Resources res = ApplicationContext.getApplicationContext().getResources();
		BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inScaled = false;
        	_bitmap = BitmapFactory.decodeResource(res, ResourceId, opts);

        	// Clearing _setup makes the next Activate call Setup again to upload the new bitmap.
        	_setup = false;
	}

	//Returns the bitmap width
	int GetWidth()
	{
		return _bitmap.getWidth();
	}

	//Returns the bitmap height
	int GetHeight()
	{
		return _bitmap.getHeight();
	}

  	//Allocates and sets up the OpenGL texture. Returns true on success
	public boolean Setup(boolean KeepBitmap)
	{
		boolean bRtn = false;
		// Clears any pending error so the check after texImage2D reports only this upload.
		GLES20.glGetError();

		//Generate the texture handle
		int [] texture_ids = new int [1];
		GLES20.glGenTextures(1, texture_ids, 0);
		_texture_id = texture_ids[0];
		if(_texture_id == 0)
		{
			Log.e("Texture.Setup", "glGenTextures error " + GLES20.glGetError());
		}
		else
		{
			//Bind to texture and upload the bitmap data
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texture_id);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, _bitmap, 0);
			int iError = GLES20.glGetError();
			if(iError != GLES20.GL_NO_ERROR)
			{
				Log.e("Texture.Setup", "OpenGL texImage2D " + iError);
			}
			else
			{
				//Clean-up
				if(!KeepBitmap)
					_bitmap.recycle();
				_setup = true;
				bRtn = true;
			}
		}

		return bRtn;
	}

  	/**
  	 * Frees the GL texture and clears _setup, so a later Activate regenerates and re-uploads it
  	 * from the kept bitmap.
  	 */
  	public void Destroy()
  	{
		//Delete our texture (if we have one)
		if(_texture_id != 0)
		{
			int [] textures = new int[]{_texture_id};
			GLES20.glDeleteTextures(1, textures, 0);
			_texture_id = 0;
		}
		_setup = false;
  	}

  	//Call before using, binds the texture to TextureUnit (GL_TEXTURE0, ...) and gives the Program's uniform that unit's index
	public boolean Activate(int Program, int TextureUnit, String UniformName)
	{
		boolean bRtn = false;

		//Have we been set-up?
		if(_setup || Setup(true))
		{
			//Reset error
			GLES20.glGetError();

			//Setup texture
			GLES20.glActiveTexture(TextureUnit);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texture_id); //Texture
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); //Min Filter
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); //Mag Filter
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); //Wrap Mode S
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); //Wrap Mode T
			GLES20.glUniform1i(GLES20.glGetUniformLocation(Program, UniformName), TextureUnit - GLES20.GL_TEXTURE0); //Program Uniform

			//Check for errors
			int iError = GLES20.glGetError();
			if(iError != GLES20.GL_NO_ERROR)
				Log.e("Texture.Activate", "OpenGL error " + iError);
			else
				bRtn = true;
		}
		return bRtn;
	}

	/**
	 * Keeps each pixel's red, green and blue and overwrites its alpha byte, e.g. alphaValue 128
	 * turns 0xFF102030 into 0x80102030. Only the low 8 bits of alphaValue survive the shift into
	 * the top byte.
	 */
	private Bitmap createNewImage(Bitmap myImage, int alphaValue) {

		int width = myImage.getWidth();
		int height = myImage.getHeight();
		int[] pixels = new int[width * height];

		myImage.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int index = y * width + x;
				int red = (pixels[index] >> 16) & 0xff;
				int green = (pixels[index] >> 8) & 0xff;
				int blue = pixels[index] & 0xff;

				pixels[index] = (alphaValue << 24) | (red << 16) | (green << 8) | blue;

			}

		}

		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);

	}
}
