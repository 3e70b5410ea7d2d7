package com.jalvinex.wamsharelive;

class MD_SAP_MediaDeviceAgentAddressMsg extends AnyShareLiveMessage {
	/**
	 * Draws a fresh id for request 24001, answered by 24002.
	 */
	public MD_SAP_MediaDeviceAgentAddressMsg()
	{
		super(24001, MsgIdGenerator.MsgId());
	}
	
	public MD_SAP_MediaDeviceAgentAddressMsg(long msgId)
	{
		super(24001, msgId);
	}
}
