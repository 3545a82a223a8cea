/*
 * Robolectric tests for ActionReporter against a local AdServer. Event types listed in the stored
 * "lSts" preference are queued in the st_tb table, then sent as a batch to the v2 endpoint, after
 * which the rows are deleted. When "rept" is set, a listed event is instead posted at once to v1,
 * and every event, listed or not, is also logged to AppEventsLogger.
 */
package com.ads.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ActionReporterTest {

    private AdServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        server = AdServer.start();
        context = RuntimeEnvironment.getApplication();
        // Only type 2001 is listed, which is why the second test expects just one post even though
        // it also sends type 2000.
        PrefsUtil.putPreference(context, "lSts", "[\"2001\"]");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queuesListedEventsThenBatchPostsAndDeletesAcceptedRows() throws Exception {
        ActionReporter.postActionLog(context, 2001, "fb-1", "placementId:p1");
        SQLiteDatabase db = AdDatabaseManager.getInstance(context).getDatabase();
        AdTestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(db, "st_tb") == 1);

        Thread.sleep(1100); // a batch takes rows stamped before the current second
        ActionReporter.scheduleReport(context);
        // Advancing the main looper by 21 seconds lets the scheduled report run; waitFor then
        // covers the work done on the library's own threads.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        AdTestSupport.waitFor(() -> server.v2Actions.size() == 1);
        // The batch body carries its rows in the "actLg" array, each with its event type as rType
        // and its id.
        JSONObject row = new JSONObject(server.v2Actions.get(0)).getJSONArray("actLg").getJSONObject(0);
        assertEquals(2001, row.getInt("rType"));
        assertEquals("fb-1", row.getString("id"));
        AdTestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(db, "st_tb") == 0);
        // A queued event goes out only in the batch, never through the single-event endpoint.
        assertTrue(server.v1Actions.isEmpty());
    }

    @Test
    public void postsListedEventsAtOnceWhenReptIsSetAndLogsEveryEventToFacebook() throws Exception {
        PrefsUtil.putPreference(context, "rept", 1);
        ActionReporter.postActionLog(context, 2000, "fb-1", "1");
        ActionReporter.postActionLog(context, 2001, "fb-1", "1");

        AdTestSupport.waitFor(() -> server.v1Actions.size() == 1);
        JSONObject body = new JSONObject(server.v1Actions.get(0));
        assertEquals(2001, body.getInt("rType"));
        assertEquals(context.getPackageName(), body.getString("pkgName"));
        // Type 2000 reached Facebook's logger even though it was not listed and never reached the
        // server.
        assertTrue(AppEventsLogger.events.containsAll(Arrays.asList("2000", "2001")));
    }
}
