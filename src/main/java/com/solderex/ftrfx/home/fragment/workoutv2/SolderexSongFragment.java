/*
 * Shows a list of songs fetched from a remote service and lets each row download its file into the
 * app's private storage. The constructor builds the Retrofit service from the application's shared
 * retrofit instance. After the views are injected, loadAudioSongs fetches the list on a new thread
 * and installs SolderexAudioListRecyclingAdapter on the main thread. A row's download icon starts
 * downloadSolderexAudio; when the response arrives, a 2-second timer on a new thread writes the
 * body to offline/music through storeAudioToLocalStorage and reads its length with
 * getSongDuration, then the row's duration is shown on the main thread. A failed list fetch or
 * download leaves the screen unchanged.
 */
package com.solderex.ftrfx.home.fragment.workoutv2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.adapters.MyWorkoutListV2RecylingAdapter;
import com.solderex.ftrfx.home.models.SolderexAudioSong;
import com.solderex.ftrfx.home.services.MyWorkoutsService;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_solderex_song)
public class SolderexSongFragment extends Fragment {
    @App
    SolderexApplication solderexApplication;

    /**
     * Replaced by the list the service returns; the adapter holds that same list object.
     */
    List<SolderexAudioSong> audioDetailsArrayList = new ArrayList<>();
    private MyWorkoutsService myWorkoutsService;
    private SolderexAudioListRecyclingAdapter solderexAudioListRecyclingAdapter;
    @ViewById(R.id.listview_video_fragment_audio_list)
    RecyclerView listview_video_fragment_audio_list;
    public SolderexSongFragment()
    {
        // Created in the constructor, so the service exists before the views are injected and init
        // runs.
        myWorkoutsService = SolderexApplication.retrofit.create(MyWorkoutsService.class);
    }
    @AfterViews
    void init()
    {
        loadAudioSongs();
    }

    /**
     * Binds each song's display name, and gives each row a download icon that stores the file and
     * then shows its duration.
     */
    public class SolderexAudioListRecyclingAdapter extends RecyclerView.Adapter<SolderexAudioListRecyclingAdapter.MyViewHolder> {
        List<SolderexAudioSong> audioDetailsList;
        private LayoutInflater inflater;

        /**
         * One field for the whole adapter: each setClickListener call replaces it, so every row's
         * click goes to the listener set last.
         */
        private MyWorkoutListV2RecylingAdapter.ItemClickListener clickListener;
        private Context context;

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView audioTitle;
            TextView audioDuration;
            ImageView download;

            public MyViewHolder(View itemView) {
                super(itemView);

                audioTitle = (TextView) itemView.findViewById(R.id.text_audiolist_title);
                audioDuration = (TextView) itemView.findViewById(R.id.text_audiolist_dutation);
                download = (ImageView) itemView.findViewById(R.id.img_audiolist_download);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(MyWorkoutListV2RecylingAdapter.ItemClickListener itemClickListener) {
                SolderexAudioListRecyclingAdapter.this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                // Sends the row's current layout position; the listener set in onBindViewHolder
                // does nothing with it.
                clickListener.onClick(v, getLayoutPosition(), false);
            }
        }

        public SolderexAudioListRecyclingAdapter(Context context, List<SolderexAudioSong> audioDetailsArrayList) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.audioDetailsList = audioDetailsArrayList;
        }

