package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The class provides information for owned MD(s).
 *
 */
class OwnMediaDeviceContext extends AutMediaDeviceContext {

    /**
     * Null until set through the full constructor, SetMediaDeviceType or Set.
     */
    private MediaDeviceType mediaDeviceType;                /* media device type */
    private MediaDeviceServiceContext serviceContext;       /* media device service context */
    /**
     * Kept sorted by ascending media user id by AddMediaUser; a list passed in through the
     * constructor or SetMediaUser is kept as given, unsorted.
     */
    private LinkedList<MediaDeviceMediaUserContext> mediaUser; /* media users context */

    /**
     * Create an OwnMediaDeviceContext instance.
     *
     * @param mediaDeviceContext the specified OwnMediaDeviceContext object reference
     */
    public OwnMediaDeviceContext(OwnMediaDeviceContext mediaDeviceContext) {
        super(mediaDeviceContext.GetMediaDeviceId(), mediaDeviceContext.GetMediaUserContext(),
                mediaDeviceContext.GetMediaDeviceIndex());

        mediaDeviceType = mediaDeviceContext.GetMediaDeviceType();
        serviceContext = mediaDeviceContext.GetMediaDeviceServiceContext();
        mediaUser = mediaDeviceContext.GetMediaUser();
    }

    /**
     * Create an OwnMediaDeviceContext instance.
     *
     * @param mediaDeviceId the specified value of media device id
     * @param mediaUserContext the specified MediaUserContext object reference
     * @param mediaDeviceIndex the specified value of media device index
     */
    public OwnMediaDeviceContext(long mediaDeviceId, MediaUserContext mediaUserContext,
                                 long mediaDeviceIndex) {
        super(mediaDeviceId, mediaUserContext, mediaDeviceIndex);

        mediaDeviceType = null;
        serviceContext = null;
        // Starts empty rather than null, so the count, empty and clear methods work at once.
        mediaUser = new LinkedList<>();
    }

    /**
     * Create an OwnMediaDeviceContext instance.
     *
     * @param mediaDeviceId the specified value of media device id
     * @param mediaUserContext the specified MediaUserContext object reference
     * @param mediaDeviceIndex the specified value of media device index
     * @param mediaDeviceType the specified MediaDeviceType type
     * @param serviceContext the specified MediaDeviceServiceContext object reference
     * @param mediaUser the specified LinkedList<MediaDeviceMediaUserContext> object reference
     */
    public OwnMediaDeviceContext(long mediaDeviceId, MediaUserContext mediaUserContext,
                                 long mediaDeviceIndex, MediaDeviceType mediaDeviceType,
                                 MediaDeviceServiceContext serviceContext,
                                 LinkedList<MediaDeviceMediaUserContext> mediaUser) {
        super(mediaDeviceId, mediaUserContext, mediaDeviceIndex);

        this.mediaDeviceType = mediaDeviceType;
        this.serviceContext = serviceContext;
        // The caller's list is kept by reference, not copied.
        this.mediaUser = mediaUser;
    }

    /**
     * Get the MD type.
     *
     * @return the MD type
     */
    public MediaDeviceType GetMediaDeviceType() {
        synchronized(this) {
            return mediaDeviceType;
        }
    }

    /**
     * Set the value of the MD type.
     *
     * @param mediaDeviceType the specified MD type
     */
    public void SetMediaDeviceType(MediaDeviceType mediaDeviceType) {
        synchronized (this) {
            this.mediaDeviceType = mediaDeviceType;
        }
    }

    /**
     * Get MediaDeviceServiceContext object.
     *
     * @return a reference to a MediaDeviceServiceContext object
     */
    public MediaDeviceServiceContext GetMediaDeviceServiceContext() {
        synchronized(this) {
            return serviceContext;
        }
    }

    /**
     * Set a MediaDeviceServiceContext object.
     *
     * @param serviceContext a reference to a MediaDeviceServiceContext object
     */
    public void SetMediaDeviceServiceContext(MediaDeviceServiceContext serviceContext) {
        synchronized (this) {
            this.serviceContext = serviceContext;
        }
    }

    /**
     * Get the media user list.
     *
     * @return the media user list
     */
    public LinkedList<MediaDeviceMediaUserContext> GetMediaUser() {
        // Returns the live list, so a caller changing it outside this object's lock bypasses the
        // locking used here.
        synchronized(this) {
            return mediaUser;
        }
    }

    /**
     * Set a media user list.
     *
     * @param mediaUser the specified media user list
     */
    public void SetMediaUser(LinkedList<MediaDeviceMediaUserContext> mediaUser) {
        // A null list is accepted here; AddMediaUser replaces it with a new list, and
        // RemoveMediaUser and ContainsMediaUser treat it as empty.
        synchronized (this) {
            this.mediaUser = mediaUser;
        }
    }

