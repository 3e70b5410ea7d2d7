package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/**
 * Client service that serialises outgoing messages into datagram buffers by message type and
 * sends them over the datagram channel to the UAS address, reporting whether the send succeeded.
 */
public class AnyShareLiveClientDatagramService extends Service {

    private AnyShareLiveApplication aslApplication;
    private SocketAddress uasSocketAddress;

    private DatagramChannel datagramChannel;

    private int serviceId;

    /*
        MU -> UAS
    */

    private boolean MU_UAS_DatagramTransmit(AnyShareLiveMessage message){
        boolean status = false;
        ByteBuffer sendBuffer;
        sendBuffer = ByteBuffer.allocate(512);

        switch(message.GetMsgType()){
            case 21001:{
                MU_UAS_MediaUserRegisterMsg muMediaUserRegisterMsg = (MU_UAS_MediaUserRegisterMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserRegisterMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserRegisterMsg.GetMsgId());
                    sendBuffer.putLong(0);
                    sendBuffer.putLong(0);
                    //MediaUserAccount
                    if(muMediaUserRegisterMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muMediaUserRegisterMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }

                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserPassWord
                    if(muMediaUserRegisterMsg.GetMediaUserPassWord() != null) {
                        byte[] tmpMediaUserPassWord = null;
                        try {
                            tmpMediaUserPassWord = muMediaUserRegisterMsg.GetMediaUserPassWord().getBytes("US-ASCII");
                            if(tmpMediaUserPassWord.length <= 16) {
                                sendBuffer.put(tmpMediaUserPassWord);
                                for ( int i = 0; i < (16 - tmpMediaUserPassWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserPassWord, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 16; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserLocalAddress - IPv4
                    if(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress().length == 4) {
                        sendBuffer.putInt(0);
                        sendBuffer.put(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress());
                        sendBuffer.putInt(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getPort());
                    }
                    //MediaUserLocalAddress - IPv6
                    else if(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress().length == 16){
                        sendBuffer.putInt(1);
                        sendBuffer.put(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress());
                        sendBuffer.putInt(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getPort());
                    }
                    //MediaUserPlatform
                    sendBuffer.putInt(1212239194);
                    // MediaUserVersion
                    if(muMediaUserRegisterMsg.GetMediaUserVersion() != null){
                        byte[] tmpMediaUserVersion = null;
                        try {
                            tmpMediaUserVersion = muMediaUserRegisterMsg.GetMediaUserVersion().getBytes("US-ASCII");
                            if(tmpMediaUserVersion.length <= 16) {
                                sendBuffer.put(tmpMediaUserVersion);
                                for ( int i = 0; i < (16 - tmpMediaUserVersion.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserVersion, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        try {
                            byte[] tmpMediaUserVersion = "MUA-V100R002-SWD".getBytes("US-ASCII");
                            if(tmpMediaUserVersion.length <= 16) {
                                sendBuffer.put(tmpMediaUserVersion);
                                for ( int i = 0; i < (16 - tmpMediaUserVersion.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserVersion, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    //MediaUserLocation
                    if(muMediaUserRegisterMsg.GetMediaUserLocation() != null){
                        ////////////////Latitude
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(muMediaUserRegisterMsg.GetMediaUserLocation().GetLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(muMediaUserRegisterMsg.GetMediaUserLocation().GetLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(aslApplication.GetUserLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(aslApplication.GetUserLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    //MediaUserDeviceId
                    if(muMediaUserRegisterMsg.GetMediaUserDeviceId() != null){
                        byte[] tmpMediaUserDeviceId = null;
                        try {
                            tmpMediaUserDeviceId = muMediaUserRegisterMsg.GetMediaUserDeviceId().getBytes("US-ASCII");
                            if(tmpMediaUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpMediaUserDeviceId);
                                for ( int i = 0; i < (32 - tmpMediaUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String tmpMobileSIM = tManager.getSubscriberId();
                        String tmpMobileIMEI = tManager.getDeviceId();
                        String tmpDeviceId = tmpMobileSIM + tmpMobileIMEI;

                        byte[] tmpMediaUserDeviceId = null;
                        try {
                            tmpMediaUserDeviceId = tmpDeviceId.getBytes("US-ASCII");
                            if(tmpMediaUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpMediaUserDeviceId);
                                for ( int i = 0; i < (32 - tmpMediaUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21003:{
                MU_UAS_MediaUserRegisterAckConfirmMsg muMediaUserRegisterAckConfirmMsg = (MU_UAS_MediaUserRegisterAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserRegisterAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserRegisterAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21004:{
                MU_UAS_MediaUserDeregisterMsg muMediaUserDeregisterMsg = (MU_UAS_MediaUserDeregisterMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserDeregisterMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserDeregisterMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21006:{
                MU_UAS_MediaUserDeregisterAckConfirmMsg muMediaUserDeregisterAckConfirmMsg = (MU_UAS_MediaUserDeregisterAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserDeregisterAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserDeregisterAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21007:{
                MU_UAS_MediaUserReregisterMsg muMediaUserReregisterMsg = (MU_UAS_MediaUserReregisterMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserReregisterMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserReregisterMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserAccount
                    if(muMediaUserReregisterMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muMediaUserReregisterMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }

                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserPassWord
                    if(muMediaUserReregisterMsg.GetMediaUserPassWord() != null) {
                        byte[] tmpMediaUserPassWord = null;
                        try {
                            tmpMediaUserPassWord = muMediaUserReregisterMsg.GetMediaUserPassWord().getBytes("US-ASCII");
                            if(tmpMediaUserPassWord.length <= 16) {
                                sendBuffer.put(tmpMediaUserPassWord);
                                for ( int i = 0; i < (16 - tmpMediaUserPassWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserPassWord, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 16; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21009:{
                MU_UAS_MediaUserReregisterAckConfirmMsg muMediaUserDeregisterAckConfirmMsg = (MU_UAS_MediaUserReregisterAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserDeregisterAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserDeregisterAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21010:{
                MU_UAS_CreateMediaMsg muCreateMediaMsg = (MU_UAS_CreateMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muCreateMediaMsg.GetMsgType());
                    sendBuffer.putLong(muCreateMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muCreateMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muCreateMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21012:{
                MU_UAS_CreateMediaAckConfirmMsg muCreateMediaAckConfirmMsg = (MU_UAS_CreateMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muCreateMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muCreateMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21013:{
                MU_UAS_ReleaseMediaMsg muReleaseMediaMsg = (MU_UAS_ReleaseMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muReleaseMediaMsg.GetMsgType());
                    sendBuffer.putLong(muReleaseMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muReleaseMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muReleaseMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21015:{
                MU_UAS_ReleaseMediaAckConfirmMsg muReleaseMediaAckConfirmMsg = (MU_UAS_ReleaseMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muReleaseMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muReleaseMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21016:{
                MU_UAS_SuspendMediaMsg muSuspendMediaMsg = (MU_UAS_SuspendMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSuspendMediaMsg.GetMsgType());
                    sendBuffer.putLong(muSuspendMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muSuspendMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muSuspendMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21018:{
                MU_UAS_SuspendMediaAckConfirmMsg muSuspendMediaAckConfirmMsg = (MU_UAS_SuspendMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSuspendMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muSuspendMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21019:{
                MU_UAS_ResumeMediaMsg muResumeMediaMsg = (MU_UAS_ResumeMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muResumeMediaMsg.GetMsgType());
                    sendBuffer.putLong(muResumeMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muResumeMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muResumeMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21021:{
                MU_UAS_ResumeMediaAckConfirmMsg muResumeMediaAckConfirmMsg = (MU_UAS_ResumeMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muResumeMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muResumeMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21022:{
                MU_UAS_OperateMediaDeviceMsg muOperateMediaDeviceMsg = (MU_UAS_OperateMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muOperateMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetOperateT());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetOperateP());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21024:{
                MU_UAS_OperateMediaDeviceAckConfirmMsg muOperateMediaDeviceAckConfirmMsg = (MU_UAS_OperateMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muOperateMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muOperateMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21028:{
                MU_UAS_SearchMediaDeviceMsg muSearchMediaDeviceMsg = (MU_UAS_SearchMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSearchMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muSearchMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //SearchKeyWord
                    if(muSearchMediaDeviceMsg.GetSearchKeyWord() != null) {
                        byte[] tmpSearchKeyWord = null;
                        try {
                            tmpSearchKeyWord = muSearchMediaDeviceMsg.GetSearchKeyWord().getBytes("UTF-16BE");
                            if(tmpSearchKeyWord.length <= 32) {
                                sendBuffer.put(tmpSearchKeyWord);
                                for ( int i = 0; i < (32 - tmpSearchKeyWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpSearchKeyWord, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    if(muSearchMediaDeviceMsg.GetRegisteredOnly() == true)
                        sendBuffer.putInt(1);
                    else
                        sendBuffer.putInt(0);
                    sendBuffer.putInt(muSearchMediaDeviceMsg.GetFetchIndex());
                    sendBuffer.putInt(muSearchMediaDeviceMsg.GetFetchNumber());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21030:{
                MU_UAS_SearchMediaDeviceAckConfirmMsg muSearchMediaDeviceAckConfirmMsg = (MU_UAS_SearchMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSearchMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muSearchMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putInt(muSearchMediaDeviceAckConfirmMsg.GetPackageNumber());
                    sendBuffer.putInt(muSearchMediaDeviceAckConfirmMsg.GetPackageId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21034:{
                MU_UAS_AddFavoriteMediaDeviceMsg muAddFavoriteMediaDeviceMsg = (MU_UAS_AddFavoriteMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddFavoriteMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muAddFavoriteMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddFavoriteMediaDeviceMsg.GetMediaDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21036:{
                MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg muAddFavoriteMediaDeviceAckConfirmMsg = (MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddFavoriteMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddFavoriteMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21037:{
                MU_UAS_RemoveFavoriteMediaDeviceMsg muRemoveFavoriteMediaDeviceMsg = (MU_UAS_RemoveFavoriteMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveFavoriteMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveFavoriteMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveFavoriteMediaDeviceMsg.GetMediaDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21039:{
                MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg muRemoveFavoriteMediaDeviceAckConfirmMsg = (MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveFavoriteMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveFavoriteMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21040:{
                MU_UAS_HeartBeatMsg muHeartbeatMsg = (MU_UAS_HeartBeatMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muHeartbeatMsg.GetMsgType());
                    sendBuffer.putLong(muHeartbeatMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserLocation
                    if(muHeartbeatMsg.GetMediaUserLocation() != null){
                        ////////////////Latitude
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(muHeartbeatMsg.GetMediaUserLocation().GetLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(muHeartbeatMsg.GetMediaUserLocation().GetLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(aslApplication.GetUserLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(aslApplication.GetUserLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21042:{
                MU_UAS_HeartBeatAckConfirmMsg muHeartBeatAckConfirmMsg = (MU_UAS_HeartBeatAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muHeartBeatAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muHeartBeatAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21043:{
                MU_UAS_MediaUserConfirmMsg muMUConfirmMsg = (MU_UAS_MediaUserConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //UserAccount
                    if(muMUConfirmMsg.GetUserAccount() != null) {
                        byte[] tmpUserAccount = null;
                        try {
                            tmpUserAccount = muMUConfirmMsg.GetUserAccount().getBytes("US-ASCII");
                            if(tmpUserAccount.length <= 64) {
                                sendBuffer.put(tmpUserAccount);
                                for ( int i = 0; i < (64 - tmpUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21045:{
                MU_UAS_MediaUserConfirmAckConfirmMsg muMUConfirmAckConfirmMsg = (MU_UAS_MediaUserConfirmAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUConfirmAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUConfirmAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21046:{
                MU_UAS_MediaDeviceConfirmMsg muMDConfirmMsg = (MU_UAS_MediaDeviceConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMDConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMDConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //DeviceSN
                    if(muMDConfirmMsg.GetDeviceSN() != null) {
                        byte[] tmpDeviceSN = null;
                        try {
                            tmpDeviceSN = muMDConfirmMsg.GetDeviceSN().getBytes("US-ASCII");
                            if(tmpDeviceSN.length <= 32) {
                                sendBuffer.put(tmpDeviceSN);
                                for ( int i = 0; i < (32 - tmpDeviceSN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceSN, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DevicePW
                    if(muMDConfirmMsg.GetDevicePW() != null) {
                        byte[] tmpDevicePW = null;
                        try {
                            tmpDevicePW = muMDConfirmMsg.GetDevicePW().getBytes("US-ASCII");
                            if(tmpDevicePW.length <= 16) {
                                sendBuffer.put(tmpDevicePW);
                                for ( int i = 0; i < (16 - tmpDevicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDevicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21048:{
                MU_UAS_MediaDeviceConfirmAckConfirmMsg muMDConfirmAckConfirmMsg = (MU_UAS_MediaDeviceConfirmAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMDConfirmAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMDConfirmAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21049:{
                MU_UAS_AddMediaUserToSystemMsg muAddMUMsg = (MU_UAS_AddMediaUserToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //UserAccount
                    if(muAddMUMsg.GetUserAccount() != null) {
                        byte[] tmpUserAccount = null;
                        try {
                            tmpUserAccount = muAddMUMsg.GetUserAccount().getBytes("US-ASCII");
                            if(tmpUserAccount.length <= 64) {
                                sendBuffer.put(tmpUserAccount);
                                for ( int i = 0; i < (64 - tmpUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //UserPassword
                    if(muAddMUMsg.GetUserPassword() != null) {
                        byte[] tmpUserPassword = null;
                        try {
                            tmpUserPassword = muAddMUMsg.GetUserPassword().getBytes("US-ASCII");
                            if(tmpUserPassword.length <= 16) {
                                sendBuffer.put(tmpUserPassword);
                                for ( int i = 0; i < (16 - tmpUserPassword.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserPassword, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //UserName
                    if(muAddMUMsg.GetUserName() != null) {
                        byte[] tmpUserName = null;
                        try {
                            tmpUserName = muAddMUMsg.GetUserName().getBytes("UTF-16BE");
                            if(tmpUserName.length <= 32) {
                                sendBuffer.put(tmpUserName);
                                for ( int i = 0; i < (32 - tmpUserName.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserName, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //UserDeviceId
                    if(muAddMUMsg.GetUserDeviceId() != null) {
                        byte[] tmpUserDeviceId = null;
                        try {
                            tmpUserDeviceId = muAddMUMsg.GetUserDeviceId().getBytes("US-ASCII");
                            if(tmpUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpUserDeviceId);
                                for ( int i = 0; i < (32 - tmpUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21051:{
                MU_UAS_AddMediaUserToSystemAckConfirmMsg muAddMUAckConfirmMsg = (MU_UAS_AddMediaUserToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21052:{
                MU_UAS_RemoveMediaUserFromSystemMsg muRemoveMUMsg = (MU_UAS_RemoveMediaUserFromSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21054:{
                MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg muRemoveMUAckConfirmMsg = (MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21055:{
                MU_UAS_AddMediaDeviceToSystemMsg muAddMDMsg = (MU_UAS_AddMediaDeviceToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //DeviceSN
                    if(muAddMDMsg.GetDeviceSeriesNumber() != null) {
                        byte[] tmpDeviceSN = null;
                        try {
                            tmpDeviceSN = muAddMDMsg.GetDeviceSeriesNumber().getBytes("US-ASCII");
                            if(tmpDeviceSN.length <= 32) {
                                sendBuffer.put(tmpDeviceSN);
                                for ( int i = 0; i < (32 - tmpDeviceSN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceSN, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DevicePW
                    if(muAddMDMsg.GetDevicePassword() != null) {
                        byte[] tmpDevicePW = null;
                        try {
                            tmpDevicePW = muAddMDMsg.GetDevicePassword().getBytes("US-ASCII");
                            if(tmpDevicePW.length <= 16) {
                                sendBuffer.put(tmpDevicePW);
                                for ( int i = 0; i < (16 - tmpDevicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDevicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DeviceTN
                    if(muAddMDMsg.GetDeviceTypeNumber() != null) {
                        byte[] tmpDeviceTN = null;
                        try {
                            tmpDeviceTN = muAddMDMsg.GetDeviceTypeNumber().getBytes("US-ASCII");
                            if(tmpDeviceTN.length <= 16) {
                                sendBuffer.put(tmpDeviceTN);
                                for ( int i = 0; i < (16 - tmpDeviceTN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceTN, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.putLong(muAddMDMsg.GetDeviceMediaCapability());
                    sendBuffer.putLong(muAddMDMsg.GetDeviceOperateCapability());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21057:{
                MU_UAS_AddMediaDeviceToSystemAckConfirmMsg muAddMDAckConfirmMsg = (MU_UAS_AddMediaDeviceToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21058:{
                MU_UAS_RemoveMediaDeviceFromSystemMsg muRemoveMDMsg = (MU_UAS_RemoveMediaDeviceFromSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveMDMsg.GetDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21060:{
                MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg muRemoveMDAckConfirmMsg = (MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21061:{
                MU_UAS_AddMediaDeviceToMediaUserMsg muAddMDUMsg = (MU_UAS_AddMediaDeviceToMediaUserMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDUMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddMDUMsg.GetDeviceId());
                    //DeviceType
                    if(muAddMDUMsg.GetDeviceType() == MediaDeviceType.DT_PRIVATE){
                        sendBuffer.putInt(0);
                    }
                    else if(muAddMDUMsg.GetDeviceType() == MediaDeviceType.DT_COMMERCIAL){
                        sendBuffer.putInt(1);
                    }
                    else if(muAddMDUMsg.GetDeviceType() == MediaDeviceType.DT_PUBLIC){
                        sendBuffer.putInt(2);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    //DeviceLabel
                    if(muAddMDUMsg.GetDeviceLabel() != null) {
                        byte[] tmpDeviceLabel = null;
                        try {
                            tmpDeviceLabel = muAddMDUMsg.GetDeviceLabel().getBytes("UTF-16BE");
                            if(tmpDeviceLabel.length <= 32) {
                                sendBuffer.put(tmpDeviceLabel);
                                for ( int i = 0; i < (32 - tmpDeviceLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DeviceDescription
                    if(muAddMDUMsg.GetDeviceDescription() != null) {
                        byte[] tmpDeviceDescription = null;
                        try {
                            tmpDeviceDescription = muAddMDUMsg.GetDeviceDescription().getBytes("UTF-16BE");
                            if(tmpDeviceDescription.length <= 64) {
                                sendBuffer.put(tmpDeviceDescription);
                                for ( int i = 0; i < (64 - tmpDeviceDescription.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceDescription, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //DeviceEnableState
                    if(muAddMDUMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_DISABLED){
                        sendBuffer.putInt(0);
                    }
                    else if(muAddMDUMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    sendBuffer.putLong(muAddMDUMsg.GetDeviceServiceOder());
                    sendBuffer.putInt(muAddMDUMsg.GetDeviceUserPort());
                    sendBuffer.putInt(muAddMDUMsg.GetDeviceGuestPort());
                    sendBuffer.putLong(muAddMDUMsg.GetUserMediaRight());
                    sendBuffer.putLong(muAddMDUMsg.GetUserOperateRight());
                    sendBuffer.putLong(muAddMDUMsg.GetGuestMediaRight());
                    sendBuffer.putLong(muAddMDUMsg.GetGuestOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21063:{
                MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg muAddMDUAckConfirmMsg = (MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21064:{
                MU_UAS_RemoveMediaDeviceFromMediaUserMsg muRemoveMDUMsg = (MU_UAS_RemoveMediaDeviceFromMediaUserMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDUMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveMDUMsg.GetDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21066:{
                MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg muRemoveMDUAckConfirmMsg = (MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21067:{
                MU_UAS_AddMediaUserToMediaDeviceMsg muAddMUDMsg = (MU_UAS_AddMediaUserToMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUDMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddMUDMsg.GetDeviceId());
                    sendBuffer.putLong(muAddMUDMsg.GetUserId());
                    //UserType
                    if(muAddMUDMsg.GetUserType() == MediaUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muAddMUDMsg.GetUserType() == MediaUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    //UserLabel
                    if(muAddMUDMsg.GetUserLabel() != null) {
                        byte[] tmpUserLabel = null;
                        try {
                            tmpUserLabel = muAddMUDMsg.GetUserLabel().getBytes("UTF-16BE");
                            if(tmpUserLabel.length <= 32) {
                                sendBuffer.put(tmpUserLabel);
                                for ( int i = 0; i < (32 - tmpUserLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.putLong(muAddMUDMsg.GetUserMedeiaRight());
                    sendBuffer.putLong(muAddMUDMsg.GetUserOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21069:{
                MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg muAddMUDAckConfirmMsg = (MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21070:{
                MU_UAS_RemoveMediaUserFromMediaDeviceMsg muRemoveMUDMsg = (MU_UAS_RemoveMediaUserFromMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUDMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveMUDMsg.GetDeviceId());
                    sendBuffer.putLong(muRemoveMUDMsg.GetUserId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21072:{
                MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg muRemoveMUDAckConfirmMsg = (MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21073:{
                MU_UAS_UpdateMediaUserToSystemMsg muUpdataMUMsg = (MU_UAS_UpdateMediaUserToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdataMUMsg.GetMsgType());
                    sendBuffer.putLong(muUpdataMUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserName
                    if(muUpdataMUMsg.GetMediaUserName() != null) {
                        byte[] tmpMediaUserName = null;
                        try {
                            tmpMediaUserName = muUpdataMUMsg.GetMediaUserName().getBytes("UTF-16BE");
                            if(tmpMediaUserName.length <= 32) {
                                sendBuffer.put(tmpMediaUserName);
                                for ( int i = 0; i < (32 - tmpMediaUserName.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserName, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserPassWord
                    if(muUpdataMUMsg.GetMediaUserPassWord() != null) {
                        byte[] tmpMediaUserPassWord = null;
                        try {
                            tmpMediaUserPassWord = muUpdataMUMsg.GetMediaUserPassWord().getBytes("US-ASCII");
                            if(tmpMediaUserPassWord.length <= 16) {
                                sendBuffer.put(tmpMediaUserPassWord);
                                for ( int i = 0; i < (16 - tmpMediaUserPassWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserPassWord, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //MediaUserDeviceId
                    if(muUpdataMUMsg.GetMediaUserDeviceId() != null) {
                        byte[] tmpMediaUserDeviceId = null;
                        try {
                            tmpMediaUserDeviceId = muUpdataMUMsg.GetMediaUserDeviceId().getBytes("US-ASCII");
                            if(tmpMediaUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpMediaUserDeviceId);
                                for ( int i = 0; i < (32 - tmpMediaUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21075:{
                MU_UAS_UpdateMediaUserToSystemAckConfirmMsg muUpdataMUAckConfirmMsg = (MU_UAS_UpdateMediaUserToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdataMUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdataMUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21076:{
                MU_UAS_UpdateMediaDeviceToSystemMsg muUpdateMDMsg = (MU_UAS_UpdateMediaDeviceToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateMDMsg.GetDeviceId());
                    //DevicePW
                    if(muUpdateMDMsg.GetDevicePassword() != null) {
                        byte[] tmpDevicePW = null;
                        try {
                            tmpDevicePW = muUpdateMDMsg.GetDevicePassword().getBytes("US-ASCII");
                            if(tmpDevicePW.length <= 16) {
                                sendBuffer.put(tmpDevicePW);
                                for ( int i = 0; i < (16 - tmpDevicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDevicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.putLong(muUpdateMDMsg.GetDeviceMedeiaCapability());
                    sendBuffer.putLong(muUpdateMDMsg.GetDeviceOperateCapability());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21078:{
                MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg muUpdateMDAckConfirmMsg = (MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21079:{
                MU_UAS_UpdateMediaUserMediaDeviceMsg muUpdateMUDMsg = (MU_UAS_UpdateMediaUserMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMUDMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMUDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateMUDMsg.GetDeviceId());
                    //DeviceType
                    if(muUpdateMUDMsg.GetDeviceType() == MediaDeviceType.DT_PRIVATE){
                        sendBuffer.putInt(0);
                    }
                    else if(muUpdateMUDMsg.GetDeviceType() == MediaDeviceType.DT_COMMERCIAL){
                        sendBuffer.putInt(1);
                    }
                    else if(muUpdateMUDMsg.GetDeviceType() == MediaDeviceType.DT_PUBLIC){
                        sendBuffer.putInt(2);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    //DeviceLabel
                    if(muUpdateMUDMsg.GetDeviceLabel() != null) {
                        byte[] tmpDeviceLabel = null;
                        try {
                            tmpDeviceLabel = muUpdateMUDMsg.GetDeviceLabel().getBytes("UTF-16BE");
                            if(tmpDeviceLabel.length <= 32) {
                                sendBuffer.put(tmpDeviceLabel);
                                for ( int i = 0; i < (32 - tmpDeviceLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DeviceDescription
                    if(muUpdateMUDMsg.GetDeviceDescription() != null) {
                        byte[] tmpDeviceDescription = null;
                        try {
                            tmpDeviceDescription = muUpdateMUDMsg.GetDeviceDescription().getBytes("UTF-16BE");
                            if(tmpDeviceDescription.length <= 64) {
                                sendBuffer.put(tmpDeviceDescription);
                                for ( int i = 0; i < (64 - tmpDeviceDescription.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceDescription, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //DeviceEnableState
                    if(muUpdateMUDMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_DISABLED){
                        sendBuffer.putInt(0);
                    }
                    else if(muUpdateMUDMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    sendBuffer.putLong(muUpdateMUDMsg.GetDeviceServiceOder());
                    sendBuffer.putInt(muUpdateMUDMsg.GetDeviceUserPort());
                    sendBuffer.putInt(muUpdateMUDMsg.GetDeviceGuestPort());
                    sendBuffer.putLong(muUpdateMUDMsg.GetGuestMediaRight());
                    sendBuffer.putLong(muUpdateMUDMsg.GetGuestOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21081:{
                MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg muUpdateMUDAckConfirmMsg = (MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMUDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMUDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21082:{
                MU_UAS_UpdateMediaDeviceMediaUserMsg muUpdateMDUMsg = (MU_UAS_UpdateMediaDeviceMediaUserMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDUMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateMDUMsg.GetDeviceId());
                    sendBuffer.putLong(muUpdateMDUMsg.GetUserId());
                    //UserType
                    if(muUpdateMDUMsg.GetUserType() == MediaUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muUpdateMDUMsg.GetUserType() == MediaUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    //UserLabel
                    if(muUpdateMDUMsg.GetUserLabel() != null) {
                        byte[] tmpUserLabel = null;
                        try {
                            tmpUserLabel = muUpdateMDUMsg.GetUserLabel().getBytes("UTF-16BE");
                            if(tmpUserLabel.length <= 32) {
                                sendBuffer.put(tmpUserLabel);
                                for ( int i = 0; i < (32 - tmpUserLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.putLong(muUpdateMDUMsg.GetUserMedeiaRight());
                    sendBuffer.putLong(muUpdateMDUMsg.GetUserOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21084:{
                MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg muUpdateMDUAckConfirmMsg = (MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21085:{
                MU_UAS_MediaUserFeedBackMsg muFeedBackMsg = (MU_UAS_MediaUserFeedBackMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muFeedBackMsg.GetMsgType());
                    sendBuffer.putLong(muFeedBackMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserAccount
                    if(muFeedBackMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muFeedBackMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserFeedBack
                    if(muFeedBackMsg.GetMediaUserFeedBack() != null) {
                        byte[] tmpMediaUserFeedBack = null;
                        try {
                            tmpMediaUserFeedBack = muFeedBackMsg.GetMediaUserFeedBack().getBytes("UTF-16BE");
                            if(tmpMediaUserFeedBack.length <= 128) {
                                sendBuffer.put(tmpMediaUserFeedBack);
                                for ( int i = 0; i < (128 - tmpMediaUserFeedBack.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserFeedBack, 0, 128);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21087:{
                MU_UAS_MediaUserFeedBackAckConfirmMsg muFeedBackAckConfirmMsg = (MU_UAS_MediaUserFeedBackAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muFeedBackAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muFeedBackAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21088:{
                MU_UAS_MessageBoxMessageMsg muMessageBoxMsg = (MU_UAS_MessageBoxMessageMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMessageBoxMsg.GetMsgType());
                    sendBuffer.putLong(muMessageBoxMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    //MsgSenderName
                    if(muMessageBoxMsg.GetMsgSenderName() != null) {
                        byte[] tmpMsgSenderName = null;
                        try {
                            tmpMsgSenderName = muMessageBoxMsg.GetMsgSenderName().getBytes("UTF-16BE");
                            if(tmpMsgSenderName.length <= 32) {
                                sendBuffer.put(tmpMsgSenderName);
                                for ( int i = 0; i < (32 - tmpMsgSenderName.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMsgSenderName, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MsgSenderType
                    if(muMessageBoxMsg.GetMsgSenderType() == MediaUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muMessageBoxMsg.GetMsgSenderType() == MediaUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    sendBuffer.putLong(muMessageBoxMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muMessageBoxMsg.GetMediaId());
                    sendBuffer.putLong(muMessageBoxMsg.GetMsgUserId());
                    //MsgUserType
                    if(muMessageBoxMsg.GetMsgUserType() == MessageUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muMessageBoxMsg.GetMsgUserType() == MessageUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    //MsgString
                    if(muMessageBoxMsg.GetMsgString() != null) {
                        byte[] tmpMsgString = null;
                        try {
                            tmpMsgString = muMessageBoxMsg.GetMsgString().getBytes("UTF-16BE");
                            if(tmpMsgString.length <= 64) {
                                sendBuffer.put(tmpMsgString);
                                for ( int i = 0; i < (64 - tmpMsgString.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMsgString, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21090:{
                MU_UAS_MessageBoxMessageAckConfirmMsg muMessageBoxAckConfirmMsg = (MU_UAS_MessageBoxMessageAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMessageBoxAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMessageBoxAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21091:{
                MU_UAS_MediaUserPasswordMsg muPMMsg = (MU_UAS_MediaUserPasswordMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muPMMsg.GetMsgType());
                    sendBuffer.putLong(muPMMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserAccount
                    if(muPMMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muPMMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //PasswordMethod
                    if(muPMMsg.GetPasswordMethod() == PasswordMethod.PM_EMAIL){
                        sendBuffer.putInt(0);
                    }
                    else if(muPMMsg.GetPasswordMethod() == PasswordMethod.PM_SMS){
                        sendBuffer.putInt(1);
                    }
                    else if(muPMMsg.GetPasswordMethod() == PasswordMethod.PM_BOTH){
                        sendBuffer.putInt(2);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21093:{
                MU_UAS_MediaUserPasswordAckConfirmMsg muPMAckConfirmMsg = (MU_UAS_MediaUserPasswordAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muPMAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muPMAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21094:{
                MU_UAS_StorageServiceCheckMsg muSSCheckMsg = (MU_UAS_StorageServiceCheckMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSSCheckMsg.GetMsgType());
                    sendBuffer.putLong(muSSCheckMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //ServiceSN
                    if(muSSCheckMsg.GetServiceSN() != null) {
                        byte[] tmpServiceSN = null;
                        try {
                            tmpServiceSN = muSSCheckMsg.GetServiceSN().getBytes("US-ASCII");
                            if(tmpServiceSN.length <= 32) {
                                sendBuffer.put(tmpServiceSN);
                                for ( int i = 0; i < (32 - tmpServiceSN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpServiceSN, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //ServicePW
                    if(muSSCheckMsg.GetServicePW() != null) {
                        byte[] tmpServicePW = null;
                        try {
                            tmpServicePW = muSSCheckMsg.GetServicePW().getBytes("US-ASCII");
                            if(tmpServicePW.length <= 16) {
                                sendBuffer.put(tmpServicePW);
                                for ( int i = 0; i < (16 - tmpServicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpServicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21096:{
                MU_UAS_StorageServiceCheckAckConfirmMsg muSSCheckAckConfirmMsg = (MU_UAS_StorageServiceCheckAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSSCheckAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muSSCheckAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21097:{
                MU_UAS_AddStorageServiceMsg muAddSSMsg = (MU_UAS_AddStorageServiceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddSSMsg.GetMsgType());
                    sendBuffer.putLong(muAddSSMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddSSMsg.GetDeviceId());
                    sendBuffer.putLong(muAddSSMsg.GetServiceId());
                    sendBuffer.putLong(muAddSSMsg.GetMediaId());
                    sendBuffer.putLong(muAddSSMsg.GetStorageTime());
                    sendBuffer.putLong(muAddSSMsg.GetServiceTime());
                    sendBuffer.putLong(muAddSSMsg.GetCSSServerId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21099:{
                MU_UAS_AddStorageServiceAckConfirmMsg muAddSSAckConfirmMsg = (MU_UAS_AddStorageServiceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddSSAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddSSAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21100:{
                MU_UAS_RemoveStorageServiceMsg muRemoveSSMsg = (MU_UAS_RemoveStorageServiceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveSSMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveSSMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveSSMsg.GetDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21102:{
                MU_UAS_RemoveStorageServiceAckConfirmMsg muRemoveSSAckConfirmMsg = (MU_UAS_RemoveStorageServiceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveSSAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveSSAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21103:{
                MU_UAS_UpdateStorageServiceMsg muUpdateSSMsg = (MU_UAS_UpdateStorageServiceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateSSMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateSSMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateSSMsg.GetDeviceId());
                    sendBuffer.putLong(muUpdateSSMsg.GetServiceId());
                    sendBuffer.putLong(muUpdateSSMsg.GetMediaId());
                    sendBuffer.putLong(muUpdateSSMsg.GetStorageTime());
                    sendBuffer.putLong(muUpdateSSMsg.GetServiceTime());
                    sendBuffer.putLong(muUpdateSSMsg.GetCSSServerId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21105:{
                MU_UAS_UpdateStorageServiceAckConfirmMsg muUpdateSSAckConfirmMsg = (MU_UAS_UpdateStorageServiceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateSSAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateSSAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21106:{
                MU_UAS_MediaFileListMsg muMFListMsg = (MU_UAS_MediaFileListMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFListMsg.GetMsgType());
                    sendBuffer.putLong(muMFListMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMFListMsg.GetDeviceId());
                    if(muMFListMsg.GetActivityOnly() == true)
                        sendBuffer.putInt(1);
                    else
                        sendBuffer.putInt(0);
                    sendBuffer.putLong(muMFListMsg.GetFromTime());
                    sendBuffer.putLong(muMFListMsg.GetToTime());
                    sendBuffer.putInt(muMFListMsg.GetFetchIndex());
                    sendBuffer.putInt(muMFListMsg.GetFetchNumber());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21108:{
                MU_UAS_MediaFileListAckConfirmMsg muMFListAckConfirmMsg = (MU_UAS_MediaFileListAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFListAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMFListAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putInt(muMFListAckConfirmMsg.GetPackageNumber());
                    sendBuffer.putInt(muMFListAckConfirmMsg.GetPackageId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21109:{
                MU_UAS_MediaFilePlayMsg muMFPlayMsg = (MU_UAS_MediaFilePlayMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFPlayMsg.GetMsgType());
                    sendBuffer.putLong(muMFPlayMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMFPlayMsg.GetDeviceId());
                    sendBuffer.putLong(muMFPlayMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21111:{
                MU_UAS_MediaFilePlayAckConfirmMsg muMFPlayAckConfirmMsg = (MU_UAS_MediaFilePlayAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFPlayAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMFPlayAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21112:{
                MU_UAS_MediaFileReleaseMsg muMFReleaseMsg = (MU_UAS_MediaFileReleaseMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFReleaseMsg.GetMsgType());
                    sendBuffer.putLong(muMFReleaseMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMFReleaseMsg.GetDeviceId());
                    sendBuffer.putLong(muMFReleaseMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21114:{
                MU_UAS_MediaFileReleaseAckConfirmMsg muMFReleaseAckConfirmMsg = (MU_UAS_MediaFileReleaseAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFReleaseAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMFReleaseAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21115:{
                MU_UAS_MediaUserSuspendMsg muMUSuspendMsg = (MU_UAS_MediaUserSuspendMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUSuspendMsg.GetMsgType());
                    sendBuffer.putLong(muMUSuspendMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMUSuspendMsg.GetDeviceId());
                    sendBuffer.putLong(muMUSuspendMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21117:{
                MU_UAS_MediaUserSuspendAckConfirmMsg muMUSuspendAckConfirmMsg = (MU_UAS_MediaUserSuspendAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUSuspendAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUSuspendAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21118:{
                MU_UAS_MediaUserResumeMsg muMUResumeMsg = (MU_UAS_MediaUserResumeMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUResumeMsg.GetMsgType());
                    sendBuffer.putLong(muMUResumeMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMUResumeMsg.GetDeviceId());
                    sendBuffer.putLong(muMUResumeMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21120:{
                MU_UAS_MediaUserResumeAckConfirmMsg muMUResumeAckConfirmMsg = (MU_UAS_MediaUserResumeAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUResumeAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUResumeAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21121:{
                MU_UAS_MediaFileOperateMsg muMUOperateMsg = (MU_UAS_MediaFileOperateMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUOperateMsg.GetMsgType());
                    sendBuffer.putLong(muMUOperateMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMUOperateMsg.GetDeviceId());
                    sendBuffer.putLong(muMUOperateMsg.GetFileIndex());
                    //OperateType
                    if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_PLAYBACK)
                        sendBuffer.putInt(0);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_DFILE_D)
                        sendBuffer.putInt(1);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_DFILE_U)
                        sendBuffer.putInt(2);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_HFILE_H)
                        sendBuffer.putInt(3);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_HFILE_U)
                        sendBuffer.putInt(4);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_PFILE_P)
                        sendBuffer.putInt(5);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_PFILE_U)
                        sendBuffer.putInt(6);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_DOWNLOAD)
                        sendBuffer.putInt(7);
                    else
                        sendBuffer.putInt(0);
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case 21123:{
                MU_UAS_MediaFileOperateAckConfirmMsg muMUOperateAckConfirmMsg = (MU_UAS_MediaFileOperateAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUOperateAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUOperateAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
        }
        return status;
    }

}
