/*
 * Pairs a vertex and a fragment ShaderFile and links them into one GL program. Source is added per
 * stage with AddShaderFile; LinkProgram then compiles both stages from that source, attaches them
 * and links. Each failing step stops the chain and leaves its message in GetCompileError. Source
 * stays in place after linking, so calling LinkProgram again recompiles it, and Reset drops the
 * program and all source.
 */
package com.belsavik.flags.opengl;

import android.content.Context;
import android.opengl.GLES20;

public class ShaderProgram {
	
	private int _program_id;
	private String _opengl_error;
	private ShaderFile _vertex_shader;
	private ShaderFile _fragment_shader;
	
	public ShaderProgram() {
		
		_program_id = -1;
		_vertex_shader = new ShaderFile();
		_fragment_shader = new ShaderFile();
	}
	
	public boolean AddShaderFile(int ShaderType, Context ResourceContext, int ResourceId) {
		
		if (ShaderType == GLES20.GL_VERTEX_SHADER)
			return _vertex_shader.AddSourceCode(ResourceContext, ResourceId);
		else if (ShaderType == GLES20.GL_FRAGMENT_SHADER)
			return _fragment_shader.AddSourceCode(ResourceContext, ResourceId);
		
		// Any type other than vertex or fragment adds nothing and reports false.
		return false;
	}
	
	public boolean LinkProgram() {
		
		boolean success = false;

		// Deletes a previously linked program first so that a relink does not keep the old id.
		ReleaseProgram();
		
		GLES20.glGetError();
		_program_id = GLES20.glCreateProgram();
		if (_program_id <= 0)
			_opengl_error = "glCreateProgram error " + GLES20.glGetError();
		else if (!_vertex_shader.CompileFile(GLES20.GL_VERTEX_SHADER))
			_opengl_error = "Vertex Shader: " + _vertex_shader.GetCompileError();
		else if (!GLES20.glIsShader(_vertex_shader.GetShaderId()))
			_opengl_error = "Vertex Shader error " + GLES20.glGetError();
		else {
			GLES20.glAttachShader(_program_id, _vertex_shader.GetShaderId());
		
			if (!_fragment_shader.CompileFile(GLES20.GL_FRAGMENT_SHADER))
				_opengl_error = "Fragment Shader: " + _fragment_shader.GetCompileError();
			else if (!GLES20.glIsShader(_fragment_shader.GetShaderId()))
				_opengl_error = "Fragment Shader error " + GLES20.glGetError();
			else {
				GLES20.glAttachShader(_program_id, _fragment_shader.GetShaderId());
			
				GLES20.glLinkProgram(_program_id);
				int[] status = new int[1];
				GLES20.glGetProgramiv(_program_id, GLES20.GL_LINK_STATUS, status, 0);
				
				// On link failure the log is kept and the program is deleted, leaving the id at
				// -1.
				if (status[0] != GLES20.GL_TRUE) {
					_opengl_error = GLES20.glGetProgramInfoLog(_program_id);
					GLES20.glDeleteProgram(_program_id);
					_program_id = -1;
				} 
				else {
					_opengl_error = "";
					success = true;
				}
			}
		}
		
		return success;
	}
	
	public void ReleaseProgram() {
		
		if (_program_id > 0)
			GLES20.glDeleteProgram(_program_id);
		
		_program_id = -1;
	}
	
	public void Reset() {
		
		ReleaseProgram();
		
		_vertex_shader.Reset();
		_fragment_shader.Reset();
	}
	
	public int GetProgramId() {
		
		return _program_id;
	}
	
	public String GetCompileError() {
		
		return _opengl_error;
	}
}
