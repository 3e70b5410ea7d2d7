/* Stand-in for the native SILK library (libSILK.so) behind AnyShareLiveApplication (no Debian package codes SILK):
   160 samples of 16-bit 8 kHz PCM (320 bytes) <-> big-endian int32 length + one byte per sample (its high byte). */
#include <jni.h>
#include <stdint.h>

#define JNI(name) Java_com_jalvinex_wamsharelive_AnyShareLiveApplication_##name

/* Encodes input[0..320) into output as length 160 + 160 bytes; returns 164. */
JNIEXPORT jint JNICALL JNI(EncoderSILK)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	int16_t pcm[160];
	int8_t frame[164] = { 0, 0, 0, (int8_t) 160 };
	int i;

	if ((*env)->GetArrayLength(env, input) < 320 || (*env)->GetArrayLength(env, output) < 164)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 320, (jbyte *) pcm);
	for (i = 0; i < 160; i++)
	{
		int code = (pcm[i] + 128) >> 8;
		frame[4 + i] = (int8_t) (code > 127 ? 127 : code);
	}
	(*env)->SetByteArrayRegion(env, output, 0, 164, (jbyte *) frame);
	return 164;
}

/* Decodes input (length + bytes) into output[0..320); returns 320. */
JNIEXPORT jint JNICALL JNI(DecoderSILK)(JNIEnv *env, jclass cls, jbyteArray input, jbyteArray output)
{
	int16_t pcm[160] = { 0 };
	int8_t frame[164];
	int length;
	int i;

	if ((*env)->GetArrayLength(env, input) < 4 || (*env)->GetArrayLength(env, output) < 320)
		return 0;
	(*env)->GetByteArrayRegion(env, input, 0, 4, (jbyte *) frame);
	length = ((uint8_t) frame[0] << 24) | ((uint8_t) frame[1] << 16) | ((uint8_t) frame[2] << 8) | (uint8_t) frame[3];
	if (length < 0 || length > 160 || 4 + length > (*env)->GetArrayLength(env, input))
		return 0;
	(*env)->GetByteArrayRegion(env, input, 4, length, (jbyte *) frame + 4);
	for (i = 0; i < length; i++)
		pcm[i] = (int16_t) (frame[4 + i] * 256);
	(*env)->SetByteArrayRegion(env, output, 0, 320, (jbyte *) pcm);
	return 320;
}
