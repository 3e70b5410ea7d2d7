/*
 * Holds one service identifier constant, typed long, with value one.
 */
package com.jalvinex.wamsharelive;

interface AnyShareLiveServiceId {
    long ASLCS_SERVICE = 0x01;
}
