package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in web server for runs and tests: no machine here reaches Instagram or Facebook;
 * serves a folder's files for www.instagram.com, i.instagram.com and www.facebook.com on
 * this machine, over http and https. It knows nothing of either site: the JSON and HTML
 * in the folder are the run's own input.
 * <p>
 * The request's Host (without port) and path name the file {@code <folder>/<host>/<path>}:
 * a folder (or a path ending in /) serves its {@code index.*}; a missing file {@code <path>}
 * serves {@code <path>.*} (one extension); query strings are ignored. For a POST, the body
 * field {@code doc_id} (form, multipart or JSON) names {@code <folder>/<host>/<path>/<doc_id>.*}.
 * Missing file: 404.
 * <p>
 * A run points the app at it without changing the app: the JVM's
 * {@code -Djdk.net.hosts.file=<file>} maps the names to this machine, with the line
 * <pre>127.0.0.1 www.instagram.com i.instagram.com www.facebook.com</pre>
 * and {@code -Djavax.net.ssl.trustStore=<trustStore(certDir)> -Djavax.net.ssl.trustStorePassword=changeit}
 * trusts the stand-in's own self-made certificate (and nothing else). The app's Ion client needs
 * {@code --add-opens java.base/javax.net.ssl=ALL-UNNAMED} too: its SNI set-up reflects into
 * SSLEngine, and the refusal (InaccessibleObjectException) silently stops every https request.
 * <p>
 * Command line: {@code java standin.web.WebStandIn <folder> [httpPort httpsPort certDir]}
 * (defaults 80 443 target/standin); runs until killed.
 */
public class WebStandIn {

    static final String PASSWORD = "changeit";
    static final Pattern DOC_ID = Pattern.compile(
            "(?:^|&)doc_id=([^&]*)|\"doc_id\"\\s*:\\s*\"?([^\",}\\s]*)|name=\"doc_id\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)");

    public File folder;
    public HttpServer http;
    public HttpsServer https;
    ExecutorService executor = Executors.newCachedThreadPool();

    /** Starts both servers on 127.0.0.1 (port 0: any free port; see http/https.getAddress()). */
    public static WebStandIn start(File folder, int httpPort, int httpsPort, File certDir) throws Exception {
        WebStandIn s = new WebStandIn();
        s.folder = folder;
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        s.https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(serverContext(certDir)) {
            // TLS 1.2: the app's Ion/AndroidAsync client does not finish a TLS 1.3 handshake
            // with the JDK's SSLEngine.
            @Override
            public void configure(HttpsParameters params) {
                params.setProtocols(new String[]{"TLSv1.2"});
            }
        });
        for (HttpServer server : new HttpServer[]{s.http, s.https}) {
            server.createContext("/", s::handle);
            server.setExecutor(s.executor);
            server.start();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdown();
    }

    /** Makes the key and trust stores in certDir if missing; returns the truststore (password "changeit"). */
    public static File trustStore(File certDir) throws Exception {
        File key = new File(certDir, "standin-key.p12");
        File cert = new File(certDir, "standin.cer");
        File trust = new File(certDir, "standin-trust.p12");
        if (!key.exists()) {
            certDir.mkdirs();
            trust.delete();
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=standin",
                    "-ext", "SAN=dns:www.instagram.com,dns:i.instagram.com,dns:www.facebook.com,dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", key.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        }
        if (!trust.exists()) {
            keytool("-exportcert", "-alias", "standin", "-keystore", key.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(),
                    "-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", PASSWORD);
        }
        return trust;
    }

    /**
     * Sets javax.net.ssl.trustStore(Password) in-process. Works only before the JVM's default
     * SSLContext (and so its default trust manager) is first used: it is made once and kept.
     */
    public static void trust(File certDir) throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStore(certDir).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    static SSLContext serverContext(File certDir) throws Exception {
        trustStore(certDir);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(certDir, "standin-key.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        File file = null;
        if (!path.contains("..")) {
            File f = new File(new File(folder, host), path);
            String docId = "POST".equals(ex.getRequestMethod()) ? docId(ex.getRequestBody().readAllBytes()) : null;
            file = docId != null ? find(f, docId) : f.isDirectory() ? find(f, "index") : f.isFile() ? f : find(f.getParentFile(), f.getName());
        }
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static String docId(byte[] body) {
        Matcher m = DOC_ID.matcher(new String(body, StandardCharsets.ISO_8859_1));
        if (!m.find()) return null;
        if (m.group(1) != null) return URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
        return m.group(2) != null ? m.group(2) : m.group(3);
    }

    /** The file {@code <dir>/<name>.<ext>} (one extension), or null. */
    static File find(File dir, String name) {
        File[] files = dir == null ? null : dir.listFiles((d, n) -> n.startsWith(name + ".") && n.indexOf('.', name.length() + 1) < 0);
        if (files == null || files.length == 0) return null;
        Arrays.sort(files);
        return files[0].isFile() ? files[0] : null;
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    public static void main(String[] args) throws Exception {
        File certDir = new File(args.length > 3 ? args[3] : "target/standin");
        WebStandIn s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80,
                args.length > 2 ? Integer.parseInt(args[2]) : 443, certDir);
        System.out.println("http port " + s.http.getAddress().getPort() + ", https port " + s.https.getAddress().getPort());
        System.out.println("truststore " + trustStore(certDir).getAbsolutePath() + " (password " + PASSWORD + ")");
    }
}
