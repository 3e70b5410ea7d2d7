package com.jalvinex.wamsharelive;

/**
 * Reason recorded with a media device event, one per failure source.
 */
enum MediaDeviceEventCause {
    EC_StorageService,                //StorageService Exceptions
    EC_IOException,                   //IO Exceptions
    EC_IOTimeOut,                     //IO Timeout
    EC_FileException,                 //File Exceptions
    EC_DeviceStopped,                 //The Device is Stopped

}
