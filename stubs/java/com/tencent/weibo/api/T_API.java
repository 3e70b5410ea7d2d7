// Stand-in for the Tencent weibo SDK's api.T_API (posting): takes the text without contacting
// anyone; an empty text is refused.
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

public class T_API
{
	public void add(OAuth oauth, String format, String content, String clientip, String jing, String wei) throws Exception
	{
		if (content == null || content.trim().length() == 0)
		{
			throw new Exception("empty text");
		}
	}
}
