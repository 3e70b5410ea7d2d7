/*
 * Carries a media device id and a media id in a message tagged DAS_MD_ReleaseMediaMsg. A
 * constructor sets both values once, the getters read them back, and the message id is either
 * generated or supplied.
 */
package com.jalvinex.wamsharelive;

/**
 * 监视，侦听，回放（取消）监控请求消息
 * 消息类型：18004
 */
class DAS_MD_ReleaseMediaMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    private long mediaId;

    /**
     * 初始化监视，侦听，回放（取消）监控请求消息
     * @param mediaDeviceId 监视，侦听，回放（取消）监控请求消息消息的媒体设备的ID
     * @param mediaId 监视，侦听，回放（取消）监控请求消息消息的媒体ID
     */
    public DAS_MD_ReleaseMediaMsg(long mediaDeviceId, long mediaId) {
        // In the two-argument form the message id comes from MsgIdGenerator.MsgId() rather than
        // from the caller.
        super(AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
        this.mediaId = mediaId;
    }

    /**
     * 初始化监视，侦听，回放（取消）监控请求消息
     * @param mediaDeviceId 监视，侦听，回放（取消）监控请求消息的媒体设备的ID
     * @param mediaId 监视，侦听，回放（取消）监控请求消息的媒体ID
     */
    public DAS_MD_ReleaseMediaMsg(long msgId, long mediaDeviceId, long mediaId) {
        // The argument order is msgId, then mediaDeviceId, then mediaId. All three are long, so
        // swapped arguments still compile and are stored in the wrong fields.
        super(AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.mediaId = mediaId;
    }

    /**
     * 获取监视，侦听，回放（取消）监控请求消息回复的媒体设备的ID
     * @return 监视，侦听，回放（取消）监控请求消息回复的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取监视，侦听，回放（取消）监控请求消息回复的媒体的ID
     * @return 监视，侦听，回放（取消）监控请求消息回复的媒体的ID
     */
    public long GetMediaId() {
        return this.mediaId;
    }
}
