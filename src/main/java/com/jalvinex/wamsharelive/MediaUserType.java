/*
 * Five user kinds with no fields; their ordinals follow declaration order.
 */
package com.jalvinex.wamsharelive;

// 媒体用户类型：拥有者、用户及各类访客
enum MediaUserType {
    UT_OWNER, UT_USER, UT_GUEST_F, UT_GUEST_R, UT_GUEST_G;
}
