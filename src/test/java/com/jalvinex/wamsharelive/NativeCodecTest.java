/*
 * Calls the Application's native codecs directly, with no activity or backend. The video test
 * builds a two-colour NV21 frame, encodes it with initEncoder and encodeFrame, frees the encoder,
 * then decodes with InitDecoder and DecoderNal into 4-byte pixels and checks the colour of each
 * half. The speech test runs roundTrip for Speex, SILK and iLBC and requires a minimum correlation
 * between the tone sent and the last frame decoded.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application's native codecs, with the buffer sizes their callers use. */
@RunWith(RobolectricTestRunner.class)
public class NativeCodecTest
{
	@Test
	public void cameraFrameEncodesAndDecodesBackToTheSamePicture()
	{
		int w = 176, h = 144;
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				// Left half Y 81, V 240, U 90 is red and right half Y 41, V 110, U 240 is blue in
				// BT.601.
				nv21[y * w + x] = (byte) (x < w / 2 ? 81 : 41);
				// NV21 has a w×h luma plane, then one interleaved V,U pair per 2×2 block; (x/2)*2
				// points at the pair's V byte, so both columns of a pair write the same bytes.
				int c = w * h + (y / 2) * w + (x / 2) * 2;
				nv21[c] = (byte) (x < w / 2 ? 240 : 110);
				nv21[c + 1] = (byte) (x < w / 2 ? 90 : 240);
			}
		}
		assertEquals(1, AnyShareLiveApplication.initEncoder(w, h));
		byte[] encoded = new byte[204800];
		byte[] length = new byte[4];
		// The encoded size comes back in length and is read below as a big-endian int by
		// ByteBuffer.getInt.
		assertEquals("an IDR frame first", 1, AnyShareLiveApplication.encodeFrame(nv21, nv21.length, encoded, length));
		AnyShareLiveApplication.destEncoder();
		assertEquals(1, AnyShareLiveApplication.InitDecoder(w, h));
		byte[] argb = new byte[w * h * 4];
		// DecoderNal must fill all 176·144·4 = 101,376 bytes.
		assertEquals(argb.length, AnyShareLiveApplication.DecoderNal(encoded, ByteBuffer.wrap(length).getInt(), argb));
		AnyShareLiveApplication.UninitDecoder();
		// Byte offsets of pixel (44, 72) in the left half and (132, 72) in the right; in each
		// 4-byte pixel byte 1 is red and byte 3 blue.
		int red = (72 * w + 44) * 4, blue = (72 * w + 132) * 4;
		assertTrue((argb[red + 1] & 0xFF) > 200 && (argb[red + 3] & 0xFF) < 60);
		assertTrue((argb[blue + 3] & 0xFF) > 200 && (argb[blue + 1] & 0xFF) < 60);
	}

	@Test
	public void speechRoundTripsThroughSpeexSilkAndIlbc()
	{
		// 320 PCM bytes are 160 samples, 20 ms at 8000 Hz; iLBC takes 480 bytes, 240 samples or 30
		// ms. The last argument is how many frames are run before the check.
		assertTrue(roundTrip("SPEX", 320, 204, 220, 25) > 0.8);
		assertTrue(roundTrip("SILK", 320, 254, 270, 1) > 0.95);
		assertTrue(roundTrip("ILBC", 480, 50, 50, 4) > 0.6);
	}

	/** Encodes frames of a 400 Hz tone and answers how closely the last decoded frame follows it. */
	static double roundTrip(String codec, int pcmBytes, int codeBytes, int inBytes, int frames)
	{
		short[] in = new short[pcmBytes / 2];
		short[] out = new short[in.length];
		for (int f = 0; f < frames; f++)
		{
			ByteBuffer pcm = ByteBuffer.allocate(pcmBytes).order(ByteOrder.LITTLE_ENDIAN);
			for (int i = 0; i < in.length; i++)
			{
				// The phase runs on across frames through f·in.length + i, so the frames join into
				// one continuous 400 Hz tone.
				in[i] = (short) (8000 * Math.sin(2 * Math.PI * 400 * (f * in.length + i) / 8000.0));
				pcm.putShort(in[i]);
			}
			byte[] code = new byte[codeBytes];
			// frame is inBytes long and zero past the n bytes copied into it; this is the size the
			// decoders are given.
			byte[] frame = new byte[inBytes];
			byte[] decoded = new byte[pcmBytes];
			int n;
			if (codec.equals("ILBC"))
			{
				n = AnyShareLiveApplication.EncoderILBC(pcm.array(), code);
				System.arraycopy(code, 0, frame, 0, n);
				AnyShareLiveApplication.DecoderILBC(frame, decoded);
			}
			else if (codec.equals("SPEX"))
			{
				n = AnyShareLiveApplication.EncoderSPEX(pcm.array(), code);
				System.arraycopy(code, 0, frame, 0, n);
				AnyShareLiveApplication.DecoderSPEX(frame, decoded);
			}
			else
			{
				n = AnyShareLiveApplication.EncoderSILK(pcm.array(), code);
				System.arraycopy(code, 0, frame, 0, n);
				AnyShareLiveApplication.DecoderSILK(frame, decoded);
			}
			if (!codec.equals("ILBC"))
			{
				// For Speex and SILK the code starts with a big-endian int giving the bytes after
				// it, so n = 4 + that value.
				assertEquals(n, 4 + ByteBuffer.wrap(code).getInt(0));
			}
			// out keeps only the last frame; earlier frames only bring the codec's state up to it.
			ByteBuffer.wrap(decoded).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
		}
		double best = 0;
		// Lags 0 to 39 allow for codec delay; a 400 Hz period at 8000 Hz is 20 samples, so this
		// spans two periods. The +1 keeps the division finite when the output is silent.
		for (int lag = 0; lag < 40; lag++)
		{
			double xy = 0, xx = 0, yy = 0;
			for (int i = 0; i + lag < in.length; i++)
			{
				xy += in[i] * (double) out[i + lag];
				xx += in[i] * (double) in[i];
				yy += out[i + lag] * (double) out[i + lag];
			}
			best = Math.max(best, xy / Math.sqrt(xx * yy + 1));
		}
		return best;
	}
}
