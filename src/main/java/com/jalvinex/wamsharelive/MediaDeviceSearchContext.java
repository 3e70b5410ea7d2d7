/*
 * Keeps the cached result pages of one device search: a copy of the search event, a list of
 * per-device contexts kept in ascending device-index order, and the window counters fst and lst.
 * BufferSearchedMediaDevice takes a fetched batch and, by the event's direction flag, merges it
 * downward (DW) or upward (UW). Ids already cached are refreshed in place and new devices are
 * inserted in index order. Once the list reaches the buffer size, each new device evicts one from
 * the opposite end while fst and lst shift. The lookup methods called from inside the merges take
 * the same monitor again, which Java's reentrant locks allow.
 */
package com.jalvinex.wamsharelive;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 介质设备的查找环境信息类
 */
class MediaDeviceSearchContext
{
  /**
   * 设备查找的信息域
   *
   * 一 设备查找事件
   *
   * 设备的缓冲大小
   *
   * 设备的起始查找索引值
   *
   * 设备的终止查找索引值
   *
   * 设备的累计查找量
   *
   * 单次设备的查找量
   */
  private MediaDeviceSearchEvent mediaDeviceSearchEvent;
  /**
   * Cap on the number of cached device contexts; once it is reached, every new device pushes one
   * out of the list.
   */
  private int mediaDeviceBufferSize;
  /**
   * fst and lst are counters moved by the merges, not list positions: DW raises lst per insert and
   * fst per eviction, UW lowers fst per insert and lst per eviction.
   */
  private int fstMediaDeviceIndex;
  private int lstMediaDeviceIndex;
  /**
   * Changed only through SetMediaDeviceTotalTouched; neither merge touches it.
   */
  private int mediaDeviceTotalTouched;
  /**
   * Number of devices kept from one incoming batch; the rest of the batch is thrown away before
   * merging.
   */
  private int mediaDeviceFetchNumber;

  /**
   * 设备查找上下文的上下文信息
   */
  private LinkedList<SchMediaDeviceContext> schMediaDevices;

  /**
   * 构造函数，通过MediaDeviceSearchContext进行构造
   */
  public MediaDeviceSearchContext(MediaDeviceSearchContext mediaDeviceSearchContext)
  {
    // The source event's keyword must be non-null, because the event copy constructor wraps it in
    // new String.
    this.mediaDeviceSearchEvent = new MediaDeviceSearchEvent(mediaDeviceSearchContext.GetMediaDeviceSearchEvent());
    this.mediaDeviceBufferSize = mediaDeviceSearchContext.GetMediaDeviceBufferSize();
    this.fstMediaDeviceIndex = mediaDeviceSearchContext.GetFstMediaDeviceIndex();
    this.lstMediaDeviceIndex = mediaDeviceSearchContext.GetLstMediaDeviceIndex();
    this.mediaDeviceTotalTouched = mediaDeviceSearchContext.GetMediaDeviceTotalTouched();
    this.mediaDeviceFetchNumber = mediaDeviceSearchContext.GetMediaDeviceFetchNumber();
    // The list is new, but its SchMediaDeviceContext elements are the same objects as in the
    // source, so a change to one shows in both contexts.
    this.schMediaDevices = new LinkedList<SchMediaDeviceContext>(mediaDeviceSearchContext.GetSearchedMediaDevice());
  }

  /**
   * 构造函数，通过MediaDeviceSearchEvent进行构造
   */
  public MediaDeviceSearchContext(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    // Stores its own copy of the event, so later changes to the caller's event don't alter this
    // search.
    this.mediaDeviceSearchEvent = new MediaDeviceSearchEvent(mediaDeviceSearchEvent);
    this.mediaDeviceBufferSize = 60;  //缺省为60个位置
    // -1 marks an empty cache; the first device merged downward resets both counters to 0.
    this.fstMediaDeviceIndex = -1;
    this.lstMediaDeviceIndex = -1;
    this.mediaDeviceTotalTouched = 0;
    this.mediaDeviceFetchNumber = 20;  //缺省为20个设备上下文
    this.schMediaDevices = new LinkedList<SchMediaDeviceContext>();
  }

  /**
   * 设备查找事件的查询方法
   */
  public MediaDeviceSearchEvent GetMediaDeviceSearchEvent()
  {
    synchronized (this)
    {
      // Returns the live event, so changing its direction through a setter switches the merge that
      // BufferSearchedMediaDevice picks.
      return this.mediaDeviceSearchEvent;
    }
  }

  /**
   * 设备缓冲大小的查询方法
   */
  public int GetMediaDeviceBufferSize()
  {
    synchronized (this)
    {
      return this.mediaDeviceBufferSize;
    }
  }

