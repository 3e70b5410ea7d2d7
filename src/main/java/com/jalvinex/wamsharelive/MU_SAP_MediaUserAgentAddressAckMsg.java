/*
 * Reply message holding the InetSocketAddress of a UAS server, read back through
 * GetUASServerAddress; its only constructor needs an explicit message id.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;

class MU_SAP_MediaUserAgentAddressAckMsg extends AnyShareLiveMessage {
	private InetSocketAddress uASServerAddress;
	
	public MU_SAP_MediaUserAgentAddressAckMsg(long msgId, InetSocketAddress uASAddr) 
	{
		super(AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressAckMsg, msgId);
		
		uASServerAddress = uASAddr;
	}
	
	public InetSocketAddress GetUASServerAddress()
	{
		return uASServerAddress;
	}
}
