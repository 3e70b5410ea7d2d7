/*
 * Request with command 50021 carrying two flags, hFlipped and vFlipped.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_IMGFLIP_REQ extends AnyShareLiveMessage {
    /**
     * The order is hf then vf; both are boolean, so swapping the arguments compiles and silently
     * exchanges the flags.
     */
    public ASL_CMD_SET_IMGFLIP_REQ(boolean hf,boolean vf){
        super(Cmd,MsgIdGenerator.MsgId());
        this.hFlipped = hf;
        this.vFlipped = vf;
    }
    public ASL_CMD_SET_IMGFLIP_REQ(long msgId,boolean hf,boolean vf){
        super(Cmd,msgId);
        this.hFlipped = hf;
        this.vFlipped = vf;
    }
    public boolean GetHFlipped(){return this.hFlipped;}
    public boolean GetVFlipped(){return this.vFlipped;}

    private boolean hFlipped;
    private boolean vFlipped;
    public static final int Cmd=50021;
}
