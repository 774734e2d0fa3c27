/* Stand-in for the AndroidAudioConverter library, which no registry serves: the load callback. */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