    /**
     * Add a media user context into the MD context.
     *
     * @param mediaUserContext the specified media user context
     */
    public void AddMediaUser(MediaDeviceMediaUserContext mediaUserContext) {
        synchronized (this) {
            if(mediaUser == null)
                mediaUser = new LinkedList<MediaDeviceMediaUserContext>();

            if(mediaUserContext != null) {
                // ContainsMediaUser and GetMediaUser take this same monitor again, which Java
                // allows because monitors are reentrant.
                if (ContainsMediaUser(mediaUserContext.GetMediaUserId()))
                    GetMediaUser(mediaUserContext.GetMediaUserId()).Set(mediaUserContext);
                else {
                    if (mediaUser.isEmpty())
                        mediaUser.add(mediaUserContext);
                    else {
                        // The first and last ids are checked before scanning, so adding a lower or
                        // higher id than any present costs no walk through the list. For example,
                        // with ids 3 and 9, id 1 goes first and id 12 goes last.
                        if(mediaUserContext.GetMediaUserId() < mediaUser.getFirst().GetMediaUserId())
                            mediaUser.addFirst(mediaUserContext);
                        else if(mediaUserContext.GetMediaUserId() > mediaUser.getLast().GetMediaUserId())
                            mediaUser.addLast(mediaUserContext);
                        else {
                            // This branch runs only when the id lies between the first and last
                            // ids. The new entry goes before the first entry with a larger id;
                            // with ids 3, 5 and 9, id 7 is inserted at position 2.
                            int i = 0, mediaUserIndex = 0;

                            for (i = 0; i < mediaUser.size(); i++) {
                                if (mediaUserContext.GetMediaUserId() < mediaUser.get(i).GetMediaUserId()) {
                                    mediaUserIndex = i;
                                    break;
                                }
                            }

                            mediaUser.add(mediaUserIndex, mediaUserContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove a media user context from the MD context.
     *
     * @param mediaUserId the specified media user id
     */
    public void RemoveMediaUser(long mediaUserId) {
        synchronized (this) {
            // A null or empty list is a no-op. Only the first matching entry is removed;
            // AddMediaUser keeps ids unique.
            if((mediaUser != null) && !mediaUser.isEmpty()) {
                Iterator<MediaDeviceMediaUserContext> iMediaUser = mediaUser.iterator();
                while(iMediaUser.hasNext()) {
                    if(iMediaUser.next().GetMediaUserId() == mediaUserId) {
                        iMediaUser.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Check if the MD context contains the specified media user.
     *
     * @param mediaUserId the specified value of media user id
     * @return true if the MD context contains the specified media user
     */
    public boolean ContainsMediaUser(long mediaUserId) {
        synchronized (this) {
            if ((mediaUser != null) && !mediaUser.isEmpty()) {
                Iterator<MediaDeviceMediaUserContext> iMediaUser = mediaUser.iterator();
                while (iMediaUser.hasNext()) {
                    if (iMediaUser.next().GetMediaUserId() == mediaUserId)
                        return true;
                }
            }

            return false;
        }
    }

    /**
     * Get a MediaDeviceMediaUserContext object by media user id from the MD context.
     *
     * @param mediaUserId the specified value of the media user id
     * @return a reference to a MediaDeviceMediaUserContext object if successful, otherwise null
     */
    public MediaDeviceMediaUserContext GetMediaUser(long mediaUserId) {
        // Unlike ContainsMediaUser, the list is used without a null check, so this requires a
        // non-null list.
        synchronized(this) {
            Iterator<MediaDeviceMediaUserContext> iMediaUser = mediaUser.iterator();
            while (iMediaUser.hasNext()) {
                MediaDeviceMediaUserContext mediaUserContext = iMediaUser.next();

                if (mediaUserContext.GetMediaUserId() == mediaUserId)
                    return mediaUserContext;
            }

            return null;
        }
    }

    /**
     * Get a MediaDeviceMediaUserContext object by the media user position.
     *
     * @param mediaUserIndex the specified index of media user in the list
     * @return a reference to the MediaDeviceMediaUserContext object at the given position
     */
    public MediaDeviceMediaUserContext GetMediaUser(int mediaUserIndex) {
        synchronized(this) {
            return mediaUser.get(mediaUserIndex);
        }
    }

    /**
     * Get the media users' number.
     *
     * @return the media users' number
     */
    public int MediaUserCount() {
        synchronized (this) {
            return mediaUser.size();
        }
    }

    /**
     * Check if the media user list is empty.
     *
     * @return true if the media user list is empty
     */
    public boolean MediaUserEmpty() {
        synchronized(this) {
            return mediaUser.isEmpty();
        }
    }

    /**
     * Clear the media user list.
     */
    public void MediaUserClear() {
        synchronized(this) {
            mediaUser.clear();
        }
    }

    /**
     * Set the MD context with the specified MD context.
     *
     * @param mediaDeviceContext the specified MD context
     */
    public void Set(OwnMediaDeviceContext mediaDeviceContext) {
        // Copies the base fields through super.Set, then takes the other context's type, service
        // context and user list by reference, so both contexts then share one user list.
        synchronized (this) {
            super.Set(mediaDeviceContext);

            mediaDeviceType = mediaDeviceContext.GetMediaDeviceType();
            serviceContext = mediaDeviceContext.GetMediaDeviceServiceContext();
            mediaUser = mediaDeviceContext.GetMediaUser();
        }
    }
}
