package com.jalvinex.wamsharelive;

/**
 * The message is sent by the client application to the user application server to confirm
 * a media device activity acknowledgement.
 *
 */
class UAS_MU_MediaDeviceActivityAckConfirmMsg extends AnyShareLiveMessage {
    private long userId; /* user id */

    /**
     * Create a UAS_MU_MediaDeviceActivityAckConfirm message.
     *
     * The constructor sets the message type to 21542 and uses an automatically generated
     * message id.
     *
     * @param userId the specified value of user id
     */
    public UAS_MU_MediaDeviceActivityAckConfirmMsg(long userId) {
        super(AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckConfirmMsg, MsgIdGenerator.MsgId());
        this.userId = userId;
    }

    /**
     * Create a UAS_MU_MediaDeviceActivityAckConfirm message.
     *
     * The constructor sets the message type to 21542.
     *
     * @param msgId the specified value of message id
     * @param userId the specified value of user id
     */
    public UAS_MU_MediaDeviceActivityAckConfirmMsg(long msgId, long userId) {
        super(AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckConfirmMsg, msgId);
        this.userId = userId;
    }

    /**
     * Get the user identifier from the UAS_MU_MediaDeviceActivityAckConfirm message.
     *
     * @return userId the user identifier
     */
    public long GetUserId() {
        return userId;
    }
}
