/*
 * Defines six int codes, 0 through 5, that tag image views by role. A class that implements this
 * interface can use them without qualification.
 */
package com.jalvinex.wamsharelive;

interface ImageViewType {

    //监控显示控件（文字）
    public static final int IVT_DT = 0;

    //监控显示控件（图标）
    public static final int IVT_DL = 1;

    //监控显示控件（图片）
    public static final int IVT_DP = 2;

    //监控播放全屏控件（图标）
    public static final int IVT_FF = 3;

    //监控播放全屏 退出全屏（图标）
    public static final int IVT_FE = 4;

    //获取监控图片（控件）
    public static final int IVT_FP = 5;
}
