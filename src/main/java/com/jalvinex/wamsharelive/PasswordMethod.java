package com.jalvinex.wamsharelive;

/******************************************************************************
 *  FUNCTION          : Declare Password
 ******************************************************************************/

/* Password delivery method */
enum PasswordMethod {
    PM_EMAIL, /* E-mail */
    PM_SMS,   /* SMS    */
    PM_BOTH   /* Both   */
}
