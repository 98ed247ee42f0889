/*
 * Wraps one Apache HttpClient request and runs it on a new thread, passing the result to a
 * listener. performRequest does nothing without a listener; otherwise the response goes to
 * onServerOK and SSL, parse and other I/O failures are turned into DQError values for
 * onServerError. Two helpers run the request: one with a default client, one with a client whose
 * https scheme is registered by hand on port 443 with the browser-compatible hostname verifier.
 */
package com.dralelix.sdk.core;

import com.dralelix.sdk.utils.DQLog;

import java.io.IOException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public class RemoteRequest {
    private static final String TAG = "RemoteRequest";
    private HttpUriRequest request;
    String urlString;
    RemoteRequestListener listener;

    private RemoteRequest(){
        this.request = null;
        this.urlString = null;
        this.listener = null;
    }

    public RemoteRequest(HttpUriRequest request, RemoteRequestListener listener){
        this.urlString = null;
        this.listener = null;

        this.request = request;
        // The request must not be null, since its URI is read here; the nulls set above are
        // overwritten.
        this.urlString = request.getURI().toString();
        this.listener = listener;
        DQLog.d(TAG, "Creating RemoteRequest for url: "+this.urlString);
    }

    public void performRequest(){

        // Without a listener no thread is started, so the request is never sent.
        if (this.listener==null) return;


        // Each call starts its own thread and client, so listener callbacks run on that background
        // thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse httpResponse=null;

                try {
                    httpResponse = defaultPerformRequest();

                    listener.onServerOK(httpResponse);


                } catch (SSLException e1) {
                    listener.onServerError(new DQError(0, "SSLException "+e1.getMessage()));
                    e1.printStackTrace();
                } catch (ParseException e) {
                    listener.onServerError(new DQError(0, "PPS??-"+e.getMessage()));
                    e.printStackTrace();
                } catch (IOException e) {
                    // Any other IOException is reported with the timeout error code, whatever its
                    // actual cause.
                    listener.onServerError(new DQError(DQError.ERROR_CODE_TIMEOUT_EXCEPTION, "DraleLixServer timed out: "+e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
        }).start();



    }


    final HttpResponse defaultPerformRequest() throws SSLException, ParseException, IOException{
        HttpClient client = new DefaultHttpClient();
        return client.execute(request);
    }

    final HttpResponse performRequesAllowingSSLHostnameMismatch() throws SSLException, ParseException, IOException
    {
        // This client only supplies its params; the request runs on the second client built around
        // the single-connection manager.
        DefaultHttpClient client = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        // Match the given hostname against the certificate hostname
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

        return httpClient.execute(request);
    }
}
