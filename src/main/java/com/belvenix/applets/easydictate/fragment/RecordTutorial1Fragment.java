package com.belvenix.applets.easydictate.fragment;

import com.belvenix.applets.easydictate.R;

/**
 * Overlay explaining the pause, stop, save and delete controls, shown on the first start; a tap
 * closes it.
 */
public class RecordTutorial1Fragment extends RecordingTutorialFragment {

    @Override
    int layout() {
        // Its root must carry R.id.main_tutorial, or the tap listener in onStart fails.
        return R.layout.fragment_record_tutorial1;
    }
}
