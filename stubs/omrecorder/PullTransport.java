/* Replacement for the OmRecorder library, which no registry serves: pulls the source into a stream. */
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {

    /** Pulls into the stream until stop() is called. */
    void start(OutputStream outputStream) throws IOException;

    void stop();

    PullableSource pullableSource();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {

        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private volatile boolean pulling;

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        public void start(OutputStream outputStream) throws IOException {
            pulling = true;
            AudioRecord record = source.preparedToBePulled();
            byte[] buffer = new byte[Math.max(source.minimumBufferSize(), 1024)];
            while (pulling) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    outputStream.write(buffer, 0, read);
                    if (listener != null) {
                        // Calls the listener on this pulling thread, unlike OmRecorder, which
                        // posts each pulled chunk to the main thread.
                        listener.onAudioChunkPulled(new AudioChunk(buffer, read));
                    }
                } else {
                    Thread.yield();
                }
            }
            record.stop();
        }

        public void stop() {
            pulling = false;
        }

        public PullableSource pullableSource() {
            return source;
        }
    }
}
