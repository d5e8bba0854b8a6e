/*
 * ndkl: the native steps of com.belsavik.flags.physics.Cloth.
 *
 * Vertices are 8 floats (x y z u v nx ny nz) in the meshes' direct buffers, forces 3 floats a
 * vertex. Spring ends are float offsets into the vertex buffers (8 × vertex).
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define STRIDE 8

/*
 * Force on each vertex, times the time step squared: gravity, and the wind's push on the cloth
 * along the vertex normal (none on a vertex whose normal is not yet computed).
 */
JNIEXPORT void JNICALL Java_com_belsavik_flags_physics_Cloth_CalculateAcceleration(JNIEnv *env, jobject cloth,
        jfloat GravityX, jfloat GravityY, jfloat GravityZ, jfloat WindX, jfloat WindY, jfloat WindZ,
        jint PointCount, jobject Position, jobject Force, jfloat TimestepSquared)
{
    float *v = (*env)->GetDirectBufferAddress(env, Position);
    float *force = (*env)->GetDirectBufferAddress(env, Force);
    int i;

    for (i = 0; i < PointCount; i++) {
        float *n = &v[STRIDE * i + 5];
        float push = n[0] * WindX + n[1] * WindY + n[2] * WindZ;

        force[3 * i] = (GravityX + n[0] * push) * TimestepSquared;
        force[3 * i + 1] = (GravityY + n[1] * push) * TimestepSquared;
        force[3 * i + 2] = (GravityZ + n[2] * push) * TimestepSquared;
    }
}

/*
 * Verlet step: Next still holds the positions one step before Current, so the new position is
 * Current + (1 − Dampening) × (Current − Next) + Force, written into Next: Dampening is the share
 * of the velocity lost each step. Anchored vertices keep their place. The force already carries
 * the time step squared.
 */
JNIEXPORT void JNICALL Java_com_belsavik_flags_physics_Cloth_StepPositions(JNIEnv *env, jobject cloth,
        jfloat Dampening, jint PointCount, jbooleanArray Anchored, jobject Force,
        jobject PreviousPosition, jobject CurrentPosition, jfloat TimeStepSquared)
{
    float *force = (*env)->GetDirectBufferAddress(env, Force);
    float *current = (*env)->GetDirectBufferAddress(env, PreviousPosition);
    float *next = (*env)->GetDirectBufferAddress(env, CurrentPosition);
    jboolean *anchored = (*env)->GetBooleanArrayElements(env, Anchored, NULL);
    int i, k;

    for (i = 0; i < PointCount; i++)
        for (k = 0; k < 3; k++) {
            float *c = &current[STRIDE * i + k], *n = &next[STRIDE * i + k];
            *n = anchored[i] ? *c : *c + (1 - Dampening) * (*c - *n) + force[3 * i + k];
        }

    (*env)->ReleaseBooleanArrayElements(env, Anchored, anchored, JNI_ABORT);
}

/* Each spring moves its two ends in Next towards its rest length by the spring constant; an
 * anchored end stays and the other takes the whole correction. */
JNIEXPORT void JNICALL Java_com_belsavik_flags_physics_Cloth_SatisfyConstraints(JNIEnv *env, jobject cloth,
        jfloat SpringConstant, jint SpringCount, jintArray SpringVertexA, jintArray SpringVertexB,
        jfloatArray SpringLength, jbooleanArray SpringAnchored, jobject PreviousPosition, jobject CurrentPosition)
{
    float *next = (*env)->GetDirectBufferAddress(env, CurrentPosition);
    jint *a = (*env)->GetIntArrayElements(env, SpringVertexA, NULL);
    jint *b = (*env)->GetIntArrayElements(env, SpringVertexB, NULL);
    jfloat *rest = (*env)->GetFloatArrayElements(env, SpringLength, NULL);
    jboolean *anchored = (*env)->GetBooleanArrayElements(env, SpringAnchored, NULL);
    int s, k;

    for (s = 0; s < SpringCount; s++) {
        float *pa = &next[a[s]], *pb = &next[b[s]];
        int fixed_a = anchored[a[s] / STRIDE], fixed_b = anchored[b[s] / STRIDE];
        float d[3], length, share;

        if (fixed_a && fixed_b)
            continue;
        for (k = 0; k < 3; k++)
            d[k] = pb[k] - pa[k];
        length = sqrtf(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        if (length == 0)
            continue;
        /* Fraction of the vector between the ends that closes the gap to the rest length. */
        share = SpringConstant * (length - rest[s]) / length;
        for (k = 0; k < 3; k++) {
            if (fixed_a)
                pb[k] -= share * d[k];
            else if (fixed_b)
                pa[k] += share * d[k];
            else {
                pa[k] += share * d[k] / 2;
                pb[k] -= share * d[k] / 2;
            }
        }
    }

    (*env)->ReleaseBooleanArrayElements(env, SpringAnchored, anchored, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, SpringLength, rest, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, SpringVertexB, b, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, SpringVertexA, a, JNI_ABORT);
}

/* Unit vertex normals: the sum of the normals of the faces around each vertex, normalised. */
JNIEXPORT void JNICALL Java_com_belsavik_flags_physics_Cloth_CalculateNormals(JNIEnv *env, jobject cloth,
        jint FaceCount, jobject FaceBuffer, jint VertexCount, jobject VertexBuffer)
{
    jshort *faces = (*env)->GetDirectBufferAddress(env, FaceBuffer);
    float *v = (*env)->GetDirectBufferAddress(env, VertexBuffer);
    int f, i, k;

    for (i = 0; i < VertexCount; i++)
        memset(&v[STRIDE * i + 5], 0, 3 * sizeof(float));

    for (f = 0; f < FaceCount; f++) {
        float *p0 = &v[STRIDE * (unsigned short)faces[3 * f]];
        float *p1 = &v[STRIDE * (unsigned short)faces[3 * f + 1]];
        float *p2 = &v[STRIDE * (unsigned short)faces[3 * f + 2]];
        float e1[3], e2[3], n[3];

        for (k = 0; k < 3; k++) {
            e1[k] = p1[k] - p0[k];
            e2[k] = p2[k] - p0[k];
        }
        n[0] = e1[1] * e2[2] - e1[2] * e2[1];
        n[1] = e1[2] * e2[0] - e1[0] * e2[2];
        n[2] = e1[0] * e2[1] - e1[1] * e2[0];
        for (k = 0; k < 3; k++) {
            p0[5 + k] += n[k];
            p1[5 + k] += n[k];
            p2[5 + k] += n[k];
        }
    }

    for (i = 0; i < VertexCount; i++) {
        float *n = &v[STRIDE * i + 5];
        float length = sqrtf(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);

        if (length > 0)
            for (k = 0; k < 3; k++)
                n[k] /= length;
    }
}
