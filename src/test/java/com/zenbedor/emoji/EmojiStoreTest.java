/*
 * Drives the emoji store and the download service against ContentServer: importing and removing a
 * favourite, a favourite whose database insert failed, downloading queued category packs, and a
 * pack whose picture requests fail. The shared store comes from LocalDataStore.getStore.
 * restartedStore saves that store and then builds a new EmojiManagerImpl from the database, which
 * shows what was really persisted. Download progress is followed through a Recorder registered for
 * OBSERVER_MYEMOJI events. tearDown unregisters it and resets and stops the server, so no test
 * leaves listeners or failing requests behind for the next.
 */
package com.zenbedor.emoji;

import static com.zenbedor.laughgif.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.emoji.EmojiDatabase;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.download.task.EmojiManager;
import com.zenbedor.emoji.list.EmojiManagerImpl;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.ItemListener;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EmojiStoreTest {

    /** Records the OBSERVER_MYEMOJI events; fails the page's emojis once the page is in, if asked. */
    static class Recorder implements ItemListener {
        /**
         * The rid of each pack whose download began, in the order the events arrived.
         */
        final List<String> started = new ArrayList<String>();
        /**
         * One "rid:checked" entry per finished pack, for example "201:false" for a pack that
         * failed.
         */
        final List<String> finished = new ArrayList<String>();
        /**
         * When true, onItemMoved switches the server to failing, so the pack's page loads but the
         * requests after it fail.
         */
        boolean failAfterPage;

        @Override
        public void onItemAdded(EmojiPack item) {
            started.add(item.rid);
        }

        @Override
        public void onItemChecked(EmojiPack item, boolean checked) {
            finished.add(item.rid + ":" + checked);
        }

        @Override
        public void onItemMoved(EmojiPack item, int newPosition) {
            // Position 1 is the point where the test treats the page as loaded; every server
            // request after this fails.
            if (failAfterPage && newPosition == 1) {
                ContentServer.setFailing(true);
            }
        }
    }

    private final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        // The bus is a shared singleton that outlives this test instance, so the recorder must be
        // removed or it would keep collecting events during later tests.
        EventBus.getInstance().unregister(BusEvent.OBSERVER_MYEMOJI, recorder);
        ContentServer.setFailing(false);
        ContentServer.stop();
    }

    @Test
    public void favouriteSurvivesRestartAndCanBeRemoved() throws Exception {
        final com.zenbedor.emoji.list.EmojiManager store = LocalDataStore.getStore();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return store.isInitialized();
            }
        });
        // Writes a six-byte file that starts with a GIF header, so the import has a real file to
        // work from.
        File source = new File(StoragePaths.getPath(6), "picked.gif");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        out.close();
        EmojiInfo emoji = new EmojiInfo();
        emoji.id = "7001";
        emoji.url = "http://json.stickerhost.example/pic/7001.gif";
        emoji.title = "Picked";
        emoji.path = source.getPath();
        emoji.setExtension("gif");

        assertNotNull(LocalDataStore.getService().importEmoji(emoji, "detail"));
        assertTrue(LocalDataStore.getService().containsEmoji(emoji));
        // Importing leaves the source file where it was.
        assertTrue(source.exists());

        // The imported favourite must be in the "ID_RESTORE" list of a store reloaded from the
        // database, and its saved path must point to an existing file.
        EmojiPack restored = restartedStore().getList("ID_RESTORE");
        int index = restored.indexOfId(emoji);
        assertTrue(index != -1);
        assertTrue(new File(restored.getItem(index).path).exists());

        assertTrue(LocalDataStore.getService().removeEmoji("ID_RESTORE", emoji));
        assertFalse(LocalDataStore.getService().containsEmoji(emoji));
        // A second restart shows that the removal was saved to the database and not only dropped
        // from memory.
        assertEquals(-1, restartedStore().getList("ID_RESTORE").indexOfId(emoji));
    }

    @Test
    public void favouriteWhoseInsertFailedIsInsertedByALaterSave() throws Exception {
        com.zenbedor.emoji.list.EmojiManager store = startStore();
        SQLiteDatabase db = EmojiDatabase.getInstance().getWritableDatabase();
        // A temporary trigger makes every insert into v3_emoji fail with RAISE(FAIL), so saving
        // the first favourite fails.
        db.execSQL("CREATE TEMP TRIGGER full BEFORE INSERT ON v3_emoji BEGIN SELECT RAISE(FAIL, 'full'); END");
        EmojiInfo first = new EmojiInfo();
        first.id = "7101";
        store.addEmoji("ID_RESTORE", first, null);
        store.releaseResources();
        // releaseResources saves the store; the half-second sleep gives that failing save time to
        // finish before the trigger is dropped.
        Thread.sleep(500);
        // Inserts work again from here, so the save after adding the second favourite can succeed.
        db.execSQL("DROP TRIGGER full");
        EmojiInfo second = new EmojiInfo();
        second.id = "7102";
        store.addEmoji("ID_RESTORE", second, null);

        EmojiPack restored = restartedStore().getList("ID_RESTORE");
        // Finding both ids after a reload shows that the later save also wrote the favourite whose
        // own insert had failed.
        assertTrue(restored.indexOfId(first) != -1);
        assertTrue(restored.indexOfId(second) != -1);
    }

    @Test
    public void downloadedPackLandsOnDiskAndInStoreThenNextStarts() throws Exception {
        ContentServer.start();
        final com.zenbedor.emoji.list.EmojiManager store = startStore();
        final EmojiManager service = LocalDataStore.getService();
        EventBus.getInstance().register(BusEvent.OBSERVER_MYEMOJI, recorder);

        // Each call returns true when the category is accepted into the queue; the three packs are
        // fetched one after another.
        assertTrue(service.enqueueCategory(category(101, "Smiles", 1001, "gif")));
        assertTrue(service.enqueueCategory(category(102, "Tears", 1006, "gif")));
        assertTrue(service.enqueueCategory(category(201, "Cats", 1009, "gif")));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return store.getList("101") != null;
            }
        });

        EmojiPack pack = store.getList("101");
        assertEquals("Smiles", pack.name);
        // Pack 101 is expected to hold five emojis, each stored as a non-empty file in a directory
        // named after the pack id.
        assertEquals(5, pack.size());
        for (EmojiInfo emoji : pack) {
            assertEquals("101", new File(emoji.path).getParentFile().getName());
            assertTrue(emoji.path, new File(emoji.path).length() > 0);
        }
        assertTrue(recorder.finished.contains("101:true"));
        // Once 101 has finished, the service has already moved on to the next queued pack, 102.
        assertEquals("102", service.getCurrentListId());
        assertTrue(recorder.started.contains("102"));
        // cancelList returns true here for the pack that is currently being fetched.
        assertTrue(service.cancelList("102"));
        // Cancelling the pack being fetched starts the next queued one.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.started.contains("201");
            }
        });
    }

    @Test
    public void failingEmojiDownloadIsNotASuccess() throws Exception {
        ContentServer.start();
        final com.zenbedor.emoji.list.EmojiManager store = startStore();
        final EmojiManager service = LocalDataStore.getService();
        EventBus.getInstance().register(BusEvent.OBSERVER_MYEMOJI, recorder);
        recorder.failAfterPage = true;

        assertTrue(service.enqueueCategory(category(201, "Cats", 1009, "gif")));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !recorder.finished.isEmpty();
            }
        });

        // Exactly one finished event is expected, reporting the pack as not checked.
        assertEquals("[201:false]", recorder.finished.toString());
        // A failed pack is neither added to the store nor left in the download queue.
        assertNull(store.getList("201"));
        assertNull(service.findQueuedList("201"));
    }

    /**
     * Builds a category whose thumbPath is PIC_PREFIX, then the cover id, a dot and the type; for
     * example, category(101, "Smiles", 1001, "gif") gives PIC_PREFIX + "1001.gif".
     */
    private static CategoryInfo category(int id, String name, int cover, String type) {
        CategoryInfo c = new CategoryInfo();
        c.id = id;
        c.name = name;
        c.thumbPath = ContentServer.PIC_PREFIX + cover + "." + type;
        return c;
    }

    /**
     * Returns the shared store once it reports that it is initialized; await fails after 15 s.
     */
    private static com.zenbedor.emoji.list.EmojiManager startStore() throws Exception {
        final com.zenbedor.emoji.list.EmojiManager store = LocalDataStore.getStore();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return store.isInitialized();
            }
        });
        return store;
    }

    /** Saves the shared store, then loads a second store from the database. */
    private static com.zenbedor.emoji.list.EmojiManager restartedStore() throws Exception {
        LocalDataStore.getStore().releaseResources();
        // Leaves time for the save started by releaseResources to reach the database before a new
        // store reads it.
        Thread.sleep(500);
        // A separate instance, not the shared one, so its contents can only come from the
        // database; start must be called or it will never report initialized.
        final EmojiManagerImpl store = new EmojiManagerImpl();
        store.start();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return store.isInitialized();
            }
        });
        return store;
    }
}
