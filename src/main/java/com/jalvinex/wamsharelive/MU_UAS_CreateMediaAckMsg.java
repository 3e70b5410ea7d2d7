/*
 * Holds an MU_UAS_CreateMediaAckMsg: the mediaUserId, an int result code, the MDS server socket
 * address and a list of MediaDescriptor entries. Its only constructor requires the message id from
 * the caller, so MsgIdGenerator is never consulted here.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.util.ArrayList;

class MU_UAS_CreateMediaAckMsg extends AnyShareLiveMessage
{
	//媒体会话唯一标识
	private long mediaUserId;
	//请求建立媒体通路结果
	private int resultCode;
	//MDSServer媒体传输地址
	private InetSocketAddress mDSServerAddress;
	//请求建立媒体通路的媒体特性数组
	private ArrayList<MediaDescriptor> mediaDescriptor;
	
	public MU_UAS_CreateMediaAckMsg(long msgId, long mediaUserId,
			int resultCode, InetSocketAddress mDSServerAddress,
			ArrayList<MediaDescriptor> mediaDescriptor) {
		super(AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
		this.mDSServerAddress = mDSServerAddress;
		// The list is stored by reference and is not copied.
		this.mediaDescriptor = mediaDescriptor;				
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
	
	public InetSocketAddress GetMDSServerAddress()
	{
		return mDSServerAddress;
	}
	
	/**
	 * Returns the same list object the constructor received, so edits made through it also change
	 * this message.
	 */
	public ArrayList<MediaDescriptor> GetMediaDescriptor()
	{
		return mediaDescriptor;
	}
}
