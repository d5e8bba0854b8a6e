/*
 * Holds two separately built clones of one mesh. Current and Next return opposite copies, with
 * copy 0 current at the start, and Swap exchanges their roles.
 */
package com.belsavik.flags.opengl;

public class BufferedMesh {
	
	TriangleMesh[] _meshes = new TriangleMesh[2];
	int _current;
	
	public BufferedMesh(TriangleMesh Source) {
		
		_meshes[0] = Source.Clone();
		_meshes[0].BuildBuffers();
		_meshes[1] = Source.Clone();
		_meshes[1].BuildBuffers();
	}
	
	public TriangleMesh Current() {
		
		return _meshes[_current];
	}
	
	public TriangleMesh Next() {
		
		return _meshes[1 - _current];
	}
	
	public void Swap() {
		
		_current = 1 - _current;
	}
}
