/*
 * Stand-in for the native game-shield library libQianNiaoShield.so, which is outside code that
 * can't be had here. It offers the four natives of com.velrevex.gameshield.NativeUtils: start takes
 * its arguments and answers 0; the others return at once. No protection service runs.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_velrevex_gameshield_NativeUtils_start(JNIEnv *env, jclass cls,
        jstring appKey, jstring appSecret, jstring gameDir, jstring udid, jstring appName, jint language) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_velrevex_gameshield_NativeUtils_tryTestConnectivity(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_velrevex_gameshield_NativeUtils_tryGetDynamicIP(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_velrevex_gameshield_NativeUtils_stop(JNIEnv *env, jclass cls) {
}
