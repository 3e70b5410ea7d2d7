/*
 * Carries one media device id in a message tagged DAS_MD_ReleaseMediaAckConfirmMsg. The base
 * AnyShareLiveMessage keeps the type and the message id, and this class adds only the id field and
 * its getter.
 */
package com.jalvinex.wamsharelive;

/**
 * 监视，侦听，回放请求（监控）确认消息
 * 消息类型：18006
 */
class DAS_MD_ReleaseMediaAckConfirmMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化监视，侦听，回放请求（监控）确认消息
     * @param mediaDeviceId 监视，侦听，回放请求（监控）确认消息回复（确认）消息消息的媒体设备的ID
     */
    public DAS_MD_ReleaseMediaAckConfirmMsg(long mediaDeviceId) {
        // The message id is drawn from MsgIdGenerator.MsgId() here, not taken from the caller.
        super(AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化监视，侦听，回放请求（监控）确认消息
     * @param mediaDeviceId 监视，侦听，回放请求（监控）回复（确认）消息的媒体设备的ID
     */
    public DAS_MD_ReleaseMediaAckConfirmMsg(long msgId, long mediaDeviceId) {
        // Here the caller supplies the message id, so nothing is drawn from the generator.
        super(AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取监视，侦听，回放请求（监控）确认消息回复（确认）消息的媒体设备的ID
     * @return 监视，侦听，回放请求（监控）回复（确认）消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
