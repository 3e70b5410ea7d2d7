/*
 * Four client kinds, split by platform (PC or mobile) and by browser or installed software.
 */
package com.jalvinex.wamsharelive;

enum MediaUserClientType{
    CT_PC_BROWSER,                          //PC端浏览器
    CT_PC_CLIENT,                           //PC端客户端软件
    CT_MOBILE_BROWSER,                      //移动端浏览器
    CT_MOBILE_CLIENT                        //移动端客户端软件
}
