// Stand-in for the publisher's server publisher.example, which can't be had: a small server inside the test JVM.
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The JVM points publisher.example at 127.0.0.1 (-Djdk.net.hosts.file) and trusts the key store
 * named by javax.net.ssl.trustStore, which is also this server's key store. Everything it serves
 * comes from stubs/publisher/data (relative to the working directory, the project root):
 * - HTTPS on 127.0.0.1:443: /radiostations/gospelmusicradio/gospel.json, /more-apps/MoreApps.json
 *   and the station images under /radiostations/gospelmusicradio/images/; 404 for anything else.
 * - plain ICY on 127.0.0.1:80: GET /streams/<name> plays data/streams/<name>.txt: its icy headers,
 *   then filler bytes for audio (no decoder exists) with a StreamTitle block from its titles; a file
 *   with "audio: no" sends the headers and then stays silent. No file: HTTP/1.0 404.
 * Tests change what is served with serve(path, body) until reset().
 */
public class PublisherStandIn {

    static final String DATA_FOLDER = "stubs/publisher/data";
    static final String KLJUC_POKRENUT = "publisher.standin.started";

    static final int HTTPS_PORT = 443;
    static final int ICY_PORT = 80;

    // 4096 bytes every 250 ms: 128 kbit/s, the first StreamTitle arrives with the first block
    static final int DEFAULT_METAINT = 4096;
    static final int PAUZA_IZMEDJU_BLOKOVA_MS = 250;
    // a new title every 2 s
    static final int BLOKOVA_PO_NASLOVU = 8;
    // one client gets at most 30 minutes of stream, a silent stream waits at most as long
    static final int NAJVISE_BLOKOVA = 7200;
    static final long NAJDUZE_CEKANJE_MS = 30 * 60 * 1000L;

    // path -> body; a null body answers 404
    static final Map<String, String> zamene = Collections.synchronizedMap(new HashMap<String, String>());

    static HttpsServer httpsServer;
    static ServerSocket icyServer;

