// Stand-in for the device's OpenGL ES 2.0 under Robolectric: Robolectric's own GLES20 shadow
// hands out shader, program and texture ids and reports compile and link success; this one also
// answers glIsShader for the shaders it created, can report a failed link with a log, as a
// device's driver would, and keeps the integer uniform values and the vertex stride that a driver
// would read.
package com.belsavik.flags.opengl;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(GLES20.class)
public class ShadowGLES20 extends org.robolectric.shadows.ShadowGLES20 {

	private static final Set<Integer> shaders = new HashSet<Integer>();
	private static String linkLog;
	private static final Map<String, Integer> uniformLocations = new HashMap<String, Integer>();
	private static final Map<Integer, Integer> uniformValues = new HashMap<Integer, Integer>();
	private static int stride;

	/** Makes the following links fail with this log; null makes them succeed again. */
	public static void setLinkLog(String log) {
		linkLog = log;
	}

	/** The value last given with glUniform1i to the uniform of this name. */
	public static Integer getUniform(String name) {
		return uniformValues.get(uniformLocations.get(name));
	}

	/** The stride last given to glVertexAttribPointer. */
	public static int getStride() {
		return stride;
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name) {
		if (!uniformLocations.containsKey(name))
			uniformLocations.put(name, uniformLocations.size());
		return uniformLocations.get(name);
	}

	@Implementation
	protected static void glUniform1i(int location, int x) {
		uniformValues.put(location, x);
	}

	@Implementation
	protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer buffer) {
		ShadowGLES20.stride = stride;
	}

	@Implementation
	protected static int glCreateShader(int type) {
		int shader = org.robolectric.shadows.ShadowGLES20.glCreateShader(type);
		shaders.add(shader);
		return shader;
	}

	@Implementation
	protected static boolean glIsShader(int shader) {
		return shaders.contains(shader);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
		org.robolectric.shadows.ShadowGLES20.glGetProgramiv(program, pname, params, offset);
		if (pname == GLES20.GL_LINK_STATUS && linkLog != null)
			params[offset] = GLES20.GL_FALSE;
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return linkLog == null ? "" : linkLog;
	}
}
