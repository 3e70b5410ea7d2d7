/*
 * Request with command 50025 carrying a single display flag, built with either a given id or one
 * from MsgIdGenerator.MsgId().
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_OSDTIME_REQ extends AnyShareLiveMessage {
    public ASL_CMD_SET_OSDTIME_REQ(boolean disp){
        super(Cmd,MsgIdGenerator.MsgId());
        this.display = disp;
    }
    public ASL_CMD_SET_OSDTIME_REQ(long msgId,boolean disp){
        super(Cmd,msgId);
        this.display = disp;
    }
    public boolean GetDisplay(){return this.display;}

    private boolean display;
    public static final int Cmd=50025;
}
