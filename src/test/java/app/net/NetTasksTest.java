/*
 * Runs the quote list, more-apps and version tasks against the local quote server that StandIns
 * starts, recording each callback as a string in calls. The tests then assert on the order and
 * content of those strings. run waits for the task's result and then calls idle; tests rely on
 * every earlier task's callback being in calls after it. Server failures are produced by stopping
 * the server and restarting it in finally blocks, so later tests still find it running.
 */
package app.net;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.idle;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import app.listeners.ResponseHandler;
import app.model.Selection;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quote list task and the start-up address lookup against the web service stand-in (stubs/server), at the address
 * glob-lib gives. The other tasks run in the start, home screen and more apps tests, as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTasksTest {

    /**
     * Handlers add "ok " or "error " plus the payload. The version task adds its raw reply with no
     * prefix.
     */
    final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    void run(AsyncTask<Void, ?, String> task) throws Exception {
        task.execute().get();
        idle();
    }

    ListFetchTask quotes(String limit, String offset) {
        ListFetchTask task = new ListFetchTask(limit, offset, 1);
        task.handler = new ResponseHandler() {
            public void onResponse(String response, int id, Selection s) { calls.add("ok " + response.trim()); }
            public void onFailure(String error, int id, Selection s) { calls.add("error " + error); }
        };
        return task;
    }

    ReportTask moreApps(String offset) {
        ReportTask task = new ReportTask("127.0.0.1", "app", "2", offset, 1);
        task.listener = new ReportTask.Callback() {
            public void onSuccess(String postId, int position) { calls.add("ok " + postId); }
            public void onError(String message, int position) { calls.add("error " + message); }
        };
        return task;
    }

    FetchTask version() {
        FetchTask task = new FetchTask("127.0.0.1", "app");
        task.callback = calls::add;
        return task;
    }

    @Test
    public void quoteListHonoursLimitAndOffset() throws Exception {
        run(quotes("2", "1"));
        // substring(3) strips the "ok " prefix so the rest parses as a JSON array.
        JSONArray page = new JSONArray(calls.get(0).substring(3));
        assertEquals(2, page.length());
        // With a limit of 2 and an offset of 1, the first record is skipped, so the page starts at
        // 102 rather than 101.
        assertEquals(102, page.getJSONObject(0).getInt("SubCategoryID"));
        assertEquals(103, page.getJSONObject(1).getInt("SubCategoryID"));
        assertEquals(Glob.categoryId, page.getJSONObject(1).getInt("CategoryID"));
        assertTrue(page.getJSONObject(0).getString("QuotesProperView").contains("</b>"));
    }

    @Test
    public void serverDownGivesTheErrorCallback() throws Exception {
        StandIns.stopServer();
        try {
            run(quotes("2", "0"));
        } finally {
            StandIns.startServer();
        }
        // The recorded string is also the assertion message, so a failure shows what was actually
        // reported.
        assertTrue(calls.get(0), calls.get(0).startsWith("error Connection error:"));
    }

    @Test
    public void tasksQueuedInARowEachGetTheirOwnReply() throws Exception {
        // Two tasks of each kind run back to back. The checks show each reply reaches its own
        // handler in order: offset 1 gives 102, offset 0 gives 101, and the more-apps call at
        // offset 5 gets the no-record reply.
        quotes("1", "1").execute().get();
        run(quotes("1", "0"));
        moreApps("0").execute().get();
        run(moreApps("5"));
        assertTrue(calls.get(0), calls.get(0).contains("\"SubCategoryID\":102"));
        assertTrue(calls.get(1), calls.get(1).contains("\"SubCategoryID\":101"));
        assertTrue(calls.get(2), calls.get(2).startsWith("ok [{"));
        assertEquals("ok \"no record found\"", calls.get(3));
    }

    @Test
    public void aFailedRequestAfterOneThatWorkedGivesNoOldReply() throws Exception {
        // QueryFetchTask returns the address straight from get(). After the server stops, it
        // returns an empty string rather than the earlier address.
        assertEquals("127.0.0.1", new QueryFetchTask().execute().get());
        version().execute().get();
        StandIns.stopServer();
        try {
            run(version());
            assertEquals("", new QueryFetchTask().execute().get());
        } finally {
            StandIns.startServer();
        }
        assertTrue(calls.get(0), calls.get(0).startsWith("[{"));
        // The failed version call hands its callback an empty string instead of repeating the
        // first reply.
        assertEquals("", calls.get(1));
    }

    @Test
    public void anErrorPageGivesTheErrorCallback() throws Exception {
        String url = Glob.moreApp;
        // Pointing the more-apps URL at an unknown call produces an error page. The URL is
        // restored in finally because Glob fields are static and shared with later tests.
        Glob.moreApp = url.replace("MoreApp", "NoSuchCall");
        try {
            run(moreApps("0"));
        } finally {
            Glob.moreApp = url;
        }
        assertTrue(calls.get(0), calls.get(0).startsWith("error "));
    }

    @Test
    public void startUpFetchesThisMachinesAddress() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The address lookup starts with the application rather than from a task here, so the test
        // polls until the address is non-empty.
        waitFor(() -> !app.getIpAddress().isEmpty());
        assertEquals("127.0.0.1", app.getIpAddress());
    }
}
