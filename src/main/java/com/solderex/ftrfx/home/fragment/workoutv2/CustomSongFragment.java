/*
 * Lists the audio found on the device so that one can be tapped to play. Once the views are bound,
 * init either asks for external storage permission or has the parent fragment, which must
 * implement MusicHelper, fill audioDetailsArrayList. A non-empty list is shown through the inner
 * AudioListRecyclingAdapter, which is also handed back to the parent. A tapped row stores its
 * index in songCount and asks the parent to play that song and update the title, so playback
 * itself stays in the parent.
 */
package com.solderex.ftrfx.home.fragment.workoutv2;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.adapters.MyWorkoutListV2RecylingAdapter;
import com.solderex.ftrfx.home.models.audio.AudioDetails;
import com.solderex.ftrfx.home.utils.MarshMallowPermission;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_custom_song)
public class CustomSongFragment extends Fragment {

    private MarshMallowPermission marshMallowPermission;
    private boolean isSuffling = false;
    private boolean isAudioPlaying = false;
    /**
     * Set only after a non-empty list is shown, so a fragment instance fills its list at most
     * once, while an empty result lets a later init try again.
     */
    private boolean isAudioListPopulated = false;

    /**
     * Filled in place by the parent's populateAudioList and given to the adapter, which keeps the
     * same list object.
     */
    private ArrayList<AudioDetails> audioDetailsArrayList = new ArrayList<>();
    private ArrayList<AudioDetails> unShuffledAudioDetailsArrayList = new ArrayList<>();
    private int totalSongCount;
    /**
     * Index of the last tapped song, as passed to the parent.
     */
    private int songCount = 0;

    @ViewById(R.id.listview_video_fragment_audio_list)
    RecyclerView listview_video_fragment_audio_list;

    private AudioListRecyclingAdapter audioListRecyclingAdapter;

    @AfterViews
    void init(){
       marshMallowPermission = new MarshMallowPermission(getActivity());
        // Without the permission, the request is made and nothing is listed in this pass.
        if (!marshMallowPermission.checkPermissionForExternalStorage()) {
            marshMallowPermission.requestPermissionForExternalStorage();

        } else if(!isAudioListPopulated){
            ((MusicHelper)getParentFragment()).populateAudioList(audioDetailsArrayList);
            totalSongCount =audioDetailsArrayList.size();
            // An empty device list shows a Snackbar on this fragment's view and leaves the adapter
            // unset.
            if(totalSongCount ==0){
                Snackbar snackbar = Snackbar.make(getView(), "No audio list found on device.",
                        Snackbar.LENGTH_LONG);
                snackbar.show();
            } else{
                isAudioListPopulated = true;
                audioListRecyclingAdapter = new AudioListRecyclingAdapter(getActivity(), audioDetailsArrayList);
                listview_video_fragment_audio_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                listview_video_fragment_audio_list.setAdapter(audioListRecyclingAdapter);
                listview_video_fragment_audio_list.setNestedScrollingEnabled(false);
                audioListRecyclingAdapter.notifyDataSetChanged();
                ((MusicHelper)getParentFragment()).initAdapter(audioListRecyclingAdapter);
            }

        }
    }

    void playAudioSong(int count){
         ((MusicHelper)getParentFragment()).playAudioSong(count);
    }

    void updateAudioTitle(int count){
        ((MusicHelper)getParentFragment()).updateAudioTitle(count);
    }

    /**
     * An inner class, so that row taps can reach the fragment's songCount and its calls into the
     * parent.
     */
    public class AudioListRecyclingAdapter extends RecyclerView.Adapter<AudioListRecyclingAdapter.MyViewHolder>{

        private MyWorkoutListV2RecylingAdapter.ItemClickListener clickListener;
        private LayoutInflater inflater;
        private Context context;
        List<AudioDetails> audioDetailsList;

        public AudioListRecyclingAdapter(Context context, List<AudioDetails> audioDetailsList) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.audioDetailsList = audioDetailsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View customRow = inflater.inflate(R.layout.audio_custom_list, parent, false);
            MyViewHolder holder = new MyViewHolder(customRow);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.audioTitle.setText(audioDetailsList.get(position).getTitle());
            // A null or non-numeric duration makes parseInt throw NumberFormatException, which
            // hides the duration field for that row.
            try {
                // Durations are milliseconds held as text: 185000 becomes 185 s, then 3 min and 5
                // s, shown as "03:05". Minutes do not roll into hours, so 3700000 shows "61:40".
                int totalsec = Integer.parseInt(audioDetailsList.get(position).getDuration());
                holder.audioDuration.setVisibility(View.VISIBLE);
                totalsec = totalsec / 1000;
                int min = totalsec / 60;
                int sec = totalsec % 60;
                String minText = min < 10 ? "0" + min : String.valueOf(min);
                if (sec < 10) {
                    holder.audioDuration.setText(minText + ":0" + sec);
                } else {
                    holder.audioDuration.setText(minText + ":" + sec);
                }
            } catch (NumberFormatException e) {
                holder.audioDuration.setVisibility(View.GONE);
            }

            // Each bind replaces the single listener field shared by all rows. Since every
            // listener acts only on the position it is given, which one is current does not change
            // the result.
            holder.setClickListener(new MyWorkoutListV2RecylingAdapter.ItemClickListener() {
                @Override
                public void onClick(View view, int pos, boolean isLongClick) {
                    // The index is stored before the parent plays the song and shows its title.
                    songCount = pos;
                    playAudioSong(songCount);
                    updateAudioTitle(songCount);
                }
            });

        }

        @Override
        public int getItemCount() {
            return audioDetailsList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView audioTitle, audioDuration;

            public MyViewHolder(View itemView) {
                super(itemView);
                audioTitle = (TextView) itemView.findViewById(R.id.text_audiolist_title);
                audioDuration = (TextView) itemView.findViewById(R.id.text_audiolist_dutation);
                itemView.setOnClickListener(this);
            }

            /**
             * Writes the adapter's field, not one per holder.
             */
            public void setClickListener(MyWorkoutListV2RecylingAdapter.ItemClickListener itemClickListener) {
                AudioListRecyclingAdapter.this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row's index at the moment of the tap.
                clickListener.onClick(v, getLayoutPosition(), false);
            }
        }

    }

}
