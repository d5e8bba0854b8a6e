/*
 * Shared set-up, draw and destroy contract for Background and Billboard.
 */
package com.belsavik.flags.opengl;

public interface Drawable {

	boolean Setup();
	
	void Destroy();
	
	boolean Draw(int Program, float[] ProjectionMatrix, float[] ViewMatrix, float[] CameraPosition);
}
