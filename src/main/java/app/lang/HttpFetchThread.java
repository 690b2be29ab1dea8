/*
 * Downloads a URL's whole body on a background thread that its constructor starts. With
 * enableResponse, the constructor creates a response queue backed by a LinkedList and schedules a
 * FetchTimeoutTask for the timeout. run reads the body, cancels that timer, and enqueues either
 * the bytes or the caught exception; AppUtils.fetchBytes waits on the same list's monitor for that
 * item. Without a queue, enqueue does nothing and the result is dropped. The static block turns
 * off HTTP keep-alive for the whole process.
 */
package app.lang;

import app.fortune.FetchTimeoutTask;
import app.queue.MessageQueue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Timer;

public final class HttpFetchThread extends Thread
{
    /**
     * Sentinel queued in place of a null body; compare it by identity.
     */
    public static final Object emptyMarker;

    static
    {
        try
        {
            System.setProperty("http.keepAlive", "false");
        }
        catch (Throwable ignored)
        {
            // ignore
        }

        emptyMarker = new Object();
    }

    public MessageQueue responseQueue;
    public Timer timeoutTimer;

    public final String url;
    public int timeoutMs;

    public HttpFetchThread(String url, int timeoutMs, boolean enableResponse)
    {
        responseQueue = null;
        timeoutTimer = null;

        this.url = url;
        this.timeoutMs = timeoutMs;

        // Zero or negative timeouts become 10000 ms, and the timer and connection below use that
        // value.
        if (timeoutMs <= 0)
        {
            this.timeoutMs = 10000;
        }

        if (enableResponse)
        {
            MessageQueue responseQueue = new MessageQueue(3);
            // enqueue and fetchBytes both cast items to LinkedList and lock on it, so the queue
            // must hold one.
            responseQueue.items = new LinkedList();

            this.responseQueue = responseQueue;

            FetchTimeoutTask timeoutTask = new FetchTimeoutTask(this, 1);

            timeoutTimer = new Timer();
            // The timer is armed before start(), so it is running before the download begins.
            timeoutTimer.schedule(timeoutTask, this.timeoutMs);
        }

        // Starting here means every field above is already set when run begins, because
        // Thread.start orders those writes before the new thread.
        start();
    }

    /**
     * The system property jalun.server (a scheme and host, such as http://127.0.0.1:8089)
     * replaces the scheme and host of the url; without it the url goes out as it is.
     */
    public static String serverUrl(String url)
    {
        String server = System.getProperty("jalun.server");
        if (server == null || server.isEmpty())
            return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public void enqueue(Object message)
    {
        MessageQueue messageQueue = responseQueue;

        if (messageQueue != null)
        {
            // notifyAll under the list's lock wakes every thread waiting on it, such as
            // fetchBytes.
            synchronized ((LinkedList) messageQueue.items)
            {
                ((LinkedList) messageQueue.items).addLast(message);
                ((LinkedList) messageQueue.items).notifyAll();
            }
        }
    }

    @Override
    public void run()
    {
        int timeoutMs = this.timeoutMs;

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        InputStream errorStream = null;

        Object result = null;

        try
        {
            URL url = new URL(serverUrl(this.url));
            connection = (HttpURLConnection) url.openConnection();

            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);

            // Both the connect and the read timeout are the configured timeout plus 500 ms, so the
            // default gives 10500 ms.
            connection.setConnectTimeout(timeoutMs + 500);
            connection.setReadTimeout(timeoutMs + 500);

            inputStream = connection.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            int c;
            while ((c = inputStream.read()) != -1)
            {
                os.write(c);
            }

            Timer timeoutTimer = this.timeoutTimer;

            if (timeoutTimer != null)
            {
                // Cancelling once the body is fully read keeps the timeout task from running if it
                // has not fired yet.
                timeoutTimer.cancel();
                this.timeoutTimer = null;
            }

            result = os.toByteArray();
            
            if (result == null)
            {
                result = emptyMarker;
            }
        }
        catch (Exception ex)
        {
            // The exception itself becomes the queued result, which fetchBytes throws again.
            result = ex;

            Timer timeoutTimer = this.timeoutTimer;

            if (timeoutTimer != null)
            {
                timeoutTimer.cancel();
                this.timeoutTimer = null;
            }

            // Drain the error stream so the connection can be released
            try
            {
                // getResponseCode comes before getErrorStream. A null connection or a null error
                // stream throws inside this block, and the empty catch then skips draining.
                @SuppressWarnings("UnusedDeclaration")
                int responseCode = connection.getResponseCode();
                errorStream = connection.getErrorStream();

                while (errorStream.read() != -1) { }
            }
            catch (Exception fetchEx) { }
        }
        finally
        {
            // Runs on success and on failure, so the connection and both streams are released
            // either way.
            if (connection != null)
            {
                connection.disconnect();
            }

            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception closeEx) { }
            }

            if (errorStream != null)
            {
                try
                {
                    errorStream.close();
                }
                catch (Exception closeEx) { }
            }
        }
        
        // Enqueued after cleanup and outside the try, so run queues one result whichever path it
        // took.
        enqueue(result);
    }
}
