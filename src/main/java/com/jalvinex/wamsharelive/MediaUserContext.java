/*
 * Adds a user type to the media and operate rights inherited from MediaUserRight. The type
 * accessors lock the same instance the inherited rights accessors lock, so all three values share
 * one monitor.
 */
package com.jalvinex.wamsharelive;

class MediaUserContext extends MediaUserRight {
    private MediaUserType mediaUserType;                    //用户类型
    
    public MediaUserContext(long mediaRight, long operateRight, MediaUserType mediaUserType){
        super(mediaRight,operateRight);
        this.mediaUserType = mediaUserType;
    }
    
    // 获取媒体用户类型
    public MediaUserType GetMediaUserType(){
        synchronized (this) {
            return mediaUserType;
        }
    }
    
    // 设置媒体用户类型
    public void SetMediaUserType(MediaUserType mediaUserType){
        synchronized (this) {
           this.mediaUserType = mediaUserType;
        }
    }
}
