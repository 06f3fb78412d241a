// Stand-in for the carrier's HTTPS service: membership (type 201) on
// partner.certhub.example:9201 and app authorisation (type 1003) on svc-a, svc-b and
// svc-c.certhub.example, the hosts of carriers 1, 2 and 3 as the library sends "com". It listens
// on 127.0.0.1, ports 9201 and 443, with a key and certificate for those four names that the
// JDK's keytool makes at start, and answers each form with one line of JSON computed from the
// lines it is given. The test class path only; the hosts file on surefire's argLine points the
// names here.
package com.dalleria.service;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class CarrierHttpsStandIn
{
    /** svc-a, svc-b and svc-c serve carriers 1, 2 and 3. */
    private static final List<String> HOSTS = Arrays.asList("svc-a.certhub.example", "svc-b.certhub.example",
            "svc-c.certhub.example", "partner.certhub.example");
    private static final String PASSWORD = "standin";

    /** A phone line that the carrier knows; com is its carrier as the library sends "com". */
    public static class Line
    {
        final String ctn, com, joinYn, joinCpCd, usimSerial;
        final List<String> apps;

        public Line(String ctn, String com, String joinYn, String joinCpCd, String usimSerial, String... apps)
        {
            this.ctn = ctn;
            this.com = com;
            this.joinYn = joinYn;
            this.joinCpCd = joinCpCd;
            this.usimSerial = usimSerial;
            this.apps = Arrays.asList(apps);
        }
    }

    /** Fills the answer about a known line; an unknown number gets retcode "999" alone. */
    private interface Answer
    {
        void fill(Map<String, String> answer, Line line, Map<String, String> form, String host);
    }

    private final Map<String, Line> lines = new HashMap<String, Line>();
    private final List<HttpsServer> servers = new ArrayList<HttpsServer>();
    private SSLContext ssl;
    /** The last form that the service got. */
    public volatile Map<String, String> lastForm;

    public CarrierHttpsStandIn(Line... known)
    {
        for (Line line : known) {
            lines.put(line.ctn, line);
        }
    }

    public void start() throws Exception
    {
        File store = File.createTempFile("certhub", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
                "-alias", "certhub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + HOSTS.get(0), "-ext", "SAN=dns:" + String.join(",dns:", HOSTS)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        serve(9201, "/service/usim/serviceCheck.do", this::membership);
        serve(443, "/service/mobile/JSONService.do", this::authorisation);
    }

    /** Trusts this service, for HttpsURLConnection.setDefaultSSLSocketFactory. */
    public SSLSocketFactory socketFactory()
    {
        return ssl.getSocketFactory();
    }

    public void stop()
    {
        for (HttpsServer server : servers) {
            server.stop(0);
        }
    }

    private void serve(int port, String path, Answer answer) throws IOException
    {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(path, exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            lastForm = form;
            String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
            Map<String, String> reply = new HashMap<String, String>();
            Line line = lines.get(form.get("ctn"));
            reply.put("retcode", line == null ? "999" : "000");
            if (line != null) {
                answer.fill(reply, line, form, host);
            }
            byte[] json = (new ObjectMapper().writeValueAsString(reply) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        servers.add(server);
    }

    private void membership(Map<String, String> answer, Line line, Map<String, String> form, String host)
    {
        answer.put("join_yn", line.joinYn);
        answer.put("join_cp_cd", line.joinCpCd);
    }

    private void authorisation(Map<String, String> answer, Line line, Map<String, String> form, String host)
    {
        String pkg = form.get("call_app_pkg");
        boolean ownCarrier = line.com.equals(String.valueOf(HOSTS.indexOf(host) + 1));
        answer.put("svc_auth", ownCarrier && (pkg.isEmpty() || line.apps.contains(pkg)) ? "1" : "0");
        if (line.usimSerial != null) {
            answer.put("usim_serial", line.usimSerial);
        }
    }
}
