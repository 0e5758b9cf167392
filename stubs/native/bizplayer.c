/*
 * Stand-in for the native doorbell player library "bizplayer" (libbizplayer.so), which can't be
 * had: every native method declared in com.elnefen.player.BizPlayer answers as an idle player
 * does. Nothing connects, nothing plays, and each call returns BIZ_NET_APP_OK (0), but a screenshot,
 * which has no picture to write: BIZ_NET_APP_E_NOT_FIND (4001).
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libbizplayer.so bizplayer.c
 */
#include <jni.h>

#define BIZ_NET_APP_OK 0
#define BIZ_NET_APP_E_NOT_FIND 4001

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpInit(
        JNIEnv *env, jclass clazz, jstring uid, jobject context)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpSetUid(
        JNIEnv *env, jclass clazz, jstring uid)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpTerm(
        JNIEnv *env, jclass clazz)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpConnect(
        JNIEnv *env, jclass clazz, jlong handle, jstring address)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpDeleteDevice(
        JNIEnv *env, jclass clazz, jlong handle)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpTalk(
        JNIEnv *env, jclass clazz, jlong handle, jstring deviceid, jint channel)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpClose(
        JNIEnv *env, jclass clazz, jlong handle)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpVodConnect(
        JNIEnv *env, jclass clazz, jlong handle, jstring address)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpPush(
        JNIEnv *env, jclass clazz, jlong handle, jstring deviceid, jstring url, jint type, jbyteArray data)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpPushCmd(
        JNIEnv *env, jclass clazz, jlong handle, jstring deviceid, jstring url, jint headtype, jint cmd, jstring uid)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpVodClose(
        JNIEnv *env, jclass clazz, jlong handle)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetAppTcpAddDevice(
        JNIEnv *env, jclass clazz, jlong handle, jstring deviceid)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerInit(
        JNIEnv *env, jclass clazz, jint streamType)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerForeground(
        JNIEnv *env, jclass clazz, jobject surface)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerBackground(
        JNIEnv *env, jclass clazz)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerFinalize(
        JNIEnv *env, jclass clazz)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizNetLanDetect(
        JNIEnv *env, jclass clazz)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizMediaSendData(
        JNIEnv *env, jclass clazz, jlong handle, jbyteArray data)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerSetVideoSurface(
        JNIEnv *env, jclass clazz, jobject surface)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizVodSendPlay(
        JNIEnv *env, jclass clazz, jlong handle, jstring path)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizVodSendFastForward(
        JNIEnv *env, jclass clazz, jlong handle, jint value)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizVodSendFastBackward(
        JNIEnv *env, jclass clazz, jlong handle, jint value)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizVodSendLocate(
        JNIEnv *env, jclass clazz, jlong handle, jint time)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizVodSendPause(
        JNIEnv *env, jclass clazz, jlong handle)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizVodSendStop(
        JNIEnv *env, jclass clazz, jlong handle)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerScreenshot(
        JNIEnv *env, jclass clazz, jint type, jstring filename, jint second)
{
    return BIZ_NET_APP_E_NOT_FIND;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerRecordStart(
        JNIEnv *env, jclass clazz, jint type, jstring filename, jint second, jint size)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerRecordStop(
        JNIEnv *env, jclass clazz)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerSetLogLevel(
        JNIEnv *env, jclass clazz, jint value)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizMediaSendVideo(
        JNIEnv *env, jclass clazz, jlong handle, jint codec, jint rate, jlong sec, jlong usec, jlong len, jbyteArray data)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizMediaSendAudio(
        JNIEnv *env, jclass clazz, jlong handle, jint codec, jint bitrate, jint bitdepth, jint len, jlong sec, jlong usec, jbyteArray data)
{
    return BIZ_NET_APP_OK;
}

JNIEXPORT jint JNICALL Java_com_elnefen_player_BizPlayer_BizPlayerRecordCheck(
        JNIEnv *env, jclass clazz, jint id)
{
    return BIZ_NET_APP_OK;
}
