/*
 * Request with command 50027 carrying one string, sysName, stored as given and read back by
 * GetSysName; null is not rejected.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_SYSNAME_REQ extends AnyShareLiveMessage {
    public ASL_CMD_SET_SYSNAME_REQ(String name){
        super(Cmd,MsgIdGenerator.MsgId());
        this.sysName = name;
    }
    public ASL_CMD_SET_SYSNAME_REQ(long msgId,String name){
        super(Cmd,msgId);
        this.sysName = name;
    }
    public String GetSysName(){return this.sysName;}

    private String sysName;
    public static final int Cmd=50027;
}
