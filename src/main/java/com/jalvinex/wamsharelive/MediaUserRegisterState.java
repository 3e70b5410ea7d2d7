/*
 * Registration lifecycle of a media user, with a pending-request state between unregistered and
 * registered.
 */
package com.jalvinex.wamsharelive;

enum MediaUserRegisterState {
    RS_UNREGISTERED,                                //未注册:初识或者被强制注销
    RS_REGISTERED,                                  //已注册：定期更新认证情况
    RS_REGISTER_REQUESTED,                          //注册请求已发送，处理中...
    RS_DEREGISTERED                                 //已注销：此时需要重新进行用户认证
}
