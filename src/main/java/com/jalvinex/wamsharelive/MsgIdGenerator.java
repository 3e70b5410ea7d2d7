/*
 * Hands out message ids from one static counter under the class lock, wrapping from Long.MAX_VALUE
 * back to Long.MIN_VALUE.
 */
package com.jalvinex.wamsharelive;

class MsgIdGenerator {
    private static long msgId = Long.MIN_VALUE;

    private MsgIdGenerator() {

    }

    // 取出当前编号并递增，到达最大值后从最小值重新开始
    public synchronized static long MsgId() {
        if (msgId < Long.MAX_VALUE) {
            return msgId++;
        }
        else {
            // The sequence runs …, MAX_VALUE - 1, MAX_VALUE, MIN_VALUE, MIN_VALUE + 1, so each
            // long value is issued once per cycle.
            msgId = Long.MIN_VALUE;
            return Long.MAX_VALUE;
        }
    }
}
