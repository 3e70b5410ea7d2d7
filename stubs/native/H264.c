/* Stand-in for the native H.264 library (libH264.so) behind AnyShareLiveApplication: decoding hands on to
   libavcodec and libswscale (W x H x 4 bytes A,R,G,B per pixel), encoding of camera NV21 frames to libx264. */
#include <jni.h>
#include <stdint.h>
#include <x264.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

#define JNI(name) Java_com_jalvinex_wamsharelive_AnyShareLiveApplication_##name

static AVCodecContext *decoder = NULL;
static AVFrame *picture = NULL;
static struct SwsContext *scaler = NULL;
static int outWidth = 0;
static int outHeight = 0;

static x264_t *encoder = NULL;
static x264_picture_t cameraPicture;
static int inWidth = 0;
static int inHeight = 0;

JNIEXPORT jint JNICALL JNI(UninitDecoder)(JNIEnv *env, jclass cls)
{
	avcodec_free_context(&decoder);
	av_frame_free(&picture);
	sws_freeContext(scaler);
	scaler = NULL;
	return 1;
}

/* Returns 1 when the decoder is ready, 0 when it is not. */
JNIEXPORT jint JNICALL JNI(InitDecoder)(JNIEnv *env, jclass cls, jint width, jint height)
{
	JNI(UninitDecoder)(env, cls);
	if (width <= 0 || height <= 0)
		return 0;
	decoder = avcodec_alloc_context3(avcodec_find_decoder(AV_CODEC_ID_H264));
	picture = av_frame_alloc();
	if (decoder == NULL || picture == NULL)
		return 0;
	av_log_set_level(AV_LOG_ERROR);
	decoder->flags |= AV_CODEC_FLAG_LOW_DELAY;
	if (avcodec_open2(decoder, NULL, NULL) < 0)
	{
		JNI(UninitDecoder)(env, cls);
		return 0;
	}
	outWidth = width;
	outHeight = height;
	return 1;
}

/* Decodes one frame (in[0..insize)) into out as outWidth x outHeight pixels of 4 bytes A,R,G,B;
   returns the bytes written, or 0 when no picture came out. */
JNIEXPORT jint JNICALL JNI(DecoderNal)(JNIEnv *env, jclass cls, jbyteArray in, jint insize, jbyteArray out)
{
	int size = outWidth * outHeight * 4;
	int got = 0;
	AVPacket *packet;

	if (decoder == NULL || insize <= 0 || (*env)->GetArrayLength(env, in) < insize || (*env)->GetArrayLength(env, out) < size)
		return 0;
	packet = av_packet_alloc();
	if (packet == NULL || av_new_packet(packet, insize) < 0)
	{
		av_packet_free(&packet);
		return 0;
	}
	(*env)->GetByteArrayRegion(env, in, 0, insize, (jbyte *) packet->data);
	if (avcodec_send_packet(decoder, packet) >= 0 && avcodec_receive_frame(decoder, picture) >= 0)
		got = 1;
	av_packet_free(&packet);
	if (got == 0)
		return 0;

	scaler = sws_getCachedContext(scaler, picture->width, picture->height, picture->format,
		outWidth, outHeight, AV_PIX_FMT_ARGB, SWS_BILINEAR, NULL, NULL, NULL);
	if (scaler == NULL)
		return 0;
	jbyte *pixels = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
	uint8_t *planes[1] = { (uint8_t *) pixels };
	int strides[1] = { outWidth * 4 };
	sws_scale(scaler, (const uint8_t * const *) picture->data, picture->linesize, 0, picture->height, planes, strides);
	(*env)->ReleasePrimitiveArrayCritical(env, out, pixels, 0);
	return size;
}

JNIEXPORT jint JNICALL JNI(destEncoder)(JNIEnv *env, jclass cls)
{
	if (encoder != NULL)
		x264_encoder_close(encoder);
	encoder = NULL;
	return 1;
}

/* Returns 1 when the encoder is ready for width x height NV21 frames. */
JNIEXPORT jint JNICALL JNI(initEncoder)(JNIEnv *env, jclass cls, jint width, jint height)
{
	x264_param_t param;

	JNI(destEncoder)(env, cls);
	if (width <= 0 || height <= 0 || x264_param_default_preset(&param, "ultrafast", "zerolatency") < 0)
		return 0;
	param.i_log_level = X264_LOG_WARNING;
	param.i_csp = X264_CSP_NV21;
	param.i_width = width;
	param.i_height = height;
	param.i_fps_num = 25;
	param.i_fps_den = 1;
	param.i_keyint_max = 25;
	param.i_threads = 1;
	/* keeps a frame within the callers' 200 KB frame buffers */
	param.rc.i_vbv_max_bitrate = 4000;
	param.rc.i_vbv_buffer_size = 1200;
	param.b_repeat_headers = 1;
	param.b_annexb = 1;
	encoder = x264_encoder_open(&param);
	if (encoder == NULL)
		return 0;
	x264_picture_init(&cameraPicture);
	cameraPicture.img.i_csp = X264_CSP_NV21;
	cameraPicture.img.i_plane = 2;
	cameraPicture.img.i_stride[0] = width;
	cameraPicture.img.i_stride[1] = width;
	inWidth = width;
	inHeight = height;
	return 1;
}

/* Encodes the NV21 frame in frame[0..size); writes the H.264 bytes to out and their count big-endian to
   length[0..4). Returns 1 for an IDR frame, 2 for another I-frame, 3 for a P-frame, 0 for no output. */
JNIEXPORT jint JNICALL JNI(encodeFrame)(JNIEnv *env, jclass cls, jbyteArray frame, jint size, jbyteArray out, jbyteArray length)
{
	x264_nal_t *nals;
	int nalCount = 0;
	x264_picture_t encoded;
	int bytes;
	jbyte *yuv;
	jbyte count[4] = { 0, 0, 0, 0 };

	(*env)->SetByteArrayRegion(env, length, 0, 4, count);
	if (encoder == NULL || size < inWidth * inHeight * 3 / 2 || (*env)->GetArrayLength(env, frame) < size)
		return 0;
	yuv = (*env)->GetByteArrayElements(env, frame, NULL);
	cameraPicture.img.plane[0] = (uint8_t *) yuv;
	cameraPicture.img.plane[1] = (uint8_t *) yuv + inWidth * inHeight;
	cameraPicture.i_pts++;
	bytes = x264_encoder_encode(encoder, &nals, &nalCount, &cameraPicture, &encoded);
	(*env)->ReleaseByteArrayElements(env, frame, yuv, JNI_ABORT);
	if (bytes <= 0 || bytes > (*env)->GetArrayLength(env, out))
		return 0;
	/* x264 lays the payloads of one frame out back to back */
	(*env)->SetByteArrayRegion(env, out, 0, bytes, (jbyte *) nals[0].p_payload);
	count[0] = (jbyte) (bytes >> 24);
	count[1] = (jbyte) (bytes >> 16);
	count[2] = (jbyte) (bytes >> 8);
	count[3] = (jbyte) bytes;
	(*env)->SetByteArrayRegion(env, length, 0, 4, count);
	if (encoded.b_keyframe)
		return 1;
	return IS_X264_TYPE_I(encoded.i_type) ? 2 : 3;
}
