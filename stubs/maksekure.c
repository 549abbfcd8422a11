/*
 * Stand-in for the app's native library MakSekure. It decodes nothing and holds no address:
 * MitAdsService answers the ad server's base address that the setting MAKSEKURE_ADS_URL gives
 * (the build's test runs set it), or "" when it is unset.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_impulses_audio_player_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    const char *url = getenv("MAKSEKURE_ADS_URL");
    return (*env)->NewStringUTF(env, url ? url : "");
}
