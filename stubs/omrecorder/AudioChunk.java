/* Replacement for the OmRecorder library, which no registry serves: one chunk of pulled PCM bytes. */
package omrecorder;

public class AudioChunk {

    final byte[] bytes;
    final int length;

    public AudioChunk(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }
}