  /**
   * 设备起始查找索引值的查询方法
   */
  public int GetFstMediaDeviceIndex()
  {
    synchronized (this)
    {
      return this.fstMediaDeviceIndex;
    }
  }

  /**
   * 设备终止查找索引值的查询方法
   */
  public int GetLstMediaDeviceIndex()
  {
    synchronized (this)
    {
      return this.lstMediaDeviceIndex;
    }
  }

  /**
   * 设备累计查找量的查询方法
   */
  public int GetMediaDeviceTotalTouched()
  {
    synchronized (this)
    {
      return this.mediaDeviceTotalTouched;
    }
  }

  /**
   * 单次设备查找量的查询方法
   */
  public int GetMediaDeviceFetchNumber()
  {
    synchronized (this)
    {
      return this.mediaDeviceFetchNumber;
    }
  }

  /**
   * 根据设备的标识查询单个匹配设备查找上下文的上下文信息
   */
  public SchMediaDeviceContext GetSearchedMediaDevice(long searchedMediaDeviceId)
  {
    // Linear scan by device id; returns the first match, or null when no cached device has that
    // id.
    synchronized (this)
    {
      for (SchMediaDeviceContext mediaDeviceContext : this.schMediaDevices)
      {
        if (mediaDeviceContext.GetMediaDeviceId() == searchedMediaDeviceId)
          return mediaDeviceContext;
      }
    }

    return null;
  }

  /**
   * 根据设备的索引查询单个匹配设备查找上下文的上下文信息
   */
  public SchMediaDeviceContext GetSearchedMediaDevice(int searchedMediaDeviceIndex)
  {
    synchronized (this)
    {
      // The argument is a position in the list, not a device index; a position out of range throws
      // IndexOutOfBoundsException from LinkedList.get.
      return this.schMediaDevices.get(searchedMediaDeviceIndex);
    }
  }

  /**
   * 匹配设备查找上下文的上下文信息的查询方法
   */
  public LinkedList<SchMediaDeviceContext> GetSearchedMediaDevice()
  {
    synchronized (this)
    {
      // Returns the internal list itself, not a copy, so additions or removals made through it
      // skip the ordering and the fst/lst bookkeeping.
      return this.schMediaDevices;
    }
  }

  /**
   * 根据设备的标识判断对应设备查找上下文的上下文信息是否存在
   */
  public boolean ContainsSearchedMediaDevice(long searchedMediaDeviceId)
  {
    boolean hasFound = false;

    synchronized (this)
    {
      for (SchMediaDeviceContext mediaDeviceContext : this.schMediaDevices)
      {
        if (mediaDeviceContext.GetMediaDeviceId() == searchedMediaDeviceId)
        {
          hasFound = true;
          break;
        }
      }
    }

    return hasFound;
  }

  /**
   * 根据设备的标识删除对应设备查找上下文的上下文信息
   */
  public void RemoveSearchedMediaDevice(long searchedMediaDeviceId)
  {
    // Removes only the first context with that id and leaves fst, lst and the total as they are.
    synchronized (this)
    {
      Iterator<SchMediaDeviceContext> itMediaDevice = this.schMediaDevices.iterator();
      while (itMediaDevice.hasNext())
      {
        SchMediaDeviceContext searchedMediaDeviceContext = itMediaDevice.next();
        if (searchedMediaDeviceContext.GetMediaDeviceId() == searchedMediaDeviceId)
        {
          itMediaDevice.remove();
          break;
        }
      }
    }
  }

  /**
   * 设备累计查找量的设置方法
   */
  public void SetMediaDeviceTotalTouched(int mediaDeviceTotalTouched)
  {
    synchronized (this)
    {
      this.mediaDeviceTotalTouched = mediaDeviceTotalTouched;
    }
  }

  /**
   * 缓存设备查找的上下文的上下文信息的方法
   */
  public void BufferSearchedMediaDevice(LinkedList<SchMediaDeviceContext> schMediaDevices)
  {
    synchronized (this)
    {
      // true selects the downward merge and false the upward one; the flag is read at call time.
      if (this.mediaDeviceSearchEvent.GetSearchForward())
        BufferSearchedMediaDeviceDW(schMediaDevices);
      else
        BufferSearchedMediaDeviceUW(schMediaDevices);
    }
  }

