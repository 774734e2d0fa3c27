package com.belvenix.applets.easydictate.fragment;

import com.belvenix.applets.easydictate.R;

/**
 * Overlay explaining the general record screen; a tap closes it.
 */
public class RecordingGeneralTutorialFragment extends RecordingTutorialFragment {

    @Override
    int layout() {
        // Its root must carry R.id.main_tutorial, or the tap listener in onStart fails.
        return R.layout.fragment_recording_general_tutorial;
    }
}
