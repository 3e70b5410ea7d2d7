// Stand-in network camera: registers through the DAS like a hardware camera (24001, 18501, heart beats 18513) and on
// 18001 streams LOBO packages of H.264 frames it encodes with org.jcodec from a test picture it draws, and of a tone it
// encodes in G.726.
package backend;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import static backend.StandInBackEnd.LO;
import static backend.StandInBackEnd.LOBO;
import static backend.StandInBackEnd.OK;

/**
 * Media capability 5 (CIF video + audio), descriptors {4, H264, 352x288, 256000 bit/s, 10 frames/s} and
 * {1, G726, 1 channel, 8000 Hz}: G.726 rather than Speex, as no codec the app decodes is simpler to encode in plain Java.
 * Sound: a 500 Hz tone of amplitude 8000, G.726 at 16 kbit/s (class G726), 5 units of int32 40 + 40 bytes (160 samples)
 * after the video of each frame (audio-only packages for media 1). Picture, (Y, U, V) as written: the top 216 rows hold
 * eight vertical bars 44 px wide, BARS left to right; the bottom 72 rows are grey (128, 128, 128) with a white
 * 32x32 square at rows 236-267 whose left edge is at x = 8 * frame % 320. One I-frame every 10 frames.
 */
class StandInCamera
{
	static final int W = 352, H = 288, FPS = 10;
	static final int[][] BARS = {{235, 128, 128}, {210, 16, 146}, {170, 166, 16}, {145, 54, 34}, {106, 202, 222}, {81, 90, 240},
		{41, 240, 110}, {16, 128, 128}}, GREY = {{128, 128, 128}};
	final String sn, pw;
	final DatagramSocket s;
	final Map<Long, Thread> streams = new ConcurrentHashMap<Long, Thread>();
	volatile InetSocketAddress das;
	volatile long id, token, sent, beat, acked, msgIds = Long.MIN_VALUE / 2;
	volatile boolean run = true, removed;
	volatile long[] op;

	StandInCamera(String sn, String pw) throws IOException
	{
		this.sn = sn;
		this.pw = pw;
		s = new DatagramSocket(new InetSocketAddress(LO, 0));
		StandInBackEnd.daemon(this::loop).start();
	}

	void stop()
	{
		run = false;
		streams.clear();
		s.close();
	}

	/** every second: (re)register until registered, then a heart beat every 20 s */
	void tick()
	{
		long now = System.currentTimeMillis();
		if (token == 0 && !removed && now - sent > 3000)
		{
			sent = now;
			if (das == null)
			{
				send(head(24001, msgIds++), new InetSocketAddress(LO, 61030));
				return;
			}
			ByteBuffer r = head(18501, msgIds++);
			StandInBackEnd.put(r, sn, 32, false);
			StandInBackEnd.put(r, pw, 16, false);
			StandInBackEnd.addr(r, s.getLocalPort()).putLong(5).putLong(0x23).putInt(2);
			r.putLong(4).putInt(0x48323634).putInt(W).putInt(H).putInt(256000).putInt(FPS);
			r.putLong(1).putInt(0x47373236).putInt(1).putInt(8000).putInt(0);
			for (String x : new String[] {"SIC-V1", "0.0", "0.0"})
			{
				StandInBackEnd.put(r, x, 16, false);
			}
			send(r, das);
		}
		else if (token != 0 && now - acked > 65000)
		{
			token = 0;
			das = null;
		}
		else if (token != 0 && now - beat >= 20000)
		{
			beat = now;
			ByteBuffer r = head(18513, msgIds++);
			StandInBackEnd.put(r, "0.0", 16, false);
			StandInBackEnd.put(r, "0.0", 16, false);
			send(r, das);
		}
	}

	void loop()
	{
		byte[] buf = new byte[2048];
		while (run)
		{
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try
			{
				s.receive(p);
				ByteBuffer b = ByteBuffer.wrap(Arrays.copyOf(buf, p.getLength()));
				if (b.getInt(0) == LOBO)
				{
					datagram(b, b.getInt(4), b.getLong(8));
				}
			}
			catch (IOException | RuntimeException e)
			{
			}
		}
	}

	void datagram(ByteBuffer b, int t, long m) throws IOException
	{
		if (t == 24002)
		{
			das = StandInBackEnd.sock(b, 32);
			sent = 0;
			tick();
		}
		else if (t == 18502 && b.getInt(32) == OK)
		{
			id = b.getLong(16);
			token = b.getLong(24);
			beat = acked = System.currentTimeMillis();
		}
		else if (t == 18514 && b.getLong(16) == id && b.getLong(24) == token)
		{
			acked = System.currentTimeMillis();
		}
		else if (m > 0 && (t - 18001) % 3 == 0 && b.getLong(16) == id && b.getLong(24) == token)
		{
			send(head(t + 1, m).putInt(OK), das);
			if (t == 18001 && !streams.containsKey(b.getLong(32)))
			{
				long media = b.getLong(32);
				InetSocketAddress to = StandInBackEnd.sock(b, 40);
				Thread th = StandInBackEnd.daemon(() -> stream(media, to));
				streams.put(media, th);
				th.start();
			}
			else if (t == 18004)
			{
				streams.remove(b.getLong(32));
			}
			else if (t == 18007)
			{
				op = new long[] {b.getLong(32), b.getLong(40)};
			}
			else if (t == 18010)
			{
				removed = true;
				token = 0;
				streams.clear();
			}
		}
	}

