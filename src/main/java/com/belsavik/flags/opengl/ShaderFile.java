/*
 * Collects GLSL source from strings or raw resources and compiles it into one GL shader object.
 * Each added chunk is appended after a newline. CompileFile replaces any previous shader, and the
 * id is -1 whenever no compiled shader is held. The overloads that take source clear earlier
 * source first, while the plain CompileFile compiles whatever has been collected.
 */
package com.belsavik.flags.opengl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderFile {
	
	private String _source_code;
	private int _shader_id;
	private String _opengl_error;
	
	public ShaderFile() {
		
		_shader_id = -1;
		_source_code = "";
	}
	
	public boolean AddSourceCode(String SourceCode) {
		
		 _source_code += "\n" + SourceCode;
		 
		 return true;
	}
	
	public boolean AddSourceCode(Context ResourceContext, int ResourceId) {
		
		StringBuffer code = new StringBuffer();
		
		try (InputStream input = ResourceContext.getResources().openRawResource(ResourceId)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			String line;
			
			while ((line = reader.readLine()) != null) {
				code.append(line + "\n");
			}
		}
		catch (Exception e) {
			// Any read failure returns false and leaves earlier source untouched, because the text
			// is appended only after the whole resource has been read.
			return false;
		}
		
		_source_code += "\n" + code.toString();
		 
		return true;
	}
	
	public boolean CompileFile(int ShaderType) {
		
		boolean success = false;

		ReleaseFile();
		
		// Clears any pending GL error so that the code reported on failure comes from
		// glCreateShader.
		GLES20.glGetError();
		_shader_id = GLES20.glCreateShader(ShaderType);
		if (_shader_id <= 0)
			_opengl_error = "glCreateShader error " + GLES20.glGetError();
		else {
			GLES20.glShaderSource(_shader_id, _source_code);
			GLES20.glCompileShader(_shader_id);
			int[] status = new int[1];
			GLES20.glGetShaderiv(_shader_id, GLES20.GL_COMPILE_STATUS, status, 0);
			
			if (status[0] == GLES20.GL_FALSE) {
				// On a failed compile the info log becomes the error text and the shader is
				// deleted, so GetShaderId returns -1.
				_opengl_error = GLES20.glGetShaderInfoLog(_shader_id);
				GLES20.glDeleteShader(_shader_id);
				_shader_id = -1;
			} 
			else {
				_opengl_error = "";
				success = true;
			}
		}
		
		return success;
	}
	
	public boolean CompileFile(int ShaderType, String SourceCode) {
		
		Reset();
		
		return AddSourceCode(SourceCode) && CompileFile(ShaderType);
	}
	
	public boolean CompileFile(int ShaderType, Context ResourceContext, int ResourceId) {
		
		Reset();
		
		return AddSourceCode(ResourceContext, ResourceId) && CompileFile(ShaderType);
	}
	
	public void ReleaseFile() {
		
		if (_shader_id > 0)
			GLES20.glDeleteShader(_shader_id);
		
		_shader_id = -1;
	}
	
	public void Reset() {
		
		ReleaseFile();
		
		_source_code = "";
	}
	
	public int GetShaderId() {
		
		return _shader_id;
	}
	
	public String GetCompileError() {
		
		return _opengl_error;
	}
}
