package com.solderex.ftrfx.home.fragment.workoutv2;

import com.solderex.ftrfx.home.models.audio.AudioDetails;

import java.util.ArrayList;

/**
 * Implemented by MusicFragment: the song lists it holds as pages hand it their songs and the
 * user's choices, and it plays them.
 */
public interface MusicHelper {

    void populateAudioList(ArrayList<AudioDetails> audioDetailsArrayList);

    /**
     * Shows the title of the song now playing.
     */
    void updateAudioTitle();

    /**
     * Makes the song at listSongCount the current one and shows its title.
     */
    void updateAudioTitle(int listSongCount);

    void playAudioSong();

    void playAudioSong(int listSongCount);

    /**
     * The list's adapter, so the list is redrawn when shuffling reorders the songs it shows.
     */
    void initAdapter(CustomSongFragment.AudioListRecyclingAdapter audioListRecyclingAdapter);
}