  /**
   * 缓存设备查找的上下文的上下文信息的方法
   *
   * 向下翻页缓存
   */
  public void BufferSearchedMediaDeviceDW(LinkedList<SchMediaDeviceContext> schMediaDevices)
  {
    synchronized (this)
    {
      // A null or empty batch does nothing; otherwise the batch is consumed, trimmed and polled
      // until empty, so the caller gets back an empty list.
      if (schMediaDevices == null || schMediaDevices.isEmpty())
        return;

      // Keeps the first mediaDeviceFetchNumber entries; with the default 20, a batch of 25 loses
      // its last 5.
      while (schMediaDevices.size() > this.mediaDeviceFetchNumber)
        schMediaDevices.removeLast();

      while (!schMediaDevices.isEmpty())
      {
        // An empty cache takes the device as it is and restarts the window at fst = lst = 0,
        // whatever the counters held before.
        if (this.schMediaDevices.isEmpty())
        {
          this.schMediaDevices.add(schMediaDevices.poll());
          this.fstMediaDeviceIndex = 0;
          this.lstMediaDeviceIndex = 0;
        }
        else
        {
          SchMediaDeviceContext schMediaDeviceContext = schMediaDevices.poll();
          // A device already cached, matched by id, is refreshed through Set; its position, the
          // counters and the free buffer room all stay the same.
          if (ContainsSearchedMediaDevice(schMediaDeviceContext.GetMediaDeviceId()))
          {
            SchMediaDeviceContext curSchMediaDeviceContext = GetSearchedMediaDevice(schMediaDeviceContext.GetMediaDeviceId());
            curSchMediaDeviceContext.Set(schMediaDeviceContext);
          }
          else
          {
            if (this.schMediaDevices.size() < this.mediaDeviceBufferSize)
            {
              // Ordered insert by device index: the cheap cases at either end are tried first,
              // otherwise the device goes in before the first cached entry with a larger index.
              if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.getFirst().GetMediaDeviceIndex())
                this.schMediaDevices.addFirst(schMediaDeviceContext);
              else if (schMediaDeviceContext.GetMediaDeviceIndex() > this.schMediaDevices.getLast().GetMediaDeviceIndex())
                this.schMediaDevices.addLast(schMediaDeviceContext);
              else
              {
                int insIndex = 0;
                for (int i = 0; i < this.schMediaDevices.size(); ++ i)
                {
                  if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.get(i).GetMediaDeviceIndex())
                  {
                    insIndex = i;
                    break;
                  }
                }
                this.schMediaDevices.add(insIndex, schMediaDeviceContext);
              }
              // Each new device extends the window by one at the bottom, and fst stays put while
              // there is room.
              ++ this.lstMediaDeviceIndex;
            }
            else
            {
              // A full buffer drops its head, which in the ordered list has the lowest device
              // index, and fst follows it, so the size stays at mediaDeviceBufferSize. With
              // defaults and only new ids, three pages of 20 give fst = 0 and lst = 59; a fourth
              // page leaves fst = 20 and lst = 79.
              this.schMediaDevices.poll();
              ++ this.fstMediaDeviceIndex;
              if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.getFirst().GetMediaDeviceIndex())
                this.schMediaDevices.addFirst(schMediaDeviceContext);
              else if (schMediaDeviceContext.GetMediaDeviceIndex() > this.schMediaDevices.getLast().GetMediaDeviceIndex())
                this.schMediaDevices.addLast(schMediaDeviceContext);
              else
              {
                int insIndex = 0;
                for (int i = 0; i < this.schMediaDevices.size(); ++ i)
                {
                  if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.get(i).GetMediaDeviceIndex())
                  {
                    insIndex = i;
                    break;
                  }
                }
                this.schMediaDevices.add(insIndex, schMediaDeviceContext);
              }
              ++ this.lstMediaDeviceIndex;
            }
          }
        }
      }
    }
  }

  /**
   * 缓存设备查找的上下文的上下文信息的方法
   *
   * 向上翻页缓存
   */
  public void BufferSearchedMediaDeviceUW(LinkedList<SchMediaDeviceContext> schMediaDevices)
  {
    synchronized (this)
    {
      // Same no-op rule and batch consumption as the downward merge.
      if (schMediaDevices == null || schMediaDevices.isEmpty())
        return;

      // Trims from the front instead, keeping the batch's last mediaDeviceFetchNumber entries: a
      // batch of 25 loses its first 5.
      while (schMediaDevices.size() > this.mediaDeviceFetchNumber)
        schMediaDevices.poll();

      while (!schMediaDevices.isEmpty())
      {
        // Walks the batch from its end backwards, so with ascending input each new device lands in
        // front of the one before it.
        SchMediaDeviceContext schMediaDeviceContext = schMediaDevices.removeLast();
        // Known ids are refreshed in place here too, without moving any counter.
        if (ContainsSearchedMediaDevice(schMediaDeviceContext.GetMediaDeviceId()))
        {
          SchMediaDeviceContext curSchMediaDeviceContext = GetSearchedMediaDevice(schMediaDeviceContext.GetMediaDeviceId());
          curSchMediaDeviceContext.Set(schMediaDeviceContext);
        }
        else
        {
          // Into a buffer emptied by removals, the first device goes just before fst, where this
          // page was asked to end.
          if (this.schMediaDevices.isEmpty())
          {
            this.schMediaDevices.add(schMediaDeviceContext);
            // From the fresh state fst = -1 this gives fst = lst = -2, while the downward path
            // restarts at 0.
            this.lstMediaDeviceIndex = -- this.fstMediaDeviceIndex;
          }
          else if (this.schMediaDevices.size() < this.mediaDeviceBufferSize)
          {
            if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.getFirst().GetMediaDeviceIndex())
              this.schMediaDevices.addFirst(schMediaDeviceContext);
            else if (schMediaDeviceContext.GetMediaDeviceIndex() > this.schMediaDevices.getLast().GetMediaDeviceIndex())
              this.schMediaDevices.addLast(schMediaDeviceContext);
            else
            {
              int insIndex = 0;
              for (int i = 0; i < this.schMediaDevices.size(); ++ i)
              {
                if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.get(i).GetMediaDeviceIndex())
                {
                  insIndex = i;
                  break;
                }
              }
              this.schMediaDevices.add(insIndex, schMediaDeviceContext);
            }
            // Growing upward only lowers fst; lst stays where it was.
            -- this.fstMediaDeviceIndex;
          }
          else
          {
            // A full buffer drops its tail, the entry with the highest device index, and lst moves
            // down with it, so the window slides up by one. From fst = 20, lst = 79 with a full
            // default buffer, a page of 20 new devices leaves fst = 0 and lst = 59.
            this.schMediaDevices.removeLast();
            -- this.lstMediaDeviceIndex;
            if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.getFirst().GetMediaDeviceIndex())
              this.schMediaDevices.addFirst(schMediaDeviceContext);
            else if (schMediaDeviceContext.GetMediaDeviceIndex() > this.schMediaDevices.getLast().GetMediaDeviceIndex())
              this.schMediaDevices.addLast(schMediaDeviceContext);
            else
            {
              int insIndex = 0;
              for (int i = 0; i < this.schMediaDevices.size(); ++i)
              {
                if (schMediaDeviceContext.GetMediaDeviceIndex() < this.schMediaDevices.get(i).GetMediaDeviceIndex())
                {
                  insIndex = i;
                  break;
                }
              }
              this.schMediaDevices.add(insIndex, schMediaDeviceContext);
            }
            -- this.fstMediaDeviceIndex;
          }
        }
      }
    }
  }

  /**
   * 介质设备服务查找上下文信息类的设置方法
   */
  public void Set(MediaDeviceSearchContext mediaDeviceSearchContext)
  {
    synchronized (this)
    {
      // Replaces every field with the source's values and rebuilds the list with shared elements,
      // so a list obtained earlier from GetSearchedMediaDevice() no longer belongs to this
      // context.
      this.mediaDeviceSearchEvent = new MediaDeviceSearchEvent(mediaDeviceSearchContext.GetMediaDeviceSearchEvent());
      this.mediaDeviceBufferSize = mediaDeviceSearchContext.GetMediaDeviceBufferSize();
      this.fstMediaDeviceIndex = mediaDeviceSearchContext.GetFstMediaDeviceIndex();
      this.lstMediaDeviceIndex = mediaDeviceSearchContext.GetLstMediaDeviceIndex();
      this.mediaDeviceTotalTouched = mediaDeviceSearchContext.GetMediaDeviceTotalTouched();
      this.mediaDeviceFetchNumber = mediaDeviceSearchContext.GetMediaDeviceFetchNumber();
      this.schMediaDevices = new LinkedList<SchMediaDeviceContext>(mediaDeviceSearchContext.GetSearchedMediaDevice());
    }
  }

  /**
   * 介质设备服务查找上下文信息类的清理函数
   */
  public void Clear()
  {
    // Restores the constructor defaults but keeps the current search event.
    this.mediaDeviceBufferSize = 60;  //缺省为60个位置
    this.fstMediaDeviceIndex = -1;
    this.lstMediaDeviceIndex = -1;
    this.mediaDeviceTotalTouched = 0;
    this.mediaDeviceFetchNumber = 20;  //缺省为20个设备上下文
    // Clears the list in place, so a list reference obtained from GetSearchedMediaDevice() empties
    // too.
    this.schMediaDevices.clear();
  }
}
