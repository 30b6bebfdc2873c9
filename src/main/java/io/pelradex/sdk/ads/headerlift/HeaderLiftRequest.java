/*
 * Fetches the HeaderLift (Tunnl) configuration over HTTPS off the main thread and hands the result
 * to a HeaderLiftRequestListener. doInBackground runs GET, which queries the manager's URL with
 * the app package name as the bundleid parameter. onPostExecute then parses the body with the
 * SDK's Gson into a TunnlConfig on the main thread. It calls Success on a parsed config and
 * Error(ConfigServerError) otherwise, then drops its listener and context, so each task reports
 * once.
 */
package io.pelradex.sdk.ads.headerlift;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.models.ads.headerlift.TunnlConfig;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

public class HeaderLiftRequest extends AsyncTask<String, Void, String> {

    /**
     * Both references are cleared after the single report, so the finished task no longer holds
     * them.
     */
    private HeaderLiftRequestListener listener;
    private Context context;

    public HeaderLiftRequest(Context context, HeaderLiftRequestListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Issues a GET. Returns the body on HTTP 200, null if reading it fails, or "" on any other
     * code or a caught exception; onPostExecute reports both failures to the listener.
     */
    private String GET() {

        LoggingUtil.v("Called HeaderLiftRequest.GET()");

        String result = "";
        String errorMessage = null;

        HttpsURLConnection urlConnection = null;

        try {
            // For a manager URL U and package P the request goes to "U?bundleid=P"; P is appended
            // as is.
            URL url = new URL(HeaderLiftManager.getInstance().getURL() + "?bundleid=" + PelradexSDK.getInstance(context).getApplicationPackageName());

            LoggingUtil.d("Tunnl url: " + url);

            urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");

            // Timeouts are in milliseconds: 4 s to connect, 8 s for each read.
            urlConnection.setReadTimeout(8000);
            urlConnection.setConnectTimeout(4000);

            urlConnection.setDoInput(true);

            int code = urlConnection.getResponseCode();

            // Only 200 counts as success; any other code leaves result as "" and reads the error
            // stream solely for the log.
            if (code == HttpsURLConnection.HTTP_OK) {
                result = readInputStreamToString(urlConnection);
            } else {
                InputStream errorStream = urlConnection.getErrorStream();

                // The "\\Z" delimiter makes the whole stream a single token; an empty stream
                // yields "".
                Scanner s = new Scanner(errorStream).useDelimiter("\\Z");
                errorMessage = s.hasNext() ? s.next() : "";

                LoggingUtil.e("Error retrieving data! Response code: " + code + " Error: " + errorMessage);
            }
        } catch (SocketTimeoutException | UnknownHostException | SocketException e) {
            e.printStackTrace();
        } catch (SecurityException | IOException | ArrayIndexOutOfBoundsException e) {
            LoggingUtil.w("Response Code: " + errorMessage + "\n" + "Stacktrace: ");
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including after an exception.
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Lines are joined without separators, so a body of "{" and "}" on two lines becomes "{}"; any
     * exception gives null, which GET returns unchanged.
     */
    private String readInputStreamToString(HttpURLConnection connection) {

        LoggingUtil.v("Called DataSender.readInputStreamToString(HttpURLConnection connection)");

        String result = null;
        StringBuilder sb = new StringBuilder();
        InputStream is = null;

        try {
            is = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String inputLine = "";

            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }

            result = sb.toString();
        } catch (Exception e) {
            LoggingUtil.i("Error reading InputStream");
            result = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LoggingUtil.i("Error closing InputStream");
                }
            }
        }

        return result;
    }

    @Override
    protected String doInBackground(String... param) {
        LoggingUtil.v("Called HeaderLiftRequest.doInBackground(String... params)");
        return GET();
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPostExecute(String result) {
        LoggingUtil.v("Called HeaderLiftRequest.onPostExecute(String response)");

        // A null or empty result, or one that is not a configuration, counts as failure.
        TunnlConfig config = null;
        if (result != null && !result.isEmpty()) {
            try {
                // Malformed JSON throws JsonSyntaxException, which is caught and leaves config
                // null, so the listener gets Error.
                config = PelradexSDK.getInstance(context).getGson().fromJson(result, TunnlConfig.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (config != null) {
            LoggingUtil.d("Received Tunnl configuration: " + result);
            listener.Success(config);
        } else {
            this.listener.Error(ErrorCodes.ConfigServerError);
        }

        // Clearing these after the one callback leaves the finished task holding no listener or
        // context.
        this.listener = null;
        this.context = null;
    }

}
