/*
 * Who a message is addressed to, from the sender alone up to all users.
 */
package com.jalvinex.wamsharelive;

enum MessageUserType {
    UT_OWNER,                                   //用户自己
    UT_USER,                                    //单独用户
    UT_ALLUSER                                  //所有用户
}
