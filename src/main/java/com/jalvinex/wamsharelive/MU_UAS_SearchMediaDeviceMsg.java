/*
 * Carries a media device search request under the MU_UAS_SearchMediaDeviceMsg type: who searches,
 * a keyword, a registered-only flag, and a fetch window given by fetchIndex and fetchNumber. The
 * two constructors set the same fields and differ only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_SearchMediaDeviceMsg extends AnyShareLiveMessage
{
	public MU_UAS_SearchMediaDeviceMsg(long mediaUserId, String searchKey, boolean registerOnly, int fetchIndex,
			int fetchNumber)
	{
		super(AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg, MsgIdGenerator.MsgId()); //new msg Id
		
		this.mediaUserId = mediaUserId;
		// The keyword is stored without a null or empty check.
		this.searchKeyWord = searchKey;
		// The parameter registerOnly is stored in the field registeredOnly and read back through
		// GetRegisteredOnly.
		this.registeredOnly = registerOnly;
		this.fetchIndex = fetchIndex;
		this.fetchNumber = fetchNumber;
	}
	
	//When the caller needs to specify the msgId
	public MU_UAS_SearchMediaDeviceMsg(long msgId, long mediaUserId, String searchKey, boolean registerOnly, int fetchIndex,
			int fetchNumber)
	{
		super(AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.searchKeyWord = searchKey;
		this.registeredOnly = registerOnly;
		this.fetchIndex = fetchIndex;
		this.fetchNumber = fetchNumber;
	}
	
	public long GetMediaUserId() { return this.mediaUserId; }
	public String GetSearchKeyWord() { return this.searchKeyWord; }
	public boolean GetRegisteredOnly() { return this.registeredOnly; }
	public int GetFetchIndex() { return this.fetchIndex; }
	public int GetFetchNumber() { return this.fetchNumber; }
	
	private long mediaUserId;
	private String searchKeyWord;
	private boolean registeredOnly;
	private int fetchIndex;
	private int fetchNumber;
}
