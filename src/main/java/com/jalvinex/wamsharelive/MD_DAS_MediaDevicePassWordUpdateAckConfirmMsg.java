package com.jalvinex.wamsharelive;

/**
 * 媒体设备更新 设备外网密码更新 确认消息
 * 消息类型：18518
 */
class MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备更新（更改媒体设备外网密码） 确认消息
     * @param mediaDeviceId 媒体设备更新 消息的媒体设备的ID
     */
    public MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg(long mediaDeviceId) {
        // Type 18518 confirms the 18517 reply to the 18516 password update; the id comes from
        // MsgIdGenerator.
        super(AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备更新（更改媒体设备外网密码）确认消息
     * @param msgId 媒体设备更新 消息的消息ID
     * @param mediaDeviceId 媒体设备更新 消息的媒体设备的ID
     */
    public MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg(long msgId, long mediaDeviceId) {
        // Same type code, with msgId supplied by the caller.
        super(AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备更新（更改媒体设备外网密码）消息的媒体设备的ID
     * @return 媒体设备更新（更改媒体设备外网密码）消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
