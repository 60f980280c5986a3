/*
 * Keeps an ArrayList in a file at a fixed path using Java serialization and delivers loads as bus
 * events. loadAsync reads on a new thread and posts the result through
 * BusHelper.postWhileRegistered. The result is null when the file is missing or unreadable.
 * addAllAsync reads, appends and rewrites the file on a new thread. load and save lock the
 * instance, and the read-append-write in addAllAsync also holds the class lock.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ListStore<T extends ArrayList> {

    private final String path;

    public ListStore(String path) {
        this.path = path;
    }

    public void loadAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Here this is the anonymous Runnable, registered only for the post, and the event
                // is the loaded list or null.
                BusHelper.postWhileRegistered(this, load());
            }
        }).start();
    }

    public void addAllAsync(final T items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing or unreadable file loads as null, and then items alone become the
                // stored list. Each caller makes its own store, so the load and save of one add
                // hold the class lock, and adds made close together don't overwrite each other.
                synchronized (ListStore.class) {
                    ArrayList list = load();
                    if (list == null) {
                        save(items);
                    } else {
                        // Appends items after the existing entries in order, and the whole list is
                        // written back.
                        list.addAll(items);
                        save((T) list);
                    }
                }
            }
        }).start();
    }

    /**
     * Creates the file if absent. FileOutputStream truncates an existing file, so each save
     * replaces the whole stored list.
     */
    private synchronized void save(T items) {
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            if (!new File(path).exists()) {
                new File(path).createNewFile();
            }
            fileOut = new FileOutputStream(path);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(items);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // Both streams are closed only when both were opened.
            if (fileOut != null && out != null) {
                try {
                    fileOut.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any error, such as a missing file or unreadable data, is logged and gives null. The cast to
     * T is unchecked, so whatever list was stored is returned as T.
     */
    private synchronized T load() {
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        ArrayList list;
        try {
            fileIn = new FileInputStream(path);
            in = new ObjectInputStream(fileIn);
            list = (ArrayList) in.readObject();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                    if (in != null) in.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return (T) list;
    }
}
