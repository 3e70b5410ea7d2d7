/*
 * Holds one message-box message: its id, the sender's id, name and type, the device and media it
 * belongs to, the receiving user and receiver type, and the text. The timestamp comes from the
 * clock when the object is built. Nothing changes after construction, and each getter locks this
 * instance.
 */
package com.jalvinex.wamsharelive;

class MessageBoxMessageContext {
    private long msgId;                 //消息编号
    /**
     * Milliseconds since the epoch, taken in the constructor rather than supplied by the caller.
     */
    private long timeStampt;            //消息时间戳
    /**
     * Together with msgId, this is the pair that MessageBoxMessageList.ContainsMessage matches on.
     */
    private long msgSenderId;           //发送者编号
    private String msgSenderName;       //发送者姓名
    private MediaUserType msgSenderType;//发送者类型
    private long mediaDeviceId;         //媒体设备编号
    private long mediaId;               //媒体编号
    /**
     * Read together with msgUserType, which says whether the message targets the owner, a single
     * user or all users.
     */
    private long msgUserId;             //消息接收用户编号
    private MessageUserType msgUserType;//消息接收用户类型
    private String msgString;           //消息体
   
    public MessageBoxMessageContext(long msgId, 
            long msgSenderId,
            String msgSenderName,
            MediaUserType msgSenderType,
            long mediaDeviceId,
            long mediaId,
            long msgUserId,
            MessageUserType msgUserType,
            String msgString){

        // No null or range checks; strings and enums are kept as passed, including null.
        this.msgId = msgId;
        this.timeStampt = System.currentTimeMillis();
        this.msgSenderId = msgSenderId;
        this.msgSenderName = msgSenderName;
        this.msgSenderType = msgSenderType;
        this.mediaDeviceId = mediaDeviceId;
        this.mediaId = mediaId;
        this.msgUserId = msgUserId;
        this.msgUserType = msgUserType;
        this.msgString = msgString;
    }
    
    // 获取消息编号
    public long GetMsgId(){
        synchronized (this) {
            return msgId;
        }
    }
    
    // 获取消息发送时间戳
    public long GetTimeStampt(){
        synchronized (this) {
            return timeStampt;
        }
    }
    
    // 获取消息发送用户编号
    public long GetMsgSenderId(){
        synchronized (this) {
            return msgSenderId;
        }
    }
    
    // 获取消息发送用户姓名
    public String GetMsgSenderName(){
        synchronized (this) {
            return msgSenderName;
        }
    }
    
    // 获取消息发送用户类型
    public MediaUserType GetMsgSenderType(){
        synchronized (this) {
            return msgSenderType;
        }
    }
        
    // 获取消息所属媒体设备
    public long GetMediaDeviceId(){
        synchronized (this) {
            return mediaDeviceId;
        }
    }
    
    // 获取消息所属媒体编号
    public long GetMediaId(){
        synchronized (this) {
            return mediaId;
        }
    }
    
    // 获取消息接收用户编号
    public long GetMsgUserId(){
        synchronized (this) {
            return msgUserId;
        }
    }
    
    // 获取消息接收用户类型
    public MessageUserType GetMsgUserType(){
        synchronized (this) {
            return msgUserType;
        }
    }
    
    // 获取消息主体
    public String GetMsgString(){
        synchronized (this) {
            return msgString;
        }
    }
}
