/* Replacement for the OmRecorder library, which no registry serves: a recording. */
package omrecorder;

import java.io.IOException;

public interface Recorder {

    void startRecording();

    void stopRecording() throws IOException;

    void pauseRecording();

    void resumeRecording();
}
