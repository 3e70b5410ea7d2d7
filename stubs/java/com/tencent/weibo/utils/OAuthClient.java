// Stand-in for the Tencent weibo SDK's utils.OAuthClient, with no network: grants a request
// token, and an access token pair built from the verifier the callback carried.
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.util.UUID;

public class OAuthClient
{
	public OAuth requestToken(OAuth oauth)
	{
		oauth.setOauth_token(UUID.randomUUID().toString().replace("-", ""));
		oauth.setOauth_token_secret(UUID.randomUUID().toString().replace("-", ""));
		oauth.setStatus(0);
		return oauth;
	}

	/**
	 * Without a verifier the exchange is refused (status 2).
	 */
	public OAuth accessToken(OAuth oauth)
	{
		String verifier = oauth.getOauth_verifier();
		if (verifier == null || verifier.length() == 0)
		{
			oauth.setStatus(2);
			return oauth;
		}
		oauth.setOauth_token_secret(UUID.nameUUIDFromBytes((oauth.getOauth_token_secret() + "&" + verifier).getBytes()).toString().replace("-", ""));
		oauth.setOauth_token(UUID.nameUUIDFromBytes((oauth.getOauth_token() + "&" + verifier).getBytes()).toString().replace("-", ""));
		oauth.setStatus(0);
		return oauth;
	}
}
