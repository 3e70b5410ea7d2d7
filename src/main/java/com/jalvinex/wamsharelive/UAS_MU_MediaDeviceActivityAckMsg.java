package com.jalvinex.wamsharelive;

/**
 * The message is sent by the user application server to acknowledge a media device activity,
 * carrying a result code.
 *
 */
class UAS_MU_MediaDeviceActivityAckMsg extends AnyShareLiveMessage {
    private long userId;    /* user id */
    private int resultCode; /* result code */

    /**
     * Create a UAS_MU_MediaDeviceActivityAck message.
     *
     * The constructor sets the message type to 21541.
     *
     * @param msgId the specified value of message id
     * @param userId the specified value of user id
     * @param resultCode the specified value of result code
     */
    public UAS_MU_MediaDeviceActivityAckMsg(long msgId, long userId, int resultCode){
       super(AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg, msgId);
        this.userId = userId;
        this.resultCode = resultCode;
    }

    /**
     * Get the user identifier from the UAS_MU_MediaDeviceActivityAck message.
     *
     * @return userId the user identifier
     */
    public long GetUserId() {
        return userId;
    }

    /**
     * Get the result code for the media device activity acknowledgment.
     *
     * @return resultCode the result code for the media device activity acknowledgment
     */
    public int GetResultCode() {
        return resultCode;
    }
}
