/*
 * ss-stamp-sdk-native-lib: point sorting, stamp conversion and the store's passphrase.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

typedef struct {
    float x;
    float y;
} point;

static const char DB_PASS[] = "ss-stamp-sdk-local-store";

static point *read_points(JNIEnv *env, jobjectArray array, jsize count) {
    point *points = malloc(sizeof(point) * count);
    for (jsize i = 0; i < count; i++) {
        jfloatArray row = (*env)->GetObjectArrayElement(env, array, i);
        jfloat xy[2];
        (*env)->GetFloatArrayRegion(env, row, 0, 2, xy);
        points[i].x = xy[0];
        points[i].y = xy[1];
        (*env)->DeleteLocalRef(env, row);
    }
    return points;
}

static jobjectArray write_points(JNIEnv *env, const point *points, jsize count) {
    jobjectArray array = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "[F"), NULL);
    for (jsize i = 0; i < count; i++) {
        jfloatArray row = (*env)->NewFloatArray(env, 2);
        jfloat xy[2] = {points[i].x, points[i].y};
        (*env)->SetFloatArrayRegion(env, row, 0, 2, xy);
        (*env)->SetObjectArrayElement(env, array, i, row);
        (*env)->DeleteLocalRef(env, row);
    }
    return array;
}

/* x ascending, ties by y ascending */
static int compare_points(const void *a, const void *b) {
    const point *p = a, *q = b;
    if (p->x != q->x) return p->x < q->x ? -1 : 1;
    if (p->y != q->y) return p->y < q->y ? -1 : 1;
    return 0;
}

JNIEXPORT jobjectArray JNICALL
Java_com_ellafen_stampsdk_db_StampDataSource_sortPoints(JNIEnv *env, jclass clazz, jobjectArray array) {
    jsize count = (*env)->GetArrayLength(env, array);
    point *points = read_points(env, array, count);
    qsort(points, count, sizeof(point), compare_points);
    jobjectArray sorted = write_points(env, points, count);
    free(points);
    return sorted;
}

/*
 * The two points farthest apart are the baseline A to B, of length L. Every other point p goes into
 * the baseline's frame, scaled to the grid: x along A->B, y along its normal. When the points lie
 * on the negative side on average, A and B swap ends, so the result does not depend on which end
 * was found first.
 */
JNIEXPORT jobjectArray JNICALL
Java_com_ellafen_stampsdk_NativeAccess_convertStamp(JNIEnv *env, jclass clazz, jobjectArray array,
                                                    jint pointCount, jfloat gridX, jfloat gridY) {
    point *points = read_points(env, array, pointCount);
    int a = 0, b = 1;
    float longest = -1;
    for (int i = 0; i < pointCount; i++) {
        for (int j = i + 1; j < pointCount; j++) {
            float dx = points[j].x - points[i].x, dy = points[j].y - points[i].y;
            float d = dx * dx + dy * dy;
            if (d > longest) {
                longest = d;
                a = i;
                b = j;
            }
        }
    }
    float length = sqrtf(longest);
    float ux = (points[b].x - points[a].x) / length, uy = (points[b].y - points[a].y) / length;
    float nx = -uy, ny = ux;

    int count = pointCount - 2;
    point *converted = malloc(sizeof(point) * count);
    float sumY = 0;
    for (int i = 0, k = 0; i < pointCount; i++) {
        if (i == a || i == b) continue;
        float px = points[i].x - points[a].x, py = points[i].y - points[a].y;
        converted[k].x = (px * ux + py * uy) / length * gridX;
        converted[k].y = (px * nx + py * ny) / length * gridY;
        sumY += converted[k].y;
        k++;
    }
    if (sumY < 0) {
        for (int k = 0; k < count; k++) {
            converted[k].x = gridX - converted[k].x;
            converted[k].y = -converted[k].y;
        }
    }
    qsort(converted, count, sizeof(point), compare_points);
    jobjectArray result = write_points(env, converted, count);
    free(points);
    free(converted);
    return result;
}

JNIEXPORT jcharArray JNICALL
Java_com_ellafen_stampsdk_db_EllaFenDBAdapter_getDbPass(JNIEnv *env, jclass clazz) {
    jsize length = sizeof(DB_PASS) - 1;
    jchar pass[sizeof(DB_PASS)];
    for (jsize i = 0; i < length; i++) pass[i] = (jchar) DB_PASS[i];
    jcharArray array = (*env)->NewCharArray(env, length);
    (*env)->SetCharArrayRegion(env, array, 0, length, pass);
    return array;
}
