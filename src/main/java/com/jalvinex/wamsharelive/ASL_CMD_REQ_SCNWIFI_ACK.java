/*
 * Reply to command 50015 holding a result code and a LinkedList of strings, with the message id
 * given by the caller.
 */
package com.jalvinex.wamsharelive;

import java.util.LinkedList;

class ASL_CMD_REQ_SCNWIFI_ACK extends AnyShareLiveMessage {
    private int resultCode;
    private LinkedList<String> wifiSSID;
    public ASL_CMD_REQ_SCNWIFI_ACK(long msgId,int rc,LinkedList<String> ssid){
        super(Cmd,msgId);
        this.resultCode = rc;
        // The list reference is kept, not copied, so later changes the caller makes to it show
        // through GetWiFiSSID.
        this.wifiSSID = ssid;
    }
    public int GetResultCode(){return this.resultCode;}
    public LinkedList<String> GetWiFiSSID(){return this.wifiSSID;}
    public static final int Cmd=50016;

}
