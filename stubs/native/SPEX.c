/* Stand-in for the native Speex library (libSPEX.so) behind AnyShareLiveApplication: hands on to libspeex
   narrowband (160 samples of 16-bit 8 kHz PCM, 320 bytes <-> big-endian int32 length + Speex frame). */
#include <jni.h>
#include <speex/speex.h>

#define JNI(name) Java_com_jalvinex_wamsharelive_AnyShareLiveApplication_##name

static void *encoder = NULL;
static SpeexBits encoderBits;
static void *decoder = NULL;
static SpeexBits decoderBits;

/* Encodes input[0..320) into output as length + frame; returns 4 + length. */
JNIEXPORT jint JNICALL JNI(EncoderSPEX)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	spx_int16_t pcm[160];
	char frame[256];
	int length;

	if (encoder == NULL)
	{
		encoder = speex_encoder_init(&speex_nb_mode);
		speex_bits_init(&encoderBits);
	}
	if ((*env)->GetArrayLength(env, input) < 320)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 320, (jbyte *) pcm);
	speex_bits_reset(&encoderBits);
	speex_encode_int(encoder, pcm, &encoderBits);
	length = speex_bits_write(&encoderBits, frame + 4, sizeof(frame) - 4);
	if (4 + length > (*env)->GetArrayLength(env, output))
		return 0;
	frame[0] = (char) (length >> 24);
	frame[1] = (char) (length >> 16);
	frame[2] = (char) (length >> 8);
	frame[3] = (char) length;
	(*env)->SetByteArrayRegion(env, output, 0, 4 + length, (jbyte *) frame);
	return 4 + length;
}

/* Decodes input (length + frame) into output[0..320); returns the bytes written. */
JNIEXPORT jint JNICALL JNI(DecoderSPEX)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	spx_int16_t pcm[160];
	unsigned char head[4];
	char frame[256];
	int length;

	if (decoder == NULL)
	{
		decoder = speex_decoder_init(&speex_nb_mode);
		speex_bits_init(&decoderBits);
	}
	if ((*env)->GetArrayLength(env, input) < 4 || (*env)->GetArrayLength(env, output) < 320)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 4, (jbyte *) head);
	length = (head[0] << 24) | (head[1] << 16) | (head[2] << 8) | head[3];
	if (length <= 0 || length > (int) sizeof(frame) || 4 + length > (*env)->GetArrayLength(env, input))
		return 0;
	(*env)->GetByteArrayRegion(env, input, 4, length, (jbyte *) frame);
	speex_bits_read_from(&decoderBits, frame, length);
	if (speex_decode_int(decoder, &decoderBits, pcm) != 0)
		return 0;
	(*env)->SetByteArrayRegion(env, output, 0, 320, (jbyte *) pcm);
	return 320;
}