    /**
     * Starts both servers once per JVM; later calls do nothing. Under Robolectric call it from a
     * test method or @Before (not @BeforeClass or a static initializer): each test puts Conscrypt
     * first among the JVM's providers, and TLS must be set up on it, since the JDK's own TLS fails
     * its handshakes once Conscrypt comes first.
     */
    public static synchronized void start() {
        if (pozoviGlavnuKopiju("start")) return;
        if (httpsServer != null || System.getProperty(KLJUC_POKRENUT) != null) return;

        String keyStore = System.getProperty("javax.net.ssl.trustStore");
        String lozinka = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        if (keyStore == null)
            throw new IllegalStateException("publisher stand-in: javax.net.ssl.trustStore is not set, no key store for TLS");

        try {
            InetAddress loopback = InetAddress.getByName("publisher.example");

            httpsServer = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 50);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(napraviSslContext(keyStore, lozinka.toCharArray())));
            httpsServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange razmena) throws IOException {
                    odgovori(razmena);
                }
            });
            httpsServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable posao) {
                    return daemonNit(posao, "publisher-https");
                }
            }));

            icyServer = new ServerSocket(ICY_PORT, 50, loopback);

            // The HTTP dispatcher thread takes the daemon flag of the thread that starts the
            // server, so a daemon thread starts it: the stand-in never keeps the JVM alive.
            Thread pokretac = daemonNit(new Runnable() {
                @Override
                public void run() {
                    httpsServer.start();
                }
            }, "publisher-https-start");
            pokretac.start();
            pokretac.join();

            daemonNit(new Runnable() {
                @Override
                public void run() {
                    primajKlijente(icyServer);
                }
            }, "publisher-icy").start();

        } catch (Exception e) {
            zatvori();
            throw new IllegalStateException("publisher stand-in cannot start: " + e, e);
        }

        System.setProperty(KLJUC_POKRENUT, "true");
    }

    /**
     * Serves body (UTF-8) at the HTTPS path, e.g. "/radiostations/gospelmusicradio/gospel.json",
     * instead of its file until reset(); a null body makes the path answer 404.
     */
    public static void serve(String path, String body) {
        if (pozoviGlavnuKopiju("serve", path, body)) return;
        zamene.put(path, body);
    }

    /**
     * Drops every serve(): the files are served again.
     */
    public static void reset() {
        if (pozoviGlavnuKopiju("reset")) return;
        zamene.clear();
    }

    /**
     * Robolectric loads test classes again in its sandbox class loader, so this class can exist
     * twice in one JVM. The server and its overrides live in the copy of the system class loader;
     * another copy hands the call to that one and returns true. False: this copy is the one (or
     * the system class loader can't see this class; then the property flag still keeps a second
     * copy from binding the ports again).
     */
    static boolean pozoviGlavnuKopiju(String metod, String... argumenti) {
        Class<?> glavna;
        try {
            glavna = Class.forName(PublisherStandIn.class.getName(), false, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (glavna == PublisherStandIn.class) return false;

        Class<?>[] tipovi = new Class<?>[argumenti.length];
        Arrays.fill(tipovi, String.class);
        try {
            glavna.getMethod(metod, tipovi).invoke(null, (Object[]) argumenti);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    static SSLContext napraviSslContext(String keyStore, char[] lozinka) throws Exception {
        KeyStore kljucevi = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream ulaz = new FileInputStream(keyStore)) {
            kljucevi.load(ulaz, lozinka);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(kljucevi, lozinka);
        // TLS of the JVM's first provider: under Robolectric that is Conscrypt, and once Conscrypt
        // comes first the JDK's own TLS can't set itself up any more (its EC groups fail).
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // sets the provider's TLS up now, before another provider may come first
        ssl.createSSLEngine();
        return ssl;
    }

    static Thread daemonNit(Runnable posao, String ime) {
        Thread nit = new Thread(posao, ime);
        nit.setDaemon(true);
        return nit;
    }

    static void zatvori() {
        if (httpsServer != null) httpsServer.stop(0);
        httpsServer = null;
        try {
            if (icyServer != null) icyServer.close();
        } catch (IOException e) {
        }
        icyServer = null;
    }

    //------------------------------------------------HTTPS-----------------------------------------------

    static void odgovori(HttpExchange razmena) throws IOException {
        try {
            String putanja = razmena.getRequestURI().getPath();
            byte[] telo = null;

            if (zamene.containsKey(putanja)) {
                String zamena = zamene.get(putanja);
                if (zamena != null) telo = zamena.getBytes(StandardCharsets.UTF_8);
            } else if (dozvoljenaPutanja(putanja)) {
                File fajl = new File(DATA_FOLDER, putanja.substring(1));
                if (fajl.isFile()) telo = Files.readAllBytes(fajl.toPath());
            }

            int status = 200;
            if (telo == null) {
                status = 404;
                telo = "Not Found\n".getBytes(StandardCharsets.UTF_8);
                putanja = "404.txt";
            }
            razmena.getResponseHeaders().set("Content-Type", vrstaSadrzaja(putanja));
            // -1: no body, Content-Length 0 (a 0 would mean chunked)
            razmena.sendResponseHeaders(status, telo.length == 0 ? -1 : telo.length);
            if (telo.length > 0) {
                OutputStream izlaz = razmena.getResponseBody();
                izlaz.write(telo);
                izlaz.close();
            }
        } finally {
            razmena.close();
        }
    }

    static boolean dozvoljenaPutanja(String putanja) {
        if (putanja == null || putanja.contains("..")) return false;
        return putanja.startsWith("/radiostations/gospelmusicradio/") || putanja.startsWith("/more-apps/");
    }

    static String vrstaSadrzaja(String putanja) {
        if (putanja.endsWith(".json")) return "application/json; charset=utf-8";
        if (putanja.endsWith(".png")) return "image/png";
        return "text/plain; charset=utf-8";
    }

    //------------------------------------------------ICY-------------------------------------------------

    static void primajKlijente(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket klijent = server.accept();
                daemonNit(new Runnable() {
                    @Override
                    public void run() {
                        posluziStream(klijent);
                    }
                }, "publisher-icy-client").start();
            } catch (IOException e) {
                // closed server ends the loop
            }
        }
    }

    static void posluziStream(Socket klijent) {
        try (Socket soket = klijent) {
            soket.setSoTimeout(5000);
            InputStream ulaz = soket.getInputStream();
            OutputStream izlaz = new BufferedOutputStream(soket.getOutputStream(), 8192);

            String zahtev = procitajLiniju(ulaz);
            boolean metaPodaci = false;
            for (int i = 0; i < 100; i++) {
                String linija = procitajLiniju(ulaz);
                if (linija == null || linija.isEmpty()) break;
                if (linija.toLowerCase(Locale.ROOT).replace(" ", "").equals("icy-metadata:1")) metaPodaci = true;
            }

            File fajl = fajlStrima(zahtev);
            if (fajl == null) {
                izlaz.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                izlaz.flush();
                return;
            }

            //zaglavlja do prazne linije, posle njih naslovi
            List<String> zaglavlja = new ArrayList<>();
            List<String> naslovi = new ArrayList<>();
            boolean imaZvuka = true;
            int metaint = DEFAULT_METAINT;
            boolean uZaglavlju = true;
            for (String linija : Files.readAllLines(fajl.toPath(), StandardCharsets.UTF_8)) {
                linija = linija.trim();
                if (linija.startsWith("#")) continue;
                if (linija.isEmpty()) {
                    uZaglavlju = false;
                } else if (!uZaglavlju) {
                    naslovi.add(linija);
                } else {
                    int dvotacka = linija.indexOf(':');
                    if (dvotacka < 0) continue;
                    String kljuc = linija.substring(0, dvotacka).trim().toLowerCase(Locale.ROOT);
                    String vrednost = linija.substring(dvotacka + 1).trim();
                    if (kljuc.equals("audio")) imaZvuka = !vrednost.equalsIgnoreCase("no");
                    else if (kljuc.equals("icy-metaint")) metaint = Integer.parseInt(vrednost);
                    else zaglavlja.add(kljuc + ": " + vrednost);
                }
            }

            StringBuilder odgovor = new StringBuilder("ICY 200 OK\r\n");
            for (String zaglavlje : zaglavlja) odgovor.append(zaglavlje).append("\r\n");
            if (metaPodaci) odgovor.append("icy-metaint: ").append(metaint).append("\r\n");
            odgovor.append("\r\n");
            izlaz.write(odgovor.toString().getBytes(StandardCharsets.UTF_8));
            izlaz.flush();

            if (imaZvuka) pustiStrim(izlaz, metaint, metaPodaci, naslovi);
            else cekajDaKlijentZatvori(soket, ulaz);

        } catch (IOException e) {
            // the client went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The stream file for "GET /streams/<name> HTTP/1.x", or null.
     */
    static File fajlStrima(String zahtev) {
        if (zahtev == null) return null;
        String[] delovi = zahtev.split(" ");
        if (delovi.length < 2 || !delovi[0].equals("GET")) return null;
        String putanja = delovi[1];
        if (putanja.indexOf('?') >= 0) putanja = putanja.substring(0, putanja.indexOf('?'));
        if (!putanja.startsWith("/streams/")) return null;
        String ime = putanja.substring("/streams/".length());
        if (!ime.matches("[A-Za-z0-9_-]+")) return null;
        File fajl = new File(DATA_FOLDER, "streams/" + ime + ".txt");
        return fajl.isFile() ? fajl : null;
    }

    /**
     * metaint filler bytes (not audio), then a metadata block: the next title every
     * BLOKOVA_PO_NASLOVU blocks, otherwise length 0. Ends when the client disconnects.
     */
    static void pustiStrim(OutputStream izlaz, int metaint, boolean metaPodaci, List<String> naslovi)
            throws IOException, InterruptedException {
        byte[] zvuk = new byte[metaint];
        byte[] bezNaslova = new byte[]{0};
        String poslednjiNaslov = null;

        for (int blok = 0; blok < NAJVISE_BLOKOVA; blok++) {
            izlaz.write(zvuk);
            if (metaPodaci) {
                String naslov = null;
                if (blok % BLOKOVA_PO_NASLOVU == 0 && !naslovi.isEmpty())
                    naslov = naslovi.get((blok / BLOKOVA_PO_NASLOVU) % naslovi.size());
                if (naslov != null && !naslov.equals(poslednjiNaslov)) {
                    izlaz.write(blokMetaPodataka(naslov));
                    poslednjiNaslov = naslov;
                } else {
                    izlaz.write(bezNaslova);
                }
            }
            izlaz.flush();
            Thread.sleep(PAUZA_IZMEDJU_BLOKOVA_MS);
        }
    }

    /**
     * Length byte L, then L*16 bytes: "StreamTitle='...';" padded with zeros.
     */
    static byte[] blokMetaPodataka(String naslov) {
        byte[] tekst = ("StreamTitle='" + naslov + "';").getBytes(StandardCharsets.UTF_8);
        int duzina = Math.min(255, (tekst.length + 15) / 16);
        byte[] blok = new byte[1 + duzina * 16];
        blok[0] = (byte) duzina;
        System.arraycopy(tekst, 0, blok, 1, Math.min(tekst.length, duzina * 16));
        return blok;
    }

    /**
     * A stream that never starts: nothing is written until the client closes (or time runs out).
     */
    static void cekajDaKlijentZatvori(Socket soket, InputStream ulaz) throws IOException {
        soket.setSoTimeout(1000);
        long kraj = System.currentTimeMillis() + NAJDUZE_CEKANJE_MS;
        while (System.currentTimeMillis() < kraj) {
            try {
                if (ulaz.read() == -1) return;
            } catch (SocketTimeoutException e) {
                // still open, still silent
            }
        }
    }

    static String procitajLiniju(InputStream ulaz) throws IOException {
        StringBuilder linija = new StringBuilder();
        for (int i = 0; i < 8192; i++) {
            int b = ulaz.read();
            if (b == -1) return linija.length() == 0 ? null : linija.toString();
            if (b == '\n') break;
            if (b != '\r') linija.append((char) b);
        }
        return linija.toString();
    }
}
