package app.net;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.idle;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import app.listeners.ResponseHandler;
import app.model.Selection;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app.net tasks against the stand-ins (stubs/server, GreenMail), with the addresses glob-lib gives. */
@RunWith(RobolectricTestRunner.class)
public class NetTasksTest {

    static final String PKG = "com.GalnoTec.QuotesForWhatsapp";
    final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    void run(AsyncTask<Void, ?, ?> task) throws Exception {
        if (task.getStatus() == AsyncTask.Status.PENDING) {
            task.execute();
        }
        task.get();
        idle();
    }

    ListFetchTask quotes(String limit, String offset) {
        ListFetchTask task = new ListFetchTask(limit, offset, 1);
        task.handler = new ResponseHandler() {
            public void onShare(String response, int id, Selection s) { calls.add("ok " + response.trim()); }
            public void onDelete(String error, int id, Selection s) { calls.add("error " + error); }
        };
        return task;
    }

    ReportTask moreApps(String limit, String offset) {
        ReportTask task = new ReportTask("127.0.0.1", PKG, limit, offset, 2);
        task.listener = new ReportTask.Callback() {
            public void onSuccess(String response, int id) { calls.add("ok " + id + " " + response); }
            public void onError(String error, int id) { calls.add("error " + id + " " + error); }
        };
        return task;
    }

    @Test
    public void quoteListHonoursLimitAndOffset() throws Exception {
        run(quotes("2", "1"));
        JSONArray page = new JSONArray(calls.get(0).substring(3));
        assertEquals(2, page.length());
        assertEquals(102, page.getJSONObject(0).getInt("SubCategoryID"));
        assertEquals(103, page.getJSONObject(1).getInt("SubCategoryID"));
        assertEquals(Glob.categoryId, page.getJSONObject(1).getInt("CategoryID"));
        assertTrue(page.getJSONObject(0).getString("QuotesProperView").contains("</b>"));
    }

    @Test
    public void versionCheckGetsTheVersionRecord() throws Exception {
        FetchTask task = new FetchTask("127.0.0.1", PKG);
        task.callback = response -> calls.add(response);
        run(task);
        assertEquals("4.1", new JSONArray(calls.get(0)).getJSONObject(0).getString("VersionCode"));
    }

    @Test
    public void moreAppsArePagedUntilNoRecordFound() throws Exception {
        run(moreApps("3", "0"));
        run(moreApps("3", "3"));
        run(moreApps("3", "6"));
        assertEquals(3, new JSONArray(calls.get(0).substring(5)).length());
        JSONArray second = new JSONArray(calls.get(1).substring(5));
        assertEquals(2, second.length());
        assertEquals(4, second.getJSONObject(0).getInt("Assignapp_ID"));
        assertEquals("ok 2 \"no record found\"", calls.get(2));
    }

    @Test
    public void serverDownGivesTheErrorCallbacks() throws Exception {
        run(moreApps("3", "0"));
        StandIns.stopServer();
        try {
            run(moreApps("3", "0"));
            run(quotes("2", "0"));
        } finally {
            StandIns.startServer();
        }
        assertTrue(calls.get(1), calls.get(1).startsWith("error 2 Connection error:"));
        assertTrue(calls.get(2), calls.get(2).startsWith("error Connection error:"));
    }

    @Test
    public void installRegistrationSetsTheSubmittedFlag() throws Exception {
        AppPreferences.saveUserInfoFlag(RuntimeEnvironment.getApplication(), false);
        run(new SubmitTask("10.1.2.3", PKG, RuntimeEnvironment.getApplication()));
        assertTrue(AppPreferences.isUserInfo(RuntimeEnvironment.getApplication()));
        assertTrue(records().contains("registration\t{Ia=10.1.2.3, Ap=" + PKG + "}"));
    }

    @Test
    public void logRecordArrives() throws Exception {
        run(new LogSender("10.1.2.3", "E", "4 " + PKG, "FirstScreenActivity", "java.lang.IllegalStateException: boom",
                "", "", "", ""));
        assertTrue(records().contains("Message=FirstScreenActivity, Exception=java.lang.IllegalStateException: boom"));
    }

    @Test
    public void startUpFetchesThisMachinesAddress() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> !app.getApiUrl().isEmpty());
        assertEquals("127.0.0.1", app.getApiUrl());
    }

    @Test
    public void errorReportMailArrives() throws Exception {
        run(new ErrorReportTask(Glob.errorLogPrefix + "4 " + PKG, "java.lang.IllegalStateException: boom"));
        assertTrue(StandIns.mail.waitForIncomingEmail(5000, 1));
        var mail = StandIns.mail.getReceivedMessages()[0];
        assertEquals("ERROR:APP - 4 " + PKG, mail.getSubject());
        assertEquals(Glob.recipientMail, mail.getAllRecipients()[0].toString());
        assertTrue(mail.getContent().toString().contains("boom"));
    }

    static String records() throws Exception {
        return new String(Files.readAllBytes(StandIns.RECORDS), StandardCharsets.UTF_8);
    }
}
