/*
 * Declares the Java side of a native player and networking library. A static initializer loads the
 * bizplayer shared library, and every other member is either a compile-time constant or a static
 * native method whose body lives in that library. The int constants fall into numeric bands:
 * 1000s, 2000s, 3000s and 4000s for status and error codes, 0–99 for video codecs and 100–199 for
 * audio codecs, plus frame types, bitrates, sample rates, bit depths and channel counts. The class
 * holds no Java fields besides these constants. Methods that act on a connection or stream take a
 * long handle that this class passes through without creating or inspecting it.
 */
package com.elnefen.player;

import android.view.Surface;

public class BizPlayer {
    /**
     * A static final String set from a literal is a compile-time constant, so classes that read it
     * get the text copied in when they compile; changing it means rebuilding those callers.
     */
    public static final String BIZ_NET_APP_TCP_LIB_VERSION = "0.8.15";

	/**
	 * Zero sits apart from the 1000, 2000, 3000 and 4000 bands below. Like every int here it is
	 * inlined into calling classes at compile time, so renumbering needs those callers rebuilt.
	 */
	public static final int BIZ_NET_APP_OK = 0;

	/**
	 * The 3000 band runs without gaps from 3000 to 3014, so a range test of 3000..3014 covers
	 * every named code in it.
	 */
	public static final int BIZ_NET_APP_NO_SERVER_CONNECT = 3000;
	public static final int BIZ_NET_APP_NO_DEVICE_IP = 3001;
	public static final int BIZ_NET_APP_E_REPEAT_CONNECT = 3002;
	public static final int BIZ_NET_APP_E_PIPE = 3003;
	public static final int BIZ_NET_APP_E_THREAD = 3004;
	public static final int BIZ_NET_APP_E_SOCKET_CLOSE = 3005;
	public static final int BIZ_NET_APP_E_PACKET_ENCODE = 3006;
	public static final int BIZ_NET_APP_E_CONNECT = 3007;
	public static final int BIZ_NET_APP_E_SEND = 3008;
	public static final int BIZ_NET_APP_E_RECV = 3009;
	public static final int BIZ_NET_APP_E_PACKETINFO = 3010;
	public static final int BIZ_NET_APP_E_DATALEN = 3011;
	public static final int BIZ_NET_APP_E_AUTH = 3012;
	public static final int BIZ_NET_APP_E_DECODE = 3013;
	public static final int BIZ_NET_APP_E_EXPIRES = 3014;

	/**
	 * A separate 4000 band holds just two codes, 4000 and 4001.
	 */
	public static final int BIZ_NET_APP_E_SYS_ERROR = 4000;
	public static final int BIZ_NET_APP_E_NOT_FIND = 4001;

	/**
	 * The 2000 band (2000–2014) mirrors the 1000 band below: names that share a suffix also share
	 * the offset, for example CREATE is 2003 here and 1003 there, and CONNECTE_FAILED is 2006 and
	 * 1006.
	 */
	public static final int BIZ_NET_APP_PROCESS_OK = 2000;
	public static final int BIZ_NET_APP_CONNECT_DEVICE_ADDR = 2001;
	public static final int BIZ_NET_APP_PROCESS_REPEAT_CONNECT = 2002;
	public static final int BIZ_NET_APP_PROCESS_CREATE = 2003;
	public static final int BIZ_NET_APP_PROCESS_START = 2004;
	public static final int BIZ_NET_APP_PROCESS_CONNECTED = 2005;
	public static final int BIZ_NET_APP_PROCESS_CONNECTE_FAILED = 2006;
	public static final int BIZ_NET_APP_PROCESS_DISCONNECT = 2007;
	public static final int BIZ_NET_APP_PROCESS_NETINIT = 2008;
	public static final int BIZ_NET_APP_PROCESS_HAND = 2009;
	public static final int BIZ_NET_APP_PROCESS_HAND_OK = 2010;
	public static final int BIZ_NET_APP_MEDIA_DEVICE_JOIN = 2011;
	public static final int BIZ_NET_APP_MEDIA_DISCONNECT = 2012;
	public static final int BIZ_NET_APP_PROCESS_SYSERR = 2013;
	public static final int BIZ_NET_APP_PROCESS_NODEVICE = 2014;


