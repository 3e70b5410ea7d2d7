/*
 * Guards one boolean under this object's monitor. Lock sets it; Unlock and Reset clear it and
 * notify one thread waiting on the monitor; IsLocked reads it under the same lock.
 */
package com.jalvinex.wamsharelive;

/**
 * H264解码锁，实现对于H264视频的解码的互斥的访问控制
 * */
class H264DecoderLock {

    private boolean decoderLocked = false;

    public H264DecoderLock() {
        decoderLocked = false;
    }

    /**
     * 对H264解码设置锁
     * */
    public void Lock() {
        // Lock never waits: it returns at once, even if the flag is already set.
        synchronized (this) {
            this.decoderLocked = true;
        }
    }

    /**
     * 对H264解码取消锁定
     * */
    public void Unlock() {
        synchronized (this) {
            this.decoderLocked = false;
            this.notify();
        }
    }

    public boolean IsLocked() {
        synchronized (this) {
            return this.decoderLocked;
        }
    }

    public void Reset() {
        synchronized (this) {
            this.decoderLocked = false;
            this.notify();
        }
    }
}
