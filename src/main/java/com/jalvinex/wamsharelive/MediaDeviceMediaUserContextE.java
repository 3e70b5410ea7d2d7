/*
 * Extends the user context with the id of the device it belongs to, fixed at construction.
 */
package com.jalvinex.wamsharelive;

class MediaDeviceMediaUserContextE extends MediaDeviceMediaUserContext {
	private long mediaDeviceId;
	
	public MediaDeviceMediaUserContextE(long mediaDeviceId, long mediaUserId, String mediaUserAccount, String mediaUserName,
											MediaUserType mediaUserType, String mediaUserLabel, long mediaUserMediaRight, long mediaUserOperateRight) {
		super(mediaUserId, mediaUserAccount, mediaUserName, mediaUserType, mediaUserLabel, mediaUserMediaRight, mediaUserOperateRight);
		this.mediaDeviceId = mediaDeviceId;
	}
	
	/**
	 * No setter exists, and the inherited Set leaves this value unchanged.
	 */
	public long GetMediaDeviceId() {
		return this.mediaDeviceId;
	}
}
