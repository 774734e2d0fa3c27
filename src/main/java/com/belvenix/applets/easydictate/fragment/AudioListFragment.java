/*
 * Shows recordings in two tabbed pages, the server list at index 0 and the local list at index 1,
 * and plays a tapped recording in a player card under them. Both pages report taps back through
 * OnItemClickListener, and onItemClick stores the path and hands it to play. play creates and
 * starts a MediaPlayer and posts a ticker every 100 ms that moves the seek bar and time labels.
 * The play button's tag holds the play or pause state, and each change is passed to the current
 * page through updateMediaPlay or updateMediaStop. Paging, long press, completion, close and view
 * destruction end in Stop or reStop, which clear the ticker and release the player; setupViewPager
 * runs in onAttach so the adapter exists before onCreateView assigns it.
 */
package com.belvenix.applets.easydictate.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.utility.Utils;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.helper.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("StaticFieldLeak")
public class AudioListFragment extends Fragment implements OnItemClickListener, TabLayout.OnTabSelectedListener, MediaPlayer.OnCompletionListener {
    /**
     * Set in onAttach and cast to HomeActivity wherever the search box or home toolbar is needed.
     */
    public AppCompatActivity appCompatActivity;
    @BindView(R.id.seekBar)
    SeekBar mSeekbar;
    @BindView(R.id.card_mediaplayer)
    CardView mCardMediaPlayer;
    @BindView(R.id.txt_RecordName)
    TextView mTextRecordName;
    @BindView(R.id.txt_startsongDuration)
    TextView mTextSongdurationTime;
    @BindView(R.id.img_replay)
    ImageView mImageReplaylist;
    @BindView(R.id.img_play)
    ImageView mImagePlay;
    @BindView(R.id.img_backward)
    ImageView mImageBackward;
    @BindView(R.id.img_forward)
    ImageView mImageForward;
    @BindView(R.id.txt_finalsongDuration)
    TextView mTextFinalSongduration;
    @BindView(R.id.close)
    ImageView img_close;
    /**
     * Null whenever no recording is loaded; play creates it, and Stop or reStop release it and set
     * it back to null.
     */
    public MediaPlayer mediaPlayer;
    @BindView(R.id.selection_layout)
    RelativeLayout toolbar_select;
    @BindView(R.id.upload_all)
    ImageView upload_all;
    @BindView(R.id.delete_all)
    TextView delete_all;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.select_all)
    CheckBox select_all;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Both are in milliseconds; timeElapsed follows the player's position and finalTime holds the
     * duration of the loaded recording.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; only updateSeekBarTime is posted to it.
     */
    private final Handler durationHandler = new android.os.Handler();
    /**
     * The forward and backward buttons each jump 1000 ms, one second.
     */
    private final int forwardTime = 1000;
    private final int backwardTime = 1000;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @SuppressLint("StaticFieldLeak")
    private ServerAudioListFragment mServer;
    private LocalAudioListFragment mLocal;
    OnItemClickListener onItemClickListener;
    private ViewPagerAdapter adapter;
    /**
     * Path of the last recording chosen in onItemClick; the play and replay buttons reload it
     * after the player has been released.
     */
    private String OutputFile = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, and the casts below also need it to be a
        // HomeActivity, or a ClassCastException is thrown.
        appCompatActivity = (AppCompatActivity) context;
        // This fragment is the listener handed to both page fragments, so their item taps arrive
        // in onItemClick.
        onItemClickListener = this;
        setupViewPager();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        // Fills every @BindView field from the new view through AudioListFragment_ViewBinding;
        // nothing below may touch those fields before this line.
        ButterKnife.bind(this, view);
        ((HomeActivity) appCompatActivity).mSearch_tool.setVisibility(View.VISIBLE);
        ((HomeActivity) appCompatActivity).mSearch_tool.setQuery("", false);
        ((HomeActivity) appCompatActivity).mSearch_tool.setIconified(true);
        // The multi-select bar starts hidden with every new view.
        toolbar_select.setVisibility(View.GONE);
        // The tabs take their titles from the pager's adapter, "Uploaded" then "Local".
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setAdapter(adapter);
        mCardMediaPlayer.setVisibility(View.GONE);
        // The tag "play" means the next press on this button starts playback.
        mImagePlay.setTag("play");
        // An intent extra "notify" equal to "receiver" opens the Local page; no extra opens
        // Uploaded; any other value leaves the pager where it is.
        String notify = appCompatActivity.getIntent().getStringExtra("notify");
        if (notify != null) {
            if (notify.equals("receiver")) {
                viewPager.setCurrentItem(1);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
        // The first-run overlay is checked for the page that is open on arrival.
        showTutorial(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change hides the selection bar, shows the home toolbar and stops playback
                // before the newly shown list reloads.
                toolbar_select.setVisibility(View.GONE);
                ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.VISIBLE);
                refresh();
                showTutorial(position);
                if (position == 1) {
                    mLocal.refresh();
                } else if (position == 0) {
                    mServer.setRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mImagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded player the button only pauses or resumes; after a release it
                // reloads OutputFile from the start, and play does nothing when OutputFile is
                // still null.
                if (mediaPlayer != null)
                    setsource();
                else
                    play(OutputFile);
            }
        });

        mImageBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rewinds only when more than a second has played, e.g. at 2500 ms it seeks to
                // 1500, while at 800 ms nothing happens.
                if ((int) timeElapsed - backwardTime > 0) {
                    timeElapsed = timeElapsed - backwardTime;
                    mediaPlayer.seekTo((int) timeElapsed);
                }
            }
        });

        mImageForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips ahead only if the result stays within the track, e.g. with finalTime 10000
                // a press at 9200 ms does nothing.
                if ((int) timeElapsed + forwardTime <= finalTime) {
                    timeElapsed = timeElapsed + forwardTime;

                    mediaPlayer.seekTo((int) timeElapsed);

                }
            }
        });

        mImageReplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old player is released first so play builds a new one and starts from the
                // beginning.
                reStop();
                play(OutputFile);
            }
        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mediaPlayer != null) {

                    // Only drags by the user seek; the ticker's own setProgress calls arrive with
                    // fromUser false and so don't feed back into seekTo.
                    if (fromUser) {

                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// An exception from close, such as pausing when no player exists, is dropped and the tap then has
// no effect.
try {
    close();
}catch (Exception ignored){

}
            }
        });
        return view;
    }

    /**
     * Pauses, resets the button, tells the current page that playback stopped, then releases the
     * player and hides the card.
     */
    private void close() {
        mediaPlayer.pause();
        mImagePlay.setImageResource(R.drawable.ic_play_black_24dp);
        mImagePlay.setTag("play");
        if (viewPager.getCurrentItem() == 1) {
            mLocal.updateMediaStop();
        } else {
            mServer.updateMediaStop();
        }
        Stop();
        mCardMediaPlayer.setVisibility(View.GONE);
    }

    /**
     * Toggles on the button's tag: "play" starts the player, and any other tag ("playstop" or
     * "stop") pauses it; either way the current page is told.
     */
    private void setsource() {
        if (mImagePlay.getTag().equals("play")) {
            mImagePlay.setImageResource(R.drawable.ic_pause_black_24dp);
            mImagePlay.setTag("playstop");
            mediaPlayer.start();
            if (viewPager.getCurrentItem() == 1) {
                mLocal.updateMediaPlay();
            } else {
                mServer.updateMediaPlay();
            }
        } else {
            mediaPlayer.pause();
            mImagePlay.setImageResource(R.drawable.ic_play_black_24dp);
            mImagePlay.setTag("play");
            if (viewPager.getCurrentItem() == 1) {
                mLocal.updateMediaStop();
            } else {
                mServer.updateMediaStop();
            }
        }
    }

    /**
     * Releases the player without touching any view, which onDestroyView and the replay button
     * use; callbacks are cleared first so the ticker never reads a released player.
     */
    private void reStop() {
        if (mediaPlayer != null) {
            durationHandler.removeCallbacksAndMessages(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Same release as reStop, but it also hides the player card, so the view must still be bound.
     */
    private void Stop() {
        if (mediaPlayer != null) {
            durationHandler.removeCallbacksAndMessages(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mCardMediaPlayer.setVisibility(View.GONE);
    }

    /**
     * Called when the page changes, on long press and when play fails; it stops playback and
     * leaves the card hidden.
     */
    public void refresh() {
        Stop();
        mCardMediaPlayer.setVisibility(View.GONE);
    }

    /** Shows the tab's first-run overlay once; the flag is kept under its tag. */
    private void showTutorial(int position) {
        String tag = position == 1 ? "LocalVoiceListTutorial" : "ServerVoiceListTutorial";
        // A stored 0 means the overlay has not been shown yet; the flag is set to 1 before
        // showing, so dismissing it never brings it back.
        if (Utils.getSharedPreferenceValueInt(tag) == 0) {
            Utils.updateSharedPreference(tag, 1);
            DialogFragment tutorial = position == 1 ? new LocalVoiceListTutorialFragment() : new ServerVoiceListTutorialFragment();
            tutorial.show(getFragmentManager(), tag);
        }
    }

    /**
     * Builds the pages only when the fragment manager already holds a fragment tagged "local";
     * otherwise adapter, mLocal and mServer stay unset here.
     */
    private void setupViewPager() {
        if (getFragmentManager() != null) {
            if (getFragmentManager().findFragmentByTag("local") != null) {
                mLocal = LocalAudioListFragment.instance(onItemClickListener);
                mServer = ServerAudioListFragment.instance(onItemClickListener);
                adapter = new ViewPagerAdapter(getChildFragmentManager());
                // Adding order fixes the positions: Uploaded is page 0 and Local page 1, matching
                // every position check in this class.
                adapter.addFragment(mServer, "Uploaded");
                adapter.addFragment(mLocal, "Local");
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tapping a tab moves the pager, which in turn fires onPageSelected.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * At the end of a track the page is told playback stopped and the player is released; the next
     * press on play then finds mediaPlayer null and restarts OutputFile from the start.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mImagePlay.setImageResource(R.drawable.ic_play_black_24dp);
        mImagePlay.setTag("playstop");
        if (viewPager.getCurrentItem() == 1) {
            mLocal.updateMediaStop();
        } else {
            mServer.updateMediaStop();
        }
        Stop();
    }

    private void play(String OutputFile) {
        if (mediaPlayer == null) {
            if (OutputFile != null) {

                try {
                    durationHandler.removeCallbacksAndMessages(null);
                    // MediaPlayer.create returns an already prepared player, or null if it fails,
                    // in which case the next line throws and the catch below runs.
                    mediaPlayer = MediaPlayer.create(appCompatActivity, Uri.parse(OutputFile));
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.start();
                    // getDuration gives milliseconds, and the seek bar range is set to it, so seek
                    // bar progress and player position share one unit.
                    finalTime = mediaPlayer.getDuration();
                    mSeekbar.setMax((int) finalTime);
                    mSeekbar.setClickable(false);
                    mImagePlay.setImageResource(R.drawable.ic_pause_black_24dp);
                    mImagePlay.setTag("playstop");
                    if (viewPager.getCurrentItem() == 1) {
                        mLocal.updateMediaPlay();
                    } else {
                        mServer.updateMediaPlay();
                    }
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    mSeekbar.setProgress((int) timeElapsed);
                    // Starts the ticker; it keeps reposting itself until the player is gone.
                    durationHandler.postDelayed(updateSeekBarTime, 100);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while loading or starting releases what was built and hides the
                    // card.
                    refresh();
                }
            }
        } else {
            // A loaded player is released and the load retried with the OutputFile field rather
            // than the argument; after Stop the player is null, so the retry takes the first
            // branch and doesn't recurse again.
            Stop();
            play(this.OutputFile);
        }
    }

    @Override
    public void onItemClick(RecordData recordData, int position) {
        try {
            // The field is set before play so that play's release-and-retry branch loads this new
            // recording.
            OutputFile = recordData.getRecordData();
            mCardMediaPlayer.setVisibility(View.VISIBLE);
            mTextRecordName.setText(recordData.getRecordDataTitle());
            play(recordData.getRecordData());
            mImagePlay.setImageResource(R.drawable.ic_pause_black_24dp);
            mImagePlay.setTag("playstop");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(RecordData recordData, int position, View view) {

    }

    @Override
    public void longpress() {
        // A long press, which starts selection in the list, stops playback.
        refresh();
    }

    @Override
    public void onItemcheck() {
        mImagePlay.setImageResource(R.drawable.ic_play_black_24dp);
        // The tag "stop" is not "play", so with a player loaded setsource would pause; here the
        // player is released just below, so the next press reloads the recording.
        mImagePlay.setTag("stop");
        timeElapsed = 0;
        mSeekbar.setProgress((int) timeElapsed);
        // Minutes are minutes within the hour; seconds are the remainder, e.g. 125000 ms shows
        // 00:02:05.
        mTextSongdurationTime.setText(String.format(" %02d:%02d:%02d ",
                TimeUnit.MILLISECONDS.toHours((long) timeElapsed),
                TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed) % 60,
                TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed))));
        Stop();
    }

    /**
     * Every 100 ms while a player exists it copies the position into timeElapsed and the seek bar,
     * and writes the total and elapsed times as hh:mm:ss; once the player is null it stops
     * reposting.
     */
    private final Runnable updateSeekBarTime = new Runnable() {
        @SuppressLint("DefaultLocale")
        public void run() {
            if (mediaPlayer != null) {
                //get current position
                timeElapsed = mediaPlayer.getCurrentPosition();
                //set seekbar progress
                mSeekbar.setProgress((int) timeElapsed);
                // Same conversion as the elapsed label: 3725000 ms gives hours 1, minutes 2 and
                // seconds 5.
                mTextFinalSongduration.setText(String.format("%02d:%02d:%02d ",
                        TimeUnit.MILLISECONDS.toHours((long) finalTime),
                        TimeUnit.MILLISECONDS.toMinutes((long) finalTime) % 60,
                        TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                mTextSongdurationTime.setText(String.format(" %02d:%02d:%02d ",
                        TimeUnit.MILLISECONDS.toHours((long) timeElapsed),
                        TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed) % 60,
                        TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed))));
                durationHandler.postDelayed(this, 100);
            } else {
                durationHandler.removeCallbacksAndMessages(null);
            }

        }
    };

    /**
     * Only a playing recording is paused; the player stays loaded, so the play button later
     * resumes from the same position.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mImagePlay.setImageResource(R.drawable.ic_play_black_24dp);
            mImagePlay.setTag("play");
            if (viewPager.getCurrentItem() == 1) {
                mLocal.updateMediaStop();
            } else {
                mServer.updateMediaStop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The player and its seek bar ticker go with the screen.
        reStop();
        super.onDestroyView();
    }

    /**
     * Holds the pages and their titles in two parallel lists whose indexes are the page positions.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so that a page and its title always share an index.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * After a rotation the pager shows the pages it restored rather than the ones built in
         * setupViewPager, so mServer and mLocal are pointed at the pages it shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof ServerAudioListFragment) {
                mServer = (ServerAudioListFragment) fragment;
            } else if (fragment instanceof LocalAudioListFragment) {
                mLocal = (LocalAudioListFragment) fragment;
            }
            return fragment;
        }

        /**
         * The page is removed through its own fragment manager in a separate transaction before
         * the base class does its own handling.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment.getFragmentManager() != null) {
                FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
                trans.remove(fragment);
                trans.commit();
            }
            super.destroyItem(container, position, object);
        }
    }
}
