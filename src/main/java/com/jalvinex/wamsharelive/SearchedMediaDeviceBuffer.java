package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The class contains the whole information for media device(s) found by media device searching.
 *
 */
class SearchedMediaDeviceBuffer {
    /**
     * Created empty in the constructor and never replaced, so it is never null.
     */
    private LinkedList<SchMediaDeviceContext> SchMediaDevices; /* searched media devices */

    /* no argument constructor */
    public SearchedMediaDeviceBuffer() {
        SchMediaDevices = new LinkedList<>();
    }

    /**
     * Add the specified searched media device context into the found media device buffer.
     *
     * @param SchMediaDeviceContext the specified SchMediaDeviceContext reference
     */
    public void AddMediaDevice(SchMediaDeviceContext SchMediaDeviceContext) {
        synchronized(this) {
            if(SchMediaDeviceContext != null) {
                if (ContainsMediaDevice(SchMediaDeviceContext.GetMediaDeviceId()))
                    GetMediaDevice(SchMediaDeviceContext.GetMediaDeviceId()).Set(SchMediaDeviceContext);
                else {
                    if (SchMediaDevices.isEmpty())
                        SchMediaDevices.add(SchMediaDeviceContext);
                    else {
                        // The ends are checked first, so a smaller or larger index than any
                        // buffered goes straight to the front or back.
                        if (SchMediaDeviceContext.GetMediaDeviceIndex() < SchMediaDevices.getFirst().GetMediaDeviceIndex())
                            SchMediaDevices.addFirst(SchMediaDeviceContext);
                        else if (SchMediaDeviceContext.GetMediaDeviceIndex() > SchMediaDevices.getLast().GetMediaDeviceIndex())
                            SchMediaDevices.addLast(SchMediaDeviceContext);
                        else {
                            // Reached only for an index between the first and last. The entry goes
                            // before the first entry with a larger index; with indexes 10, 20 and
                            // 30, index 25 is inserted at position 2.
                            int i, mediaDeviceIndex = SchMediaDevices.size();

                            for (i = 0; i < SchMediaDevices.size(); i++) {
                                if (SchMediaDeviceContext.GetMediaDeviceIndex() < SchMediaDevices.get(i).GetMediaDeviceIndex()) {
                                    mediaDeviceIndex = i;
                                    break;
                                }
                            }

                            SchMediaDevices.add(mediaDeviceIndex, SchMediaDeviceContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove the specified searched media device from the found media device buffer.
     *
     * @param mediaDeviceId the searched media device id
     */
    public void RemoveMediaDevice(long mediaDeviceId) {
        synchronized(this) {
            Iterator<SchMediaDeviceContext> iSchMediaDevice = SchMediaDevices.iterator();
            while(iSchMediaDevice.hasNext()) {
                // Only the first match is removed; ids are unique by construction of
                // AddMediaDevice.
                if(iSchMediaDevice.next().GetMediaDeviceId() == mediaDeviceId) {
                    iSchMediaDevice.remove();
                    break;
                }
            }
        }
    }

    /**
     * Check if the found media device buffer contains the specified media device.
     *
     * @param mediaDeviceId the specified media device id
     * @return true if the found media device buffer contains the specified media device
     */
    public boolean ContainsMediaDevice(long mediaDeviceId) {
        synchronized(this) {
            Iterator<SchMediaDeviceContext> iSchMediaDevice = SchMediaDevices.iterator();
            while(iSchMediaDevice.hasNext()) {
                if(iSchMediaDevice.next().GetMediaDeviceId() == mediaDeviceId)
                    return true;
            }

            return false;
        }
    }

    /**
     * Get a SchMediaDeviceContext object by the specified media device id from the found media
     * device buffer.
     *
     * @param mediaDeviceId the specified media device id
     * @return a reference to the SchMediaDeviceContext object
     */
    public SchMediaDeviceContext GetMediaDevice(long mediaDeviceId) {
        synchronized(this) {
            Iterator<SchMediaDeviceContext> iSchMediaDevice = SchMediaDevices.iterator();
            while (iSchMediaDevice.hasNext()) {
                SchMediaDeviceContext SchMediaDeviceContext = iSchMediaDevice.next();
                if (SchMediaDeviceContext.GetMediaDeviceId() == mediaDeviceId)
                    return SchMediaDeviceContext;
            }

            return null;
        }
    }

    /**
     * Get a SchMediaDeviceContext object by the specified media device position from the found
     * media device buffer.
     *
     * @param mediaDeviceIndex the specified media device position
     * @return a reference to the SchMediaDeviceContext object
     */
    public SchMediaDeviceContext GetMediaDevice(int mediaDeviceIndex) {
        // An out-of-range position makes LinkedList.get throw IndexOutOfBoundsException.
        synchronized(this) {
            return SchMediaDevices.get(mediaDeviceIndex);
        }
    }

    /**
     * Get the LinkedList<SchMediaDeviceContext> object from the found media device buffer.
     *
     * @return a reference to the LinkedList<SchMediaDeviceContext> object
     */
    public LinkedList<SchMediaDeviceContext> GetMediaDevice() {
        // Returns the live list; changes made through it skip this object's lock and the ordering
        // rules.
        synchronized(this) {
            return SchMediaDevices;
        }
    }

    /**
     * Get the number of the found media devices.
     *
     * @return the number of the found media devices
     */
    public int Count() {
        synchronized(this) {
            return SchMediaDevices.size();
        }
    }

    /**
     * Check if the found media device buffer is empty.
     *
     * @return true if the found media device buffer is empty.
     */
    public boolean IsEmpty() {
        synchronized(this) {
            return SchMediaDevices.isEmpty();
        }
    }

    /**
     * Reset the found media devices buffer.
     */
    public void Clear() {
        synchronized(this) {
            SchMediaDevices.clear();
        }
    }
}
