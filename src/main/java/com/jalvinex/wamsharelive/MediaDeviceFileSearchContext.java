/*
 * Keeps a bounded window of file search results for one search event, in descending file-index
 * order, plus counters that place that window within the full result sequence. Callers feed
 * batches through BufferSearchedMediaFiles, which picks the backward or forward routine from the
 * event's direction. Each routine trims the batch, skips file indices already held, evicts from
 * one end once the window is full, and shifts fst/lst so they keep bracketing the held entries.
 * Every method other than the constructors runs under the instance lock. Copies made by the
 * constructor or Set duplicate the event and the list, but share the list elements.
 */
package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

class MediaDeviceFileSearchContext  {
	private MediaDeviceFileSearchEvent mediaFileSearchEvent = null;
	/**
	 * Largest number of entries held at once; once reached, each new entry evicts the head
	 * (backward search) or the tail (forward search).
	 */
	private int mediaFileBufferSize = 60;
	/**
	 * Positions of the first and last held entry in the overall result sequence, with -1 meaning
	 * nothing buffered yet; backward buffering grows lst upward from 0, forward buffering grows
	 * fst downward.
	 */
	private int fstMediaFileIndex = -1;
	private int lstMediaFileIndex = -1;
	/**
	 * Stored, copied and reset here, but never changed by the buffering routines.
	 */
	private int mediaFileTotalTouched = 0;
	/**
	 * Cap on entries taken from one incoming batch; any extras are dropped before buffering
	 * starts.
	 */
	private int mediaFileFetchNumber = 20;
	private LinkedList<MediaFileSearchContext> searchedMediaFiles = null;
	
	/**
	 * Takes a new event and a new list, so later changes to either container do not reach the
	 * source; the MediaFileSearchContext elements themselves are shared.
	 */
	public MediaDeviceFileSearchContext(MediaDeviceFileSearchContext fileSearchContext) {
		this.mediaFileSearchEvent = new MediaDeviceFileSearchEvent(fileSearchContext.GetMediaFileSearchEvent());
		this.mediaFileBufferSize = fileSearchContext.GetMediaFileBufferSize();
		this.fstMediaFileIndex = fileSearchContext.GetFstMediaFileIndex();
		this.lstMediaFileIndex =  fileSearchContext.GetLstMediaFileIndex();
		this.mediaFileTotalTouched = fileSearchContext.GetMediaFileTotalTouched();
		this.mediaFileFetchNumber = fileSearchContext.GetMediaFileFetchNumber();
		this.searchedMediaFiles = new LinkedList<MediaFileSearchContext>(fileSearchContext.GetSearchedMediaFiles());
	}
	
	/**
	 * Starts empty with the same defaults Clear restores; the event is copied so that later
	 * changes by the caller don't alter this search's key.
	 */
	public MediaDeviceFileSearchContext(MediaDeviceFileSearchEvent mediaFileSearchEvent) {
		this.mediaFileSearchEvent = new MediaDeviceFileSearchEvent(mediaFileSearchEvent);
		this.mediaFileBufferSize = 60;
		this.fstMediaFileIndex = -1;
		this.lstMediaFileIndex =  -1;
		this.mediaFileTotalTouched = 0;
		this.mediaFileFetchNumber = 20;
		this.searchedMediaFiles = new LinkedList<MediaFileSearchContext>();
	}
	
	public MediaDeviceFileSearchEvent GetMediaFileSearchEvent() {
		synchronized(this) {
			return this.mediaFileSearchEvent;
		}
	}
	
	public int GetMediaFileBufferSize() {
		synchronized(this) {
			return this.mediaFileBufferSize;
		}
	}
	
	public int GetFstMediaFileIndex() {
		synchronized(this) {
			return this.fstMediaFileIndex;
		}
	}
	
	public int GetLstMediaFileIndex() {
		synchronized(this) {
			return this.lstMediaFileIndex;
		}
	}
	
	public int GetMediaFileTotalTouched() {
		synchronized(this) {
			return this.mediaFileTotalTouched;
		}
	}
	
	public int GetMediaFileFetchNumber() {
		synchronized(this) {
			return this.mediaFileFetchNumber;
		}
	}
	
	/**
	 * Hands out the internal list itself, not a copy.
	 */
	public LinkedList<MediaFileSearchContext> GetSearchedMediaFiles() {
		synchronized(this) {
			return this.searchedMediaFiles;
		}
	}
	
	/**
	 * Chosen when the argument is a long; matches by file index with a linear scan and returns the
	 * first hit, or null if none matches.
	 */
	public MediaFileSearchContext GetSearchedMediaFile(long searchedFileIndex) {
		synchronized(this) {
			for(MediaFileSearchContext nextSearchedFile : this.searchedMediaFiles) {
				if(nextSearchedFile.GetFileIndex() == searchedFileIndex)
					return nextSearchedFile;
			}
			return null;
		}
	}
	
