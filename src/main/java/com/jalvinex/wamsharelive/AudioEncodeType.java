/*
 * Lists three audio encoding kinds; reordering them changes their ordinals.
 */
package com.jalvinex.wamsharelive;

enum AudioEncodeType {
    AET_ILBC,
    AET_SPEX,
    AET_SILK,
}
