/*
 * Holds the reply to a media device search under the MU_UAS_SearchMediaDeviceAckMsg type: a result
 * code, several int values for the search and its paging, and a list of SchMediaDeviceContext
 * entries. The caller supplies the message id. The constructor sets each value once, and a getter
 * reads it back.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

class MU_UAS_SearchMediaDeviceAckMsg extends AnyShareLiveMessage
{
	/**
	 * Six int arguments follow the two ids in a fixed order, resultCode through packageId; since
	 * all are int, a misordered call still compiles.
	 */
	public MU_UAS_SearchMediaDeviceAckMsg(long msgId, long mediaUserId, 
									int resultCode, int deviceSearched, int fetchIndex, int fetchNumber,
									int packageNumber, int packageId,
									ArrayList<SchMediaDeviceContext> context)
	{
		super(AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceAckMsg,msgId );
		
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
		this.deviceSearched = deviceSearched;
		this.fetchIndex = fetchIndex;
		this.fetchNumber = fetchNumber;
		
		this.packageNumber = packageNumber;
		this.packageId = packageId;
		
		// The list reference is kept as given, with no copy or null check. GetMediaDeviceContext
		// returns that same reference, so a change made through either side shows up in the other.
		this.mediaDeviceContext = context;		
	}
	
	public long GetMediaUserId() { return this.mediaUserId; }
	public int GetResultCode() { return this.resultCode; }
	public int GetDeviceSearched() { return this.deviceSearched; } 
	public int GetFetchIndex() { return this.fetchIndex; }
	public int GetFetchNumber() { return this.fetchNumber; }
	public int GetPackageNumber() { return this.packageNumber; }
	public int GetPackageId() { return this.packageId; }
	
	public ArrayList<SchMediaDeviceContext> GetMediaDeviceContext() { return this.mediaDeviceContext; }
	
	private long mediaUserId;
	private int resultCode;
	private int deviceSearched;
	private int fetchIndex;
	private int fetchNumber;
	
	private int packageNumber;
	private int packageId;
	private ArrayList<SchMediaDeviceContext> mediaDeviceContext;	
}
