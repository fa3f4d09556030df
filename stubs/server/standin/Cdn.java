// Stand-in for the game CDN: serves the files under one folder, the path taken from the request URL
// (the host's own path prefix, such as /jx_res/, is part of the path in the folder).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.nio.file.Files;

class Cdn implements HttpHandler {
    private final File root;

    Cdn(File root) {
        this.root = root;
    }

    public void handle(HttpExchange ex) throws java.io.IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").split(":")[0];
            File file = new File(new File(root, host), ex.getRequestURI().getPath());
            if (!file.isFile()) {
                StandIn.send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else {
                StandIn.send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }
}
