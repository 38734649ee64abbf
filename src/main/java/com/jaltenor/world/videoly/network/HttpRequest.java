/*
 * Sends a form POST with Apache HttpClient and keeps the status code, reason phrase and body text
 * on the object for later reads. The caller fills the public headers and params lists, calls send,
 * then reads the getters. send blocks the calling thread until a response arrives or a 10-second
 * timeout expires. On protocol or I/O errors the stack trace is printed and the result fields keep
 * their earlier values: null and 0 on a new object.
 */
package com.jaltenor.world.videoly.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequest {
    public String body;
    /**
     * Each pair becomes one request header, and repeated names are sent as separate headers.
     */
    public ArrayList<NameValuePair> headers = new ArrayList<>();
    /**
     * Form fields encoded as UTF-8 application/x-www-form-urlencoded.
     */
    public ArrayList<NameValuePair> params = new ArrayList<>();
    public String reasonPhrase;
    public int statusCode;
    public String url;

    public HttpRequest(String url2) {
        this.url = url2;
    }

    /**
     * Appends "\n" after every line, so the result always ends with a newline and CRLF endings
     * become LF. The reader uses the platform default charset. The stream is closed on every path,
     * and an IOException mid-read returns the text gathered so far.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String readLine = reader.readLine();
                String line = readLine;
                if (readLine == null) {
                    break;
                }
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                in.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                in.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
        try {
            in.close();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return sb.toString();
    }

    private void execute(HttpUriRequest client2, String url2) {
        BasicHttpParams httpParams = new BasicHttpParams();
        // A connection timeout and a socket read timeout of 10000 ms each.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        // A new client is built for every call, so no connections are reused between requests.
        DefaultHttpClient client3 = new DefaultHttpClient(httpParams);
        try {
            HttpResponse response = client3.execute(client2);
            // Status and reason are stored before the body is read, so they are set even if
            // reading the body fails.
            this.statusCode = response.getStatusLine().getStatusCode();
            this.reasonPhrase = response.getStatusLine().getReasonPhrase();
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                this.body = readStream(instream);
                instream.close();
            }
        } catch (ClientProtocolException e) {
            // The connection manager is shut down only on these error paths.
            client3.getConnectionManager().shutdown();
            e.printStackTrace();
        } catch (IOException e2) {
            client3.getConnectionManager().shutdown();
            e2.printStackTrace();
        }
    }

    public String getBody() {
        return this.body;
    }

    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void send() {
        HttpPost request = new HttpPost(this.url);
        Iterator it = this.headers.iterator();
        while (it.hasNext()) {
            NameValuePair elem = (NameValuePair) it.next();
            request.addHeader(elem.getName(), elem.getValue());
        }
        // Without params the POST carries no body.
        if (!this.params.isEmpty()) {
            try {
                request.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs synchronously on the caller's thread.
        execute(request, this.url);
    }
}