	/**
	 * The device band stops at 1009 (HAND), so 2010–2014 have no 1000-band counterpart.
	 */
	public static final int BIZ_NET_DEV_PROCESS_OK = 1000;
	public static final int BIZ_NET_DEV_PROCESS_RECVCONNECT = 1001;
	public static final int BIZ_NET_DEV_PROCESS_REPEAT_CONNECT = 1002;
	public static final int BIZ_NET_DEV_PROCESS_CREATE = 1003;
	public static final int BIZ_NET_DEV_PROCESS_START = 1004;
	public static final int BIZ_NET_DEV_PROCESS_CONNECTED = 1005;
	public static final int BIZ_NET_DEV_PROCESS_CONNECTE_FAILED = 1006;
	public static final int BIZ_NET_DEV_PROCESS_DISCONNECT = 1007;
	public static final int BIZ_NET_DEV_PROCESS_NETINIT = 1008;
	public static final int BIZ_NET_DEV_PROCESS_HAND = 1009;

	/************************************************************************/
	/*                    媒体编码、帧类型、码率与音频参数定义                */
	/************************************************************************/
	public static final int BIZ_MEDIA_CODEC_INVALID = 200;	

	/**
	 * Codec ids are split by range: video uses 0–4 under a ceiling of 99, audio uses 100–109 under
	 * a ceiling of 199, and the invalid marker 200 sits above both. The band alone therefore tells
	 * video from audio; for example 102 is audio and 4 is video.
	 */
	public static final int BIZ_MEDIA_CODEC_VIDEO_MPEG4 = 0;
	public static final int BIZ_MEDIA_CODEC_VIDEO_H263 = 1;
	public static final int BIZ_MEDIA_CODEC_VIDEO_H264 = 2;
	public static final int BIZ_MEDIA_CODEC_VIDEO_MJPEG = 3;
	public static final int BIZ_MEDIA_CODEC_VIDEO_H265 = 4;
	public static final int BIZ_MEDIA_CODEC_VIDEO_MAX = 99;

	public static final int BIZ_MEDIA_CODEC_AUDIO_ADPCM = 100;
	public static final int BIZ_MEDIA_CODEC_AUDIO_PCM = 101;
	public static final int BIZ_MEDIA_CODEC_AUDIO_AAC_RAW = 102;
	public static final int BIZ_MEDIA_CODEC_AUDIO_AAC_ADTS = 103;
	public static final int BIZ_MEDIA_CODEC_AUDIO_AAC_LATM = 104;
	public static final int BIZ_MEDIA_CODEC_AUDIO_G711U = 105;
	public static final int BIZ_MEDIA_CODEC_AUDIO_G711A = 106;
	public static final int BIZ_MEDIA_CODEC_AUDIO_G726 = 107;
	public static final int BIZ_MEDIA_CODEC_AUDIO_SPEEX = 108;
	public static final int BIZ_MEDIA_CODEC_AUDIO_MP3 = 109;
	public static final int BIZ_MEDIA_CODEC_AUDIO_MAX = 199;

	public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_UNKNOWN = 0;
	public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_I = 1;
	public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_P = 2;
	public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_B = 3;
	public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_A = 4;

	/**
	 * Bitrates count 1024 per M, so 1M is 1024 and 8M is 8192. Each step doubles the one before,
	 * from 64 up to 8192, with 65535 as the named maximum.
	 */
	public static final int BIZ_MEDIA_VIDEO_BITRATE_64K = 64;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_128K = 128;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_256K = 256;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_512K = 512;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_1M = 1024;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_2M = 2048;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_4M = 4096;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_8M = 8192;
	public static final int BIZ_MEDIA_VIDEO_BITRATE_MAX = 65535;

