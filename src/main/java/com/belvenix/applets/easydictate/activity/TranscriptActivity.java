package com.belvenix.applets.easydictate.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.Transcripts;
import com.belvenix.applets.easydictate.fragment.ArchiveFragment;
import com.belvenix.applets.easydictate.fragment.SubmitedFragment;
import com.belvenix.applets.easydictate.fragment.TranscriptListFragment;
import com.belvenix.applets.easydictate.fragment.Transcript_newFragment;
import com.belvenix.applets.easydictate.helper.OnArchiveAdded;

import java.util.List;

/**
 * One list of transcripts, chosen by the extra "type": "submit" (to be typed), "list" (to be
 * reviewed), "signed" or "archived". The list loads again after a transcript moved.
 */
public class TranscriptActivity extends AppCompatActivity implements OnArchiveAdded {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcript);
        Toolbar toolbar = findViewById(R.id.transcript_toolbar);
        setSupportActionBar(toolbar);
        String type = getIntent().getStringExtra("type");
        if ("submit".equals(type)) {
            setTitle(R.string.to_be_typed);
        } else if ("list".equals(type)) {
            setTitle(R.string.to_be_reviewed);
        } else if ("signed".equals(type)) {
            setTitle(R.string.signed);
        } else {
            setTitle(R.string.archived);
        }
        if (savedInstanceState == null) {
            showList();
        }
    }

    private void showList() {
        String type = getIntent().getStringExtra("type");
        Fragment list;
        if ("submit".equals(type)) {
            list = new SubmitedFragment();
        } else if ("list".equals(type)) {
            list = new Transcript_newFragment();
        } else if ("signed".equals(type)) {
            list = new TranscriptListFragment();
        } else {
            list = new ArchiveFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.transcript_frame, list, type).commitAllowingStateLoss();
    }

    /** A transcript was signed or archived: the list loads again. */
    @Override
    public void OnArchive(List<Transcripts> transcripts) {
        showList();
    }
}
