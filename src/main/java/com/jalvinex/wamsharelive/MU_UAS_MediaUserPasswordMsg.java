/*
 * Password request for a media user, holding the user id, the account string and a PasswordMethod
 * value. Each field is set once in a constructor and then only read, because the class has no
 * setters. A null account or method is stored unchanged.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserPasswordMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserPasswordMsg(long mediaUserId,String mediaUserAccount,PasswordMethod passwordMethod){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
        this.mediaUserAccount = mediaUserAccount;
        this.passwordMethod = passwordMethod;
    }

    /**
     * Same three fields as the other constructor, but the message id comes from the caller instead
     * of MsgIdGenerator.
     */
    public MU_UAS_MediaUserPasswordMsg(long msgId, long mediaUserId, String mediaUserAccount, PasswordMethod passwordMethod){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg,msgId);
        this.mediaUserId = mediaUserId;
        this.mediaUserAccount = mediaUserAccount;
        this.passwordMethod = passwordMethod;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public String GetMediaUserAccount(){
        return this.mediaUserAccount;
    }

    public PasswordMethod GetPasswordMethod(){
        return this.passwordMethod;
    }

    private long mediaUserId;
    private String mediaUserAccount;
    private PasswordMethod passwordMethod;
}
