/*
 * Launches a Python server process, reads its output until it announces a port, then sends every
 * HTTP and HTTPS connection of this JVM through it as a proxy and trusts the certificate store it
 * writes.
 */
package com.peldalin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts the stand-in server (stubs/server) once per JVM and points the JVM's proxy at it. */
public final class StubServer {

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        // The proxy port property is the started flag, so later calls return at once; synchronized
        // stops two tests from starting two servers.
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        // Port 0 lets the server pick a free port; redirectErrorStream merges errors into the one
        // stream read below.
        Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0",
                "--tls", "target/stub-server").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Earlier lines are echoed; if the stream ends first, line is null.
        while ((line = reader.readLine()) != null && !line.startsWith("READY ")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("stand-in server did not start");
        }
        // A line "READY 8123" yields "8123" after the six-character prefix.
        String port = line.substring(6).trim();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", new File("target/stub-server/truststore.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }
}
