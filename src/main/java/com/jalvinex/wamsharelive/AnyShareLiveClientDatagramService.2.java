package com.jalvinex.wamsharelive;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class AnyShareLiveClientDatagramService extends Service
{
	class MessageWaitForAckContext 
	{
		private MessageWaitForSendContext messageContext;
		
		private int					   messageSendTimes;
		
		private long                   currentTimeMillis;
		
		public MessageWaitForAckContext(MessageWaitForSendContext messageContext)
		{
			this.messageContext		= messageContext;
			this.messageSendTimes	= 1;
			this.currentTimeMillis  = System.currentTimeMillis();
		}
		
		public MessageWaitForSendContext GetMessage() 
		{
			synchronized (this)
			{
				return this.messageContext;
			}
		}
		
		public int GetMessageSendTimes()
		{
			synchronized (this)
			{
				return this.messageSendTimes;
			}
		}
		
		public long GetCurrentTimeMillis()
		{
			synchronized (this)
			{
				return this.currentTimeMillis;
			}
		}
		
		public void MessageResend()
		{
			synchronized (this)
			{
				this.messageSendTimes++;
				this.currentTimeMillis = System.currentTimeMillis();
			}
		}
	}
	
	private AnyShareLiveApplication		aslApplication;
	
	private MessageWaitForAck			messageWaitForAck;
	
	private long                        sentMFLMessageId;
	
	private AnyShareLiveComponent       sentMFLComponent;
	
	private long                        sentMFLMessageKey;
	
	private long                        sentSMDMessageId;
	
	private AnyShareLiveComponent       sentSMDComponent;
	
	private long                        sentSMDMessageKey;
	
	// Decodes an acknowledgement datagram, hands it to the component waiting for it and confirms it.
	private void MU_UAS_DatagramHandle(InetSocketAddress fromInetSocketAddress,ByteBuffer receiveByteBuffer)
	{
		int  msgType;
		long msgId;
		long mediaUserId;
		long mediaUserToken;
		
		try {
			receiveByteBuffer.getInt();
			
			msgType        = receiveByteBuffer.getInt();
			msgId          = receiveByteBuffer.getLong();
			mediaUserId    = receiveByteBuffer.getLong();
			mediaUserToken = receiveByteBuffer.getLong();
			
			receiveByteBuffer.compact();
			receiveByteBuffer.flip();
		}catch (BufferUnderflowException exception) {
			return;
		}
		
		messageSwitch:
		switch (msgType) {
		case 21002:
		{
			int 		      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			if (receiveByteBuffer.remaining() < 32)
				break;
			
			String            userName;
			
			try {
				userName  = new String(receiveByteBuffer.array(),0,32,"UTF-16BE");
			}catch (UnsupportedEncodingException exception) {
				break;
			}
			
			receiveByteBuffer.position(32);
			receiveByteBuffer.compact();
			receiveByteBuffer.flip();
			
			userName = userName.trim();
			
			int               hasDeviceId;
			
			try {
				hasDeviceId  = receiveByteBuffer.getInt();
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			boolean           deviceId       = false;
			
			if (hasDeviceId==1)
				deviceId = true;
			else {
				deviceId = false;
			}
				
			MU_UAS_MediaUserRegisterAckMsg 
			                  receivedMessage;
			
			if (result==60000) {
				receivedMessage  = new MU_UAS_MediaUserRegisterAckMsg
				                    (msgId,mediaUserId,result,mediaUserToken,userName,deviceId);
			}else {
				receivedMessage  = new MU_UAS_MediaUserRegisterAckMsg
                                    (msgId,mediaUserId,result,mediaUserToken,null,deviceId);
			}
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
		
			synchronized(messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
					
					if (context.GetMessage().GetMessage().GetMsgType() == 21001
						&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
						waitForAckContext = context;
						
						iterator.remove();
						
						break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long  		          receivedMessageKey = MsgIdGenerator.MsgId();
				
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
				AnyShareLiveComponent aslComponent      = waitForAckContext.GetMessage().GetComponent();
				
				long			      sentMessageKey    = waitForAckContext.GetMessage().GetMessageKey();
				
				Bundle                messageData       = new Bundle();
			
				messageData.putLong("S_MSG_KEY",sentMessageKey);
				messageData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message               aslMessage        = new Message();
			
				aslMessage.what = 10006;
			
				aslMessage.setData(messageData);
			
				boolean 			  sendResult = SendMessage(aslComponent,aslMessage);
				
				if (!sendResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_MediaUserRegisterAckConfirmMsg
			                  message           = new MU_UAS_MediaUserRegisterAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case 21005:
		{
			int 		      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserDeregisterAckMsg 
			                  receivedMessage 
			                     = new MU_UAS_MediaUserDeregisterAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context       = iterator.next();
					
					if (context.GetMessage().GetMessage().GetMsgType()==21004
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
						
						iterator.remove();
						
						break;
					}
				}
			}

			if (waitForAckContext!=null) {
				long 			      receivedMessageKey = MsgIdGenerator.MsgId();
				
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
				AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
				
				long			      sentMessageKey    = waitForAckContext.GetMessage().GetMessageKey();
				
				Bundle                messageData       = new Bundle();
			
				messageData.putLong("S_MSG_KEY",sentMessageKey);
				messageData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message               aslMessage        = new Message();
			
				aslMessage.what = 10006;
			
				aslMessage.setData(messageData);
			
				boolean 			  sendResult = SendMessage(aslComponent,aslMessage);
				
				if (!sendResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
	
	        final MU_UAS_MediaUserDeregisterAckConfirmMsg
			                          message           = new MU_UAS_MediaUserDeregisterAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case 21008:
		{
			int 		      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			if (receiveByteBuffer.remaining() >= 32) {
				String            userName;
				
				try {
					userName = new String(receiveByteBuffer.array(),0,32,"UTF-16BE");
				}catch (UnsupportedEncodingException exception) {
					break;
				}
				
				receiveByteBuffer.position(32);
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
				
				userName = userName.trim();
				
				MU_UAS_MediaUserReregisterAckMsg 
				                  receivedMessage;
				
				if (result==60000) {
					receivedMessage = new MU_UAS_MediaUserReregisterAckMsg
	                                        (msgId,mediaUserId,result,mediaUserToken,userName);
				}else {
					receivedMessage = new MU_UAS_MediaUserReregisterAckMsg
                                        (msgId,mediaUserId,result,mediaUserToken,null);
				}
				
				MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
				synchronized(messageWaitForAck) {
					for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
						MessageWaitForAckContext context     = iterator.next();
					
						if (context.GetMessage().GetMessage().GetMsgType()==21007
							&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
							waitForAckContext = context;
						
							iterator.remove();
						
							break;
						}
					}
				}
			
				if (waitForAckContext!=null) {
					long					  receivedMessageKey = MsgIdGenerator.MsgId();
				
					aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
					AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
					
					long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
				
					Bundle                    componentData      = new Bundle();
				
					componentData.putLong("S_MSG_KEY",sentMessageKey);
					componentData.putLong("A_MSG_KEY",receivedMessageKey);
					
					Message                   componentMsg       = new Message();
				
					componentMsg.what = 10006;
				
					componentMsg.setData(componentData);
				
					boolean 				  sentResult = SendMessage(componentContext,componentMsg);
					
					if (!sentResult) {
						aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
					}
				}
		
		        final MU_UAS_MediaUserReregisterAckConfirmMsg
				                          message           = new MU_UAS_MediaUserReregisterAckConfirmMsg(msgId,mediaUserId);
			
			    DatagramConfirm(message);
			}
		}
		break;	
      
		case 21011:
		{
			int 			      result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_CreateMediaAckMsg 
							      receivedMessage;
			
			if (result==60000) {        
				int                   addressType;
				
				try {
				    addressType = receiveByteBuffer.getInt();
				}catch (BufferUnderflowException exception) {
					break;
				}
				
				InetSocketAddress     address     = null;
				InetAddress           inetAddress = null;
			    
			    if (addressType==0) {
			    	byte[]                iPv4Address = new byte[4];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv4Address,0,4);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv4Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address     = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else if (addressType == 1) {
			    	byte[]                iPv6Address = new byte[16];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv6Address,0,16);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv6Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else {
			    	break;
			    }
			    
			    int			          mediaSize        = 0;
			    
			    try {
			    	mediaSize  = receiveByteBuffer.getInt();
			    	    
			    	receiveByteBuffer.compact();
			    	receiveByteBuffer.flip();
			    }catch(BufferUnderflowException exception) {
			    	break;
			    }
			    
			    ArrayList<MediaDescriptor>
							          mediaDescriptors = new ArrayList<MediaDescriptor>();
								    
			    for (int index = 0;index < mediaSize;index++) {
			    	long              mediaType        = 0;
								      
			        try {
			        	mediaType  = receiveByteBuffer.getLong();
			        }catch(BufferUnderflowException exception) {
			        	break messageSwitch;
			        }
			    
			    	if (mediaType==1L) {
			    		int           encodeType       = 0;
			    		int           channelsNr       = 0;
			    		int           sampleRate       = 0;
			    		int           bitSize          = 0;
					    
			    		AudioMediaDescriptor
							          audioMediaDes;
			    	   
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			channelsNr         = receiveByteBuffer.getInt();
			    			sampleRate         = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
					    	   	
			    			audioMediaDes      = new AudioMediaDescriptor(mediaType,encodeType,bitSize,channelsNr,sampleRate);
						}catch (BufferUnderflowException exception) {
							break messageSwitch;
						}
				
						mediaDescriptors.add(audioMediaDes);
			    	}else if (mediaType == 2L || mediaType == 4L
						      || mediaType == 8L || mediaType == 16L
						      || mediaType == 32L) {
			    		int           encodeType       = 0;
			    		int           sceneWidth       = 0;
			    		int           sceneHeight      = 0;
			    		int           bitSize          = 0;
			    		int           frameRate        = 0;
						    
			    		VideoMediaDescriptor
						              videoMediaDes;
			    	    	
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			sceneWidth         = receiveByteBuffer.getInt();
			    			sceneHeight        = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
			    			frameRate          = receiveByteBuffer.getInt();
						    	    	
			    			videoMediaDes      = new VideoMediaDescriptor
					                                       (mediaType,encodeType,bitSize,sceneWidth,sceneHeight,frameRate);
			    		}catch (BufferUnderflowException exception) {
			    			break messageSwitch;
			    		}
	    
			    		mediaDescriptors.add(videoMediaDes);
			    	}
			    }
	              
			    mediaDescriptors.trimToSize();
			    
			    receivedMessage = new MU_UAS_CreateMediaAckMsg
                                              (msgId,mediaUserId,result,address,mediaDescriptors);
			}else {
				receivedMessage = new MU_UAS_CreateMediaAckMsg
			                                  (msgId,mediaUserId,result,null,null);
			}
			
			MessageWaitForAckContext  waitForAckContext 
	                      = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21010
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
				long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
				Bundle                    componentData      = new Bundle();
			
				componentData.putLong("S_MSG_KEY",sentMessageKey);
				componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message                   componentMsg       = new Message();
			
				componentMsg.what = 10006;
			
				componentMsg.setData(componentData);
			
				boolean 				  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			} 
			
	        final MU_UAS_CreateMediaAckConfirmMsg
			                          message           = new MU_UAS_CreateMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case 21014:
		{
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_ReleaseMediaAckMsg receivedMessage
			                             = new MU_UAS_ReleaseMediaAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21013
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_ReleaseMediaAckConfirmMsg
			                          message           = new MU_UAS_ReleaseMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case 21017:
		{
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_SuspendMediaAckMsg receivedMessage
			                             = new MU_UAS_SuspendMediaAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21016
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_SuspendMediaAckConfirmMsg
			                          message           = new MU_UAS_SuspendMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
      
        case 21020:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_ResumeMediaAckMsg  receivedMessage
			                             = new MU_UAS_ResumeMediaAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21019
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_ResumeMediaAckConfirmMsg
			                          message           = new MU_UAS_ResumeMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
        }
		break;
		
        case 21023:
        {
    		int 				      result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    			
    			receiveByteBuffer.compact();
    			receiveByteBuffer.flip();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_OperateMediaDeviceAckMsg receivedMessage
    		                             = new MU_UAS_OperateMediaDeviceAckMsg(msgId,mediaUserId,result);
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized (messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType() == 21022
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
    			
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_OperateMediaDeviceAckConfirmMsg
			                          message           = new MU_UAS_OperateMediaDeviceAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
        }
        break;
        
        case 21029:
        {
    		int 			       result;
    	    int					   searchId;
    	    int					   fetchStart;
    		int					   fetchNumber;
    		int					   packageNumber;
    		int					   packageIndex;
    	    int					   deviceNumber;
    	    
    	    try {
    	    	result         = receiveByteBuffer.getInt();
    	    	searchId       = receiveByteBuffer.getInt();
    	    	fetchStart     = receiveByteBuffer.getInt();
    	    	fetchNumber    = receiveByteBuffer.getInt();
    	    	packageNumber  = receiveByteBuffer.getInt();
    	    	packageIndex   = receiveByteBuffer.getInt();
    	    	deviceNumber   = receiveByteBuffer.getInt();
    	    	
    	    	receiveByteBuffer.compact();
    	    	receiveByteBuffer.flip();
    	    }catch (BufferUnderflowException exception) {
    	    	break;
    	    }
    	    
    	    MU_UAS_SearchMediaDeviceAckMsg
    	                  receivedMessage;
    	    
    	    if (result==60000 && searchId!=0 && fetchNumber!=0
    	    		&& deviceNumber!=0) {
        	    ArrayList<SchMediaDeviceContext>
    	                          mediaDeviceContext  = new ArrayList<SchMediaDeviceContext>();
    	                        
    	        for (int index = 0;index < deviceNumber;index++) {
    	        	long          deviceId;
    	        	
    	        	try {
    	        		deviceId = receiveByteBuffer.getLong();
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
        	    	}catch (BufferUnderflowException exception) {
        	    		break messageSwitch;
        	    	}
    	        	
    	        	if (receiveByteBuffer.remaining()<=112)
    	        		break messageSwitch;
    	        	
    	        	String                deviceLabel         = null;
    	        	String                deviceDescription   = null;
    	        	String                machineModel        = null;
    	        	
    	        	try {
    	        		deviceLabel  = new String(receiveByteBuffer.array(),0,32,"UTF-16BE");
        	    	}catch (UnsupportedEncodingException exception) {
        	    		break messageSwitch;
        	    	}
    	        	
    	        	try {
    	        		deviceDescription = new String(receiveByteBuffer.array(),32,64,"UTF-16BE");
        	    	}catch (UnsupportedEncodingException exception) {
        	    		break messageSwitch;
        	    	}
	        		
	        		try {
	        			machineModel = new String(receiveByteBuffer.array(),96,16,"US-ASCII");
	        		}catch (UnsupportedEncodingException exception) {
	        			break messageSwitch;
	        		}
    	        	
        	    	receiveByteBuffer.position(112);
        	    	receiveByteBuffer.compact();
        	    	receiveByteBuffer.flip();
        	    	
        	    	deviceLabel  		   = deviceLabel.trim();
    	        	deviceDescription	   = deviceDescription.trim();
    	        	machineModel           = machineModel.trim();
    	        	
    	        	MediaDeviceRegisterState
    	        	                       mediaDeviceRegisterState;
    	        	long                   registerRightOfMediaAndService;
    	        	long                   registerRightOfOperation;
    	        	long                   capabilityRightOfMediaAndService;
    	        	long                   capabilityRightOfOperation;
    	        	MediaDeviceEnableState mediaDeviceEnableState;
    	        	LocationContext        deviceLocation;
    	        	MediaUserType          userTypeForMDAccess;
    	        	long                   userMedMsgRightOfMD;
    	        	long                   userOPRightOfMD;
    	        	
    	        	try {
    	        		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			mediaDeviceRegisterState 
    	        			    = MediaDeviceRegisterState.RS_UNREGISTERED;
    	        			break;
        	    		case 1:
        	    			mediaDeviceRegisterState 
        	    			    = MediaDeviceRegisterState.RS_REGISTERED;
        	    			break;
        	    		case 2:
        	    			mediaDeviceRegisterState 
        	    			    = MediaDeviceRegisterState.RS_REGISTER_REQUESTED;
        	    			break;
        	    		case 3:
        	    			mediaDeviceRegisterState
        	    			    = MediaDeviceRegisterState.RS_DEREGISTERED;
        	    			break;
        	    		default:
        	    			mediaDeviceRegisterState
        	    			    = MediaDeviceRegisterState.RS_UNREGISTERED;
        	    			break;
        	    		}
    	        		
    	        		registerRightOfMediaAndService    = receiveByteBuffer.getLong();
    	        		registerRightOfOperation          = receiveByteBuffer.getLong();
    	        		capabilityRightOfMediaAndService  = receiveByteBuffer.getLong();
    	        		capabilityRightOfOperation        = receiveByteBuffer.getLong();
    	        		
    	        		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			mediaDeviceEnableState      
    	        			    = MediaDeviceEnableState.ES_DISABLED;
    	        			break;
    	        		case 1:
    	        			mediaDeviceEnableState
    	        			    = MediaDeviceEnableState.ES_ENABLED;
    	        			break;
    	        		default:
    	        			mediaDeviceEnableState
    	        			    = MediaDeviceEnableState.ES_DISABLED;
    	        			break;
    	        		}
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
    	        	
        	    		if (receiveByteBuffer.remaining() < 32)
        	    			break messageSwitch;
        	    		
        	    		String                latitude;
        	    		String                longitude;
        	    		
	        			try {
	        				latitude              = new String(receiveByteBuffer.array(),0,16,"US-ASCII");
	        			}catch (UnsupportedEncodingException exception) {
	        				break messageSwitch;
	        			}
	        			
	        			try {
	        				longitude             = new String(receiveByteBuffer.array(),16,16,"US-ASCII");
	        			}catch (UnsupportedEncodingException exception) {
	        				break messageSwitch;
	        			}
	        			
	        			receiveByteBuffer.position(32);
	        			receiveByteBuffer.compact();
	        			receiveByteBuffer.flip();
	        			
	        			latitude                  = latitude.trim();
	        			longitude                 = longitude.trim();
    	        	
    	        		if (latitude!=null && longitude!=null) {
        	        		double    latitudeAttr;
        	        		double    longitudeAttr;
        	        		
        	        		try {
        	        			latitudeAttr  = new Double(latitude);
        	        			longitudeAttr = new Double(longitude);
        	        		}catch(NumberFormatException exception) {
        	        			break messageSwitch;
        	        		}
        	        		
        	        		deviceLocation = new LocationContext(latitudeAttr,longitudeAttr);
        	        	}else {
        	        		deviceLocation = new LocationContext();
        	        	}
    	        		
    	        		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			userTypeForMDAccess           = MediaUserType.UT_OWNER;
    	        			break;
    	        		case 1:
    	        			userTypeForMDAccess           = MediaUserType.UT_USER;
    	        			break;
    	        		case 2:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_F;
    	        			break;
    	        		case 3:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_R;
    	        			break;
    	        		case 4:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_G;
    	        			break;
    	        		default:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_G;
    	        			break;
    	        		}
    	        		
    	        		userMedMsgRightOfMD     = receiveByteBuffer.getLong();
    	        		userOPRightOfMD         = receiveByteBuffer.getLong();
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
    	        	}catch (BufferUnderflowException exception) {
    	        		break messageSwitch;
    	        	}
    	        	
	        		mediaDeviceContext.add(
	        		new SchMediaDeviceContext(deviceId,deviceLabel,deviceDescription,
	        				                  machineModel,mediaDeviceRegisterState,registerRightOfMediaAndService,
	        				                  registerRightOfOperation,capabilityRightOfMediaAndService,capabilityRightOfOperation,
	        				                  mediaDeviceEnableState,deviceLocation,(new MediaUserContext(userMedMsgRightOfMD, userOPRightOfMD, userTypeForMDAccess)),
	        				                  deviceId));
    	        }
    	        
    	        mediaDeviceContext.trimToSize();
    	        
    	        receivedMessage = new MU_UAS_SearchMediaDeviceAckMsg
    	                                (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
    	                                 packageNumber,packageIndex,mediaDeviceContext);
    	    }else {
    	    	receivedMessage = new MU_UAS_SearchMediaDeviceAckMsg
                                    (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
                                     packageNumber,packageIndex,null);
    	    }
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==21028
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			sentSMDMessageId   = waitForAckContext.GetMessage().GetMessage().GetMsgId();
    			sentSMDComponent   = waitForAckContext.GetMessage().GetComponent();
    			
    			sentSMDMessageKey  = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                componentData = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentSMDMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message          componentMessage   = new Message();
    			
    			componentMessage.what = 10006;
    			
    			componentMessage.setData(componentData);
    			
    			boolean          sentResult         = SendMessage(sentSMDComponent,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}else {
    			// No waiting entry left: further packages of the last search go to the same component.
    			if (msgId==sentSMDMessageId) {
    				long         receivedMessageKey = MsgIdGenerator.MsgId();
    				
    				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    				
    				Bundle          componentData = new Bundle();
        			
        			componentData.putLong("S_MSG_KEY",sentSMDMessageKey);
        			componentData.putLong("A_MSG_KEY",receivedMessageKey);
        			
        			Message         componentMessage   = new Message();
        			
        			componentMessage.what = 10006;
        			
        			componentMessage.setData(componentData);
        			
        			boolean         sentResult         = SendMessage(sentSMDComponent,componentMessage);
        			
        			if (!sentResult) {
        				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
        			}
    			}
    		}

	        final MU_UAS_SearchMediaDeviceAckConfirmMsg
			                      message            = new MU_UAS_SearchMediaDeviceAckConfirmMsg(msgId,mediaUserId,packageNumber,packageIndex);
		
		    DatagramConfirm(message);
        }
        break;
        
        case 21035:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddFavoriteMediaDeviceAckMsg 
			                             receivedMessage
			                                 = new MU_UAS_AddFavoriteMediaDeviceAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21034
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg
			                          message = new MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg(msgId,mediaUserId);
		
	        DatagramConfirm(message);
        }
        break;
        
        case 21038:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveFavoriteMediaDeviceAckMsg 
			                             receivedMessage
			                                 = new MU_UAS_RemoveFavoriteMediaDeviceAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21037
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg
			                          message = new MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg(msgId,mediaUserId);
		
	        DatagramConfirm(message);
        }
        break;
		
		case 21041:
		{
			MU_UAS_HeartBeatAckMsg    receivedMessage  = new MU_UAS_HeartBeatAckMsg(msgId,mediaUserId);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context       = iterator.next();
					
					if (context.GetMessage().GetMessage().GetMsgType() == 21040
						&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
						waitForAckContext = context;
						
						iterator.remove();
						
						break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long 			          receivedMessageKey = MsgIdGenerator.MsgId();
							
			  	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
							
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
				long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
							
				Bundle                    componentData      = new Bundle();
							
				componentData.putLong("S_MSG_KEY",sentMessageKey);
				componentData.putLong("A_MSG_KEY",receivedMessageKey);
									
				Message                   componentMsg       = new Message();
							
				componentMsg.what = 10006;
							
				componentMsg.setData(componentData);
							
				boolean 				  sentResult = SendMessage(componentContext,componentMsg);
									
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
			final MU_UAS_HeartBeatAckConfirmMsg
				                      message            = new MU_UAS_HeartBeatAckConfirmMsg(msgId,mediaUserId);
				
			DatagramConfirm(message);
		}
		break;
        
        case 21044:
        {
    		int					  result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_MediaUserConfirmAckMsg
    		                      receivedMessage;
    		
    		if (result == 60000) {
    		    long				  userId;
    		    
    		    try {
    		    	userId     = receiveByteBuffer.getLong();
    		    	
    		    	receiveByteBuffer.compact();
    		    	receiveByteBuffer.flip();
    		    }catch (BufferUnderflowException exception) {
    		    	break;
    		    }
    		    
    		    if (receiveByteBuffer.remaining() < 32)
    		    	break;
    		    
    		    String       			  userName      = null;
    		    
    		    try {
    		    	userName              = new String(receiveByteBuffer.array(),
    		    	                                                 0,32,
    		    	                                                 "UTF-16BE");
    		    }catch (UnsupportedEncodingException exception) {
    		    	break;
    		    }
    		    
    		    userName = userName.trim();
    		    
    		    receivedMessage = new MU_UAS_MediaUserConfirmAckMsg(msgId,mediaUserId,result,
    		    		                                            userId,userName);
    		}else {
    			receivedMessage = new MU_UAS_MediaUserConfirmAckMsg(msgId,mediaUserId,result,
    					                                            0L,null);
    		}
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==21043
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			AnyShareLiveComponent     componentContext    = waitForAckContext.GetMessage().GetComponent();
    			
    			long                      sentMessageKey      = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                    componentData       = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message                   componentMessage   = new Message();
    			
    			componentMessage.what = 10006;
    			
    			componentMessage.setData(componentData);
    			
    			boolean 				  sentResult = SendMessage(componentContext,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}
    		
            final MU_UAS_MediaUserConfirmAckConfirmMsg
			                          message = new MU_UAS_MediaUserConfirmAckConfirmMsg(msgId,mediaUserId);
	
            DatagramConfirm(message);
        }
        break;
        
        case 21047:
        {
    		int					  result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_MediaDeviceConfirmAckMsg
    		                      receivedMessage;
    		
    		if (result == 60000) {
    			long              id;
    			
    			try {
    				id       = receiveByteBuffer.getLong();
    				
    				receiveByteBuffer.compact();
    				receiveByteBuffer.flip();
    			}catch (BufferUnderflowException exception){
    				break;
    			}
    			
    			String            typeNumber     = null;
    			
    			if (receiveByteBuffer.remaining() <= 16)
    				break;
    			
    			try {
    				typeNumber = new String(receiveByteBuffer.array(),0,16,"US-ASCII");
    			}catch (UnsupportedEncodingException exception){
    				break;
    			}
    			
        	    receiveByteBuffer.position(16);
        	    receiveByteBuffer.compact();
        	    receiveByteBuffer.flip();
        	    
        	    typeNumber = typeNumber.trim();
        	    
        	    long              mediaCap;
        	    long              opCap;
        	    long              ownerId;
        	    
        	    try {
        	    	mediaCap = receiveByteBuffer.getLong();
        	    	opCap    = receiveByteBuffer.getLong();
        	    	ownerId  = receiveByteBuffer.getLong();
        	    	
        	    	receiveByteBuffer.compact();
    	    		receiveByteBuffer.flip();
        	    }catch (BufferUnderflowException exception){
        	    	break;
        	    }
        	    
    		    receivedMessage = new MU_UAS_MediaDeviceConfirmAckMsg
    		                                (msgId,mediaUserId,result,id,typeNumber,
    		                                 mediaCap,opCap,ownerId);
    		}else {
    		    receivedMessage = new MU_UAS_MediaDeviceConfirmAckMsg
    		                                (msgId,mediaUserId,result,0L,null,0L,0L,0L);
    		}
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==21046
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			AnyShareLiveComponent     componentContext    = waitForAckContext.GetMessage().GetComponent();
    			
    			long                      sentMessageKey      = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                    componentData       = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message                   componentMessage   = new Message();
    			
    			componentMessage.what = 10006;
    			
    			componentMessage.setData(componentData);
    			
    			boolean 				  sentResult = SendMessage(componentContext,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}
    		
            final MU_UAS_MediaDeviceConfirmAckConfirmMsg
			                          message = new MU_UAS_MediaDeviceConfirmAckConfirmMsg(msgId,mediaUserId);
	
            DatagramConfirm(message);
        }
        break;

        case 21050:
        {
			int 				              result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddMediaUserToSystemAckMsg receivedMessage;
					
			if (result == 60000) {
				long                userId;
				
				try {
					userId      = receiveByteBuffer.getLong();
						
					receiveByteBuffer.compact();
					receiveByteBuffer.flip();
				}catch (BufferUnderflowException exception) {
					break;
				}
					
				receivedMessage = new MU_UAS_AddMediaUserToSystemAckMsg(msgId,mediaUserId,result,userId);	
			}else {
				receivedMessage
                        = new MU_UAS_AddMediaUserToSystemAckMsg(msgId,mediaUserId,result,0L);
			}
					
			MessageWaitForAckContext          waitForAckContext 
			                              = null;
					
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
						
				    if (context.GetMessage().GetMessage().GetMsgType()==21049
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
						
					    iterator.remove();
						
					    break;
					}
				}
			}
					
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_AddMediaUserToSystemAckConfirmMsg
			        message = new MU_UAS_AddMediaUserToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21053:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaUserFromSystemAckMsg
			                              receivedMessage 
			                                  = new MU_UAS_RemoveMediaUserFromSystemAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21052
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg
			        message = new MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21056:
        {
			int 				          result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
					
			MU_UAS_AddMediaDeviceToSystemAckMsg
			                          receivedMessage;
					
			if (result == 60000) {
				long              id;
				
				try {
					id      = receiveByteBuffer.getLong();
						
					receiveByteBuffer.compact();
					receiveByteBuffer.flip();
				}catch (BufferUnderflowException exception) {
					break;
				}
					
			    receivedMessage = new MU_UAS_AddMediaDeviceToSystemAckMsg(msgId,mediaUserId,result,id);	
			}else {
				receivedMessage
                        = new MU_UAS_AddMediaDeviceToSystemAckMsg(msgId,mediaUserId,result,0L);
			}
					
			MessageWaitForAckContext          waitForAckContext 
			                              = null;
					
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
						
				    if (context.GetMessage().GetMessage().GetMsgType()==21055
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
						
					    iterator.remove();
						
					    break;
					}
				}
			}
					
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		    	AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		    	
		    	long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
		    	Bundle                    componentData      = new Bundle();
			
		    	componentData.putLong("S_MSG_KEY",sentMessageKey);
		    	componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
		    	Message                   componentMsg       = new Message();
			
		    	componentMsg.what = 10006;
			
		    	componentMsg.setData(componentData);
			
		    	boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_AddMediaDeviceToSystemAckConfirmMsg
			        message = new MU_UAS_AddMediaDeviceToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21059:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaDeviceFromSystemAckMsg
			                              receivedMessage
			                                  = new MU_UAS_RemoveMediaDeviceFromSystemAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21058
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg
			        message = new MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;

        case 21062:
        {
    		int 			                result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    			
    			receiveByteBuffer.compact();
    			receiveByteBuffer.flip();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_AddMediaDeviceToMediaUserAckMsg
    		                          receivedMessage
    		                             = new MU_UAS_AddMediaDeviceToMediaUserAckMsg(msgId,mediaUserId,result);
    		
    		MessageWaitForAckContext  waitForAckContext 
                      = null;
			
            synchronized (messageWaitForAck) {
                for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
						
				    if (context.GetMessage().GetMessage().GetMsgType()==21061
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
						
					    iterator.remove();
						
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long				      receivedMessageKey = MsgIdGenerator.MsgId();
				
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg
			        message = new MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21065:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaDeviceFromMediaUserAckMsg
			                              receivedMessage
			                                  = new MU_UAS_RemoveMediaDeviceFromMediaUserAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21064
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg
			        message = new MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
		
        case 21068:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddMediaUserToMediaDeviceAckMsg
    		                          receivedMessage
    		                             = new MU_UAS_AddMediaUserToMediaDeviceAckMsg(msgId,mediaUserId,result);
	
            MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
                for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
					
				    if (context.GetMessage().GetMessage().GetMsgType()==21067
					    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
					
					    iterator.remove();
					
					    break;
					}
				}
			}
			
            if (waitForAckContext!=null) {
            	long				      receivedMessageKey = MsgIdGenerator.MsgId();
            	
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            	
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
        		
            	Bundle                    componentData      = new Bundle();
        		
            	componentData.putLong("S_MSG_KEY",sentMessageKey);
            	componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
            	Message                   componentMsg       = new Message();
        		
            	componentMsg.what = 10006;
        		
            	componentMsg.setData(componentData);
        		
            	boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            					
            	if (!sentResult) {
            		aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
            	}
            }
			
	        final MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg
			        message = new MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21071:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg
			                              receivedMessage
			                                  = new MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21070
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg
			        message = new MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
		}
        break;
		
        case 21074:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaUserToSystemAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaUserToSystemAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21073
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaUserToSystemAckConfirmMsg
			        message = new MU_UAS_UpdateMediaUserToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21077:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaDeviceToSystemAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaDeviceToSystemAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21076
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg
			        message = new MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
        
        case 21080:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaUserMediaDeviceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaUserMediaDeviceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21079
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg
			        message = new MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21083:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaDeviceMediaUserAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaDeviceMediaUserAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21082
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg
			        message = new MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
		
        case 21086:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserFeedBackAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_MediaUserFeedBackAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21085
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_MediaUserFeedBackAckConfirmMsg
			        message = new MU_UAS_MediaUserFeedBackAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
		
		case 21089:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MessageBoxMessageAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_MessageBoxMessageAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21088
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_MessageBoxMessageAckConfirmMsg
			        message = new MU_UAS_MessageBoxMessageAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
		
        case 21092:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserPasswordAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_MediaUserPasswordAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21091
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_MediaUserPasswordAckConfirmMsg
			        message = new MU_UAS_MediaUserPasswordAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21095:
        {
			int 			                result;
			long                            serviceVCId;
			long                            mediaId;
			long                            storageTime;
			long                            serviceTime;
			long                            cssServerId;
			
			try {
				result      = receiveByteBuffer.getInt();
				serviceVCId = receiveByteBuffer.getLong();
				mediaId     = receiveByteBuffer.getLong();
				storageTime = receiveByteBuffer.getLong();
				serviceTime = receiveByteBuffer.getLong();
				cssServerId = receiveByteBuffer.getLong();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_StorageServiceCheckAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_StorageServiceCheckAckMsg(msgId,mediaUserId,result,serviceVCId,mediaId,
    		                            		                                    storageTime,serviceTime,cssServerId);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21094
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_StorageServiceCheckAckConfirmMsg
			        message = new MU_UAS_StorageServiceCheckAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21098:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddStorageServiceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_AddStorageServiceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21097
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_AddStorageServiceAckConfirmMsg
			        message = new MU_UAS_AddStorageServiceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21101:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveStorageServiceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_RemoveStorageServiceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21100
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_RemoveStorageServiceAckConfirmMsg
			        message = new MU_UAS_RemoveStorageServiceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21104:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateStorageServiceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateStorageServiceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==21103
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = 10006;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateStorageServiceAckConfirmMsg
			        message = new MU_UAS_UpdateStorageServiceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21107:
        {
    		int 			       result;
    	    int					   searchId;
    	    int					   fetchStart;
    		int					   fetchNumber;
    		int					   packageNumber;
    		int					   packageIndex;
    	    int					   fileNumber;
    	    
    	    try {
    	    	result         = receiveByteBuffer.getInt();
    	    	searchId       = receiveByteBuffer.getInt();
    	    	fetchStart     = receiveByteBuffer.getInt();
    	    	fetchNumber    = receiveByteBuffer.getInt();
    	    	packageNumber  = receiveByteBuffer.getInt();
    	    	packageIndex   = receiveByteBuffer.getInt();
    	    	fileNumber     = receiveByteBuffer.getInt();
    	    	
    	    	receiveByteBuffer.compact();
    	    	receiveByteBuffer.flip();
    	    }catch (BufferUnderflowException exception) {
    	    	break;
    	    }
    	    
    	    MU_UAS_MediaFileListAckMsg
    	                  receivedMessage;
    	    
    	    if (result==60000 && searchId!=0 && fetchNumber!=0
    	    		&& fileNumber!=0) {
        	    ArrayList<MediaFileSearchContext>
    	                          mediaFileContext  = new ArrayList<MediaFileSearchContext>();
    	                        
    	        for (int index = 0;index < fileNumber;index++) {
    	        	long          fileIndex;
    	        	long          fileId;
    	        	long          fileSize;
    	        	long          fileSTime;
    	        	long          fileCTime;
    	        	long          fileAttr;
    	        	long          submitT;
    	        	
    	        	try {
    	        		fileIndex = receiveByteBuffer.getLong();
    	        		fileId = receiveByteBuffer.getLong();
    	        		fileSize = receiveByteBuffer.getLong();
    	        		fileSTime = receiveByteBuffer.getLong();
    	        		fileCTime = receiveByteBuffer.getLong();
    	        		fileAttr = receiveByteBuffer.getLong();
    	        		submitT = receiveByteBuffer.getLong();
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
        	    	}catch (BufferUnderflowException exception) {
        	    		break messageSwitch;
        	    	}
    	        	
        	    	MediaDeviceActivityType
    	        	       activityType = null;
        	    	
        	    	try {
        	    		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			activityType = MediaDeviceActivityType.AT_MD;
    	        			break;
        	    		case 1:
        	    			activityType = MediaDeviceActivityType.AT_SI;
        	    			break;
        	    		case 2:
        	    			activityType = MediaDeviceActivityType.AT_LS;
        	    			break;
    	        		case 3:
    	        			activityType = MediaDeviceActivityType.AT_VL;
    	        			break;
    	        		case 4:
    	        			activityType = MediaDeviceActivityType.AT_DE;
    	        			break;
    	        		case 5:
    	        			activityType = MediaDeviceActivityType.AT_SE;
    	        			break;
    	        		default:
    	        			activityType = null;
    	        			break;
    	        		}
        	    		
        	    		receiveByteBuffer.compact();
    	    		    receiveByteBuffer.flip();
        	    	}catch (BufferUnderflowException exception) {
        	    		break messageSwitch;
        	    	}
        	        	
        	    	mediaFileContext.add(
        	    	new MediaFileSearchContext(fileIndex,fileId,fileSize,fileSTime,fileCTime,
        	    			                   fileAttr,submitT,activityType));
    	        }
    	        
    	        mediaFileContext.trimToSize();
    	        
    	        receivedMessage = new MU_UAS_MediaFileListAckMsg
    	                                (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
    	                                 packageNumber,packageIndex,mediaFileContext);
    	    }else {
    	    	receivedMessage = new MU_UAS_MediaFileListAckMsg
                                    (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
                                     packageNumber,packageIndex,null);
    	    }
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==21106
    					&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			sentMFLMessageId           = waitForAckContext.GetMessage().GetMessage().GetMsgId();
    			sentMFLComponent           = waitForAckContext.GetMessage().GetComponent();
    			
    			sentMFLMessageKey          = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                componentData = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentMFLMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message          componentMessage   = new Message();
    			
    			componentMessage.what = 10006;
    			
    			componentMessage.setData(componentData);
    			
    			boolean          sentResult         = SendMessage(sentMFLComponent,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}else {
    			// No waiting entry left: further packages of the last file list go to the same component.
    			if (msgId==sentMFLMessageId) {
    				long         receivedMessageKey = MsgIdGenerator.MsgId();
    				
    				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    				
    				Bundle          componentData = new Bundle();
        			
        			componentData.putLong("S_MSG_KEY",sentMFLMessageKey);
        			componentData.putLong("A_MSG_KEY",receivedMessageKey);
        			
        			Message         componentMessage   = new Message();
        			
        			componentMessage.what = 10006;
        			
        			componentMessage.setData(componentData);
        			
        			boolean         sentResult         = SendMessage(sentMFLComponent,componentMessage);
        			
        			if (!sentResult) {
        				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
        			}
    			}
    		}

	        final MU_UAS_MediaFileListAckConfirmMsg
			                      message            = new MU_UAS_MediaFileListAckConfirmMsg(msgId,mediaUserId,packageNumber,packageIndex);
		
		    DatagramConfirm(message);
        }
        break;
        
        case 21110:
        {
			int 				          result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
					
			MU_UAS_MediaFilePlayAckMsg
			                          receivedMessage;
					
			if (result == 60000) {
				int                   addressType;
				
				try {
				    addressType = receiveByteBuffer.getInt();
				}catch (BufferUnderflowException exception) {
					break;
				}
				
				InetSocketAddress     address     = null;
				InetAddress           inetAddress = null;
			    
			    if (addressType==0) {
			    	byte[]                iPv4Address = new byte[4];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv4Address,0,4);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv4Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address     = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else if (addressType == 1) {
			    	byte[]                iPv6Address = new byte[16];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv6Address,0,16);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv6Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else {
			    	break;
			    }
			    
			    long                  streamMediaId    = 0;
			    
			    int			          mediaSize        = 0;
			    
			    try {
			    	streamMediaId   = receiveByteBuffer.getLong();
			    	mediaSize  = receiveByteBuffer.getInt();
			    	    
			    	receiveByteBuffer.compact();
			    	receiveByteBuffer.flip();
			    }catch(BufferUnderflowException exception) {
			    	break;
			    }
			    
			    ArrayList<MediaDescriptor>
							          mediaDescriptors = new ArrayList<MediaDescriptor>();
								    
			    for (int index = 0;index < mediaSize;index++) {
			    	long              mediaType        = 0;
								      
			        try {
			        	mediaType  = receiveByteBuffer.getLong();
			        }catch(BufferUnderflowException exception) {
			        	break messageSwitch;
			        }
			    
			    	if (mediaType==1L) {
			    		int           encodeType       = 0;
			    		int           channelsNr       = 0;
			    		int           sampleRate       = 0;
			    		int           bitSize          = 0;
					    
			    		AudioMediaDescriptor
							          audioMediaDes;
			    	   
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			channelsNr         = receiveByteBuffer.getInt();
			    			sampleRate         = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
					    	   	
			    			audioMediaDes      = new AudioMediaDescriptor(mediaType,encodeType,bitSize,channelsNr,sampleRate);
						}catch (BufferUnderflowException exception) {
							break messageSwitch;
						}
				
						mediaDescriptors.add(audioMediaDes);
			    	}else if (mediaType == 2L || mediaType == 4L
						      || mediaType == 8L || mediaType == 16L
						      || mediaType == 32L) {
			    		int           encodeType       = 0;
			    		int           sceneWidth       = 0;
			    		int           sceneHeight      = 0;
			    		int           bitSize          = 0;
			    		int           frameRate        = 0;
						    
			    		VideoMediaDescriptor
						              videoMediaDes;
			    	    	
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			sceneWidth         = receiveByteBuffer.getInt();
			    			sceneHeight        = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
			    			frameRate          = receiveByteBuffer.getInt();
						    	    	
			    			videoMediaDes      = new VideoMediaDescriptor
					                                       (mediaType,encodeType,bitSize,sceneWidth,sceneHeight,frameRate);
			    		}catch (BufferUnderflowException exception) {
			    			break messageSwitch;
			    		}
	    
			    		mediaDescriptors.add(videoMediaDes);
			    	}
			    }
	              
			    mediaDescriptors.trimToSize();
			    
			    receivedMessage = new MU_UAS_MediaFilePlayAckMsg
                                              (msgId,mediaUserId,result,address,streamMediaId,mediaDescriptors);
			}else {
				receivedMessage = new MU_UAS_MediaFilePlayAckMsg
			                                  (msgId,mediaUserId,result,null,0L,null);
			}
			
			MessageWaitForAckContext  waitForAckContext 
	                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==21109
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
				long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
				Bundle                    componentData      = new Bundle();
			
				componentData.putLong("S_MSG_KEY",sentMessageKey);
				componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message                   componentMsg       = new Message();
			
				componentMsg.what = 10006;
			
				componentMsg.setData(componentData);
			
				boolean 				  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			} 
			
	        final MU_UAS_MediaFilePlayAckConfirmMsg
			                          message           = new MU_UAS_MediaFilePlayAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
        }
        break;
        
        case 21113:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaFileReleaseAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaFileReleaseAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21112
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaFileReleaseAckConfirmMsg
			        message = new MU_UAS_MediaFileReleaseAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21116:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserSuspendAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaUserSuspendAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21115
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaUserSuspendAckConfirmMsg
			        message = new MU_UAS_MediaUserSuspendAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21119:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserResumeAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaUserResumeAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21118
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaUserResumeAckConfirmMsg
			        message = new MU_UAS_MediaUserResumeAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case 21122:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaFileOperateAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaFileOperateAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==21121
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = 10006;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaFileOperateAckConfirmMsg
			        message = new MU_UAS_MediaFileOperateAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        default:
        	break;
		}
	}
}
