/*
 * Sends GET requests to given URLs and reports only the HTTP status as text. The static methods
 * make one blocking request with 3-second connect and read timeouts, after putting an error code
 * into the URL. The shared instance's list method starts one thread per URL, each running a
 * NetworkTask.
 */
package com.tnkfactory.ad.pub.c;

import android.os.Build;


import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.runner.NetworkTask;

public final class a {
    public static a a;

    /**
     * The instance is created on the first call and kept in the static field for later calls.
     */
    public static a a() {
        if (a == null) {
            a = new a();
        }
        return a;
    }

    /**
     * Uses error code 0 and discards the result; exceptions are printed instead of thrown.
     */
    public static void a(String url) {
        try {
            a(url, 0);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static String a(String url, int errorCode) {
        String result = null;

        if (url != null) {
            // Every occurrence of the placeholder is replaced. Example: a URL ending in
            // code=[ERRORCODE] with errorCode 5 becomes code=5.
            url = url.replace("[ERRORCODE]", "" + errorCode);
        }

        // The scheme is chosen by the https prefix. In this branch any exception leaves result
        // null, while the HTTP branch below returns the exception text instead.
        if (url.startsWith("https")) {
            HttpsURLConnection connection = null;
            try {
                URL wcpURL = new URL(url);
                connection = (HttpsURLConnection) wcpURL.openConnection();
                connection.setReadTimeout(3000);
                connection.setConnectTimeout(3000);
                connection.setDoOutput(false); //GET 방식, POST 방식일 때는 true
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");

                // getResponseCode sends the request and waits for the status, for example giving
                // "Https ResponseCode : 200".
                int responseCode = connection.getResponseCode();
                result = "Https ResponseCode : " + String.valueOf(responseCode);
                connection.disconnect();

            } catch (SocketException e) {

            } catch (Exception e) {

            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        } else {
            HttpURLConnection connection = null;
            try {
                URL wcpURL = new URL(url);
                connection = (HttpURLConnection) wcpURL.openConnection();


                String version = Build.VERSION.SDK;

                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);

                connection.setDoOutput(false); //GET 방식, POST 방식일 때는 true
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                result = "HTTP ResponseCode : " + String.valueOf(responseCode);

                connection.disconnect();
            } catch (Exception e) {
                e.toString();
                result = e.toString();
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e1) {

                }
            }
        }

        return result;
    }

    public final void a(ArrayList<String> urlList) {
        // A null or empty list starts nothing. Otherwise each URL gets its own thread, so the
        // requests run in parallel and this method returns at once.
        if (urlList != null && urlList.isEmpty() == false) {
            for (String url : urlList) {
                new Thread(new NetworkTask(url, 11)).start();
            }
        }
    }

}
