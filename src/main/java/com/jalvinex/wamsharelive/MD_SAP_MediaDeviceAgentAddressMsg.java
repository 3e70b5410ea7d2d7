/*
 * Request with no payload beyond its type tag; the no-argument constructor takes a new id from
 * MsgIdGenerator, the other a given id.
 */
package com.jalvinex.wamsharelive;

class MD_SAP_MediaDeviceAgentAddressMsg extends AnyShareLiveMessage {
	public MD_SAP_MediaDeviceAgentAddressMsg()
	{
		super(AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg, MsgIdGenerator.MsgId());
	}
	
	public MD_SAP_MediaDeviceAgentAddressMsg(long msgId)
	{
		super(AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg, msgId);
	}
}
