/*
 * Identifies a media producer by the pair of device id and media id, a mutable value whose fields
 * are read and written under this instance's lock. Two ids are compared through IsMediaProducerId;
 * equals and hashCode are not overridden, so collections compare instances by identity.
 */
package com.jalvinex.wamsharelive;

class MediaProducerId {
    private long mediaDeviceId;         //媒体设备编号
    private long mediaId;               //媒体编号
    
    // 构造函数
    public MediaProducerId(){
        // The default pair is (0, 0).
        mediaDeviceId = 0;
        mediaId = 0;
    }
    
    // 构造函数
    public MediaProducerId(MediaProducerId mediaProducerId){
        // Copies through the source's getters, and each getter locks the source separately.
        this.mediaDeviceId = mediaProducerId.GetMediaDeviceId();
        this.mediaId = mediaProducerId.GetMediaId();
    }
    
    // 构造函数
    public MediaProducerId(long mediaDeviceId, long mediaId){
        this.mediaDeviceId = mediaDeviceId;
        this.mediaId = mediaId;
    }
    
    // 获取媒体设备编号
    public long GetMediaDeviceId(){
        synchronized (this) {
            return mediaDeviceId;
        }
    }
    
    // 设置媒体设备编号
    public void SetMediaDeviceId(long mediaDeviceId){
        synchronized (this) {
            this.mediaDeviceId = mediaDeviceId;
        }
    }
    
    // 获取媒体编号
    public long GetMediaId(){
        synchronized (this) {
            return mediaId;
        }
    }
    
    // 设置媒体编号
    public void SetMediaId(long mediaId){
        synchronized (this) {
            this.mediaId = mediaId;
        }
    }
    
    // 设置媒体设备编号与媒体编号
    public void Set(MediaProducerId mediaProducerId){
        synchronized (this) {
            this.mediaDeviceId = mediaProducerId.GetMediaDeviceId();
            this.mediaId = mediaProducerId.GetMediaId();
        }
    }
    
    // 判断与源ProducerId是否相同
    public boolean IsMediaProducerId(MediaProducerId mediaProducerId){
        synchronized (this) {
            // Both parts must match, e.g. (5, 2) against (5, 3) gives false.
            return mediaDeviceId == mediaProducerId.GetMediaDeviceId() 
                    && mediaId == mediaProducerId.GetMediaId();
        }
    }
}
