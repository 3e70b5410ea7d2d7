// Stand-in for weibo4android's WeiboException: a Sina post that was refused.
package weibo4android;

public class WeiboException extends Exception
{
	public WeiboException(String message)
	{
		super(message);
	}
}