	void stream(long media, InetSocketAddress to)
	{
		Thread me = Thread.currentThread();
		try (Socket c = new Socket())
		{
			c.connect(to, 5000);
			c.setTcpNoDelay(true);
			OutputStream o = new BufferedOutputStream(c.getOutputStream(), 65536);
			o.write(ByteBuffer.allocate(24).putLong(id).putLong(media).putLong(token).array());
			o.flush();
			H264Encoder e = H264Encoder.createH264Encoder();
			e.setKeyInterval(FPS);
			Picture pic = Picture.create(W, H, ColorSpace.YUV420J);
			ByteBuffer out = ByteBuffer.allocate(W * H * 3);
			G726 g = new G726();
			short[] tone = new short[8000 / FPS];
			for (int i = 0; i < tone.length; i++)
			{
				tone[i] = (short) Math.round(8000 * Math.sin(Math.PI * i / 8));
			}
			for (int n = 0; run && streams.get(media) == me; n++)
			{
				long t0 = System.currentTimeMillis();
				ByteBuffer v = ByteBuffer.allocate(0);
				boolean key = true;
				if ((media & 0x3E) != 0)
				{
					draw(pic, n);
					out.clear();
					VideoEncoder.EncodedFrame f = e.encodeFrame(pic, out);
					v = f.getData();
					key = f.isKeyFrame();
				}
				int size = v.remaining(), w = size == 0 ? 0 : W, h = size == 0 ? 0 : H;
				ByteBuffer a = ByteBuffer.allocate((media & 1) == 0 ? 0 : tone.length / 160 * 44);
				for (int i = 0; a.hasRemaining(); i += 160)
				{
					g.encode(tone, i, a.putInt(40).array(), a.position());
					a.position(a.position() + 40);
				}
				ByteBuffer all = ByteBuffer.allocate(size + a.capacity()).put(v).put(a.array()).flip();
				for (int i = 0; all.hasRemaining(); i++)
				{
					int len = Math.min(1300, all.remaining());
					ByteBuffer k = ByteBuffer.allocate(32 + len).putInt(LOBO).putInt(24 + len).put((byte) (i == 0 ? 1 : 0)).put((byte) 0)
						.putShort((short) len).putInt(i).putInt((int) t0).putInt(size).putShort((short) a.capacity()).putShort((short) w)
						.putShort((short) h).putShort((short) (key ? 1 : 0));
					all.get(k.array(), 32, len);
					o.write(k.array());
				}
				o.flush();
				Thread.sleep(Math.max(1, 1000 / FPS - (System.currentTimeMillis() - t0)));
			}
		}
		catch (IOException | InterruptedException e)
		{
		}
		streams.remove(media, me);
	}

	static void draw(Picture p, int n)
	{
		byte[] y = p.getPlaneData(0), u = p.getPlaneData(1), v = p.getPlaneData(2);
		int sq = 8 * n % (W - 32);
		for (int r = 0; r < H; r++)
		{
			for (int x = 0; x < W; x++)
			{
				int[] c = r < 216 ? BARS[x / 44] : x >= sq && x < sq + 32 && r >= 236 && r < 268 ? BARS[0] : GREY[0];
				y[r * W + x] = (byte) (c[0] - 128);
				if ((r & 1) == 0 && (x & 1) == 0)
				{
					u[r / 2 * W / 2 + x / 2] = (byte) (c[1] - 128);
					v[r / 2 * W / 2 + x / 2] = (byte) (c[2] - 128);
				}
			}
		}
	}

	ByteBuffer head(int t, long m)
	{
		return StandInBackEnd.head(ByteBuffer.allocate(512), t, m, id, token).position(32);
	}

	void send(ByteBuffer r, InetSocketAddress to)
	{
		try
		{
			s.send(new DatagramPacket(r.array(), r.position(), to));
		}
		catch (IOException | RuntimeException e)
		{
		}
	}

	/**
	 * ITU-T G.726 encoder at 16 kbit/s (2-bit codes, 14-bit linear input): adaptive quantizer, 2-pole 6-zero predictor,
	 * tone and transition detector; codes packed first into the low bits (RFC 3551), as the app's decoder reads them.
	 */
	static class G726
	{
		static final int[] DQLN = {116, 365, 365, 116}, WI = {-704, 14048, 14048, -704}, FI = {0, 0xE00, 0xE00, 0};
		int yl = 34816, yu = 544, dms, dml, ap, td;
		short[] a = new short[2], b = new short[6];
		int[] pk = new int[2], dq = {32, 32, 32, 32, 32, 32}, sr = {32, 32};

