/*
 * Request with command 30003 carrying one boolean, hviFlip. Both constructors store the flag and
 * differ only in whether the id is given or taken from MsgIdGenerator.MsgId().
 */
package com.jalvinex.wamsharelive;

class APP_CAM_SetOutputImageHVFlipMsg extends  AnyShareLiveMessage{
    private boolean hviFlip;
    public APP_CAM_SetOutputImageHVFlipMsg(boolean flip){
        super(Cmd,MsgIdGenerator.MsgId());
        this.hviFlip = flip;
    }
    public APP_CAM_SetOutputImageHVFlipMsg(long msgId,boolean flip){
        super(Cmd,msgId);
        this.hviFlip = flip;
    }
    public boolean GetOutputImageHVFlip(){return this.hviFlip;}
    public static final int Cmd=30003;
}
