/*
 * Callers first give the URL to init, then call SetPostKey and SetPostValue in alternation for
 * each field. connectRun sends the accumulated form and, for a 2xx status only, opens the reply
 * stream and loads its first chunk. getBodyLocal and getBodyDataSize show the current chunk, and
 * each getNextBody call replaces it until an empty chunk marks the end. The form is never cleared,
 * so one instance serves one request.
 */
package com.galsanix.vividruntime.launcher.extension;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/** HTTP POST of form fields in the given order; the body is read back in chunks. */
public class MyHttp {
  /**
   * Keys and values are appended in call order, forming "k1=v1&k2=v2".
   */
  private final StringBuilder form = new StringBuilder();
  /**
   * Reused by every read, so a chunk holds at most 4096 bytes.
   */
  private final byte[] buf = new byte[4096];
  /**
   * Empty before connectRun, after a non-2xx status, at end of stream and after a read error.
   */
  private byte[] chunk = new byte[0];
  private String url;
  private int responseCode;
  private InputStream body;

  // The ints of the constructor, setUserPtr and init, and the context, are not used by this client.
  public MyHttp(int id) {}

  public void setUserPtr(int ptr) {}

  public void setContext(Context context) {}

  public void init(String url, int a, int b, int c) { this.url = url; }

  public void SetPostKey(String key) throws IOException {
    // "&" goes before every key but the first, and the value is added later by SetPostValue.
    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=');
  }

  public void SetPostValue(String value) throws IOException {
    // A null value posts as an empty string, giving "key=".
    form.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
  }

  public void connectRun() throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    // Enabling output makes HttpURLConnection send the request as POST.
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(form.toString().getBytes("UTF-8"));
    }
    responseCode = c.getResponseCode();
    // For codes outside 200–299 the body is never opened, so the chunk stays empty.
    if (responseCode / 100 == 2) {
      body = c.getInputStream();
      getNextBody();
    }
  }

  public int getResponseCode() { return responseCode; }

  public int getBodyDataSize() { return chunk.length; }

  public byte[] getBodyLocal() { return chunk; }

  /** Reads the next chunk (empty at the end); 0 on success. */
  public int getNextBody() {
    try {
      // read gives -1 at end of stream, which max turns into an empty chunk before the stream is
      // closed.
      int n = body.read(buf);
      chunk = Arrays.copyOf(buf, Math.max(n, 0));
      if (n < 0) body.close();
      return 0;
    } catch (IOException e) {
      chunk = new byte[0];
      return -1;
    }
  }
}
