/*
 * Describes one device search by three values: a keyword, whether only registered devices are
 * searched, and the paging direction, where true means forward. Every constructor and setter that
 * takes a keyword wraps it in new String. IsEvent compares all three values, and
 * MediaDeviceSearches uses it to match a search to its cached context.
 */
package com.jalvinex.wamsharelive;

/**
 * 介质设备服务查找事件类
 */
class MediaDeviceSearchEvent
{
  /**
   * 设备查找的信息域
   *
   * 一 设备查找的关键字
   *
   * 设备查找是否仅限于注册的设备
   *
   * 设备查找方向
   */
  private String searchKeyWord;
  private boolean searchRegOnly;
  private boolean searchForward;

  /**
   * 构造函数
   */
  public MediaDeviceSearchEvent()
  {
    // Defaults are no keyword, registered devices only, and forward. An event built this way can't
    // be copied or be the receiver of IsEvent until a keyword is set, because both dereference the
    // keyword.
    this.searchKeyWord = null;
    this.searchRegOnly = true;
    this.searchForward = true;
  }

  /**
   * 构造函数，通过MediaDeviceSearchEvent进行构造
   */
  public MediaDeviceSearchEvent(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    this.searchKeyWord = new String(mediaDeviceSearchEvent.GetSearchKeyWord());
    this.searchRegOnly = mediaDeviceSearchEvent.GetSearchRegOnly();
    this.searchForward = mediaDeviceSearchEvent.GetSearchForward();
  }

  /**
   * 构造函数，通过基元类型数据进行构造
   */
  public MediaDeviceSearchEvent(String searchKeyWord, boolean searchRegOnly, boolean searchForward)
  {
    // new String(null) throws NullPointerException, so the keyword must be non-null here, in
    // SetSearchKeyWord and in Set.
    this.searchKeyWord = new String(searchKeyWord);
    this.searchRegOnly = searchRegOnly;
    this.searchForward = searchForward;
  }

  /**
   * 设备查找关键字的查询方法
   */
  public String GetSearchKeyWord()
  {
    synchronized (this)
    {
      return this.searchKeyWord;
    }
  }

  /**
   * 设备查找关键字的设置方法
   */
  public void SetSearchKeyWord(String searchKeyWord)
  {
    synchronized (this)
    {
      this.searchKeyWord = new String(searchKeyWord);
    }
  }

  /**
   * 设备查找是否仅限于注册的设备的查询方法
   */
  public boolean GetSearchRegOnly()
  {
    synchronized (this)
    {
      return this.searchRegOnly;
    }
  }

  /**
   * 设备查找是否仅限于注册的设备的设置方法
   */
  public void SetSearchRegOnly(boolean searchRegOnly)
  {
    synchronized (this)
    {
      this.searchRegOnly = searchRegOnly;
    }
  }

  /**
   * 设备查找方向的查询方法
   */
  public boolean GetSearchForward()
  {
    synchronized (this)
    {
      return this.searchForward;
    }
  }

  /**
   * 设备查找方向的设置方法
   */
  public void SetSearchForward(boolean searchForward)
  {
    synchronized (this)
    {
      this.searchForward = searchForward;
    }
  }

  /**
   * 介质设备服务查找事件类的设置方法
   */
  public void Set(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    synchronized (this)
    {
      this.searchKeyWord = new String(mediaDeviceSearchEvent.GetSearchKeyWord());
      this.searchRegOnly = mediaDeviceSearchEvent.GetSearchRegOnly();
      this.searchForward = mediaDeviceSearchEvent.GetSearchForward();
    }
  }

  /**
   * 判断其他事件是否等同于本事件
   */
  public boolean IsEvent(MediaDeviceSearchEvent mediaDeviceSearchEvent)
  {
    synchronized (this)
    {
      // The keyword match is case-sensitive String.equals; a null keyword on the other event
      // yields false, while a null keyword here throws.
      if (this.searchKeyWord.equals(mediaDeviceSearchEvent.GetSearchKeyWord()) &&
          this.searchRegOnly == mediaDeviceSearchEvent.GetSearchRegOnly() &&
          this.searchForward == mediaDeviceSearchEvent.GetSearchForward())
        return true;
    }

    return false;
  }
}
