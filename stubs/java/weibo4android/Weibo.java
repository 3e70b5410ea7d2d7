// Stand-in for weibo4android's Weibo (Sina posting): takes the status without contacting
// anyone; an empty status is refused.
package weibo4android;

import weibo4android.http.AccessToken;

public class Weibo
{
	private String consumerKey = null;
	private String consumerSecret = null;
	private AccessToken token = null;

	public void setOAuthConsumer(String consumerKey, String consumerSecret)
	{
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setToken(AccessToken token)
	{
		this.token = token;
	}

	public void updateStatus(String status) throws WeiboException
	{
		if (status == null || status.trim().length() == 0)
		{
			throw new WeiboException("empty status");
		}
	}
}
