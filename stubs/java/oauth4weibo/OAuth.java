// Stand-in for oauth4weibo's OAuth sign-in (Sina, Sohu, Netease), with no network: the sign-in
// page approves at once, so its address is the callback with a request token and a verifier.
package oauth4weibo;

import java.util.UUID;

public class OAuth
{
	private static OAuth instance = null;

	private String consumerKey = null;
	private String consumerSecret = null;
	private String requestToken = null;
	private String verifier = null;

	public static synchronized OAuth getInstance()
	{
		if (instance == null)
		{
			instance = new OAuth();
		}
		return instance;
	}

	public void clear()
	{
		consumerKey = null;
		consumerSecret = null;
		requestToken = null;
		verifier = null;
	}

	public void setKeyAndSecret(String consumerKey, String consumerSecret)
	{
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public String getAuthorizUrl()
	{
		requestToken = UUID.randomUUID().toString().replace("-", "");
		return ConfigUtil.get_callBackUrl() + "?oauth_token=" + requestToken + "&oauth_verifier=" + UUID.randomUUID().toString().replace("-", "");
	}

	public void setOauthVerifier(String verifier)
	{
		this.verifier = verifier;
	}

	/**
	 * The token pair granted for the verifier, as "oauth_token=..&oauth_token_secret=..".
	 */
	public String getAccessToken()
	{
		// Computed locally from the key, request token and verifier as a name-based UUID, so equal
		// inputs always give the same pair; a real provider issues it.
		String token = UUID.nameUUIDFromBytes((consumerKey + "&" + requestToken + "&" + verifier).getBytes()).toString().replace("-", "");
		String secret = UUID.nameUUIDFromBytes((consumerSecret + "&" + verifier).getBytes()).toString().replace("-", "");
		return "oauth_token=" + token + "&oauth_token_secret=" + secret;
	}
}
