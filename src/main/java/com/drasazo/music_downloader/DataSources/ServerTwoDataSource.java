/*
 * Feeds a Paging list with songs from a paged search API, requesting ten rows per page. Each of
 * the three load methods builds the shared Retrofit client if needed and starts a GetServerDate
 * task with a mode string and a page number. The task enqueues the request; when the response
 * arrives, it keeps only entries with an http link whose title and artist match none of a fixed
 * list of substrings. It then hands the survivors and a page key to the Paging callback. Page keys
 * are integers starting at 1: the initial load always offers page 2 next, forward loads advance by
 * one while the server reports success, and backward loads step down until page 1.
 */
package com.drasazo.music_downloader.DataSources;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.MusicsData;
import com.drasazo.music_downloader.Models.RetrofitModels.Server2Res.Server_two_res;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientTwo.TwoRetroClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keys are page numbers and values are MusicsData rows; one instance serves the single query
 * string given at construction.
 */
public class ServerTwoDataSource extends PageKeyedDataSource<Integer, MusicsData> {

    private static final String TAG = "ServerTwoDataSource";

    /**
     * Page number that the initial load always requests, and the point where backward loading
     * stops.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * Rows asked for per call. A delivered page can be shorter because filtered entries are
     * dropped: 10 returned with 3 blocked gives 7.
     */
    public static final int ROWS = 10;

    /**
     * Built by whichever load method runs first, then reused by every later task of this instance.
     */
    private TwoRetroClient retrofitClient;
    /**
     * Search text forwarded unchanged as the third argument of every getSongs call.
     */
    private String query;
    /**
     * Shared by every task: each response handler assigns a fresh ArrayList here, fills it item by
     * item and passes it to its callback.
     */
    private List<MusicsData> dataItemsList;

    /**
     * Only stores the query; no client exists until the first load call.
     */
    public ServerTwoDataSource(String query) {
        this.query = query;
    }

