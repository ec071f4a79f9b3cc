// Replacement for io.realm (not served; Realm's native database cannot load on the JVM): a small
// working object store kept in memory and saved as JSON (Gson) to <filesDir>/default.realm.json,
// so saved objects survive a restart. The file is a JSON object: class name -> array of objects.
package io.realm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final String TAG = "Realm";
    private static final Object LOCK = new Object();
    private static final Realm INSTANCE = new Realm();
    private static final Gson GSON = new Gson();
    private static final Map<String, List<RealmObject>> STORE = new LinkedHashMap<>();
    private static File file;
    private static boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            file = new File(context.getFilesDir(), "default.realm.json");
            STORE.clear();
            load();
        }
    }

    /**
     * Real Realm throws IllegalStateException when Realm.init was never called; this stub still
     * returns the instance, and with no file set the store stays in memory only, never loaded or
     * saved.
     */
    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * When the transaction throws, real Realm cancels it and rolls its changes back; here changes
     * already made stay in memory and are not written until some later save.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            inTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                inTransaction = false;
            }
            save();
        }
    }

    /**
     * Real Realm throws IllegalStateException outside a write transaction and returns a new
     * managed copy; this stub accepts the call anywhere, saving at once, and stores and returns
     * the same object, so later edits to its fields reach the file only on the next save.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (LOCK) {
            List<RealmObject> list = STORE.get(object.getClass().getName());
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(object.getClass().getName(), list);
            }
            list.add(object);
            changed();
            return object;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Snapshot of the stored objects of one class. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmObject> list = STORE.get(clazz.getName());
            return list == null ? new ArrayList<>() : new ArrayList<>((List<E>) list);
        }
    }

    static boolean delete(List<? extends RealmObject> objects) {
        synchronized (LOCK) {
            boolean removed = false;
            for (RealmObject object : objects) {
                List<RealmObject> list = STORE.get(object.getClass().getName());
                if (list != null && list.removeIf(o -> o == object)) removed = true;
            }
            changed();
            return removed;
        }
    }

    /** Changes made outside a transaction are written at once. */
    private static void changed() {
        if (!inTransaction) save();
    }

    private static void load() {
        if (file == null || !file.exists()) return;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz;
                try {
                    clazz = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "unknown class " + entry.getKey());
                    continue;
                }
                List<RealmObject> list = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    list.add((RealmObject) GSON.fromJson(element, clazz));
                }
                STORE.put(entry.getKey(), list);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + file, e);
        }
    }

    private static void save() {
        if (file == null) return;
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<RealmObject>> entry : STORE.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject object : entry.getValue()) {
                array.add(GSON.toJsonTree(object));
            }
            root.add(entry.getKey(), array);
        }
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }
}
