/*
 * Reply to command 30005 that holds only a result code; the caller must pass the message id.
 */
package com.jalvinex.wamsharelive;

class APP_CAM_SetDeviceAccessIdentityAckMsg extends  AnyShareLiveMessage {
    private int resultCode;
    public APP_CAM_SetDeviceAccessIdentityAckMsg(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=30006;
}
