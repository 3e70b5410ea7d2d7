/*
 * Reply to command 50021 holding only a result code, with the id supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_IMGFLIP_ACK extends AnyShareLiveMessage {
    private int resultCode;
    public ASL_CMD_SET_IMGFLIP_ACK(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=50022;
}
