package com.jalvinex.wamsharelive;

class MU_SAP_MediaUserAgentAddressMsg extends AnyShareLiveMessage {
	/**
	 * Draws a fresh id for request 25001, answered by 25002.
	 */
	public MU_SAP_MediaUserAgentAddressMsg()
	{
		super(25001, MsgIdGenerator.MsgId());
	}
	
	public MU_SAP_MediaUserAgentAddressMsg(long msgId)
	{
		super(25001, msgId);
	}
}
