/*
 * Records one user's connection to a media id, stamped with its creation time in milliseconds
 * since the epoch. There are no setters, so all three values stay fixed.
 */
package com.jalvinex.wamsharelive;

class MediaUserConnectContext {
    private long userId = 0;                // 用户编号
    private long mediaId = 0;               // 媒体编号
    private long connectTime = 0;           // 连接时间戳
    
    // 构造函数
    public MediaUserConnectContext(long userId, long mediaId){
        this.userId = userId;
        this.mediaId = mediaId;
        // The time is taken here rather than passed in, so it marks when this record was built.
        this.connectTime = System.currentTimeMillis();
    }
    
    // 获取用户编号
    public long GetUserId(){
        synchronized (this) {
            return userId;
        }
    }
    
    // 获取媒体编号
    public long GetMediaId(){
        synchronized (this) {
            return mediaId;
        }
    }
    
    // 获取连接时间戳
    public long GetConnectTime(){
        synchronized (this) {
            return connectTime;
        }
    }
}
