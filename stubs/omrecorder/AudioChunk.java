/* Replacement for the OmRecorder library, which no registry serves: one chunk of pulled PCM bytes. */
package omrecorder;

public class AudioChunk {

    private final byte[] bytes;
    private final int length;

    public AudioChunk(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }

    public byte[] toBytes() {
        return bytes;
    }

    public int length() {
        return length;
    }
}
