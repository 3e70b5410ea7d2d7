/*
 * Pairs a device id and device type with the service order and the two ports that the constructor
 * hands to MediaDeviceServiceContext.
 */
package com.jalvinex.wamsharelive;

class MediaUserMediaDeviceContextE extends MediaDeviceServiceContext {
    private long mediaDeviceId;
    private MediaDeviceType mediaDeviceType;
    
    public MediaUserMediaDeviceContextE(long mediaDeviceId, 
            MediaDeviceType mediaDeviceType, 
            long mediaDeviceServiceOder,
            int mediaDeviceUserPort, 
            int mediaDeviceGuestPort){
        
        super(mediaDeviceServiceOder, mediaDeviceUserPort, mediaDeviceGuestPort);
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDeviceType = mediaDeviceType;
    }
    
    // 获取媒体设备编号
    public long GetMediaDeviceId(){
        // Set only in the constructor, and no setter changes it later.
        return this.mediaDeviceId;
    }
    
    // 获取媒体设备类型
    public MediaDeviceType GetMediaDeviceType(){
        return this.mediaDeviceType;
    }
}
