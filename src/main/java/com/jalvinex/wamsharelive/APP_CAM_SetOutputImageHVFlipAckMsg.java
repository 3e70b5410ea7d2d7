/*
 * Reply to command 30003 with just a result code and an id given by the caller.
 */
package com.jalvinex.wamsharelive;

class APP_CAM_SetOutputImageHVFlipAckMsg extends AnyShareLiveMessage{
    private int resultCode;
    public APP_CAM_SetOutputImageHVFlipAckMsg(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=30004;
}
