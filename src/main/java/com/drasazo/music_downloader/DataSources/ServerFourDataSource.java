/*
 * Feeds song search results to the Android Paging library one page at a time, keyed by an integer
 * page number and fetched from a Retrofit API using a fixed query string. Each of the three load
 * hooks creates the Retrofit client on first use, then starts a GetServerDate task with a mode
 * string, the page key, the fixed page size and the Paging callback for that load. The task only
 * enqueues the HTTP call; the response handler drops every song whose title or artist contains one
 * of a set of hard-coded terms, copies the rest into new MusicList objects and returns them with
 * the adjacent page key. Pages are built in the outer field dataItemsList, which each successful
 * response replaces with a new list before filling it. An error status, a missing body or a
 * network failure ends paging in that direction by returning an empty page with a null key.
 */
package com.drasazo.music_downloader.DataSources;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.MusicList;
import com.drasazo.music_downloader.Models.RetrofitModels.Server4Res.Server_four_res;
import com.drasazo.music_downloader.Utils.RetrofitUtils.ServerRetroClientFour.FourRetroClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page keys are 1-based page numbers. Every request asks for ROWS items, but filtering can leave a
 * delivered page shorter than that, or empty.
 */
public class ServerFourDataSource extends PageKeyedDataSource<Integer, MusicList> {

    private static final String TAG = ServerFourDataSource.class.getSimpleName();
    /**
     * Page size sent as the limit argument of every request. The blocked-term filter runs after
     * the server returns these rows, so a page of 5 can reach Paging with anywhere from 0 to 5
     * items.
     */
    public static final int ROWS = 5;
    /**
     * Numbering starts here. The initial load always requests this page and reports FIRST_PAGE + 1
     * = 2 as the next key. The before-load reports a previous key only while the page is greater
     * than this value.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * Created on the first load of this instance and reused by every later load, whichever of the
     * three hooks runs first.
     */
    private FourRetroClient retrofitClient;
    /**
     * Set only in the constructor, so every page of this source searches the same text; a
     * different search needs a new source instance.
     */
    private String query;
    /**
     * Holds the page being assembled. Each successful response assigns a fresh list here before
     * adding items, and that same list object is then handed to the Paging callback.
     */
    private List<MusicList> dataItemsList;

    /**
     * Stores the search text only; no request is made until Paging calls loadInitial.
     */
    public ServerFourDataSource(String query) {
        this.query = query;
    }

    /**
     * The requested load size and placeholder flag in params are not read; the request is always
     * page FIRST_PAGE with ROWS items.
     */
    @Override
    public void loadInitial(final LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, MusicList> callback) {
        // Lazy creation is repeated in each hook because Paging may call any of them first on a
        // fresh instance, and every task needs a non-null client.
        if (retrofitClient == null) {
            retrofitClient = new FourRetroClient();
        }

        // The "INITIAL" mode string selects the branch that uses the LoadInitialCallback.
        // execute() returns at once and the page arrives later through the Retrofit callback.
        new GetServerDate(retrofitClient, query, "INITIAL", FIRST_PAGE, ROWS, callback)
                .execute();
    }

    /**
     * Paging calls this with the previous key from an earlier result. loadInitial reports a null
     * previous key, so this runs only after a key was returned by an earlier before-load.
     */
    @Override
    public void loadBefore(@NonNull final LoadParams<Integer> params, final LoadCallback<Integer, MusicList> callback) {
        if (retrofitClient == null) {
            retrofitClient = new FourRetroClient();
        }

        // params.key is the page number to fetch. The "BEFORE" branch derives the next previous
        // key from it.
        new GetServerDate(retrofitClient, query, "BEFORE", params.key, ROWS, callback)
                .execute();
    }

