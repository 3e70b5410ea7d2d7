/*
 * Re-registration acknowledgement holding the media user id, an int result code, a long token and
 * the account name. The message id must be supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserReregisterAckMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserReregisterAckMsg(long msgId,long mediaUserId, int resultCode, long mediaUserToken, String mediaUserName){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg, msgId);
        this.mediaUserId = mediaUserId;
        this.resultCode = resultCode;
        this.mediaUserToken = mediaUserToken;
        this.mediaUserName = mediaUserName;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public int GetResultCode(){
        return this.resultCode;
    }

    /**
     * Returns the long token as it was given to the constructor; nothing here creates or checks
     * it.
     */
    public long GetMediaUserToken(){
        return this.mediaUserToken;
    }

    public String GetMediaUserName(){
        return this.mediaUserName;
    }

    private long mediaUserId;
    private int resultCode;
    private long mediaUserToken;
    //客户端发起注册时的认证账号
    private String mediaUserName;
}
