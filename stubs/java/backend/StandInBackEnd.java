// Stand-in back end: plays the SAP, UAS, DAS, live media relay (MDS/MPS) and recorded-file server (CSS) on
// loopback with its state in memory, and runs stand-in cameras (StandInCamera) that register through the DAS.
package backend;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_16BE;

/**
 * Start options (all but --file-seconds may repeat):
 * <pre>
 *   --account ACCOUNT:PASSWORD:USERNAME
 *   --camera SN:PW:LABEL[:OWNERACCOUNT[:DEVTYPE]]   a stand-in camera (H.264 CIF + audio descriptor); without an owner
 *                                                  it waits to be added through the app; DEVTYPE 0 private (default),
 *                                                  1 commercial, 2 public (listed as recommended to everybody)
 *   --storage SSN:SPW:MEDIAID:STORAGEMS:SERVICEMS[:CAMERASN]   a storage-service card (times in ms); with CAMERASN it
 *                                                  is already added to that camera, so recording starts at once
 *   --file-seconds N                               length of a recorded file (default 10)
 *   --camera-config SN:HOST:PORT                   also start that camera's set-up server (CameraConfigServer)
 * </pre>
 * Ports: SAP on UDP 127.0.0.1:61040 (users) and :61030 (devices); UAS and DAS on ephemeral UDP ports announced in
 * 25002 / 24002; MPS (cameras), MDS (viewers) and CSS (files) on ephemeral TCP ports named in 18001, 21011, 21110.
 * Pushes: 21507 one second after each log-in (then 21522, 21525, 21534, 21543 for owned cameras once it is acked);
 * 21504 + 21501 when a camera registers, 21504 when it leaves, is locked / unlocked, added or edited; 21510 on removal
 * (21058) or withdrawal (21070), 21507 with the one camera to a user added by 21067 / 21082;
 * 21528 when a camera stream ends under its viewers; 21531 for each 21088; 21534 after 21097 / 21103; 21537 when a
 * service runs out; 21543 when recording starts / stops; 21540 when an operate reaches a camera being recorded;
 * toward cameras 18001 when the first viewer or the recorder needs a stream, 18004 when the last one left, 18007 for
 * 21022, 18010 on 21058. Un-acked pushes are resent every 5 s, 3 sends in all.
 */
public class StandInBackEnd
{
	static final int LOBO = 0x4C4F424F, OK = 60000, ERR = 60001;
	static final InetAddress LO = lo();
	static final byte[] END = new byte[0];

	static class Acct
	{
		long id, token, seen;
		String account, pw, name, phone = "";
		InetSocketAddress addr;
		Set<Long> fav = new LinkedHashSet<Long>();
		int left;
	}

	static class User
	{
		int type;
		String label;
		long mr, or;
	}

	static class Dev
	{
		long id, mcap, ocap, mreg, oreg, owner, order, mr, or, gmr, gor, token, seen, fileNo;
		String sn, pw, model, label = "", desc = "", lat = "0.0", lon = "0.0";
		int type, enable = 1, state, uport, gport;
		InetSocketAddress addr;
		Map<Long, byte[]> descs = new TreeMap<Long, byte[]>();
		Map<Long, User> users = new LinkedHashMap<Long, User>();
		Card svc;
		List<Rec> files = new ArrayList<Rec>();
		Rec cur;
		List<long[]> events = new ArrayList<long[]>();
	}

	static class Card
	{
		long id, media, storage, service, act, en, dis;
		String sn, pw;
		boolean used, expired;
	}

	static class Rec
	{
		long index, id, media, start, end, attr, act;
		byte[] descs;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
	}

	static class Sess
	{
		Dev d;
		long media, idle;
		Socket cam;
		List<byte[]> gop = new ArrayList<byte[]>();
		List<View> v = new ArrayList<View>();
		boolean rec;
	}

	static class View
	{
		Acct a;
		Socket s;
		long dev, key;
		volatile boolean paused, waitI = true;
		LinkedBlockingQueue<byte[]> q = new LinkedBlockingQueue<byte[]>();
	}

	static class Push
	{
		long id, last;
		int type, sends;
		Acct a;
		Dev d;
		byte[] data;
		IntConsumer then;
	}

	DatagramSocket sapU, sapD, uas, das;
	ServerSocket mps, mds, css;
	ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(StandInBackEnd::daemon);
	Set<Closeable> socks = ConcurrentHashMap.newKeySet();
	volatile boolean run = true;
	/** while set, heart beats (21040, 18513) go unanswered, as over a lost link */
	public volatile boolean muteHeartBeats;
	/** while set, each LOBO package to a viewer or file player goes in two writes, the first its marker's first two bytes */
	public volatile boolean splitMarkers;
	Random rnd = new Random();
	long ids = 1000, msgIds = 1, anon, fileIds = 9000, events, fileMs = 10000, ticks;
	Map<String, Acct> accts = new LinkedHashMap<String, Acct>();
	Map<Long, Acct> users = new HashMap<Long, Acct>();
	Map<Long, Dev> devs = new LinkedHashMap<Long, Dev>();
	Map<String, Card> cards = new LinkedHashMap<String, Card>();
	Map<String, Sess> sess = new LinkedHashMap<String, Sess>();
	Map<Long, Push> pend = new LinkedHashMap<Long, Push>();
	List<Push> held;
	Map<String, StandInCamera> cams = new LinkedHashMap<String, StandInCamera>();
	Map<String, CameraConfigServer> configs = new LinkedHashMap<String, CameraConfigServer>();
	List<View> fviews = new ArrayList<View>();
	List<String> feedback = new ArrayList<String>(), messages = new ArrayList<String>();
	Map<String, List<byte[]>> done = new LinkedHashMap<String, List<byte[]>>()
	{
		protected boolean removeEldestEntry(Map.Entry<String, List<byte[]>> e)
		{
			return size() > 4000;
		}
	};

	public static void main(String[] args) throws Exception
	{
		StandInBackEnd b = start(args);
		System.out.println("stand-in back end: SAP 61040/61030, UAS " + b.uas.getLocalPort() + ", DAS " + b.das.getLocalPort()
			+ ", MPS " + b.mps.getLocalPort() + ", MDS " + b.mds.getLocalPort() + ", CSS " + b.css.getLocalPort());
		Thread.sleep(Long.MAX_VALUE);
	}

