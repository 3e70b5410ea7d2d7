/*
 * Describes one media item: a fixed id and media type, plus an encoding type and a bit rate that
 * can be changed through their setters. Each accessor locks on the instance. The protected
 * constructor limits creation to this package and to subclasses.
 */
package com.jalvinex.wamsharelive;

class MediaDescriptor {
	private MediaType mediaType;
	
	private long mediaId;

	private int encType;
	private int bitRate;
	
	protected MediaDescriptor(long mediaId, int encType, int bitRate, MediaType mediaType) {
		this.mediaId = mediaId;
		
		this.encType = encType;
		this.bitRate = bitRate;

		this.mediaType = mediaType;
	}

	public long GetMediaId() {
		synchronized (this) {
			return this.mediaId;
		}
	}

	public int GetEncType() {
		synchronized (this) {
			return this.encType;
		}
	}
	
	public void SetEncType(int encType) {
		synchronized (this) {
			this.encType	= encType;
		}
	}
	
	public int GetBitRate() {
		synchronized (this) {
			return this.bitRate;
		}
	}
	
	public void SetBitRate(int bitRate) {
		synchronized (this) {
			this.bitRate	= bitRate;
		}
	}

	public MediaType GetMediaType() {
		synchronized (this) {
			return this.mediaType;
		}
	}
	
}
