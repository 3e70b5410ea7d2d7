/*
 * Request with command 30005 carrying three strings that the getters return unchanged. One
 * constructor draws its id from MsgIdGenerator.MsgId(), and the other takes a given id.
 */
package com.jalvinex.wamsharelive;

class APP_CAM_SetDeviceAccessIdentityMsg extends AnyShareLiveMessage {
    private String svrDN;
    private String camSN;
    private String camPW;
    /**
     * The parameter vsrDN fills the field svrDN; no value is checked, so null or empty strings
     * pass straight through.
     */
    public APP_CAM_SetDeviceAccessIdentityMsg(String vsrDN,String vcamSN,String vcamPW){
        super(Cmd,MsgIdGenerator.MsgId());
        this.svrDN = vsrDN;
        this.camSN = vcamSN;
        this.camPW = vcamPW;
    }
    public APP_CAM_SetDeviceAccessIdentityMsg(long msgId,String vsrDN,String vcamSN,String vcamPW){
        super(Cmd,msgId);
        this.svrDN = vsrDN;
        this.camSN = vcamSN;
        this.camPW = vcamPW;
    }
    public String GetSvrDN(){return this.svrDN;}
    public String GetCamSN(){return this.camSN;}
    public String GetCamPW(){return this.camPW;}
    public static final int Cmd=30005;
}
