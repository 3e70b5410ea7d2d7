/*
 * Feedback message from a media user, holding the user id, the account string and the feedback
 * text. All three are set once in a constructor and then only read through getters, since the
 * class has no setters. The strings are stored as passed, so a null argument stays null.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserFeedBackMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserFeedBackMsg(long mediaUserId,String mediaUserAccount,String mediaUserFeedBack){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
        this.mediaUserAccount = mediaUserAccount;
        this.mediaUserFeedBack = mediaUserFeedBack;
    }

    /**
     * Use this form when the message id is already known; the three-argument constructor asks
     * MsgIdGenerator for a new one instead.
     */
    public MU_UAS_MediaUserFeedBackMsg(long msgId, long mediaUserId, String mediaUserAccount, String mediaUserFeedBack){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg,msgId);
        this.mediaUserId = mediaUserId;
        this.mediaUserAccount = mediaUserAccount;
        this.mediaUserFeedBack = mediaUserFeedBack;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public String GetMediaUserAccount(){
        return this.mediaUserAccount;
    }

    public String GetMediaUserFeedBack(){
        return this.mediaUserFeedBack;
    }

    private long mediaUserId;
    private String mediaUserAccount;
    private String mediaUserFeedBack;
}
