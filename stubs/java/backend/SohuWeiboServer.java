// Stand-in for the Sohu microblog's status update service (https://api.t.sohu.com/statuses/update.json):
// plain HTTP on loopback; keeps the status of a POST signed with OAuth and refuses any other request.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SohuWeiboServer
{
	private final List<String> statuses = new ArrayList<String>();
	private HttpServer server = null;

	/** Listens on a free loopback port. */
	public static SohuWeiboServer start() throws IOException
	{
		SohuWeiboServer s = new SohuWeiboServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.server.createContext("/statuses/update.json", s::update);
		s.server.start();
		return s;
	}

	private void update(HttpExchange exchange) throws IOException
	{
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String status = null;
		for (String field : body.split("&"))
		{
			if (field.startsWith("status="))
			{
				status = URLDecoder.decode(field.substring(7), StandardCharsets.UTF_8);
			}
		}
		// Only checks that an OAuth header with oauth_signature and oauth_token is present, never
		// their values; an OAuth 1.0 provider also verifies the signature against the request and
		// the secrets.
		boolean ok = exchange.getRequestMethod().equals("POST") && authorization != null && authorization.startsWith("OAuth ")
			&& authorization.contains("oauth_signature=") && authorization.contains("oauth_token=") && status != null && status.length() > 0;
		if (ok)
		{
			synchronized (this)
			{
				statuses.add(status);
			}
		}
		byte[] answer = (ok ? "{\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}" : "{\"error\":\"refused\"}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(ok ? 200 : 401, answer.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer);
		}
	}

	public int GetPort()
	{
		return server.getAddress().getPort();
	}

	public synchronized List<String> GetStatuses()
	{
		return new ArrayList<String>(statuses);
	}

	public void stop()
	{
		server.stop(0);
	}
}
