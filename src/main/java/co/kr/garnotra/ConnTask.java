package co.kr.garnotra;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnTask extends AsyncTask<String, Integer, String> {

    private String servlet = "";
    private JSONObject json = null;
    //Server error code
    private static final String RESULT_CODE = "200";
    private static final String RESULT_MSG = "Success";
    //Server param
    private static final String DEVICE_MD = "android";
    private static final String SYSTEM_NAME = "mobile";
    //MSFA 운영/개발 서버 호출 URL
    private static final String[] URL_LIST = {"http://sfa.example/mkiss/msfa/", "http://dev-sfa.example/mkiss/msfa/"};
    //development server unless PUB_LEVEL is REAL
    private static final String CONN_URL = (!"REAL".equals(DocMainActivity.PUB_LEVEL)) ? URL_LIST[1] : URL_LIST[0];

    public ConnTask(String servlet, JSONObject json)
    {
        super();
        this.servlet = servlet;
        this.json = json;
    }

    @Override
    protected String doInBackground(String... strings) {

        StringBuilder lists = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(CONN_URL + servlet);

        JSONObject mainJSON = new JSONObject();
        JSONObject headerJSON = new JSONObject();
        JSONObject bodyJSON = new JSONObject();
        try {
            headerJSON.put("device_md", DEVICE_MD);
            headerJSON.put("system_name", SYSTEM_NAME);
            headerJSON.put("result_code", RESULT_CODE);
            headerJSON.put("result_msg", RESULT_MSG);

            Iterator iter = json.keys();
            while(iter.hasNext()) {
                String key = iter.next().toString();
                bodyJSON.put(key, json.get(key));
            }

            mainJSON.put("head", headerJSON);
            mainJSON.put("body", bodyJSON);
        } catch(JSONException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for(StackTraceElement element : elements ) {
                Log.e("Exception :: ", element.toString());
            }
        }

        try {
            httpPost.getParams().setParameter("http.protocol.expect-continue", false);

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 120000;
            httpPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 120000;
            httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);

            httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");
            httpPost.setEntity(new StringEntity(mainJSON.toString(), "UTF-8"));

            HttpResponse resp = client.execute(httpPost);
            HttpEntity temp = resp.getEntity();

            InputStream is = temp.getContent(); // content에 json 데이터 들어옴
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String temp1;

            while ((temp1 = br.readLine()) != null) {
                lists.append(temp1).append("\n");
            }

            is.close();
            br.close();

        } catch (UnsupportedEncodingException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for(StackTraceElement element : elements ) {
                Log.e("Exception :: ", element.toString());
            }
        } catch (ClientProtocolException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for(StackTraceElement element : elements ) {
                Log.e("Exception :: ", element.toString());
            }
        } catch (IOException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for(StackTraceElement element : elements ) {
                Log.e("Exception :: ", element.toString());
            }
        } finally {
            client.getConnectionManager().closeExpiredConnections();
            client.getConnectionManager().shutdown();
        }

        return lists.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
