/*
 * Reply to command 50011 holding a result code and one string, sysName, stored as given and
 * returned by GetSysName with no check for null.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_GET_SYSNAME_ACK extends AnyShareLiveMessage {
    private int resultCode;
    private String sysName;
    public ASL_CMD_GET_SYSNAME_ACK(long msgId,int rc,String name){
        super(Cmd,msgId);
        this.resultCode = rc;
        this.sysName = name;
    }
    public int GetResultCode(){return this.resultCode;}
    public String GetSysName(){return this.sysName;}
    public static final int Cmd=50012;
}
