/*
 * Inflates a progress layout without a title bar and lets callers push a percentage into its bar
 * and label.
 */
package com.belvenix.applets.easydictate.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvenix.applets.easydictate.R;

/**
 * The "uploading" dialog: a progress bar and the percentage sent.
 */
public class FileUploadDialalog extends Dialog {

    private ProgressBar progressBar;
    private TextView percent;

    public FileUploadDialalog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_upload);
        progressBar = findViewById(R.id.upload_progress);
        percent = findViewById(R.id.upload_percent);
    }

    public void updateProgress(int progress) {
        // The views exist only after onCreate, which runs when the dialog is first shown, so
        // earlier calls are ignored. A progress of 42 sets the bar to 42 and the label to "42%".
        if (progressBar != null) {
            progressBar.setProgress(progress);
            percent.setText(progress + "%");
        }
    }
}
