package com.jalvinex.wamsharelive;

/**
 * 媒体设备更新 设备外网密码更新 请求消息
 * 消息类型：18516
 */
class MD_DAS_MediaDevicePassWordUpdateMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    /**
     * Held as a String and returned unchanged by GetMediaDevicePassWord; no encoding or length
     * check happens in this class.
     */
    private String mediaDevicePassWord;

    /**
     * 初始化媒体设备更新（更改媒体设备外网密码） 请求消息
     * @param mediaDeviceId 媒体设备更新请求消息的媒体设备的ID
     * @param mediaDevicePassWord 媒体设备更新请求消息的媒体设备的外网密码
     *
     */
    public MD_DAS_MediaDevicePassWordUpdateMsg(long mediaDeviceId, String mediaDevicePassWord) {
        // Update request type 18516, with an id drawn from MsgIdGenerator.
        super(AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDevicePassWord = mediaDevicePassWord;
    }

    /**
     * 初始化媒体设备更新 请求消息
     * @param msgId 媒体设备更新请求消息的消息ID
     * @param mediaDeviceId 媒体设备更新请求消息的媒体设备的ID
     * @param mediaDevicePassWord 媒体设备更新请求消息的媒体设备的外网密码
     *
     */
    public MD_DAS_MediaDevicePassWordUpdateMsg(long msgId, long mediaDeviceId, String mediaDevicePassWord) {
        // Same type code and fields, but msgId is kept as passed.
        super(AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDevicePassWord = mediaDevicePassWord;
    }

    /**
     * 获取媒体设备更新（更改媒体设备外网密码）请求消息的媒体设备的ID
     * @return 媒体设备更新（更改媒体设备外网密码）请求消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备更新（更改媒体设备外网密码）请求消息的媒体设备的外网访问密码
     * @return 媒体设备更新（更改媒体设备外网密码）请求消息的媒体设备的外网访问密码
     * */
    public String GetMediaDevicePassWord() {
        return this.mediaDevicePassWord;
    }
}
