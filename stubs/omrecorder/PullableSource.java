/* Replacement for the OmRecorder library, which no registry serves: the microphone that is pulled. */
package omrecorder;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;

public interface PullableSource {

    AudioRecordConfig config();

    int minimumBufferSize();

    /** The AudioRecord, recording; built on the first call. */
    AudioRecord preparedToBePulled();

    class Default implements PullableSource {

        private final AudioRecordConfig config;
        private final int minimumBufferSize;
        private AudioRecord audioRecord;

        public Default(AudioRecordConfig config) {
            this.config = config;
            this.minimumBufferSize = AudioRecord.getMinBufferSize(config.frequency(),
                    config.channelPositionMask(), config.audioEncoding());
        }

        public AudioRecordConfig config() {
            return config;
        }

        public int minimumBufferSize() {
            return minimumBufferSize;
        }

        public AudioRecord preparedToBePulled() {
            if (audioRecord == null) {
                audioRecord = new AudioRecord(config.source(), config.frequency(),
                        config.channelPositionMask(), config.audioEncoding(), minimumBufferSize);
            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.startRecording();
            }
            return audioRecord;
        }
    }

    /** Passes everything to the source it wraps and turns its platform effect on, where the device has one. */
    abstract class Wrapper implements PullableSource {

        final PullableSource source;

        Wrapper(PullableSource source) {
            this.source = source;
        }

        public AudioRecordConfig config() {
            return source.config();
        }

        public int minimumBufferSize() {
            return source.minimumBufferSize();
        }

        /** The effect on the recording's session, or null where the device has none. */
        abstract AudioEffect effect(int audioSessionId);

        public AudioRecord preparedToBePulled() {
            AudioRecord record = source.preparedToBePulled();
            AudioEffect effect = effect(record.getAudioSessionId());
            if (effect != null) {
                effect.setEnabled(true);
            }
            return record;
        }
    }

    class NoiseSuppressor extends Wrapper {

        public NoiseSuppressor(PullableSource source) {
            super(source);
        }

        AudioEffect effect(int audioSessionId) {
            return android.media.audiofx.NoiseSuppressor.isAvailable()
                    ? android.media.audiofx.NoiseSuppressor.create(audioSessionId) : null;
        }
    }

    class AutomaticGainControl extends Wrapper {

        public AutomaticGainControl(PullableSource source) {
            super(source);
        }

        AudioEffect effect(int audioSessionId) {
            return android.media.audiofx.AutomaticGainControl.isAvailable()
                    ? android.media.audiofx.AutomaticGainControl.create(audioSessionId) : null;
        }
    }
}
