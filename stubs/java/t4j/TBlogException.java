// Stand-in for t4j's TBlogException: a Netease post that was refused.
package t4j;

public class TBlogException extends Exception
{
	public TBlogException(String message)
	{
		super(message);
	}
}
