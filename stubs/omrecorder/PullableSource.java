/* Replacement for the OmRecorder library, which no registry serves: the microphone that is pulled. */
package omrecorder;

import android.media.AudioRecord;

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

    /** Passes everything to the source it wraps. */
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
    }

    /** Turns on the platform noise suppressor where the device has one. */
    class NoiseSuppressor extends Wrapper {

        public NoiseSuppressor(PullableSource source) {
            super(source);
        }

        public AudioRecord preparedToBePulled() {
            AudioRecord record = source.preparedToBePulled();
            if (android.media.audiofx.NoiseSuppressor.isAvailable()) {
                android.media.audiofx.NoiseSuppressor effect =
                        android.media.audiofx.NoiseSuppressor.create(record.getAudioSessionId());
                if (effect != null) {
                    effect.setEnabled(true);
                }
            }
            return record;
        }
    }

    /** Turns on the platform automatic gain control where the device has one. */
    class AutomaticGainControl extends Wrapper {

        public AutomaticGainControl(PullableSource source) {
            super(source);
        }

        public AudioRecord preparedToBePulled() {
            AudioRecord record = source.preparedToBePulled();
            if (android.media.audiofx.AutomaticGainControl.isAvailable()) {
                android.media.audiofx.AutomaticGainControl effect =
                        android.media.audiofx.AutomaticGainControl.create(record.getAudioSessionId());
                if (effect != null) {
                    effect.setEnabled(true);
                }
            }
            return record;
        }
    }
}
