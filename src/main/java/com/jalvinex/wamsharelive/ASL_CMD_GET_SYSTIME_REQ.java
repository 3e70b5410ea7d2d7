/*
 * Request with command 50007 and no payload; its id is either passed in or taken from
 * MsgIdGenerator.MsgId().
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_GET_SYSTIME_REQ extends AnyShareLiveMessage {
    public ASL_CMD_GET_SYSTIME_REQ(){
        super(Cmd,MsgIdGenerator.MsgId());
    }
    public ASL_CMD_GET_SYSTIME_REQ(long msgId){
        super(Cmd,msgId);
    }
    public static final int Cmd=50007;
}
