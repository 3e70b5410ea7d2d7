/*
 * Request with no payload beyond its type tag; the no-argument constructor takes a new id from
 * MsgIdGenerator, the other a given id.
 */
package com.jalvinex.wamsharelive;

class MU_SAP_MediaUserAgentAddressMsg extends AnyShareLiveMessage {
	public MU_SAP_MediaUserAgentAddressMsg()
	{
		super(AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg, MsgIdGenerator.MsgId());
	}
	
	public MU_SAP_MediaUserAgentAddressMsg(long msgId)
	{
		super(AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg, msgId);
	}
}
