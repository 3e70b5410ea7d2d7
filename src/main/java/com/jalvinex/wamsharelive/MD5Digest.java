/*
 * Stateless static helper whose private constructor prevents instances. Any failure returns null
 * instead of throwing, including the NullPointerException from a null source.
 */
package com.jalvinex.wamsharelive;

import java.security.MessageDigest;

/**
 * MD5 digest of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
class MD5Digest
{
	private MD5Digest()
	{
	}

	public static String getMD5Digest(String source)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				// b & 0xFF maps the signed byte to 0–255, so -1 prints as ff.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
