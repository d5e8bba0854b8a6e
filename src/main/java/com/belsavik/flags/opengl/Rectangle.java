/*
 * Fills a Width by Height vertex grid whose rows run from y equal to VerticalScale down to 0, with
 * u and v spanning 0 to 1 and two triangles per cell; both counts must be at least 2.
 */
package com.belsavik.flags.opengl;

public class Rectangle extends TriangleMesh {
	
	protected int _width;
	protected int _height;
	
	public Rectangle(int Width, float HorizontalScale, int Height, float VerticalScale, int CustomDataSize) {
		
		super((Width - 1) * 2 * (Height - 1), (Width * Height), CustomDataSize);
		
		_width = Width;
		_height = Height;
		
		int i, j;
		for (i = 0; i < Height; ++i)
			for (j = 0; j < Width; ++j) 
				AddVertex(j * HorizontalScale / (Width - 1), VerticalScale - i * VerticalScale / (Height - 1), 0.0f, (float)j / (Width - 1), (float)i / (Height - 1));
	
		for (i = 0; i < Height - 1; ++i)
			for (j = 0; j < Width - 1; ++j) {
				// Per cell the faces are top-left, top-right, bottom-left, then top-right,
				// bottom-right, bottom-left; a 2x2 grid gives 0,1,2 and 1,3,2.
				AddFace(i * Width + j % Width, i * Width + j % Width + 1, i * Width + j % Width + Width);
				AddFace(i * Width + j % Width + 1, i * Width + j % Width + Width + 1, i * Width + j % Width + Width);
			}
	}
}
