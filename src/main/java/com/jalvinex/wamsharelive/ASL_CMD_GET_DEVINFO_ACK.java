/*
 * Reply to command 50003 with a result code and the same three string fields that the request with
 * command 50019 carries.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_GET_DEVINFO_ACK extends AnyShareLiveMessage {
    private int resultCode;
    private String svrDN;
    private String camSN;
    private String camPW;
    /**
     * The id is supplied by the caller, and the strings are kept as given, null included.
     */
    public ASL_CMD_GET_DEVINFO_ACK(long msgId,int rc,String vsvrDN,String vcamSN,String vcamPW){
        super(Cmd,msgId);
        this.resultCode = rc;
        this.svrDN = vsvrDN;
        this.camSN = vcamSN;
        this.camPW = vcamPW;
    }
    public int GetResultCode(){return this.resultCode;}
    public String GetSvrDN(){return this.svrDN;}
    public String GetCamSN(){return this.camSN;}
    public String GetCamPW(){return this.camPW;}
    public static final int Cmd=50004;
}