		/** 160 samples from pcm[off] into 40 bytes at out[at] */
		void encode(short[] pcm, int off, byte[] out, int at)
		{
			for (int i = 0; i < 160; i++)
			{
				out[at + i / 4] |= code(pcm[off + i] >> 2) << 2 * (i % 4);
			}
		}

		/** one sample (amp is 14-bit) to its code; the state moves on as the decoder's will */
		int code(int amp)
		{
			int sezi = 0;
			for (int i = 0; i < 6; i++)
			{
				sezi += fmult(b[i] >> 2, dq[i]);
			}
			int sez = sezi >> 1, se = sezi + fmult(a[1] >> 2, sr[1]) + fmult(a[0] >> 2, sr[0]) >> 1, d = amp - se;
			int y = ap >= 256 ? yu : (yl >> 6) + ((yu - (yl >> 6)) * (ap >> 2) + (yu < yl >> 6 ? 0x3F : 0) >> 6);
			int dqm = Math.abs(d), e = bits(dqm >> 1), dln = (e << 7) + ((dqm << 7) >> e & 0x7F) - (y >> 2);
			int c = d < 0 ? (dln < 261 ? 3 : 2) : dln < 261 ? 0 : 1;
			int dql = DQLN[c] + (y >> 2), q = dql < 0 ? 0 : (128 + (dql & 127) << 7) >> 14 - (dql >> 7 & 15);
			int s = c >> 1 != 0 ? se - q : se + q;
			update(y, c, c >> 1 != 0 ? q - 0x8000 : q, s, s + sez - se);
			return c;
		}

		/** the quantizer's scale factor, the predictor's coefficients and the adaptation speed after a code */
		void update(int y, int c, int dqv, int srv, int dqsez)
		{
			int pk0 = dqsez < 0 ? 1 : 0, mag = dqv & 0x7FFF, ylint = yl >> 15, thr = ylint > 9 ? 31 << 10 : 32 + (yl >> 10 & 0x1F) << ylint;
			boolean tr = td != 0 && mag > (thr + (thr >> 1)) >> 1;
			yu = Math.min(5120, Math.max(544, y + (WI[c] - y >> 5)));
			yl += yu + (-yl >> 6);
			int a2p = 0;
			if (tr)
			{
				a = new short[2];
				b = new short[6];
			}
			else
			{
				int pks1 = pk0 ^ pk[0];
				a2p = a[1] - (a[1] >> 7);
				if (dqsez != 0)
				{
					int fa1 = pks1 != 0 ? a[0] : -a[0];
					a2p += fa1 < -8191 ? -0x100 : fa1 > 8191 ? 0xFF : fa1 >> 5;
					if ((pk0 ^ pk[1]) != 0)
					{
						a2p = a2p <= -12160 ? -12288 : a2p >= 12416 ? 12288 : a2p - 0x80;
					}
					else
					{
						a2p = a2p <= -12416 ? -12288 : a2p >= 12160 ? 12288 : a2p + 0x80;
					}
				}
				a[1] = (short) a2p;
				int a1 = a[0] - (a[0] >> 8) + (dqsez == 0 ? 0 : pks1 == 0 ? 192 : -192), lim = 15360 - a2p;
				a[0] = (short) Math.max(-lim, Math.min(lim, a1));
				for (int i = 0; i < 6; i++)
				{
					b[i] = (short) (b[i] - (b[i] >> 8) + (mag == 0 ? 0 : (dqv ^ dq[i]) >= 0 ? 128 : -128));
				}
			}
			System.arraycopy(dq, 0, dq, 1, 5);
			dq[0] = mag == 0 ? (dqv >= 0 ? 0x20 : 0x20 - 0x400) : (bits(mag) << 6) + ((mag << 6) >> bits(mag)) - (dqv >= 0 ? 0 : 0x400);
			sr[1] = sr[0];
			int m = Math.abs(srv);
			sr[0] = srv == 0 ? 0x20 : srv <= -32768 ? 0x20 - 0x400 : (bits(m) << 6) + ((m << 6) >> bits(m)) - (srv > 0 ? 0 : 0x400);
			pk[1] = pk[0];
			pk[0] = pk0;
			td = !tr && a2p < -11776 ? 1 : 0;
			dms += FI[c] - dms >> 5;
			dml += (FI[c] << 2) - dml >> 7;
			ap += tr ? 256 - ap : y < 1536 || td == 1 || Math.abs((dms << 2) - dml) >= dml >> 3 ? 0x200 - ap >> 4 : -ap >> 4;
		}

		static int fmult(int an, int srn)
		{
			int mag = an > 0 ? an : -an & 0x1FFF, e = bits(mag) - 6, mant = mag == 0 ? 32 : e >= 0 ? mag >> e : mag << -e;
			int we = e + (srn >> 6 & 0xF) - 13, wm = mant * (srn & 0x3F) + 0x30 >> 4, r = we >= 0 ? wm << we & 0x7FFF : wm >> -we;
			return (an ^ srn) < 0 ? -r : r;
		}

		static int bits(int v)
		{
			return 32 - Integer.numberOfLeadingZeros(v);
		}
	}
}
