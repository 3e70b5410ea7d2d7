/*
 * Two-value enable state of a media device, held by MediaDeviceContext.
 */
package com.jalvinex.wamsharelive;

enum MediaDeviceEnableState {
    ES_DISABLED,
    ES_ENABLED,
}
