/*
 * Three commands that change the lifecycle state of a playback list.
 */
package com.jalvinex.wamsharelive;

enum MediaPlayOperateType {
    OT_SUSPEND,                             //切换到后台
    OT_RESUME,                              //切换到前台
    OT_RELEASE                              //释放列表
}