        @Override
        public SolderexAudioListRecyclingAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View customRow = inflater.inflate(R.layout.solderex_audio_custom_list, parent, false);
            MyViewHolder holder = new MyViewHolder(customRow);

            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Only the title is bound here; the duration is filled in after a download.
            holder.audioTitle.setText(audioDetailsList.get(position).getDisplayName());
            holder.setClickListener(new MyWorkoutListV2RecylingAdapter.ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {

                }


            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when the row was bound; the item's remote URL
                    // picks the file to fetch.
                    Call<ResponseBody> call = myWorkoutsService.downloadSolderexAudio(audioDetailsList.get(position).getRemoteURL());
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            try {

                                // onNext fires once, after 2000 ms, on a new thread; the file is
                                // written there, off the main thread.
                                Observable.timer(2000, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(Schedulers.newThread())
                                        .subscribe(new Subscriber<Long>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(Long aLong) {
                                               String localPath = storeAudioToLocalStorage(audioDetailsList.get(position).getFileName(), response.body());
                                               String localURL = "file://"+ localPath;
                                                audioDetailsList.get(position).setFileName(localURL);
                                                final String duration = getSongDuration(localPath);
                                                // The file is written on this thread; the row's views
                                                // change on the main thread.
                                                holder.itemView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        holder.audioDuration.setText(duration);
                                                        holder.download.setVisibility(View.GONE);
                                                        holder.audioDuration.setVisibility(View.VISIBLE);
                                                    }
                                                });

                                            }
                                        });

                            }catch (Exception e)
                            {
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
                }
            });


        }


        @Override
        public int getItemCount() {
            return audioDetailsList.size();
        }
    }

    private String storeAudioToLocalStorage(String audioFileName, ResponseBody audioBody)
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String localFilePath = null;
        try {
            byte[] buffer = new byte[4096];
            long fileSize = audioBody.contentLength();
            String musicDir = "offline/music";
            Utils.createDirectory(getContext(), musicDir);
            String dir = getActivity().getFilesDir()+"/"+musicDir;
            File outputFile = new File(dir, audioFileName);
            String canonicalDir = new File(dir).getCanonicalPath();
            // Rejects names that resolve outside the music folder. For example, "../a.mp3"
            // resolves to files/offline/a.mp3, which lacks the files/offline/music/ prefix, so it
            // throws. The trailing separator stops a sibling folder such as "music2" from passing
            // the check.
            if (!outputFile.getCanonicalPath().startsWith(canonicalDir + File.separator)) {
                throw new IOException("Invalid audio file name: " + audioFileName);
            }
            inputStream = audioBody.byteStream();

            outputStream = new FileOutputStream(outputFile);
            localFilePath = outputFile.getAbsolutePath();
            while (true) {
                int read = inputStream.read(buffer);




                // read() returns -1 at the end of the stream; any other count is written as read.
                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);

            }

            outputStream.flush();


        } catch (Exception e) {

        } finally {
            // Runs on success and on failure, so both streams are closed whenever they were
            // opened.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return localFilePath;

    }

    private String getSongDuration(String audiopath)
    {
        String duartion = "00:00";
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(audiopath);
        duartion = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long dur = Long.parseLong( duartion );
        String seconds = String.valueOf( (dur % 60000 ) / 1000 );
        String minutes = String.valueOf( dur / 60000 );

        if(seconds.length() == 1)

            seconds = "0"+seconds;

        duartion = minutes+":"+seconds;

        // Declares IOException from API 29 on; there is nothing left to do if it fails.
        try { metaRetriever.release(); } catch (IOException e) { }

        return duartion;
    }

    private void loadAudioSongs() {
        // The request runs on a new thread, and onNext runs on the main thread so it can touch the
        // RecyclerView. An error leaves the list empty.
        myWorkoutsService.getSolderexSongs().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SolderexAudioSong>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SolderexAudioSong> solderexAudioSongs) {
                        audioDetailsArrayList = solderexAudioSongs;
                        solderexAudioListRecyclingAdapter = new SolderexAudioListRecyclingAdapter(getActivity(), audioDetailsArrayList);
                        listview_video_fragment_audio_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                        listview_video_fragment_audio_list.setAdapter(solderexAudioListRecyclingAdapter);
                        // Turned off so the list does not take part in nested scrolling with its
                        // parent.
                        listview_video_fragment_audio_list.setNestedScrollingEnabled(false);
                        solderexAudioListRecyclingAdapter.notifyDataSetChanged();
                    }
                });
    }


}
