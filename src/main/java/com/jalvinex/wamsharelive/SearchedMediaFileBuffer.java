package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The class includes the information related to searched storage media files.
 *
 */
class SearchedMediaFileBuffer {
    private LinkedList<MediaFileSearchContext> searchedMediaFiles; /* searched storage media files */

    /* no argument constructor */
    public SearchedMediaFileBuffer() {
        searchedMediaFiles = new LinkedList<>();
    }

    /**
     * Add the specified searched media file into the searched media files buffer.
     *
     * @param mediaFileSearchContext the specified MediaFileSearchContext reference
     */
    public void AddSearchedMediaFile(MediaFileSearchContext mediaFileSearchContext) {
        synchronized (this) {
            if ((mediaFileSearchContext != null) && !ContainsSearchedMediaFile(mediaFileSearchContext.GetFileIndex())) {
                if (searchedMediaFiles.isEmpty())
                    searchedMediaFiles.add(mediaFileSearchContext);
                else {
                    // A larger index than the first goes to the front and a smaller one than the
                    // last to the back. With indexes 9, 5 and 2, index 12 goes first and index 1
                    // goes last.
                    if (mediaFileSearchContext.GetFileIndex() > searchedMediaFiles.getFirst().GetFileIndex())
                        searchedMediaFiles.addFirst(mediaFileSearchContext);
                    else if (mediaFileSearchContext.GetFileIndex() < searchedMediaFiles.getLast().GetFileIndex())
                        searchedMediaFiles.addLast(mediaFileSearchContext);
                    else {
                        // Reached only for an index between the first and last. The entry goes
                        // before the first entry with a smaller index; with 9, 5 and 2, index 7
                        // lands at position 1.
                        int i, mediaFileIndex = 0;

                        for (i = 0; i < searchedMediaFiles.size(); i++) {
                            if (mediaFileSearchContext.GetFileIndex() > searchedMediaFiles.get(i).GetFileIndex()) {
                                mediaFileIndex = i;
                                break;
                            }
                        }

                        searchedMediaFiles.add(mediaFileIndex, mediaFileSearchContext);
                    }
                }
            }
        }
    }

    /**
     * Remove the specified searched media file from the searched media files buffer.
     *
     * @param searchedFileIndex the specified searched media file id
     */
    public void RemoveSearchedMediaFile(long searchedFileIndex) {
        synchronized(this) {
            Iterator<MediaFileSearchContext> iMediaFile = searchedMediaFiles.iterator();
            while(iMediaFile.hasNext()) {
                if(iMediaFile.next().GetFileIndex() == searchedFileIndex) {
                    iMediaFile.remove();
                    break;
                }
            }
        }
    }

    /**
     * Check if the searched media files buffer contains the specified searched media file.
     *
     * @param searchedFileIndex the specified searched media file id
     * @return true if the searched media files buffer contains the specified media file
     */
    public boolean ContainsSearchedMediaFile(long searchedFileIndex) {
        synchronized(this) {
            Iterator<MediaFileSearchContext> iMediaFile = searchedMediaFiles.iterator();
            while(iMediaFile.hasNext()) {
                if(iMediaFile.next().GetFileIndex() == searchedFileIndex)
                    return true;
            }

            return false;
        }
    }

    /**
     * Get a MediaFileSearchContext object by the specified searched media file id from the searched
     * media files buffer.
     *
     * @param searchedFileIndex the specified searched media file id
     * @return a reference to a MediaFileSearchContext object if successful, otherwise null
     */
    public MediaFileSearchContext GetSearchedMediaFile(long searchedFileIndex) {
        synchronized(this) {
            Iterator<MediaFileSearchContext> iMediaFile = searchedMediaFiles.iterator();
            while (iMediaFile.hasNext()) {
                MediaFileSearchContext mediaFileSearchContext = iMediaFile.next();
                if (mediaFileSearchContext.GetFileIndex() == searchedFileIndex)
                    return mediaFileSearchContext;
            }

            return null;
        }
    }

    /**
     * Get the specified searched media file from the media files buffer by the position of the
     * specified media file in the buffer.
     *
     * @param positionFileIndex the specified position of the media file in the buffer
     * @return a reference to the specified searched media file, or null if the position is invalid
     */
    public MediaFileSearchContext GetSearchedMediaFile(int positionFileIndex) {
        synchronized(this) {
            if((positionFileIndex >= 0) && (positionFileIndex <= (searchedMediaFiles.size() - 1)))
                return searchedMediaFiles.get(positionFileIndex);
            else
                return null;
        }
    }

    /**
     * Get the list of the searched media files.
     *
     * @return a reference to a LinkedList<MediaFileSearchContext> object for the searched media files
     */
    public LinkedList<MediaFileSearchContext> GetSearchedMediaFiles() {
        // Returns the live list; changes made through it skip this object's lock and the ordering
        // rule.
        synchronized(this) {
            return searchedMediaFiles;
        }
    }

    /**
     * Get the number of the searched media files.
     *
     * @return the number of the searched media files
     */
    public int Count() {
        synchronized(this) {
            return searchedMediaFiles.size();
        }
    }

    /**
     * Check if the media files buffer is empty.
     *
     * @return true if the media files buffer is empty.
     */
    public boolean IsEmpty() {
        synchronized(this) {
            return searchedMediaFiles.isEmpty();
        }
    }

    /**
     * Reset the media files buffer.
     */
    public void Clear() {
        synchronized(this) {
            searchedMediaFiles.clear();
        }
    }
}
