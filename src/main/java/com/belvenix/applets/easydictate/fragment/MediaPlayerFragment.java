/*
 * Plays one audio file in a borderless dialog with play/pause, three-second skip back and forward,
 * replay, close and a seek bar. The file path arrives in the arguments bundle set by newInstance.
 * onViewCreated binds the views, wires the listeners and then calls play. play creates and starts
 * the MediaPlayer, sizes the seek bar to the duration and starts a 100 ms handler loop that moves
 * the seek bar and refreshes both time labels. The play button's tag, "play" or "playstop",
 * records what the next tap does, and onCompletion and onPause set it back to "play". Stop, called
 * from onDismiss, cancels the loop and releases the player, leaving the field null so the control
 * listeners return early.
 */
package com.belvenix.applets.easydictate.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaPlayerFragment extends DialogFragment implements MediaPlayer.OnCompletionListener {

    /**
     * Null before play succeeds and again after Stop, which is why each control handler checks it
     * first.
     */
    MediaPlayer mediaPlayer_server;
    private String OutputFile;
    private Context context;
    @BindView(R.id.img_play)
    ImageView mImagePlay_server;
    @BindView(R.id.seekBar)
    SeekBar mSeekbar;
    @BindView(R.id.img_forward)
    ImageView mImageForward;
    @BindView(R.id.img_backward)
    ImageView mImageBackward;
    @BindView(R.id.img_replay)
    ImageView mImageReplay;
    @BindView(R.id.mClose)
    ImageView mClose;
    @BindView(R.id.txt_finalsongDuration)
    TextView mTextFinalSongduration;
    @BindView(R.id.txt_startsongDuration)
    TextView mTextSongdurationTime;
    @BindView(R.id.txt_RecordName)
    TextView mTextRecordName;
    /**
     * Both are in milliseconds. timeElapsed is overwritten every 100 ms by updateSeekBarTime and
     * shifted directly by the skip buttons. finalTime is set once, from getDuration.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Created without a looper, so it posts to the looper of the thread that constructs the
     * fragment; it carries only updateSeekBarTime, and Stop empties its queue.
     */
    private final Handler durationHandler = new Handler();
    /**
     * Skip step in milliseconds, the same for forward and backward.
     */
    private final int forwardTime = 3000;
    private final int backwardTime = 3000;

    public MediaPlayerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The path is stored under "filepath", the key that onViewCreated reads back; arguments are
     * kept when the framework recreates the fragment.
     */
    public static MediaPlayerFragment newInstance(String filePath) {
        MediaPlayerFragment fragment = new MediaPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why the title is
        // removed here rather than in onCreateView; the transparent background leaves only the
        // inflated layout visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mediaplayer_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // play starts playback at once, so the button opens as pause with tag "playstop". A tap
        // while the tag is "play" resumes; any other tag pauses.
        mImagePlay_server.setImageResource(R.drawable.ic_pause_black_24dp);
        mImagePlay_server.setTag("playstop");
        // Because the text is set to empty just before the check, the check is true and the name
        // view is hidden.
        mTextRecordName.setText("");
        if (mTextRecordName.getText().toString().equals("")) {
            mTextRecordName.setVisibility(View.GONE);
        }
        mImagePlay_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer_server == null) {
                    return;
                }
                if (mImagePlay_server.getTag().equals("play")) {
                    mImagePlay_server.setImageResource(R.drawable.ic_pause_black_24dp);
                    mImagePlay_server.setTag("playstop");
                    mediaPlayer_server.start();
                } else {
                    mediaPlayer_server.pause();
                    mImagePlay_server.setImageResource(R.drawable.ic_play_black_24dp);
                    mImagePlay_server.setTag("play");
                }
            }
        });

        mImageBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer_server == null) {
                    return;
                }
                // Worked example: at 5000 ms, 5000 - 3000 = 2000 > 0, so it seeks to 2000. At
                // exactly 3000 ms the result is 0, which is not > 0, so nothing happens during the
                // first three seconds.
                if ((int) timeElapsed - backwardTime > 0) {
                    timeElapsed = timeElapsed - backwardTime;
                    mediaPlayer_server.seekTo((int) timeElapsed);
                }
            }
        });
        mImageForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer_server == null) {
                    return;
                }
                // Worked example with finalTime 10000: at 6500 the sum is 9500 <= 10000 and it
                // seeks. At 7500 the sum is 10500, so the tap is ignored. The next tick overwrites
                // timeElapsed with the real position.
                if ((int) timeElapsed + forwardTime <= finalTime) {
                    timeElapsed = timeElapsed + forwardTime;
                    mediaPlayer_server.seekTo((int) timeElapsed);
                }
            }
        });


        mImageReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer_server == null) {
                    return;
                }
                // A stopped MediaPlayer must be prepared again before start, so both branches
                // stop, prepare and start to play from the beginning; if prepare throws, the error
                // is only logged and start still runs. In the paused branch, start and stop run
                // first.
                if (mImagePlay_server.getTag().equals("play")) {
                    mImagePlay_server.setImageResource(R.drawable.ic_pause_black_24dp);
                    mImagePlay_server.setTag("playstop");
                    mediaPlayer_server.start();
                    mediaPlayer_server.stop();
                    try {
                        mediaPlayer_server.prepare();
                    } catch (IOException e) {
                        Log.d("errorfound", "error" + e);
                        e.printStackTrace();
                    }
                    mediaPlayer_server.start();
                } else {
                    mediaPlayer_server.stop();
                    try {
                        mediaPlayer_server.prepare();
                    } catch (IOException e) {
                        Log.d("errorfound", "error" + e);
                        e.printStackTrace();
                    }
                    mediaPlayer_server.start();

                    mImagePlay_server.setImageResource(R.drawable.ic_pause_black_24dp);
                    mImagePlay_server.setTag("playstop");
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer_server != null) {
                    // Only drags by the user seek. The update loop's setProgress arrives with
                    // fromUser false, so it never feeds back into a seek.
                    if (fromUser) {
                        mediaPlayer_server.seekTo(progress);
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
        if (getArguments() != null) {
            OutputFile = getArguments().getString("filepath");
        }
        // With no arguments OutputFile stays null and play() does nothing; the controls then do
        // nothing either.
        play(OutputFile);
    }

    /**
     * If a player already exists, it is stopped and released, and play recurses once with the
     * field null, so only one player is held at a time. create returns a prepared player, which is
     * why start and getDuration follow directly; the first label update comes 100 ms later.
     */
    private void play(String OutputFile) {
        if (mediaPlayer_server == null) {
            if (OutputFile != null) {
                try {
                    // Any exception here, including a null returned by create(), is only printed,
                    // the seek bar is not set up and the controls do nothing.
                    mediaPlayer_server = MediaPlayer.create(context, Uri.parse(OutputFile));
                    mediaPlayer_server.setOnCompletionListener(this);
                    mediaPlayer_server.start();
                    finalTime = mediaPlayer_server.getDuration();
                    mSeekbar.setMax((int) finalTime);
                    mSeekbar.setClickable(false);
                    timeElapsed = mediaPlayer_server.getCurrentPosition();
                    mSeekbar.setProgress((int) timeElapsed);
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Stop();
            play(OutputFile);
        }
    }

    /**
     * Callbacks are removed before the field is nulled, so updateSeekBarTime cannot run afterwards
     * against a null player. release frees the native player, which cannot be reused.
     */
    private void Stop() {
        if (mediaPlayer_server != null) {
            durationHandler.removeCallbacksAndMessages(null);
            mediaPlayer_server.stop();
            mediaPlayer_server.release();
            mediaPlayer_server = null;
        }
    }

    /**
     * Shows total and elapsed time as HH:MM:SS, so 3,725,000 ms shows as 01:02:05.
     */
    private final Runnable updateSeekBarTime = new Runnable() {
        // String.format without a locale uses the default locale; the lint warning about that is
        // suppressed.
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            // Each tick copies the real position into timeElapsed and onto the seek bar, then
            // reposts itself until Stop clears the handler.
            timeElapsed = mediaPlayer_server.getCurrentPosition();
            mSeekbar.setProgress((int) timeElapsed);
            // The seconds field is total seconds minus whole minutes in seconds, giving 0 to 59.
            // Hours are not wrapped, so 90,000,000 ms shows as 25:00:00.
            mTextFinalSongduration.setText(String.format("%02d:%02d:%02d ", TimeUnit.MILLISECONDS.toHours((long) finalTime), TimeUnit.MILLISECONDS.toMinutes((long) finalTime) % 60, TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            mTextSongdurationTime.setText(String.format(" %02d:%02d:%02d ", TimeUnit.MILLISECONDS.toHours((long) timeElapsed), TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed) % 60, TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed))));
            durationHandler.postDelayed(this, 100);
        }
    };

    /**
     * With the tag set to "play", the next tap calls start, which replays a completed player from
     * the beginning. The update loop keeps running.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mImagePlay_server.setImageResource(R.drawable.ic_play_black_24dp);
        mImagePlay_server.setTag("play");
    }

    /**
     * The player is released on every dismissal, including the close button, so reopening needs a
     * new fragment or a new play call.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Stop();
    }

    /**
     * Playback is paused only if it is running, and the button is flipped to match. Nothing
     * resumes it automatically, so the user has to tap play.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer_server != null) {
            if (mediaPlayer_server.isPlaying()) {
                mediaPlayer_server.pause();
                mImagePlay_server.setImageResource(R.drawable.ic_play_black_24dp);
                mImagePlay_server.setTag("play");
            }
        }
    }
}
