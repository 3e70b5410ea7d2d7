/*
 * Six constant activity kinds with no fields or behavior of their own.
 */
package com.jalvinex.wamsharelive;

enum MediaDeviceActivityType {
	AT_MD,
	AT_SI,
	AT_LS,
	AT_VL,
	AT_DE,
	AT_SE
}
