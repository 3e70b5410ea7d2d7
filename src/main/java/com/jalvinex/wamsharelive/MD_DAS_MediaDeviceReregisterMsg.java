package com.jalvinex.wamsharelive;

/**
 * 媒体设备重新注册请求消息
 * 消息类型：18507
 */
class MD_DAS_MediaDeviceReregisterMsg extends AnyShareLiveMessage {

    /**
     * Unlike the 18501 register request, reregistering sends the known device id along with SN and
     * password.
     */
    private long mediaDeviceId;
    private String mediaDeviceSN;
    private String mediaDevicePW;

    /**
     * 初始化媒体设备重新注册请求消息
     * @param mediaDeviceId 媒体设备重新注册请求消息的媒体设备的ID
     * @param mediaDeviceSN 媒体设备重新注册请求消息的媒体设备的设备序列号
     * @param mediaDevicePW 媒体设备重新注册请求消息的媒体设备的密码
     */
    public MD_DAS_MediaDeviceReregisterMsg(long mediaDeviceId, String mediaDeviceSN, String mediaDevicePW) {
        // Reregister request type 18507, with an id drawn from MsgIdGenerator.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDeviceSN = mediaDeviceSN;
        this.mediaDevicePW = mediaDevicePW;
    }

    /**
     * 初始化媒体设备重新注册请求消息
     * @param msgId 媒体设备重新注册请求消息的消息ID
     * @param mediaDeviceId 媒体设备重新注册请求消息的媒体设备的ID
     * @param mediaDeviceSN 媒体设备重新注册请求消息的媒体设备的设备序列号
     * @param mediaDevicePW 媒体设备重新注册请求消息的媒体设备的密码
     */
    public MD_DAS_MediaDeviceReregisterMsg(long msgId ,long mediaDeviceId, String mediaDeviceSN, String mediaDevicePW) {
        // Same type code and fields, with the caller's msgId kept as given.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDeviceSN = mediaDeviceSN;
        this.mediaDevicePW = mediaDevicePW;
    }

    /**
     * 获取媒体设备重新注册请求消息的媒体设备的ID
     * @return 媒体设备重新注册请求消息的媒体设备的ID
     * */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备重新注册请求消息的媒体设备的SN信息
     * @return 媒体设备重新注册请求消息的媒体设备的SN信息
     * */
    public String GetMediaDeviceSN() {
        return this.mediaDeviceSN;
    }

    /**
     * 获取媒体设备重新注册请求消息的媒体设备的密码信息
     * @return 媒体设备重新注册请求消息的媒体设备的密码信息
     * */
    public String GetMediaDevicePW() {
        // Returns the stored String as is, including null if null was passed.
        return this.mediaDevicePW;
    }
}
