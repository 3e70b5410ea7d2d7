/*
 * Request with command 50015 and no payload; its id is either given or drawn from
 * MsgIdGenerator.MsgId().
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_REQ_SCNWIFI_REQ extends AnyShareLiveMessage {
    public ASL_CMD_REQ_SCNWIFI_REQ(){
        super(Cmd,MsgIdGenerator.MsgId());
    }
    public ASL_CMD_REQ_SCNWIFI_REQ(long msgId){
        super(Cmd,msgId);
    }
    public static final int Cmd=50015;
}
