/*
 * Builds the request with command 30007 and no payload, with its id either passed in or taken from
 * MsgIdGenerator.MsgId().
 */
package com.jalvinex.wamsharelive;

class APP_CAM_GetDeviceAccessIdentityMsg extends AnyShareLiveMessage {
    public APP_CAM_GetDeviceAccessIdentityMsg(){
        super(Cmd,MsgIdGenerator.MsgId());
    }
    public APP_CAM_GetDeviceAccessIdentityMsg(long msgId){
        super(Cmd,msgId);
    }
    public static final int Cmd=30007;
}
