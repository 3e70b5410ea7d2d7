/*
 * Carries an MU_UAS_MediaFilePlayAckMsg for a file playback request. It holds the userId, an int
 * result code, the CSS server socket address, the mediaId and a list of MediaDescriptor entries.
 * Only a caller-supplied message id is accepted.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.util.ArrayList;

class MU_UAS_MediaFilePlayAckMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件预览结果
	private int resultCode;
	//媒体文件预览所需的CSS服务器地址
	private InetSocketAddress cssServerAddress;
	//标识媒体资源ID
	private long mediaId;
	//请求建立媒体文件预览媒体通路的媒体特性数组
	private ArrayList<MediaDescriptor> mediaDescriptor;
	
	public MU_UAS_MediaFilePlayAckMsg(long msgId, long userId, int resultCode,
			InetSocketAddress cssServerAddress, long mediaId,
			ArrayList<MediaDescriptor> mediaDescriptor) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg, msgId);
		this.userId = userId;
		this.resultCode = resultCode;
		this.cssServerAddress = cssServerAddress;
		this.mediaId = mediaId;
		this.mediaDescriptor = mediaDescriptor;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
	
	public InetSocketAddress GetCSSServerAddress()
	{
		return cssServerAddress;
	}
	
	public long GetMediaId()
	{
		return mediaId;
	}
	
	/**
	 * Hands back the constructor's list object itself, so edits made through either reference are
	 * shared.
	 */
	public ArrayList<MediaDescriptor> GetMediaDescriptor()
	{
		return mediaDescriptor;
	}
}
