/*
 * Guards one boolean under this object's monitor. Lock sets it; Unlock and Reset clear it and wake
 * one thread waiting on the monitor; IsLocked reads it under that lock.
 */
package com.jalvinex.wamsharelive;

/**
 * H264编码锁，用于实现对于摄像机的捕获数据编码的互斥的访问控制
 * */
class H264EncoderLock {

    private boolean encoderLocked = false;

    public H264EncoderLock() {
        encoderLocked = false;
    }

    /**
     * 对H264编码设置锁
     * */
    public void Lock() {
        // Lock does not block: setting an already set flag leaves it set and returns.
        synchronized (this) {
            this.encoderLocked = true;
        }
    }

    /**
     * 对H264编码取消锁定
     * */
    public void Unlock() {
        synchronized (this) {
            this.encoderLocked = false;
            this.notify();
        }
    }

    public boolean IsLocked() {
        synchronized (this) {
            return this.encoderLocked;
        }
    }

    public void Reset() {
        synchronized (this) {
            this.encoderLocked = false;
            this.notify();
        }
    }
}
