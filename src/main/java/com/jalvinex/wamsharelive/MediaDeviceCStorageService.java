/*
 * Maps media device ids to cloud storage service descriptors behind one lock on the instance.
 */
package com.jalvinex.wamsharelive;

import java.util.HashMap;

class MediaDeviceCStorageService {
	private HashMap<Long, CloudStorageServiceDescriptor> deviceCStorageService	= null;

	public MediaDeviceCStorageService() {
		deviceCStorageService	= new HashMap<Long, CloudStorageServiceDescriptor>();
	}

	/**
	 * HashMap.put replaces any descriptor already stored for the same id, so each device holds at
	 * most one.
	 */
	public void AddMediaDeviceCStorageService(long mediaDeviceId, CloudStorageServiceDescriptor mediaDeviceCStorageService) {
		synchronized (this) {
			deviceCStorageService.put(mediaDeviceId, mediaDeviceCStorageService);
		}
	}

	public void RemoveMediaDeviceCStorageService(long mediaDeviceId) {
		synchronized (this) {
			deviceCStorageService.remove(mediaDeviceId);
		}
	}

	public boolean ContainsMediaDeviceCStorageService(long mediaDeviceId) {
		synchronized (this) {
			return deviceCStorageService.containsKey(mediaDeviceId);
		}
	}

	/**
	 * Returns null both for an unknown id and for an id stored with a null descriptor.
	 */
	public CloudStorageServiceDescriptor GetMediaDeviceCStorageService(long mediaDeviceId) {
		synchronized (this) {
			return deviceCStorageService.get(mediaDeviceId);
		}
	}

	/**
	 * Returns a new map holding the same descriptor objects, so adding or removing keys in the
	 * result leaves this store unchanged.
	 */
	public HashMap<Long, CloudStorageServiceDescriptor> GetMediaDeviceCStorageService() {
		synchronized (this) {
			return new HashMap<Long, CloudStorageServiceDescriptor>(deviceCStorageService);
		}
	}

	public int Size() {
		synchronized (this) {
			return deviceCStorageService.size();
		}
	}

	public boolean IsEmpty() {
		synchronized (this) {
			return deviceCStorageService.isEmpty();
		}
	}

	public void Clear() {
		synchronized (this) {
			deviceCStorageService.clear();
		}
	}
	
}
