/*
 * Runs the database view model against the real Room database. AsyncTask work and the architecture
 * components' disk IO both go to one single-thread pool, so inserts and LiveData queries run one
 * at a time in queue order. Each test observes a list forever to keep its LiveData active, then
 * inserts through the view model or repository. settle() waits until the pool has finished
 * everything queued and the main looper has delivered results, and only then is getValue() read.
 */
package com.drasazo.music_downloader.ViewModels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.LiveData;

import com.drasazo.music_downloader.DatabaseUtils.DownloadSongsUtils.DownloadEntity;
import com.drasazo.music_downloader.DatabaseUtils.LanguageEntity;
import com.drasazo.music_downloader.DatabaseUtils.LocalSongsUtils.LocalEntity;
import com.drasazo.music_downloader.Repositories.DatabaseRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * The real Room database under Robolectric, used the way the screens and workers use it. The
 * AsyncTask inserts and Room's queries run on one background thread that settle() waits out.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseViewModelTest {
    /** Counts what is queued: the pool's own task count leaves out a task just taken off its queue. */
    private final AtomicLong queued = new AtomicLong();
    /**
     * One core thread, one maximum thread and an unbounded queue: tasks run one at a time in
     * submission order.
     */
    private final ThreadPoolExecutor io =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
                @Override
                public void execute(Runnable command) {
                    // Counted before the task is handed on, so the count is never below what the
                    // pool has completed.
                    queued.incrementAndGet();
                    super.execute(command);
                }
            };
    private DatabaseViewModel viewModel;

    @Before
    public void setUp() {
        // Robolectric's paused AsyncTask shadow then runs tasks on this pool.
        ShadowPausedAsyncTask.overrideExecutor(io);
        // Disk IO, which Room's LiveData queries use, goes to the same pool; posting to the main
        // thread stays with DefaultTaskExecutor.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                io.execute(runnable);
            }
        });
        viewModel = new DatabaseViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // null restores the default executor, so later tests are not left on a shut-down pool.
        ArchTaskExecutor.getInstance().setDelegate(null);
        io.shutdown();
    }

    @Test
    public void localSongIsListedAndReplacedOnSameId() throws Exception {
        // An empty observer keeps the LiveData active, so its query runs and getValue() is filled.
        viewModel.getLocalSongsList().observeForever(list -> { });
        viewModel.insertLocalSong(local("7", "First"));
        settle();
        assertEquals("[7 First]", rows(viewModel.getLocalSongsList(), e -> e.getId() + " " + e.getSong_name()));
        // Same id 7: the row is replaced, not added, so the list stays at one entry.
        viewModel.insertLocalSong(local("7", "Second"));
        settle();
        assertEquals("[7 Second]", rows(viewModel.getLocalSongsList(), e -> e.getId() + " " + e.getSong_name()));
    }

    @Test
    public void downloadSongIsListedAndReplacedOnSameId() throws Exception {
        viewModel.getDownloadSongsList().observeForever(list -> { });
        viewModel.insertDownloadSong(download("0", "a.mp3"));
        // Two inserts are queued before one settle, and the pool runs them in order.
        viewModel.insertDownloadSong(download("1", "b.mp3"));
        settle();
        assertEquals("[0 a.mp3, 1 b.mp3]", rows(viewModel.getDownloadSongsList(), e -> e.getId() + " " + e.getSong_name()));
        viewModel.insertDownloadSong(download("1", "c.mp3"));
        settle();
        assertEquals("[0 a.mp3, 1 c.mp3]", rows(viewModel.getDownloadSongsList(), e -> e.getId() + " " + e.getSong_name()));
    }

    @Test
    public void insertedLanguagesAreListedWithGeneratedIds() throws Exception {
        viewModel.getAllLangsList().observeForever(list -> { });
        DatabaseRepository repository = new DatabaseRepository(RuntimeEnvironment.getApplication());
        repository.insertLanguages(new LanguageEntity("English"));
        repository.insertLanguages(new LanguageEntity("German"));
        settle();
        // Ids 1 and 2 are generated by the database in insert order.
        assertEquals("[1 English, 2 German]", rows(viewModel.getAllLangsList(), e -> e.getId() + " " + e.getLanguage()));
    }

    private static LocalEntity local(String id, String name) {
        LocalEntity entity = new LocalEntity(id, name, "Artist", "/music/" + name, "content://art/" + id, "LOCAL");
        entity.setId(id);
        return entity;
    }

    private static DownloadEntity download(String id, String name) {
        DownloadEntity entity = new DownloadEntity(id, name, "Unknown Artist", "/Download/" + name, "", "DOWNLOAD");
        entity.setId(id);
        return entity;
    }

    private static <T> String rows(LiveData<List<T>> data, Function<T, String> row) {
        List<String> rows = new ArrayList<>();
        // getValue() is null if nothing was delivered, which settle() beforehand rules out.
        for (T item : data.getValue()) {
            rows.add(row.apply(item));
        }
        return rows.toString();
    }

    /** Runs the background thread and the main looper until neither has work left. */
    private void settle() throws InterruptedException {
        // Waits for the pool, then runs the main looper. It repeats if looper work queued more
        // pool tasks, e.g. an insert completing and a LiveData query then being queued.
        do {
            while (io.getCompletedTaskCount() < queued.get()) {
                // Checks again every millisecond until the completed count catches up.
                Thread.sleep(1);
            }
            shadowOf(getMainLooper()).idle();
        } while (io.getCompletedTaskCount() < queued.get());
    }
}
