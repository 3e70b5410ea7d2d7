/*
 * Three media device categories: private, commercial and public.
 */
package com.jalvinex.wamsharelive;

enum MediaDeviceType {
    DT_PRIVATE,                                     //私有媒体设备
    DT_COMMERCIAL,                                  //经营性媒体设备
    DT_PUBLIC                                       //公共媒体设备
}
