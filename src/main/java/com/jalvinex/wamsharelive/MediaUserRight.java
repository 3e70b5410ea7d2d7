/*
 * Holds a user's media and operate rights as two raw long values, each read or replaced under this
 * instance's lock.
 */
package com.jalvinex.wamsharelive;

// 用户权限
class MediaUserRight {
    private long mediaRight;                    // 媒体权限
    private long operateRight;                  // 操作权限
    
    // 构造函数
    public MediaUserRight(long mediaRight, long operateRight){
        // Values are stored as given; this class never interprets or combines them.
        this.mediaRight = mediaRight;
        this.operateRight = operateRight;
    }
    
    // 获取媒体权限
    public long GetMediaRight(){
        synchronized (this) {
            return mediaRight;
        }
    }
    
    // 设置媒体权限
    public void SetMediaRight(long mediaRight){
        synchronized (this) {
            // Replaces the whole value rather than merging it with the previous rights.
            this.mediaRight = mediaRight;
        }
    }
    
    // 获取操作权限
    public long GetOperateRight(){
        synchronized (this) {
            return operateRight;
        }
    }
    
    // 设置操作权限
    public void SetOperateRight(long operateRight){
        synchronized (this) {
            this.operateRight = operateRight;
        }
    }
}
