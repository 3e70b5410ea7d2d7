package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The class maintains a list of the owned media devices for account.
 *
 */
class OwnMediaDevices {
    /**
     * The register state of each owned device is read from this buffer.
     */
    private MediaDevices mediaDevices = null;                   /* media device buffer */
    private LinkedList<OwnMediaDeviceContext> ownMediaDevices = null;  /* own media device */

    /**
     * Create an OwnMediaDevices instance.
     *
     * @param mediaDevices the media device buffer the owned media devices are checked against
     */
    public OwnMediaDevices(MediaDevices mediaDevices) {
        this.mediaDevices = mediaDevices;

        ownMediaDevices = new LinkedList<>();
    }

    /**
     * Add a media device into the own media devices list.
     *
     * @param mediaDeviceContext the specified OwnMediaDeviceContext object reference
     */
    public void AddMediaDevice(OwnMediaDeviceContext mediaDeviceContext) {
        synchronized (this) {
            // A device is accepted only when its id is already in the media device buffer. A null
            // context or an unknown id is dropped without notice.
            if ((mediaDeviceContext != null) && mediaDevices.ContainsMediaDevice(mediaDeviceContext.GetMediaDeviceId())) {
                if (ContainsMediaDevice(mediaDeviceContext.GetMediaDeviceId()))
                    GetMediaDevice(mediaDeviceContext.GetMediaDeviceId()).Set((AutMediaDeviceContext) mediaDeviceContext);
                else {
                    if (ownMediaDevices.isEmpty())
                        ownMediaDevices.add(mediaDeviceContext);
                    else {
                        // Ordering is by media device index, not by id. A lower or higher index
                        // than any present goes straight to the front or back without a scan.
                        if(mediaDeviceContext.GetMediaDeviceIndex() < ownMediaDevices.getFirst().GetMediaDeviceIndex())
                            ownMediaDevices.addFirst(mediaDeviceContext);
                        else if (mediaDeviceContext.GetMediaDeviceIndex() > ownMediaDevices.getLast().GetMediaDeviceIndex())
                            ownMediaDevices.addLast(mediaDeviceContext);
                        else {
                            // Reached only for an index between the first and last. The entry goes
                            // before the first entry with a larger index; with indexes 2, 4 and 8,
                            // index 6 lands at position 2.
                            int i, mediaDeviceIndex = 0;

                            for(i=0; i<ownMediaDevices.size(); i++) {
                                if(mediaDeviceContext.GetMediaDeviceIndex() < ownMediaDevices.get(i).GetMediaDeviceIndex()) {
                                    mediaDeviceIndex = i;
                                    break;
                                }
                            }

                            ownMediaDevices.add(mediaDeviceIndex, mediaDeviceContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove a media device from the own media devices list.
     *
     * @param mediaDeviceId the specified media device id
     */
    public void RemoveMediaDevice(long mediaDeviceId) {
        synchronized (this) {
            Iterator<OwnMediaDeviceContext> iOwnMD = ownMediaDevices.iterator();
            while (iOwnMD.hasNext()) {
                if (iOwnMD.next().GetMediaDeviceId() == mediaDeviceId) {
                    iOwnMD.remove();
                    break;
                }
            }
        }
    }

    /**
     * Check if a media device exists in the own media devices list.
     *
     * @param mediaDeviceId the specified media device id
     * @return true if the specified media device is in the own media devices list
     */
    public boolean ContainsMediaDevice(long mediaDeviceId) {
        synchronized (this) {
            Iterator<OwnMediaDeviceContext> iOwnMD = ownMediaDevices.iterator();
            while (iOwnMD.hasNext()) {
                if (iOwnMD.next().GetMediaDeviceId() == mediaDeviceId)
                    return true;
            }

            return false;
        }
    }

    /**
     * Get a specified OwnMediaDeviceContext object from the own device list.
     *
     * @param mediaDeviceId the specified media device id
     * @return a reference to specified OwnMediaDeviceContext object
     */
    public OwnMediaDeviceContext GetMediaDevice(long mediaDeviceId) {
        synchronized(this) {
            Iterator<OwnMediaDeviceContext> iOwnMD = ownMediaDevices.iterator();
            while (iOwnMD.hasNext()) {
                OwnMediaDeviceContext mediaDeviceContext = iOwnMD.next();
                if (mediaDeviceContext.GetMediaDeviceId() == mediaDeviceId)
                    return mediaDeviceContext;
            }

            return null;
        }
    }

    /**
     * Get a specified OwnMediaDeviceContext object by the specified media device position.
     *
     * @param mediaDeviceIndex the specified media device position
     * @return a reference to the OwnMediaDeviceContext object at the given position
     */
    public OwnMediaDeviceContext GetMediaDevice(int mediaDeviceIndex) {
        // An out-of-range position makes LinkedList.get throw IndexOutOfBoundsException.
        synchronized(this) {
            return ownMediaDevices.get(mediaDeviceIndex);
        }
    }

    /**
     * Get the LinkedList<OwnMediaDeviceContext> instance.
     *
     * @return a reference to the LinkedList<OwnMediaDeviceContext> object
     */
    public LinkedList<OwnMediaDeviceContext> GetMediaDevice() {
        // Returns the live list, so changes made through it skip this object's lock and the sort
        // and duplicate rules of AddMediaDevice.
        synchronized(this) {
            return ownMediaDevices;
        }
    }

    /**
     * Get the number of owned media devices.
     *
     * @return the number of owned media devices
     */
    public int Count() {
        synchronized (this) {
            return ownMediaDevices.size();
        }
    }

    /**
     * Get the number of owned and avaliable (registered or registering) media devices.
     *
     * @return the number of avaliable media devices
     */
    public int AvaliableCount() {
        int avaliableCount = 0;

        Iterator<OwnMediaDeviceContext> iOwnMD = ownMediaDevices.iterator();
        while(iOwnMD.hasNext()) {
            OwnMediaDeviceContext mediaDeviceContext = iOwnMD.next();
            // Each owned id is looked up twice in the media device buffer, once per state
            // compared.
            if ((mediaDevices.GetMediaDevice(mediaDeviceContext.GetMediaDeviceId()).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED) || (mediaDevices.GetMediaDevice(mediaDeviceContext.GetMediaDeviceId()).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)) {
                avaliableCount++;
            }
        }

        return avaliableCount;
    }

    /**
     * Check if no owned media device exists.
     *
     * @return true if no owned media device exists
     */
    public boolean IsEmpty() {
        synchronized(this) {
            return ownMediaDevices.isEmpty();
        }
    }

    /**
     * Clear all owned media devices.
     */
    public void Clear() {
        synchronized(this) {
            ownMediaDevices.clear();
        }
    }
}
