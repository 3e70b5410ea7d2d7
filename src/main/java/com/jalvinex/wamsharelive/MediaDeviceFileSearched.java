/*
 * Keeps the search contexts made so far, at most one per distinct search event as judged by
 * IsEvent, in a list that is searched linearly. Adding either stores a new context or copies into
 * the existing one for that event. Lookups and removal find entries by event or by position, and
 * every method locks the instance.
 */
package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

class MediaDeviceFileSearched {
	private LinkedList<MediaDeviceFileSearchContext> mediaDeviceFileSearched = new LinkedList<MediaDeviceFileSearchContext>(); 

	public MediaDeviceFileSearched() {}
	
	/**
	 * A match gets the new state copied into it by Set, so existing references to the stored
	 * context stay valid; otherwise the passed object itself is stored, not a copy. Null is
	 * ignored, and the nested calls re-take the same lock, which Java allows.
	 */
	public void AddMediaDeviceFileSearched(MediaDeviceFileSearchContext mediaFileSearchContext) {
		synchronized(this) {
			if(mediaFileSearchContext != null) {
				if(ContainsMediaDeviceFileSearched(mediaFileSearchContext.GetMediaFileSearchEvent()))
					GetMediaDeviceFileSearched(mediaFileSearchContext.GetMediaFileSearchEvent()).Set(mediaFileSearchContext);
				else
					this.mediaDeviceFileSearched.add(mediaFileSearchContext);
			}
		}
	}
	
	/**
	 * Removes only the first matching entry.
	 */
	public void RemoveMediaDeviceFileSearched(MediaDeviceFileSearchEvent fileSearchEvent) {
		synchronized(this) {
			Iterator<MediaDeviceFileSearchContext> searchedItr = mediaDeviceFileSearched.iterator();
			while(searchedItr.hasNext()) {
				MediaDeviceFileSearchContext nextSearchedFile = searchedItr.next();
				if(nextSearchedFile.GetMediaFileSearchEvent().IsEvent(fileSearchEvent)) {
					searchedItr.remove();
					return;
				}
			}
		}
	}
	
	public boolean ContainsMediaDeviceFileSearched(MediaDeviceFileSearchEvent fileSearchEvent) {
		synchronized(this) {
			for(MediaDeviceFileSearchContext nextSearchedFile : this.mediaDeviceFileSearched) {
				if(nextSearchedFile.GetMediaFileSearchEvent().IsEvent(fileSearchEvent))
					return true;
			}
			return false;
		}
	}
	
	public MediaDeviceFileSearchContext GetMediaDeviceFileSearched(MediaDeviceFileSearchEvent fileSearchEvent) {
		synchronized(this) {
			for(MediaDeviceFileSearchContext nextSearchedFile : this.mediaDeviceFileSearched) {
				if(nextSearchedFile.GetMediaFileSearchEvent().IsEvent(fileSearchEvent))
					return nextSearchedFile;
			}
			return null;
		}
	}
	
	/**
	 * Position lookup; out-of-range positions give null.
	 */
	public MediaDeviceFileSearchContext GetMediaDeviceFileSearched(int positionIndex) {
		synchronized(this) {
			if(positionIndex >= 0 && positionIndex <= this.mediaDeviceFileSearched.size() - 1)
				return this.mediaDeviceFileSearched.get(positionIndex);
			else
				return null;
		}
	}
	
	/**
	 * Returns the internal list itself.
	 */
	public LinkedList<MediaDeviceFileSearchContext> GetMediaDeviceFileSearched() {
		synchronized(this) {
			return this.mediaDeviceFileSearched;
		}
	}

	public int Count() {
		synchronized(this) {
			return this.mediaDeviceFileSearched.size();
		}
	}
	
	public boolean IsEmpty() {
		synchronized(this) {
			return this.mediaDeviceFileSearched.isEmpty();
		}
	}
	
	public void Clear() {
		synchronized(this) {
			this.mediaDeviceFileSearched.clear();
		}
	}
}
