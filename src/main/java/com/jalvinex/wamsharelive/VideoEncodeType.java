package com.jalvinex.wamsharelive;

/**
 *定义了媒体用户视频编码的枚举变量。
 */
enum VideoEncodeType
{
    //定义了媒体用户视频编码的枚举成员
    VET_H264
}
