package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;

class MU_SAP_MediaUserAgentAddressAckMsg extends AnyShareLiveMessage {
	private InetSocketAddress uASServerAddress;
	
	/**
	 * Only a supplied msgId is accepted. The address is stored unchecked.
	 */
	public MU_SAP_MediaUserAgentAddressAckMsg(long msgId, InetSocketAddress uASAddr) 
	{
		super(25002, msgId);
		
		uASServerAddress = uASAddr;
	}
	
	public InetSocketAddress GetUASServerAddress()
	{
		return uASServerAddress;
	}
}
