/*
 * Request with command 50019 carrying three strings, the same set that the reply to 50003 returns.
 * One constructor draws its id from MsgIdGenerator.MsgId(), and the other takes it from the
 * caller.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_DEVINFO_REQ extends AnyShareLiveMessage {
    private String svrDN;
    private String camSN;
    private String camPW;
    /**
     * The strings are stored without checks, so null or empty values reach the getters unchanged.
     */
    public ASL_CMD_SET_DEVINFO_REQ(String vsvrDN,String vcamSN,String vcamPW){
        super(Cmd,MsgIdGenerator.MsgId());
        this.svrDN = vsvrDN;
        this.camSN = vcamSN;
        this.camPW = vcamPW;
    }
    public ASL_CMD_SET_DEVINFO_REQ(long msgId,String vsvrDN,String vcamSN,String vcamPW){
        super(Cmd,msgId);
        this.svrDN = vsvrDN;
        this.camSN = vcamSN;
        this.camPW = vcamPW;
    }
    public String GetSvrDN(){return this.svrDN;}
    public String GetCamSN(){return this.camSN;}
    public String GetCamPW(){return this.camPW;}
    public static final int Cmd=50019;

}
