/*
 * Supplies a paged list of songs for a search query to the AndroidX paging library, fetching each
 * page from a Retrofit API and dropping some entries before they reach the list. Each of the three
 * load hooks makes sure the shared Retrofit client exists, then starts a GetServerDate task with a
 * mode string, a page number and the page size LIMIT. The task only enqueues the HTTP call. The
 * answer is handled later in a Retrofit callback, which keeps entries whose listen file contains
 * "http" and whose song and artist names contain none of a fixed list of substrings. It copies
 * those entries into new DataItems objects and hands the list, with the adjacent page key, to the
 * paging callback. Page keys are plain page numbers starting at FIRST_PAGE, and a network failure
 * or an unsuccessful response ends that load with an empty list.
 */
package com.drasazo.music_downloader.DataSources;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.DataItems;
import com.drasazo.music_downloader.Models.RetrofitModels.Server1Res.Server_one_res;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClient.OneRetroClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page-keyed source: the key is an Integer page number and each item is a DataItems entry. The
 * query is set only in the constructor, so one instance serves one search for its whole life.
 */
public class ServerOneDataSource extends PageKeyedDataSource<Integer, DataItems> {
    private static final String TAG = "ServerOneDataSource";

    /**
     * Number of the first page that loadInitial requests; the BEFORE handler uses it to decide
     * that no earlier page exists.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * Page size sent to the server with every request. A delivered page can hold fewer items,
     * since entries are removed after the response arrives; if 10 songs come back and 3 are
     * filtered out, the page has 7.
     */
    public static final int LIMIT = 10;

    /**
     * Result list shared by every GetServerDate task of this source. Each successful response
     * handler assigns a new ArrayList here, fills it and passes it to the paging callback within
     * the same call.
     */
    private List<DataItems> dataItemsList;
    /**
     * Created by whichever load runs first and then reused by all later loads of this instance.
     */
    private OneRetroClient retrofitClient;
    /**
     * Search text, forwarded unchanged as the third argument of getSongs for every page.
     */
    private String query;

    /**
     * Stores the query only; no client is built and no request is sent until the paging library
     * calls a load hook.
     */
    public ServerOneDataSource(String query) {
        this.query = query;
    }

