package com.jalvinex.wamsharelive;

/******************************************************************************
 * FUNCTION : Define storage user right bit mask
 ******************************************************************************/

/* Storage user right bit mask */
interface StorageUserRight {
    long UR_PLAYBACK = 0x0000000000000001L;    /* Playback       */
    long UR_DFILE    = 0x0000000000000002L;    /* Delete the file    */
    long UR_HFILE    = 0x0000000000000004L;    /* Archive file         */
    long UR_PFILE    = 0x0000000000000008L;    /* Private file         */
    long UR_DOWNLOAD = 0x0000000000000010L;    /* Download file        */
}