	public static StandInBackEnd start(String... args) throws IOException
	{
		StandInBackEnd b = new StandInBackEnd();
		List<String[]> cams = new ArrayList<String[]>();
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			String[] f = args[i + 1].split(":", -1);
			if (args[i].equals("--account"))
			{
				b.account(f[0], f[1], f.length > 2 ? f[2] : f[0], "");
			}
			else if (args[i].equals("--camera"))
			{
				cams.add(f);
			}
			else if (args[i].equals("--file-seconds"))
			{
				b.fileMs = Long.parseLong(f[0]) * 1000;
			}
		}
		for (String[] f : cams)
		{
			Dev d = b.device(f[0], f[1], "STANDIN-CAM", 5, 0x23);
			d.label = d.desc = f.length > 2 ? f[2] : f[0];
			Acct o = f.length > 3 ? b.accts.get(f[3]) : null;
			if (o != null)
			{
				d.owner = o.id;
				d.order = 1;
				d.mr = d.mcap;
				d.or = d.ocap | 0x300000L | 0x1F00000000L;
			}
			d.type = f.length > 4 ? Integer.parseInt(f[4]) : 0;
		}
		try
		{
			b.sapU = b.udp(61040);
			b.sapD = b.udp(61030);
			b.uas = b.udp(0);
			b.das = b.udp(0);
			b.mps = b.tcp(b::camIn);
			b.mds = b.tcp(b::viewIn);
			b.css = b.tcp(b::fileIn);
			for (String[] f : cams)
			{
				b.cams.put(f[0], new StandInCamera(f[0], f[1]));
			}
			b.cards(args);
		}
		catch (IOException e)
		{
			b.stop();
			throw e;
		}
		b.timer.scheduleWithFixedDelay(b::tick, 0, 1, TimeUnit.SECONDS);
		return b;
	}

	void cards(String[] args) throws IOException
	{
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			String[] f = args[i + 1].split(":", -1);
			if (args[i].equals("--storage"))
			{
				Card c = new Card();
				c.id = ++ids;
				c.sn = f[0];
				c.pw = f[1];
				c.media = Long.parseLong(f[2]);
				c.storage = Long.parseLong(f[3]);
				c.service = Long.parseLong(f[4]);
				cards.put(c.sn, c);
				Dev d = f.length > 5 ? bySn(f[5]) : null;
				if (d != null)
				{
					service(d, c, false);
				}
			}
			else if (args[i].equals("--camera-config") && bySn(f[0]) != null)
			{
				Dev d = bySn(f[0]);
				CameraConfigServer c = new CameraConfigServer(d.sn, d.pw, d.label);
				configs.put(d.sn, c);
				c.start(InetAddress.getByName(f[1]), Integer.parseInt(f[2]));
			}
		}
	}

	public void stop()
	{
		run = false;
		timer.shutdownNow();
		for (StandInCamera c : cams.values())
		{
			c.stop();
		}
		for (CameraConfigServer c : configs.values())
		{
			c.stop();
		}
		for (Closeable c : Arrays.asList(sapU, sapD, uas, das, mps, mds, css))
		{
			close(c);
		}
		for (Closeable c : socks)
		{
			close(c);
		}
	}

	// ---- read-only getters for tests ----

	/** the set-up server started by --camera-config, or null */
	public CameraConfigServer GetCameraConfig(String sn)
	{
		return configs.get(sn);
	}

	public synchronized String GetUserName(String account)
	{
		Acct a = accts.get(account);
		return a == null ? null : a.name;
	}

	public synchronized long GetUserId(String account)
	{
		Acct a = accts.get(account);
		return a == null ? 0 : a.id;
	}

	public synchronized long GetDeviceId(String sn)
	{
		Dev d = bySn(sn);
		return d == null ? 0 : d.id;
	}

	/** label, owner account ("" if none), register state, enable, device type */
	public synchronized String[] GetDevice(String sn)
	{
		Dev d = bySn(sn);
		Acct o = d == null ? null : users.get(d.owner);
		return d == null ? null : new String[] {d.label, o == null ? "" : o.account, "" + d.state, "" + d.enable, "" + d.type};
	}

	/** account -> {userType, mediaRight, operateRight} of the camera's users */
	public synchronized Map<String, long[]> GetDeviceUsers(String sn)
	{
		Map<String, long[]> m = new LinkedHashMap<String, long[]>();
		Dev d = bySn(sn);
		for (Map.Entry<Long, User> e : d == null ? new ArrayList<Map.Entry<Long, User>>() : d.users.entrySet())
		{
			m.put(users.get(e.getKey()).account, new long[] {e.getValue().type, e.getValue().mr, e.getValue().or});
		}
		return m;
	}

	public synchronized List<String> GetFavourites(String account)
	{
		List<String> l = new ArrayList<String>();
		Acct a = accts.get(account);
		for (long id : a == null ? new LinkedHashSet<Long>() : a.fav)
		{
			if (devs.containsKey(id))
			{
				l.add(devs.get(id).sn);
			}
		}
		return l;
	}

	/** the last {operateT, operateP} the stand-in camera received in 18007, or null */
	public long[] GetLastOperate(String sn)
	{
		StandInCamera c = cams.get(sn);
		return c == null ? null : c.op;
	}

	/** closed recorded files of a camera: {fileIndex, fileId, size, startTime, endTime, attribute, activityTime} */
	public synchronized List<long[]> GetFiles(String sn)
	{
		List<long[]> l = new ArrayList<long[]>();
		Dev d = bySn(sn);
		for (Rec f : d == null ? new ArrayList<Rec>() : d.files)
		{
			if (f.end != 0)
			{
				l.add(new long[] {f.index, f.id, f.data.size(), f.start, f.end, f.attr, f.act});
			}
		}
		return l;
	}

	/** the camera's storage service {cardId, mediaId, storageTime, serviceTime, activate, enable, disable}, or null */
	public synchronized long[] GetStorageService(String sn)
	{
		Dev d = bySn(sn);
		Card c = d == null ? null : d.svc;
		return c == null ? null : new long[] {c.id, c.media, c.storage, c.service, c.act, c.en, c.dis};
	}

	/** number of live viewers (TCP) of a camera's streams */
	public synchronized int GetViewerCount(String sn)
	{
		int n = 0;
		for (Sess s : sess.values())
		{
			n += s.d.sn.equals(sn) ? s.v.size() : 0;
		}
		return n;
	}

	public synchronized List<String> GetFeedback()
	{
		return new ArrayList<String>(feedback);
	}

	/** another user's message box text about a camera (as a 21088 to all users): 21531 to its owner and viewers */
	public synchronized void PostMessage(String account, String sn, String text)
	{
		Acct a = accts.get(account);
		Dev d = bySn(sn);
		ByteBuffer r = body().putLong(a.id);
		put(r, a.name, 32, true);
		r.putInt(1).putLong(d.id).putLong(d.mreg).putLong(0).putInt(2);
		put(r, text, 64, true);
		Set<Acct> to = new LinkedHashSet<Acct>();
		to.add(users.get(d.owner));
		for (Sess s : sess.values())
		{
			for (View v : s.d == d ? s.v : new ArrayList<View>())
			{
				to.add(v.a);
			}
		}
		for (Acct y : to)
		{
			if (y != null && y != a && y.addr != null)
			{
				push(y, null, 21531, r.duplicate(), null);
			}
		}
	}

	/** the user watches a camera from another phone (as by 21010 and a viewer connection): the LOBO packages it gets */
	public synchronized BlockingQueue<byte[]> Watch(String account, String sn, long media)
	{
		Dev d = bySn(sn);
		Sess s = session(d, media & d.mreg);
		View v = new View();
		v.a = accts.get(account);
		v.dev = d.id;
		v.key = media;
		s.v.add(v);
		push(null, d, 18019, body().putLong(v.a.id).putLong(s.media), null);
		return v.q;
	}

	/** the user stops watching the camera (as by 21013) */
	public synchronized void Unwatch(String account, String sn)
	{
		for (Sess s : new ArrayList<Sess>(sess.values()))
		{
			for (View v : s.d.sn.equals(sn) ? new ArrayList<View>(s.v) : new ArrayList<View>())
			{
				if (v.a == accts.get(account) && s.v.remove(v))
				{
					v.q.offer(END);
					push(null, s.d, 18022, body().putLong(v.a.id).putLong(s.media), null);
					s.idle = now();
				}
			}
		}
	}

	/** message box texts relayed from 21088, as "sender name: text" */
	public synchronized List<String> GetMessages()
	{
		return new ArrayList<String>(messages);
	}

	// ---- state ----

	Acct account(String account, String pw, String name, String phone)
	{
		Acct a = new Acct();
		a.id = ++ids;
		a.account = account;
		a.pw = pw;
		a.name = name;
		a.phone = phone;
		accts.put(account, a);
		users.put(a.id, a);
		return a;
	}

	Dev device(String sn, String pw, String model, long mcap, long ocap)
	{
		Dev d = new Dev();
		d.id = ++ids;
		d.sn = sn;
		d.pw = pw;
		d.model = model;
		d.mcap = mcap;
		d.ocap = ocap;
		devs.put(d.id, d);
		return d;
	}

	Dev bySn(String sn)
	{
		for (Dev d : devs.values())
		{
			if (d.sn.equals(sn))
			{
				return d;
			}
		}
		return null;
	}

	/** 0 owner, 1 user, 2 favourite, 3 recommended (public), 4 guest */
	int rel(Acct a, Dev d)
	{
		return d.owner == a.id ? 0 : d.users.containsKey(a.id) ? 1 : a.fav.contains(d.id) ? 2 : d.type == 2 ? 3 : 4;
	}

	List<Acct> online(Dev d)
	{
		List<Acct> l = new ArrayList<Acct>();
		for (Acct a : accts.values())
		{
			if (a.addr != null && (d == null || d.owner != 0 && rel(a, d) < 4))
			{
				l.add(a);
			}
		}
		return l;
	}

	long now()
	{
		return System.currentTimeMillis();
	}

	long tok()
	{
		long t;
		do
		{
			t = rnd.nextLong();
		}
		while (t == 0);
		return t;
	}

	// ---- datagrams ----

	void udpLoop(DatagramSocket s)
	{
		byte[] buf = new byte[2048];
		while (run)
		{
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try
			{
				s.receive(p);
			}
			catch (IOException e)
			{
				continue;
			}
			synchronized (this)
			{
				try
				{
					datagram(s, ByteBuffer.wrap(Arrays.copyOf(buf, p.getLength())), (InetSocketAddress) p.getSocketAddress());
				}
				catch (RuntimeException | IOException e)
				{
				}
				finally
				{
					held = null;
				}
			}
		}
	}

	void datagram(DatagramSocket s, ByteBuffer b, InetSocketAddress src) throws IOException
	{
		if (b.limit() < 32 || b.getInt(0) != LOBO)
		{
			return;
		}
		int t = b.getInt(4);
		long m = b.getLong(8);
		if (muteHeartBeats && (t == 21040 || t == 18513))
		{
			return;
		}
		if (m > 0 && (s == uas || s == das))
		{
			Push p = pend.get(m);
			if (p != null && p.type + 1 == t)
			{
				pend.remove(m);
				if (p.then != null)
				{
					p.then.accept(b.limit() >= 36 ? b.getInt(32) : OK);
				}
			}
			ByteBuffer r = head(t + 1, m, b.getLong(16), b.getLong(24));
			if (b.limit() >= 44)
			{
				r.putInt(b.getInt(36)).putInt(b.getInt(40));
			}
			send(s, r, src);
			return;
		}
		String k = src + " " + t + " " + m;
		List<byte[]> out = done.get(k);
		List<Push> later = held = new ArrayList<Push>();
		if (out == null)
		{
			List<ByteBuffer> l = new ArrayList<ByteBuffer>();
			if (s == sapU && t == 25001)
			{
				l.add(addr(head(25002, m, 0, 0), uas.getLocalPort()));
			}
			else if (s == sapD && t == 24001)
			{
				l.add(addr(head(24002, m, 0, 0), das.getLocalPort()));
			}
			else if (s == uas && (t - 21001) % 3 == 0)
			{
				uas(b, t, m, src, l);
			}
			else if (s == das && (t - 18501) % 3 == 0)
			{
				das(b, t, m, src, l);
			}
			out = new ArrayList<byte[]>();
			for (ByteBuffer r : l)
			{
				out.add(Arrays.copyOf(r.array(), r.position()));
			}
			done.put(k, out);
		}
		held = null;
		for (byte[] x : out)
		{
			s.send(new DatagramPacket(x, x.length, src));
		}
		for (Push p : later)
		{
			send(p);
		}
	}

	void uas(ByteBuffer b, int t, long m, InetSocketAddress src, List<ByteBuffer> out) throws IOException
	{
		Acct a = users.get(b.getLong(16));
		if (a != null && a.token != b.getLong(24))
		{
			a = null;
		}
		if (a != null)
		{
			a.seen = now();
		}
		ByteBuffer r = head(t + 1, m, a == null ? 0 : a.id, a == null ? 0 : a.token);
		out.add(r);
		if (t == 21001 || t == 21007)
		{
			String acc = str(b, 32, 64, false), pw = str(b, 96, 16, false);
			Acct x = accts.get(acc);
			if (t == 21001 && acc.isEmpty() && pw.isEmpty())
			{
				x = new Acct();
				x.id = -(++anon);
				x.account = x.name = "";
				users.put(x.id, x);
			}
			else if (x != null && !x.pw.equals(pw))
			{
				x = null;
			}
			if (x == null)
			{
				put(r.putInt(ERR), "", 32, true);
			}
			else
			{
				x.token = tok();
				x.addr = x.id > 0 ? src : null;
				x.seen = now();
				put(head(r, t + 1, m, x.id, x.token).putInt(OK), x.name, 32, true);
				if (x.id > 0 && t == 21001)
				{
					Acct y = x;
					timer.schedule(() -> later(() -> list(y, true)), 1, TimeUnit.SECONDS);
				}
			}
			if (t == 21001)
			{
				r.putInt(x == null || x.phone.isEmpty() ? 0 : 1);
			}
			return;
		}
		if (a == null)
		{
			r.putInt(ERR);
			return;
		}
		Dev d = b.limit() >= 84 ? devs.get(b.getLong(t == 21088 ? 76 : 32)) : b.limit() >= 40 ? devs.get(b.getLong(32)) : null;
		boolean own = d != null && d.owner == a.id && a.id > 0;
		switch (t)
		{
		case 21004:
			a.addr = null;
			r.putInt(OK);
			break;
		case 21040:
			break;
		case 21043:
		{
			Acct x = accts.get(str(b, 32, 64, false));
			if (x == null && str(b, 32, 64, false).equals("guest@camera.example"))
			{
				// the app's placeholder account of a camera's guest: the user id the guest entry has everywhere
				put(r.putInt(OK).putLong(Long.MIN_VALUE), "Guest", 32, true);
				break;
			}
			r.putInt(x == null ? ERR : OK);
			if (x != null)
			{
				put(r.putLong(x.id), x.name, 32, true);
			}
			break;
		}
		case 21049:
		{
			String acc = str(b, 32, 64, false);
			if (acc.isEmpty() || accts.containsKey(acc))
			{
				r.putInt(ERR);
			}
			else
			{
				r.putInt(OK).putLong(account(acc, str(b, 96, 16, false), str(b, 112, 32, true), str(b, 144, 32, false)).id);
			}
			break;
		}
		case 21073:
			if (a.id > 0)
			{
				a.name = str(b, 32, 32, true);
				a.pw = str(b, 64, 16, false).isEmpty() ? a.pw : str(b, 64, 16, false);
				a.phone = str(b, 80, 32, false);
			}
			r.putInt(a.id > 0 ? OK : ERR);
			break;
		case 21085:
			feedback.add(str(b, 32, 64, false) + ": " + str(b, 96, 128, true));
			r.putInt(OK);
			break;
		case 21091:
			r.putInt(accts.containsKey(str(b, 32, 64, false)) ? OK : ERR);
			break;
		case 21046:
		{
			Dev x = bySn(str(b, 32, 32, false));
			if (x == null || !x.pw.equals(str(b, 64, 16, false)))
			{
				r.putInt(ERR);
			}
			else
			{
				put(r.putInt(OK).putLong(x.id), x.model, 16, false);
				r.putLong(x.mcap).putLong(x.ocap).putLong(x.owner);
			}
			break;
		}
		case 21055:
		{
			Dev x = bySn(str(b, 32, 32, false));
			if (x == null && a.id > 0)
			{
				x = device(str(b, 32, 32, false), str(b, 64, 16, false), str(b, 80, 16, false), b.getLong(96), b.getLong(104));
			}
			if (x == null || x.owner != 0 || !x.pw.equals(str(b, 64, 16, false)))
			{
				r.putInt(ERR);
			}
			else
			{
				r.putInt(OK).putLong(x.id);
			}
			break;
		}
		case 21061:
		case 21079:
		{
			if (d == null || a.id <= 0 || !(own || t == 21061 && d.owner == 0))
			{
				r.putInt(ERR);
				break;
			}
			d.owner = a.id;
			d.type = b.getInt(40);
			d.label = str(b, 44, 32, true);
			d.desc = str(b, 76, 64, true);
			d.enable = b.getInt(140);
			d.order = b.getLong(144);
			d.uport = b.getInt(152);
			d.gport = b.getInt(156);
			int o = t == 21061 ? 176 : 160;
			if (t == 21061)
			{
				d.mr = b.getLong(160);
				d.or = b.getLong(168);
			}
			d.gmr = b.getLong(o);
			d.gor = b.getLong(o + 8);
			r.putInt(OK);
			state(d);
			break;
		}
		case 21058:
			if (!own)
			{
				r.putInt(ERR);
				break;
			}
			r.putInt(OK);
			for (Acct x : online(d))
			{
				push(x, null, 21510, body().putLong(d.id).putInt(1), null);
			}
			off(d, 0);
			if (d.addr != null && d.token != 0)
			{
				push(null, d, 18010, body(), null);
			}
			devs.remove(d.id);
			break;
		case 21034:
		case 21037:
			if (d != null && t == 21034)
			{
				a.fav.add(d.id);
			}
			else if (d != null)
			{
				a.fav.remove(d.id);
			}
			r.putInt(d == null ? ERR : OK);
			break;
		case 21022:
		{
			long ot = b.getLong(40), op = b.getLong(48);
			if (d == null || ot != 1 && d.state != 1)
			{
				r.putInt(ERR);
				break;
			}
			r.putInt(OK);
			if (d.state == 1)
			{
				push(null, d, 18007, body().putLong(ot).putLong(op), null);
			}
			if (ot == 1)
			{
				d.enable = op == 1 ? 1 : 0;
				state(d);
			}
			if (d.cur != null)
			{
				Rec f = d.cur;
				f.act = now();
				Acct x = users.get(d.owner);
				if (x != null && x.addr != null)
				{
					push(x, null, 21540, body().putLong(d.id).putLong(f.act).putInt(0).putLong(f.index).putLong(f.id).putLong(f.data.size())
						.putLong(f.start).putLong(f.act).putLong(f.attr), null);
				}
			}
			break;
		}
		case 21067:
		case 21082:
		case 21070:
		{
			long uid = b.getLong(40);
			Acct x = users.get(uid);
			if (!own || uid != Long.MIN_VALUE && (x == null || uid <= 0 || uid == d.owner || t == 21082 && !d.users.containsKey(uid)))
			{
				r.putInt(ERR);
				break;
			}
			r.putInt(OK);
			if (uid == Long.MIN_VALUE)
			{
				d.gmr = t == 21070 ? 0 : b.getLong(84);
				d.gor = t == 21070 ? 0 : b.getLong(92);
			}
			else if (t == 21070)
			{
				d.users.remove(uid);
				if (x.addr != null)
				{
					push(x, null, 21510, body().putLong(d.id).putInt(0), null);
				}
			}
			else
			{
				User u = new User();
				u.type = b.getInt(48);
				u.label = str(b, 52, 32, true);
				u.mr = b.getLong(84);
				u.or = b.getLong(92);
				d.users.put(uid, u);
				if (x.addr != null)
				{
					list(x, false, d);
				}
			}
			break;
		}
		case 21028:
			search(a, b, t, m, out);
			break;
		case 21010:
		{
			long media = b.getLong(40) & (d == null ? 0 : d.mreg);
			if (d == null || d.state != 1 || media == 0)
			{
				r.putInt(ERR);
				break;
			}
			session(d, media).idle = now();
			descs(addr(r.putInt(OK), mds.getLocalPort()), d.descs.values(), media);
			break;
		}
		case 21013:
		case 21016:
		case 21019:
		{
			Sess s = d == null ? null : sess.get(d.id + ":" + (b.getLong(40) & d.mreg));
			for (View v : s == null ? new ArrayList<View>() : new ArrayList<View>(s.v))
			{
				if (v.a == a)
				{
					if (t == 21013)
					{
						close(v.s);
					}
					v.paused = t == 21016;
					v.waitI = true;
				}
			}
			r.putInt(OK);
			break;
		}
		case 21088:
		{
			List<Acct> to = new ArrayList<Acct>();
			int rt = b.getInt(100);
			Acct x = users.get(rt == 0 && d != null ? d.owner : b.getLong(92));
			if (rt == 2 && d != null)
			{
				to.add(users.get(d.owner));
				for (Sess s : sess.values())
				{
					for (View v : s.d == d ? s.v : new ArrayList<View>())
					{
						to.add(v.a);
					}
				}
			}
			else
			{
				to.add(x);
			}
			messages.add(str(b, 40, 32, true) + ": " + str(b, 104, 64, true));
			for (Acct y : new LinkedHashSet<Acct>(to))
			{
				if (y != null && y != a && y.addr != null)
				{
					push(y, null, 21531, body().put(Arrays.copyOfRange(b.array(), 32, 168)), null);
				}
			}
			r.putInt(OK);
			break;
		}
		case 21094:
		{
			Card c = cards.get(str(b, 32, 32, false));
			boolean ok = c != null && !c.used && c.pw.equals(str(b, 64, 16, false));
			r.putInt(ok ? OK : ERR).putLong(ok ? c.id : 0).putLong(ok ? c.media : 0).putLong(ok ? c.storage : 0).putLong(ok ? c.service : 0)
				.putLong(ok ? 1 : 0);
			break;
		}
		case 21097:
		case 21103:
		{
			Card c = null;
			for (Card x : cards.values())
			{
				c = x.id == b.getLong(40) && !x.used ? x : c;
			}
			if (!own || c == null || t == 21103 && d.svc == null)
			{
				r.putInt(ERR);
				break;
			}
			r.putInt(OK);
			service(d, c, t == 21103);
			report(users.get(d.owner), Arrays.asList(d));
			recorder(d);
			break;
		}
		case 21106:
			files(a, d, b, t, m, out);
			break;
		case 21109:
		{
			Rec f = file(d, b.getLong(40));
			if (f == null)
			{
				r.putInt(ERR);
				break;
			}
			addr(r.putInt(OK), css.getLocalPort()).putLong(f.media).put(f.descs);
			break;
		}
		case 21112:
		case 21115:
		case 21118:
			for (View v : new ArrayList<View>(fviews))
			{
				if (v.a == a && d != null && v.dev == d.id && v.key == b.getLong(40))
				{
					v.paused = t == 21115;
					if (t == 21112)
					{
						close(v.s);
					}
				}
			}
			r.putInt(OK);
			break;
		case 21121:
		{
			Rec f = file(d, b.getLong(40));
			int op = b.getInt(48);
			if (f == null || !own && op != 0 && op != 7)
			{
				r.putInt(ERR);
				break;
			}
			if (op == 1)
			{
				d.files.remove(f);
			}
			f.attr = op == 3 ? f.attr | 4 : op == 4 ? f.attr & ~4 : op == 5 ? f.attr | 8 : op == 6 ? f.attr & ~8 : f.attr;
			r.putInt(OK);
			break;
		}
		default:
			r.putInt(ERR);
		}
	}

	void das(ByteBuffer b, int t, long m, InetSocketAddress src, List<ByteBuffer> out)
	{
		Dev d = devs.get(b.getLong(16));
		if (d != null && d.token != b.getLong(24))
		{
			d = null;
		}
		ByteBuffer r = head(t + 1, m, d == null ? 0 : d.id, d == null ? 0 : d.token);
		out.add(r);
		if (t == 18501 || t == 18507)
		{
			d = bySn(str(b, 32, 32, false));
			if (d == null || !d.pw.equals(str(b, 64, 16, false)))
			{
				r.putInt(ERR);
				return;
			}
			if (t == 18501)
			{
				off(d, 0);
				int o = b.getInt(80) == 1 ? 104 : 92, n = b.getInt(o + 16);
				d.mreg = b.getLong(o);
				d.oreg = b.getLong(o + 8);
				d.descs.clear();
				o += 20;
				for (int i = 0; i < n; i++)
				{
					long id = b.getLong(o);
					int len = id == 1 ? 24 : 28;
					d.descs.put(id, Arrays.copyOfRange(b.array(), o, o + len));
					o += len;
				}
				d.lat = coord(str(b, o + 16, 16, false));
				d.lon = coord(str(b, o + 32, 16, false));
				d.state = 1;
			}
			d.token = tok();
			d.addr = src;
			d.seen = now();
			head(r, t + 1, m, d.id, d.token).putInt(OK);
			if (t == 18501)
			{
				state(d);
				for (Acct a : online(d))
				{
					push(a, null, 21501, descs(body().putLong(d.id).putLong(d.mreg).putLong(d.oreg), d.descs.values(), -1), null);
				}
				recorder(d);
			}
			return;
		}
		if (d == null)
		{
			r.putInt(ERR);
			return;
		}
		d.seen = now();
		if (t == 18504)
		{
			off(d, 3);
			r.putInt(OK);
		}
		else if (t == 18513)
		{
			d.lat = coord(str(b, 32, 16, false));
			d.lon = coord(str(b, 48, 16, false));
		}
		else
		{
			r.putInt(ERR);
		}
	}

	String coord(String s)
	{
		try
		{
			return "" + Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return "0.0";
		}
	}

	void search(Acct a, ByteBuffer b, int t, long m, List<ByteBuffer> out)
	{
		String key = str(b, 32, 32, true).toLowerCase();
		List<byte[]> l = new ArrayList<byte[]>();
		for (Dev d : devs.values())
		{
			if (d.owner != 0 && (d.type != 0 || rel(a, d) < 3) && (b.getInt(64) == 0 || d.state == 1)
				&& (d.label + "\n" + d.desc).toLowerCase().contains(key))
			{
				l.add(record(a, d, rel(a, d)));
			}
		}
		pages(a, t, m, out, l, b.getInt(68), b.getInt(72), 2);
	}

	void files(Acct a, Dev d, ByteBuffer b, int t, long m, List<ByteBuffer> out)
	{
		List<byte[]> l = new ArrayList<byte[]>();
		long from = b.getLong(44), to = b.getLong(52);
		for (int i = d == null ? -1 : d.files.size() - 1; i >= 0; i--)
		{
			Rec f = d.files.get(i);
			if (f.end != 0 && (b.getInt(40) == 0 || f.act != 0) && (from == 0 || f.start >= from) && (to == 0 || f.start <= to)
				&& (d.owner == a.id || (f.attr & 4) == 0))
			{
				l.add(ByteBuffer.allocate(60).putLong(f.index).putLong(f.id).putLong(f.data.size()).putLong(f.start).putLong(f.end)
					.putLong(f.attr).putLong(f.act).putInt(f.act != 0 ? 0 : -1).array());
			}
		}
		pages(a, t, m, out, l, b.getInt(60), b.getInt(64), 7);
	}

	/** multi-package reply (21029, 21107): all packages carry the request's msgId */
	void pages(Acct a, int t, long m, List<ByteBuffer> out, List<byte[]> l, int from, int n, int max)
	{
		List<byte[]> part = l.subList(Math.max(0, Math.min(from, l.size())), Math.max(0, Math.min(from + n, l.size())));
		int pn = Math.max(1, (part.size() + max - 1) / max);
		out.clear();
		for (int i = 0; i < pn; i++)
		{
			List<byte[]> p = part.subList(i * max, Math.min(part.size(), i * max + max));
			ByteBuffer x = head(t + 1, m, a.id, a.token).putInt(OK).putInt(l.size()).putInt(from).putInt(part.size()).putInt(pn).putInt(i)
				.putInt(p.size());
			for (byte[] y : p)
			{
				x.put(y);
			}
			out.add(x);
		}
	}

	Rec file(Dev d, long index)
	{
		for (Rec f : d == null ? new ArrayList<Rec>() : d.files)
		{
			if (f.index == index && f.end != 0)
			{
				return f;
			}
		}
		return null;
	}

	/** count + descriptors whose media id shares a bit with mask */
	ByteBuffer descs(ByteBuffer r, Iterable<byte[]> l, long mask)
	{
		List<byte[]> p = new ArrayList<byte[]>();
		for (byte[] x : l)
		{
			if ((ByteBuffer.wrap(x).getLong(0) & mask) != 0)
			{
				p.add(x);
			}
		}
		r.putInt(p.size());
		for (byte[] x : p)
		{
			r.put(x);
		}
		return r;
	}

	// ---- pushes ----

	void push(Acct a, Dev d, int type, ByteBuffer r, IntConsumer then)
	{
		Push p = new Push();
		p.id = msgIds++;
		p.type = type;
		p.a = a;
		p.d = d;
		p.then = then;
		p.data = Arrays.copyOf(head(r, type, p.id, 0, 0).array(), r.position());
		pend.put(p.id, p);
		if (held != null)
		{
			held.add(p);
			return;
		}
		send(p);
	}

	void send(Push p)
	{
		InetSocketAddress to = p.a != null ? p.a.addr : p.d.addr;
		ByteBuffer.wrap(p.data).putLong(16, p.a != null ? p.a.id : p.d.id).putLong(24, p.a != null ? p.a.token : p.d.token);
		p.sends++;
		p.last = now();
		if (to != null)
		{
			send(p.a != null ? uas : das, ByteBuffer.wrap(p.data).position(p.data.length), to);
		}
	}

	/** device list 21507 (all of the user's cameras, or the given ones); after a full list, the owner pushes follow */
	void list(Acct a, boolean full, Dev... only)
	{
		List<byte[]> l = new ArrayList<byte[]>();
		int rec = 0;
		for (Dev d : full ? devs.values() : Arrays.asList(only))
		{
			int u = rel(a, d);
			if (d.owner != 0 && u < 4)
			{
				l.add(record(a, d, u == 3 ? 3 | rec++ << 16 : u));
			}
		}
		int n = packages(a, 21507, l, 2, full ? res -> {
			if (--a.left == 0)
			{
				owned(a);
			}
		} : null);
		a.left = full ? n : a.left;
	}

	void owned(Acct a)
	{
		List<Dev> own = new ArrayList<Dev>();
		List<byte[]> order = new ArrayList<byte[]>(), us = new ArrayList<byte[]>(), ev = new ArrayList<byte[]>();
		for (Dev d : devs.values())
		{
			if (d.owner != a.id)
			{
				continue;
			}
			own.add(d);
			order.add(ByteBuffer.allocate(28).putLong(d.id).putInt(d.type).putLong(d.order).putInt(d.uport).putInt(d.gport).array());
			us.add(member(d, a, 0, "", d.mr, d.or));
			for (Map.Entry<Long, User> e : d.users.entrySet())
			{
				User u = e.getValue();
				us.add(member(d, users.get(e.getKey()), u.type, u.label, u.mr, u.or));
			}
			if (d.type != 0)
			{
				us.add(member(d, null, 4, "", d.gmr, d.gor));
			}
			for (long[] e : d.events)
			{
				ev.add(event(e));
			}
		}
		if (!own.isEmpty())
		{
			packages(a, 21522, order, 16, null);
			packages(a, 21525, us, 2, null);
			report(a, own);
		}
		if (!ev.isEmpty())
		{
			packages(a, 21543, ev, 14, null);
		}
	}

	byte[] member(Dev d, Acct u, int type, String label, long mr, long or)
	{
		ByteBuffer r = ByteBuffer.allocate(164).putLong(d.id).putLong(u == null ? Long.MIN_VALUE : u.id);
		put(r, u == null ? "" : u.account, 64, false);
		put(r, u == null ? "" : u.name, 32, true);
		put(r.putInt(type), label, 32, true);
		return r.putLong(mr).putLong(or).array();
	}

	byte[] event(long[] e)
	{
		return ByteBuffer.allocate(32).putLong(e[0]).putLong(e[1]).putInt((int) e[2]).putInt((int) e[3]).putLong(e[4]).array();
	}

	/** storage service report 21534 of the given cameras */
	void report(Acct a, List<Dev> ds)
	{
		List<byte[]> l = new ArrayList<byte[]>();
		for (Dev d : ds)
		{
			Card c = d.svc;
			if (c != null)
			{
				l.add(ByteBuffer.allocate(64).putLong(d.id).putLong(c.media).putLong(c.storage).putLong(c.service).putLong(1).putLong(c.act)
					.putLong(c.en).putLong(c.dis).array());
			}
		}
		if (a != null && a.addr != null && !l.isEmpty())
		{
			packages(a, 21534, l, 7, null);
		}
	}

	int packages(Acct a, int type, List<byte[]> l, int max, IntConsumer then)
	{
		int n = Math.max(1, (l.size() + max - 1) / max);
		for (int i = 0; i < n; i++)
		{
			List<byte[]> p = l.subList(Math.min(l.size(), i * max), Math.min(l.size(), i * max + max));
			ByteBuffer r = body().putInt(n).putInt(i).putInt(p.size());
			for (byte[] x : p)
			{
				r.put(x);
			}
			push(a, null, type, r, then);
		}
		return n;
	}

	/** 212-byte device record of 21507 / 21029 */
	byte[] record(Acct a, Dev d, int type)
	{
		User u = d.users.get(a.id);
		ByteBuffer r = ByteBuffer.allocate(212).putLong(d.id);
		put(r, d.label, 32, true);
		put(r, d.desc, 64, true);
		put(r, d.model, 16, false);
		r.putInt(d.state).putLong(d.mreg).putLong(d.oreg).putLong(d.mcap).putLong(d.ocap).putInt(d.enable);
		put(r, d.lat, 16, false);
		put(r, d.lon, 16, false);
		r.putInt(type);
		return (d.owner == a.id ? r.putLong(d.mr).putLong(d.or) : u != null ? r.putLong(u.mr).putLong(u.or) : r.putLong(d.gmr).putLong(d.gor)).array();
	}

	/** 21504 state of a camera to its online users */
	void state(Dev d)
	{
		for (Acct a : online(d))
		{
			ByteBuffer r = body().putLong(d.id).putInt(d.state).putLong(d.mreg).putLong(d.oreg).putInt(d.enable);
			put(r, d.lat, 16, false);
			put(r, d.lon, 16, false);
			push(a, null, 21504, r, null);
		}
	}

	/** the camera leaves (3 = deregistered): its streams end */
	void off(Dev d, int st)
	{
		for (Sess s : new ArrayList<Sess>(sess.values()))
		{
			if (s.d == d)
			{
				end(s, true);
			}
		}
		if (d.state == 1 && st != 0)
		{
			d.state = st;
			state(d);
		}
	}

	// ---- storage and recording ----

	void service(Dev d, Card c, boolean renew)
	{
		long now = now();
		c.used = true;
		if (renew)
		{
			d.svc.dis = Math.max(d.svc.dis, now) + c.service;
			d.svc.expired = false;
			return;
		}
		c.act = c.en = now;
		c.dis = now + c.service;
		d.svc = c;
	}

	/** start or stop the recorder of a camera as its service and registration want */
	void recorder(Dev d)
	{
		long media = d.svc != null && !d.svc.expired && d.state == 1 ? d.svc.media & d.mreg : 0;
		for (Sess s : new ArrayList<Sess>(sess.values()))
		{
			if (s.d == d && s.rec && s.media != media)
			{
				s.rec = false;
				stopRec(d, 0);
				if (s.v.isEmpty())
				{
					idle(s);
				}
			}
		}
		if (media != 0 && !session(d, media).rec)
		{
			sess.get(d.id + ":" + media).rec = true;
			event(d, 0, 0);
		}
	}

	void stopRec(Dev d, int cause)
	{
		if (d.cur != null)
		{
			d.cur.end = now();
			if (d.cur.data.size() == 0)
			{
				d.files.remove(d.cur);
			}
			d.cur = null;
		}
		event(d, 1, cause);
	}

	void event(Dev d, int type, int cause)
	{
		long[] e = {++events, d.id, type, cause, now()};
		d.events.add(e);
		if (d.events.size() > 50)
		{
			d.events.remove(0);
		}
		Acct o = users.get(d.owner);
		if (o != null && o.addr != null)
		{
			packages(o, 21543, Arrays.asList(event(e)), 14, null);
		}
	}

	void tick()
	{
		synchronized (this)
		{
			long now = now();
			for (Push p : new ArrayList<Push>(pend.values()))
			{
				if (now - p.last >= 5000 && p.sends >= 3)
				{
					pend.remove(p.id);
					if (p.then != null && p.d != null)
					{
						p.then.accept(-1);
					}
				}
				else if (now - p.last >= 5000)
				{
					send(p);
				}
			}
			for (Acct a : accts.values())
			{
				a.addr = now - a.seen > 70000 ? null : a.addr;
			}
			for (Dev d : devs.values())
			{
				if (d.state == 1 && now - d.seen > 70000)
				{
					off(d, 3);
				}
				Card c = d.svc;
				if (c != null && !c.expired && now >= c.dis)
				{
					c.expired = true;
					Acct o = users.get(d.owner);
					if (o != null && o.addr != null)
					{
						push(o, null, 21537, body().putLong(d.id).putLong(c.media).putLong(c.storage).putLong(c.service).putLong(1).putLong(c.act)
							.putLong(c.en).putLong(c.dis), null);
					}
					recorder(d);
				}
				if (c != null)
				{
					d.files.removeIf(f -> f.end != 0 && f.end < now - c.storage && (f.attr & 8) == 0);
				}
				if (ticks % 5 == 0)
				{
					recorder(d);
				}
			}
			for (Sess s : new ArrayList<Sess>(sess.values()))
			{
				if (s.v.isEmpty() && !s.rec && now - s.idle > 15000)
				{
					idle(s);
				}
			}
			ticks++;
		}
		for (StandInCamera c : cams.values())
		{
			c.tick();
		}
	}

	void later(Runnable r)
	{
		synchronized (this)
		{
			if (run)
			{
				r.run();
			}
		}
	}

	// ---- media relay ----

	Sess session(Dev d, long media)
	{
		String k = d.id + ":" + media;
		Sess s = sess.get(k);
		if (s == null)
		{
			Sess n = s = new Sess();
			s.d = d;
			s.media = media;
			s.idle = now();
			sess.put(k, s);
			push(null, d, 18001, addr(body().putLong(media), mps.getLocalPort()), res -> {
				if (res != OK && sess.get(k) == n)
				{
					end(n, true);
				}
			});
		}
		return s;
	}

	/** no one needs the stream any more: 18004 to the camera */
	void idle(Sess s)
	{
		if (sess.get(s.d.id + ":" + s.media) == s && s.d.state == 1)
		{
			push(null, s.d, 18004, body().putLong(s.media), null);
		}
		end(s, false);
	}

	void end(Sess s, boolean notify)
	{
		if (sess.remove(s.d.id + ":" + s.media) != s)
		{
			return;
		}
		close(s.cam);
		for (View v : s.v)
		{
			if (notify && v.a.addr != null)
			{
				push(v.a, null, 21528, body().putLong(s.d.id).putLong(s.media), null);
			}
			close(v.s);
		}
		if (s.rec)
		{
			stopRec(s.d, 4);
		}
	}

	/** one LOBO package from a camera: cache the GOP, hand it to the viewers and the recorder */
	void pkg(Sess s, byte[] p)
	{
		boolean key = p[8] == 1 && ByteBuffer.wrap(p).getShort(30) == 1;
		if (key || s.gop.size() > 2000)
		{
			s.gop.clear();
		}
		if (key || !s.gop.isEmpty())
		{
			s.gop.add(p);
		}
		for (View v : s.v)
		{
			if (!v.paused && !(v.waitI = v.waitI && !key))
			{
				v.q.offer(v.q.size() < 5000 ? p : END);
			}
		}
		Dev d = s.d;
		if (s.rec && key && (d.cur == null || now() - d.cur.start >= fileMs))
		{
			if (d.cur != null)
			{
				d.cur.end = now();
			}
			Rec f = d.cur = new Rec();
			f.index = ++d.fileNo;
			f.id = ++fileIds;
			f.media = s.media;
			f.start = now();
			ByteBuffer x = descs(ByteBuffer.allocate(512), d.descs.values(), s.media);
			f.descs = Arrays.copyOf(x.array(), x.position());
			d.files.add(f);
		}
		if (s.rec && d.cur != null)
		{
			d.cur.data.write(p, 0, p.length);
		}
	}

	void camIn(Socket c) throws IOException
	{
		DataInputStream in = new DataInputStream(c.getInputStream());
		long id = in.readLong(), media = in.readLong(), tok = in.readLong();
		Sess s;
		synchronized (this)
		{
			Dev d = devs.get(id);
			s = d != null && d.token == tok ? sess.get(id + ":" + media) : null;
			if (s == null)
			{
				return;
			}
			close(s.cam);
			s.cam = c;
		}
		try
		{
			while (true)
			{
				int magic = in.readInt();
				while (magic != LOBO)
				{
					magic = magic << 8 | in.readUnsignedByte();
				}
				int len = in.readInt();
				if (len < 24 || len > 1 << 20)
				{
					break;
				}
				byte[] p = new byte[len + 8];
				ByteBuffer.wrap(p).putInt(LOBO).putInt(len);
				in.readFully(p, 8, len);
				synchronized (this)
				{
					if (s.cam != c)
					{
						break;
					}
					pkg(s, p);
				}
			}
		}
		finally
		{
			synchronized (this)
			{
				if (s.cam == c)
				{
					end(s, true);
				}
			}
		}
	}

	void viewIn(Socket c) throws IOException
	{
		DataInputStream in = new DataInputStream(c.getInputStream());
		long uid = in.readLong(), dev = in.readLong(), media = in.readLong(), tok = in.readLong();
		View v = new View();
		Sess s;
		synchronized (this)
		{
			Acct a = users.get(uid);
			Dev d = devs.get(dev);
			s = a != null && a.token == tok && d != null ? sess.get(dev + ":" + (media & d.mreg)) : null;
			if (s == null)
			{
				return;
			}
			v.a = a;
			v.s = c;
			v.dev = dev;
			v.key = media;
			s.v.add(v);
			push(null, s.d, 18019, body().putLong(uid).putLong(s.media), null);
			if (!s.gop.isEmpty())
			{
				v.q.addAll(s.gop);
				v.waitI = false;
			}
		}
		daemon(() -> {
			try (OutputStream o = new BufferedOutputStream(c.getOutputStream(), 65536))
			{
				for (byte[] p = v.q.take(); p != END; p = v.q.take())
				{
					send(o, p, 0, p.length);
					if (v.q.isEmpty())
					{
						o.flush();
					}
				}
			}
			catch (IOException | InterruptedException e)
			{
			}
			close(c);
		}).start();
		try
		{
			while (in.read() >= 0)
			{
			}
		}
		finally
		{
			v.q.offer(END);
			synchronized (this)
			{
				s.v.remove(v);
				push(null, s.d, 18022, body().putLong(uid).putLong(s.media), null);
				s.idle = now();
				if (s.v.isEmpty() && !s.rec)
				{
					idle(s);
				}
			}
		}
	}

	void fileIn(Socket c) throws IOException, InterruptedException
	{
		DataInputStream in = new DataInputStream(c.getInputStream());
		long uid = in.readLong(), dev = in.readLong(), fid = in.readLong(), tok = in.readLong();
		View v = new View();
		byte[] data = null;
		synchronized (this)
		{
			Acct a = users.get(uid);
			Dev d = devs.get(dev);
			for (Rec f : a != null && a.token == tok && d != null ? d.files : new ArrayList<Rec>())
			{
				if (f.id == fid && f.end != 0)
				{
					data = f.data.toByteArray();
					v.key = f.index;
				}
			}
			if (data == null)
			{
				return;
			}
			v.a = a;
			v.s = c;
			v.dev = dev;
			fviews.add(v);
		}
		try
		{
			// each package at the time it was recorded after the first; time paused (21115 to 21118) does not count
			OutputStream o = c.getOutputStream();
			ByteBuffer b = ByteBuffer.wrap(data);
			long start = System.currentTimeMillis();
			for (int i = 0; i < data.length && !c.isClosed(); i += 8 + b.getInt(i + 4))
			{
				long t = System.currentTimeMillis();
				while (v.paused && !c.isClosed())
				{
					Thread.sleep(50);
				}
				start += System.currentTimeMillis() - t;
				Thread.sleep(Math.max(0, start + b.getInt(i + 16) - b.getInt(16) - System.currentTimeMillis()));
				send(o, data, i, 8 + b.getInt(i + 4));
			}
			o.flush();
		}
		finally
		{
			synchronized (this)
			{
				fviews.remove(v);
			}
		}
	}

	/** writes one package to a viewer or file player */
	void send(OutputStream o, byte[] p, int off, int len) throws IOException, InterruptedException
	{
		if (splitMarkers)
		{
			// the reader gets the first two marker bytes alone: it polls at least every 100 ms
			o.write(p, off, 2);
			o.flush();
			Thread.sleep(150);
			off += 2;
			len -= 2;
		}
		o.write(p, off, len);
	}

	// ---- sockets and helpers ----

	interface Conn
	{
		void run(Socket c) throws Exception;
	}

	DatagramSocket udp(int port) throws IOException
	{
		DatagramSocket s = new DatagramSocket(new InetSocketAddress(LO, port));
		daemon(() -> udpLoop(s)).start();
		return s;
	}

	ServerSocket tcp(Conn h) throws IOException
	{
		ServerSocket ss = new ServerSocket(0, 50, LO);
		daemon(() -> {
			while (run)
			{
				try
				{
					Socket c = ss.accept();
					socks.add(c);
					c.setTcpNoDelay(true);
					daemon(() -> {
						try
						{
							h.run(c);
						}
						catch (Exception e)
						{
						}
						close(c);
						socks.remove(c);
					}).start();
				}
				catch (IOException e)
				{
					if (ss.isClosed())
					{
						return;
					}
				}
			}
		}).start();
		return ss;
	}

	void send(DatagramSocket s, ByteBuffer r, InetSocketAddress to)
	{
		try
		{
			s.send(new DatagramPacket(r.array(), r.position(), to));
		}
		catch (IOException e)
		{
		}
	}

	static Thread daemon(Runnable r)
	{
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		return t;
	}

	static void close(Closeable c)
	{
		try
		{
			if (c != null)
			{
				c.close();
			}
		}
		catch (IOException e)
		{
		}
	}

	static InetAddress lo()
	{
		try
		{
			return InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
		}
		catch (UnknownHostException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static ByteBuffer body()
	{
		return ByteBuffer.allocate(512).position(32);
	}

	static ByteBuffer head(int t, long m, long id, long tok)
	{
		return head(ByteBuffer.allocate(512), t, m, id, tok).position(32);
	}

	static ByteBuffer head(ByteBuffer r, int t, long m, long id, long tok)
	{
		return r.putInt(0, LOBO).putInt(4, t).putLong(8, m).putLong(16, id).putLong(24, tok);
	}

	static ByteBuffer addr(ByteBuffer r, int port)
	{
		return r.putInt(0).put(LO.getAddress()).putInt(port);
	}

	static InetSocketAddress sock(ByteBuffer b, int o) throws UnknownHostException
	{
		byte[] ip = new byte[b.getInt(o) == 1 ? 16 : 4];
		b.get(o + 4, ip);
		return new InetSocketAddress(InetAddress.getByAddress(ip), b.getInt(o + 4 + ip.length));
	}

	static void put(ByteBuffer r, String s, int w, boolean utf16)
	{
		byte[] x = s.getBytes(utf16 ? UTF_16BE : US_ASCII);
		r.put(x, 0, Math.min(w, x.length));
		for (int i = x.length; i < w; i++)
		{
			r.put((byte) 0);
		}
	}

	static String str(ByteBuffer b, int o, int w, boolean utf16)
	{
		return new String(b.array(), o, w, utf16 ? UTF_16BE : US_ASCII).trim();
	}
}
