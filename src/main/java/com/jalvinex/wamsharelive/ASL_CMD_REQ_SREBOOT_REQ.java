/*
 * Request with command 50031 carrying one int, msDelay, which both constructors set.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_REQ_SREBOOT_REQ extends AnyShareLiveMessage {
    /**
     * Any int is accepted, including zero or a negative value, because no range check is made.
     */
    public ASL_CMD_REQ_SREBOOT_REQ(int delay){
        super(Cmd,MsgIdGenerator.MsgId());
        this.msDelay = delay;
    }
    public ASL_CMD_REQ_SREBOOT_REQ(long msgId,int delay){
        super(Cmd,msgId);
        this.msDelay = delay;
    }
    public int GetMsDelay(){return this.msDelay;}
    public static final int Cmd=50031;
    private int msDelay;
}