    /**
     * Ignores params, so requestedLoadSize and placeholder settings have no effect. The first
     * request is always page 1 with ROWS rows, and the result reaches callback asynchronously once
     * the network call completes.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MusicsData> callback) {

        // Lazy creation; whichever of the three loads runs first pays for building the client.
        if (retrofitClient == null) {
            retrofitClient = new TwoRetroClient();
        }

        // Mode "INITIAL" must be paired with the constructor taking a LoadInitialCallback, because
        // only that branch of doInBackground reads loadInitialCallback. execute() returns at once
        // and the callback fires later.
        new GetServerDate(retrofitClient, query, "INITIAL", FIRST_PAGE, ROWS, callback).execute();
    }

    /**
     * Paging passes as params.key the previous-page key from an earlier result, and that key is
     * the page fetched here.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MusicsData> callback) {

        if (retrofitClient == null) {
            // Same lazy creation as in loadInitial.
            retrofitClient = new TwoRetroClient();
        }

        // The handler fetches page params.key and reports the key before it: key 3 fetches page 3
        // and offers 2.
        new GetServerDate(retrofitClient, query, "BEFORE", params.key, ROWS, callback).execute();
    }

    /**
     * params.key is the next-page key from the previous result, for example 2 right after the
     * initial load.
     */
    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MusicsData> callback) {

        if (retrofitClient == null) {
            // Same lazy creation as in loadInitial.
            retrofitClient = new TwoRetroClient();
        }

        // Fetches page params.key; the handler offers page + 1 as the following key only when the
        // response body reports success.
        new GetServerDate(retrofitClient, query, "AFTER", params.key, ROWS, callback).execute();
    }

    /**
     * Non-static so its response handlers can write the outer dataItemsList. The background step
     * only enqueues a Retrofit call, so each page reaches Paging through the Retrofit callback
     * rather than through the AsyncTask result.
     */
    public class GetServerDate extends AsyncTask<Void , Void, List<MusicsData>> {

        private static final String TAG = "GetServerDate";

        private TwoRetroClient twoRetroClient;
        private String referenceQuery;
        /**
         * Chooses the branch in doInBackground; it is compared case-sensitively with contentEquals
         * against exactly "INITIAL", "BEFORE" or "AFTER".
         */
        private String mode;
        /**
         * Page number sent to the API, and the base from which the previous or next key is
         * computed.
         */
        private Integer page;
        /**
         * Rows per request; the load methods always pass ROWS.
         */
        private Integer limit;

        /**
         * Set only by the first constructor, null otherwise.
         */
        private LoadInitialCallback<Integer, MusicsData> loadInitialCallback;
        /**
         * Set only by the second constructor, null otherwise.
         */
        private LoadCallback<Integer, MusicsData> loadCallback;

        /**
         * Initial-load form: loadCallback stays null, so mode has to be "INITIAL".
         */
        public GetServerDate(TwoRetroClient twoRetroClient, String referenceQuery, String mode, Integer page, Integer limit, LoadInitialCallback<Integer, MusicsData> loadInitialCallback) {
            this.twoRetroClient = twoRetroClient;
            this.referenceQuery = referenceQuery;
            this.mode = mode;
            this.page = page;
            this.limit = limit;
            this.loadInitialCallback = loadInitialCallback;
        }

        /**
         * Form used by loadBefore and loadAfter: loadInitialCallback stays null, so mode has to be
         * "BEFORE" or "AFTER".
         */
        public GetServerDate(TwoRetroClient twoRetroClient, String referenceQuery, String mode, Integer page, Integer limit, LoadCallback<Integer, MusicsData> loadCallback) {
            this.twoRetroClient = twoRetroClient;
            this.referenceQuery = referenceQuery;
            this.mode = mode;
            this.page = page;
            this.limit = limit;
            this.loadCallback = loadCallback;
        }

        /**
         * Enqueues one getSongs request for the current mode and returns at once. If mode is null,
         * empty or any other text, no request is sent and no callback is invoked.
         */
        @Override
        protected List<MusicsData> doInBackground(Void... voids) {
            // TextUtils.isEmpty handles a null mode before contentEquals is called on it.
            if (!TextUtils.isEmpty(mode) && mode.contentEquals("INITIAL")) {
                // Arguments go in the order page, row count, query.
                twoRetroClient.getApi().getSongs(page, limit, referenceQuery).enqueue(new Callback<Server_two_res>() {
                    @Override
                    public void onResponse(Call<Server_two_res> call, Response<Server_two_res> response) {
                        // A non-success status or a null body skips parsing and ends the initial
                        // load with an empty list in the else branch below.
                        if (response.isSuccessful() && response.body() != null) {


                            // A fresh list per response is stored in the outer field before any
                            // item is added.
                            dataItemsList = new ArrayList<>();




                            // The catch covers a NullPointerException thrown anywhere in this
                            // block, including inside the loop.
                            try {
                                // A null or empty music list goes to the else branch, which
                                // delivers one placeholder row instead of an empty page.
                                if (response.body().getMusics() != null &&
                                        response.body().getMusics().size() > 0) {

                                    // Each server item is either copied or dropped, and kept items
                                    // stay in server order.
                                    for (MusicsData musicsData : response.body().getMusics()) {

                                        // Items whose mp3 value is null, empty or lacks "http" are
                                        // dropped before any name check.
                                        if (!TextUtils.isEmpty(musicsData.getMp3()) && musicsData.getMp3().contains("http")) {

                                            // Either name may be null or empty. Every term below
                                            // tests isEmpty first, so a missing name simply
                                            // matches none of its terms.
                                            String songName = musicsData.getSongName();
                                            String artistName = musicsData.getArtist();

                                            // One long disjunction: && binds tighter than ||, so
                                            // each isEmpty guard pairs with its own contains.
                                            // Every operator between groups, nested parentheses
                                            // included, is ||, so a single hit on either name
                                            // drops the item. String.contains is case-sensitive,
                                            // which is why each spelling is listed, and it matches
                                            // inside words. A title "Player" contains "aye" and
                                            // "Somebody" contains "body", so both are dropped,
                                            // while "MoVe" matches none of the listed forms and is
                                            // kept.
                                            if (!TextUtils.isEmpty(songName) && songName.contains("cloud") ||
                                                    !TextUtils.isEmpty(songName) && songName.contains("Cloud") ||
                                                    !TextUtils.isEmpty(songName) && songName.contains("CLOUD") ||
                                                    !TextUtils.isEmpty(artistName) && artistName.contains("cloud") ||
                                                    !TextUtils.isEmpty(artistName) && artistName.contains("Cloud") ||
                                                    !TextUtils.isEmpty(artistName) && artistName.contains("CLOUD") ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("CLOUD")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Aai Paapi")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("aai paapi")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Aai paapi")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("paapi")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("kismat")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Kismat")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Paapi")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Aye")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("aye")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Kismat Konnection")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("kismat konnection")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Kismat konnection")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Neeraj Shridhar")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("neeraj shridhar")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Neeraj shridhar")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("MOVE YOUR BODY")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("move your body")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("move")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("Move")) ||
                                                    (!TextUtils.isEmpty(songName) && songName.contains("MOVE YOUR BODY NOW") ||
                                                            (!TextUtils.isEmpty(songName) && songName.contains("BODY") ||
                                                                    (!TextUtils.isEmpty(songName) && songName.contains("body"))) ||
                                                            (!TextUtils.isEmpty(songName) && songName.contains("MUST HAVE DANCE COLLECTION")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("aai paapi")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Aai paapi")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("paapi")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("kismat")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Paapi")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Aye")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("aye")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat Konnection")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("kismat konnection")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat konnection")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Neeraj Shridhar")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("neeraj shridhar")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Neeraj shridhar")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("MOVE YOUR BODY")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("move your body")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("move")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("Move")) ||
                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("MOVE YOUR BODY NOW") ||
                                                                    (!TextUtils.isEmpty(artistName) && artistName.contains("BODY") ||
                                                                            (!TextUtils.isEmpty(artistName) && artistName.contains("body"))) ||
                                                                    (!TextUtils.isEmpty(artistName) && artistName.contains("MUST HAVE DANCE COLLECTION"))))) {
                                                //Blocked title or artist, skip it
                                            } else {

                                                // The row handed to Paging carries just these five
                                                // values taken from the server item.
                                                MusicsData musics = new MusicsData();
                                                musics.setSongName(songName);
                                                musics.setArtist(artistName);
                                                musics.setMp3(musicsData.getMp3());
                                                musics.setId(musicsData.getId());
                                                musics.setCover(musicsData.getCover());
                                                dataItemsList.add(musics);
                                            }
                                        }
                                    }
                                } else {
                                    //Handle Empty Response
                                    MusicsData musics = new MusicsData();
                                    // Placeholder row with "ERROR" as its name and fixed filler
                                    // strings in the other four fields, so the list shows one
                                    // entry rather than none when page 1 has no music.
                                    musics.setSongName("ERROR");
                                    musics.setArtist("shdjashdj");
                                    musics.setMp3("sdjdjhsd");
                                    musics.setId("sdhuhq");
                                    musics.setCover("sjdhsjdhsj");
                                    dataItemsList.add(musics);

                                    // Next key 2 is passed here too, so Paging still asks for page
                                    // 2 after an empty first page.
                                    loadInitialCallback.onResult(dataItemsList, null, 2);
                                    // Leaves the try block early so the onResult call after the
                                    // if/else does not deliver the list a second time.
                                    return;
                                }

                                // Previous key is null because nothing comes before page 1. The
                                // next key is fixed at 2 however many items survived the filter,
                                // even zero.
                                loadInitialCallback.onResult(dataItemsList, null, 2);
                            } catch (NullPointerException n) {
                                // Only prints the trace; no onResult call follows, so this handler
                                // gives the initial load no result.
                                n.printStackTrace();
                            }
                        } else {
                            // Empty list with null keys in both directions, so Paging requests
                            // nothing further for this list.
                            loadInitialCallback.onResult(new ArrayList<>(), null, null);
                        }
                    }

                    // Paging has no error callback: a failed request ends this load with an empty
                    // page and no further key, as an error status or a missing body does.
                    @Override
                    public void onFailure(Call<Server_two_res> call, Throwable t) {
                        loadInitialCallback.onResult(new ArrayList<>(), null, null);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.contentEquals("BEFORE")) {
                // Same request as the initial branch, for the page number Paging supplied.
                twoRetroClient.getApi().getSongs(page, limit, referenceQuery).enqueue(new Callback<Server_two_res>() {
                    @Override
                    public void onResponse(Call<Server_two_res> call, Response<Server_two_res> response) {
                        // Same success test as the initial branch; a failing status or null body
                        // goes to the empty result below.
                        if (response.isSuccessful() && response.body() != null) {

                            // Key of the page before this one, left null at page 1 so backward
                            // loading stops there: page 2 gives 1, page 1 gives null.
                            Integer previousPage = null;

                            if (page > FIRST_PAGE) {
                                previousPage = page - 1;
                            }

                            // Fresh list per response, stored in the outer field before filling.
                            dataItemsList = new ArrayList<>();

                            // Unlike the initial branch, there is no placeholder here. A null or
                            // empty music list delivers the empty list with the computed
                            // previousPage.
                            if (response.body().getMusics() != null &&
                                    response.body().getMusics().size() > 0) {

                                for (MusicsData musicsData : response.body().getMusics()) {

                                    // Same first filter as the initial branch: the link must be
                                    // non-empty and contain "http".
                                    if (!TextUtils.isEmpty(musicsData.getMp3()) && musicsData.getMp3().contains("http")) {

                                        String songName = musicsData.getSongName();
                                        String artistName = musicsData.getArtist();

                                        // The same blocklist as the initial branch. A change to
                                        // the filtered words has to be made in all three copies,
                                        // or the initial, backward and forward pages will filter
                                        // differently.
                                        if (!TextUtils.isEmpty(songName) && songName.contains("cloud") ||
                                                !TextUtils.isEmpty(songName) && songName.contains("Cloud") ||
                                                !TextUtils.isEmpty(songName) && songName.contains("CLOUD") ||
                                                !TextUtils.isEmpty(artistName) && artistName.contains("cloud") ||
                                                !TextUtils.isEmpty(artistName) && artistName.contains("Cloud") ||
                                                !TextUtils.isEmpty(artistName) && artistName.contains("CLOUD") ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Aai Paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("aai paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Aai paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("kismat")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Kismat")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Aye")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("aye")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Kismat Konnection")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("kismat konnection")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Kismat konnection")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Neeraj Shridhar")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("MOVE YOUR BODY")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("move your body")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("move")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Move")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("MOVE YOUR BODY NOW") ||
                                                        (!TextUtils.isEmpty(songName) && songName.contains("BODY") ||
                                                                (!TextUtils.isEmpty(songName) && songName.contains("body"))) ||
                                                        (!TextUtils.isEmpty(songName) && songName.contains("MUST HAVE DANCE COLLECTION")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("aai paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Aai paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("kismat")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Aye")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("aye")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat Konnection")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("kismat konnection")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat konnection")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Neeraj Shridhar")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("neeraj shridhar")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Neeraj shridhar")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("MOVE YOUR BODY")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("move your body")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("move")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Move")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("MOVE YOUR BODY NOW") ||
                                                                (!TextUtils.isEmpty(artistName) && artistName.contains("BODY") ||
                                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("body"))) ||
                                                                (!TextUtils.isEmpty(artistName) && artistName.contains("MUST HAVE DANCE COLLECTION"))))) {
                                            //Blocked title or artist, skip it
                                        } else {

                                            // Same five-value copy as in the initial branch.
                                            MusicsData musics = new MusicsData();
                                            musics.setSongName(songName);
                                            musics.setArtist(artistName);
                                            musics.setMp3(musicsData.getMp3());
                                            musics.setId(musicsData.getId());
                                            musics.setCover(musicsData.getCover());
                                            dataItemsList.add(musics);
                                        }
                                    }
                                }

                                // Delivers the kept items and the earlier key. A page where every
                                // item was filtered out still passes previousPage, so backward
                                // loading goes on.
                                loadCallback.onResult(dataItemsList, previousPage);

                            } else {
                                //Handle Empty Response
                                loadCallback.onResult(dataItemsList, previousPage);
                            }
                        } else {
                            // Empty page and null key end backward loading.
                            loadCallback.onResult(new ArrayList<>(), null);
                        }
                    }

                    // A failed request ends this load with an empty page and no further key.
                    @Override
                    public void onFailure(Call<Server_two_res> call, Throwable t) {
                        // Same empty result as an error status.
                        loadCallback.onResult(new ArrayList<>(), null);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.contentEquals("AFTER")) {
                // Same request, for the page after the last one loaded.
                twoRetroClient.getApi().getSongs(page, limit, referenceQuery).enqueue(new Callback<Server_two_res>() {
                    @Override
                    public void onResponse(Call<Server_two_res> call, Response<Server_two_res> response) {
                        // Same success test; a failing status or null body goes to the empty
                        // result below.
                        if (response.isSuccessful() && response.body() != null) {

                            // The next key stays null unless the body's success flag is true. Page
                            // 2 with success true gives 3; with false, it gives null and forward
                            // loading ends after this page.
                            Integer nextPage = null;

                            if (response.body().isSuccess()) {
                                nextPage = page + 1;
                            }

                            // Fresh list per response, stored in the outer field before filling.
                            dataItemsList = new ArrayList<>();

                            // A null or empty list still sends nextPage, so with the success flag
                            // set, Paging asks for page + 1 even though this page added nothing.
                            if (response.body().getMusics() != null &&
                                    response.body().getMusics().size() > 0) {

                                for (MusicsData musicsData : response.body().getMusics()) {

                                    // Same link check as the other two branches.
                                    if (!TextUtils.isEmpty(musicsData.getMp3()) && musicsData.getMp3().contains("http")) {

                                        String songName = musicsData.getSongName();
                                        String artistName = musicsData.getArtist();

                                        // Same blocklist as the other two branches; any edit must
                                        // match theirs.
                                        if (!TextUtils.isEmpty(songName) && songName.contains("cloud") ||
                                                !TextUtils.isEmpty(songName) && songName.contains("Cloud") ||
                                                !TextUtils.isEmpty(songName) && songName.contains("CLOUD") ||
                                                !TextUtils.isEmpty(artistName) && artistName.contains("cloud") ||
                                                !TextUtils.isEmpty(artistName) && artistName.contains("Cloud") ||
                                                !TextUtils.isEmpty(artistName) && artistName.contains("CLOUD") ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Aai Paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("aai paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Aai paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("kismat")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Kismat")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Paapi")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Aye")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("aye")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Kismat Konnection")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("kismat konnection")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Kismat konnection")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Neeraj Shridhar")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("MOVE YOUR BODY")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("move your body")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("move")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("Move")) ||
                                                (!TextUtils.isEmpty(songName) && songName.contains("MOVE YOUR BODY NOW") ||
                                                        (!TextUtils.isEmpty(songName) && songName.contains("BODY") ||
                                                                (!TextUtils.isEmpty(songName) && songName.contains("body"))) ||
                                                        (!TextUtils.isEmpty(songName) && songName.contains("MUST HAVE DANCE COLLECTION")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("aai paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Aai paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("kismat")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Paapi")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Aye")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("aye")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat Konnection")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("kismat konnection")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Kismat konnection")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Neeraj Shridhar")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("neeraj shridhar")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Neeraj shridhar")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("MOVE YOUR BODY")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("move your body")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("move")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("Move")) ||
                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("MOVE YOUR BODY NOW") ||
                                                                (!TextUtils.isEmpty(artistName) && artistName.contains("BODY") ||
                                                                        (!TextUtils.isEmpty(artistName) && artistName.contains("body"))) ||
                                                                (!TextUtils.isEmpty(artistName) && artistName.contains("MUST HAVE DANCE COLLECTION"))))) {
                                            //Blocked title or artist, skip it
                                        } else {

                                            // Same five-value copy as in the other branches.
                                            MusicsData musics = new MusicsData();
                                            musics.setSongName(songName);
                                            musics.setArtist(artistName);
                                            musics.setMp3(musicsData.getMp3());
                                            musics.setId(musicsData.getId());
                                            musics.setCover(musicsData.getCover());
                                            dataItemsList.add(musics);
                                        }
                                    }
                                }

                                // The delivered count can fall below ROWS after filtering; only a
                                // null nextPage stops forward paging.
                                loadCallback.onResult(dataItemsList, nextPage);

                            } else {
                                //Handle Empty Response
                                loadCallback.onResult(dataItemsList, nextPage);
                            }
                        } else {
                            // Empty page and null key end forward loading.
                            loadCallback.onResult(new ArrayList<>(), null);
                        }
                    }

                    // A failed request ends this load with an empty page and no further key.
                    @Override
                    public void onFailure(Call<Server_two_res> call, Throwable t) {
                        loadCallback.onResult(new ArrayList<>(), null);
                    }
                });
            }

            // Reached right after enqueueing, before any response arrives; this class has no
            // onPostExecute, so the null result is never read.
            return null;
        }
    }
}
