/*
 * Reply to command 50013 with a result code and a single display flag; its fields match the reply
 * to 50009, so only Cmd tells them apart.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_GET_OSDNAME_ACK extends AnyShareLiveMessage {
    private int resultCode;
    private boolean display;
    public ASL_CMD_GET_OSDNAME_ACK(long msgId,int rc,boolean disp){
        super(Cmd,msgId);
        this.resultCode = rc;
        this.display = disp;
    }
    public int GetResultCode(){return this.resultCode;}
    public boolean GetDisplay(){return this.display;}
    public static final int Cmd=50014;
}
