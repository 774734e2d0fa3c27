/*
 * Replacement for the OmRecorder library, which no registry serves: records the pulled PCM into a
 * file on a background thread, pauses and resumes, and on stop writes the WAV header.
 */
package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class OmRecorder {

    private static final int HEADER_SIZE = 44;

    private OmRecorder() {
    }

    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }

    private static final class Wav implements Recorder {

        private final PullTransport transport;
        private final File file;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private OutputStream outputStream;
        private Future<?> pulling;

        Wav(PullTransport transport, File file) {
            this.transport = transport;
            this.file = file;
        }

        public void startRecording() {
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(new byte[HEADER_SIZE]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            pull();
        }

        private void pull() {
            pulling = executor.submit(() -> {
                transport.start(outputStream);
                return null;
            });
        }

        public void pauseRecording() {
            transport.stop();
            waitForPull();
        }

        public void resumeRecording() {
            pull();
        }

        public void stopRecording() throws IOException {
            transport.stop();
            waitForPull();
            executor.shutdown();
            transport.pullableSource().preparedToBePulled().release();
            outputStream.close();
            writeHeader();
        }

        private void waitForPull() {
            try {
                pulling.get(5, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                // The pull ended with the error; what was written so far is kept.
            }
        }

        private void writeHeader() throws IOException {
            AudioRecordConfig config = transport.pullableSource().config();
            int channels = AudioRecordConfig.channels(config);
            int bits = AudioRecordConfig.bitsPerSample(config);
            int rate = config.frequency();
            long dataSize = file.length() - HEADER_SIZE;
            ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt((int) (dataSize + 36)).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(rate).putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8))
                    .putShort((short) bits).put("data".getBytes()).putInt((int) dataSize);
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.seek(0);
                raf.write(header.array());
            }
        }
    }
}
