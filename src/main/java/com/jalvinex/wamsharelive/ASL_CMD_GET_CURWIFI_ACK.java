/*
 * Reply to command 50001 holding a result code, two strings and an enabled flag, all set by the
 * one constructor, which needs the id from the caller.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_GET_CURWIFI_ACK extends AnyShareLiveMessage {
    public ASL_CMD_GET_CURWIFI_ACK(long msgId,int rc,String ssid,String pswd,boolean flag){
        // Java allows the fields to be declared below the constructor that assigns them; their
        // position has no effect on how they are set.
        super(Cmd,msgId);
        this.resultCode = rc;
        this.wifiSSID = ssid;
        this.wifiPSWD = pswd;
        this.wifiEnabled = flag;
    }
    public int GetResultCode(){return this.resultCode;}
    public String GetWiFiSSID(){return this.wifiSSID;}
    public String GetWiFiPSWD(){return this.wifiPSWD;}
    public boolean GetWiFiEnabled(){return this.wifiEnabled;}
    public static final int Cmd=50002;
    private int resultCode;
    private String wifiSSID;
    private String wifiPSWD;
    private boolean wifiEnabled;
}
