/*
 * Tests the singleton check-log store on a Robolectric application, going only through its public
 * calls. Because the store lives in a static field, freshProcess() clears that field by reflection
 * before each test, so getInstance builds a new store each time. Conditions are passed as SQL
 * fragments such as " < ?" with the number as the bound value, and the last argument caps the row
 * count.
 */
package app.checklog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SCCheckLog store, and the conditions, limits and JSON rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CheckLogStoreTest {

    /** Each test is a fresh app process: the singleton of an earlier test's app is gone. */
    @Before
    public void freshProcess() throws Exception {
        Field instance = CheckLogStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field takes null as its target object, and setting it to null forces the next
        // getInstance to build a new store.
        instance.set(null, null);
    }

    @Test
    public void insertQueryDeleteAndExport() {
        CheckLogStore store = CheckLogStore.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(store.insertLog("login", 100, "{\"step\":1}"));
        assertTrue(store.insertLog("pay", 200, "{\"step\":2}"));
        // Rows have times 100 and 200, so " < ?" bound to 150 keeps only the first.
        assertArrayEquals(new String[] {"{\"step\":1}"}, store.queryLogs(150, " < ?", -1));
        assertEquals("{\"logs\":[{\"step\":1},{\"step\":2}]}", store.getLogsAsJson(0, " >= ?", -1));
        assertTrue(store.deleteLogs(150, " < ?"));
        assertArrayEquals(new String[] {"{\"step\":2}"}, store.queryLogs(0, " >= ?", -1));
    }

    @Test
    public void conditionsLimitsAndJsonRules() {
        assertNull(CheckLogStore.getInstance(null));
        CheckLogStore store = CheckLogStore.getInstance(RuntimeEnvironment.getApplication());
        for (int t = 1; t <= 3; t++) store.insertLog("tag", t, "{\"t\":" + t + "}");
        assertEquals(2, store.queryLogs(0, " >= ?", 2).length);
        // As asserted, a limit of 2 caps the rows, 0 returns none, and -1 means no cap.
        assertEquals(0, store.queryLogs(0, " >= ?", 0).length);
        assertEquals(3, store.queryLogs(0, " >= ?", -1).length);
        // Nothing is deleted, so the call returns false: the rows have times 1 to 3, and none is
        // below 1.
        assertFalse(store.deleteLogs(1, " < ?"));
        assertEquals("{\"logs\":[]}", store.getLogsAsJson(9, " >= ?", -1));
        store.insertLog("tag", 9, "not json");
        // Once a stored row is not JSON, the export takes the bracketed form asserted here in
        // place of the {"logs":[...]} object.
        assertEquals("[not json]", store.getLogsAsJson(9, " >= ?", -1));
    }
}
