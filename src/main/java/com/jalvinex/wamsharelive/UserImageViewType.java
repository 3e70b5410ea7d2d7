package com.jalvinex.wamsharelive;

/**
 *此接口定义了媒体用户的图片类型。
 */
interface UserImageViewType
{
    /**
     * 用户类型图片。
     */
	int           IVT_UT               = 0x00;
	//用户编辑图片
	int           IVT_UE               = 0x01;
	//用户删除图片
	int           IVT_UR               = 0x02;	
}
