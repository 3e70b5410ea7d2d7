/*
 * Holds one report of activity on a media device as an AnyShareLiveMessage of type
 * UAS_MU_MediaDeviceActivityMsg. It carries a user id, a device id, a device time, an activity
 * type and six file values. Both constructors fill the same ten fields and differ only in where
 * the message id comes from. The getters return the stored values unchanged.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceActivityMsg extends AnyShareLiveMessage {
  //java 构造函数
  public UAS_MU_MediaDeviceActivityMsg(long userId,long deviceId,long deviceTime,MediaDeviceActivityType activityType,long  fileIndex,long fileId,long fileSize,long fileSTime,long fileCTime,long fileAttribute){
	  // Draws the message id from MsgIdGenerator.MsgId() instead of taking it from the caller.
	  super(AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg, MsgIdGenerator.MsgId());
	  this.userId = userId;
	  this.deviceId = deviceId;
	  this.deviceTime = deviceTime;
	  this.activityType = activityType;
	  this.fileIndex = fileIndex;
	  this.fileId = fileId;
	  this.fileSize = fileSize;
	  this.fileSTime = fileSTime;
	  this.fileCTime = fileCTime;
	  this.fileAttribute = fileAttribute;
  }
  
  //java 构造函数
  public UAS_MU_MediaDeviceActivityMsg(long msgId,long userId,long deviceId,long deviceTime,MediaDeviceActivityType activityType,long  fileIndex,long fileId,long fileSize,long fileSTime,long fileCTime,long  fileAttribute){
	  // Keeps the caller's msgId as it is, so a message can be built with an id that is already
	  // known. No argument is checked, and a null activityType is stored as null.
	  super(AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg, msgId);
	  this.userId = userId;
	  this.deviceId = deviceId;
	  this.deviceTime = deviceTime;
	  this.activityType = activityType;
	  this.fileIndex = fileIndex;
	  this.fileId = fileId;
	  this.fileSize = fileSize;
	  this.fileSTime = fileSTime;
	  this.fileCTime = fileCTime;
	  this.fileAttribute = fileAttribute;
  }
  
  public long GetUserId() { return this.userId; }
  public long GetDeviceId() { return this.deviceId; }
  public long GetDeviceTime() { return this.deviceTime; }
  public MediaDeviceActivityType GetActivityType() { return this.activityType; }
  public long GetFileIndex() { return this.fileIndex; }
  public long GetFileId() { return this.fileId; }
  public long GetFileSize() { return this.fileSize; }
  public long GetFileSTime() { return this.fileSTime; }
  public long GetFileCTime() { return this.fileCTime; }
  public long GetFileAttribute() { return this.fileAttribute; }
  
  /**
   * There are no setters, so these values stay fixed once a constructor returns. Every value is a
   * long except activityType.
   */
  private long userId;
  private long deviceId;
  private long deviceTime;
  private MediaDeviceActivityType  activityType;
  private long fileIndex;
  private long fileId;
  private long fileSize;
  private long fileSTime;
  private long fileCTime;
  private long fileAttribute;
  
}
