// Stand-in for oauth4weibo's ConfigUtil: each microblog platform's consumer key and secret
// (placeholders, no service is reached) and the callback address the sign-in pages return to.
package oauth4weibo;

public class ConfigUtil
{
	private static ConfigUtil instance = null;

	private String curWeibo = null;
	private String appKey = null;
	private String appSecret = null;

	public static synchronized ConfigUtil getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigUtil();
		}
		return instance;
	}

	public static String get_callBackUrl()
	{
		return "oauth4weibo://callback";
	}

	public static String get_SINAW()
	{
		return "sina";
	}

	public static String get_SOHUW()
	{
		return "sohu";
	}

	public static String get_WANGYIW()
	{
		return "wangyi";
	}

	public static String get_sina_AppKey()
	{
		return "sina-app-key";
	}

	public static String get_sina_AppSecret()
	{
		return "sina-app-secret";
	}

	public static String get_qq_AppKey()
	{
		return "qq-app-key";
	}

	public static String get_qq_AppSecret()
	{
		return "qq-app-secret";
	}

	public static String get_wangyi_AppKey()
	{
		return "wangyi-app-key";
	}

	public static String get_wangyi_AppSecret()
	{
		return "wangyi-app-secret";
	}

	public void setCurWeibo(String curWeibo)
	{
		this.curWeibo = curWeibo;
	}

	public void initSinaData()
	{
		appKey = get_sina_AppKey();
		appSecret = get_sina_AppSecret();
	}

	// The same pair SohuOAuth's consumer signs with.
	public void initSohuData()
	{
		appKey = "sohu-app-key";
		appSecret = "sohu-app-secret";
	}

	public void initWangyiData()
	{
		appKey = get_wangyi_AppKey();
		appSecret = get_wangyi_AppSecret();
	}

	public String getAppKey()
	{
		return appKey;
	}

	public String getAppSecret()
	{
		return appSecret;
	}
}
