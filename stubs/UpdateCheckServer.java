// Stand-in for the update-check server, computing each answer from the posted form.
// Run: java stubs/UpdateCheckServer.java PORT LATEST_VERSION_CODE [APP_ID...]
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

/**
 * Builds each JSON reply from the form: ng without applicationId, else whether the id is listed,
 * plus an older-versionCode check when apkCheck is 1.
 */
public class UpdateCheckServer {
  public static void main(String[] a) throws Exception {
    int port = Integer.parseInt(a[0]);
    List<String> apps = Arrays.asList(a).subList(2, a.length);
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    s.createContext("/", x -> {
      Map<String, String> f = new HashMap<>();
      for (String kv : new String(x.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
        String[] p = kv.split("=", 2);
        if (p.length == 2) f.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
      }
      String id = f.get("applicationId"), r = "{\"stat\":\"ng\"}";
      if (id != null) {
        r = "{\"stat\":\"ok\",\"application\":{\"updated\":\"" + apps.contains(id) + "\"}";
        if ("1".equals(f.get("apkCheck"))) {
          r += ",\"apk\":{\"updated\":\"" + (Integer.parseInt(f.get("versionCode")) < Integer.parseInt(a[1]))
              + "\",\"updateUrl\":\"http://127.0.0.1:" + port + "/apk/" + a[1] + "\"}";
        }
        r += "}";
      }
      byte[] b = r.getBytes("UTF-8");
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    s.start();
  }
}
