package com.jalvinex.wamsharelive;

/**
 * 介质设备的注册状态
 */
enum MediaDeviceRegisterState
{
  /**
   * Declaration order fixes each state's ordinal; reordering changes those values.
   */
  RS_UNREGISTERED,  //未注册
  RS_REGISTERED,  //已注册
  RS_REGISTER_REQUESTED,  //注册中
  RS_DEREGISTERED  //已注销
}
