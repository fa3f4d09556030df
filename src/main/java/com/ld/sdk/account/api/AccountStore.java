/*
 * Keeps a list of username and password pairs in a single encrypted JSON file on external storage,
 * and links that list to AccountDatabase. Each file operation reads the whole file, decrypts it,
 * parses it into NameValue entries, changes the list and writes the whole file back. A name not
 * yet in the list goes to the front, so getLastUser returns the newest added name. getAccount
 * prefers the database and copies the file's first user into the database when the database is
 * empty. File access is serialized by locking on storagePath, and the writing methods also lock
 * the instance.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ld.sdk.account.db.AccountDatabase;
import com.ld.sdk.account.data.NameValue;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.common.util.AesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountStore {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AccountStore instance;

    /**
     * Also serves as the monitor that every file-touching method locks, so reads and rewrites of
     * the list never interleave.
     */
    String storagePath = Environment.getExternalStorageDirectory () + "/prilalor/ld_user_info.properties";

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    /**
     * Creates the parent directory and the file if they are missing, then replaces the file's
     * whole content with the encrypted form of data. Exceptions are printed and swallowed, so
     * callers cannot tell that a write failed.
     */
    private void writeEncryptedFile(String data, String fullPath) {
        try {

            File el = new File (fullPath);
            int end = fullPath.lastIndexOf ("/");
            // The directory is everything up to and including the last slash, e.g.
            // "/x/prilalor/ld_user_info.properties" gives "/x/prilalor/".
            String dir = fullPath.substring (0, end + 1);

            File fold = new File (dir);
            if (!fold.exists () || !fold.isDirectory ()) {
                fold.mkdirs ();
            }

            if (!el.exists () || !el.isFile ()) {
                el.createNewFile ();
            }

            // Append is false, so the file is truncated and holds only the new list.
            FileWriter fileWritter = new FileWriter (el, false);
            AesUtil aes = new AesUtil();
            String aesData = aes.getEncString (data);
            fileWritter.write (aesData);
            fileWritter.close ();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Expects an object whose "list" array holds objects with "userName" and "password" and keeps
     * their order. It returns null for null or empty input and for text that is not such an
     * object. A missing key becomes "" through optString.
     */
    public static List parseUserList(String data) {
        List res = null;
        try {
            if (data != null && data.length () > 0) {

                JSONObject objData = new JSONObject (data);

                JSONArray arr = objData.getJSONArray ("list");
                res = new ArrayList ();
                for (int i = 0; i < arr.length (); i++) {
                    JSONObject item = arr.getJSONObject (i);
                    NameValue obj = new NameValue ();
                    obj.name = item.optString ("userName");
                    obj.value = item.optString ("password");
                    res.add (obj);
                }

                return res;
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // Entries parsed before a failure are still returned
        return res;
    }

    /**
     * MEDIA_MOUNTED means external storage is readable and writable. In any other state the user
     * is silently not saved.
     */
    void saveUserIfMounted(NameValue user) {
        String state = Environment.getExternalStorageState ();
        if (!state.equals (Environment.MEDIA_MOUNTED)) {
            return;
        }

        saveUser (user);
    }

    /**
     * Returns "" when the path is missing or is not a regular file. Lines are joined with no
     * separator before being passed to getDesString, the counterpart of the getEncString call in
     * writeEncryptedFile.
     */
    private String readEncryptedFile(String fullPath) {
        String result = "";
        try {
            File fold = new File (fullPath);
            if (!fold.exists () || !fold.isFile ()) {
                return "";
            }

            BufferedReader reader = new BufferedReader (new FileReader (fold));
            String line = "";
            while ((line = reader.readLine ()) != null) {
                result += line;
            }

            reader.close ();

            if (!TextUtils.isEmpty (result)) {
                AesUtil aesUtil = new AesUtil();

                result = aesUtil.getDesString (result);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return result;
    }

    /**
     * Returns the database's first record if there is one. Otherwise it takes the file's first
     * user, saves it to the database as type 0 and status 0, and returns it, so the next call
     * finds it in the database. It returns null when neither source has an account.
     */
    public UserInfo2 getAccount(Context ctx) {
        UserInfo2 account = null;
        AccountDatabase db = AccountDatabase.getInstance (ctx);
        UserInfo2[] list = db.loadAll ();
        if (list != null && list.length > 0) {
            account = list[0];
        } else {
            NameValue user = getLastUser ();
            if (user != null) {
                account = new UserInfo2 ();
                account.userName = user.name;
                account.password = user.value;
                account.type = 0;
                account.status  =  0;

                db.save (account);
            }
        }

        return account;
    }

    /**
     * Counterpart of parseUserList with the same "list", "userName" and "password" keys. Returns
     * null for a null or empty list.
     */
    public String toJson(List list) {
        try {
            if (list != null && list.size() > 0) {
                JSONObject obj = new JSONObject ();
                JSONArray arr = new JSONArray ();
                for (int i = 0; i < list.size (); i++) {
                    NameValue user = (NameValue) list.get (i);
                    JSONObject item = new JSONObject ();
                    item.put ("userName", user.name);
                    item.put ("password", user.value);

                    arr.put (item);
                }

                obj.put ("list", arr);
                return obj.toString ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        return null;
    }

    /**
     * Runs SaveAccountTask on the shared cached pool, so the caller does not wait on the database
     * or the file.
     */
    public void saveAccountAsync(final Context ctx, final UserInfo2 acc) {
        ThreadManager.getInstance ().execute (new SaveAccountTask (this, ctx, acc));
    }

    /**
     * Example: with [a, b] in the file, saving b with a new password gives [a, b] with b replaced
     * in place, and saving c gives [c, a, b].
     */
    public synchronized void saveUser(NameValue user) {
        if (user == null) {
            return;
        }

        try {
            // The extra lock on storagePath keeps loadUserList and getLastUser from reading the
            // file while it is being rewritten.
            synchronized (storagePath) {
                String data = readEncryptedFile (storagePath);
                List li = parseUserList (data);
                List ListName = new ArrayList ();
                if (li == null || li.size () == 0) {
                    ListName.add (user);
                } else {

                    boolean replace = false;
                    for (int i = 0; i < li.size (); i++) {
                        NameValue temp = (NameValue) li.get (i);
                        // Names are compared exactly. A null user.name throws here, the exception
                        // is caught below and the file is left unchanged.
                        if (user.name.equals (temp.name)) {
                            ListName.add (user);
                            replace = true;
                        } else {
                            ListName.add (temp);
                        }
                    }

                    if (!replace) {

                        ListName.add (0, user);
                    }
                }
                writeEncryptedFile (toJson (ListName), storagePath);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Does nothing for a null name or an empty or unreadable list. After each removal the
     * remaining list is written back at once.
     */
    public synchronized void removeUser(String name) {
        if (name == null) {
            return;
        }

        try {
            synchronized (storagePath) {
                // loadUserList takes the storagePath monitor again. Java monitors are reentrant,
                // so this nested lock does not block.
                List arr = loadUserList ();
                if (arr == null || arr.isEmpty ()) {
                    return;
                }

                for (int i = 0; i < arr.size (); i++) {
                    NameValue temp = (NameValue) arr.get (i);
                    if (temp.name.equals (name)) {
                        arr.remove (i);
                        writeEncryptedFile (toJson (arr), storagePath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Returns null when the file is missing, empty, unparsable, or when reading fails.
     */
    public List loadUserList() {
        try {
            synchronized (storagePath) {
                String data = readEncryptedFile (storagePath);
                List res = parseUserList (data);
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        return null;
    }

    /**
     * Returns the first entry, which is the newest added name because saveUser inserts new names
     * at index 0. It returns null when the file is absent or holds no entries.
     */
    public NameValue getLastUser() {
        try {
            synchronized (storagePath) {
                File fold = new File (storagePath);
                if (!fold.exists ()) {
                    return null;
                }

                List arr = loadUserList ();
                if (arr == null || arr.isEmpty ()) {
                    return null;
                }

                return (NameValue) arr.get (0);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        return null;
    }
}
