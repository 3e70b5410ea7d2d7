/*
 * Holds a device id, a MediaUserContext and a device index, and every getter and setter locks on
 * the instance. The copy constructor and Set both fill all three fields from another context
 * through its getters. The MediaUserContext is copied as a reference, so copies share the same
 * user context object.
 */
package com.jalvinex.wamsharelive;

class AutMediaDeviceContext {

	private long mediaDeviceId;
	private MediaUserContext mediaUserContext;
	private long mediaDeviceIndex;
	
	/**
	 * A null source throws NullPointerException at the first getter call; the user context is
	 * shared with the source, not duplicated.
	 */
	public AutMediaDeviceContext(AutMediaDeviceContext autMediaDeviceContext) {
		this.mediaDeviceId = autMediaDeviceContext.GetMediaDeviceId();
		this.mediaUserContext = autMediaDeviceContext.GetMediaUserContext();
		this.mediaDeviceIndex = autMediaDeviceContext.GetMediaDeviceIndex();
	}
	
	public AutMediaDeviceContext(long mediaDeviceId, MediaUserContext mediaUserContext, long mediaDeviceIndex) {
		this.mediaDeviceId = mediaDeviceId;
		this.mediaUserContext = mediaUserContext;
		this.mediaDeviceIndex = mediaDeviceIndex;
	}
	
	public long GetMediaDeviceId() {
		synchronized (this) {
			return mediaDeviceId;
		}
	}
	
	public void SetMediaDeviceId(long mediaDeviceId) {
		synchronized (this) {
			this.mediaDeviceId = mediaDeviceId;
		}
	}
	
	public MediaUserContext GetMediaUserContext() {
		synchronized (this) {
			return mediaUserContext;
		}
	}
	
	public void SetMediaUserContext(MediaUserContext mediaUserContext) {
		synchronized (this) {
			this.mediaUserContext = mediaUserContext;
		}
	}
	
	public long GetMediaDeviceIndex() {
		synchronized (this) {
			return mediaDeviceIndex;
		}
	}
	
	public void SetMediaDeviceIndex(long mediaDeviceIndex) {
		synchronized (this) {
			this.mediaDeviceIndex = mediaDeviceIndex;
		}
	}
	
	/**
	 * This object's lock is held for the whole copy, so any single getter here sees either the old
	 * value or the new one. The source is read one getter at a time, each under the source's own
	 * lock.
	 */
	public void Set(AutMediaDeviceContext autMediaDeviceContext) {
		synchronized (this) {
			this.mediaDeviceId = autMediaDeviceContext.GetMediaDeviceId();
			this.mediaUserContext = autMediaDeviceContext.GetMediaUserContext();
			this.mediaDeviceIndex = autMediaDeviceContext.GetMediaDeviceIndex();
		}
	}

}
