/*
 * Holds the long parameter codes for user operations on a media device, grouped by operation kind:
 * stabilisation, pan-tilt, infrared, lens zoom, video clipping and snapshots.
 */
package com.jalvinex.wamsharelive;

/**
 * 介质设备操作参数类
 */
interface MediaDeviceOperateP
{
  /*
   * 用户通用操作的参数
   *
   * 电子防抖
   */
  long OP_ES_ENABLE = 1L;
  long OP_ES_DISABLE = 0L;
  /*
   * 云台操作
   *
   * 上
   */
  long OP_TH_UP_START = 0L;
  /**
   * Each pan-tilt action uses two consecutive codes, an even start and an odd stop, so UP is 0/1
   * and AUTO is 8/9.
   */
  long OP_TH_UP_STOP = 1L;
  /*
   * 云台操作
   *
   * 下
   */
  long OP_TH_DOWN_START = 2L;
  long OP_TH_DOWN_STOP = 3L;
  /*
   * 云台操作
   *
   * 左
   */
  long OP_TH_LEFT_START = 4L;
  long OP_TH_LEFT_STOP = 5L;
  /*
   * 云台操作
   *
   * 右
   */
  long OP_TH_RIGHT_START = 6L;
  long OP_TH_RIGHT_STOP = 7L;
  /*
   * 云台操作
   *
   * 自动
   */
  long OP_TH_AUTO_START = 8L;
  long OP_TH_AUTO_STOP = 9L;
  /*
   * 红外操作
   */
  long OP_IR_FORCE_AUTO = 0L;
  /**
   * The groups reuse the same small numbers, so a code alone doesn't tell which group it belongs
   * to: 0 is OP_IR_FORCE_AUTO here, OP_CL_ZOOM_IN for the lens and OP_CM_CLIP_180S for clips.
   */
  long OP_IR_FORCE_ON = 1L;
  long OP_IR_FORCE_OFF = 2L;
  /*
   * 摄像机镜头操作
   *
   * 放大/缩小
   */
  long OP_CL_ZOOM_IN = 0L;
  long OP_CL_ZOOM_OUT = 1L;
  /*
   * 摄像机视频剪辑操作
   *
   * 剪辑
   */
  long OP_CM_CLIP_180S = 0L;
  long OP_CM_CLIP_300S = 1L;
  long OP_CM_CLIP_600S = 2L;
  long OP_CM_CLIP_START = 3L;
  long OP_CM_CLIP_STOP = 4L;
//视频静态快照操作
  long OP_CM_SNAP_CH0 = 0L;
  long OP_CM_SNAP_CH1 = 1L;
  long OP_CM_SNAP_CH2 = 2L;
}
