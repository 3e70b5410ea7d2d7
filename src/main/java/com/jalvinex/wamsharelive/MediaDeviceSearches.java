/*
 * Keeps the cached device searches, one MediaDeviceSearchContext per distinct search event. Two
 * events count as the same when IsEvent finds keyword, registered-only flag and direction all
 * equal. Lookup, removal and replacement scan the list linearly for that match, and each method
 * after the constructor holds this object's monitor.
 */
package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 介质设备服务查找上下文类
 */
class MediaDeviceSearches
{
  /**
   * 介质设备查找上下文的上下文信息
   */
  private LinkedList<MediaDeviceSearchContext> mediaDeviceSearches;

  /**
   * 构造函数
   */
  public MediaDeviceSearches()
  {
    mediaDeviceSearches = new LinkedList<MediaDeviceSearchContext>();
  }

  /**
   * 介质设备服务查找上下文信息的添加方法
   */
  public void AddMediaDeviceSearch(MediaDeviceSearchContext mediaDeviceSearchContext)
  {
    synchronized (this)
    {
      // A null context is ignored.
      if (mediaDeviceSearchContext != null)
      {
        // A matching entry is overwritten through Set, so the stored object stays the old one and
        // the caller's context isn't kept; only an unmatched event stores the caller's object
        // itself. Because direction is part of the match, paging the same keyword forward and
        // backward gives two entries.
        if (ContainsMediaDeviceSearch(mediaDeviceSearchContext.GetMediaDeviceSearchEvent()))
        {
          MediaDeviceSearchContext oldMediaDeviceSearchContext = GetMediaDeviceSearch(mediaDeviceSearchContext.GetMediaDeviceSearchEvent());
          oldMediaDeviceSearchContext.Set(mediaDeviceSearchContext);
        }
        else
          this.mediaDeviceSearches.add(mediaDeviceSearchContext);
      }
    }
  }

  /**
   * 介质设备服务查找上下文信息的删除方法
   */
  public void RemoveMediaDeviceSearch(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    synchronized (this)
    {
      Iterator<MediaDeviceSearchContext> itMediaDeviceSearch = this.mediaDeviceSearches.iterator();
      while (itMediaDeviceSearch.hasNext())
      {
        MediaDeviceSearchContext curMediaDeviceSearchContext = itMediaDeviceSearch.next();
        // Only the first matching context is removed.
        if (curMediaDeviceSearchContext.GetMediaDeviceSearchEvent().IsEvent(mediaDeviceSearchEvent))
        {
          itMediaDeviceSearch.remove();
          break;
        }
      }
    }
  }

  /**
   * 判断介质设备服务查找上下文信息是否存在的方法
   */
  public boolean ContainsMediaDeviceSearch(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    boolean hasFound = false;

    synchronized (this)
    {
      for (MediaDeviceSearchContext mediaDeviceSearchContext : this.mediaDeviceSearches)
      {
        if (mediaDeviceSearchContext.GetMediaDeviceSearchEvent().IsEvent(mediaDeviceSearchEvent))
        {
          hasFound = true;
          break;
        }
      }
    }

    return hasFound;
  }

  /**
   * 根据查找事件获取单个介质设备服务查找上下文信息的方法
   */
  public MediaDeviceSearchContext GetMediaDeviceSearch(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    synchronized (this)
    {
      for (MediaDeviceSearchContext mediaDeviceSearchContext : this.mediaDeviceSearches)
      {
        if (mediaDeviceSearchContext.GetMediaDeviceSearchEvent().IsEvent(mediaDeviceSearchEvent))
          return mediaDeviceSearchContext;
      }
    }

    return null;
  }

  /**
   * 根据索引获取单个介质设备服务查找上下文信息的方法
   */
  public MediaDeviceSearchContext GetMediaDeviceSearch(int mediaDeviceSearchEventIndex)
  {
    synchronized (this)
    {
      // The argument is a list position, not an event; out of range throws
      // IndexOutOfBoundsException.
      return this.mediaDeviceSearches.get(mediaDeviceSearchEventIndex);
    }
  }

  /**
   * 获取介质设备服务查找上下文信息的方法
   */
  public LinkedList<MediaDeviceSearchContext> GetMediaDeviceSearch()
  {
    synchronized (this)
    {
      // Returns the internal list, not a copy, so changes made through it bypass the duplicate
      // check in AddMediaDeviceSearch.
      return this.mediaDeviceSearches;
    }
  }

  /**
   * 获取介质设备服务查找上下文信息总数的方法
   */
  public int Count()
  {
    synchronized (this)
    {
      return this.mediaDeviceSearches.size();
    }
  }

  /**
   * 判断介质设备服务查找上下文信息是否为空的方法
   */
  public boolean IsEmpty()
  {
    synchronized (this)
    {
      return this.mediaDeviceSearches.isEmpty();
    }
  }

  /**
   * 清理介质设备服务查找上下文信息的方法
   */
  public void Clear()
  {
    synchronized (this)
    {
      this.mediaDeviceSearches.clear();
    }
  }
}
