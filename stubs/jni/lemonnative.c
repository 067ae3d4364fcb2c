/*
 * Stand-in for the game engine's native library (the engine itself is not rebuilt): the JNI
 * bodies of LemonApi.NativeReward and NativeFailure hand the result to the game's callback, a
 * java.util.function.Consumer, as accept(Boolean.TRUE) or accept(Boolean.FALSE).
 */
#include <jni.h>

static void accept(JNIEnv *env, jobject callback, const char *field) {
    jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
    jfieldID id = (*env)->GetStaticFieldID(env, booleanClass, field, "Ljava/lang/Boolean;");
    jobject value = (*env)->GetStaticObjectField(env, booleanClass, id);
    jclass consumerClass = (*env)->FindClass(env, "java/util/function/Consumer");
    jmethodID acceptId = (*env)->GetMethodID(env, consumerClass, "accept", "(Ljava/lang/Object;)V");
    (*env)->CallVoidMethod(env, callback, acceptId, value);
}

JNIEXPORT void JNICALL Java_com_lemon_api_LemonApi_NativeReward(JNIEnv *env, jclass clazz, jobject callback) {
    accept(env, callback, "TRUE");
}

JNIEXPORT void JNICALL Java_com_lemon_api_LemonApi_NativeFailure(JNIEnv *env, jclass clazz, jobject callback) {
    accept(env, callback, "FALSE");
}
