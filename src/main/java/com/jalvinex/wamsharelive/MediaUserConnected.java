/*
 * Keeps connected users in insertion order, with at most one entry per user id whatever the media
 * id. Every method locks this instance. AddMediaUser calls ContainsMediaUser while holding its own
 * lock, which Java's reentrant monitors allow.
 */
package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

class MediaUserConnected {
    private LinkedList<MediaUserConnectContext> mediaUserConnected = null;
    
    //构造函数
    public MediaUserConnected(){
        mediaUserConnected = new LinkedList<>();
    }
    
    // 新增用户,重复添加返回false,添加成功返回true
    public boolean AddMediaUser(long userId, long mediaId){
        synchronized (this) {
            // A second add for the same user returns false even with a different media id; the
            // first entry keeps its media id and connect time.
            if(ContainsMediaUser(userId)){
                return false;
            }
            else{
                mediaUserConnected.add(new MediaUserConnectContext(userId,mediaId));
                return true;
            }
        }
    }
    
    // 移除用户
    public boolean RemoveMediaUser(long userId){
        synchronized (this) {
            boolean _result = false;
            Iterator<MediaUserConnectContext> iterator = mediaUserConnected.iterator();
            while(iterator.hasNext()){
                // Stops at the first match, which is the only one, since AddMediaUser keeps user
                // ids unique.
                if(iterator.next().GetUserId() == userId){
                    iterator.remove();
                    _result = true;
                    break;
                }
            }
            return _result;
        }
    }
    
    // 获得用户链表
    public LinkedList<MediaUserConnectContext> GetMediaUser(){
        synchronized (this) {
            // Returns the live list, not a copy, so iterating it elsewhere happens outside this
            // lock.
            return mediaUserConnected;
        }
    }
    
    // 判断是否包含用户
    public boolean ContainsMediaUser(long userId){
        synchronized (this) {
            for(MediaUserConnectContext mediaUserConnectContext : mediaUserConnected){
                if(mediaUserConnectContext.GetUserId() == userId){
                    return true;
                }
            }
            return false;
        }
    }
    
    // 获取指定位置的用户连接信息
    public MediaUserConnectContext GetMediaUser(int usernIndex){
        synchronized (this) {
            // A negative or out-of-range index gives null rather than an exception, e.g. a list of
            // size 3 accepts only 0 to 2.
            if(mediaUserConnected.isEmpty() || usernIndex < 0 || usernIndex >= mediaUserConnected.size()){
                return null;
            }
            else{
                return mediaUserConnected.get(usernIndex);
            }
        }
    }
    
    // 链表大小
    public int Size(){
        synchronized (this) {
            return mediaUserConnected.size();
        }
    }
    
    // 判断链表是否为空
    public boolean IsEmpty(){
        synchronized (this) {
            return mediaUserConnected.isEmpty();
        }
    }
    
    // 清空对象链表
    public void Clear(){
        synchronized (this) {
            mediaUserConnected.clear();
        }
    }
}
