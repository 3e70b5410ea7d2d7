/*
 * Keeps sent messages in a HashMap keyed by a long. Every method synchronizes on the buffer, so
 * several threads can add, find, remove and clear entries.
 */
package com.jalvinex.wamsharelive;

import java.util.HashMap;

class AnyShareLiveMessageBuffer 
{
	private HashMap<Long, AnyShareLiveMessage> componentMessageSent=null;

	public AnyShareLiveMessageBuffer()
	{
		componentMessageSent=new HashMap<Long, AnyShareLiveMessage>();
	}
	
	public void AddMessage(long messageKey, AnyShareLiveMessage aslMessage)
	{
		synchronized(this)
		{
			// Adding under a key already in use replaces the earlier message.
			componentMessageSent.put(messageKey, aslMessage);		
		}
	}
	
	public void RemoveMessage(long messageKey)
	{
		synchronized(this)
		{
			componentMessageSent.remove(messageKey);			
		}
	}
	
	public boolean ContainsMessage(long messageKey)
	{
		synchronized(this)
		{
			return componentMessageSent.containsKey(messageKey);		
		}		
	}
	
	public AnyShareLiveMessage GetMessage(long messageKey)
	{
		synchronized(this)
		{
			// Returns null when the key is absent.
			return componentMessageSent.get(messageKey);		
		}
	}
	
	/**
	 * Returns the map itself rather than a copy, so changes made through it bypass this class's
	 * locking.
	 */
	public HashMap<Long, AnyShareLiveMessage> GetMessage()
	{
		synchronized(this)
		{
			return componentMessageSent;		
		}		
	}
	
	public int MessageCount()
	{
		synchronized(this)
		{
			return componentMessageSent.size();
		}	
	}
		
	public boolean IsEmpty()
	{
		synchronized(this)
		{
			return componentMessageSent.isEmpty();			
		}				
	}
	
	public void ClearMessage()
	{
		synchronized(this)
		{
			componentMessageSent.clear();			
		}
	}
}
