/*
 * Request with command 50017 carrying two strings and an enabled flag, the same three values that
 * the reply to 50001 returns. Both constructors set all three fields.
 */
package com.jalvinex.wamsharelive;

class ASL_CMD_SET_CURWIFI_REQ extends AnyShareLiveMessage {
    /**
     * Arguments are stored as given; a null ssid or pswd is kept, and flag is set independently of
     * whether the strings are present.
     */
    public ASL_CMD_SET_CURWIFI_REQ(String ssid,String pswd,boolean flag){
        super(Cmd,MsgIdGenerator.MsgId());
        this.wifiSSID = ssid;
        this.wifiPSWD = pswd;
        this.wifiEnabled = flag;
    }
    public ASL_CMD_SET_CURWIFI_REQ(long msgId,String ssid,String pswd,boolean flag){
        super(Cmd,msgId);
        this.wifiSSID = ssid;
        this.wifiPSWD = pswd;
        this.wifiEnabled = flag;
    }
    public String GetWiFiSSID(){return this.wifiSSID;}
    public String GetWiFiPSWD(){return this.wifiPSWD;}
    public boolean GetWiFiEnabled(){return this.wifiEnabled;}
    public static final int Cmd=50017;
    private String wifiSSID;
    private String wifiPSWD;
    private boolean wifiEnabled;
}
