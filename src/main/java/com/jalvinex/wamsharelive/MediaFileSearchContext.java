/*
 * Holds one file entry from a media file search: its index, id, size, start and creation times,
 * attribute, the device time passed in, and the activity type. The constructor fixes every value
 * except the attribute, which SetFileAttribute can change later. Each getter locks this instance,
 * so an attribute change made by another thread is visible to later reads.
 */
package com.jalvinex.wamsharelive;

class MediaFileSearchContext {
    private long fileIndex;                                 // 文件索引
    private long fileId;                                    // 文件标识
    private long fileSize;                                  // 文件大小
    private long fileSTime;                                 // 开始时间
    private long fileCTime;                                 // 创建时间
    private long fileAttribute;                             // 文件属性
    private long deviceTime;                                // 设备当前时间
    /**
     * Passed through unchecked, so it may be null.
     */
    private MediaDeviceActivityType activityType;           // 活动类型
    
    // 构造函数
    public MediaFileSearchContext(long fileIndex,
                                  long fileId, 
                                  long fileSize,
                                  long fileSTime,
                                  long fileCTime,
                                  long fileAttribute,
                                  long deviceTime, 
                                  MediaDeviceActivityType activityType){
        
        // Stores the arguments as given, with no range or null checks; the time units are whatever
        // the caller uses.
        this.fileIndex = fileIndex;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.fileSTime = fileSTime;
        this.fileCTime = fileCTime;
        this.fileAttribute = fileAttribute;
        this.deviceTime = deviceTime;
        this.activityType = activityType;
    }
    
    // 获取文件索引
    public long GetFileIndex(){
        synchronized (this) {
            return this.fileIndex;
        }
    }
    
    // 获取文件标识
    public long GetFileId(){
        synchronized (this) {
            return this.fileId;
        }
    }

    // 获取文件大小    
    public long GetFileSize(){
        synchronized (this) {
            return this.fileSize;
        }
    }
    
    // 获取开始时间
    public long GetFileSTime(){
        synchronized (this) {
            return this.fileSTime;
        }
    }
    
    // 获取创建时间
    public long GetFileCTime(){
        synchronized (this) {
            return this.fileCTime;
        }
    }
    
    // 获取文件属性
    public long GetFileAttribute(){
        synchronized (this) {
            return this.fileAttribute;
        }
    }
    
    // 设置文件属性
    public void SetFileAttribute(long fileAttribute){
        synchronized (this) {
            // The only mutator; the other seven fields keep the values the constructor gave them.
            this.fileAttribute = fileAttribute;
        }
    }
    
    // 获取设备当前时间
    public long GetDeviceTime(){
        synchronized (this) {
            return this.deviceTime;
        }
    }

    // 获取活动类型
    public MediaDeviceActivityType GetActivityType(){
        synchronized (this) {
            return this.activityType;
        }
    }
}
