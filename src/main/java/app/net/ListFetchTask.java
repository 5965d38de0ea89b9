/*
 * Fetches one page of entries for the category in Glob.categoryId from the URL in
 * Glob.subCategoryId on a background thread, then reports the outcome to a ResponseHandler. The
 * constructor stores the limit, the offset and a caller-chosen requestId. doInBackground clears
 * response and calls sendRequest, which publishes progress steps, records the final URL and HTTP
 * status in networkLog, and strips the XML wrapper from the body. onPostExecute picks onResponse
 * or onFailure from the response length and passes requestId and networkLog with either call, so
 * the caller can match replies to requests.
 */
package app.net;

import android.os.AsyncTask;

import app.listeners.ResponseHandler;
import app.model.Selection;

import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ListFetchTask extends AsyncTask<Void, Integer, String> {

    InputStream stream = null;
    String response = "";

    /**
     * A Selection reused as a request record: the label holds the final GET URL and the position
     * holds the HTTP status code. Both are set only in the GET branch.
     */
    private Selection networkLog = new Selection();
    public ResponseHandler handler = null;
    List<NameValuePair> params = null;
    /**
     * Not used in the request; it is echoed back to the handler so concurrent pages can be told
     * apart.
     */
    int requestId = -1;
    /**
     * Error text sent to onFailure when no response text was read.
     */
    StringBuilder sb = null;

    public ListFetchTask(String limit, String offset, int requestId) {
        this.sb = new StringBuilder();
        this.params = new ArrayList<NameValuePair>();
        // The category id is read from Glob when the task is built, not when it runs.
        this.params.add(new BasicNameValuePair("id", Integer.toString(Glob.categoryId)));
        this.params.add(new BasicNameValuePair("limit", limit));
        this.params.add(new BasicNameValuePair("offset", offset));
        this.requestId = requestId;
    }

    /**
     * Progress values 10, 22, 40, 58, 65, 88 and 97 are published in rising order along the GET
     * path; POST publishes only 10, 88 and 97.
     */
    private String sendRequest(String url, String method, List<NameValuePair> params) {
        // Making HTTP request
        try {

            // The match is case-sensitive. Any value other than POST or GET leaves stream null,
            // which ends in onFailure.
            if (method.equals("POST")) {
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // The POST branch sets neither a timeout nor networkLog, so the handler receives a
                // log with no label and no status.
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                stream = httpEntity.getContent();

            } else if (method.equals("GET")) {
                // request method is GET
                try {
                    publishProgress(22);
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            60000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                    publishProgress(40);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    // The URL must already contain a query; for limit 20 and offset 40 this
                    // appends "&id=<categoryId>&limit=20&offset=40".
                    url += "&" + paramString;
                    networkLog.setLabel(url);
                    HttpGet httpGet = new HttpGet(url);
                    publishProgress(58);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    // The status code is recorded before the body is read, so a non-200 body still
                    // flows through as a normal response.
                    networkLog.setPosition(httpResponse.getStatusLine().getStatusCode());

                    HttpEntity httpEntity = httpResponse.getEntity();
                    publishProgress(65);
                    stream = httpEntity.getContent();

                } catch (Exception e) {
                    e.printStackTrace();
                    sb.append("Connection error:");
                    sb.append(e.toString());
                }

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sb.append(e.toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            sb.append(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            sb.append(e.toString());
        }
        try {
            publishProgress(88);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            // This local builder shadows the field, so the catch below appends to the field sb,
            // which onFailure reports.
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            response = sb.toString();
            // strip the XML wrapper around the returned payload
            response = response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<string xmlns=\"http://quote.example/webservice.asmx/\">", "");
            response = response.replace("</string>", "");
        } catch (Exception e) {
            // Reached when stream is null. Response stays as reset in doInBackground, so
            // onPostExecute takes the failure path.
            e.printStackTrace();
            sb.append(e.toString());

        }
        publishProgress(97);
        return response;
    }

    @Override
    protected String doInBackground(Void... voids) {
        publishProgress(10);
        // Reset before each run, so the length check in onPostExecute reflects only this request.
        response = "";
        sendRequest(Glob.subCategoryId, Glob.requestMethod, params);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // Any non-empty body counts as success, including server error pages. An empty body
            // after a successful read also goes to onFailure, with whatever error text sb holds.
            if (response.length() > 0) {
                handler.onResponse(response, requestId, networkLog);
            } else {
                handler.onFailure(sb.toString(), requestId,networkLog);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
