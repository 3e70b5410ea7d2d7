// Stand-in for the Sohu weibo SDK's SohuOAuth: the signpost consumer (the real signpost-core)
// that signs Sohu posts, with the placeholder key pair ConfigUtil.initSohuData gives.
package com.sohu.t.open.auth;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

public class SohuOAuth
{
	public static OAuthConsumer consumer = new DefaultOAuthConsumer("sohu-app-key", "sohu-app-secret");

	public static void setAccessTokenWithSecret(String token, String tokenSecret)
	{
		consumer.setTokenWithSecret(token, tokenSecret);
	}
}