    /**
     * params.key comes from the next key of the initial load or of the last after-load. For
     * example, the first call after loadInitial receives key 2.
     */
    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, final LoadCallback<Integer, MusicList> callback) {
        if (retrofitClient == null) {
            retrofitClient = new FourRetroClient();
        }

        // The "AFTER" mode makes the response report page + 1 as the next key.
        new GetServerDate(retrofitClient, query, "AFTER", params.key, ROWS, callback)
                .execute();
    }

    /**
     * Inner, non-static class, so the response handlers can assign the outer dataItemsList. The
     * background step only builds and enqueues a Retrofit call; all result handling runs in
     * Retrofit's callbacks, not in the task's own result.
     */
    public class GetServerDate extends AsyncTask<Void, Void, List<MusicList>> {

        private static final String TAG = "GetServerDate";

        private FourRetroClient fourRetroClient;
        private String referenceQuery;
        /**
         * Must be exactly "INITIAL", "BEFORE" or "AFTER", compared with case. Any other value, or
         * an empty or null one, makes doInBackground send no request and call no callback.
         */
        private String mode;
        /**
         * Page key sent as the first argument of getSongs. The BEFORE and AFTER branches also use
         * it to compute the adjacent key, and they unbox it, so it must not be null there.
         */
        private Integer page;
        /**
         * Row count sent as the second argument of getSongs. Every caller passes ROWS.
         */
        private Integer limit;

        /**
         * Set only by the LoadCallback constructor and used only by the BEFORE and AFTER branches.
         * It stays null when the initial-load constructor is used.
         */
        private PageKeyedDataSource.LoadCallback<Integer, MusicList> loadCallback;
        /**
         * Set only by the initial-load constructor and used only by the INITIAL branch. The mode
         * passed must match the constructor chosen, or the branch calls a null callback.
         */
        private PageKeyedDataSource.LoadInitialCallback<Integer, MusicList> loadInitialCallback;

        /**
         * Used by loadInitial with mode "INITIAL"; it leaves loadCallback null.
         */
        public GetServerDate(FourRetroClient fourRetroClient, String referenceQuery, String mode, Integer page,
                             Integer limit, LoadInitialCallback<Integer, MusicList> callback
        ) {
            this.fourRetroClient = fourRetroClient;
            this.referenceQuery = referenceQuery;
            this.mode = mode;
            this.page = page;
            this.limit = limit;
            this.loadInitialCallback = callback;
        }

        /**
         * Used by loadBefore and loadAfter with mode "BEFORE" or "AFTER"; it leaves
         * loadInitialCallback null.
         */
        public GetServerDate(FourRetroClient fourRetroClient, String referenceQuery, String mode, Integer page,
                             Integer limit, LoadCallback<Integer, MusicList> callback) {
            this.fourRetroClient = fourRetroClient;
            this.referenceQuery = referenceQuery;
            this.mode = mode;
            this.page = page;
            this.limit = limit;
            this.loadCallback = callback;
        }

        /**
         * Runs on the AsyncTask worker thread, but the work there is only to create and enqueue
         * the call. The page is filtered and delivered later, on whatever thread Retrofit uses for
         * callbacks.
         */
        @Override
        protected List<MusicList> doInBackground(Void... voids) {
            // The isEmpty test comes first so contentEquals is never called on a null mode.
            // contentEquals compares the exact characters, so "initial" in lower case matches no
            // branch.
            if (!TextUtils.isEmpty(mode) && mode.contentEquals("INITIAL")) {
                // Arguments go in the order page, limit, query. The same call shape is repeated in
                // all three branches.
                final Call<Server_four_res> getSongs = fourRetroClient.getApi().getSongs(
                        page,
                        limit,
                        referenceQuery
                );
                // enqueue is asynchronous, so doInBackground reaches its return before either
                // callback runs.
                getSongs.enqueue(new Callback<Server_four_res>() {
                    @Override
                    public void onResponse(@NonNull Call<Server_four_res> call, @NonNull Response<Server_four_res> response) {
                        // Both a 2xx status and a non-null body are required. Anything else goes
                        // to the else branch, which ends paging with an empty page.
                        if (response.isSuccessful() && response.body() != null) {
                            // A new list is created for each response, so items from an earlier
                            // page are never carried into this one.
                            dataItemsList = new ArrayList<MusicList>();
                            // A NullPointerException raised while building the page is only
                            // printed. In that case this load reports no result at all.
                            try {
                                // A null list and an empty list take the same path, the
                                // placeholder branch below.
                                if (response.body().getMusic_list() != null && response.body().getMusic_list().size() > 0) {
                                    // Skip entries whose title or artist contains a blocked term
                                    for (MusicList data : response.body().getMusic_list()) {
                                        // Either field may be null or empty. Every test is guarded
                                        // by isEmpty, so a null field never matches a term and
                                        // never throws here.
                                        String music_list_name = data.getMusic_title();
                                        String music_list_artist = data.getMusic_artist();
                                        // Because && binds tighter than ||, each line is one
                                        // guarded substring test. contains is case-sensitive, so
                                        // only the casings listed match: a title "Cloudy" is
                                        // skipped, while "cLoudy" passes this group. A match
                                        // leaves the empty block and drops the item.
                                        if (!TextUtils.isEmpty(music_list_name) && music_list_name.contains("cloud") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Cloud") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("CLOUD") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("cloud") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Cloud") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("CLOUD") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("CLOUD") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aai Paapi") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("aai paapi") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aai paapi") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("paapi") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("kismat") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Paapi") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aye") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("aye") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat Konnection") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("kismat konnection") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat konnection")) {

                                        } else {
                                            // An item reaches the copy below only if it matches
                                            // nothing in either group. These are plain substring
                                            // tests, so a title such as "Removed" is dropped
                                            // because it contains "move", and "Nobody" is dropped
                                            // because it contains "body".
                                            if (!TextUtils.isEmpty(music_list_name) && music_list_name.contains("Neeraj Shridhar") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("neeraj shridhar") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Neeraj shridhar") ||

                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MOVE YOUR BODY") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("move your body") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("move") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Move") ||

                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MOVE YOUR BODY NOW") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("BODY") ||
                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("body") ||

                                                    !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MUST HAVE DANCE COLLECTION") ||

                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("aai paapi") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Aai paapi") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("paapi") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("kismat") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Paapi") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Aye") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("aye") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat Konnection") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("kismat konnection") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat konnection") ||

                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Neeraj Shridhar") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("neeraj shridhar") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Neeraj shridhar") ||

                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MOVE YOUR BODY") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("move your body") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("move") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Move") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MOVE YOUR BODY NOW") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("BODY") ||
                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("body") ||

                                                    !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MUST HAVE DANCE COLLECTION")) {
                                            } else {
                                                // A new object is built instead of reusing the
                                                // server item; only id, artist, title and cover
                                                // image are set on it.
                                                MusicList musicData = new MusicList();
                                                musicData.setMusic_id(data.getMusic_id());
                                                musicData.setMusic_artist(music_list_artist);
                                                musicData.setMusic_title(music_list_name);
                                                musicData.setCover_img(data.getCover_img());

                                                // Items are appended in server order, so the page
                                                // keeps the server's ordering minus the filtered
                                                // entries.
                                                dataItemsList.add(musicData);
                                            }
                                        }
                                    }
                                    // The previous key is null, so Paging never calls loadBefore
                                    // from the initial page. The next key is FIRST_PAGE + 1 = 2
                                    // even when filtering removed every item.
                                    loadInitialCallback.onResult(dataItemsList, null, FIRST_PAGE + 1);
                                } else {
                                    // Reached when the body has a null or empty song list. A
                                    // single placeholder item titled "ERROR" with fixed field
                                    // values is delivered instead of an empty page.
                                    MusicList musicData = new MusicList();
                                    musicData.setMusic_id("sdadd");
                                    musicData.setMusic_artist("sdhasd");
                                    musicData.setMusic_title("ERROR");
                                    musicData.setCover_img("ASDJADAJD");
                                    dataItemsList.add(musicData);
                                    // The placeholder page still reports next key 2, so Paging
                                    // goes on to request page 2 with loadAfter.
                                    loadInitialCallback.onResult(dataItemsList, null, FIRST_PAGE + 1);
                                }
                            } catch (NullPointerException e) {
                                // Only the stack trace is printed; no callback is made from this
                                // path.
                                e.printStackTrace();
                            }
                        } else {
                            // An empty list with null previous and next keys gives Paging nothing
                            // to load in either direction, so the list stays empty.
                            loadInitialCallback.onResult(new ArrayList<>(), null, null);
                        }
                    }

                    // Paging has no error callback: a network failure ends this load with an empty
                    // page and no further key, as an error status or a missing body does.
                    @Override
                    public void onFailure(@NonNull Call<Server_four_res> call, @NonNull Throwable t) {
                        loadInitialCallback.onResult(new ArrayList<>(), null, null);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.contentEquals("BEFORE")) {
                // Same request shape as the initial load, but the page number is the key Paging
                // passed to loadBefore.
                final Call<Server_four_res> getSongs = fourRetroClient.getApi().getSongs(
                        page,
                        limit,
                        referenceQuery
                );
                getSongs.enqueue(new Callback<Server_four_res>() {
                    @Override
                    public void onResponse(@NonNull Call<Server_four_res> call, @NonNull Response<Server_four_res> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Stays null on the first page. For example, key 3 gives previous key
                            // 2, while key 1 leaves it null and backward paging ends.
                            Integer previousPage = null;
                            dataItemsList = new ArrayList<MusicList>();
                            // The comparison unboxes page, which is never null here because
                            // loadBefore passes params.key.
                            if (page > FIRST_PAGE) {
                                previousPage = page - 1;
                            }
                            // Unlike the initial load, a null or empty song list here yields an
                            // empty page with no placeholder item.
                            if (response.body().getMusic_list() != null && response.body().getMusic_list().size() > 0) {
                                // Skip entries whose title or artist contains a blocked term
                                for (MusicList data : response.body().getMusic_list()) {
                                    // The null and empty handling of these two fields matches the
                                    // initial branch: each term test is guarded by isEmpty.
                                    String music_list_name = data.getMusic_title();
                                    String music_list_artist = data.getMusic_artist();
                                    // Same first term group as the initial branch. Any change to
                                    // the blocked terms has to be made in all three branches to
                                    // keep them in step.
                                    if (!TextUtils.isEmpty(music_list_name) && music_list_name.contains("cloud") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Cloud") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("CLOUD") ||
                                            !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("cloud") ||
                                            !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Cloud") ||
                                            !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("CLOUD") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("CLOUD") ||

                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aai Paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("aai paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aai paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("kismat") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aye") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("aye") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat Konnection") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("kismat konnection") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat konnection")) {

                                    } else {
                                        // Same second term group as the initial branch; an item is
                                        // kept only when neither group matches.
                                        if (!TextUtils.isEmpty(music_list_name) && music_list_name.contains("Neeraj Shridhar") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("neeraj shridhar") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Neeraj shridhar") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MOVE YOUR BODY") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("move your body") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("move") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Move") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MOVE YOUR BODY NOW") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("BODY") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("body") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MUST HAVE DANCE COLLECTION") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("aai paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Aai paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("kismat") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Aye") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("aye") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat Konnection") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("kismat konnection") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat konnection") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Neeraj Shridhar") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("neeraj shridhar") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Neeraj shridhar") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MOVE YOUR BODY") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("move your body") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("move") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Move") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MOVE YOUR BODY NOW") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("BODY") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("body") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MUST HAVE DANCE COLLECTION")) {
                                        } else {
                                            // Builds the same four-field copy as the initial
                                            // branch.
                                            MusicList musicData = new MusicList();
                                            musicData.setMusic_id(data.getMusic_id());
                                            musicData.setMusic_artist(music_list_artist);
                                            musicData.setMusic_title(music_list_name);
                                            musicData.setCover_img(data.getCover_img());

                                            dataItemsList.add(musicData);
                                        }
                                    }
                                }
                                // For a before-load, the key passed to onResult is the page before
                                // this one, here previousPage or null.
                                loadCallback.onResult(dataItemsList, previousPage);
                            } else {
                                // An empty song list still reports the previous key, so Paging
                                // keeps loading backward until page 1 is reached.
                                loadCallback.onResult(dataItemsList, previousPage);
                            }
                        } else {
                            // An error status or a missing body ends backward paging with an empty
                            // page and a null key.
                            loadCallback.onResult(new ArrayList<>(), null);
                        }
                    }

                    // A network failure ends this load with an empty page and no further key.
                    @Override
                    public void onFailure(Call<Server_four_res> call, Throwable t) {
                        loadCallback.onResult(new ArrayList<>(), null);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.contentEquals("AFTER")) {
                // The page number is the next key that the initial load or the previous after-load
                // reported.
                final Call<Server_four_res> getSongs = fourRetroClient.getApi().getSongs(
                        page,
                        limit,
                        referenceQuery
                );
                // Results are delivered asynchronously, as in the other branches; no value flows
                // back through doInBackground.
                getSongs.enqueue(new Callback<Server_four_res>() {
                    @Override
                    public void onResponse(@NonNull Call<Server_four_res> call, @NonNull Response<Server_four_res> response) {
                        // An error status or a missing body goes to the else branch, which stops
                        // forward paging.
                        if (response.isSuccessful() && response.body() != null) {
                            // The next key is always page + 1, even for an empty or fully
                            // filtered page. For example, key 2 yields next key 3. Paging forward
                            // is therefore never ended by a page that arrives.
                            Integer nextPage = page + 1;
                            // The list is replaced before filling so this page holds only this
                            // response's items.
                            dataItemsList = new ArrayList<MusicList>();
                            // An empty song list still reports next key page + 1, so Paging keeps
                            // requesting pages after it.
                            if (response.body().getMusic_list() != null && response.body().getMusic_list().size() > 0) {
                                // Skip entries whose title or artist contains a blocked term
                                for (MusicList data : response.body().getMusic_list()) {
                                    // Titles and artists are read once per item and reused in the
                                    // tests and in the copy.
                                    String music_list_name = data.getMusic_title();
                                    String music_list_artist = data.getMusic_artist();
                                    // Same first term group as the other two branches; a match
                                    // drops the item.
                                    if (!TextUtils.isEmpty(music_list_name) && music_list_name.contains("cloud") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Cloud") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("CLOUD") ||
                                            !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("cloud") ||
                                            !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Cloud") ||
                                            !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("CLOUD") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("CLOUD") ||

                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aai Paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("aai paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aai paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("kismat") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Paapi") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Aye") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("aye") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat Konnection") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("kismat konnection") ||
                                            !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Kismat konnection")) {

                                    } else {
                                        // Same second term group as the other two branches; only
                                        // items matching neither group are copied.
                                        if (!TextUtils.isEmpty(music_list_name) && music_list_name.contains("Neeraj Shridhar") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("neeraj shridhar") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Neeraj shridhar") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MOVE YOUR BODY") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("move your body") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("move") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("Move") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MOVE YOUR BODY NOW") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("BODY") ||
                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("body") ||

                                                !TextUtils.isEmpty(music_list_name) && music_list_name.contains("MUST HAVE DANCE COLLECTION") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("aai paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Aai paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("kismat") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Paapi") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Aye") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("aye") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat Konnection") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("kismat konnection") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Kismat konnection") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Neeraj Shridhar") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("neeraj shridhar") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Neeraj shridhar") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MOVE YOUR BODY") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("move your body") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("move") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("Move") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MOVE YOUR BODY NOW") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("BODY") ||
                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("body") ||

                                                !TextUtils.isEmpty(music_list_artist) && music_list_artist.contains("MUST HAVE DANCE COLLECTION")) {
                                        } else {
                                            // Only id, artist, title and cover image are carried
                                            // into the delivered item, as in the other branches.
                                            MusicList musicData = new MusicList();
                                            musicData.setMusic_id(data.getMusic_id());
                                            musicData.setMusic_artist(music_list_artist);
                                            musicData.setMusic_title(music_list_name);
                                            musicData.setCover_img(data.getCover_img());

                                            dataItemsList.add(musicData);
                                        }
                                    }
                                }
                                // For an after-load, the key passed to onResult is the page after
                                // this one. For example, page 4 reports 5.
                                loadCallback.onResult(dataItemsList, nextPage);
                            } else {
                                // The same next key is reported when the server's list is null or
                                // empty, so the request for the following page is still made.
                                loadCallback.onResult(dataItemsList, nextPage);
                            }
                        } else {
                            // An error status or a missing body is the only response path that
                            // stops forward paging, by passing a null next key.
                            loadCallback.onResult(new ArrayList<>(), null);
                        }
                    }

                    // A network failure ends this load with an empty page and no further key.
                    @Override
                    public void onFailure(Call<Server_four_res> call, Throwable t) {
                        loadCallback.onResult(new ArrayList<>(), null);
                    }
                });
            }
            // The task result is always null; each page reaches Paging only through the Retrofit
            // callbacks enqueued above.
            return null;
        }
    }
}
