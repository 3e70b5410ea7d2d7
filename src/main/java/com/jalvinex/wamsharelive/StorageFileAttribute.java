package com.jalvinex.wamsharelive;

/******************************************************************************
 * FUNCTION : Define structure storage file attributes
 ******************************************************************************/

/* Storage file attribute */
interface StorageFileAttribute {
    long SF_NFILE = 0x0000000000000000L;           /* No privacy, no archive */
    long SF_DFILE = 0x0000000000000002L;           /* Delete the file */
    long SF_HFILE = 0x0000000000000004L;           /* Archive file */
    long SF_PFILE = 0x0000000000000008L;           /* Private file */
}
