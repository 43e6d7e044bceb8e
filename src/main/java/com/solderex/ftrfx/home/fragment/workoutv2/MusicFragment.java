/*
 * Builds a workout music panel that reads the device's music entries from MediaStore and plays
 * them one at a time through a single MediaPlayer, with play/pause, next, previous, seek, shuffle
 * and a three-state repeat. The current song is tracked by songCount, an index into
 * audioDetailsArrayList that the buttons, the completion listener and the MusicHelper methods all
 * read and move. populateAudioList must run before play, repeat or seek are used, because it
 * creates the player, sets repeatState and installs the seek and completion listeners. While a
 * song plays, UpdateAudioProgressBar polls the player and moves the seek bar and time labels.
 * onPause and onResume pause and restart the player, and onDestroy releases it.
 */
package com.solderex.ftrfx.home.fragment.workoutv2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.models.audio.AudioDetails;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_music)
public class MusicFragment extends Fragment implements MusicHelper {


    @ViewById(R.id.text_video_fragment_timeCurrent)
    TextView text_video_fragment_timeCurrent;
    @ViewById(R.id.text_video_fragment_timeTotal)
    TextView text_video_fragment_timeTotal;
    @ViewById(R.id.button_video_fragment_audio_repeat)
    Button button_video_fragment_audio_repeat;
    @ViewById(R.id.button_video_fragment_audio_shuffle)
    Button button_video_fragment_audio_shuffle;
    @ViewById(R.id.seekBar_video_fragment_audio_porgress)
    SeekBar seekBar_video_fragment_audio_porgress;
    @ViewById(R.id.button_video_fragment_audio_previous)
    Button button_video_fragment_audio_previous;
    @ViewById(R.id.button_video_fragment_audio_play)
    Button button_video_fragment_audio_play;
    @ViewById(R.id.button_video_fragment_audio_next)
    Button button_video_fragment_audio_next;
    @ViewById(R.id.text_video_fragment_audio_Title)
    TextView text_video_fragment_audio_Title;
    @ViewById(R.id.viewPager)
    ViewPager pager;
    @ViewById(R.id.viewpagertab)
    TabLayout smartTabLayout;
    /**
     * Pager adapter built in init; it only ever supplies one page.
     */
    private SectionsPagerAdapter adapter;
    /**
     * Supplied through initAdapter; shuffle toggling calls notifyDataSetChanged on it, so it must
     * be set before the shuffle button is used.
     */
    private CustomSongFragment.AudioListRecyclingAdapter audioListRecyclingAdapter;
    /**
     * Current play order, possibly shuffled; songCount indexes this list.
     */
    private ArrayList<AudioDetails> audioDetailsArrayList = new ArrayList<>();
    /**
     * Copy of the order the songs were loaded in, used to undo shuffling.
     */
    private ArrayList<AudioDetails> unShuffledAudioDetailsArrayList = new ArrayList<>();
    private boolean isSuffling = false;
    private boolean isAudioPlaying = false;
    /**
     * Index of the current song; next, previous and REPEAT_All wrap it between 0 and
     * totalSongCount - 1.
     */
    private int songCount = 0;
    /**
     * List size at the last populateAudioList; next, previous and play do nothing while it is 0.
     */
    private int totalSongCount;
    private UpdateAudioProgressBar task;
    private boolean isAudioListPopulated = false;
    @ViewById(R.id.listview_video_fragment_audio_list)
    RecyclerView listview_video_fragment_audio_list;

    /**
     * The repeat button cycles REPEAT_NONE to REPEAT_All to REPEAT_ONE and back; the completion
     * listener reads the state to choose the next song.
     */
    private enum RepeatState {
        REPEAT_ONE,
        REPEAT_All,
        REPEAT_NONE;
    }


    private RepeatState repeatState;
    private MediaPlayer audioplayer;

    @AfterViews
    void init() {
        // Child fragment manager, because the pages live inside this fragment rather than the
        // activity.
        adapter = new SectionsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        smartTabLayout.setupWithViewPager(pager);
    }

