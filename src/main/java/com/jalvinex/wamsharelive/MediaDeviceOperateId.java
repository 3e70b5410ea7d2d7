/*
 * Single-bit operation flags that can be OR-ed into one long; the lowest bit, value 1, is not used
 * by any constant here.
 */
package com.jalvinex.wamsharelive;

interface MediaDeviceOperateId {
	static final long OID_TRIPOD_HEAD			= 0x0000000000000002;
	static final long OID_CAMLED_IRIS			= 0x0000000000000004;
	static final long OID_CAMLEN_ZOOM		= 0x0000000000000008;
	static final long OID_CAMMEM_SNAP		= 0x0000000000000010;
	static final long OID_CAMMEM_CLIP			= 0x0000000000000020;
}
