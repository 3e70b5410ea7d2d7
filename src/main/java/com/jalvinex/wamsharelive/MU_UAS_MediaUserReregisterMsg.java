/*
 * Re-registration request that holds a media user id along with the account and password strings.
 * Each field is set once in a constructor and then only read, since the class has no setters. The
 * single-id constructor draws its message id from MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserReregisterMsg extends AnyShareLiveMessage  {
    public MU_UAS_MediaUserReregisterMsg(long mediaUserId,String mediaUserAccount,String mediaUserPassWord){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg, MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
        this.mediaUserAccount = mediaUserAccount;
        this.mediaUserPassWord = mediaUserPassWord;
    }

    /**
     * Use this form when the message id is already known; the field assignments match the other
     * constructor exactly.
     */
    public MU_UAS_MediaUserReregisterMsg(long msgId, long mediaUserId, String mediaUserAccount, String mediaUserPassWord){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg,msgId);
        this.mediaUserId = mediaUserId;
        this.mediaUserAccount = mediaUserAccount;
        this.mediaUserPassWord = mediaUserPassWord;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public String GetMediaUserAccount(){
        return this.mediaUserAccount;
    }

    public String GetMediaUserPassWord(){
        return this.mediaUserPassWord;
    }

    private long mediaUserId;
    private String mediaUserAccount;
    private String mediaUserPassWord;
}
