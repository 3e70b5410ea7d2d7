/*
 * Holds the state of one device-side connection to a media server for a producer: the producer id,
 * the server address, the socket channel while connected, start and stop times in milliseconds, a
 * running count of bytes sent, and a connected flag. Each getter and mutator locks on the
 * instance. Connected and Disconnected set the flag, the channel and the matching timestamp
 * together. The copy constructor and Set take every field from another context.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

class MediaDeviceConnectContext {
	private MediaProducerId		mediaProducerId;
	private InetSocketAddress	mediaServerInetSocketAddress;
	private SocketChannel		socketChannel;
	
	private long				connectSttTime;
	private long				connectStpTime;
	private long				bytesSent;
	private boolean				isConnected;
	
	/**
	 * Reads the source through its synchronized getters, one lock per field, and shares the
	 * source's channel object.
	 */
	public MediaDeviceConnectContext(MediaDeviceConnectContext mediaDeviceConnectContext) {
		this.mediaProducerId				= mediaDeviceConnectContext.GetMediaProducerId();
		
		this.mediaServerInetSocketAddress	= mediaDeviceConnectContext.GetMediaServerInetSocketAddress();
		
		this.connectSttTime					= mediaDeviceConnectContext.GetConnectSttTime();
		this.connectStpTime					= mediaDeviceConnectContext.GetConnectStpTime();
		this.bytesSent						= mediaDeviceConnectContext.GetBytesSent();
		this.isConnected					= mediaDeviceConnectContext.IsConnected();
		
		this.socketChannel					= mediaDeviceConnectContext.GetSocketChannel();
	}

	public MediaDeviceConnectContext(MediaProducerId MediaProducerId, InetSocketAddress mediaServerInetSocketAddress) {
		this.mediaProducerId				= MediaProducerId;
		
		this.mediaServerInetSocketAddress	= mediaServerInetSocketAddress;
		
		// A fresh context starts disconnected, with no channel and zero times and byte count.
		this.connectSttTime					= 0L;
		this.connectStpTime					= 0L;
		this.bytesSent						= 0L;
		this.isConnected					= false;
		
		this.socketChannel					= null;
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

	public long GetBytesSent() {
		synchronized (this) {
			return this.bytesSent;
		}
	}

	/**
	 * Adds to the running total: sending 200 and then 300 leaves 500.
	 */
	public void BytesSent(long bytesSent) {
		synchronized (this) {
			this.bytesSent	+= bytesSent;
		}
	}

	public boolean IsConnected() {
		synchronized (this) {
			return this.isConnected;
		}
	}

	/**
	 * Stamps the start time and stores the channel; an earlier stop time is kept.
	 */
	public void Connected(SocketChannel socketChannel) {
		synchronized (this) {
			this.connectSttTime	= System.currentTimeMillis();
			this.isConnected	= true;
			this.socketChannel	= socketChannel;
		}
	}

	/**
	 * Stamps the stop time and drops the channel reference without closing it. The byte count and
	 * start time carry over.
	 */
	public void Disconnected() {
		synchronized (this) {
			this.connectStpTime	= System.currentTimeMillis();
			this.isConnected	= false;
			this.socketChannel	= null;
		}
	}

	public SocketChannel GetSocketChannel() {
		synchronized (this) {
			return this.socketChannel;
		}
	}

	/**
	 * Overwrites every field, the producer id included, while holding this lock. The channel
	 * becomes shared with the source.
	 */
	public void Set(MediaDeviceConnectContext mediaDeviceConnectContext) {
		synchronized (this) {
			this.mediaProducerId				= mediaDeviceConnectContext.GetMediaProducerId();
			
			this.mediaServerInetSocketAddress	= mediaDeviceConnectContext.GetMediaServerInetSocketAddress();
			
			this.connectSttTime					= mediaDeviceConnectContext.GetConnectSttTime();
			this.connectStpTime					= mediaDeviceConnectContext.GetConnectStpTime();
			this.bytesSent						= mediaDeviceConnectContext.GetBytesSent();
			this.isConnected					= mediaDeviceConnectContext.IsConnected();
			
			this.socketChannel					= mediaDeviceConnectContext.GetSocketChannel();
		}
	}
	
}
