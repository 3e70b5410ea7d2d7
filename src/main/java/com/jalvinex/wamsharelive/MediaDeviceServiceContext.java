/*
 * Holds the connection details of one media device service: a service order value and two ports,
 * one for the user link and one for the guest link. Each getter and setter takes this object's
 * monitor, and Set copies all three values from another context in one locked step on this object.
 */
package com.jalvinex.wamsharelive;

/**
 * 介质设备服务的上下文信息类
 */
class MediaDeviceServiceContext
{
  /**
   * 介质设备服务的连接信息域
   *
   * 一 介质设备服务提供的服务标识
   *
   * 介质设备的用户链路端口信息
   *
   * 介质设备的访客链路端口信息
   */
  private long mediaDeviceServiceOrder;
  private int mediaDeviceUserPort;
  private int mediaDeviceGuestPort;

  /**
   * 构造函数，通过MediaDeviceServiceContext进行构造
   */
  public MediaDeviceServiceContext(MediaDeviceServiceContext mediaDeviceServiceContext)
  {
    // Each value is read from the source through its own synchronized getter, one lock at a time.
    this.mediaDeviceServiceOrder = mediaDeviceServiceContext.GetMediaDeviceServiceOrder();
    this.mediaDeviceUserPort = mediaDeviceServiceContext.GetMediaDeviceUserPort();
    this.mediaDeviceGuestPort = mediaDeviceServiceContext.GetMediaDeviceGuestPort();
  }

  /**
   * 构造函数，通过基元类型数据进行构造
   */
  public MediaDeviceServiceContext(long mediaDeviceServiceOrder, int mediaDeviceUserPort, int mediaDeviceGuestPort)
  {
    this.mediaDeviceServiceOrder = mediaDeviceServiceOrder;
    this.mediaDeviceUserPort = mediaDeviceUserPort;
    this.mediaDeviceGuestPort = mediaDeviceGuestPort;
  }

  /**
   * 介质设备提供服务标识的查询方法
   */
  public long GetMediaDeviceServiceOrder()
  {
    // Locking on this even for a single read makes a value written by a setter on another thread
    // visible here.
    synchronized (this)
    {
      return this.mediaDeviceServiceOrder;
    }
  }

  /**
   * 介质设备提供服务标识的设置方法
   */
  public void SetMediaDeviceServiceOrder(long mediaDeviceServiceOrder)
  {
    synchronized (this)
    {
      this.mediaDeviceServiceOrder = mediaDeviceServiceOrder;
    }
  }

  /**
   * 介质设备的用户链路端口信息的查询方法
   */
  public int GetMediaDeviceUserPort()
  {
    synchronized (this)
    {
      return this.mediaDeviceUserPort;
    }
  }

  /**
   * 介质设备的用户链路端口信息的设置方法
   */
  public void SetMediaDeviceUserPort(int mediaDeviceUserPort)
  {
    synchronized (this)
    {
      this.mediaDeviceUserPort = mediaDeviceUserPort;
    }
  }

  /**
   * 介质设备的访客链路端口信息的查询方法
   */
  public int GetMediaDeviceGuestPort()
  {
    synchronized (this)
    {
      return this.mediaDeviceGuestPort;
    }
  }

  /**
   * 介质设备的访客链路端口信息的设置方法
   */
  public void SetMediaDeviceGuestPort(int mediaDeviceGuestPort)
  {
    synchronized (this)
    {
      this.mediaDeviceGuestPort = mediaDeviceGuestPort;
    }
  }

  /**
   * 介质设备服务的上下文信息类的设置方法
   */
  public void Set(MediaDeviceServiceContext mediaDeviceServiceContext)
  {
    synchronized (this)
    {
      // All three fields are replaced while this monitor is held, so any getter call on this
      // object runs either before or after the whole copy.
      this.mediaDeviceServiceOrder = mediaDeviceServiceContext.GetMediaDeviceServiceOrder();
      this.mediaDeviceUserPort = mediaDeviceServiceContext.GetMediaDeviceUserPort();
      this.mediaDeviceGuestPort = mediaDeviceServiceContext.GetMediaDeviceGuestPort();
    }
  }
}
