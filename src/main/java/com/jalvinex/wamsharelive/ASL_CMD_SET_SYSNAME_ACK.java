/*
 * Reply to command 50027 with only a result code and an id supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_SYSNAME_ACK extends AnyShareLiveMessage {
    private int resultCode;
    public ASL_CMD_SET_SYSNAME_ACK(long msgId,int rc){
        super(Cmd,msgId);
        this.resultCode = rc;
    }
    public int GetResultCode(){return this.resultCode;}
    public static final int Cmd=50028;
}
