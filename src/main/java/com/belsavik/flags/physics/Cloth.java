/*
 * Simulates a cloth as spring-connected mesh vertices, with the numeric work done in native
 * methods from the library loaded at class initialization. SetMesh must come first, since it sizes
 * the per-vertex anchor, force and velocity arrays from the mesh's current vertex count, and
 * SetSpringCount must precede SetSpring. Each Update reads positions from the mesh's current
 * buffers, writes new positions and normals into its next buffers, then swaps them, so the mesh is
 * double buffered across steps. Gravity, wind, spring constant and anchors are plain fields that
 * the next Update passes to the native calls.
 */
package com.belsavik.flags.physics;

import com.belsavik.flags.opengl.BufferedMesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Cloth {
    static {
        System.loadLibrary("ndkl");
    }

    BufferedMesh _mesh;
    /**
     * Indexed by vertex; passed to both the position step and the constraint pass.
     */
    boolean[] _anchored; // True if the node is anchored
    float[] _velocity; // Velocity
    FloatBuffer _velocity_buffer;
    float[] _force; // Sum of forces
    FloatBuffer _force_buffer;

    int _springCount;
    float _springConstant;
    int[] _springVertA; // Vertex position per spring
    int[] _springForceA; // Force index per spring
    int[] _springVertB;
    int[] _springForceB;
    float[] _springRestLength;

    int[] _nodes;
    int _numNodes;
    float[] _wind = {0.0f, 0.0f, 0.0f};
    float[] _gravity = {0.0f, 0.0f, 0.0f};
    float _mass = 1.0f;

    public void SetMesh(BufferedMesh Mesh) {
        _mesh = Mesh;

        _anchored = new boolean[_mesh.Current().VertexCount()];
        for(int i = 0; i < _anchored.length; ++i)
            _anchored[i] = false;

        // Initialize force and velocity buffers
        _force = new float[_mesh.Current().VertexCount() * 3];
        _velocity = new float[_mesh.Current().VertexCount() * 3];
        for(int i = 0; i < _velocity.length; ++i)
            _velocity[i] = 0.0f;
        ByteBuffer bb = ByteBuffer.allocateDirect(_mesh.Current().VertexCount() * 3 * 4);
        bb.order(ByteOrder.nativeOrder());
        _force_buffer = bb.asFloatBuffer();
        bb = ByteBuffer.allocateDirect(_mesh.Current().VertexCount() * 3 * 4);
        bb.order(ByteOrder.nativeOrder());
        _velocity_buffer = bb.asFloatBuffer();
        _velocity_buffer.put(_velocity);
    }

    public void SetSpringConstant(float Constant) { _springConstant = Constant; }

    /**
     * Resets the count to zero; each SetSpring call then sets it.
     */
    public void SetSpringCount(int Count) {
        _springCount = 0;
        _springVertA = new int[Count];
        _springVertB = new int[Count];
        _springForceA = new int[Count];
        _springForceB = new int[Count];
        _springRestLength = new float[Count];
    }

    /**
     * Offsets assume 8 floats per vertex and 3 per force entry, so vertex 5 maps to float 40 and
     * force entry 15. The rest length is the distance between the two vertices in the current
     * vertex array at the time of this call.
     */
    public void SetSpring(int Spring, int VertexA, int VertexB) {
        _springVertA[Spring] = 8 * VertexA;
        _springForceA[Spring] = 3 * VertexA;
        _springVertB[Spring] = 8 * VertexB;
        _springForceB[Spring] = 3 * VertexB;

        float[] verts = _mesh.Current().Vertices();
        float[] pos = {verts[_springVertA[Spring]] - verts[_springVertB[Spring]],
                        verts[_springVertA[Spring] + 1] - verts[_springVertB[Spring] + 1],
                        verts[_springVertA[Spring] + 2] - verts[_springVertB[Spring] + 2]};
        _springRestLength[Spring] = (float) Math.sqrt(pos[0] * pos[0] + pos[1] * pos[1] + pos[2] * pos[2]);

        // The count becomes one past this index, so springs need setting in increasing order;
        // setting a lower index later drops every spring above it from the count passed to
        // SatisfyConstraints.
        _springCount = Spring + 1;
    }

    public void SetAnchor(int Node, boolean Anchored) { _anchored[Node] = Anchored; }

    public void SetPosition(int Node, float X, float Y, float Z) {

    }

    public void SetWind(float X, float Y, float Z) {
        _wind[0] = X;
        _wind[1] = Y;
        _wind[2] = Z;
    }

    public void SetGravity(float X, float Y, float Z) {
        _gravity[0] = X;
        _gravity[1] = Y;
        _gravity[2] = Z;
    }

    public void Update(float TimeStep) {

        // Both the force and step natives get the squared time step, so a step of 0.1 passes 0.01.
        CalculateAcceleration(_gravity[0], _gravity[1], _gravity[2], _wind[0], _wind[1], _wind[2], _mesh.Current().VertexCount(), _mesh.Current()._vertice_buffer, _force_buffer, TimeStep * TimeStep);
        // The current positions go in as the previous ones, and the result is written into the
        // next buffer; 0.9 is the dampening argument.
        StepPositions(0.9f, _mesh.Current().VertexCount(), _anchored, _force_buffer, _mesh.Current()._vertice_buffer, _mesh.Next()._vertice_buffer, TimeStep * TimeStep);
        SatisfyConstraints(_springConstant, _springCount, _springVertA, _springVertB, _springRestLength, _anchored, _mesh.Current()._vertice_buffer, _mesh.Next()._vertice_buffer);
        // Normals are computed on the next buffer after the constraint pass so they match this
        // step's final positions.
        CalculateNormals(_mesh.Next().FaceCount(), _mesh.Next()._face_buffer, _mesh.Next().VertexCount(), _mesh.Next()._vertice_buffer);

        // After the swap the buffer just written becomes Current for the next Update.
        _mesh.Swap();
    }

    private native void CalculateAcceleration(float GravityX, float GravityY, float GravityZ,
                                              float WindX, float WindY, float WindZ,
                                              int PointCount,
                                              FloatBuffer Position,
                                              FloatBuffer Force,
                                              float TimestepSquared);
    private native void CalculateNormals(int FaceCount,
                                         ShortBuffer FaceBuffer,
                                         int VertexCount,
                                         FloatBuffer VertexBuffer);
    private native void SatisfyConstraints(float SpringConstant,
                                           int SpringCount,
                                           int[] SpringVertexA,
                                           int[] SpringVertexB,
                                           float[] SpringLength,
                                           boolean[] SpringAnchored,
                                           FloatBuffer PreviousPosition,
                                           FloatBuffer CurrentPosition);
    private native void StepPositions(float Dampening,
                                      int PointCount,
                                      boolean[] Anchored,
                                      FloatBuffer Force,
                                      FloatBuffer PreviousPosition,
                                      FloatBuffer CurrentPosition,
                                      float TimeStepSquared);
}
