// Stand-in network camera: registers through the DAS like a hardware camera (24001, 18501, heart beats 18513) and on
// 18001 streams LOBO packages of H.264 frames it encodes with org.jcodec from a test picture it draws.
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
 * {1, SPEX, 1 channel, 8000 Hz} (no audio bytes are sent). Picture, (Y, U, V) as written: the top 216 rows hold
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
			r.putLong(1).putInt(0x53504558).putInt(1).putInt(8000).putInt(0);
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
			for (int n = 0; run && streams.get(media) == me; n++)
			{
				long t0 = System.currentTimeMillis();
				if ((media & 0x3E) != 0)
				{
					draw(pic, n);
					out.clear();
					VideoEncoder.EncodedFrame f = e.encodeFrame(pic, out);
					ByteBuffer v = f.getData();
					int size = v.remaining();
					for (int i = 0; v.hasRemaining(); i++)
					{
						int len = Math.min(1300, v.remaining());
						ByteBuffer k = ByteBuffer.allocate(32 + len).putInt(LOBO).putInt(24 + len).put((byte) (i == 0 ? 1 : 0)).put((byte) 0)
							.putShort((short) len).putInt(i).putInt((int) t0).putInt(size).putShort((short) 0).putShort((short) W)
							.putShort((short) H).putShort((short) (f.isKeyFrame() ? 1 : 0));
						v.get(k.array(), 32, len);
						o.write(k.array());
					}
					o.flush();
				}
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
}
