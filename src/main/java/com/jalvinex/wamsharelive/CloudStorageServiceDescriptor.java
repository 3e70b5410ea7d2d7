/*
 * Holds seven long values tied to one media id: storage and service times, a CSS server id, and
 * activate, enable and disable times. All seven are set once by the constructor and only read
 * afterwards, since no setter exists. Each getter reads its value while holding the instance lock.
 */
package com.jalvinex.wamsharelive;

class CloudStorageServiceDescriptor {
    private long mediaId;

    private long storageTime;
    private long serviceTime;

    private long cssServerId;

    private long activateTime;
    private long enableTime;
    private long disableTime;

    /**
     * Stores every argument unchanged; it does not check ranges or compare the times with each
     * other, and the caller decides their unit.
     */
    public CloudStorageServiceDescriptor(long mediaId, long storageTime, long serviceTime, long cssServerId, long activateTime, long enableTime, long disableTime) {
        this.mediaId = mediaId;

        this.storageTime = storageTime;
        this.serviceTime = serviceTime;

        this.cssServerId = cssServerId;

        this.activateTime = activateTime;
        this.enableTime = enableTime;
        this.disableTime = disableTime;
    }

    public long GetMediaId() {
        synchronized (this) {
            return mediaId;
        }
    }

    public long GetStorageTime() {
        synchronized (this) {
            return storageTime;
        }
    }

    public long GetServiceTime() {
        synchronized (this) {
            return serviceTime;
        }
    }

    public long GetCSSServerId() {
        synchronized (this) {
            return cssServerId;
        }
    }

    public long GetActivateTime() {
        synchronized (this) {
            return activateTime;
        }
    }

    public long GetEnableTime() {
        synchronized (this) {
            return enableTime;
        }
    }

    public long GetDisableTime() {
        synchronized (this) {
            return disableTime;
        }
    }
}
