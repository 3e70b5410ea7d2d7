/*
 * Message with command 50024 holding only a result code; the id comes from the caller, since no
 * constructor here draws one.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_SYSTIME_ACK extends AnyShareLiveMessage {
    private int resultCode;
    public ASL_CMD_SET_SYSTIME_ACK(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=50024;
}
