// Stand-in for a camera's own set-up server: the TCP service a new camera offers on its own Wi-Fi,
// answering the ASL_CMD_* / APP_CAM_* commands of AnyShareLiveCameraConfigActivity from its settings.
package backend;

import static backend.StandInBackEnd.ERR;
import static backend.StandInBackEnd.LOBO;
import static backend.StandInBackEnd.OK;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One command per connection: the request is the app's 32-byte datagram header (0x4C4F424F, type,
 * msgId, 0, 0) and fixed-width zero-padded fields, up to the client's end of output; the ack has
 * type + 1, the same msgId, an int32 result code (60000 / 60001) and its fields.
 */
public class CameraConfigServer
{
	private String wifiSSID = "";
	private String wifiPassword = "";
	private boolean wifiEnabled = false;
	private final List<String> visibleNetworks = new ArrayList<String>();
	private String accessAddress = "";
	private String serialNumber;
	private String password;
	private boolean flipHorizontal = false;
	private boolean flipVertical = false;
	private boolean timeStampOn = true;
	private boolean labelOn = true;
	private String label;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private int rebootCount = 0;
	private ServerSocket serverSocket = null;

	public CameraConfigServer(String serialNumber, String password, String label)
	{
		this.serialNumber = serialNumber;
		this.password = password;
		this.label = label;
	}

	public void start(InetAddress host, int port) throws IOException
	{
		serverSocket = new ServerSocket(port, 50, host);
		Thread acceptThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while(!serverSocket.isClosed())
				{
					try(Socket socket = serverSocket.accept())
					{
						socket.setSoTimeout(10000);
						byte[] ack = answer(ByteBuffer.wrap(socket.getInputStream().readAllBytes()));
						if(ack != null)
							socket.getOutputStream().write(ack);
					}
					catch(IOException e)
					{
					}
				}
			}
		}, "CameraConfigServer");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void stop()
	{
		try
		{
			if(serverSocket != null)
				serverSocket.close();
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * The ack bytes for one request, or null for a request that is not this protocol.
	 */
	private synchronized byte[] answer(ByteBuffer request)
	{
		try
		{
			if(request.getInt() != LOBO)
				return null;
			int type = request.getInt();
			long msgId = request.getLong();
			request.position(32);
			ByteBuffer ack = ByteBuffer.allocate(512 + 32 * visibleNetworks.size());
			ack.putInt(LOBO).putInt(type + 1).putLong(msgId).putLong(0).putLong(0).putInt(OK);
			switch(type)
			{
				case 50001:
					putString(ack, wifiSSID, StandardCharsets.US_ASCII, 32);
					putString(ack, wifiPassword, StandardCharsets.US_ASCII, 64);
					ack.putInt(wifiEnabled ? 1 : 0);
					break;
				case 50003:
				case 30007:
					putString(ack, accessAddress, StandardCharsets.US_ASCII, 64);
					putString(ack, serialNumber, StandardCharsets.US_ASCII, 32);
					putString(ack, password, StandardCharsets.US_ASCII, 16);
					break;
				case 50005:
					ack.putInt(flipHorizontal ? 1 : 0).putInt(flipVertical ? 1 : 0);
					break;
				case 50009:
					ack.putInt(timeStampOn ? 1 : 0);
					break;
				case 50011:
					putString(ack, label, StandardCharsets.UTF_16BE, 32);
					break;
				case 50013:
					ack.putInt(labelOn ? 1 : 0);
					break;
				case 50015:
					ack.putInt(visibleNetworks.size());
					for(String network : visibleNetworks)
						putString(ack, network, StandardCharsets.US_ASCII, 32);
					break;
				case 50017:
					wifiSSID = getString(request, StandardCharsets.US_ASCII, 32);
					wifiPassword = getString(request, StandardCharsets.US_ASCII, 64);
					wifiEnabled = request.getInt() != 0;
					break;
				case 50019:
				case 30005:
					accessAddress = getString(request, StandardCharsets.US_ASCII, 64);
					serialNumber = getString(request, StandardCharsets.US_ASCII, 32);
					password = getString(request, StandardCharsets.US_ASCII, 16);
					break;
				case 50021:
					flipHorizontal = request.getInt() != 0;
					flipVertical = request.getInt() != 0;
					break;
				case 30003:
					flipHorizontal = flipVertical = request.getInt() != 0;
					break;
				case 50025:
					timeStampOn = request.getInt() != 0;
					break;
				case 50027:
					label = getString(request, StandardCharsets.UTF_16BE, 32);
					break;
				case 50029:
					labelOn = request.getInt() != 0;
					break;
				case 30001:
					latitude = Double.parseDouble(getString(request, StandardCharsets.US_ASCII, 16));
					longitude = Double.parseDouble(getString(request, StandardCharsets.US_ASCII, 16));
					break;
				case 50031:
					// a stand-in restarts nothing; it counts the reboots asked for
					++rebootCount;
					break;
				default:
					ack.putInt(32, ERR);
					break;
			}
			byte[] bytes = new byte[ack.position()];
			ack.flip().get(bytes);
			return bytes;
		}
		catch(BufferUnderflowException | IllegalArgumentException e)
		{
			return null;
		}
	}

	private static void putString(ByteBuffer buffer, String value, Charset charset, int width)
	{
		byte[] bytes = value.getBytes(charset);
		int length = Math.min(bytes.length, width);
		buffer.put(bytes, 0, length).put(new byte[width - length]);
	}

	private static String getString(ByteBuffer buffer, Charset charset, int width)
	{
		byte[] bytes = new byte[width];
		buffer.get(bytes);
		return new String(bytes, charset).trim();
	}

	public synchronized String GetWiFiSSID()
	{
		return wifiSSID;
	}

	public synchronized String GetWiFiPassword()
	{
		return wifiPassword;
	}

	public synchronized boolean GetWiFiEnabled()
	{
		return wifiEnabled;
	}

	/**
	 * The networks the camera sees, answered to a scan; callers add to it.
	 */
	public synchronized List<String> GetVisibleNetworks()
	{
		return visibleNetworks;
	}

	public synchronized String GetAccessAddress()
	{
		return accessAddress;
	}

	public synchronized String GetSerialNumber()
	{
		return serialNumber;
	}

	public synchronized String GetPassword()
	{
		return password;
	}

	public synchronized boolean GetFlipHorizontal()
	{
		return flipHorizontal;
	}

	public synchronized boolean GetFlipVertical()
	{
		return flipVertical;
	}

	public synchronized boolean GetTimeStampOn()
	{
		return timeStampOn;
	}

	public synchronized boolean GetLabelOn()
	{
		return labelOn;
	}

	public synchronized String GetLabel()
	{
		return label;
	}

	public synchronized double GetLatitude()
	{
		return latitude;
	}

	public synchronized double GetLongitude()
	{
		return longitude;
	}

	public synchronized int GetRebootCount()
	{
		return rebootCount;
	}
}
