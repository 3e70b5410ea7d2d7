/*
 * Registry of media device contexts keyed by device id, with every access locked on this instance.
 * Besides add, lookup and removal, it counts the devices that are enabled and either registered or
 * awaiting registration.
 */
package com.jalvinex.wamsharelive;

import java.util.HashMap;

class MediaDevices {
    private HashMap<Long, MediaDeviceContext> mediaDevices = null;
    
    //构造函数
    public MediaDevices(){
        mediaDevices = new HashMap<>();
    }
    
    // 增加媒体设备
    public void AddMediaDevice(long mediaDeviceId, MediaDeviceContext mediaDeviceContext){
        synchronized (this) {
            // put replaces any context already stored under the same id; the key is not checked
            // against any id held inside the context.
            mediaDevices.put(mediaDeviceId, mediaDeviceContext);
        }
    }
        
    // 去除媒体设备
    public void RemoveMediaDevice(long mediaDeviceId){
        synchronized (this) {
            mediaDevices.remove(mediaDeviceId);
        }
    }
        
    // 判断是否包含指定媒体设备
    public boolean ContainsMediaDevice(long mediaDeviceId){
        synchronized (this) {
            return mediaDevices.containsKey(mediaDeviceId);
        }
    }
    
    // 获取设备
    public MediaDeviceContext GetMediaDevice(long mediaDeviceId){
        synchronized (this) {
            // Returns null when the id is unknown.
            return mediaDevices.get(mediaDeviceId);
        }
    }
    
    // 获取设备集合对象(非拷贝)
    public HashMap<Long, MediaDeviceContext> GetMediaDevice(){
        synchronized (this) {
            // Returns the live map itself, so reads or changes made through it happen outside this
            // lock.
            return mediaDevices;
        }
    }
    
    // 获取当前存储的媒体设备总数
    public int Count(){
        synchronized (this) {
            return mediaDevices.size();
        }
    }
    
    // 获取当前有多少媒体设备已注册并且处于启用状态
    public int AvaliableCount(){
        synchronized (this) {
            int count = 0;
            for (MediaDeviceContext mediaDeviceContext : mediaDevices.values()) {
                // A device counts only when its register state is RS_REGISTERED or
                // RS_REGISTER_REQUESTED and it is ES_ENABLED; a registered but disabled device, or
                // an enabled device in any other register state, adds nothing.
                if((mediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED 
                        || mediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
                        && mediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED){
                    count++;
                }
            }
            return count;
        }
    }
                
    // 判断是否为空
    public boolean IsEmpty(){
        synchronized (this) {
            return mediaDevices.isEmpty();
        }
    }
        
    // 清空设备
    public void Clear(){
        synchronized (this) {
            mediaDevices.clear();
        }
    }
}
