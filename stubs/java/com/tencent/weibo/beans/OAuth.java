// Stand-in for the Tencent weibo SDK's beans.OAuth: consumer, tokens, verifier and the status
// of the last exchange (0 done, 1 request token refused, 2 access token refused).
package com.tencent.weibo.beans;

public class OAuth
{
	private String appKey = null;
	private String appSecret = null;
	private String callbackUrl = null;
	private String oauth_token = null;
	private String oauth_token_secret = null;
	private String oauth_verifier = null;
	private int status = 0;

	public OAuth(String appKey, String appSecret, String callbackUrl)
	{
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.callbackUrl = callbackUrl;
	}

	public String getOauth_token()
	{
		return oauth_token;
	}

	public void setOauth_token(String oauth_token)
	{
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret()
	{
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret)
	{
		this.oauth_token_secret = oauth_token_secret;
	}

	public String getOauth_verifier()
	{
		return oauth_verifier;
	}

	public void setOauth_verifier(String oauth_verifier)
	{
		this.oauth_verifier = oauth_verifier;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
