/*
 * Registration request from a media user client. It holds the account, the password, the local
 * socket address, the client type, a version string, a location and a device id string. Both
 * constructors assign the same seven fields; the first takes its message id from MsgIdGenerator
 * and the second from the caller. Unlike the other user messages, it has no media user id field.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;

class MU_UAS_MediaUserRegisterMsg extends AnyShareLiveMessage {
    /**
     * Builds a request with a new message id; every argument is stored as given, with no null or
     * format checks.
     */
    public MU_UAS_MediaUserRegisterMsg(String mediaUserAccount, String mediaUserPassWord, InetSocketAddress localAddress, MediaUserClientType mediaUserClientType, String mediaUserVersion,LocationContext mediaUserLocation,String mediaUserDeviceId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg,MsgIdGenerator.MsgId());
        this.mediaUserAccount =  mediaUserAccount;
        this.mediaUserPassWord = mediaUserPassWord;
        // The parameter localAddress is stored under this field name and read back through
        // GetMediaUserLocalAddress.
        this.mediaUserLocalAddress = localAddress;
        this.mediaUserClientType = mediaUserClientType;
        this.mediaUserVersion = mediaUserVersion;
        this.mediaUserLocation = mediaUserLocation;
        this.mediaUserDeviceId = mediaUserDeviceId;
    }

    /**
     * Takes the message id from the caller; the remaining arguments have the same order and
     * meaning as in the first constructor.
     */
    public MU_UAS_MediaUserRegisterMsg(long msgId, String mediaUserAccount, String mediaUserPassWord, InetSocketAddress localAddress, MediaUserClientType mediaUserClientType, String mediaUserVersion,LocationContext mediaUserLocation,String mediaUserDeviceId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg,msgId);
        this.mediaUserAccount =  mediaUserAccount;
        this.mediaUserPassWord = mediaUserPassWord;
        this.mediaUserLocalAddress = localAddress;
        this.mediaUserClientType = mediaUserClientType;
        this.mediaUserVersion = mediaUserVersion;
        this.mediaUserLocation = mediaUserLocation;
        this.mediaUserDeviceId = mediaUserDeviceId;
    }

    public String GetMediaUserAccount(){
        return this.mediaUserAccount;
    }

    public String GetMediaUserPassWord(){
        return this.mediaUserPassWord;
    }

    /**
     * Returns the same InetSocketAddress reference passed to the constructor, not a copy.
     */
    public InetSocketAddress GetMediaUserLocalAddress(){
        return this.mediaUserLocalAddress;
    }

    public MediaUserClientType GetMediaUserClientType(){
        return this.mediaUserClientType;
    }

    public String GetMediaUserVersion(){
        return this.mediaUserVersion;
    }

    /**
     * Returns the LocationContext object as it was given; nothing is copied out of it here.
     */
    public LocationContext GetMediaUserLocation(){
        return this.mediaUserLocation;
    }

    public String GetMediaUserDeviceId(){
        return this.mediaUserDeviceId;
    }

    private String mediaUserAccount;
    private String mediaUserPassWord;
    private InetSocketAddress mediaUserLocalAddress;
    private MediaUserClientType mediaUserClientType;
    private String mediaUserVersion;
    private LocationContext mediaUserLocation;
    private String mediaUserDeviceId;
}
