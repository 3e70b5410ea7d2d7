/*
 * Reply message holding the InetSocketAddress of a DAS server, read back through
 * GetDASServerAddress; its only constructor needs an explicit message id.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;

class MD_SAP_MediaDeviceAgentAddressAckMsg extends AnyShareLiveMessage {
	private InetSocketAddress dASServerAddress;
	
	public MD_SAP_MediaDeviceAgentAddressAckMsg(long msgId, InetSocketAddress dASAddr) 
	{
		super(AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressAckMsg, msgId);
		
		dASServerAddress = dASAddr;
	}
	
	public InetSocketAddress GetDASServerAddress()
	{
		return dASServerAddress;
	}
}
