package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's ad configuration server, not that server: HTTPS on 127.0.0.1 with the
 * self-signed key in keystore.p12. POST /allcommonapp.php with the form field PName gets the record
 * stored for that package in records.txt ("package TAB record" lines), or 404 for a package it
 * doesn't know. Paths are relative to the project root.
 * <p>
 * By hand: {@code java stubs/server/ConfigServer.java [port] [records file]} (port 8443 by
 * default, the port the string {@code base} names).
 */
public class ConfigServer {
    public static final String dir = "stubs/server/";

    private final int port;
    private final Map<String, String> records;
    private HttpsServer server;

    public ConfigServer(int port, Map<String, String> records) {
        this.port = port;
        this.records = records;
    }

    /**
     * Reads "package TAB record" lines; blank lines and lines starting with '#' are skipped.
     */
    public static Map<String, String> readRecords(String file) throws IOException {
        Map<String, String> records = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (!line.startsWith("#") && tab > 0) {
                records.put(line.substring(0, tab), line.substring(tab + 1));
            }
        }
        return records;
    }

    public void start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/allcommonapp.php", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String record = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && URLDecoder.decode(field[0], StandardCharsets.UTF_8).equals("PName")) {
                    record = records.get(URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
        }
        byte[] reply = (record != null ? record : "unknown package").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(record != null ? 200 : 404, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        String file = args.length > 1 ? args[1] : dir + "records.txt";
        new ConfigServer(port, readRecords(file)).start();
        System.out.println("Config server on https://127.0.0.1:" + port + "/allcommonapp.php");
    }
}
