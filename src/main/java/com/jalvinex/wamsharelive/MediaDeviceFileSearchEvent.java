/*
 * Holds the parameters of one file search on a device: device id, from/to times, an activity-only
 * flag and the search direction, with backward search as the default. IsEvent compares all five
 * fields and is how MediaDeviceFileSearched finds a stored search. Accessors lock the instance on
 * each call.
 */
package com.jalvinex.wamsharelive;

class MediaDeviceFileSearchEvent {
	private long deviceId = 0;
	private long fromTime = 0;
	private long toTime = 0;
	private boolean activityOnly = true;
	private boolean searchBackward = true;

	public MediaDeviceFileSearchEvent() {
		this.deviceId = 0;
		this.fromTime = 0;
		this.toTime= 0;
		this.activityOnly = true;
		this.searchBackward = true;
	}
	
	public MediaDeviceFileSearchEvent(long deviceId, long fromTime, long toTime, boolean activityOnly, boolean searchBackward) {
		this.deviceId = deviceId;
		this.fromTime = fromTime;
		this.toTime= toTime;
		this.activityOnly = activityOnly;
		this.searchBackward = searchBackward;
	}
	
	/**
	 * Leaves both times at 0 and searches backward.
	 */
	public MediaDeviceFileSearchEvent(long deviceId, boolean activityOnly) {
		this.deviceId = deviceId;
		this.fromTime = 0;
		this.toTime = 0;
		this.activityOnly = activityOnly;
		this.searchBackward = true;
	}
	
	/**
	 * Reads the source through its getters, each of which briefly locks the source, so the copy is
	 * taken field by field.
	 */
	public MediaDeviceFileSearchEvent(MediaDeviceFileSearchEvent fileSearchEvent) {
		this.deviceId = fileSearchEvent.GetDeviceId();
		this.fromTime = fileSearchEvent.GetFromTime();
		this.toTime = fileSearchEvent.GetToTime();
		this.activityOnly = fileSearchEvent.GetActivityOnly();
		this.searchBackward = fileSearchEvent.GetSearchBackward();
	}
	
	public long GetDeviceId() {
		synchronized(this) {
			return this.deviceId;
		}
	}
	
	public long GetFromTime() {
		synchronized(this) {
			return this.fromTime;
		}
	}
	
	public long GetToTime() {
		synchronized(this) {
			return this.toTime;
		}
	}
	
	public boolean GetActivityOnly() {
		synchronized(this) {
			return this.activityOnly;
		}
	}
	
	public boolean GetSearchBackward() {
		synchronized(this) {
			return this.searchBackward;
		}
	}
	
	public void SetDeviceId(long deviceId) {
		synchronized(this) {
			this.deviceId = deviceId;
		}
	}
	
	public void SetFromTime(long fromTime) {
		synchronized(this) {
			this.fromTime = fromTime;
		}
	}
	
	public void SetToTime(long toTime) {
		synchronized(this) {
			this.toTime = toTime;
		}
	}
	
	public void SetActivityOnly(boolean activityOnly) {
		synchronized(this) {
			this.activityOnly = activityOnly;
		}
	}
	
	public void SetSearchBackward(boolean searchBackward) {
		synchronized(this) {
			this.searchBackward = searchBackward;
		}
	}
	
	/**
	 * Overwrites all five fields in place, so any holder of this object sees the new values; no
	 * new instance is made.
	 */
	public void Set(MediaDeviceFileSearchEvent fileSearchEvent) {
		synchronized(this) {
			this.deviceId = fileSearchEvent.GetDeviceId();
			this.fromTime = fileSearchEvent.GetFromTime();
			this.toTime = fileSearchEvent.GetToTime();
			this.activityOnly = fileSearchEvent.GetActivityOnly();
			this.searchBackward = fileSearchEvent.GetSearchBackward();
		}
	}
	
	/**
	 * Field-by-field equality rather than identity, so two separate copies of the same search
	 * match; equals is not overridden, so collections that use equals treat such copies as
	 * distinct.
	 */
	public boolean IsEvent(MediaDeviceFileSearchEvent fileSearchEvent) {
		synchronized(this) {
			return this.deviceId == fileSearchEvent.GetDeviceId() &&
					this.fromTime == fileSearchEvent.GetFromTime() &&
					this.toTime == fileSearchEvent.GetToTime() &&
					this.activityOnly == fileSearchEvent.GetActivityOnly() &&
					this.searchBackward == fileSearchEvent.GetSearchBackward();
		}
	}
}
