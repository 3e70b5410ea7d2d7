/*
 * Reply to command 30001 that carries only a result code, with the message id supplied by the
 * caller.
 */
package com.jalvinex.wamsharelive;

class APP_CAM_SetCurrentLocationAckMsg extends AnyShareLiveMessage{
    private int resultCode;
    public APP_CAM_SetCurrentLocationAckMsg(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=30002;
}
