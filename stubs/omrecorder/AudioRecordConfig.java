/* Replacement for the OmRecorder library, which no registry serves: how AudioRecord is set up. */
package omrecorder;

import android.media.AudioFormat;

public interface AudioRecordConfig {

    int source();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    class Default implements AudioRecordConfig {

        private final int source;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int source, int audioEncoding, int channelPositionMask, int frequency) {
            this.source = source;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        public int source() {
            return source;
        }

        public int audioEncoding() {
            return audioEncoding;
        }

        public int channelPositionMask() {
            return channelPositionMask;
        }

        public int frequency() {
            return frequency;
        }
    }

    /** Bits of one sample: 8 or 16. */
    static int bitsPerSample(AudioRecordConfig config) {
        return config.audioEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** Channels of one frame: 1 or 2. */
    static int channels(AudioRecordConfig config) {
        return config.channelPositionMask() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }
}
