// Stand-in for Realm's io.realm.Realm (for the app's use under Robolectric).
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory object store kept as the very instances the app inserts (so changes made to them
 * persist), saved as JSON to files/default.realm.json on every commit and loaded back when the
 * instance is opened. Objects reachable through RealmObject or RealmList fields of stored objects
 * count as stored too. One instance per application: a new Application (a new Robolectric test)
 * gets a fresh instance reading its own files dir.
 */
public final class Realm {
    static final String FILE_NAME = "default.realm.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private static Object owner;      // application (or file) the instance belongs to
    private static File ownerFile;    // store file of that application
    private static Realm instance;

    private final File file;
    private final Map<Class<?>, List<RealmObject>> byClass = new LinkedHashMap<>();
    private final Map<RealmObject, Boolean> stored = new IdentityHashMap<>();
    private final List<RealmObject> linkHolders = new ArrayList<>();
    private boolean inTransaction;
    private int references;           // getDefaultInstance calls not yet matched by close

    private Realm(File file) {
        this.file = file;
    }

    // ---- instances -------------------------------------------------------------------------

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Object current = currentApplication();
        Object key = current != null ? current : app;
        File f = new File(app.getFilesDir(), FILE_NAME);
        if (key != owner || !f.equals(ownerFile)) {
            owner = key;
            ownerFile = f;
            instance = null;
        }
    }

    /**
     * Hands every caller, on any thread, the same instance and counts references on it alone;
     * Realm proper keeps a separate instance per thread and throws when one is used from another
     * thread.
     */
    public static synchronized Realm getDefaultInstance() {
        Object current = currentApplication();
        if (current != null && current != owner) {
            // A new application that never called init: as in a new process where it had.
            owner = current;
            ownerFile = new File(((Context) current).getFilesDir(), FILE_NAME);
            instance = null;
        }
        if (ownerFile == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (instance == null) {
            open(ownerFile);
        }
        instance.references++;
        return instance;
    }

    /**
     * Matches one getDefaultInstance. The last close drops the shared instance, with what was not
     * committed; the next getDefaultInstance loads the file again.
     */
    public void close() {
        synchronized (Realm.class) {
            if (references > 0 && --references == 0 && instance == this) {
                instance = null;
            }
        }
    }

    /** Makes a fresh instance backed by file (loading it) the shared one. */
    static synchronized Realm open(File file) {
        if (owner == null) {
            owner = file;
            ownerFile = file;
        }
        Realm realm = new Realm(file);
        realm.load();
        instance = realm;
        return realm;
    }

    /** The running Application under Robolectric or Android, else null. */
    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    static void deleteFromCurrent(RealmObject object) {
        Realm realm;
        synchronized (Realm.class) {
            realm = instance;
        }
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(object);
    }

    // ---- transactions ----------------------------------------------------------------------

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * Only a flag on the one shared instance, so a second thread sees the open transaction and
     * gets this exception, where Realm proper would make it wait until the other writer finishes.
     */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + file);
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: the Realm is not in a write transaction.");
        }
        try {
            adoptReachable();
            save();
        } finally {
            inTransaction = false;
        }
    }

    /**
     * Only insert and delete call this; stored objects are plain instances, so setting their
     * fields outside a transaction goes through unchecked, whereas a managed Realm object throws
     * IllegalStateException there.
     */
    private void checkWrite() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects ---------------------------------------------------------------------------

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Non-null class required.");
        }
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores object itself (not a copy), together with the not yet stored objects it links to.
     * An already stored object is left alone. Null RealmList fields become empty lists.
     */
    public void insert(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        checkWrite();
        adoptReachable();
        if (stored.containsKey(object)) {
            return;
        }
        List<RealmObject> fresh = new ArrayList<>();
        collectUnstored(object, fresh, new IdentityHashMap<>());
        for (int i = 0; i < fresh.size(); i++) {
            RealmObject o = fresh.get(i);
            Field pk = primaryKey(o.getClass());
            if (pk == null) {
                continue;
            }
            Object key = get(pk, o);
            for (List<RealmObject> rivals : List.of(byClass.getOrDefault(o.getClass(), Collections.emptyList()),
                    fresh.subList(0, i))) {
                for (RealmObject other : rivals) {
                    if (other.getClass() == o.getClass() && Objects.equals(get(pk, other), key)) {
                        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .");
                    }
                }
            }
        }
        // Adopting the caller's own instance means its later edits show up in queries and reach
        // the file at the next commit, where Realm's insert would have stored a detached copy and
        // left this one unmanaged.
        adopt(object);
        adoptReachable();
    }

    private void collectUnstored(RealmObject o, List<RealmObject> out, Map<RealmObject, Boolean> seen) {
        if (stored.containsKey(o) || seen.put(o, Boolean.TRUE) != null) {
            return;
        }
        out.add(o);
        for (Field f : linkFields(o.getClass())) {
            Object v = get(f, o);
            if (v instanceof RealmObject) {
                collectUnstored((RealmObject) v, out, seen);
            } else if (v instanceof RealmList) {
                for (Object e : new ArrayList<>((RealmList<?>) v)) {
                    if (e instanceof RealmObject) {
                        collectUnstored((RealmObject) e, out, seen);
                    }
                }
            }
        }
    }

    private void delete(RealmObject object) {
        adoptReachable();
        if (object == null || !stored.containsKey(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        checkWrite();
        stored.remove(object);
        removeIdentity(byClass.get(object.getClass()), object);
        removeIdentity(linkHolders, object);
        for (RealmObject holder : linkHolders) {
            for (Field f : linkFields(holder.getClass())) {
                Object v = get(f, holder);
                if (v == object) {
                    set(f, holder, null);
                } else if (v instanceof RealmList) {
                    removeIdentity((RealmList<?>) v, object);
                }
            }
        }
    }

    private static void removeIdentity(List<?> list, Object o) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == o) {
                    list.remove(i);
                }
            }
        }
    }

    /** Stored objects of exactly this class, in insertion order (a copy). */
    @SuppressWarnings("unchecked")
    <E> List<E> objectsOf(Class<E> clazz) {
        adoptReachable();
        return new ArrayList<>((List<E>) (List<?>) byClass.getOrDefault(clazz, Collections.emptyList()));
    }

    /** Stores objects newly linked from stored objects, as Realm copies objects added to its lists. */
    private void adoptReachable() {
        for (int i = 0; i < linkHolders.size(); i++) {
            RealmObject holder = linkHolders.get(i);
            for (Field f : linkFields(holder.getClass())) {
                Object v = get(f, holder);
                if (v instanceof RealmObject) {
                    adopt((RealmObject) v);
                } else if (v instanceof RealmList) {
                    for (Object e : new ArrayList<>((RealmList<?>) v)) {
                        if (e instanceof RealmObject) {
                            adopt((RealmObject) e);
                        }
                    }
                }
            }
        }
    }

    private void adopt(RealmObject o) {
        if (stored.put(o, Boolean.TRUE) != null) {
            return;
        }
        byClass.computeIfAbsent(o.getClass(), c -> new ArrayList<>()).add(o);
        List<Field> links = linkFields(o.getClass());
        for (Field f : links) {
            if (RealmList.class.isAssignableFrom(f.getType()) && get(f, o) == null) {
                set(f, o, new RealmList<>());
            }
        }
        if (!links.isEmpty()) {
            linkHolders.add(o);
        }
    }

    // ---- reflection ------------------------------------------------------------------------

    /** Non-static, non-transient fields of clazz and its superclasses below RealmObject. */
    static List<Field> persistedFields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        out.add(f);
                    }
                }
            }
            return Collections.unmodifiableList(out);
        });
    }

    private static List<Field> linkFields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Field f : persistedFields(clazz)) {
            if (RealmObject.class.isAssignableFrom(f.getType()) || RealmList.class.isAssignableFrom(f.getType())) {
                out.add(f);
            }
        }
        return out;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : persistedFields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- file ------------------------------------------------------------------------------

    /**
     * Writes {"class.Name": [{field: value, ...}, ...], ...}. Links to stored objects are written
     * as {"$ref": "class.Name", "$i": index in that class's array}.
     */
    private void save() {
        // The file holds Gson JSON, not Realm's binary format, so neither this stub nor Realm can
        // read the other's file; it is rewritten whole on every commit through a .tmp file and a
        // replacing move.
        if (file == null) {
            return;
        }
        Map<RealmObject, Integer> index = new IdentityHashMap<>();
        for (List<RealmObject> list : byClass.values()) {
            for (int i = 0; i < list.size(); i++) {
                index.put(list.get(i), i);
            }
        }
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> e : byClass.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject o : e.getValue()) {
                JsonObject json = new JsonObject();
                for (Field f : persistedFields(o.getClass())) {
                    json.add(f.getName(), toJson(f, get(f, o), index));
                }
                array.add(json);
            }
            root.add(e.getKey().getName(), array);
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write Realm file " + file, e);
        }
    }

    private static JsonElement toJson(Field f, Object v, Map<RealmObject, Integer> index) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof RealmObject) {
            return ref((RealmObject) v, index);
        }
        if (v instanceof RealmList) {
            JsonArray array = new JsonArray();
            for (Object e : (RealmList<?>) v) {
                array.add(e instanceof RealmObject ? ref((RealmObject) e, index)
                        : e == null ? JsonNull.INSTANCE : GSON.toJsonTree(e));
            }
            return array;
        }
        return GSON.toJsonTree(v, f.getGenericType());
    }

    private static JsonObject ref(RealmObject o, Map<RealmObject, Integer> index) {
        JsonObject r = new JsonObject();
        r.addProperty("$ref", o.getClass().getName());
        r.addProperty("$i", index.get(o));
        return r;
    }

    private void load() {
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonObject root = GSON.fromJson(text, JsonObject.class);
            if (root == null) {
                return;
            }
            Map<String, List<RealmObject>> created = new HashMap<>();
            List<RealmObject> order = new ArrayList<>();
            List<JsonObject> jsons = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                Class<?> c = Class.forName(e.getKey(), false, Realm.class.getClassLoader());
                List<RealmObject> list = new ArrayList<>();
                for (JsonElement je : e.getValue().getAsJsonArray()) {
                    java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    RealmObject o = (RealmObject) ctor.newInstance();
                    list.add(o);
                    order.add(o);
                    jsons.add(je.getAsJsonObject());
                }
                created.put(e.getKey(), list);
            }
            for (int i = 0; i < order.size(); i++) {
                RealmObject o = order.get(i);
                JsonObject json = jsons.get(i);
                for (Field f : persistedFields(o.getClass())) {
                    // Fields absent from the JSON keep their constructor values, and JSON keys
                    // with no matching field are never read, so a changed model class loads
                    // without the migration Realm proper demands when its schema changes.
                    if (!json.has(f.getName())) {
                        continue;
                    }
                    Object v = fromJson(f, json.get(f.getName()), created);
                    if (v != null || !f.getType().isPrimitive()) {
                        set(f, o, v);
                    }
                }
            }
            for (RealmObject o : order) {
                adopt(o);
            }
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Cannot read Realm file " + file, e);
        }
    }

    private static Object fromJson(Field f, JsonElement je, Map<String, List<RealmObject>> created) {
        if (je == null || je.isJsonNull()) {
            return null;
        }
        if (RealmObject.class.isAssignableFrom(f.getType())) {
            return deref(je, created);
        }
        if (RealmList.class.isAssignableFrom(f.getType())) {
            Type t = f.getGenericType();
            Type elementType = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
            RealmList<Object> list = new RealmList<>();
            for (JsonElement e : je.getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("$ref")) {
                    list.add(deref(e, created));
                } else {
                    list.add(e.isJsonNull() ? null : GSON.fromJson(e, elementType));
                }
            }
            return list;
        }
        return GSON.fromJson(je, f.getGenericType());
    }

    private static RealmObject deref(JsonElement je, Map<String, List<RealmObject>> created) {
        JsonObject r = je.getAsJsonObject();
        return created.get(r.get("$ref").getAsString()).get(r.get("$i").getAsInt());
    }
}
