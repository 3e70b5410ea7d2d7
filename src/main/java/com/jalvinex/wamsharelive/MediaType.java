/*
 * Media stream kinds: video or audio.
 */
package com.jalvinex.wamsharelive;

enum MediaType{
    MT_VIDEO,                               //视频
    MT_AUDIO                                //音频
}
