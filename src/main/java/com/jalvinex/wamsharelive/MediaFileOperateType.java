/*
 * Kinds of operation on stored media files: playback, download or transfer of dynamic,
 * manual-recording and picture files, and a general file download.
 */
package com.jalvinex.wamsharelive;

enum MediaFileOperateType {
    OT_PLAYBACK,                                    //回放
    OT_DFILE_D,                                     //动态文件下载
    OT_DFILE_U,                                     //动态文件转存
    OT_HFILE_H,                                     //手动录像文件下載
    OT_HFILE_U,                                     //手动录像文件转存
    OT_PFILE_P,                                     //图片文件下载
    OT_PFILE_U,                                     //图片文件转存
    OT_DOWNLOAD                                     //文件下载
}
