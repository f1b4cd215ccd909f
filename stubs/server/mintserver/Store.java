// Stand-in for the app server (tests and the start command only): the server's data in memory — tables of
// JSON rows loaded from the seed files /seed/*.json on the class path and changed by requests — and the
// files uploaded to it.
package mintserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.jar.JarEntry;

public class Store {

    /** A file kept by the server. */
    public static class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();

    /** Every /seed/*.json on the class path, in name order; each is an object of tables: {"users":[{...}], ...}. */
    public static Store loadSeed() throws IOException {
        Store store = new Store();
        for (String name : seedNames()) {
            try (InputStream in = Store.class.getResourceAsStream("/seed/" + name)) {
                store.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return store;
    }

    private static List<String> seedNames() throws IOException {
        List<String> names = new ArrayList<>();
        URL dir = Store.class.getResource("/seed/");
        if (dir == null) {
            System.err.println("mintserver: no /seed/ on the class path");
        } else if ("file".equals(dir.getProtocol())) {
            String[] list;
            try {
                list = new File(dir.toURI()).list();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            if (list != null) {
                Collections.addAll(names, list);
            }
        } else if ("jar".equals(dir.getProtocol())) {
            Enumeration<JarEntry> entries = ((JarURLConnection) dir.openConnection()).getJarFile().entries();
            while (entries.hasMoreElements()) {
                String n = entries.nextElement().getName();
                if (n.startsWith("seed/") && n.length() > 5) {
                    names.add(n.substring(5));
                }
            }
        }
        names.removeIf(n -> !n.endsWith(".json"));
        Collections.sort(names);
        return names;
    }

    /** Adds the rows of a seed (rows of a table named in several seeds are appended). */
    public synchronized void load(Reader json) {
        JsonObject seed = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement row : (JsonArray) t.getValue()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    // ---------------- rows (live objects: change them in place) ----------------

    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table));
    }

    /** First row whose field, read as a string, equals value. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    public synchronized int removeWhere(String table, String field, Object value) {
        int before = table(table).size();
        table(table).removeIf(row -> matches(row, field, value));
        return before - table(table).size();
    }

    /** One more than the largest number in the field (1 for an empty table), as a string. */
    public synchronized String nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, field)));
            } catch (RuntimeException ignored) {
                // not a number
            }
        }
        return String.valueOf(max + 1);
    }

    private static boolean matches(JsonObject row, String field, Object value) {
        String v = str(row, field);
        return v != null && value != null && v.equals(String.valueOf(value));
    }

    // ---------------- reading fields ----------------

    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    public static long num(JsonObject row, String field) {
        try {
            return Long.parseLong(str(row, field));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject row, String field) {
        return Boolean.parseBoolean(str(row, field));
    }

    // ---------------- files ----------------

    /** Keeps the bytes and answers the URL they are served under. */
    public synchronized String saveFile(String name, String contentType, byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "");
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, new StoredFile(safe, contentType, bytes));
        return MintServer.url("/files/" + id + "/" + safe);
    }

    public synchronized StoredFile file(String id) {
        return files.get(id);
    }

    /** A new random secret (tokens). */
    public static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
