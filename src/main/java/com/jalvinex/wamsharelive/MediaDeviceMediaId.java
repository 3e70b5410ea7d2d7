/*
 * Single-bit media flags, each a distinct power of two, so several can be combined in one long and
 * tested with a bitwise AND.
 */
package com.jalvinex.wamsharelive;

interface MediaDeviceMediaId {
	static final long MID_AUDIO_OUT		= 0x0000000000000001;
	static final long MID_VIDEO_QCF		= 0x0000000000000002;
	static final long MID_VIDEO_CIF			= 0x0000000000000004;
	static final long MID_VIDEO_D1				= 0x0000000000000008;
	static final long MID_VIDEO_720P			= 0x0000000000000010;
	static final long MID_VIDEO_1080P		= 0x0000000000000020;
}
