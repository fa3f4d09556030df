// Stand-in for the LD servers and the game CDN (outside servers that can't be had here). It listens on
// 127.0.0.1 as an HTTP proxy, which the app reaches through Java's own proxy setting (http.proxyHost /
// http.proxyPort, https.proxyHost / https.proxyPort): plain requests arrive as "GET http://host/path",
// HTTPS ones as CONNECT, which it answers with TLS under a certificate of its own (keytool) for the
// hosts it serves, so a client that trusts clientContext() reaches it. Every request goes on to one
// in-memory HttpServer that routes on Host and path.
// Run: java -cp target/test-classes standin.StandIn <port> <cdn folder>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StandIn {
    static final String[] TLS_HOSTS = {"fullh5.game-cdn.example", "res.game-cdn.example", "account.example", "usercenter.example"};
    private final Map<String, HttpHandler> hosts = new HashMap<>();
    private final HttpServer server;
    private final ServerSocket proxy;
    private static KeyStore keys;
    private final SSLContext serverContext;
    private final Account account;
    private final Charge charge;
    private final UserCenter userCenter;

    public StandIn(int port, File cdnFolder) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                route(ex);
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        Cdn cdn = new Cdn(cdnFolder);
        for (String host : TLS_HOSTS) {
            hosts.put(host, cdn);
        }
        account = new Account();
        hosts.put("account.example", account);
        charge = new Charge(account);
        hosts.put("charge.example", charge);
        userCenter = new UserCenter(account, charge);
        hosts.put("usercenter.example", userCenter);
        if (keys == null) {
            keys = makeKeys();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** A TLS context that trusts this stand-in's certificate, for the clients that reach it. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /** The account server's stand-in, for tests to add accounts, read SMS codes and set login checks. */
    public Account account() {
        return account;
    }

    /** The charge server's stand-in, for tests to set LD-coin balances and coupons, read bills and pay QR codes. */
    public Charge charge() {
        return charge;
    }

    /** The user-center server's stand-in, for tests to set points and coins, move "today" and pay QR orders. */
    public UserCenter userCenter() {
        return userCenter;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void serve(String host, HttpHandler handler) {
        hosts.put(host, handler);
    }

    public StandIn start() {
        server.start();
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!proxy.isClosed()) {
                    try {
                        final Socket client = proxy.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                tunnel(client);
                            }
                        }).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws Exception {
        proxy.close();
        server.stop(0);
    }

    private static KeyStore makeKeys() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File store = new File(dir, "standin.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : TLS_HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "standin",
                "-dname", "CN=standin", "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(store);
        ks.load(in, "standin".toCharArray());
        in.close();
        store.delete();
        dir.delete();
        return ks;
    }

    /** Reads the first request head; CONNECT is answered and wrapped in TLS, anything else is relayed as it came. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.append((char) c);
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            if (head.toString().startsWith("CONNECT ")) {
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                String host = head.toString().split(" ")[1].split(":")[0];
                SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(client, host, 443, true);
                tls.setUseClientMode(false);
                relay(tls, upstream, new byte[0]);
            } else {
                // one request per connection, so that every request line comes through encodeTarget
                String encodedHead = encodeTarget(head.toString());
                int eol = encodedHead.indexOf("\r\n");
                relay(client, upstream, (encodedHead.substring(0, eol) + "\r\nConnection: close" + encodedHead.substring(eol)).getBytes("ISO-8859-1"));
            }
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Percent-encodes raw non-ASCII bytes and spaces in the request target, as an Android client sends them. */
    private static String encodeTarget(String head) {
        int start = head.indexOf(' ') + 1, end = head.indexOf(" HTTP/", start);
        StringBuilder target = new StringBuilder();
        for (char c : head.substring(start, end).toCharArray()) {
            target.append(c > 0x7f || c == ' ' ? String.format("%%%02X", (int) c) : String.valueOf(c));
        }
        return head.substring(0, start) + target + head.substring(end);
    }

    private static void relay(final Socket a, final Socket b, byte[] first) throws Exception {
        b.getOutputStream().write(first);
        Thread back = new Thread(new Runnable() {
            public void run() {
                copy(b, a);
            }
        });
        back.start();
        copy(a, b);
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void route(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.split(":")[0];
            HttpHandler handler = hosts.get(host);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no stand-in for " + host).getBytes("UTF-8"));
            } else {
                handler.handle(ex);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        StandIn standIn = new StandIn(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("stand-in on 127.0.0.1:" + standIn.port());
    }
}
