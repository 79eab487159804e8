/*
 * Sends one multipart/form-data POST over HttpURLConnection. Calls must come in this order:
 * optional set_customer_header, then connectForMultipart to open the output stream, then any
 * number of addFormPart and addFilePart calls, then finishMultipart, then getResponse.
 * stop_connect can end the connection at any point. Every part is framed by one boundary fixed
 * when the instance is created, and file parts report upload percentages back to the owning
 * PIA_API.
 */
package com.garrirel.pia_framework.Android;

import com.garrirel.pia_framework.API.PIA_API;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PIA_API's HTTP client: one multipart/form-data POST per instance.
 */
public class httpClients {
    private static final String LINE = "\r\n";
    private final String url;
    private final PIA_API api;
    private final String boundary = "----PIA" + System.currentTimeMillis();
    private HttpURLConnection con;
    private OutputStream os;
    private String header = "";
    private String header_value = "";

    public httpClients(String url, PIA_API api) {
        this.url = url;
        this.api = api;
    }

    /**
     * This only takes effect if called before connectForMultipart, which is where the header is
     * applied.
     */
    public void set_customer_header(String header, String value) {
        this.header = header;
        this.header_value = value;
    }

    public void connectForMultipart() throws IOException {
        con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // An empty header name sends no extra header.
        if (header.length() > 0) {
            con.setRequestProperty(header, header_value);
        }
        con.connect();
        // os stays null until this runs, so every add, write and finish call depends on connecting
        // first.
        os = con.getOutputStream();
    }

    public void addFormPart(String key, String value) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + key + "\"" + LINE);
        write("Content-Type: text/plain; charset=UTF-8" + LINE + LINE);
        write(value + LINE);
    }

    /**
     * The data goes out in 4 KB blocks, and the percentage sent so far is reported after each.
     */
    public void addFilePart(String key, String filename, byte[] data) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + filename + "\"" + LINE);
        write("Content-Type: application/octet-stream" + LINE);
        write("Content-Transfer-Encoding: binary" + LINE + LINE);
        int block = 4096;
        // For example, 10000 bytes go out as 4096, 4096 and 1808 and report 40, 81 and 100. The
        // 100L keeps the product in long for large arrays. An empty array sends no bytes and
        // reports nothing.
        for (int sent = 0; sent < data.length; sent += block) {
            int n = Math.min(block, data.length - sent);
            os.write(data, sent, n);
            api.PIA_API_uploadProgress(key, (int) ((sent + n) * 100L / data.length));
        }
        write(LINE);
    }

    public void finishMultipart() throws IOException {
        // The closing delimiter is the boundary with a trailing "--"; without it the server cannot
        // tell the body has ended.
        write("--" + boundary + "--" + LINE);
        os.flush();
        os.close();
    }

    /**
     * Returns the body as text. An HTTP error status throws, which PIA_API reports as no answer.
     */
    public String getResponse() throws IOException {
        InputStream is = con.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        con.disconnect();
        // The bytes are decoded only after the whole body is read, so UTF-8 characters split
        // across reads still decode correctly.
        return out.toString("UTF-8");
    }

    public void stop_connect() {
        // con is null until connectForMultipart has run.
        if (con != null) {
            con.disconnect();
        }
    }

    private void write(String s) throws IOException {
        os.write(s.getBytes("UTF-8"));
    }
}
