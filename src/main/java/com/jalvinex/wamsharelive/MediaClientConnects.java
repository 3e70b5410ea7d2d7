/*
 * Keeps an ordered list of client connection contexts and forwards per-producer queries and state
 * changes to the entry whose id matches through IsMediaProducerId. Every public method locks on
 * this object. Nested calls, such as ContainsMediaConnect followed by GetMediaConnect, run under
 * the same reentrant lock, so a lookup and the action that follows it see the same list. Besides
 * the per-entry state it keeps three aggregates: the time a producer connected while no other was
 * connected, the time the last connected producer went down, and the total bytes received across
 * producers.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

class MediaClientConnects {
	/**
	 * Aggregate start time, set by Connected only when the newly connected producer is the only
	 * connected entry; 0L before that and after Clear.
	 */
	private long	sttConnectTime;
	/**
	 * Aggregate stop time, set by Disconnected only when the departing producer was the only entry
	 * still connected.
	 */
	private long	stpConnectTime;
	/**
	 * Sum of every amount passed to BytesRecieved for a producer found in the list. Removing a
	 * producer does not subtract its share; only Clear resets it.
	 */
	private long	bytesRecieved;
	
	private LinkedList<MediaClientConnectContext> mediaClientConnects;
	
	public MediaClientConnects() {
		this.sttConnectTime						= 0L;
		this.stpConnectTime						= 0L;
		this.bytesRecieved						= 0L;
		this.mediaClientConnects				= new LinkedList<MediaClientConnectContext>();
	}

	/**
	 * True as soon as any entry reports connected; an empty list yields false.
	 */
	public boolean HasMediaConnect() {
		synchronized (this) {
			boolean								result							= false;
			Iterator<MediaClientConnectContext>	mediaClientConnectsIterator		= mediaClientConnects.iterator();
	
			while (mediaClientConnectsIterator.hasNext()) {
				if (mediaClientConnectsIterator.next().IsConnected()) {
					result							= true;
					break;
				}
			}

			return result;
		}
	}

	public long GetSttConnectTime() {
		synchronized (this) {
			return this.sttConnectTime;
		}
	}

	public long GetStpConnectTime() {
		synchronized (this) {
			return this.stpConnectTime;
		}
	}

	public long GetBytesRecieved() {
		synchronized (this) {
			return this.bytesRecieved;
		}
	}

	/**
	 * A null argument is ignored. A new producer id appends the given object itself. A known id
	 * keeps the existing entry and copies the argument's fields into it with Set, so holders of
	 * the old entry see the update and the argument is not stored.
	 */
	public void AddMediaConnect(MediaClientConnectContext mediaClientConnectContext) {
		synchronized (this) {
			if (mediaClientConnectContext != null) {
				if (! ContainsMediaConnect(mediaClientConnectContext.GetMediaProducerId())) {
					mediaClientConnects.add(mediaClientConnectContext);
				}
				else {
					MediaProducerId mediaProducerId = mediaClientConnectContext.GetMediaProducerId();
					GetMediaConnect(mediaProducerId).Set(mediaClientConnectContext);
				}
			}
		}
	}
	
	/**
	 * Removes only the first entry whose id matches and leaves the aggregates untouched; an
	 * unknown id changes nothing.
	 */
	public void RemoveMediaConnect(MediaProducerId mediaProducerId) {
		synchronized (this) {
			Iterator<MediaClientConnectContext>	mediaClientConnectsIterator	= mediaClientConnects.iterator();
	
			while (mediaClientConnectsIterator.hasNext()) {
				if (mediaClientConnectsIterator.next().GetMediaProducerId().IsMediaProducerId(mediaProducerId)) {
					mediaClientConnectsIterator.remove();
					break;
				}
			}
		}
	}
	
	public boolean ContainsMediaConnect(MediaProducerId mediaProducerId) {
		synchronized (this) {
			boolean								result						= false;
			Iterator<MediaClientConnectContext>	mediaClientConnectsIterator	= mediaClientConnects.iterator();
	
			while (mediaClientConnectsIterator.hasNext()) {
				if (mediaClientConnectsIterator.next().GetMediaProducerId().IsMediaProducerId(mediaProducerId)) {
					result = true;
					break;
				}
			}
	
			return result;
		}
	}
	
	/**
	 * Returns the first match, or null when the id is absent, which is why the methods below check
	 * ContainsMediaConnect first.
	 */
	public MediaClientConnectContext GetMediaConnect(MediaProducerId mediaProducerId) {
		synchronized (this) {
			MediaClientConnectContext			result						= null;
			Iterator<MediaClientConnectContext>	mediaClientConnectsIterator	= mediaClientConnects.iterator();
	
			while (mediaClientConnectsIterator.hasNext()) {
				MediaClientConnectContext mediaClientContext = mediaClientConnectsIterator.next();
				
				if (mediaClientContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId)) {
					result	= mediaClientContext;
					break;
				}
			}
	
			return result;
		}
	}

	/**
	 * Positional access walks the linked list, and an index outside 0 to Count() minus 1 throws
	 * IndexOutOfBoundsException.
	 */
	public MediaClientConnectContext GetMediaConnect(int mediaConnectIndex) {
		synchronized (this) {
			return mediaClientConnects.get(mediaConnectIndex);
		}
	}

	/**
	 * Returns the live internal list, not a copy, so any change made through it is seen by every
	 * method here.
	 */
	public LinkedList<MediaClientConnectContext> GetMediaConnect() {
		synchronized (this) {
			return this.mediaClientConnects;
		}
	}
	
	public int Count() {
		synchronized (this) {
			return mediaClientConnects.size();
		}
	}
	
	public boolean IsEmpty() {
		synchronized (this) {
			return mediaClientConnects.isEmpty();
		}
	}
	
	/**
	 * Resets the three aggregates and drops every entry; the dropped contexts themselves are not
	 * disconnected or changed.
	 */
	public void Clear() {
		synchronized (this) {
			this.sttConnectTime						= 0L;
			this.stpConnectTime						= 0L;
			this.bytesRecieved						= 0L;
			mediaClientConnects.clear();
		}
	}

	/**
	 * Returns null for an unknown producer, just as for a known producer whose stored address is
	 * null.
	 */
	public InetSocketAddress GetMediaServerInetSocketAddress(MediaProducerId mediaProducerId) {
		synchronized (this) {
			InetSocketAddress	inetSocketAddress	= null;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				inetSocketAddress	= GetMediaConnect(mediaProducerId).GetMediaServerInetSocketAddress();
			}
			
			return inetSocketAddress;
		}
	}

	public LinkedList<MediaDescriptor> GetMediaDescriptor(MediaProducerId mediaProducerId) {
		synchronized (this) {
			LinkedList<MediaDescriptor>	mediaDescriptor	= null;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				mediaDescriptor	= GetMediaConnect(mediaProducerId).GetMediaDescriptor();
			}
			
			return mediaDescriptor;
		}
	}

	public void UpdateMediaDescriptor(MediaProducerId mediaProducerId,LinkedList<MediaDescriptor> mediaDescriptor) {
		synchronized (this) {
			if (ContainsMediaConnect(mediaProducerId)) {
				GetMediaConnect(mediaProducerId).UpdateMediaDescriptor(mediaDescriptor);
			}
		}
	}

	/**
	 * An unknown producer reads as 0L, the same as a known producer that never connected; the
	 * byte, flag and channel getters below default to 0L, false and null in the same way.
	 */
	public long GetConnectSttTime(MediaProducerId mediaProducerId) {
		synchronized (this) {
			long sttConnectTime;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				sttConnectTime	= GetMediaConnect(mediaProducerId).GetConnectSttTime();
			}
			else {
				sttConnectTime	= 0L;
			}
			
			return sttConnectTime;
		}
	}

	public long GetConnectStpTime(MediaProducerId mediaProducerId) {
		synchronized (this) {
			long stpConnectTime;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				stpConnectTime	= GetMediaConnect(mediaProducerId).GetConnectStpTime();
			}
			else {
				stpConnectTime	= 0L;
			}
			
			return stpConnectTime;
		}
	}

	public long GetBytesRecieved(MediaProducerId mediaProducerId) {
		synchronized (this) {
			long bytesRecieved;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				bytesRecieved	= GetMediaConnect(mediaProducerId).GetBytesRecieved();
			}
			else {
				bytesRecieved	= 0L;
			}
			
			return bytesRecieved;
		}
	}

	/**
	 * Updates the producer's own count and the aggregate together; an unknown id changes neither.
	 * For example, 100 bytes for A and 40 for B leave A at 100, B at 40 and the total at 140.
	 */
	public void BytesRecieved(MediaProducerId mediaProducerId, long bytesRecieved) {
		synchronized (this) {
			if (ContainsMediaConnect(mediaProducerId)) {
				GetMediaConnect(mediaProducerId).BytesRecieved(bytesRecieved);
				
				this.bytesRecieved			+= bytesRecieved;
			}
		}
	}

	public boolean IsConnected(MediaProducerId mediaProducerId) {
		synchronized (this) {
			boolean isConnected;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				isConnected	= GetMediaConnect(mediaProducerId).IsConnected();
			}
			else {
				isConnected	= false;
			}
			
			return isConnected;
		}
	}

	/**
	 * Marks the producer connected before calling IsFirstConnected, because that check needs the
	 * producer itself to read as connected. For example, with A and B both down, connecting A
	 * leaves A as the only connected entry, so sttConnectTime takes A's start time; connecting B
	 * next finds A connected and leaves it unchanged.
	 */
	public void Connected(MediaProducerId mediaProducerId, SocketChannel socketChannel) {
		synchronized (this) {
			if (ContainsMediaConnect(mediaProducerId)) {
				GetMediaConnect(mediaProducerId).Connected(socketChannel);
				
				if (IsFirstConnected(mediaProducerId)) {
					sttConnectTime	= GetMediaConnect(mediaProducerId).GetConnectSttTime();
				}
			}
		}
	}

	public void Disconnected(MediaProducerId mediaProducerId) {
		synchronized (this) {
			if (ContainsMediaConnect(mediaProducerId)) {
				// IsLastConnected is asked before the entry is disconnected, because it needs this
				// producer still connected and every other entry down. For example, with A and B
				// up, disconnecting A updates only A; disconnecting B then finds no other entry
				// connected, so stpConnectTime takes B's stop time.
				if (IsLastConnected(mediaProducerId)) {
					GetMediaConnect(mediaProducerId).Disconnected();

					stpConnectTime	= GetMediaConnect(mediaProducerId).GetConnectStpTime();
				}
				else {
					GetMediaConnect(mediaProducerId).Disconnected();
				}
			}
		}
	}

	public boolean IsSuspended(MediaProducerId mediaProducerId) {
		synchronized (this) {
			boolean isSuspended;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				isSuspended	= GetMediaConnect(mediaProducerId).IsSuspended();
			}
			else {
				isSuspended	= false;
			}
			
			return isSuspended;
		}
	}

	/**
	 * Suspending or resuming an unknown producer does nothing, and neither call touches the
	 * aggregates.
	 */
	public void Suspended(MediaProducerId mediaProducerId) {
		synchronized (this) {
			if (ContainsMediaConnect(mediaProducerId)) {
				GetMediaConnect(mediaProducerId).Suspended();
			}
		}
	}

	public void Resumed(MediaProducerId mediaProducerId) {
		synchronized (this) {
			if (ContainsMediaConnect(mediaProducerId)) {
				GetMediaConnect(mediaProducerId).Resumed();
			}
		}
	}
	
	public SocketChannel GetSocketChannel(MediaProducerId mediaProducerId) {
		synchronized (this) {
			SocketChannel socketChannel;
			
			if (ContainsMediaConnect(mediaProducerId)) {
				socketChannel	= GetMediaConnect(mediaProducerId).GetSocketChannel();
			}
			else {
				socketChannel	= null;
			}
			
			return socketChannel;
		}
	}

	/**
	 * Returns false as soon as an entry with a different id is connected. After the scan, the
	 * answer is whether the producer itself is connected, and an unknown id gives false. The test
	 * is the same as in IsLastConnected; what it means depends on whether it runs after Connected
	 * or before Disconnected.
	 */
	public boolean IsFirstConnected(MediaProducerId mediaProducerId) {
		synchronized (this) {
			Iterator<MediaClientConnectContext> mediaClientConnectsIterator = null;
			MediaClientConnectContext			mediaClientConnectContext	= null;
			boolean								result						= false;

			if (ContainsMediaConnect(mediaProducerId)) {
				for (	mediaClientConnectsIterator = mediaClientConnects.iterator(); 
						mediaClientConnectsIterator.hasNext();
						) {

					mediaClientConnectContext	= mediaClientConnectsIterator.next();
					
					// Entries that share the queried id are skipped, so only other producers can
					// make the answer false.
					if (! mediaClientConnectContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId)) {
						if (mediaClientConnectContext.IsConnected()) {
							return false;
						}
					}
				}
				
				result	= IsConnected(mediaProducerId);
			}
			
			return result;
		}
	}
	
	/**
	 * True only when the producer is connected and no entry with another id is connected.
	 */
	public boolean IsLastConnected(MediaProducerId mediaProducerId) {
		synchronized (this) {
			Iterator<MediaClientConnectContext> mediaClientConnectsIterator = null;
			MediaClientConnectContext			mediaClientConnectContext	= null;
			boolean								result						= false;
	
			if (ContainsMediaConnect(mediaProducerId)) {
				for (	mediaClientConnectsIterator = mediaClientConnects.iterator(); 
						mediaClientConnectsIterator.hasNext();
						) {
	
					mediaClientConnectContext	= mediaClientConnectsIterator.next();
					
					if (! mediaClientConnectContext.GetMediaProducerId().IsMediaProducerId(mediaProducerId)) {
						if (mediaClientConnectContext.IsConnected()) {
							return false;
						}
					}
				}
				
				result	= IsConnected(mediaProducerId);
			}
			
			return result;
		}
	}

}
