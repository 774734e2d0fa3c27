/* Stand-in for the AndroidAudioConverter library, which no registry serves: the target formats. */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    /**
     * Only M4A, unlike the library's several formats.
     */
    M4A;

    public String getFormat() {
        return name().toLowerCase();
    }
}
