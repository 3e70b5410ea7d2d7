/*
 * Holds the reply to command 30007: a result code and three strings, set once in the constructor
 * and only read afterwards through the getters.
 */
package com.jalvinex.wamsharelive;

class APP_CAM_GetDeviceAccessIdentityAckMsg extends AnyShareLiveMessage{
    private int resultCode;
    private String svrDN;
    private String camSN;
    private String camPW;
    /**
     * No constructor here calls MsgIdGenerator, so the message id must come from the caller.
     */
    public APP_CAM_GetDeviceAccessIdentityAckMsg(long msgId,int rc,String dn,String sn,String pw){
        super(Cmd,msgId);
        this.resultCode = rc;
        this.svrDN = dn;
        this.camSN = sn;
        this.camPW = pw;
    }
    public int GetResultCode(){return this.resultCode;}
    public String GetSvrDN(){return this.svrDN;}
    public String GetCamSN(){return this.camSN;}
    public String GetCamPW(){return this.camPW;}
    public static final int Cmd=30008;
}
