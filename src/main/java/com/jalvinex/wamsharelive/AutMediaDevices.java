/*
 * Keeps a list of AutMediaDeviceContext entries sorted by ascending GetMediaDeviceIndex, and
 * accepts only devices whose id the shared MediaDevices registry already contains. AddMediaDevice
 * either updates the stored entry with the same id through Set or inserts a new entry at its
 * sorted position. The lookup, removal, count and clear methods all scan this same list. Every
 * method except AvaliableCount locks on this instance. AvaliableCount asks the registry for each
 * entry's register and enable state.
 */
package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

class AutMediaDevices {
    /**
     * Registry consulted on every add and by AvaliableCount; set once by the constructor and never
     * replaced.
     */
    private MediaDevices mediaDevices = null;

    /**
     * Sorted by GetMediaDeviceIndex, ascending, with at most one entry per media device id as long
     * as entries arrive only through AddMediaDevice.
     */
    private LinkedList<AutMediaDeviceContext> autMediaDevices = null;

    public AutMediaDevices(MediaDevices mediaDevices) {
        this.mediaDevices = mediaDevices;

        this.autMediaDevices = new LinkedList<AutMediaDeviceContext>();
    }

    public void AddMediaDevice(AutMediaDeviceContext mediaDevice) {
        synchronized (this) {
            if (mediaDevice == null) {
                return;
            }
            // A device the registry does not know is dropped silently; nothing tells the caller it
            // was refused.
            if (!mediaDevices.ContainsMediaDevice(mediaDevice.GetMediaDeviceId())) {
                return;
            }
            // An id already present is not moved: the stored entry is passed to Set with the new
            // context and keeps its place, so a changed index does not reorder the list.
            if (ContainsMediaDevice(mediaDevice.GetMediaDeviceId())) {
                GetMediaDevice(mediaDevice.GetMediaDeviceId()).Set(mediaDevice);
            } else {
                if (autMediaDevices.isEmpty()) {
                    autMediaDevices.add(mediaDevice);
                } else {
                    // Fast paths skip the scan: a strictly smaller index than the head goes first,
                    // and a strictly larger index than the tail goes last.
                    if (mediaDevice.GetMediaDeviceIndex() < autMediaDevices.getFirst().GetMediaDeviceIndex()) {
                        autMediaDevices.addFirst(mediaDevice);
                    } else {
                        if (mediaDevice.GetMediaDeviceIndex() > autMediaDevices.getLast().GetMediaDeviceIndex()) {
                            autMediaDevices.addLast(mediaDevice);
                        } else {
                            // Defaults to the end for the case where no larger index exists, which
                            // happens when the new index equals the last one.
                            int index = autMediaDevices.size();

                            // Inserts before the first strictly larger index, so ties land after
                            // existing equal entries: with indices 1, 4, 7, a new 4 passes 1 and
                            // 4, stops at 7 (position 2) and gives 1, 4, 4, 7.
                            for (int i = 0; i < autMediaDevices.size(); i++) {
                                if (mediaDevice.GetMediaDeviceIndex() < autMediaDevices.get(i).GetMediaDeviceIndex()) {
                                    index = i;

                                    break;
                                }
                            }
                            autMediaDevices.add(index, mediaDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the first entry with this id and stops; an unknown id leaves the list unchanged.
     */
    public void RemoveMediaDevice(long mediaDeviceId) {
        synchronized (this) {
            Iterator<AutMediaDeviceContext> iterator = autMediaDevices.iterator();

            while (iterator.hasNext()) {
                if (iterator.next().GetMediaDeviceId() == mediaDeviceId) {
                    iterator.remove();

                    break;
                }
            }
        }
    }

    public boolean ContainsMediaDevice(long mediaDeviceId) {
        synchronized (this) {
            Iterator<AutMediaDeviceContext> iterator = autMediaDevices.iterator();

            while (iterator.hasNext()) {
                if (iterator.next().GetMediaDeviceId() == mediaDeviceId) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Linear search by id; returns null when no entry matches.
     */
    public AutMediaDeviceContext GetMediaDevice(long mediaDeviceId) {
        synchronized (this) {
            Iterator<AutMediaDeviceContext> iterator = autMediaDevices.iterator();

            while (iterator.hasNext()) {
                AutMediaDeviceContext mediaDevice = iterator.next();

                if (mediaDevice.GetMediaDeviceId() == mediaDeviceId) {
                    return mediaDevice;
                }
            }

            return null;
        }
    }

    /**
     * Positional lookup in sorted order, not by id; LinkedList.get throws
     * IndexOutOfBoundsException outside 0 to Count() minus 1 and walks the list to reach the
     * position. An int argument selects this overload rather than the id lookup.
     */
    public AutMediaDeviceContext GetMediaDevice(int mediaDeviceIndex) {
        synchronized (this) {
            return autMediaDevices.get(mediaDeviceIndex);
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this collection
     * directly.
     */
    public LinkedList<AutMediaDeviceContext> GetMediaDevice() {
        synchronized (this) {
            return autMediaDevices;
        }
    }

    public int Count() {
        synchronized (this) {
            return autMediaDevices.size();
        }
    }

    /**
     * Counts entries whose registry device is RS_REGISTERED or RS_REGISTER_REQUESTED and also
     * ES_ENABLED; for example, entries that are registered and enabled, register-requested and
     * disabled, and registered and enabled give 2. It takes no lock, unlike the other methods.
     */
    public int AvaliableCount() {
        int count = 0;

        Iterator<AutMediaDeviceContext> iterator = autMediaDevices.iterator();

        while (iterator.hasNext()) {
            AutMediaDeviceContext autMediaDevice = iterator.next();

            if ((mediaDevices.GetMediaDevice(autMediaDevice.GetMediaDeviceId()).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED) ||
                (mediaDevices.GetMediaDevice(autMediaDevice.GetMediaDeviceId()).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)) {
                if (mediaDevices.GetMediaDevice(autMediaDevice.GetMediaDeviceId()).GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED) {
                    ++count;

                    continue;
                }
            }
        }

        return count;
    }

    public boolean IsEmpty() {
        synchronized (this) {
            return autMediaDevices.isEmpty();
        }
    }

    public void Clear() {
        synchronized (this) {
            autMediaDevices.clear();
        }
    }
}
