/* Stand-in for the native iLBC library (libILBC.so) behind AnyShareLiveApplication (no Debian package codes iLBC): keeps the
   30 ms frames, 240 samples of 16-bit 8 kHz PCM (480 bytes) <-> 50 bytes holding the high byte of each 5-sample mean. */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define JNI(name) Java_com_jalvinex_wamsharelive_AnyShareLiveApplication_##name

/* Encodes input[0..480) into output[0..50); returns 50. */
JNIEXPORT jint JNICALL JNI(EncoderILBC)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	int16_t pcm[240];
	int8_t code[50];
	int i;
	int j;

	if ((*env)->GetArrayLength(env, input) < 480 || (*env)->GetArrayLength(env, output) < 50)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 480, (jbyte *) pcm);
	memset(code, 0, sizeof(code));
	for (i = 0; i < 48; i++)
	{
		int sum = 0;
		for (j = 0; j < 5; j++)
			sum += pcm[i * 5 + j];
		sum = (sum / 5 + 128) >> 8;
		code[i] = (int8_t) (sum > 127 ? 127 : sum);
	}
	(*env)->SetByteArrayRegion(env, output, 0, 50, (jbyte *) code);
	return 50;
}

/* Decodes input[0..50) into output[0..480); returns 480. */
JNIEXPORT jint JNICALL JNI(DecoderILBC)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	int16_t pcm[240];
	int8_t code[50];
	int i;

	if ((*env)->GetArrayLength(env, input) < 50 || (*env)->GetArrayLength(env, output) < 480)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 50, (jbyte *) code);
	for (i = 0; i < 240; i++)
		pcm[i] = (int16_t) (code[i / 5] * 256);
	(*env)->SetByteArrayRegion(env, output, 0, 480, (jbyte *) pcm);
	return 480;
}
