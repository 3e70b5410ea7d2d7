/*
 * Holds one media device event: an index, the device id, an event type, a cause and the time it
 * happened. All five are set once in the constructor, and no method here changes them afterwards.
 * The getters lock on the instance only to read these values.
 */
package com.jalvinex.wamsharelive;

class MediaDeviceEventContext {
    private long                    eventIndex;
    private long                    deviceId;
    private MediaDeviceEventType    eventType;               //ET_MDC,ET_MDR
    private MediaDeviceEventCause   eventCause;
    private long                    eventTime;               //the event happened time

    /**
     * Stores the arguments without checks; a null type or cause is kept as null.
     */
    public MediaDeviceEventContext(long eventIndex, long deviceId, MediaDeviceEventType eventType, MediaDeviceEventCause eventCause, long eventTime){
        this.eventIndex                     = eventIndex;
        this.deviceId                       = deviceId;
        this.eventType                      = eventType;
        this.eventCause                     = eventCause;
        this.eventTime                      = eventTime;
    }
    public long GetEventIndex(){
        synchronized (this) {
            return eventIndex;
        }
    }
    public long GetDeviceId(){
        synchronized (this) {
            return deviceId;
        }
    }

    public MediaDeviceEventType GetEventType(){
        synchronized (this) {
            return eventType;
        }
    }

    public MediaDeviceEventCause GetEventCause(){
        synchronized (this) {
            return eventCause;
        }
    }

    public long GetEventTime(){
        synchronized (this) {
            return eventTime;
        }
    }
}
