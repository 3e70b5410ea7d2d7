/*
 * Keeps, for each device id, a list of event notices sorted by event index from largest to
 * smallest, so the head always holds the highest index. AddMediaDeviceStorageDevEvent is the only
 * method that places events: it drops an index already in the list, and otherwise inserts at the
 * head, at the tail or in the right middle slot. Every public method locks this instance, so the
 * map and its lists change under one monitor. The map copy returned without an id still shares the
 * stored lists.
 */
package com.jalvinex.wamsharelive;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

class MediaDeviceStorageDevEvent {
    /**
     * Maps a device id to its event list; a key can stay with an empty list after Clear(long), or
     * after its last event is removed.
     */
    private HashMap<Long, LinkedList<MediaDeviceEventContext>> deviceStorageDevEvent = null;

    //构造函数
    public MediaDeviceStorageDevEvent() {
        deviceStorageDevEvent = new HashMap<>();
    }

    // 增加新的事件通告，链表按事件序号从大到小排列
    public void AddMediaDeviceStorageDevEvent(MediaDeviceEventContext deviceEventContext){
        synchronized (this) {
            // An existing list is expected to hold at least one event, because getFirst and
            // getLast throw NoSuchElementException on an empty LinkedList.
            if(deviceStorageDevEvent.containsKey(deviceEventContext.GetDeviceId())){
                // An index higher than the current head becomes the new head, e.g. head 9 and new
                // index 10 give [10, 9, 7, 4].
                if(deviceEventContext.GetEventIndex() > deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).getFirst().GetEventIndex()){
                    deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).addFirst(deviceEventContext);
                }
                else if(deviceEventContext.GetEventIndex() == deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).getFirst().GetEventIndex()
                        || deviceEventContext.GetEventIndex() == deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).getLast().GetEventIndex()){
                    // 序号重复直接进入，暂时什么也不做
                }
                else if(deviceEventContext.GetEventIndex() < deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).getLast().GetEventIndex()){
                    // An index lower than the tail is appended, e.g. [9, 7, 4] plus 2 gives [9, 7,
                    // 4, 2].
                    deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).addLast(deviceEventContext);
                }
                else{
                    // 序号小于首元素且大于尾元素，直接从中间按序列插入
                    for(int i=0; i<deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).size(); i++){
                        // The index here lies strictly between tail and head, so the scan always
                        // meets a smaller element before the end; for [9, 7, 4] and 5 it stops at
                        // i = 2 (value 4). An equal index met on the way ends the call without
                        // inserting.
                        if(deviceEventContext.GetEventIndex() > deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).get(i).GetEventIndex()){
                            // add(i, …) shifts the smaller element right, keeping the order
                            // descending; returning at once matters because the list has just
                            // grown under the running loop.
                            deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).add(i, deviceEventContext);
                            return;
                        }
                        else if(deviceEventContext.GetEventIndex() == deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).get(i).GetEventIndex()){
                            // 存在元素序号重复，则直接退出，暂时什么也不做
                            return;
                        }
                        else if(deviceEventContext.GetEventIndex() < deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).get(i).GetEventIndex()){
                            // 继续循环
                        }
                    }
                }
            }
            else{
                // 总记录map中不存在对应其设备编号的链表记录，则新建链表，并将deviceEventContext事件通告插入
                deviceStorageDevEvent.put(deviceEventContext.GetDeviceId(), new LinkedList<MediaDeviceEventContext>());
                // The new list starts with this single event, which serves as both head and tail
                // for later comparisons.
                deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).add(deviceEventContext);
            }
        }
    }

    // 去除媒体设备事件通告链表
    public void RemoveMediaDeviceStorageDevEvent(long mediaDeviceId){
        synchronized (this) {
            // Drops the key as well as its list, so ContainsMediaDeviceStorageDevEvent(long)
            // returns false afterwards, unlike after Clear(long).
            deviceStorageDevEvent.remove(mediaDeviceId);
        }
    }

    // 去除指定的设备事件通告
    public void RemoveMediaDeviceStorageDevEvent(MediaDeviceEventContext deviceEventContext){
        synchronized (this) {
            if(deviceStorageDevEvent.containsKey(deviceEventContext.GetDeviceId())){
                // Matches on event index, not on object identity; it removes at most one element,
                // and the key stays even if the list becomes empty.
                Iterator<MediaDeviceEventContext> iterator = deviceStorageDevEvent.get(deviceEventContext.GetDeviceId()).iterator();
                while(iterator.hasNext()){
                    if(iterator.next().GetEventIndex() == deviceEventContext.GetEventIndex()){
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    // 判断是否包含指定的媒体设备事件通告链表
    public boolean ContainsMediaDeviceStorageDevEvent(long mediaDeviceId){
        synchronized (this) {
            // Also true for a key whose list is empty, so true does not mean that any events are
            // pending.
            return deviceStorageDevEvent.containsKey(mediaDeviceId);
        }
    }

    // 判断是否存在指定的事件通告链表中是否存在指定的事件
    public boolean ContainsMediaDeviceStorageDevEvent(MediaDeviceEventContext deviceEventContext){
        synchronized (this) {
            if(deviceStorageDevEvent.containsKey(deviceEventContext.GetDeviceId())){
                for(MediaDeviceEventContext eventContext : deviceStorageDevEvent.get(deviceEventContext.GetDeviceId())){
                    if(eventContext.GetEventIndex() == deviceEventContext.GetEventIndex()){
                        return true;
                    }
                }
                return false;
            }
            else{
                return false;
            }
        }
    }

    // 通过媒体设备编号获取指定的媒体设备事件通告链表的拷贝
    public LinkedList<MediaDeviceEventContext> GetMediaDeviceStorageDevEvent(long mediaDeviceId){
        synchronized (this) {
            LinkedList<MediaDeviceEventContext> linkedList_Temp = null;
            if(deviceStorageDevEvent.containsKey(mediaDeviceId)){
                // A fresh list holding the same event objects, so reordering it leaves the store
                // unchanged; the result is null, not an empty list, when the id is unknown.
                linkedList_Temp = new LinkedList<MediaDeviceEventContext>(deviceStorageDevEvent.get(mediaDeviceId));
            }
            return linkedList_Temp;
        }
    }

    // 获取MAP的拷贝
    public HashMap<Long, LinkedList<MediaDeviceEventContext>> GetMediaDeviceStorageDevEvent(){
        synchronized (this) {
            // Only the map is new; its values are the same LinkedList instances held here, so
            // changes to those lists skip this lock.
            return new HashMap<Long, LinkedList<MediaDeviceEventContext>>(deviceStorageDevEvent);
        }
    }

    // 指定媒体设备的事件通告数量
    public int Size(long mediaDeviceId){
        synchronized (this) {
            if(deviceStorageDevEvent.containsKey(mediaDeviceId)){
                return deviceStorageDevEvent.get(mediaDeviceId).size();
            }
            else{
                return 0;
            }
        }
    }

    // 判断是否为空
    public boolean IsEmpty(long mediaDeviceId){
        synchronized (this) {
            if(deviceStorageDevEvent.containsKey(mediaDeviceId)){
                // An existing but emptied list and an unknown id both report true here.
                return deviceStorageDevEvent.get(mediaDeviceId).isEmpty();
            }
            else{
                // 如果不包含则返回true
                return true;
            }
        }
    }

    // 清空媒体设备事件链表
    public void Clear(long mediaDeviceId){
        synchronized (this) {
            if(deviceStorageDevEvent.containsKey(mediaDeviceId)){
                // Empties the list but keeps the key.
                deviceStorageDevEvent.get(mediaDeviceId).clear();
            }
        }
    }

    // 有多少个媒体设备事件列表存储结构
    public int Size(){
        synchronized (this) {
            return deviceStorageDevEvent.size();
        }
    }

    // 判断是否为空
    public boolean IsEmpty(){
        synchronized (this) {
            return deviceStorageDevEvent.isEmpty();
        }
    }

    // 清空媒体设备事件链表
    public void Clear(){
        synchronized (this) {
            // Removes every key, unlike Clear(long), which keeps them.
            deviceStorageDevEvent.clear();
        }
    }
}
