/*
 * Keeps up to 60 message-box messages in arrival order, dropping the oldest when a new one arrives
 * at the limit. It also holds a new-message flag that callers set and clear themselves. Both
 * AddMessage overloads follow the same bounded-queue rule under this instance's lock; the second
 * builds the message first.
 */
package com.jalvinex.wamsharelive;

import java.util.LinkedList;

class MessageBoxMessageList{
    private LinkedList<MessageBoxMessageContext> messageBoxMessageList = null;
    /**
     * AddMessage never touches this flag; only SetHasNewMessage and Clear change it.
     */
    private boolean hasNewMessage = false;
    
    public MessageBoxMessageList(){
        messageBoxMessageList = new LinkedList<>();
        hasNewMessage = false;
    }
    
    // 添加消息
    public void AddMessage(MessageBoxMessageContext msgContext){
        synchronized (this) {
            // The cap is 60: at 59 messages the add just appends, and at 60 poll first removes the
            // head (the oldest), so the size stays 60. For example, the 61st message pushes out
            // the 1st.
            if(messageBoxMessageList.size()<60){
                messageBoxMessageList.add(msgContext);
            }
            else{
                messageBoxMessageList.poll();
                messageBoxMessageList.add(msgContext);
            }
        }
    }
    
    // 添加消息
    public void AddMessage(long msgId, 
            long msgSenderId, 
            String msgSenderName,
            MediaUserType msgSenderType,
            long mediaDeviceId,
            long mediaId,
            long msgUserId,
            MessageUserType msgUserType,
            String msgString){
        
        synchronized (this) {
            // Same cap as the other overload; the timestamp is taken when the context is built
            // here, inside the lock.
            if(messageBoxMessageList.size()<60){
                messageBoxMessageList.add(new MessageBoxMessageContext(msgId,
                        msgSenderId,
                        msgSenderName,
                        msgSenderType,
                        mediaDeviceId,
                        mediaId,
                        msgUserId,
                        msgUserType,
                        msgString));
            }
            else{
                messageBoxMessageList.poll();
                messageBoxMessageList.add(new MessageBoxMessageContext(msgId,
                        msgSenderId,
                        msgSenderName,
                        msgSenderType,
                        mediaDeviceId,
                        mediaId,
                        msgUserId,
                        msgUserType,
                        msgString));
            }
        }
    }
    
    // 获取消息
    public MessageBoxMessageContext GetMessage(int msgIndex){
        synchronized (this) {
            // Index 0 is the oldest message kept; any index outside 0 to size - 1 gives null.
            if(msgIndex >= 0 && msgIndex < messageBoxMessageList.size()){
                return messageBoxMessageList.get(msgIndex);
            }
            else{
                return null;
            }
        }
    }
    
    // 获取消息列表
    public LinkedList<MessageBoxMessageContext> GetMessageList(){
        synchronized (this) {
            // Returns the live list, so changes or iteration made through it skip this lock.
            return messageBoxMessageList;
        }
    }
    
    // 根据相关信息是否包含了这个消息
    public boolean ContainsMessage(long msgId, long senderId){
        synchronized (this) {
            for(MessageBoxMessageContext msgContext : messageBoxMessageList){
                // A message counts as present only when both its id and its sender match;
                // AddMessage does not run this check, so duplicates can be stored.
                if(msgContext.GetMsgId() == msgId && msgContext.GetMsgSenderId() == senderId){
                    return true;
                }
            }
            return false;
        }
    }
    
    // 获取有没有新消息
    public boolean GetHasNewMessage(){
        synchronized (this) {
            return hasNewMessage;
        }
    }
    
    // 设置有没有新消息
    public void SetHasNewMessage(boolean hasNewMessage){
        synchronized (this) {
            this.hasNewMessage = hasNewMessage;
        }
    }
    
    // 查看消息包含数量
    public int Size(){
        synchronized (this) {
            return messageBoxMessageList.size();
        }
    }
    
    // 清空信息
    public void Clear(){
        synchronized (this) {
            messageBoxMessageList.clear();
            // Also resets the new-message flag along with the list.
            hasNewMessage = false;
        }
    }
}