	/**
	 * Chosen for an int argument, which is a list position (0 holds the highest file index);
	 * out-of-range positions give null rather than throwing.
	 */
	public MediaFileSearchContext GetSearchedMediaFile(int positionFileIndex) {
		synchronized(this) {
			if(positionFileIndex >= 0 && positionFileIndex <= this.searchedMediaFiles.size() - 1)
				return this.searchedMediaFiles.get(positionFileIndex);
			else
				return null;
		}
	}
	
	public boolean ContainsSearchedMediaFile(long searchedFileIndex) {
		synchronized(this) {
			for(MediaFileSearchContext nextSearchedFile : this.searchedMediaFiles) {
				if(nextSearchedFile.GetFileIndex() == searchedFileIndex)
					return true;
			}
		return false;
		}
	}
	
	/**
	 * Removes only the first entry with that file index and leaves fst/lst untouched; nothing
	 * happens if no entry matches.
	 */
	public void RemoveSearchedMediaFile(long searchedFileIndex) {
		synchronized(this) {
			Iterator<MediaFileSearchContext> searchedItr = this.searchedMediaFiles.iterator();
			while(searchedItr.hasNext()) {
				if(searchedItr.next().GetFileIndex() == searchedFileIndex) {
					searchedItr.remove();
					return;
				}
			}
		}
	}
	
	public void SetFstMediaFileIndex(int fstMediaFileIndex) {
		synchronized(this) {
			this.fstMediaFileIndex = fstMediaFileIndex;
		}
	}
	
	public void SetLstMediaFileIndex(int lstMediaFileIndex) {
		synchronized(this) {
			this.lstMediaFileIndex = lstMediaFileIndex;
		}
	}
	
	public void SetMediaFileTotalTouched(int mediaFileTotalTouched) {
		synchronized(this) {
			this.mediaFileTotalTouched = mediaFileTotalTouched;
		}
	}
	
	/**
	 * Entry point for a new batch; the event's direction decides which end of the window grows.
	 */
	public void BufferSearchedMediaFiles(LinkedList<MediaFileSearchContext> mediaFiles) {
		synchronized(this) {
			if(this.mediaFileSearchEvent.GetSearchBackward())
				BufferSearchedMediaFilesBW(mediaFiles);
			else
				BufferSearchedMediaFilesFW(mediaFiles);
		}
	}
	
