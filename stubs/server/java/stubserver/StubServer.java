/*
 * Stand-in for the project's web service (the PHP endpoints under webservices/ that
 * util.RetrofitServices calls). It serves the seed data in stubs/server/seed.json, checks
 * logins against it, keeps every candidate form and uploaded file it receives, and counts the
 * candidates per batch for the dashboard. Everything lives in memory (uploaded files on disk)
 * and is lost on stop(). Used by the tests in-process; main() runs it on its own.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final String PREFIX = "/webservices/";
    private static final Path SEED = Paths.get("stubs", "server", "seed.json");

    private final Gson gson = new Gson();
    private final Object lock = new Object();
    private final JsonObject seed;
    private final Path uploadDir;
    private final HttpServer http;
    private final List<Map<String, List<String>>> candidates = new ArrayList<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private int nextCandidateId = 1001;

    private StubServer(int port, Path uploadDir) throws IOException {
        try (Reader in = Files.newBufferedReader(SEED, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        }
        this.uploadDir = uploadDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server; port 0 picks a free port. Reads stubs/server/seed.json from the working directory. */
    public static StubServer start(int port, Path uploadDir) throws IOException {
        StubServer server = new StubServer(port, uploadDir);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { release(); http.stop(0); }

    /** Candidate forms received, in order; each has the assigned id under "candidate_id". */
    public List<Map<String, List<String>>> candidates() {
        synchronized (lock) {
            List<Map<String, List<String>>> copy = new ArrayList<>();
            for (Map<String, List<String>> c : candidates) {
                Map<String, List<String>> m = new LinkedHashMap<>();
                c.forEach((k, v) -> m.put(k, new ArrayList<>(v)));
                copy.add(m);
            }
            return copy;
        }
    }

    /** Files received: candidate_id, photo_type, photo_description, file (path of the stored file). */
    public List<Map<String, String>> uploads() {
        synchronized (lock) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> u : uploads) copy.add(new LinkedHashMap<>(u));
            return copy;
        }
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        served.merge(path, 1, Integer::sum);
        try {
            if (held != null) held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int code = 200;
        Object answer;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            if (name.equals("images_upload.php")) {
                answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, List<String>> form = parseForm(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8)).forEach(
                            (k, v) -> form.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
                }
                answer = answer(name, form);
            }
            if (answer == null) code = 404;
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            code = 500;
            answer = null;
        }
        byte[] out = answer != null ? gson.toJson(answer).getBytes(StandardCharsets.UTF_8)
                : (code == 404 ? "not found" : "server error").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                answer != null ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        System.out.println("stubserver: " + ex.getRequestMethod() + " " + path + " -> " + code);
    }

    /** The answer for one form endpoint, or null for an unknown path. */
    private Object answer(String name, Map<String, List<String>> form) {
        synchronized (lock) {
            switch (name) {
                case "mobilizer_login.php": return login(first(form, "mobile"), first(form, "password"));
                case "mobilizer_dashboard.php": return wrap("result", batches(first(form, "mobilizer_id")));
                case "form_fields.php": return wrap("result", formFields(first(form, "project_id")));
                case "skill_master.php": return wrap("result", where("skills", "sector_id", first(form, "sector_id")));
                case "state_master.php": return wrap("result", seed.getAsJsonArray("states"));
                case "city_master.php": return wrap("result", seed.getAsJsonArray("cities"));
                case "sector_master.php": return wrap("result", seed.getAsJsonArray("sectors"));
                case "brand_category.php": return wrap("result", seed.getAsJsonArray("brand_categories"));
                case "brand_master.php": return wrap("result", seed.getAsJsonArray("brands"));
                case "document_type_master.php": return wrap("result", seed.getAsJsonArray("document_types"));
                case "language_master.php": return wrap("languages", seed.getAsJsonArray("languages"));
                case "candidate_data.php": return candidate(form);
                default: return null;
            }
        }
    }

    private JsonObject login(String mobile, String password) {
        for (JsonElement e : seed.getAsJsonArray("mobilizers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("mobile").getAsString().equals(mobile) && m.get("password").getAsString().equals(password)) {
                return response(1, m.get("id").getAsString(), m.get("name").getAsString());
            }
        }
        return response(0, null, null);
    }

    private JsonArray batches(String mobilizerId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : where("batches", "mobilizer_id", mobilizerId)) {
            JsonObject batch = e.getAsJsonObject().deepCopy();
            batch.remove("mobilizer_id");
            String batchId = batch.get("batchId").getAsString();
            long count = candidates.stream().filter(c -> batchId.equals(first(c, "batch_id"))).count();
            batch.addProperty("till_mobilized", String.valueOf(count));
            result.add(batch);
        }
        return result;
    }

    /** Expands the seed's tab -> status -> field ids rules into FormField objects. */
    private JsonArray formFields(String projectId) {
        JsonArray result = new JsonArray();
        JsonObject tabs = projectId == null ? null : seed.getAsJsonObject("form_fields").getAsJsonObject(projectId);
        if (tabs == null) return result;
        for (Map.Entry<String, JsonElement> tab : tabs.entrySet()) {
            for (Map.Entry<String, JsonElement> status : tab.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement fieldId : status.getValue().getAsJsonArray()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("tab_id", tab.getKey());
                    f.addProperty("field_id", fieldId.getAsString());
                    f.addProperty("status", status.getKey());
                    result.add(f);
                }
            }
        }
        return result;
    }

    private JsonObject candidate(Map<String, List<String>> form) {
        String id = String.valueOf(nextCandidateId++);
        Map<String, List<String>> record = new LinkedHashMap<>(form);
        record.put("candidate_id", new ArrayList<>(Collections.singletonList(id)));
        candidates.add(record);
        return response(1, id, null);
    }

    private JsonObject upload(String contentType, byte[] body) throws IOException {
        Matcher b = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (b == null || !contentType.startsWith("multipart/form-data") || !b.find()) return response(0, null, null);
        Map<String, String> text = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = null;
        for (Part p : parseMultipart(body, b.group(1))) {
            if (p.filename != null && p.name.equals("photos")) {
                fileName = p.filename;
                file = p.content;
            } else if (p.filename == null) {
                text.put(p.name, new String(p.content, StandardCharsets.UTF_8));
            }
        }
        String candidateId = text.get("candidate_id");
        synchronized (lock) {
            boolean known = candidates.stream().anyMatch(c -> first(c, "candidate_id").equals(candidateId));
            if (!known || file == null || candidateId.isEmpty()) return response(0, null, null);
            String safe = fileName.replace('\\', '/').replaceAll(".*/", "");
            if (safe.isEmpty() || safe.equals("..") || safe.equals(".")) safe = "upload.bin";
            Path target = uploadDir.resolve(candidateId.replaceAll("[^0-9A-Za-z_-]", "_")).resolve(safe);
            Files.createDirectories(target.getParent());
            Files.write(target, file);
            Map<String, String> u = new LinkedHashMap<>();
            u.put("candidate_id", candidateId);
            u.put("photo_type", text.get("photo_type"));
            u.put("photo_description", text.get("photo_description"));
            u.put("file", target.toString());
            uploads.add(u);
            return response(1, candidateId, null);
        }
    }

    // ---- helpers ----

    private JsonArray where(String list, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) result.add(e);
        }
        return result;
    }

    private static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private static JsonObject response(int status, String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (id != null) o.addProperty("id", id);
        if (name != null) o.addProperty("name", name);
        return o;
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return form;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static final class Part {
        String name, filename;
        byte[] content;
    }

    /** Splits a multipart/form-data body on its boundary; reads name and filename of each part. */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        Pattern filename = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        List<Part> parts = new ArrayList<>();
        // The first delimiter has no CRLF before it; pretend it has.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) break;
            start = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int next = indexOf(data, delim, start);
            int headerEnd = indexOf(data, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher m = name.matcher(headers);
            p.name = m.find() ? m.group(1) : "";
            m = filename.matcher(headers);
            p.filename = m.find() ? m.group(1) : null;
            p.content = Arrays.copyOfRange(data, headerEnd + blank.length, next);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    /** Runs on port 8080 (or args[0]), storing uploads under target/uploads, until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port, Paths.get("target", "uploads"));
        System.out.println("stubserver: listening on " + server.baseUrl());
    }

    private final Map<String, Integer> served = new java.util.concurrent.ConcurrentHashMap<>();

    /** How many requests for path (e.g. "/webservices/state_master.php") have come in. */
    public int served(String path) { return served.getOrDefault(path, 0); }

    private volatile java.util.concurrent.CountDownLatch held;

    /** Keeps every answer back until release(), as a slow network would. */
    public void hold() { held = new java.util.concurrent.CountDownLatch(1); }

    public void release() { if (held != null) held.countDown(); }
}
