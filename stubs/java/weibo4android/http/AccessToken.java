// Stand-in for weibo4android's http.AccessToken: a Sina access token and its secret.
package weibo4android.http;

public class AccessToken
{
	private String token = null;
	private String tokenSecret = null;

	public AccessToken(String token, String tokenSecret)
	{
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
