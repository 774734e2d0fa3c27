/*
 * Converts a recorded file to M4A with AndroidAudioConverter and reports the outcome to a Savefile
 * callback. The caller's RecordData, id and operation are handed back unchanged so it can match
 * the result to its request. On success the input file is deleted and the converted file is passed
 * with "success".
 */
package com.belvenix.applets.easydictate.helper;

import android.content.Context;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.belvenix.applets.easydictate.dao.RecordData;

import java.io.File;

public class SaveAudio {
    private Context context;
    private Savefile savefile;

    public SaveAudio(Context context, Savefile savefile){
        this.context = context;
        this.savefile = savefile;
    }

    public void save(String inputfile, RecordData data, String id, String operation){
        final File file = new File(inputfile);
        IConvertCallback callback= new IConvertCallback() {
            @Override
            public void onSuccess(final File convertedFile) {
                // The source is deleted first; the caller gets the converted file even if the
                // delete fails.
                new File(inputfile).delete();
                savefile.save("success", convertedFile, data, id, operation);
            }
            @Override
            public void onFailure(final Exception error) {
                // On failure the file is null and the message is the exception's, which may itself
                // be null.
                savefile.save(error.getMessage(), null, data, id, operation);
            }
        };
        AndroidAudioConverter.with(context)
                .setFile(file)
                .setFormat(AudioFormat.M4A)
                .setCallback(callback)
                .convert();
    }
}
