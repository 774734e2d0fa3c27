/* Stand-in for the AndroidAudioConverter library, which no registry serves: the convert callback. */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
