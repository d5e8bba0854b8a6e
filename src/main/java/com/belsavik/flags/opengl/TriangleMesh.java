/*
 * Holds an indexed triangle mesh in fixed-capacity arrays and draws it with OpenGL ES 2.0. Callers
 * fill vertices and faces with AddVertex and AddFace, then BuildBuffers copies both arrays into
 * native-order direct buffers. Draw binds those buffers as position, texture-coordinate and normal
 * attributes and issues one indexed draw. SetPosition and SetScale share one model matrix, which
 * Draw combines with the view and projection matrices. Changes to the arrays after BuildBuffers
 * reach Draw only through another BuildBuffers call.
 */
package com.belsavik.flags.opengl;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TriangleMesh implements Drawable {

    public FloatBuffer _vertice_buffer;
    public ShortBuffer _face_buffer;

    /**
     * Counts indices written, not triangles: three per face, so FaceCount divides by 3.
     */
    short[] _faces;
    int _faceCount;

    /**
     * Vertex data.
     */
    float[] _vertices;
    /**
     * Counts floats written, a multiple of _stride, which VertexCount divides back out.
     */
    int _vertexCount;

    int _stride;

    float _x;
    float _y;
    float _z;
    float _sx;
    float _sy;
    float _sz;
    float[] _model_matrix = new float[16];

    public TriangleMesh(int maxfaces, int maxverts, int customDataSize) {
        _faces = new short[3 * maxfaces];
        _faceCount = 0;
        _stride = 8 + customDataSize; // x,y,z,u,v,nx,ny,nz,customdata...
        _vertices = new float[_stride * maxverts];
        _vertexCount = 0;
        // SetPosition runs while the scale fields are still zero, giving a zero matrix until
        // SetScale rebuilds it on the next line.
        SetPosition(0.0f, 0.0f, 0.0f);
        SetScale(1.0f, 1.0f, 1.0f);
    }

    /**
     * Returns the face count after adding, 1 for the first face, or -1 once the index array is
     * full; indices are narrowed to short and read by Draw as unsigned shorts.
     */
    public int AddFace(int a, int b, int c) {
        if(_faceCount >= _faces.length)
            return -1;
        _faces[_faceCount++] = (short)a;
        _faces[_faceCount++] = (short)b;
        _faces[_faceCount++] = (short)c;
        return _faceCount / 3;
    }

    public int AddVertex(float x, float y, float z, float u, float v) {
        if(_vertexCount >= _vertices.length)
            return -1;

        _vertices[_vertexCount++] = x;
        _vertices[_vertexCount++] = y;
        _vertices[_vertexCount++] = z;
        _vertices[_vertexCount++] = u;
        _vertices[_vertexCount++] = v;

        // The skipped slots keep whatever the array holds, zero in a fresh mesh; with stride 8 the
        // first vertex fills floats 0 to 7 and returns 1.
        _vertexCount += _stride - 5; // Use default values for normals and custom data

        return _vertexCount / _stride;
    }


    public int FaceCount() { return _faceCount / 3; }
    public int VertexCount() { return _vertexCount / _stride; }
    public short[] Faces() { return _faces; }
    public float[] Vertices() { return _vertices; }

    public TriangleMesh Clone() {
        // _stride - 8 recovers customDataSize. The copied arrays replace the constructor's empty
        // ones, and position and scale are copied, but no buffers are, so the clone needs its own
        // BuildBuffers.
        TriangleMesh mesh = new TriangleMesh(_faces.length / 3, _vertices.length / _stride, _stride - 8);

        mesh._faces = _faces.clone();
        mesh._faceCount = _faceCount;

        mesh._vertices = _vertices.clone();
        mesh._vertexCount = _vertexCount;

        // Both setters rebuild the matrix from all six fields, so after both calls it matches the
        // source's.
        mesh.SetScale(_sx, _sy, _sz);
        mesh.SetPosition(_x, _y, _z);

        return mesh;
    }

    public void BuildBuffers() {
        // The whole allocated arrays are copied, 4 bytes per float and 2 per short; put leaves
        // each buffer's position at its end, which Draw resets before use.
        ByteBuffer bb = ByteBuffer.allocateDirect(_vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        _vertice_buffer = bb.asFloatBuffer();
        _vertice_buffer.put(_vertices);

        bb = ByteBuffer.allocateDirect(_faces.length * 2);
        bb.order(ByteOrder.nativeOrder());
        _face_buffer = bb.asShortBuffer();
        _face_buffer.put(_faces);
    }

    public void SetPosition(float x, float y, float z) {
        _x = x;
        _y = y;
        _z = z;

        // Recompute
        Matrix.setIdentityM(_model_matrix, 0);
        // Translate then scale means vertices are scaled first: scale 2 and position (1,2,3) send
        // (1,0,0) to (3,2,3).
        Matrix.translateM(_model_matrix, 0, _x, _y, _z);
        Matrix.scaleM(_model_matrix, 0, _sx, _sy, _sz);
    }

    public void SetScale(float x, float y, float z) {
        _sx = x;
        _sy = y;
        _sz = z;

        // Recompute
        Matrix.setIdentityM(_model_matrix, 0);
        Matrix.translateM(_model_matrix, 0, _x, _y, _z);
        Matrix.scaleM(_model_matrix, 0, _sx, _sy, _sz);
    }

    @Override
    public boolean Setup() { return false; }

    @Override
    public void Destroy() { }

    @Override
    public boolean Draw(int Program, float[] ProjectionMatrix, float[] viewMatrix, float[] CameraPosition) {
        // Clears any earlier error so the check at the end reports only this draw.
        GLES20.glGetError();
        boolean bReturn = true;

        // Set the uniforms
        int uMVPMatrix_id = GLES20.glGetUniformLocation(Program, "uMVPMatrix");
        float[] uMVMatrix = new float[16];
        // The product is projection times view times model, so the model matrix acts on vertices
        // first.
        Matrix.multiplyMM(uMVMatrix, 0, viewMatrix, 0, _model_matrix, 0);
        float[] uMVPMatrix = new float[16];
        Matrix.multiplyMM(uMVPMatrix, 0, ProjectionMatrix, 0, uMVMatrix, 0);
        GLES20.glUniformMatrix4fv(uMVPMatrix_id, 1, false, uMVPMatrix, 0);

        // Set position
        int aPosition = GLES20.glGetAttribLocation(Program, "aPosition");
        _vertice_buffer.position(0);
        // The stride is _stride floats of 4 bytes, 32 with no custom data. Attribute offsets 0, 3
        // and 5 are float positions of xyz, uv and normal.
        GLES20.glVertexAttribPointer(aPosition, 3, GLES20.GL_FLOAT, false, _stride * 4, _vertice_buffer);
        GLES20.glEnableVertexAttribArray(aPosition);

        // Set texture parameter
        int aTextureCoord = GLES20.glGetAttribLocation(Program, "textureCoord");
        // glVertexAttribPointer starts reading at the buffer's current position, counted in
        // floats, so each position call selects where the attribute begins.
        _vertice_buffer.position(3);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, _stride * 4, _vertice_buffer);
        GLES20.glEnableVertexAttribArray(aTextureCoord);

        // Set normal
        int aNormal = GLES20.glGetAttribLocation(Program, "aNormal");
        _vertice_buffer.position(5);
        GLES20.glVertexAttribPointer(aNormal, 3, GLES20.GL_FLOAT, false, _stride * 4, _vertice_buffer);
        GLES20.glEnableVertexAttribArray(aNormal);

        _face_buffer.position(0);
        // The count is the buffer's full length, 3 * maxfaces indices, rather than FaceCount.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, _face_buffer.remaining(), GLES20.GL_UNSIGNED_SHORT, _face_buffer);

        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoord);
        GLES20.glDisableVertexAttribArray(aNormal);

        //Check for errors
        int iError = GLES20.glGetError();
        if(iError != GLES20.GL_NO_ERROR) {
            Log.e("TriangleMesh.Draw", "OpenGL error " + iError);
            bReturn = false;
        }

        return bReturn;
    }
}