    @Override
    public void populateAudioList(ArrayList<AudioDetails> audioDetailsArrayList) {
        repeatState = RepeatState.REPEAT_NONE;
        this.audioDetailsArrayList = audioDetailsArrayList;
        unShuffledAudioDetailsArrayList = new ArrayList<>();
        // A list filled again gets a new player: the one it had goes.
        releaseAudioPlayer();
        audioplayer = new MediaPlayer();
        Uri
                uriForMusic
                = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver
                resolver = getActivity().getContentResolver();
        Cursor
                curs = resolver.query(uriForMusic, null,
                android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);

        curs.close();


        // Only music is read, as in the query above, so ringtones and other sounds stay out.
        curs = resolver.query(uriForMusic, null, android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);

        // Each music row becomes one AudioDetails holding its title, file path (DATA column) and
        // duration, all read as strings.
        while (curs.moveToNext()) {
            String path = curs.getString(curs.getColumnIndex(MediaStore.Audio.Media.DATA));
            String title = curs.getString(curs.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String duration = curs.getString(curs.getColumnIndex(MediaStore.Audio.Media.DURATION));
            AudioDetails audioDetails = new AudioDetails(title, path, duration);
            audioDetailsArrayList.add(audioDetails);


        }
        curs.close();
        // Taken after loading, so the unshuffled order is the caller's entries followed by the
        // query order.
        unShuffledAudioDetailsArrayList.addAll(audioDetailsArrayList);
        totalSongCount = audioDetailsArrayList.size();
        // Only drags made by the user seek. Progress is in milliseconds because onPreExecute sets
        // the bar's max to getDuration(), so it can go straight to seekTo.
        seekBar_video_fragment_audio_porgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    int seekPosition = progress;
                    audioplayer.seekTo(seekPosition);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Chooses the next index from repeatState. With 3 songs and songCount 2: REPEAT_NONE stops
        // with the play icon and songCount stays 2, REPEAT_All wraps to 0, and REPEAT_ONE keeps 2
        // and replays the same song.
        audioplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                switch (repeatState) {
                    case REPEAT_NONE:

                        if (songCount == totalSongCount - 1) {
                            isAudioPlaying = false;
                            button_video_fragment_audio_play.setBackgroundResource(R.drawable.play);
                            return;
                        } else {
                            songCount++;

                        }
                        break;
                    case REPEAT_ONE:
                        break;
                    case REPEAT_All:
                        if (songCount == totalSongCount - 1)
                            songCount = 0;
                        else
                            songCount++;
                        break;
                }

                // Reached for every case except stopping on the last song; the song at the new
                // songCount is reloaded from its path.
                updateAudioTitle();
                playAudioSong();

            }
        });

        totalSongCount = audioDetailsArrayList.size();
    }


    @Click(R.id.button_video_fragment_audio_shuffle)
    public void onShuffleButtonPressed() {
        if (isSuffling) {
            isSuffling = false;
            button_video_fragment_audio_shuffle.setBackgroundResource(R.drawable.shuffle);
            audioDetailsArrayList.clear();
            audioDetailsArrayList.addAll(unShuffledAudioDetailsArrayList);
            audioListRecyclingAdapter.notifyDataSetChanged();
        } else {
            isSuffling = true;
            Collections.shuffle(audioDetailsArrayList);
            audioListRecyclingAdapter.notifyDataSetChanged();
            button_video_fragment_audio_shuffle.setBackgroundResource(R.drawable.shuffle_on);

        }

    }


    @Click(R.id.button_video_fragment_audio_next)
    public void onAudioNextButtonPressed() {
        if (totalSongCount > 0) {
            if (songCount == totalSongCount - 1) {
                songCount = 0;
            } else {
                songCount++;
            }
            updateAudioTitle();
            playAudioSong();


        }
    }


    @Click(R.id.button_video_fragment_audio_repeat)
    public void onAudioRepeatButtonPressed() {
        switch (repeatState) {
            case REPEAT_NONE:
                repeatState = RepeatState.REPEAT_All;
                button_video_fragment_audio_repeat.setBackgroundResource(R.drawable.repeat_all);
                break;
            case REPEAT_All:
                repeatState = RepeatState.REPEAT_ONE;
                button_video_fragment_audio_repeat.setBackgroundResource(R.drawable.repeat_one);

                break;
            case REPEAT_ONE:
                repeatState = RepeatState.REPEAT_NONE;
                button_video_fragment_audio_repeat.setBackgroundResource(R.drawable.repeat);
                break;
            default:
                break;
        }
    }

    @Click(R.id.button_video_fragment_audio_play)
    public void onAudioPlayButtonPressed() {
        if (totalSongCount > 0) {
            if (audioplayer.isPlaying()) {

                isAudioPlaying = false;
                audioplayer.pause();
                button_video_fragment_audio_play.setBackgroundResource(R.drawable.play);


            } else if (audioplayer.getCurrentPosition() == 0) {
                // Nothing has played yet, so the player has no song: the one at songCount is
                // loaded and played.
                updateAudioTitle();
                playAudioSong();
            } else {
                isAudioPlaying = true;
                audioplayer.start();
                // A new task is needed because the last one's loop ended when the player stopped
                // playing.
                task = new UpdateAudioProgressBar();
                task.execute();
                button_video_fragment_audio_play.setBackgroundResource(R.drawable.pause);
            }


        }
    }

    @Click(R.id.button_video_fragment_audio_previous)
    public void onAudioPreviousButtonPressed() {
        if (totalSongCount > 0) {
            if (songCount == 0) {
                songCount = totalSongCount - 1;
            } else {
                songCount--;
            }
            updateAudioTitle();
            playAudioSong();


        }
    }

    @Override
    public void updateAudioTitle() {
        text_video_fragment_audio_Title.setText(audioDetailsArrayList.get(songCount).getTitle());

    }

    @Override
    public void updateAudioTitle(int listSongCount) {
        songCount = listSongCount;
        text_video_fragment_audio_Title.setText(audioDetailsArrayList.get(listSongCount).getTitle());

    }

    @Override
    public void playAudioSong() {
        if (audioDetailsArrayList.size() > 0) {

            isAudioPlaying = true;
            // reset() returns the player to idle so a new source can be set. prepare() blocks
            // until the file is ready. The pause icon is set before any failure in the try block;
            // a song that fails clears isAudioPlaying, so resuming starts nothing.
            audioplayer.reset();
            button_video_fragment_audio_play.setBackgroundResource(R.drawable.pause);
            String audioPath = audioDetailsArrayList.get(songCount).getPath();
            try {
                audioplayer.setDataSource(audioPath);
                audioplayer.prepare();
                audioplayer.start();


                // Started only after start(), because the task's loop runs while isPlaying() is
                // true and would end at once on a stopped player.
                task = new UpdateAudioProgressBar();
                task.execute();


            } catch (Exception e) {
                isAudioPlaying = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playAudioSong(int listSongCount) {
        songCount = listSongCount;
        if (audioDetailsArrayList.size() > 0) {

            isAudioPlaying = true;
            audioplayer.reset();
            button_video_fragment_audio_play.setBackgroundResource(R.drawable.pause);
            String audioPath = audioDetailsArrayList.get(listSongCount).getPath();
            try {
                audioplayer.setDataSource(audioPath);

                audioplayer.prepare();

                audioplayer.start();

                task = new UpdateAudioProgressBar();
                task.execute();
            } catch (Exception e) {
                isAudioPlaying = false;
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initAdapter(CustomSongFragment.AudioListRecyclingAdapter audioListRecyclingAdapter) {
        this.audioListRecyclingAdapter = audioListRecyclingAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioplayer != null) {
            if (audioplayer.isPlaying()) {
                audioplayer.pause();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAudioPlaying) {
            audioplayer.start();
            task = new UpdateAudioProgressBar();
            task.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAudioPlayer();
    }

    /**
     * Released on the progress task's executor, so only after the task, which polls the player
     * until it stops playing, has ended.
     */
    private void releaseAudioPlayer() {
        if (audioplayer != null) {
            // Captured in a local so the queued release acts on this player, even after
            // populateAudioList puts a new one in the field.
            final MediaPlayer player = audioplayer;
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    player.release();
                }
            });
        }
    }

    /**
     * getCount returns 1, so only position 0 is shown; every position builds a
     * CustomSongFragment_.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CustomSongFragment_();
                    break;
                case 1:
                    fragment = new CustomSongFragment_();
                    break;
                default:
                    fragment = new CustomSongFragment_();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are given for positions 0 and 1, but only position 0 is used while getCount
            // is 1.
            String title = "";
            switch (position) {
                case 0:
                    title = "Solderex";
                    break;
                case 1:
                    title = "My Music";
                    break;
                default:
                    title = "";
                    break;
            }
            return title;
        }

    }


    /**
     * onPreExecute and onProgressUpdate run on the main thread, and doInBackground polls the
     * player on a worker thread. execute() runs tasks one at a time, and releaseAudioPlayer relies
     * on that order.
     */
    class UpdateAudioProgressBar extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekBar_video_fragment_audio_porgress.setMax(audioplayer.getDuration());
            // Example: 195000 ms gives 195 s, then 3 min 15 s, shown as "03:15"; 65000 ms gives 1
            // min 5 s, shown as "01:05".
            int totalsec = audioplayer.getDuration() / 1000;
            int min = totalsec / 60;
            int sec = totalsec % 60;
            if (sec < 10) {
                text_video_fragment_timeTotal.setText("0" + min + ":0" + sec);
            } else {
                text_video_fragment_timeTotal.setText("0" + min + ":" + sec);
            }
        }

        @Override
        protected String doInBackground(Void... values) {
            // Polls every 50 ms and stops once the song pauses, ends or is reset.
            while (audioplayer.isPlaying()) {
                int pos = audioplayer.getCurrentPosition();
                int totalsec = pos / 1000;
                int min = totalsec / 60;
                int sec = totalsec % 60;

                // values[0] is the position in ms for the seek bar, values[1] the minutes and
                // values[2] the seconds.
                publishProgress(pos, min, sec);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The result is never read.
            return "finish";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Updates still queued when the workout is left with a song playing find no panel.
            if (getView() == null) {
                return;
            }
            seekBar_video_fragment_audio_porgress.setProgress(values[0]);
            // Seconds below 10 get a leading zero, so 4 s is shown as ":04".
            if (values[2] < 10) {
                text_video_fragment_timeCurrent.setText("0" + values[1] + ":0" + values[2]);
            } else {
                text_video_fragment_timeCurrent.setText("0" + values[1] + ":" + values[2]);
            }
        }


    }
}
