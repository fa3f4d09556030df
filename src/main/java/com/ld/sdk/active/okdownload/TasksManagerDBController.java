package com.ld.sdk.active.okdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 活动中心的下载任务记录（本地 SQLite），一个游戏包名一条记录。
 * 下载由 okdownload 完成，这里只记住任务的地址、保存位置、文件名、大小和是否已下载完成，
 * 以便重新进入页面时恢复按钮状态（继续 / 安装）。
 */
public class TasksManagerDBController {

    private static final String TAG = "TasksManagerDB";
    private static final String DB_NAME = "ld_active_download.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "ld_download_task";

    private final TasksManagerDBOpenHelper openHelper;

    public TasksManagerDBController(Context context) {
        openHelper = new TasksManagerDBOpenHelper(context.getApplicationContext());
    }

    /**
     * 按包名查找下载记录，没有返回 null
     */
    public synchronized TasksManagerModel getTaskByPackage(String packageName) {
        if (packageName == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = openHelper.getReadableDatabase().query(TABLE_NAME, null,
                    TasksManagerModel.PACKAGE_NAME + "=?", new String[]{packageName}, null, null, null);
            if (c.moveToFirst()) {
                return readModel(c);
            }
        } catch (Exception e) {
            Log.e(TAG, "getTaskByPackage " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * 保存记录：id 为 0 时插入（插入后回填 id），否则更新
     */
    public synchronized boolean saveTask(TasksManagerModel model) {
        if (model == null) {
            return false;
        }
        try {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            ContentValues cv = model.toContentValues();
            if (model.getId() > 0) {
                return db.update(TABLE_NAME, cv, TasksManagerModel.ID + "=?",
                        new String[]{String.valueOf(model.getId())}) > 0;
            }
            // 同一个包名只保留一条记录
            db.delete(TABLE_NAME, TasksManagerModel.PACKAGE_NAME + "=?", new String[]{model.getPackageName()});
            long id = db.insert(TABLE_NAME, null, cv);
            if (id > 0) {
                model.setId((int) id);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "saveTask " + e);
        }
        return false;
    }

    /**
     * 删除包名对应的记录
     */
    public synchronized boolean deleteTaskByPackage(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            return openHelper.getWritableDatabase().delete(TABLE_NAME,
                    TasksManagerModel.PACKAGE_NAME + "=?", new String[]{packageName}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteTaskByPackage " + e);
        }
        return false;
    }

    private static TasksManagerModel readModel(Cursor c) {
        TasksManagerModel model = new TasksManagerModel();
        model.setId(c.getInt(c.getColumnIndex(TasksManagerModel.ID)));
        model.setDownloadId(c.getInt(c.getColumnIndex(TasksManagerModel.DOWNLOAD_ID)));
        model.setUrl(c.getString(c.getColumnIndex(TasksManagerModel.URL)));
        model.setName(c.getString(c.getColumnIndex(TasksManagerModel.NAME)));
        model.setPath(c.getString(c.getColumnIndex(TasksManagerModel.PATH)));
        model.setSltUrl(c.getString(c.getColumnIndex(TasksManagerModel.SLT_URL)));
        model.setPackageName(c.getString(c.getColumnIndex(TasksManagerModel.PACKAGE_NAME)));
        model.setFileName(c.getString(c.getColumnIndex(TasksManagerModel.FILE_NAME)));
        model.setSize(c.getLong(c.getColumnIndex(TasksManagerModel.SIZE)));
        model.setStatus(c.getInt(c.getColumnIndex(TasksManagerModel.STATUS)));
        return model;
    }

    private static class TasksManagerDBOpenHelper extends SQLiteOpenHelper {

        TasksManagerDBOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + TasksManagerModel.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TasksManagerModel.DOWNLOAD_ID + " INTEGER, "
                    + TasksManagerModel.URL + " TEXT, "
                    + TasksManagerModel.NAME + " TEXT, "
                    + TasksManagerModel.PATH + " TEXT, "
                    + TasksManagerModel.SLT_URL + " TEXT, "
                    + TasksManagerModel.PACKAGE_NAME + " TEXT, "
                    + TasksManagerModel.FILE_NAME + " TEXT, "
                    + TasksManagerModel.SIZE + " INTEGER, "
                    + TasksManagerModel.STATUS + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 一条下载记录
     */
    public static class TasksManagerModel {

        public static final String ID = "id";
        public static final String DOWNLOAD_ID = "download_id";
        public static final String URL = "url";
        public static final String NAME = "name";
        public static final String PATH = "path";
        public static final String SLT_URL = "slt_url";
        public static final String PACKAGE_NAME = "package_name";
        public static final String FILE_NAME = "file_name";
        public static final String SIZE = "size";
        public static final String STATUS = "status";

        /** 未下载完成（下载中或已暂停） */
        public static final int STATUS_DOWNLOADING = 0;
        /** 已下载完成，等待安装 */
        public static final int STATUS_COMPLETED = 1;

        private int id;          // 记录 id
        private int downloadId;  // okdownload 任务 id
        private String url;      // 下载地址
        private String name;     // 游戏名
        private String path;     // 保存文件夹
        private String sltUrl;   // 缩略图
        private String packageName;
        private String fileName; // 保存的文件名（含 .apk / .xapk）
        private long size;       // 文件大小
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getSltUrl() {
            return sltUrl;
        }

        public void setSltUrl(String sltUrl) {
            this.sltUrl = sltUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isCompleted() {
            return status == STATUS_COMPLETED;
        }

        ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put(DOWNLOAD_ID, downloadId);
            cv.put(URL, url);
            cv.put(NAME, name);
            cv.put(PATH, path);
            cv.put(SLT_URL, sltUrl);
            cv.put(PACKAGE_NAME, packageName);
            cv.put(FILE_NAME, fileName);
            cv.put(SIZE, size);
            cv.put(STATUS, status);
            return cv;
        }
    }
}
