package com.jalvinex.wamsharelive;

/**
 * 介质设备操作类型类
 */
interface MediaDeviceOperateT
{
  /**
   * Each type is a separate bit, 0x01 to 0x20, so types can be OR-ed into one mask.
   */
  long OT_ES_OPERATE = 0x0001L;  //电子防抖
  long OT_TH_OPERATE = 0x0002L;  //云台操作
  long OT_IR_OPERATE = 0x0004L;  //红外操作
  long OT_LZ_OPERATE = 0x0008L;  //摄像机镜头操作
  long OT_CS_OPERATE = 0x0010L;  //摄像机视频剪辑操作
  long OT_CC_OPERATE = 0x0020L;  //摄像机视频静态快照
}