	public static final int BIZ_MEDIA_AUDIO_SAMPLE_MAX = -1;
	/**
	 * Sample-rate constants hold the rate as a whole number, so the 48K name carries 48000 and the
	 * 8K name carries 8000.
	 */
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_48K = 48000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_44K = 44000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_32K = 32000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_24K = 24000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_22K = 22000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_16K = 16000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_12K = 12000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_11K = 11000;
	public static final int BIZ_MEDIA_AUDIO_SAMPLE_8K = 8000;

	public static final int BIZ_MEDIA_AUDIO_DATABITS_MAX = 255;
	public static final int BIZ_MEDIA_AUDIO_DATABITS_16 = 16;
	public static final int BIZ_MEDIA_AUDIO_DATABITS_8 = 8;

	public static final int BIZ_MEDIA_AUDIO_CHANNEL_STERO = 1;
	public static final int BIZ_MEDIA_AUDIO_CHANNEL_MONO = 0;

	static {  
	    // Runs once, when the class is first initialized, and on Android resolves to
	    // libbizplayer.so. If the library cannot be found, an UnsatisfiedLinkError is thrown and
	    // the class cannot be used. Reading one of the inlined constants does not trigger this
	    // load; the first native call does.
	    System.loadLibrary("bizplayer");  
	}

	/**
	 * context is typed Object, so the compiler accepts any reference here, and Java performs no
	 * check before it reaches native code.
	 */
	public static native int BizNetAppTcpInit(String uid, Object context);

	public static native int BizNetAppTcpSetUid(String uid);

	public static native int BizNetAppTcpTerm();

	/**
	 * Handle arguments are opaque longs that this class neither creates nor validates.
	 */
	public static native int BizNetAppTcpConnect(long handle, String address);

	public static native int BizNetAppTcpDeleteDevice(long handle);

	public static native int BizNetAppTcpTalk(long handle, String deviceid, int channel);

	public static native int BizNetAppTcpClose(long handle);

	public static native int BizNetAppTcpVodConnect(long handle, String address);

	public static native int BizNetAppTcpPush(long handle, String deviceid, String url, int type, byte[] data);

	public static native int BizNetAppTcpPushCmd(long handle, String deviceid, String url, int headtype, int cmd, String uid);

	public static native int BizNetAppTcpVodClose(long handle);

	public static native int BizNetAppTcpAddDevice(long handle, String deviceid);

	/**
	 * Player lifecycle natives: Init takes a stream type, Foreground and SetVideoSurface take an
	 * android.view.Surface, and Background and Finalize take nothing. This class enforces no order
	 * among them.
	 */
	public static native int BizPlayerInit(int streamType);

	public static native int BizPlayerForeground(Surface surface);

	public static native int BizPlayerBackground();

	public static native int BizPlayerFinalize();

	public static native int BizNetLanDetect();

	public static native int BizMediaSendData(long handle, byte[] data);

	public static native int BizPlayerSetVideoSurface(Surface surface);

	public static native int BizVodSendPlay(long handle, String path);

	public static native int BizVodSendFastForward(long handle, int value);

	public static native int BizVodSendFastBackward(long handle, int value);

	public static native int BizVodSendLocate(long handle, int time);

	public static native int BizVodSendPause(long handle);

	public static native int BizVodSendStop(long handle);

	public static native int BizPlayerScreenshot(int type, String filename, int second);

	public static native int BizPlayerRecordStart(int type, String filename, int second, int size);

	public static native int BizPlayerRecordStop();

	public static native int BizPlayerSetLogLevel(int value);

	/**
	 * The video and audio senders order their arguments differently. Video passes sec and usec
	 * before a long len, while audio passes an int len before sec and usec, so arguments copied
	 * from one call to the other land in the wrong slots.
	 */
	public static native int BizMediaSendVideo(long handle, int codec, int rate, long sec, long usec, long len, byte[] data);
	public static native int BizMediaSendAudio(long handle, int codec, int bitrate, int bitdepth, int len, long sec, long usec, byte[] data);
	public static native int BizPlayerRecordCheck(int id);
}
