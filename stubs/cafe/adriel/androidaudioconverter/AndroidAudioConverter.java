/*
 * Plain stand-in for the AndroidAudioConverter library, which no registry serves and whose FFmpeg
 * encoder no served package replaces. Loading always succeeds; convert() writes the audio unchanged
 * into a file beside the input with the target extension and reports that file, on the main thread.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

public class AndroidAudioConverter {

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, ILoadCallback callback) {
        // Always succeeds, unlike the library, which can fail loading FFmpeg.
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        audioFile = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String name = audioFile.getName();
            int dot = name.lastIndexOf('.');
            File converted = new File(audioFile.getParentFile(),
                    (dot < 0 ? name : name.substring(0, dot)) + "." + format.getFormat());
            // Copies without encoding, unlike the library's FFmpeg conversion.
            Files.copy(audioFile.toPath(), converted.toPath(), StandardCopyOption.REPLACE_EXISTING);
            main.post(() -> callback.onSuccess(converted));
        } catch (IOException e) {
            main.post(() -> callback.onFailure(e));
        }
    }
}
