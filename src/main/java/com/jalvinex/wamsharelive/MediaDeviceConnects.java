/*
 * Tracks the media connections of a group of producers, one MediaDeviceConnectContext per producer
 * id, and keeps group totals beside them: the time the group went from no open connection to one,
 * the time it went from one to none, and the bytes sent over all connections. Lookups scan the
 * list and match ids with IsMediaProducerId. Per-producer accessors answer 0, null or false when
 * the id is absent. Each method except the constructor locks on the instance, and nested calls
 * such as ContainsMediaConnect inside GetConnectSttTime re-enter the same monitor because Java
 * monitors are reentrant.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

class MediaDeviceConnects {
    private long                            sttConnectTime = 0;//the connect first time
    private long                            stpConnectTime = 0;//the disconnect last time
    /**
     * Running total over all entries, raised only by BytesSent for a known id; removing an entry
     * does not lower it.
     */
    private long                            bytesSent = 0;
    /**
     * AddMediaConnect updates an entry with a matching id instead of appending, so entries added
     * through it have distinct producer ids.
     */
    private LinkedList<MediaDeviceConnectContext> mediaDeviceConnects = new LinkedList<>();

    public MediaDeviceConnects(){
    }

    /**
     * True as soon as any entry reports connected; an empty list gives false.
     */
    public boolean HasMediaConnect(){
        synchronized (this) {
            for (MediaDeviceConnectContext mediaDeviceDisconnectContext : mediaDeviceConnects) {
                if (mediaDeviceDisconnectContext.IsConnected()) return true;
            }

            return false;
        }
    }

    public long GetSttConnectTime(){
        synchronized (this) {
            return sttConnectTime;
        }
    }

    public long GetStpConnectTime(){
        synchronized (this) {
            return stpConnectTime;
        }
    }

    public long GetBytesSent(){
        synchronized (this) {
            return bytesSent;
        }
    }

    /**
     * A null argument is ignored. For a known id, the stored entry is updated through Set and the
     * passed object itself is not kept, so references already held to the stored entry stay valid.
     */
    public void AddMediaConnect(MediaDeviceConnectContext mediaDeviceDisconnectContext){
        synchronized (this) {
            if (mediaDeviceDisconnectContext == null) return;
            if (!ContainsMediaConnect(mediaDeviceDisconnectContext.GetMediaProducerId())) {
                mediaDeviceConnects.add(mediaDeviceDisconnectContext);
            } else {
                GetMediaConnect(mediaDeviceDisconnectContext.GetMediaProducerId()).Set(mediaDeviceDisconnectContext);
            }
        }
    }

    /**
     * Stops after the first match; the group times and byte total are left as they are.
     */
    public void RemoveMediaConnect(MediaProducerId mediaProducerId){
        synchronized (this) {
            Iterator<MediaDeviceConnectContext> iterator = mediaDeviceConnects.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().GetMediaProducerId().IsMediaProducerId(mediaProducerId)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public boolean ContainsMediaConnect(MediaProducerId mediaProducerId){
        synchronized (this) {
            for (MediaDeviceConnectContext mediaDeviceDisconnectContext : mediaDeviceConnects) {
                if (mediaDeviceDisconnectContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId))
                    return true;
            }

            return false;
        }
    }

    public MediaDeviceConnectContext GetMediaConnect(MediaProducerId mediaProducerId){
        synchronized (this) {
            for (MediaDeviceConnectContext mediaDeviceDisconnectContext : mediaDeviceConnects) {
                if (mediaDeviceDisconnectContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId))
                    return mediaDeviceDisconnectContext;
            }
            return null;
        }
    }

    /**
     * An index outside 0..Count()-1 makes LinkedList.get throw IndexOutOfBoundsException.
     */
    public MediaDeviceConnectContext GetMediaConnect(int mediaMediaDeviceDisconnectIndex){
        synchronized (this) {
            return mediaDeviceConnects.get(mediaMediaDeviceDisconnectIndex);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it change this object and are not
     * covered by this instance's lock.
     */
    public LinkedList<MediaDeviceConnectContext> GetMediaConnect(){
        synchronized (this) {
            return mediaDeviceConnects;
        }
    }

    public int Count(){
        synchronized (this) {
            return mediaDeviceConnects.size();
        }
    }

    public boolean IsEmpty(){
        synchronized (this) {
            return mediaDeviceConnects.isEmpty();
        }
    }

    /**
     * Unlike RemoveAll, this also resets both group times and the byte total to 0.
     */
    public void Clear(){
        synchronized (this) {
            sttConnectTime = 0;
            stpConnectTime = 0;
            bytesSent = 0;
            mediaDeviceConnects.clear();
        }
    }

    /**
     * Each entry is disconnected in list order, so stpConnectTime ends as the stop time of the
     * last entry in the list, whether or not it is the latest; on an empty list it stays
     * unchanged.
     */
    public void DisconnectAll(){
        synchronized (this) {
            for(MediaDeviceConnectContext mediaDeviceDisconnectContext : mediaDeviceConnects) {
                mediaDeviceDisconnectContext.Disconnected();
                stpConnectTime = mediaDeviceDisconnectContext.GetConnectStpTime();
            }
        }
    }

    /**
     * Keeps sttConnectTime, stpConnectTime and bytesSent, which Clear would reset.
     */
    public void RemoveAll(){
        synchronized (this) {
            mediaDeviceConnects.clear();
        }
    }

    //MediaServer
    public InetSocketAddress GetMediaServerInetSocketAddress(MediaProducerId mediaProducerId){
        synchronized (this) {
            // The lock is held across ContainsMediaConnect and GetMediaConnect, so another thread
            // cannot remove the entry between the check and the lookup.
            if (ContainsMediaConnect(mediaProducerId)) {
                return GetMediaConnect(mediaProducerId).GetMediaServerInetSocketAddress();
            }
            return null;
        }
    }

    //Connected
    public long GetConnectSttTime(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                return GetMediaConnect(mediaProducerId).GetConnectSttTime();
            }
            return 0;
        }
    }

    public long GetConnectStpTime(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                return GetMediaConnect(mediaProducerId).GetConnectStpTime();
            }
            return 0;
        }
    }

    public long GetBytesSent(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                return GetMediaConnect(mediaProducerId).GetBytesSent();
            }
            return 0;
        }
    }

    /**
     * Adds to both the entry and the group total, and only for a known id. Example: producers A
     * and B send 100 and 250 bytes, and the total becomes 350. An unknown id changes nothing.
     */
    public void BytesSent(MediaProducerId mediaProducerId, long bytes){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                GetMediaConnect(mediaProducerId).BytesSent(bytes);

                bytesSent = bytesSent + bytes;
            }
        }
    }

    public boolean IsConnected(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                return GetMediaConnect(mediaProducerId).IsConnected();
            }

            return false;
        }
    }

    public void Connected(MediaProducerId mediaProducerId, SocketChannel socketChannel){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                // The entry must be marked connected first, because IsFirstConnected requires the
                // given entry itself to report connected.
                GetMediaConnect(mediaProducerId).Connected(socketChannel);
                // Example: A connects while B is down, so sttConnectTime takes A's start time; B
                // then connects, A is already up, and the value is kept. It is set again whenever
                // the group goes from zero open connections to one.
                if(IsFirstConnected(mediaProducerId)) sttConnectTime = GetMediaConnect(mediaProducerId).GetConnectSttTime();
            }
        }
    }
    public void Disconnected(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                // Checked before Disconnected is called, because IsLastConnected requires the
                // entry itself still to report connected.
                if(IsLastConnected(mediaProducerId)){
                    GetMediaConnect(mediaProducerId).Disconnected();
                    stpConnectTime = GetMediaConnect(mediaProducerId).GetConnectStpTime();
                } else {
                    GetMediaConnect(mediaProducerId).Disconnected();
                }
            }
        }
    }

    public SocketChannel GetSocketChannel(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                return GetMediaConnect(mediaProducerId).GetSocketChannel();
            }

            return null;
        }
    }

    /**
     * Same test as IsLastConnected: true only when the given entry is connected and no other entry
     * is. Whether it means first or last depends on whether it is called after connecting or
     * before disconnecting.
     */
    public boolean IsFirstConnected(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                for(MediaDeviceConnectContext mediaDeviceDisconnectContext : mediaDeviceConnects) {
                    // Skips each entry matching the given id, so only the other producers can make
                    // the result false.
                    if(mediaDeviceDisconnectContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId))continue;
                    if(mediaDeviceDisconnectContext.IsConnected())return false;
                }

                return IsConnected(mediaProducerId);
            }

            return false;
        }
    }

    public boolean IsLastConnected(MediaProducerId mediaProducerId){
        synchronized (this) {
            if (ContainsMediaConnect(mediaProducerId)) {
                for(MediaDeviceConnectContext mediaDeviceDisconnectContext : mediaDeviceConnects) {
                    if(mediaDeviceDisconnectContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId))continue;
                    if(mediaDeviceDisconnectContext.IsConnected())return false;
                }

                return IsConnected(mediaProducerId);
            }

            return false;
        }
    }
}
