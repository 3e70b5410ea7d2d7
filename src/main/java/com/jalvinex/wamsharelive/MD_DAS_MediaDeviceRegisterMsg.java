/*
 * Bundles everything a media device sends to register: serial number and password, local socket
 * address, two long capability values, a list of media descriptors, a version string and a
 * location. Two constructors set all eight fields; one draws the message id from MsgIdGenerator
 * and the other takes it from the caller. The getters return each field as stored, and objects
 * such as the descriptor list, the address and the location are held by reference.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * 媒体设备注册请求消息
 * 消息类型：18501
 */
class MD_DAS_MediaDeviceRegisterMsg extends AnyShareLiveMessage {

    private String mediaDeviceSN;
    private String mediaDevicePW;

    /**
     * Stored as given; this class does not resolve or check the address.
     */
    private InetSocketAddress mediaDeviceLocalAddress;
    /**
     * Both capability values are plain longs passed through unchanged; this class reads no meaning
     * into their bits.
     */
    private long mediaCapability;
    private long operateCapability;
    /**
     * The same ArrayList is stored and returned, so adding to it through GetMediaDescriptor or
     * through the caller's reference changes what this message holds.
     */
    private ArrayList<MediaDescriptor> mediaDescriptor;
    private String mediaDeviceVersion;

    private LocationContext mediaDeviceLocation;

    /**
     * 初始化媒体设备注册请求消息
     * @param mediaDeviceSN 媒体设备注册请求消息的媒体设备序列号
     * @param mediaDevicePW 媒体设备注册请求消息的媒体设备的密码
     * @param mediaDeviceLocalAddress 媒体设备注册请求消息的媒体设备的内网地址
     * @param mediaCapability 媒体设备注册请求消息的媒体设备的媒体服务能力
     * @param operateCapability 媒体设备注册请求消息的媒体设备的操作能力
     * @param mediaDescriptor 媒体设备注册请求消息的媒体设备的媒体描述信息
     * @param mediaDeviceVersion 媒体设备注册请求消息的媒体设备的媒体设备版本信息
     * @param mediaDeviceLocation 媒体设备注册请求消息的媒体设备的地理位置信息
     * */
    public MD_DAS_MediaDeviceRegisterMsg(
            String mediaDeviceSN, String mediaDevicePW, InetSocketAddress mediaDeviceLocalAddress, long mediaCapability, long operateCapability,
            ArrayList<MediaDescriptor> mediaDescriptor, String mediaDeviceVersion, LocationContext mediaDeviceLocation) {
        // The parameters follow a fixed order with same-typed pairs side by side: serial before
        // password, and media capability before operate capability. Swapped arguments of the same
        // type compile without error and land in the wrong fields.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceSN = mediaDeviceSN;
        this.mediaDevicePW = mediaDevicePW;

        this.mediaDeviceLocalAddress = mediaDeviceLocalAddress;
        this.mediaCapability = mediaCapability;
        this.operateCapability = operateCapability;
        this.mediaDescriptor = mediaDescriptor;
        this.mediaDeviceVersion = mediaDeviceVersion;

        this.mediaDeviceLocation = mediaDeviceLocation;
    }

    /**
     * 初始化媒体设备注册请求消息
     * @param msgId 媒体设备注册请求消息的消息ID
     * @param mediaDeviceSN 媒体设备注册请求消息的媒体设备序列号
     * @param mediaDevicePW 媒体设备注册请求消息的媒体设备的密码
     * @param mediaDeviceLocalAddress 媒体设备注册请求消息的媒体设备的内网地址
     * @param mediaCapability 媒体设备注册请求消息的媒体设备的媒体服务能力
     * @param operateCapability 媒体设备注册请求消息的媒体设备的操作能力
     * @param mediaDescriptor 媒体设备注册请求消息的媒体设备的媒体描述信息
     * @param mediaDeviceVersion 媒体设备注册请求消息的媒体设备的媒体设备版本信息
     * @param mediaDeviceLocation 媒体设备注册请求消息的媒体设备的地理位置信息
     * */
    public MD_DAS_MediaDeviceRegisterMsg(
            long msgId, String mediaDeviceSN, String mediaDevicePW, InetSocketAddress mediaDeviceLocalAddress, long mediaCapability, long operateCapability,
            ArrayList<MediaDescriptor> mediaDescriptor, String mediaDeviceVersion, LocationContext mediaDeviceLocation) {
        // Sets the same eight fields in the same order, preceded by the caller's message id.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg, msgId);

        this.mediaDeviceSN = mediaDeviceSN;
        this.mediaDevicePW = mediaDevicePW;

        this.mediaDeviceLocalAddress = mediaDeviceLocalAddress;
        this.mediaCapability = mediaCapability;
        this.operateCapability = operateCapability;
        this.mediaDescriptor = mediaDescriptor;
        this.mediaDeviceVersion = mediaDeviceVersion;

        this.mediaDeviceLocation = mediaDeviceLocation;
    }

    /**
     * 获取媒体设备注册请求的SN信息
     * @return 媒体设备注册请求的SN信息
     * */
    public String GetMediaDeviceSN() {
        return this.mediaDeviceSN;
    }

    /**
     * 获取媒体设备注册请求的密码信息
     * @return 媒体设备注册请求的密码信息
     * */
    public String GetMediaDevicePW() {
        return this.mediaDevicePW;
    }

    /**
     * 获取媒体设备注册请求消息的媒体设备的内网地址
     * @return 媒体设备注册请求消息的媒体设备的内网Socket地址
     * */
    public InetSocketAddress GetMediaDeviceLocalAddress() { return this.mediaDeviceLocalAddress; }

    /**
     * 获取媒体设备注册请求消息的媒体设备的媒体服务能力
     * @return 媒体设备注册请求消息的媒体设备的媒体服务能力
     * */
    public long GetMediaCapability() { return this.mediaCapability; }

    /**
     * 获取媒体设备注册请求消息的媒体设备的操作能力
     * @return 媒体设备注册请求消息的媒体设备的操作能力
     * */
    public long GetOperateCapability() { return this.operateCapability; }

    /**
     * 获取媒体设备注册请求的媒体描述信息
     * @return 媒体设备注册请求的媒体描述信息
     * */
    public ArrayList<MediaDescriptor> GetMediaDescriptor() {
        // Returns the stored list itself, so a null list passed in comes back null and an empty
        // list stays empty.
        return this.mediaDescriptor;
    }

    /**
     * 获取媒体设备注册请求的媒体设备版本信息
     * @return 媒体设备注册请求的媒体设备版本信息
     * */
    public String GetMediaDeviceVersion() {
        return this.mediaDeviceVersion;
    }

    /**
     *  获取媒体设备注册请求的本机的地理位置信息
     *  @return 媒体设备注册请求的本机的地理位置信息
     * */
    public LocationContext GetMediaDeviceLocation() {
        return this.mediaDeviceLocation;
    }
}
