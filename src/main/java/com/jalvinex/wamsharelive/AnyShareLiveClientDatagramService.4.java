package com.jalvinex.wamsharelive;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;

public class AnyShareLiveClientDatagramService extends Service {
	private AnyShareLiveApplication aslApplication;
	private int serviceId;
	
	private MessageWaitForAck messageWaitForAck;

	private void MU_SAP_DatagramHandle(InetSocketAddress fromInetAddress, ByteBuffer receiveByteBuffer) {
		int msgType;
		long msgId;
		
		// header: length, type, id and two unused longs
		try {
			receiveByteBuffer.getInt();
			msgType = receiveByteBuffer.getInt();
			msgId = receiveByteBuffer.getLong();
			receiveByteBuffer.getLong();
			receiveByteBuffer.getLong();
			receiveByteBuffer.compact();
        	receiveByteBuffer.flip();
	    } catch (BufferUnderflowException e) {
	    	return;
	    }
        	
		switch(msgType){
		case 25002:
			break;
		default:
			return;
		}

		InetSocketAddress mediaUserAgentInetAddress;
		int mediaUserAgentAddressType;
		
		try {
			mediaUserAgentAddressType = receiveByteBuffer.getInt();
		} catch (BufferUnderflowException e1) {
			return;
		}
		// address type 0 is IPv4, 1 is IPv6
		if(mediaUserAgentAddressType == 0){
			byte[] mediaUserAgentIPV4Address = new byte[4];
			int mediaUserAgentPort;
			try {
				receiveByteBuffer.get(mediaUserAgentIPV4Address, 0, 4);
				mediaUserAgentPort = receiveByteBuffer.getInt();

				receiveByteBuffer.compact();
	        	receiveByteBuffer.flip();
			} catch (BufferUnderflowException e) {
				return;
			} catch (IndexOutOfBoundsException e) {
				return;
			}
			InetAddress mediaUserAgentIPV4;
			try {
				mediaUserAgentIPV4 = InetAddress.getByAddress(mediaUserAgentIPV4Address);
			} catch (UnknownHostException e) {
				return;
			}
			mediaUserAgentInetAddress = new InetSocketAddress(mediaUserAgentIPV4, mediaUserAgentPort);
		}	
		else if(mediaUserAgentAddressType == 1){
			byte[] mediaUserAgentIPV6Address = new byte[16];
			int mediaUserAgentPort;
			try {
				receiveByteBuffer.get(mediaUserAgentIPV6Address, 0, 16);
				mediaUserAgentPort = receiveByteBuffer.getInt();

				receiveByteBuffer.compact();
	        	receiveByteBuffer.flip();
			} catch (BufferUnderflowException e) {
				return;
			} catch (IndexOutOfBoundsException e) {
				return;
			}
			InetAddress mediaUserAgentIPV6;
			try {
				mediaUserAgentIPV6 = InetAddress.getByAddress(mediaUserAgentIPV6Address);
			} catch (UnknownHostException e) {
				return;
			}
			mediaUserAgentInetAddress = new InetSocketAddress(mediaUserAgentIPV6, mediaUserAgentPort);						
		}
		else {
			return;
		}
		MU_SAP_MediaUserAgentAddressAckMsg messageReceived =
				new MU_SAP_MediaUserAgentAddressAckMsg(msgId, mediaUserAgentInetAddress);
		MessageWaitForAckContext messageWaitForAckContext = null;
		// find and remove the pending request (type 25001) this ack answers
		synchronized (messageWaitForAck) {
			Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck.GetMessage().iterator();
			while(messageWaitForAckIterator.hasNext()){
				MessageWaitForAckContext messageWaitForAckContextIterator = messageWaitForAckIterator.next();
				if(messageWaitForAckContextIterator.GetMessage().GetMessage().GetMsgType() == 25001 
						&& messageWaitForAckContextIterator.GetMessage().GetMessage().GetMsgId() == msgId){
					messageWaitForAckContext = messageWaitForAckContextIterator;
					messageWaitForAckIterator.remove();
					break;
				}
			}
		}
		if(messageWaitForAckContext == null)
			return;
		
		{
			long messageReceivedKey = MsgIdGenerator.MsgId();
			aslApplication.GetMessageReceived().AddMessage(messageReceivedKey, messageReceived);

			AnyShareLiveComponent aslComponent = 
					messageWaitForAckContext.GetMessage().GetComponent();
			long messageWaitForAckKey =
					messageWaitForAckContext.GetMessage().GetMessageKey();

			Bundle bundle = new Bundle();
			bundle.putLong("S_MSG_KEY", messageWaitForAckKey);
			bundle.putLong("A_MSG_KEY", messageReceivedKey);
			
			Message aslMessage = new Message();
			aslMessage.what = 10006;
			aslMessage.setData(bundle);		
			
			if(SendMessage(aslComponent, aslMessage) == false)
				aslApplication.GetMessageReceived().RemoveMessage(messageReceivedKey);
		}
	}            

	private void DatagramHandle(InetSocketAddress fromInetAddress, ByteBuffer receiveByteBuffer){
		int receivedServiceId;
		int receivedMsgType;
		long receivedMediaUserId;
		long receivedMediaUserToken;		
        try {
        	receivedServiceId = receiveByteBuffer.getInt();
        	receivedMsgType = receiveByteBuffer.getInt();
        	receiveByteBuffer.getLong();
            receivedMediaUserId = receiveByteBuffer.getLong();
            receivedMediaUserToken = receiveByteBuffer.getLong();
        } catch (BufferUnderflowException e) {
        	return;
        }
        if(receivedServiceId != serviceId)
        	return;
        // these message types are accepted without a matching user id and token
        if(!( receivedMsgType == 25002
        		|| receivedMsgType == 21002
        		|| receivedMsgType == 21008
        		|| (receivedMediaUserId == aslApplication.GetMediaUserId()
        			&& receivedMediaUserToken == aslApplication.GetMediaUserToken() )))
        	return;        		
        
        if(21000 < receivedMsgType && receivedMsgType < 21500){
        	receiveByteBuffer.rewind();
        	MU_UAS_DatagramHandle(fromInetAddress, receiveByteBuffer);
        } else if(21500 < receivedMsgType && receivedMsgType < 22000){
        	receiveByteBuffer.rewind();
        	UAS_MU_DatagramHandle(fromInetAddress, receiveByteBuffer);
        } else {
        	receiveByteBuffer.rewind();
        	MU_SAP_DatagramHandle(fromInetAddress, receiveByteBuffer);
        }
	}
	
	class MessageWaitForAckContext{
		private MessageWaitForSendContext messageContext;
		private int messageSendTimes;
		private long currentTimeMillis;
		public MessageWaitForAckContext(MessageWaitForSendContext messageContext) {
			this.messageContext = messageContext;
			this.messageSendTimes = 1;
			this.currentTimeMillis = System.currentTimeMillis();
		}
		
		public MessageWaitForSendContext GetMessage(){
			synchronized (this) {
				return messageContext;
			}
		}
		
		
		public int GetMessageSendTimes(){
			synchronized (this) {
				return messageSendTimes;
			}
		}

		public long GetCurrentTimeMillis() {
			synchronized (this) {
				return currentTimeMillis;
			}
		}
		
		public void MessageResend() {
			synchronized (this) {
				messageSendTimes++;
				currentTimeMillis = System.currentTimeMillis();
			}
		}				
	}
	
}
