package app.data;

import app.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘对象缓存：每个key一个文件，值以Java序列化保存在应用缓存目录下
 */
public class DataStore {
    private final File dir;

    public DataStore(BaseApplication application) throws IOException {
        dir = new File(application.getCacheDir(), "data_store");
        // An existing directory is kept. If the directory can't be created, construction fails
        // rather than every later read.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    private File fileOf(String key) {
        // The hash prefix keeps apart keys that differ only in replaced characters, e.g. "a/b" and
        // "a:b" both become "a_b".
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /**
     * 读取缓存，没有时返回null
     */
    public Object get(String key) throws IOException, ClassNotFoundException {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }

    public void put(String key, Serializable value) throws IOException {
        // Overwrites any earlier value stored under the key.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        }
    }

    public void clear() throws IOException {
        // listFiles gives null if the directory is gone, and then there is nothing to clear.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first file it can't delete, leaving the rest in place.
                if (!file.delete()) {
                    throw new IOException("cannot delete " + file);
                }
            }
        }
    }
}
