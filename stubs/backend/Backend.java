// Stand-in for the app's server (which can't be had here): a small HTTP proxy-style server on
// 127.0.0.1 that answers every host name the app uses. Plain requests come with absolute URIs and
// are served by path: .asmx POSTs are SOAP calls dispatched on the method element to Service,
// /version.php is the version check, anything else is a seed file. CONNECT opens a TLS tunnel with
// a certificate that the JDK's keytool makes at start-up; useAsProxy() points this JVM at it.
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Backend {

    /** The hosts the app calls over https (grep "https://" in src/main/java). */
    private static final String[] HTTPS_HOSTS = {"www.update-check.example", "parking-service.example", "api.example",
            "app-backend.example", "app-server.example", "app-service.example", "appserver.example", "appservice.example",
            "company-service.example", "files-server.example", "gallery-host.example", "labels.example", "media-host.example",
            "miraren.example", "mobile-service.example", "mobile-services.example", "notices.example", "parking-api.example",
            "portal.example", "service-host.example", "service.example"};
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String PASSWORD = "backend";

    private static File keyStore, trustStore, certificate;

    private final ServerSocket server;
    private final Service service;
    private final SSLContext tls;

    private Backend(ServerSocket server, Service service, SSLContext tls) {
        this.server = server;
        this.service = service;
        this.tls = tls;
    }

    /** Starts serving on 127.0.0.1 (port 0: a free one) in a daemon thread. */
    public static Backend start(int port) throws Exception {
        makeKeyStores();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore.toPath())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);

        Backend backend = new Backend(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), new Service(), tls);
        Thread loop = new Thread(backend::acceptLoop, "backend-" + backend.port());
        loop.setDaemon(true);
        loop.start();
        return backend;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Makes this JVM reach every host through this server and trust its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("Serving on 127.0.0.1:" + backend.port() + " (set it as the HTTP and HTTPS proxy)");
        System.out.println("TLS certificate to trust: " + certificate.getAbsolutePath());
        System.out.println("Trust store: " + trustStore.getAbsolutePath() + " (PKCS12, password " + PASSWORD + ")");
        Thread.currentThread().join();
    }

    /** One key pair for all https hosts (SubjectAltName entries) and a trust store with its certificate. */
    private static synchronized void makeKeyStores() throws Exception {
        if (trustStore != null) {
            return;
        }
        File dir = Files.createTempDirectory("backend-tls").toFile();
        File keys = new File(dir, "server.p12"), cert = new File(dir, "server.pem"), trust = new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HTTPS_HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + HTTPS_HOSTS[0],
                "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "backend", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trust.getPath(), "-storepass", PASSWORD);
        for (File f : new File[] {dir, keys, cert, trust}) { // deleted in reverse order
            f.deleteOnExit();
        }
        keyStore = keys;
        certificate = cert;
        trustStore = trust;
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "backend-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop(), or one failed accept
            }
        }
    }

    /** One request per connection; CONNECT answers 200 and serves one request inside TLS. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            Request request = Request.read(s.getInputStream());
            if (request == null) {
                return;
            }
            if (request.method.equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = request.target.replaceFirst(":\\d+$", "");
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    Request inner = Request.read(ssl.getInputStream());
                    if (inner != null) {
                        answer(inner, ssl.getOutputStream());
                    }
                }
                return;
            }
            answer(request, s.getOutputStream());
        } catch (Exception e) {
            // the client went away or spoke no HTTP; nothing to answer
        }
    }

    private void answer(Request request, OutputStream out) throws IOException {
        String path = request.target.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*$", "").replaceAll("/{2,}", "/");
        int status = 200;
        String type;
        byte[] body;
        if (request.method.equals("POST") && path.toLowerCase(Locale.ROOT).endsWith(".asmx")) {
            type = "text/xml; charset=utf-8";
            try {
                body = soap(request.body).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                body = fault(String.valueOf(e.getMessage())).getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/version.php")) {
            type = "application/json";
            body = service.versionJson().getBytes(StandardCharsets.UTF_8);
        } else {
            body = service.file(path);
            type = contentType(path);
            if (body == null) {
                status = 404;
                type = "text/plain";
                body = "Not found".getBytes(StandardCharsets.US_ASCII);
            }
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Internal Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (!request.method.equals("HEAD")) {
            out.write(body);
        }
        out.flush();
    }

    /** Reads the method element of a SOAP request and wraps Service's answer text in a response envelope. */
    private String soap(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element method = null;
        for (Element e = firstElement(envelope); e != null && method == null; e = nextElement(e)) {
            if (SOAP_NS.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName())) {
                method = firstElement(e);
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("No method element in soap:Body");
        }
        Map<String, String> properties = new LinkedHashMap<>();
        for (Element p = firstElement(method); p != null; p = nextElement(p)) {
            properties.put(p.getLocalName(), p.getTextContent());
        }
        String name = method.getLocalName();
        String text = service.call(name, properties);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + Service.escape(text)
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }

    private static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>" + Service.escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") ? "image/png" : p.endsWith(".html") ? "text/html; charset=utf-8"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".txt") ? "text/plain; charset=utf-8"
                : p.endsWith(".doc") ? "application/msword" : p.endsWith(".xls") ? "application/vnd.ms-excel"
                : "application/octet-stream";
    }

    /** An HTTP request: request line, headers, and a Content-Length or chunked body. */
    private static final class Request {
        String method, target;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Request read(InputStream in) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                return null;
            }
            Request r = new Request();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts[1];
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int size; (size = Integer.parseInt(line(in).replaceFirst(";.*", "").trim(), 16)) > 0; line(in)) {
                    body.write(in.readNBytes(size));
                }
                r.body = body.toByteArray();
            } else if (r.headers.containsKey("content-length")) {
                r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
            }
            return r;
        }

        /** One CRLF-ended line, read byte by byte so nothing after the headers is consumed. */
        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                if (b != '\r') {
                    buffer.write(b);
                }
            }
            return b == -1 && buffer.size() == 0 ? null : buffer.toString(StandardCharsets.ISO_8859_1);
        }
    }
}
