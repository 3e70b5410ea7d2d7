/*
 * Reply to command 50031 that carries only a result code, with the id given by the caller.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_REQ_SREBOOT_ACK extends AnyShareLiveMessage {
    private int resultCode;
    public ASL_CMD_REQ_SREBOOT_ACK(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=50032;
}
