/* Stand-in for the native G.726 library (libM726.so) behind AnyShareLiveApplication: hands on to spandsp's
   G.726 decoder at 16 kbit/s (40 bytes, RFC 3551 packing -> 160 samples of 16-bit 8 kHz PCM, 320 bytes). */
#include <jni.h>
#include <stdint.h>
#include <spandsp.h>

#define JNI(name) Java_com_jalvinex_wamsharelive_AnyShareLiveApplication_##name

static g726_state_t *decoder = NULL;

/* Decodes input[0..40) into output[0..320); returns the bytes written. */
JNIEXPORT jint JNICALL JNI(DecoderG726)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	uint8_t code[40];
	int16_t pcm[160];
	int samples;

	if (decoder == NULL)
		decoder = g726_init(NULL, 16000, G726_ENCODING_LINEAR, G726_PACKING_RIGHT);
	if (decoder == NULL || (*env)->GetArrayLength(env, input) < 40 || (*env)->GetArrayLength(env, output) < 320)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 40, (jbyte *) code);
	samples = g726_decode(decoder, pcm, code, 40);
	(*env)->SetByteArrayRegion(env, output, 0, samples * 2, (jbyte *) pcm);
	return samples * 2;
}
