/*
 * Describes an audio stream by adding channel and sample counts to the base descriptor and always
 * passing the audio media type up. Each getter and setter locks on the instance.
 */
package com.jalvinex.wamsharelive;

class AudioMediaDescriptor extends MediaDescriptor {
	
	private int audioChannels;
	private int audioSamples;
    
    public AudioMediaDescriptor(long mediaId, int encType, int bitRate, int audioChannels, int audioSamples) {
        super(mediaId, encType, bitRate, MediaType.MT_AUDIO);
        this.audioChannels = audioChannels;
        this.audioSamples = audioSamples;
    }

    public int GetAudioChannels() {
        // Each read or write locks on its own, so a channels read and a samples read may see a
        // setter run in between.
        synchronized(this) {
            return audioChannels;
        }
    }

    public void SetAudioChannels(int audioChannels) {
        synchronized(this) {
            this.audioChannels = audioChannels;
        }
    }

    public int GetAudioSamples() {
        synchronized(this) {
            return audioSamples;
        }
    }

    public void SetAudioSamples(int audioSamples) {
        synchronized(this) {
            this.audioSamples = audioSamples;
        }
    }

}
