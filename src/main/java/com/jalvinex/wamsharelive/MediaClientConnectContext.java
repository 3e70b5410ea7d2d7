/*
 * Holds the state of one client connection to a media server for one producer: the producer id,
 * the server address, a list of media descriptors, the socket channel while connected, start and
 * stop times in milliseconds, a running received-byte count, and connected and suspended flags.
 * Each getter and mutator locks on the instance. Connected and Disconnected change the flag, the
 * channel and the matching timestamp together. The copy constructor and Set take every field from
 * another context.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.LinkedList;

class MediaClientConnectContext {
	private MediaProducerId		mediaProducerId;
	private InetSocketAddress	mediaServerInetSocketAddress;
	private SocketChannel		socketChannel;
	
	private long				connectSttTime;
	private long				connectStpTime;
	private long				bytesRecieved;
	private boolean				isConnected;
	private boolean				isSuspended;

	/**
	 * The list is held by reference: the constructors, GetMediaDescriptor and
	 * UpdateMediaDescriptor store or hand out the caller's list object itself, never a copy.
	 */
	private LinkedList<MediaDescriptor>	mediaDescriptor;
	
	/**
	 * Reads each field through the source's own synchronized getter, so the source lock is taken
	 * once per field rather than once for the whole copy. The descriptor list and the channel end
	 * up shared with the source.
	 */
	public MediaClientConnectContext(MediaClientConnectContext mediaClientConnectContext) {
		this.mediaProducerId			= mediaClientConnectContext.GetMediaProducerId();
		
		this.mediaServerInetSocketAddress	= mediaClientConnectContext.GetMediaServerInetSocketAddress();
		
		this.mediaDescriptor			= mediaClientConnectContext.GetMediaDescriptor();

		this.connectSttTime				= mediaClientConnectContext.GetConnectSttTime();
		this.connectStpTime				= mediaClientConnectContext.GetConnectStpTime();
		this.bytesRecieved				= mediaClientConnectContext.GetBytesRecieved();
		this.isConnected				= mediaClientConnectContext.IsConnected();
		this.isSuspended				= mediaClientConnectContext.IsSuspended();
		
		this.socketChannel				= mediaClientConnectContext.GetSocketChannel();
	}

	public MediaClientConnectContext(MediaProducerId MediaProducerId, InetSocketAddress mediaServerInetSocketAddress, LinkedList<MediaDescriptor> mediaDescriptor) {
		this.mediaProducerId		= MediaProducerId;
		
		this.mediaServerInetSocketAddress	= mediaServerInetSocketAddress;
		
		this.mediaDescriptor		= mediaDescriptor;

		// A fresh context starts disconnected and unsuspended, with no channel and zero times and
		// byte count, until Connected or Disconnected runs.
		this.connectSttTime			= 0L;
		this.connectStpTime			= 0L;
		this.bytesRecieved			= 0L;
		this.isConnected			= false;
		this.isSuspended			= false;
		
		this.socketChannel			= null;
	}
	
	public MediaProducerId GetMediaProducerId() {
		synchronized (this) {
			return this.mediaProducerId;
		}
	}

	public InetSocketAddress GetMediaServerInetSocketAddress() {
		synchronized (this) {
			return this.mediaServerInetSocketAddress;
		}
	}

	public LinkedList<MediaDescriptor> GetMediaDescriptor() {
		synchronized (this) {
			return this.mediaDescriptor;
		}
	}

	public void UpdateMediaDescriptor(LinkedList<MediaDescriptor> mediaDescriptor) {
		synchronized (this) {
			this.mediaDescriptor	= mediaDescriptor;
		}
	}

	public long GetConnectSttTime() {
		synchronized (this) {
			return this.connectSttTime;
		}
	}

	public long GetConnectStpTime() {
		synchronized (this) {
			return this.connectStpTime;
		}
	}

	public long GetBytesRecieved() {
		synchronized (this) {
			return this.bytesRecieved;
		}
	}

	/**
	 * Adds to the running total rather than replacing it: calls with 100 and then 50 leave the
	 * count at 150.
	 */
	public void BytesRecieved(long bytesRecieved) {
		synchronized (this) {
			this.bytesRecieved	+= bytesRecieved;
		}
	}

	public boolean IsConnected() {
		synchronized (this) {
			return this.isConnected;
		}
	}

	/**
	 * Records the start time and keeps the given channel. The stop time from an earlier
	 * Disconnected is left as it was.
	 */
	public void Connected(SocketChannel socketChannel) {
		synchronized (this) {
			this.connectSttTime	= System.currentTimeMillis();
			this.isConnected	= true;
			this.socketChannel	= socketChannel;
		}
	}

	/**
	 * Sets the stop time and drops the channel reference without closing the channel. The start
	 * time and byte count carry over, so bytes keep accumulating across a later Connected.
	 */
	public void Disconnected() {
		synchronized (this) {
			this.connectStpTime	= System.currentTimeMillis();
			this.isConnected	= false;
			this.socketChannel	= null;
		}
	}

	public boolean IsSuspended() {
		synchronized (this) {
			return this.isSuspended;
		}
	}

	/**
	 * The suspended flag is independent of the connected flag, and neither Connected nor
	 * Disconnected changes it.
	 */
	public void Suspended() {
		synchronized (this) {
			this.isSuspended	= true;
		}
	}

	public void Resumed() {
		synchronized (this) {
			this.isSuspended	= false;
		}
	}
	
	public SocketChannel GetSocketChannel() {
		synchronized (this) {
			return this.socketChannel;
		}
	}

	/**
	 * Overwrites every field, the producer id included, while holding this lock; the source's
	 * getters lock the source once per field. The list and the channel become shared with the
	 * source.
	 */
	public void Set(MediaClientConnectContext mediaClientConnectContext) {
		synchronized (this) {
			this.mediaProducerId			= mediaClientConnectContext.GetMediaProducerId();
			
			this.mediaServerInetSocketAddress	= mediaClientConnectContext.GetMediaServerInetSocketAddress();
			
			this.mediaDescriptor			= mediaClientConnectContext.GetMediaDescriptor();
			
			this.connectSttTime				= mediaClientConnectContext.GetConnectSttTime();
			this.connectStpTime				= mediaClientConnectContext.GetConnectStpTime();
			this.bytesRecieved				= mediaClientConnectContext.GetBytesRecieved();
			this.isConnected				= mediaClientConnectContext.IsConnected();
			this.isSuspended				= mediaClientConnectContext.IsSuspended();
			
			this.socketChannel				= mediaClientConnectContext.GetSocketChannel();
		}
	}
	
}
