/*
 * Reply to command 50005 with a result code and two separate flags, hFlipped and vFlipped, each
 * reported on its own.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_GET_IMGFLIP_ACK extends AnyShareLiveMessage {
    private int resultCode;
    private boolean hFlipped;
    private boolean vFlipped;
    /**
     * The argument order is hf then vf; both are boolean, so swapping them compiles and silently
     * exchanges the two flags.
     */
    public ASL_CMD_GET_IMGFLIP_ACK(long msgId,int rc,boolean hf,boolean vf){
        super(Cmd,msgId);
        this.resultCode = rc;
        this.hFlipped = hf;
        this.vFlipped = vf;
    }
    public int GetResultCode(){return this.resultCode;}
    public boolean GetHFlipped(){return this.hFlipped;}
    public boolean GetVFlipped(){return this.vFlipped;}
    public static final int Cmd=50006;
}
