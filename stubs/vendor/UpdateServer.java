// Stand-in for the update server (www.vendor.example), which can't be had here: a small static
// HTTP server that serves the files of one folder. The app reaches it through the JVM's proxy
// setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so a request for
// http://www.vendor.example/updates.plist is answered with FOLDER/updates.plist.
//   java -cp target/classes vendor.UpdateServer PORT [FOLDER]     (FOLDER defaults to stubs/vendor)
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer implements HttpHandler
{
  File root;

  UpdateServer(File root) { this.root = root; }

  /** Serves the folder on 127.0.0.1 at the port (0 picks a free one, see getAddress()). */
  public static HttpServer start(int port, File root) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", new UpdateServer(root));
    server.start();
    return server;
  }

  public void handle(HttpExchange ex) throws IOException
  {
    // Through a proxy the request names the whole address; only its path picks the file.
    String path = ex.getRequestURI().getPath();
    File file = new File(root, path);
    boolean ok = path.indexOf("..") < 0 && file.isFile();
    byte[] body = ok ? Files.readAllBytes(file.toPath()) : ("not found: " + path + "\n").getBytes("UTF-8");
    ex.sendResponseHeaders(ok ? 200 : 404, body.length);
    OutputStream out = ex.getResponseBody();
    out.write(body);
    out.close();
  }

  public static void main(String[] args) throws IOException
  {
    int port = Integer.parseInt(args[0]);
    File root = new File(args.length > 1 ? args[1] : "stubs/vendor");
    HttpServer server = start(port, root);
    System.out.println("update server: " + root.getAbsolutePath() + " on 127.0.0.1:" + server.getAddress().getPort());
  }
}
