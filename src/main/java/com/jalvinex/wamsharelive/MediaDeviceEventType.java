/*
 * Two event type values, held in MediaDeviceEventContext's eventType field.
 */
package com.jalvinex.wamsharelive;

enum MediaDeviceEventType {
    ET_MDC,
    ET_MDR,
}
