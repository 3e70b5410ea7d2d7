/*
 * Carries an MU_UAS_MediaFileListAckMsg answering a file list query. It holds a userId, an int
 * result code, the number of files found, the fetch index and fetch count, the package count and
 * package id, and a list of MediaFileSearchContext entries. Its sole constructor takes the message
 * id from the caller.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

class MU_UAS_MediaFileListAckMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件列表查询结果代码
	private int resultCode;
	//检索到的文件
	private int fileSearched;
	//请求的媒体文件索引
	private int fetchIndex;
	//所请求的媒体文件数量
	private int fetchNumber;
	//媒体文件列表应答总报数
	private int packageNumber;
	//媒体文件列表应答报ID
	private int packageId;
	//媒体文件检索内容列表
	private ArrayList<MediaFileSearchContext> mediaFileContexts;
	
	/**
	 * Stores every value as given. It does not compare packageId with packageNumber, or the list
	 * size with fetchNumber.
	 */
	public MU_UAS_MediaFileListAckMsg(long msgId, long userId, int resultCode,
			int fileSearched, int fetchIndex, int fetchNumber,
			int packageNumber, int packageId,
			ArrayList<MediaFileSearchContext> mediaFileContexts) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileListAckMsg, msgId);
		this.userId = userId;
		this.resultCode = resultCode;
		this.fileSearched = fileSearched;
		this.fetchIndex = fetchIndex;
		this.fetchNumber = fetchNumber;
		this.packageNumber = packageNumber;
		this.packageId = packageId;
		this.mediaFileContexts = mediaFileContexts;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
	
	public int GetFileSearched()
	{
		return fileSearched;
	}
	
	public int GetFetchIndex()
	{
		return fetchIndex;
	}
	
	public int GetFetchNumber()
	{
		return fetchNumber;
	}
	
	public int GetPackageNumber()
	{
		return packageNumber;
	}
	
	public int GetPackageId()
	{
		return packageId;
	}
	
	/**
	 * Returns the list reference passed to the constructor, not a copy.
	 */
	public ArrayList<MediaFileSearchContext> GetMediaFileContexts()
	{
		return mediaFileContexts;
	}
}
