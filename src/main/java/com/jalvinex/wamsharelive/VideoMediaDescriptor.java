package com.jalvinex.wamsharelive;

/**
 * 此类是视频媒体描述符，继承自媒体描述符。添加了视频媒体描述所需新的成员和方法。
 */
class VideoMediaDescriptor
    extends MediaDescriptor
{
    //定义媒体描述符的屏幕宽度
    private int                          imageWidth;
    //定义媒体描述符的屏幕的高度
    private int                          imageHeight;
    //定义媒体描述符的帧速
    private int                          frameRate;

    
    /**
     * 此类的构造方法。
     * 
     * @param _mediaId
     *          支持的媒体描述符编号。
     * 
     * @param _encType
     *         支持的媒体描述符编码。
     * 
     * @param _bitRate
     *         支持的媒体描述符的位率。
     *         
     * @param _imageWidth
     *         支持的媒体描述符的屏幕宽度。
     *         
     * @param _imageHeight
     *         支持的媒体描述符的屏幕的高度。
     *         
     * @param _frameRate
     *         支持的媒体描述符的帧速。
     */
    public VideoMediaDescriptor(long _mediaId,int _encType,int _bitRate,int _imageWidth,int _imageHeight,
        int _frameRate)
    {
        // The media type is always MediaType.MT_VIDEO, so a caller cannot choose another type
        // through this class.
        super(_mediaId,_encType,_bitRate,MediaType.MT_VIDEO);
        // These fields are written without the instance lock that the setters and getters take.
        imageWidth=_imageWidth;
        imageHeight=_imageHeight;
        frameRate=_frameRate;
    }
    
    
    /**
     * 获取媒体描述符的屏幕宽度值。
     * 
     * @return 返回媒体描述符屏幕宽度值。
     */
    public int GetImageWidth()
    {
        // Getters and setters lock the same instance, so a value set on one thread is seen by
        // readers on other threads.
        synchronized(this)
        {
            return imageWidth;
        }
    }
    
    
    /**
     * 设置媒体描述符的屏幕宽度值。
     * 
     * @param _value
     *          设置的媒体描述符屏幕宽度值。
     */
    public void SetImageWidth(int _value)
    {
        synchronized(this)
        {
            imageWidth=_value;
        }
    }
    
    
    /**
     * 获取媒体描述符的屏幕的高度值。
     * 
     * @return 返回媒体描述符的屏幕的高度值。
     */
    public int GetImageHeight()
    {
        // Each field is locked on its own. Reading width and then height can see a setter run in
        // between, for example an old width of 1280 paired with a newer height.
        synchronized(this)
        {
            return imageHeight;
        }
    }
    
    
    /**
     * 设置媒体描述符的屏幕的高度值。
     * 
     * @param _value
     *          设置媒体描述符的屏幕的高度值。
     */
    public void SetImageHeight(int _value)
    {
        synchronized(this)
        {
            imageHeight=_value;
        }
    }
    
    
    /**
     * 获取媒体描述符的帧速值。
     * 
     * @return 返回媒体描述符的帧速值。
     */
    public int GetFrameRate()
    {
        synchronized(this)
        {
            return frameRate;
        }
    }
    
    
    /**
     * 设置媒体描述符的帧速值。
     * 
     * @param _value
     *          设置帧速值。
     */
    public void SetFrameRate(int _value)
    {
        synchronized(this)
        {
            frameRate=_value;
        }
    }
}
