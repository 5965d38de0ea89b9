/*
 * Reports one log entry to a remote service. The constructor packs its nine arguments into named
 * fields and starts the task at once. doInBackground then sends the fields to Glob.logRecordDetail
 * using Glob.requestMethod. sendRequest either posts them as a form body or appends them to the
 * URL for a GET, then reads the body as UTF-8 text into the static lastResponse. Exception text
 * collects in errorLog, which is printed to the debug log rather than returned.
 */
package app.net;

import android.os.AsyncTask;

import app.editor.DebugLog;

import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LogSender extends AsyncTask<Void, String, String>
{

    /* Variables */
    static InputStream responseStream;
    /**
     * Static, so the last body read by any LogSender is shared here; responseStream is shared the
     * same way.
     */
    static String lastResponse = "";

    /**
     * Exception text for this instance's request; it is never returned to a caller.
     */
    StringBuilder errorLog = new StringBuilder();
    List<NameValuePair> params = new ArrayList<NameValuePair>();

    // IPAddress,Level, Logger,Message,Exception,DeviceInfo,MethodName,URL,E_mail
    public LogSender(String ipAddress, String level, String logger, String message,
                     String exception, String deviceInfo, String methodName, String url,
                     String email) {
        // Add parameter into list
        params.add(new BasicNameValuePair("IPAddress", ipAddress));
        params.add(new BasicNameValuePair("Level", level));
        params.add(new BasicNameValuePair("Logger", logger));
        params.add(new BasicNameValuePair("Message", message));
        params.add(new BasicNameValuePair("Exception", exception));
        params.add(new BasicNameValuePair("DeviceInfo", deviceInfo));
        params.add(new BasicNameValuePair("MethodName", methodName));
        params.add(new BasicNameValuePair("URL", url));
        params.add(new BasicNameValuePair("E_mail", email));

        DebugLog.logMessage("Constructor of Add Log Service");

        // Starts the task from inside the constructor, so creating a LogSender sends the log.
        // Calling execute again on the same object throws, because an AsyncTask runs once.
        execute();
    }


    /**     Send http request.
     * It supports both POST and GET requests.
     * <br />
     * The response body is saved and returned;
     * errors are appended to the error log.
     *
     * @param url String, the target url
     * @param method String, the request method, "GET" or "POST"
     * @param params List<NameValuePair>, the request parameters
     *
     *
     *
     * @return String, the response body
     * */

    private String sendRequest(String url, String method,
                               List<NameValuePair> params) {

    /* Create http client */
        try {

            // A method other than POST or GET sends nothing, and the read below then uses whatever
            // responseStream already holds. A null method throws here and is caught by the outer
            // catch.
            if (method.equals("POST")) {
                // request method POST

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // Parameters go in a URL-encoded form body. No timeouts are set on the POST
                // client, unlike the GET one.
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            }


            else if (method.equals("GET")) {
                // request method GET
                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    // 60000 ms, i.e. one minute, for both connecting and waiting on data.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 60000);

                    DefaultHttpClient httpClient = new DefaultHttpClient(
                            httpParameters);

                    String paramString = URLEncodedUtils
                            .format(params, "utf-8");

                    url += paramString;

                    DebugLog.logMessage("Url: "+url);

                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStream = httpEntity.getContent();

                } catch (Exception e) {

                    e.printStackTrace();
                    try {
                        // GET failures are recorded here but, unlike those in the outer catch, are
                        // not written to the debug log.
                        errorLog.append("Connection error:"); errorLog.append(e.toString());
                    }catch(Exception ev)
                    {
                        ev.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            errorLog.append(e.toString());
            DebugLog.logMessage("ErrorInLoggerService : "+errorLog);
        }

        /* Read the input stream as string */
        try {

            // A null responseStream makes this throw, and the catch below records it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {

                // Each line is re-terminated with \n, so a body "a\r\nb" becomes "a\nb\n".
                stringBuilder.append(line + "\n");
            }

            responseStream.close();

            // Updated only on a full read; after a failure, the earlier shared value is returned
            // instead.
            lastResponse = stringBuilder.toString();
            DebugLog.logMessage("ResponseOfLogger: "+lastResponse);

        } catch (Exception e) {

            e.printStackTrace();
            errorLog.append(e.toString());
            DebugLog.logMessage("ErrorInLoggerService : "+errorLog);
        }

        return lastResponse;

    }

    @Override
    protected String doInBackground(Void... params) {
        DebugLog.logMessage("Do in BackGround");
        // The response text is discarded and null is returned; only the debug log shows what came
        // back.
        sendRequest(Glob.logRecordDetail, Glob.requestMethod, this.params);

        return null;
    }


}
