/*
 * Stand-in for the game's native engine: the natives of UserWrapper and UpdateWrapper. It prints
 * what each receives, with the thread it arrives on, through the JVM's System.out.
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *call, jstring className, jint ret, jobject table) {
    jclass threadClass = (*env)->FindClass(env, "java/lang/Thread");
    jobject thread = (*env)->CallStaticObjectMethod(env, threadClass,
            (*env)->GetStaticMethodID(env, threadClass, "currentThread", "()Ljava/lang/Thread;"));
    jstring threadName = (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threadClass, "getName", "()Ljava/lang/String;"));
    jstring tableText = NULL;
    if (table != NULL) {
        jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
        tableText = (*env)->CallObjectMethod(env, table,
                (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;"));
    }
    const char *name = (*env)->GetStringUTFChars(env, className, NULL);
    const char *threadText = (*env)->GetStringUTFChars(env, threadName, NULL);
    const char *text = tableText == NULL ? NULL : (*env)->GetStringUTFChars(env, tableText, NULL);
    char line[2048];
    snprintf(line, sizeof line, "[game] %s on %s: %s %d%s%s", call, threadText, name, (int) ret,
            text == NULL ? "" : " ", text == NULL ? "" : text);
    (*env)->ReleaseStringUTFChars(env, className, name);
    (*env)->ReleaseStringUTFChars(env, threadName, threadText);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, tableText, text);
    }
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, systemClass,
            (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;"));
    jclass printClass = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printClass, "println", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_bf_prettysdk_UserWrapper_nativeOnLoginResult(JNIEnv *env, jclass cls,
        jstring className, jint ret, jobject info) {
    print(env, "onLoginResult", className, ret, info);
}

JNIEXPORT void JNICALL Java_com_bf_prettysdk_UpdateWrapper_nativeOnCheckResult(JNIEnv *env, jclass cls,
        jstring className, jint ret, jobject resInfo) {
    print(env, "onCheckResult", className, ret, resInfo);
}

JNIEXPORT void JNICALL Java_com_bf_prettysdk_UpdateWrapper_nativeOnButtonClick(JNIEnv *env, jclass cls,
        jstring className, jint ret) {
    print(env, "onButtonClick", className, ret, NULL);
}

JNIEXPORT void JNICALL Java_com_bf_prettysdk_UpdateWrapper_nativeOnUpdateResult(JNIEnv *env, jclass cls,
        jstring className, jint ret) {
    print(env, "onUpdateResult", className, ret, NULL);
}

JNIEXPORT void JNICALL Java_com_bf_prettysdk_UpdateWrapper_nativeOnUpdateProgress(JNIEnv *env, jclass cls,
        jstring className, jint ret) {
    print(env, "onUpdateProgress", className, ret, NULL);
}
