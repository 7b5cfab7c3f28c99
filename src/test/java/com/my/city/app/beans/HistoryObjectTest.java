/*
 * Tests HistoryObject's comparators and the factory that builds an unsynced offline note. The
 * sorting test runs a single list through both comparators and the reversed one. The note test
 * builds notes from a timestamp in milliseconds, a JSON array of attachment names and a zip path
 * in a temporary folder, with the zip present once and missing once.
 */
package com.my.city.app.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryObjectTest {
    /**
     * Builds an entry with only the two fields the comparators read.
     */
    private static HistoryObject entry(int sortOrder, long timestamp) {
        HistoryObject h = new HistoryObject();
        h.setSortOrder(sortOrder);
        h.setTimestamp(timestamp);
        return h;
    }

    @Test
    public void issueHistoryOrdersBySortOrderAndNewestFirst() {
        // b and c share sort order 1, and b is newer (300 against 200).
        HistoryObject a = entry(2, 100), b = entry(1, 300), c = entry(1, 200);
        List<HistoryObject> list = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(list, HistoryObject.sorter);
        assertEquals(Arrays.asList(b, c, a), list);   // equal orders keep their input order
        // By timestamp, newest first: 300, 200, 100 gives b, c, a.
        Collections.sort(list, HistoryObject.sortByTimeStamp);
        assertEquals(Arrays.asList(b, c, a), list);
        // Reversed, the higher sort order 2 comes first, so a leads.
        Collections.sort(list, HistoryObject.sorter.reversed());
        assertEquals(a, list.get(0));
    }

    @Test
    public void offlineNoteIsUnsyncedInSecondsWithItsAttachments() throws Exception {
        File dir = Files.createTempDirectory("notes").toFile();
        File zip = new File(dir, "note42.zip");
        // The zip must exist for the note's attachments to be listed; createNewFile returning true
        // confirms it was made here.
        assertEquals(true, zip.createNewFile());
        HistoryObject note = HistoryObject.createUnSyncHistoryObject(" pothole still there ", 1500000000123L,
                "77", "[\"a.jpg\",\"b.jpg\"]", dir.getPath(), zip.getPath(), 9);
        assertEquals("Offline Note Added", note.getHistoryTitle());
        assertFalse(note.getIsSync());
        assertEquals("9", note.getOfflineID());
        // 1500000000123 ms is stored as 1500000000 s; the 123 ms are dropped.
        assertEquals(1500000000L, note.getTimestamp());
        assertEquals("pothole still there", note.getHistoryDetails());
        assertEquals(Arrays.asList("file://" + dir.getPath() + "/note42.zip/a.jpg", "file://" + dir.getPath() + "/note42.zip/b.jpg"),
                note.getArrStaffUpload());
        assertFalse(note.hasExternalURL());

        // Same names but a zip that does not exist: the note gets no attachments at all.
        HistoryObject noZip = HistoryObject.createUnSyncHistoryObject("x", 1000, "77", "[\"a.jpg\"]", dir.getPath(),
                new File(dir, "missing.zip").getPath(), 1);
        assertEquals(0, noZip.getArrStaffUpload().size());
    }
}
