/*
 * A queue of platform codes plus a separate current-code field. Every method locks the object, so
 * each single call is atomic, but a GetWeiBoAuth followed by RemoveWeiBoAuth is two separate
 * steps.
 */
package com.jalvinex.wamsharelive;

import java.util.LinkedList;

/**
 * The weibo platforms (0 Sina, 1 Tencent, 2 Sohu, 3 Netease) still to be authorised, in the order
 * they were added, and the one being authorised now.
 */
class WeiBoAuthList
{
	private LinkedList<Integer> weiBoAuthList = new LinkedList<Integer>();
	/**
	 * -1 means none is being authorised; Clear leaves this field unchanged.
	 */
	private int currentAuth = -1;

	public void Clear()
	{
		synchronized (this)
		{
			this.weiBoAuthList.clear();
		}
	}

	public void AddWeiBoAuth(int weiBoAuth)
	{
		synchronized (this)
		{
			this.weiBoAuthList.add(weiBoAuth);
		}
	}

	public boolean HasWeiBoAuth()
	{
		synchronized (this)
		{
			return !this.weiBoAuthList.isEmpty();
		}
	}

	/**
	 * The head of the list, left in place; -1 when the list is empty.
	 */
	public int GetWeiBoAuth()
	{
		synchronized (this)
		{
			return this.weiBoAuthList.isEmpty() ? -1 : this.weiBoAuthList.getFirst();
		}
	}

	public void RemoveWeiBoAuth()
	{
		synchronized (this)
		{
			// Does nothing on an empty list, matching the -1 that GetWeiBoAuth returns then.
			if (!this.weiBoAuthList.isEmpty())
			{
				this.weiBoAuthList.removeFirst();
			}
		}
	}

	public int GetCurrentAuth()
	{
		synchronized (this)
		{
			return this.currentAuth;
		}
	}

	public void SetCurrentAuth(int currentAuth)
	{
		synchronized (this)
		{
			this.currentAuth = currentAuth;
		}
	}
}
