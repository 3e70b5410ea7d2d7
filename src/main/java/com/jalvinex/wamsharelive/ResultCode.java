package com.jalvinex.wamsharelive;

/**
 * The interface defines the result code constants.
 *
 */
interface ResultCode {
    /**
     * Result codes shared by the messages in this package.
     */
    int RESULT_OK = 60000;
    int RESULT_ERROR = 60001;
}
