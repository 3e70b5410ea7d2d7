/*
 * Holds one user's details as seen by a media device: id, account, name, type, label and two
 * rights values. Each getter and setter locks the instance for a single field. Set and the copy
 * constructor pull every field from another instance through those getters, copying references
 * rather than duplicating the objects they point to.
 */
package com.jalvinex.wamsharelive;

class MediaDeviceMediaUserContext {
	private long mediaUserId;
	private String mediaUserAccount;
	private String mediaUserName;
	private MediaUserType mediaUserType;
	private String mediaUserLabel;
	/**
	 * Both rights are kept as raw long values; nothing in this class interprets or combines them.
	 */
	private long mediaUserMediaRight;
	private long mediaUserOperateRight;
	
	/**
	 * Reads each field from the source under the source's lock, one field at a time.
	 */
	public MediaDeviceMediaUserContext(MediaDeviceMediaUserContext mediaDeviceMediaUserContext) {
		this.mediaUserId = mediaDeviceMediaUserContext.GetMediaUserId();
		this.mediaUserAccount = mediaDeviceMediaUserContext.GetMediaUserAccount();
		this.mediaUserName = mediaDeviceMediaUserContext.GetMediaUserName();
		this.mediaUserType = mediaDeviceMediaUserContext.GetMediaUserType();
		this.mediaUserLabel = mediaDeviceMediaUserContext.GetMediaUserLabel();
		this.mediaUserMediaRight =  mediaDeviceMediaUserContext.GetMediaUserMediaRight();
		this.mediaUserOperateRight =  mediaDeviceMediaUserContext.GetMediaUserOperateRight();
	}
	
	/**
	 * Stores all arguments as given, with no null or range checks.
	 */
	public MediaDeviceMediaUserContext(long mediaUserId, String mediaUserAccount, String mediaUserName, MediaUserType mediaUserType, 
											String mediaUserLabel, long mediaUserMediaRight, long mediaUserOperateRight) {
		this.mediaUserId = mediaUserId;
		this.mediaUserAccount = mediaUserAccount;
		this.mediaUserName = mediaUserName;
		this.mediaUserType = mediaUserType;
		this.mediaUserLabel = mediaUserLabel;
		this.mediaUserMediaRight = mediaUserMediaRight;
		this.mediaUserOperateRight = mediaUserOperateRight;
	}
	
	public long GetMediaUserId() {
		synchronized(this) {
			return this.mediaUserId;
		}
	}
	
	public void SetMediaUserId(long mediaUserId) {
		synchronized(this) {
			this.mediaUserId = mediaUserId;
		}
	}
	
	public String GetMediaUserAccount() {
		synchronized(this) {
			return this.mediaUserAccount;
		}
	}
	
	public void SetMediaUserAccount(String mediaUserAccount) {
		synchronized(this) {
			this.mediaUserAccount = mediaUserAccount;
		}
	}
	
	public String GetMediaUserName() {
		synchronized(this) {
			return this.mediaUserName;
		}
	}
	
	public void SetMediaUserName(String mediaUserName) {
		synchronized(this) {
			this.mediaUserName = mediaUserName;
		}
	}
	
	public MediaUserType GetMediaUserType() {
		synchronized(this) {
			return this.mediaUserType;
		}
	}
	
	public void SetMediaUserType(MediaUserType mediaUserType) {
		synchronized(this) {
			this.mediaUserType = mediaUserType;
		}
	}
	
	public long GetMediaUserMediaRight() {
		synchronized(this) {
			return this.mediaUserMediaRight;
		}
	}
	
	public void SetMediaUserMediaRight(long mediaUserMediaRight) {
		synchronized(this) {
			this.mediaUserMediaRight = mediaUserMediaRight;
		}
	}
	
	public long GetMediaUserOperateRight() {
		synchronized(this) {
			return this.mediaUserOperateRight;
		}
	}
	
	public void SetMediaUserOperateRight(long mediaUserOperateRight) {
		synchronized(this) {
			this.mediaUserOperateRight = mediaUserOperateRight;
		}
	}
	
	public String GetMediaUserLabel() {
		synchronized(this) {
			return this.mediaUserLabel;
		}
	}
	
	public void SetMediaUserLabel(String mediaUserLabel) {
		synchronized(this) {
			this.mediaUserLabel = mediaUserLabel;
		}
	}
	
	/**
	 * Overwrites this instance in place under its own lock while reading each source field under
	 * the source's lock; passing this same object works because Java locks are reentrant.
	 */
	public void Set(MediaDeviceMediaUserContext mediaDeviceMediaUserContext) {
		synchronized(this) {
			this.mediaUserId = mediaDeviceMediaUserContext.GetMediaUserId();
			this.mediaUserAccount = mediaDeviceMediaUserContext.GetMediaUserAccount();
			this.mediaUserName = mediaDeviceMediaUserContext.GetMediaUserName();
			this.mediaUserType = mediaDeviceMediaUserContext.GetMediaUserType();
			this.mediaUserLabel = mediaDeviceMediaUserContext.GetMediaUserLabel();
			this.mediaUserMediaRight =  mediaDeviceMediaUserContext.GetMediaUserMediaRight();
			this.mediaUserOperateRight =  mediaDeviceMediaUserContext.GetMediaUserOperateRight();
		}
	}
}