    /**
     * Loads the first page. The params argument is never read, so the load size the paging library
     * asks for has no effect on the request.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, DataItems> callback) {
        // The same null check appears in all three hooks, so the client exists whatever order the
        // paging library calls them in.
        if (retrofitClient == null) {
            retrofitClient = new OneRetroClient();
        }

        // Always asks for FIRST_PAGE with LIMIT items. The LoadInitialCallback goes to the
        // constructor that sets loadInitialCallback, which matches the "INITIAL" mode that reads
        // it.
        new GetServerDate(retrofitClient, query,"INITIAL",  FIRST_PAGE, LIMIT, callback).execute();


    }

    /**
     * Loads the page before an already loaded one, using the earlier key that a previous result
     * handed back.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DataItems> callback) {
        if (retrofitClient == null) {
            retrofitClient = new OneRetroClient();
        }

        // params.key is the page number this source returned as the earlier key. The mode must be
        // "BEFORE" so that the response goes to loadCallback and reports a decreasing key.
        new GetServerDate(retrofitClient, query,"BEFORE",  params.key, LIMIT, callback).execute();

    }

    /**
     * Loads the page after the last loaded one.
     */
    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DataItems> callback) {
        if (retrofitClient == null) {
            retrofitClient = new OneRetroClient();
        }

        // params.key is the next-page number returned by the previous load, for example 2 after
        // the initial load. The AFTER handler then reports key + 1 as the following key.
        new GetServerDate(retrofitClient, query,"AFTER",  params.key, LIMIT, callback).execute();
    }

    /**
     * Carries one page request. It is an AsyncTask whose background step only enqueues the
     * Retrofit call and returns null, so items are delivered from the Retrofit callback and not
     * through the task's result. It writes the outer dataItemsList field and, in AFTER mode, reads
     * the outer retrofitClient.
     */
    public class GetServerDate extends AsyncTask<Void,Void,List<DataItems>>{

        private static final String TAG = "GetServerDate";
        /**
         * Client passed in by the load hook; INITIAL and BEFORE requests go through it.
         */
        private OneRetroClient oneRetroClient;
        /**
         * Set only by the first constructor and read only in INITIAL mode; it stays null for
         * BEFORE and AFTER tasks.
         */
        private LoadInitialCallback<Integer, DataItems> loadInitialCallback;
        /**
         * Set only by the second constructor and read in BEFORE and AFTER modes; it stays null for
         * INITIAL tasks.
         */
        private LoadCallback<Integer, DataItems> loadCallback;
        /**
         * Page number sent to the server. It is also the base for the adjacent keys reported back.
         */
        private Integer page;
        private Integer limit;
        /**
         * One of "INITIAL", "BEFORE" or "AFTER". Any other value, or a null or empty one, makes
         * doInBackground send no request, so no callback receives a result for that load.
         */
        private String mode;
        /**
         * The outer query as it was when the task was built, sent as the search argument.
         */
        private String referenceQuery;

        /**
         * Constructor for INITIAL loads; the int page and limit are boxed into the Integer fields.
         */
        public GetServerDate(OneRetroClient oneRetroClient, String query, String mode, int page, int limit,  LoadInitialCallback<Integer, DataItems> callback) {
            this.oneRetroClient = oneRetroClient;
            this.referenceQuery = query;
            this.mode = mode;
            this.page = page;
            this.limit = limit;
            this.loadInitialCallback = callback;
        }

        /**
         * Constructor for BEFORE and AFTER loads. Callers must pass one of those two modes,
         * because the INITIAL handler reads loadInitialCallback, which this constructor leaves
         * null.
         */
        public GetServerDate(OneRetroClient oneRetroClient, String query, String mode, int page,  int limit, LoadCallback<Integer, DataItems> callback) {
            this.oneRetroClient = oneRetroClient;
            this.referenceQuery = query;
            this.mode = mode;
            this.page = page;
            this.limit = limit;
            this.loadCallback = callback;
        }

        /**
         * Runs on the AsyncTask worker thread but only starts an asynchronous Retrofit call with
         * enqueue, which returns at once. Parsing, filtering and the paging callback all happen
         * later inside Retrofit's Callback.
         */
        @Override
        protected List<DataItems> doInBackground(Void... voids) {

            // TextUtils.isEmpty rules out a null mode before contentEquals is called. The three
            // branches send the same request and apply the same filter; they differ in which
            // callback they use and which keys they report.
            if (!TextUtils.isEmpty(mode) && mode.contentEquals("INITIAL")) {
                // Asks for page, limit and referenceQuery; the response body is converted to
                // Server_one_res.
                oneRetroClient.getApi().getSongs(page, limit, referenceQuery).enqueue(new Callback<Server_one_res>() {
                    @Override
                    public void onResponse(Call<Server_one_res> call, Response<Server_one_res> response) {
                        // Needs both a successful status and a parsed body; anything else falls
                        // through to the empty result further down.
                        if (response.isSuccessful() && response.body() != null) {
                            // A fresh list for each response, assigned to the shared outer field
                            // before it is filled.
                            dataItemsList = new ArrayList<>();
                            // This catch covers null body fields, such as a missing data object.
                            // When it fires, the initial load ends with an empty page.
                            try {
                                // A null or empty song list goes to the else branch, which adds a
                                // single placeholder. An answer without songs is therefore never
                                // delivered as an empty page.
                                if (response.body().getData().getSong() != null && response.body().getData().getSong().size() > 0) {
                                    // Each server item is checked twice, first for a usable listen
                                    // file and then against the name filter. Kept items are copied
                                    // field by field into new objects, not added as they are.
                                    for (DataItems dataItem : response.body().getData().getSong()) {

                                        String name = dataItem.getListen_file();
                                        // Only entries whose listen file contains "http" are kept.
                                        // A null or empty listen file is skipped too.
                                        if (!TextUtils.isEmpty(name) && name.contains("http")) {
                                            // Read once per item and used both for the filter test
                                            // and for the copy.
                                            String song_name = dataItem.getSong_name();
                                            String listen_file = dataItem.getListen_file();
                                            String artist_name = dataItem.getArtist_name();

                                            // An item is dropped when its song name or its artist
                                            // name contains any listed substring; a null or empty
                                            // name matches nothing. String.contains is
                                            // case-sensitive, so each casing has its own entry:
                                            // "Cloud" and "CLOUD" are listed, but "cLoud" would
                                            // pass. Short terms also match inside longer words, so
                                            // a song name "Remove Me" contains "move" and is
                                            // dropped, as is "Player", which contains "aye".
                                            if ((!TextUtils.isEmpty(song_name) && song_name.contains("cloud")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Cloud")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("CLOUD")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("cloud")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Cloud")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("CLOUD")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("CLOUD")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Aai Paapi")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("aai paapi")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Aai paapi")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("paapi")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("kismat")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Paapi")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Aye")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("aye")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat Konnection")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("kismat konnection")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat konnection")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Neeraj Shridhar")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("neeraj shridhar")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Neeraj shridhar")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("MOVE YOUR BODY")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("move your body")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("move")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("Move")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("MOVE YOUR BODY NOW")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("BODY")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("body")) ||
                                                    (!TextUtils.isEmpty(song_name) && song_name.contains("MUST HAVE DANCE COLLECTION")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("aai paapi")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Aai paapi")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("paapi")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("kismat")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Paapi")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Aye")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("aye")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat Konnection")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("kismat konnection")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat konnection")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Neeraj Shridhar")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("neeraj shridhar")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Neeraj shridhar")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("MOVE YOUR BODY")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("move your body")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("move")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("Move")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("MOVE YOUR BODY NOW")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("BODY")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("body")) ||
                                                    (!TextUtils.isEmpty(artist_name) && artist_name.contains("MUST HAVE DANCE COLLECTION"))

                                            ) {
                                                // filtered entries are skipped
                                            } else {

                                                // Five fields are copied: song name, artist name,
                                                // song id, album logo and listen file. No other
                                                // field of the server item is carried over.
                                                DataItems results = new DataItems();
                                                results.setSong_name(song_name);
                                                results.setArtist_name(artist_name);
                                                results.setSong_id(dataItem.getSong_id());
                                                results.setAlbum_logo(dataItem.getAlbum_logo());
                                                results.setListen_file(listen_file);

                                                dataItemsList.add(results);
                                            }
                                        }


                                    }

                                } else {

                                    // placeholder entry when the server returns no songs
                                    DataItems results = new DataItems();
                                    // Every field of the placeholder holds a fixed value, with the
                                    // song name "ERROR", so the first page shows one entry instead
                                    // of none.
                                    results.setSong_name("ERROR");
                                    results.setArtist_name("hasjdh");
                                    results.setSong_id("qieqweu");
                                    results.setAlbum_logo("skfdjskdj");
                                    results.setListen_file("dsjdsj");
                                    dataItemsList.add(results);

                                }


                                // The previous key is null, so the paging library does not ask for
                                // pages before this one; the next key is page + 1, which is 2 with
                                // FIRST_PAGE. If the filter removed every song, an empty first
                                // page is still delivered with key 2.
                                loadInitialCallback.onResult(dataItemsList, null, page + 1);
                            } catch (NullPointerException e) {
                                // Prints the stack trace to standard error. The items collected so
                                // far are discarded.
                                e.printStackTrace();
                                // Null keys on both sides stop paging in both directions for this
                                // source.
                                loadInitialCallback.onResult(new ArrayList<>(), null, null);
                            }
                        } else {
                            // An unsuccessful status or an empty body gives an empty first page
                            // with no keys, the same as a network failure.
                            loadInitialCallback.onResult(new ArrayList<>(), null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Server_one_res> call, Throwable t) {
                        // Paging has no error callback: a failed load ends with an empty page and no
                        // further key, as an error status or a missing body does.
                        loadInitialCallback.onResult(new ArrayList<>(), null, null);
                    }
                });

            } else if (!TextUtils.isEmpty(mode) && mode.contentEquals("BEFORE")) {
                // Same request as in INITIAL; the answer goes through loadCallback.
                oneRetroClient.getApi().getSongs(page, limit, referenceQuery).enqueue(new Callback<Server_one_res>() {
                    @Override
                    public void onResponse(Call<Server_one_res> call, Response<Server_one_res> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Earlier page number, or null at FIRST_PAGE or below to stop backward
                            // paging: page 3 gives 2 and page 1 gives null. It is computed before
                            // the items so that both the filled and the empty case report it.
                            Integer key = (page > FIRST_PAGE) ? page - 1 : null;
                            dataItemsList = new ArrayList<>();

                            // A null or empty song list skips the loop. Unlike INITIAL, no
                            // placeholder is added, and the empty list is delivered with the same
                            // key.
                            if (response.body().getData().getSong() != null && response.body().getData().getSong().size() > 0) {
                                for (DataItems dataItem : response.body().getData().getSong()) {

                                    String name = dataItem.getListen_file();
                                    // Only items with a non-empty listen file containing "http" go
                                    // on to the name filter.
                                    if (!TextUtils.isEmpty(name) && name.contains("http")) {
                                        String song_name = dataItem.getSong_name();
                                        String listen_file = dataItem.getListen_file();
                                        String artist_name = dataItem.getArtist_name();

                                        // In this branch the copy is built before the filter test
                                        // and is simply not added when the item is filtered out;
                                        // the resulting list is the same as in the other modes.
                                        DataItems results = new DataItems();
                                        results.setSong_name(song_name);
                                        results.setArtist_name(artist_name);
                                        results.setSong_id(dataItem.getSong_id());
                                        results.setAlbum_logo(dataItem.getAlbum_logo());
                                        results.setListen_file(listen_file);

                                        // Same substring list as the other two modes. For example,
                                        // an item whose artist name contains "body" is dropped
                                        // even when its song name matches nothing.
                                        if ((!TextUtils.isEmpty(song_name) && song_name.contains("cloud")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Cloud")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("cloud")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Cloud")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Aai Paapi")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("aai paapi")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Aai paapi")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("paapi")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("kismat")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Paapi")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Aye")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("aye")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat Konnection")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("kismat konnection")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat konnection")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Neeraj Shridhar")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("neeraj shridhar")) ||
                                                  (!TextUtils.isEmpty(song_name) && song_name.contains("Neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("MOVE YOUR BODY")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("move your body")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("move")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Move")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("MOVE YOUR BODY NOW")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("BODY")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("body")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("MUST HAVE DANCE COLLECTION")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("aai paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Aai paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("kismat")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Aye")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("aye")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat Konnection")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("kismat konnection")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat konnection")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Neeraj Shridhar")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("MOVE YOUR BODY")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("move your body")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("move")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Move")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("MOVE YOUR BODY NOW")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("BODY")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("body")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("MUST HAVE DANCE COLLECTION"))
                                        ) {
                                            // filtered entries are skipped
                                        }else {

                                            dataItemsList.add(results);
                                        }
                                    }
                                }

                                // Delivers the filtered list with the earlier key; the list is
                                // empty when every item was removed.
                                loadCallback.onResult(dataItemsList, key);
                            } else {

                                // Empty list with the earlier key, so backward paging can still go
                                // on to page - 1.
                                loadCallback.onResult(dataItemsList, key);
                            }
                        } else {
                            // Null key: no further loads are requested before this page.
                            loadCallback.onResult(new ArrayList<>(), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Server_one_res> call, Throwable t) {
                        // Network or conversion failure ends backward paging the same way as an
                        // unsuccessful status.
                        loadCallback.onResult(new ArrayList<>(), null);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.contentEquals("AFTER")) {
                // Goes through the outer source's retrofitClient field, which loadAfter
                // initialised just before creating this task, so it is the same client held in
                // oneRetroClient.
                retrofitClient.getApi().getSongs(page, limit, referenceQuery).enqueue(new Callback<Server_one_res>() {
                    @Override
                    public void onResponse(Call<Server_one_res> call, Response<Server_one_res> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Next page number: page 2 gives 3. This key is never null, so any
                            // successful response keeps forward paging open, even one that yields
                            // no items.
                            Integer key = page + 1;

                            dataItemsList = new ArrayList<>();

                            // A null or empty song list gets no placeholder; the empty list still
                            // carries key page + 1.
                            if (response.body().getData().getSong() != null && response.body().getData().getSong().size() > 0) {
                                for (DataItems dataItem : response.body().getData().getSong()) {

                                    String name = dataItem.getListen_file();
                                    // The listen-file test happens before the name filter, as in
                                    // the other modes.
                                    if (!TextUtils.isEmpty(name) && name.contains("http")) {
                                        String song_name = dataItem.getSong_name();
                                        String listen_file = dataItem.getListen_file();
                                        String artist_name = dataItem.getArtist_name();

                                        // Same case-sensitive substring filter as INITIAL and
                                        // BEFORE. An item is kept only when neither name contains
                                        // any listed term, and the list appears in all three
                                        // branches, so a change must be made in each.
                                        if ((!TextUtils.isEmpty(song_name) && song_name.contains("cloud")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Cloud")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("cloud")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Cloud")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("CLOUD")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Aai Paapi")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("aai paapi")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Aai paapi")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("paapi")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("kismat")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Paapi")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Aye")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("aye")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat Konnection")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("kismat konnection")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Kismat konnection")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Neeraj Shridhar")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("MOVE YOUR BODY")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("move your body")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("move")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("Move")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("MOVE YOUR BODY NOW")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("BODY")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("body")) ||
                                                (!TextUtils.isEmpty(song_name) && song_name.contains("MUST HAVE DANCE COLLECTION")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("aai paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Aai paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("kismat")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Paapi")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Aye")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("aye")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat Konnection")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("kismat konnection")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Kismat konnection")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Neeraj Shridhar")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Neeraj shridhar")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("MOVE YOUR BODY")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("move your body")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("move")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("Move")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("MOVE YOUR BODY NOW")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("BODY")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("body")) ||
                                                (!TextUtils.isEmpty(artist_name) && artist_name.contains("MUST HAVE DANCE COLLECTION"))
                                        ) {
                                            // filtered entries are skipped
                                        }else {

                                            // The copy is made only for kept items, with the same
                                            // five fields as in INITIAL.
                                            DataItems results = new DataItems();
                                            results.setSong_name(song_name);
                                            results.setArtist_name(artist_name);
                                            results.setSong_id(dataItem.getSong_id());
                                            results.setAlbum_logo(dataItem.getAlbum_logo());
                                            results.setListen_file(listen_file);

                                            dataItemsList.add(results);
                                        }

                                    }

                                }

                                // Filtered list with the next key.
                                loadCallback.onResult(dataItemsList, key);

                            } else {

                                // Empty list, but still with the next key, so the paging library
                                // may ask for page + 1.
                                loadCallback.onResult(dataItemsList, key);

                            }
                        } else {
                            // Unsuccessful status or missing body: an empty page and a null key,
                            // which stops forward paging.
                            loadCallback.onResult(new ArrayList<>(), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Server_one_res> call, Throwable t) {
                        // A network failure, or an error while building the request or converting
                        // the response, stops forward paging the same way.
                        loadCallback.onResult(new ArrayList<>(), null);
                    }
                });
            }

            // The task result is not used; items reach the paging library only through the
            // Retrofit callbacks above.
            return null;
        }
    }
}
