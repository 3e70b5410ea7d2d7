// Stand-in for t4j's TBlog (Netease posting): takes the status without contacting anyone; an
// empty status is refused.
package t4j;

public class TBlog
{
	private String consumerKey = null;
	private String consumerSecret = null;
	private String token = null;
	private String tokenSecret = null;

	public void setOAuthConsumer(String consumerKey, String consumerSecret)
	{
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setToken(String token, String tokenSecret)
	{
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public void updateStatus(String status) throws TBlogException
	{
		if (status == null || status.trim().length() == 0)
		{
			throw new TBlogException("empty status");
		}
	}
}
