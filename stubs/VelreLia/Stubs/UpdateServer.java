package VelreLia.Stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update server, which can't be had: a small HTTP server on 127.0.0.1 that
 * serves the files of its folder (stubs/update-server): android/VersionNumber.txt, the version
 * the update check asks for, and android/app1-release.apk, the download. The app goes to it when
 * the first line of update_address.txt in its data folder is downloadAddress().
 * Alone: {@code UpdateServer [port]} (8080 by default).
 */
public final class UpdateServer implements HttpHandler {

    private final File root;
    private final HttpServer server;

    /** Serves root on 127.0.0.1:port (0 picks a free port). */
    public UpdateServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public UpdateServer() throws IOException {
        this(new File("stubs/update-server"), 0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address of the download, for update_address.txt. */
    public String downloadAddress() {
        return "http://127.0.0.1:" + port() + "/android/app1-release.apk";
    }

    public void stop() {
        server.stop(0);
    }

    /** The file asked for with its length, or 404. */
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public static void main(String[] arguments) throws IOException {
        UpdateServer server = new UpdateServer(new File("stubs/update-server"), arguments.length > 0 ? Integer.parseInt(arguments[0]) : 8080);
        System.out.println(server.downloadAddress());
    }
}
