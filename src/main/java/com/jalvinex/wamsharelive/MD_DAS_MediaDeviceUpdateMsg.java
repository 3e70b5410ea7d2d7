/*
 * Carries one media device's id, its media and operate capability values and a list of
 * MediaDescriptor entries under the MD_DAS_MediaDeviceUpdateMsg type. One constructor takes a new
 * message id from MsgIdGenerator and the other takes one from its caller. Both fill the same four
 * fields, and after that the fields are only read through the getters.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

class MD_DAS_MediaDeviceUpdateMsg extends AnyShareLiveMessage {
	private long mediaDeviceId;
	private long mediaCapability;
	private long operateCapability;
	private ArrayList<MediaDescriptor> mediaDescriptor;
	
	public MD_DAS_MediaDeviceUpdateMsg(long mdi, long mediaCap, long opeate, ArrayList<MediaDescriptor> descs)
	{
		super(AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateMsg, MsgIdGenerator.MsgId());
		
		mediaDeviceId = mdi;
		mediaCapability = mediaCap;
		operateCapability = opeate;
		// The list reference is kept as given, so any change the caller later makes to that list
		// shows through GetMediaDescriptor.
		mediaDescriptor = descs;
	}
	
	public MD_DAS_MediaDeviceUpdateMsg(long msgId, long mdi, long mediaCap, long opeate, ArrayList<MediaDescriptor> descs)
	{
		super(AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateMsg, msgId);
		
		mediaDeviceId = mdi;
		mediaCapability = mediaCap;
		operateCapability = opeate;
		mediaDescriptor = descs;
	}
	
	public long GetMediaDeviceId()
	{
		return mediaDeviceId;
	}
	
	public long GetMediaCapability()
	{
		return mediaCapability;
	}
	
	public long GetOperateCapability()
	{
		return operateCapability;
	}
	
	public ArrayList<MediaDescriptor> GetMediaDescriptor()
	{
		return mediaDescriptor;
	}
}
