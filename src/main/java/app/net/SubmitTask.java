/*
 * Sends the Ia and Ap values to the URL in Glob.userDetail on a background thread, then records in
 * AppPreferences whether the server confirmed the insert. The constructor stores the parameters
 * and the Context needed later to write preferences. sendRequest fills the response field with the
 * text between the XML tags, or with the error text from sb if reading or trimming fails.
 * onPostExecute saves true only when that text contains the confirmation phrase and false
 * otherwise.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;

import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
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

public class SubmitTask extends AsyncTask<Void, Void, String> {

    /**
     * Null until a request branch succeeds; an unsupported method or a failed GET leaves it null.
     */
    InputStream stream = null;
    String response = "";

    List<NameValuePair> params = null;
    /**
     * Accumulates exception text; when the reading step fails it becomes the response itself.
     */
    StringBuilder sb = null;
    /**
     * Kept so onPostExecute can write the saved flag on the UI thread after the request.
     */
    Context mContext;

    public SubmitTask(String Ia, String Ap, Context mContext) {
        this.sb = new StringBuilder();
        this.params = new ArrayList<NameValuePair>();
        this.params.add(new BasicNameValuePair("Ia", Ia));
        this.params.add(new BasicNameValuePair("Ap", Ap));
        this.mContext = mContext;

    }

    private String sendRequest(String url, String method,
                               List<NameValuePair> params) {
        // Making HTTP request
        try {

            // The case-sensitive match needs a non-null Glob.requestMethod; any other method skips
            // both branches.
            if (method.equals("POST")) {
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                stream = httpEntity.getContent();

            } else if (method.equals("GET")) {
                // request method is GET
                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    // The 60 s connect and read timeouts apply only to GET requests.
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            60000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                    String paramString = URLEncodedUtils
                            .format(params, "utf-8");
                    // The joined pairs are appended after '&', so the URL is expected to already
                    // contain '?'; for Ia=a and Ap=b this adds "&Ia=a&Ap=b".
                    url += "&" + paramString;
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);

                    HttpEntity httpEntity = httpResponse.getEntity();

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
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, "UTF-8"));
            // This local builder shadows the field; the catch below appends to and returns the
            // field sb instead.
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            response = sb.toString();
            // keep only the text between the opening XML tag and the closing one
            int a = response.indexOf("/\">") + 3;
            int b = response.indexOf("</");
            // A missing "</" makes b equal -1, so substring throws and control moves to the catch.
            response = response.substring(a, b);

        } catch (Exception e) {
            e.printStackTrace();
            sb.append(e.toString());
            // Here response becomes the accumulated error text, which lacks the confirmation
            // phrase, so the flag is saved as false.
            response = sb.toString();
        }
        return response;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The returned string is ignored; onPostExecute reads the response field.
        sendRequest(Glob.userDetail, Glob.requestMethod, params);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Matching is done on the lowercased text, so "Insert Successfull.." also counts. An
            // empty or error response stores false.
            if (response.toLowerCase().contains("insert successfull..") == false) {

                AppPreferences.saveUserInfoFlag(mContext , false);

            } else {

                AppPreferences.saveUserInfoFlag(mContext , true);
            }
        } catch (Exception ex) {
            ex.toString();
        }

    }

}
