/*
 * Message-box entry for a media user. It holds the sender's id, name and MediaUserType, a media
 * device id, a media id, a second user id with its MessageUserType, and the message text. All nine
 * values are set once in a constructor and then only read through getters. The first constructor
 * draws the message id from MsgIdGenerator; the second takes it from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MessageBoxMessageMsg extends AnyShareLiveMessage {
    public MU_UAS_MessageBoxMessageMsg(long mediaUserId,long msgSenderId,String msgSenderName,MediaUserType senderType,long mediaDeviceId,long mediaId,long msgUserId,MessageUserType msgUserType,String msgString){
        super(AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
        this.msgSenderId = msgSenderId;
        this.msgSenderName = msgSenderName;
        // The parameter senderType is stored as msgSenderType and returned by GetMsgSenderType.
        this.msgSenderType = senderType;
        this.mediaDeviceId = mediaDeviceId;
        this.mediaId = mediaId;
        this.msgUserId = msgUserId;
        this.msgUserType = msgUserType;
        this.msgString = msgString;
    }

    /**
     * Takes the message id first; the other nine arguments have the same order as in the first
     * constructor, so swapping two long ids would not be caught by the compiler.
     */
    public MU_UAS_MessageBoxMessageMsg(long msgId, long mediaUserId, long msgSenderId, String msgSenderName, MediaUserType senderType, long mediaDeviceId, long mediaId, long msgUserId, MessageUserType msgUserType, String msgString){
        super(AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg,msgId);
        this.mediaUserId = mediaUserId;
        this.msgSenderId = msgSenderId;
        this.msgSenderName = msgSenderName;
        this.msgSenderType = senderType;
        this.mediaDeviceId = mediaDeviceId;
        this.mediaId = mediaId;
        this.msgUserId = msgUserId;
        this.msgUserType = msgUserType;
        this.msgString = msgString;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public long GetMsgSenderId(){
        return this.msgSenderId;
    }

    public String GetMsgSenderName(){
        return this.msgSenderName;
    }

    public MediaUserType GetMsgSenderType(){
        return this.msgSenderType;
    }

    public long GetMediaDeviceId(){
        return this.mediaDeviceId;
    }

    public long GetMediaId(){
        return this.mediaId;
    }

    public long GetMsgUserId(){
        return this.msgUserId;
    }

    public MessageUserType GetMsgUserType(){
        return this.msgUserType;
    }

    /**
     * Returns the text as given; a null or empty string is kept unchanged.
     */
    public String GetMsgString(){
        return this.msgString;
    }

    private long mediaUserId;
    private long msgSenderId;
    private String msgSenderName;
    private MediaUserType msgSenderType;
    private long mediaDeviceId;
    private long mediaId;
    /**
     * msgUserId and msgUserType are kept separate from the sender id and sender type, and neither
     * pair is checked against the other.
     */
    private long msgUserId;
    private MessageUserType msgUserType;
    private String msgString;
}
