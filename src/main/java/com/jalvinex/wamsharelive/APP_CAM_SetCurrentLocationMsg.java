/*
 * Request with command 30001 carrying one LocationContext; both constructors store it unchanged
 * and differ only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class APP_CAM_SetCurrentLocationMsg extends AnyShareLiveMessage {
    private LocationContext mediaDeviceLocation;
    /**
     * The reference is kept as given, null included, and GetMediaDeviceLocation returns that same
     * object.
     */
    public APP_CAM_SetCurrentLocationMsg(LocationContext loc){
        super(Cmd,MsgIdGenerator.MsgId());
        this.mediaDeviceLocation = loc;
    }
    public APP_CAM_SetCurrentLocationMsg(long msgId,LocationContext loc){
        super(Cmd,msgId);
        this.mediaDeviceLocation = loc;
    }
    public LocationContext GetMediaDeviceLocation(){return  this.mediaDeviceLocation;}
    public static final int Cmd=30001;
}
