// Stand-in for the app's own server (not the real one): a small HTTP server on this machine that
// answers every /orient/*.jsp endpoint the app calls, from the state it keeps. Query values and
// replies are hex of their UTF-8 bytes, as FortuneScreens.encryptToHex and decryptText speak.
// Start it from a test (FortuneServer.start(0)) or by hand (java server.FortuneServer [port]) and
// point the app at it with the system property jalun.server=http://127.0.0.1:PORT.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FortuneServer {
    /** A question a device sent, and its answer once the server holds one. */
    public static final class Question {
        public final String deviceId, key, text;
        public String answer;
        public boolean read;

        Question(String deviceId, String key, String text) {
            this.deviceId = deviceId;
            this.key = key;
            this.text = text;
        }
    }

    /** The config the intro reads, as key=value lines; tests may change it. */
    public final Map<String, String> config = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request the app made: the endpoint and its decoded query values. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<Question> questions = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private int lastKey = 0;

    private FortuneServer(HttpServer http) {
        this.http = http;
        config.put("terms", "이용약관\\n본 서비스의 이용약관입니다.");
        config.put("faq", "운세는 어떻게 보나요?\t메인 화면에서 보고 싶은 운세를 누르세요.");
        config.put("popup_days", "3,7,14");
        config.put("review_step", "0");
        config.put("ad_check", "1");
        config.put("ad_every", "1");
    }

    /** Starts a server on 127.0.0.1 at port (0 for any free one). */
    public static FortuneServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FortuneServer server = new FortuneServer(http);
        http.createContext("/orient/", server::handle);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        FortuneServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("FortuneServer at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests made to one endpoint, such as "referrer.jsp". */
    public List<Map<String, String>> requests(String endpoint) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> r : requests)
                if (endpoint.equals(r.get("endpoint")))
                    found.add(r);
        }
        return found;
    }

    public Question question(String key) {
        synchronized (questions) {
            for (Question q : questions)
                if (q.key.equals(key))
                    return q;
        }
        return null;
    }

    static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8))
            out.append(String.format("%02x", b & 0xff));
        return out.toString();
    }

    static String unhex(String hex) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2)
            bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), unhex(pair.substring(eq + 1)));
            }
        }
        Map<String, String> record = new HashMap<>(query);
        record.put("endpoint", endpoint);
        requests.add(record);

        String reply = reply(endpoint, query);
        byte[] body = (reply == null ? "" : hex(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String reply(String endpoint, Map<String, String> query) {
        String device = query.get("deviceID");
        switch (endpoint) {
            case "config.jsp": {
                StringBuilder out = new StringBuilder("YAN_RESULT_OK");
                synchronized (config) {
                    for (Map.Entry<String, String> e : config.entrySet())
                        out.append('\n').append(e.getKey()).append('=').append(e.getValue());
                }
                return out.toString();
            }
            case "log.jsp":
            case "referrer.jsp":
            case "oi_send.jsp":
                return "YAN_RESULT_OK";
            case "user_question.jsp": {
                String text = query.get("question");
                if (text == null || text.isEmpty())
                    return "YAN_RESULT_FAIL";
                String key = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " #" + (++lastKey);
                questions.add(new Question(device, key, text));
                return "YAN_RESULT_" + key;
            }
            case "user_question_sync.jsp":
                return sync(device, query.get("mode"), query.get("key"));
            default:
                return null;
        }
    }

    /** Mode 3 lists the device's questions, 0 marks one's answer read, 1 deletes one, 2 deletes all. */
    private String sync(String device, String mode, String key) {
        StringBuilder out = new StringBuilder("YAN_RESULT_OK");
        synchronized (questions) {
            switch (mode == null ? "" : mode) {
                case "3":
                    for (int i = questions.size() - 1; i >= 0; i--) {
                        Question q = questions.get(i);
                        if (q.deviceId != null && q.deviceId.equals(device))
                            out.append('\n').append(q.key).append('\t').append(q.text.replace('\n', ' ')).append('\t')
                                    .append(q.answer == null ? "NULL Param" : q.answer.replace('\n', ' ')).append('\t').append(q.read ? "1" : "0");
                    }
                    return out.toString();
                case "0": {
                    Question q = question(key);
                    if (q == null || q.answer == null)
                        return "YAN_RESULT_FAIL";
                    q.read = true;
                    return out.toString();
                }
                case "1":
                    return questions.remove(question(key)) ? out.toString() : "YAN_RESULT_FAIL";
                case "2":
                    questions.removeIf(q -> q.deviceId != null && q.deviceId.equals(device));
                    return out.toString();
                default:
                    return "YAN_RESULT_FAIL";
            }
        }
    }
}
