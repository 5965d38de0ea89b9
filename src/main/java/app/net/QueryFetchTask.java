/*
 * Fetches a query string from Glob.ip on a background thread, using Glob.requestMethod. fetchQuery
 * sends a POST without a body, or a GET with one-minute timeouts, and reads the reply as UTF-8. It
 * parses the reply as a JSON object and stores the text of its "query" member in result, which
 * doInBackground returns. A failure is printed and leaves result at its prior value, which is
 * empty for a new task.
 */
package app.net;

import android.os.AsyncTask;

import app.editor.DebugLog;
import app.model.Selection;

import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class QueryFetchTask extends AsyncTask<Void, String, String> {

    /* Variables */
    InputStream responseStream;
    String result = "";

    /**
     * Filled on the GET path only, with the requested URL as label and the HTTP status code as
     * position. It stays "" and -1 otherwise.
     */
    private Selection status = new Selection();



    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }


    /*
     * It supports both POST and GET requests.
     * <br />
     * The "query" value of the JSON response body is saved and returned.
     *
     * @param url String, the target url
     * @param method String, the request method, "GET" or "POST"
     *
     *
     * @return String, the query value
     */
    private String fetchQuery(String url, String method) {

        try {

            // This POST carries no body, and no timeouts are set on its client.
            if (method.equals("POST")) {
                // request method POST

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            } else if (method.equals("GET")) {
                // request method GET
                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 60000);

                    DefaultHttpClient httpClient = new DefaultHttpClient(
                            httpParameters);

                    status.setLabel(url);
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    // The status code is recorded before the body is read, so a 404, for example,
                    // still lands in status if parsing later fails.
                    status.setPosition(httpResponse.getStatusLine().getStatusCode());
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStream = httpEntity.getContent();

                } catch (Exception e) {

                    // Only printed; responseStream stays null, and the read below fails into its
                    // own catch.
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        } catch (ClientProtocolException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

        /* Read the input stream as string */
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {

                stringBuilder.append(line + "\n");
            }

            responseStream.close();

            String lastResponse = stringBuilder.toString();
            DebugLog.logTagged("MyApplication", lastResponse);
            // For example, a body {"query":"abc"} gives result "abc". A non-JSON body or a missing
            // "query" key throws and leaves result unchanged.
            result = (new JSONObject(lastResponse)).get("query").toString();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;

    }

    @Override
    protected String doInBackground(Void... params) {

        // The return value is ignored, because fetchQuery also stores it in result, which is
        // returned here.
        fetchQuery(Glob.ip,Glob.requestMethod);

        return result;
    }
}
