package app.net;

import android.os.AsyncTask;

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

/**
 *
 * Sends the report parameters in the background and
 * hands the extracted response, or the error log,
 * to the listener.
 *
 */
public class ReportTask extends AsyncTask<Void, Void, String>
{

    public interface Callback {
        void onSuccess(String response, int requestId);
        void onError(String message, int requestId);
    }

    public Callback listener = null;


    // Necessary vars for report task
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    InputStream responseStream;
    String responseText = "";
    int requestId = -1;
    StringBuilder errorLog = new StringBuilder();

    public ReportTask(String ia, String ap, String lt, String ot, int requestId){


        params.add(new BasicNameValuePair("Ia",ia));
        params.add(new BasicNameValuePair("Ap",ap));
        params.add(new BasicNameValuePair("Ot",ot));
        params.add(new BasicNameValuePair("Lt",lt));

        this.requestId = requestId;

    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);

        try {
            if(responseText.length()>0)
            {
                listener.onSuccess(responseText, requestId);
            }
            else
            {
                listener.onError(errorLog.toString(), requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


	/**
	 * Send http request.
	 * It supports both POST and GET requests.
	 * <br />
	 * The text between the first "/\">" and "</" of the response body
	 * is saved and returned; errors are appended to the error log.
	 *
	 * @param url String, the target url
	 * @param method String, the request method, "GET" or "POST"
	 * @param params List<NameValuePair>, the request parameters
	 *
	 * @return String, the extracted response text
	 * */
	private String fetchResponse(String url, String method,
			List<NameValuePair> params) {
		
    	/* Create http client */
		try {
			
			if (method.equals("POST")) {
				// request method POST

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStream = httpEntity.getContent();

			}

			else if (method.equals("GET")) {
				// request method GET
				try {
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
					HttpConnectionParams.setSoTimeout(httpParameters, 60000);

					DefaultHttpClient httpClient = new DefaultHttpClient(
							httpParameters);
					
					String paramString = URLEncodedUtils
							.format(params, "utf-8");
					
					url += "&" + paramString;


					HttpGet httpGet = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					responseStream = httpEntity.getContent();

				} catch (Exception e) {

					e.printStackTrace();
					try {
						errorLog.append("Connection error:"); errorLog.append(e.toString());
					}catch(Exception ev)
					{
						ev.printStackTrace();
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			errorLog.append(e.toString());
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
			errorLog.append(e.toString());
		} catch (IOException e) {

			e.printStackTrace();
			errorLog.append(e.toString());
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
			
			responseText = stringBuilder.toString();
			
			int from = responseText.indexOf("/\">")+3;
			int to = responseText.indexOf("</");
			
			responseText = responseText.substring(from, to);
			
		} catch (Exception e) {
			
			e.printStackTrace();
 				errorLog.append(e.toString());
			responseText = "";
		}
		
		return responseText;
		
	}

    @Override
    protected String doInBackground(Void... params)
    {

        fetchResponse(Glob.moreApp, Glob.requestMethod, this.params);

        return null;
    }
}