	/**
	 * The batch list passed in is drained to empty by this call.
	 */
	public void BufferSearchedMediaFilesBW(LinkedList<MediaFileSearchContext> mediaFiles) {
		synchronized(this) {
			if(mediaFiles != null && !mediaFiles.isEmpty()) {				
				// Keeps the first mediaFileFetchNumber entries of the batch; with 25 incoming and
				// a cap of 20, the last 5 are discarded.
				while(mediaFiles.size() > this.mediaFileFetchNumber)
					mediaFiles.removeLast();
				while(!mediaFiles.isEmpty()) {
					// The first entry into an empty buffer anchors the window at position 0.
					if(this.searchedMediaFiles.isEmpty()) {
						this.searchedMediaFiles.add(mediaFiles.removeFirst());
						this.fstMediaFileIndex = 0;
						this.lstMediaFileIndex = 0;
					} else {
						MediaFileSearchContext nextSearchedFile = mediaFiles.removeFirst();
						// A file index already held is skipped without moving either counter.
						if(!this.ContainsSearchedMediaFile(nextSearchedFile.GetFileIndex())) {
							// Middle case example: holding [9,5,2] and adding 4, which is neither
							// above 9 nor below 2, the scan stops at i=2 because 4>2, and the list
							// becomes [9,5,4,2].
							if(this.searchedMediaFiles.size() < this.mediaFileBufferSize) {
								if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.getFirst().GetFileIndex())
									this.searchedMediaFiles.addFirst(nextSearchedFile);
								else if(nextSearchedFile.GetFileIndex() < this.searchedMediaFiles.getLast().GetFileIndex())
									this.searchedMediaFiles.addLast(nextSearchedFile);
								else {
									int insertPosition = 0;
									for(int i = 0; i < this.searchedMediaFiles.size(); ++ i) {
										if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.get(i).GetFileIndex()) {
											insertPosition = i;
											break;
										}
									}
									this.searchedMediaFiles.add(insertPosition, nextSearchedFile);
								}
								// Each added entry extends the window one position further.
								++ this.lstMediaFileIndex;
							} else {
								// Full window: the head is dropped and fst advances, so with 60
								// entries held at fst=0 and lst=59, one more entry gives fst=1 and
								// lst=60, still 60 entries.
								this.searchedMediaFiles.removeFirst();
								++ this.fstMediaFileIndex;
								if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.getFirst().GetFileIndex())
									this.searchedMediaFiles.addFirst(nextSearchedFile);
								else if(nextSearchedFile.GetFileIndex() < this.searchedMediaFiles.getLast().GetFileIndex())
									this.searchedMediaFiles.addLast(nextSearchedFile);
								else {
									int insertPosition = 0;
									for(int i = 0; i < this.searchedMediaFiles.size(); ++ i) {
										if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.get(i).GetFileIndex()) {
											insertPosition = i;
											break;
										}
									}
									this.searchedMediaFiles.add(insertPosition, nextSearchedFile);
								}
								++ this.lstMediaFileIndex;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Mirror of the backward routine: the batch is drained from its tail and the window grows
	 * downward through fst.
	 */
	public void BufferSearchedMediaFilesFW(LinkedList<MediaFileSearchContext> mediaFiles) {
		synchronized(this) {
			if(mediaFiles != null && !mediaFiles.isEmpty()) {				
				// Keeps the last mediaFileFetchNumber entries of the batch, the opposite end from
				// the backward routine.
				while(mediaFiles.size() > this.mediaFileFetchNumber)
					mediaFiles.removeFirst();
				while(!mediaFiles.isEmpty()) {
					MediaFileSearchContext nextSearchedFile = mediaFiles.removeLast();
					// Into a buffer emptied by deletes, the first entry goes just before fst, where
					// this page was asked to end.
					if(this.searchedMediaFiles.isEmpty()) {
						this.searchedMediaFiles.add(nextSearchedFile);
						// With fst at 10, both counters become 9.
						this.lstMediaFileIndex = -- this.fstMediaFileIndex;
					} else if(!this.ContainsSearchedMediaFile(nextSearchedFile.GetFileIndex())) {
						if(this.searchedMediaFiles.size() < this.mediaFileBufferSize) {
							if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.getFirst().GetFileIndex())
								this.searchedMediaFiles.addFirst(nextSearchedFile);
							else if(nextSearchedFile.GetFileIndex() < this.searchedMediaFiles.getLast().GetFileIndex())
								this.searchedMediaFiles.addLast(nextSearchedFile);
							else {
								int insertPosition = 0;
								for(int i = 0; i < this.searchedMediaFiles.size(); ++ i) {
									if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.get(i).GetFileIndex()) {
										insertPosition = i;
										break;
									}
								}
								this.searchedMediaFiles.add(insertPosition, nextSearchedFile);
							}
							// Each added entry moves fst one position lower.
							-- this.fstMediaFileIndex;
						} else {
							// Full window: the tail is dropped and lst steps back, so the window
							// slides toward lower positions while its size stays at the limit.
							this.searchedMediaFiles.removeLast();
							-- this.lstMediaFileIndex;
							if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.getFirst().GetFileIndex())
								this.searchedMediaFiles.addFirst(nextSearchedFile);
							else if(nextSearchedFile.GetFileIndex() < this.searchedMediaFiles.getLast().GetFileIndex())
								this.searchedMediaFiles.addLast(nextSearchedFile);
							else {
								int insertPosition = 0;
								for(int i = 0; i < this.searchedMediaFiles.size(); ++ i) {
									if(nextSearchedFile.GetFileIndex() > this.searchedMediaFiles.get(i).GetFileIndex()) {
										insertPosition = i;
										break;
									}
								}
								this.searchedMediaFiles.add(insertPosition, nextSearchedFile);
							}
							-- this.fstMediaFileIndex;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Replaces every field with copies from the source, as the copy constructor does; the old list
	 * object is dropped rather than cleared, so a reference from an earlier GetSearchedMediaFiles
	 * call keeps the old contents.
	 */
	public void Set(MediaDeviceFileSearchContext fileSearchContext) {
		synchronized(this) {
			this.mediaFileSearchEvent = new MediaDeviceFileSearchEvent(fileSearchContext.GetMediaFileSearchEvent());
			this.mediaFileBufferSize = fileSearchContext.GetMediaFileBufferSize();
			this.fstMediaFileIndex = fileSearchContext.GetFstMediaFileIndex();
			this.lstMediaFileIndex = fileSearchContext.GetLstMediaFileIndex();
			this.mediaFileTotalTouched = fileSearchContext.GetMediaFileTotalTouched();
			this.mediaFileFetchNumber = fileSearchContext.GetMediaFileFetchNumber();
			this.searchedMediaFiles = new LinkedList<MediaFileSearchContext>(fileSearchContext.GetSearchedMediaFiles());
		}
	}
	
	/**
	 * Resets counters and limits to the constructor defaults and empties the list in place; the
	 * search event is kept, so the context stays under the same key.
	 */
	public void Clear() {
		synchronized(this) {
			this.mediaFileBufferSize = 60;
			this.fstMediaFileIndex = -1;
			this.lstMediaFileIndex = -1;
			this.mediaFileTotalTouched = 0;
			this.mediaFileFetchNumber = 20;
			this.searchedMediaFiles.clear();
		}
	}
}
