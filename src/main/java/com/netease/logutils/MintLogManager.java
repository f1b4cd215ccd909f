/*
 * Keeps the ".xlog" files in one directory bounded in size and number. It renames files larger
 * than maxSingleFileSize to a free numbered name and deletes the single oldest file whenever the
 * count is above maxFileCount. startLogObserver runs one pass of both and then watches the
 * directory, repeating the split and delete for each modified file it reports. The settings are
 * read on each call, but an observer stays bound to the directory it was built for, so setDir
 * should come before startLogObserver.
 */
package com.netease.logutils;

import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 ******************************
 * 日志文件操作的控制类
 */
public class MintLogManager {

    public final static String FILE_PREFIX = "mint";
    /**
     * 3,000,000 bytes in decimal units, not 3 × 1024 × 1024.
     */
    public final static long MAX_SINGLE_FILE_SIZE = 1000 * 1000 * 3;
    public final static int MAX_FILE_COUNT = 5;
    private final static String END_SIGN = ".xlog";
    /**
     * Worked out once, when the class loads, from the external storage root.
     */
    public final static String LOGDIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mint/xlog";
    private String filePrefix = FILE_PREFIX;
    private int maxFileCount = MAX_FILE_COUNT;
    private long maxSingleFileSize = MAX_SINGLE_FILE_SIZE;
    private String dir = LOGDIR;

    private FileObserver mLogObserver;

    /**
     * Records which directory the current observer was built for, so startLogObserver can tell
     * whether dir has changed since.
     */
    private String mObservedDir;

    /**
     * Called from FileObserver's event thread before the modified file is split.
     */
    private OnFileChangeListener mListener;

    public interface OnFileChangeListener {
        /**
         * fileName is the path relative to the watched directory, not an absolute path.
         */
        void onFileChange(String fileName);
    }

    /**
     * Splits oversized files first, then deletes at most one oldest file. The observer is created
     * once per directory. Later calls restart it, or rebuild it when dir has changed, and events
     * resolve paths against the watched directory.
     */
    public void startLogObserver() {
        //首先把过大文件分割
        autoSplitOverFile();
        //二.删除最早文件
        deleteFirstFile();
        //创建文件夹监听者
        if (mLogObserver == null || !TextUtils.equals(dir, mObservedDir)) {
            // The old observer is stopped before being replaced, so two observers never both react
            // to the same directory.
            if (mLogObserver != null) {
                mLogObserver.stopWatching();
            }
            mObservedDir = dir;
            // Captured as a final local so this observer keeps resolving paths against its own
            // directory even if setDir changes dir later.
            final String watchedDir = dir;
            mLogObserver = new FileObserver(watchedDir) {
                @Override
                public void onEvent(int event, String path) {
                    switch (event) {
                        case FileObserver.MODIFY:
                            Log.d("文件监听", "文件变化   " + path);
                            // A null or empty path gives no file to act on, so the event is
                            // skipped.
                            if (!TextUtils.isEmpty(path)) {
                                //一.处理新的文件
                                File file = new File(watchedDir, path);
                                if (mListener != null) {
                                    mListener.onFileChange(path);
                                }
                                // Errors are caught here so that a failed split or delete does not
                                // end event handling.
                                try {
                                    Log.d("文件监听", "分割文件 :" + splitOverFile(file));
                                    //二.删除最早文件
                                    deleteFirstFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        try {
            // Reached on every call, so a reused observer is started again.
            mLogObserver.startWatching();
        } catch (Exception e) {
            MintLog.d(e + " 文件监听初始化失败");
        }
    }

    public void setOnFileChangeListener(OnFileChangeListener listener){
        mListener = listener;
    }

    /**
     * Puts in a caller-built observer and ties it to the current dir, so the no-argument overload
     * reuses it until dir changes; passing null leaves nothing watching, and the next no-argument
     * call builds a new observer.
     */
    public void startLogObserver(FileObserver observer) {
        mLogObserver = observer;
        mObservedDir = dir;
        if (mLogObserver != null) {
            mLogObserver.startWatching();
        }
    }

    public void stopLogObserver() {
        if (mLogObserver != null) {
            mLogObserver.stopWatching();
        }
        // Clearing the listener means a restarted observer reports no changes until
        // setOnFileChangeListener is called again.
        mListener = null;
    }


    /**
     * ****************************
     * set/get
     */
    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public long getMaxSingleFileSize() {
        return maxSingleFileSize;
    }


    public void setMaxSingleFileSize(long maxSingleFileSize) {
        this.maxSingleFileSize = maxSingleFileSize;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * For a freshly opened FileInputStream, available() gives the byte count of the file; null,
     * missing files and read errors all give 0.
     */
    public long getFileSize(File file) {
        if(file != null && file.exists()) {
            long size = 0;
            FileInputStream inputStream = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    inputStream = new FileInputStream(file);
                    size = inputStream.available();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return size;
        }
        return 0;
    }

    /**
     * Recursively adds up file sizes under f, treating a null listing as empty, so a plain file
     * passed as f counts as 0.
     */
    public long getFileSizes(File f) {
        long size = 0;
        if (f != null && f.exists()) {
            File[] fileList = f.listFiles();
            for (File file : fileList != null ? fileList : new File[0]) {
                if (file.isDirectory()) {
                    size = size + getFileSizes(file);
                } else {
                    size = size + getFileSize(file);
                }
            }
        }
        return size;
    }

    public long getLogDirSize() {
        long size = 0;
        File file = new File(dir);
        if (file.exists()) {
            File[] fileList = file.listFiles();
            for (File child : fileList != null ? fileList : new File[0]) {
                if (child.isDirectory()) {
                    size = size + getFileSizes(child);
                } else {
                    size = size + getFileSize(child);
                }
            }
        }
        return size;
    }


    /**
     * Returns null when dir does not exist or cannot be listed, and matches names ending in
     * ".xlog" case-sensitively.
     */
    public File[] getLogFiles() {
        File file = new File(dir);
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(END_SIGN);
            }
        };
        return file.listFiles(filter);
    }

    public boolean isLogFile(File file) {
        return file != null && file.exists() && file.getName().endsWith(END_SIGN);
    }

    /**
     * 统计文件个数
     */
    public int getLogFileCount() {
        File[] files = getLogFiles();
        // A null listing counts as zero files.
        int length = files == null ? 0 : getLogFiles().length;
        return length;
    }

    public File getFirstFile() {
        File f = null;
        long time = -1;
        File[] files = getLogFiles();
        if (files != null) {
            for (File file : files) {
                long temp = file.lastModified();
                // Keeps the file with the smallest lastModified, so on a tie the one listed first
                // wins; returns null when there are no log files.
                if (time < 0 || temp < time) {
                    time = temp;
                    f = file;
                }
            }
        }
        return f;
    }

    /**
     * 删除最早的日志文件
     */
    public boolean deleteFirstFile() {
        File first = getFirstFile();
        int fileCount = getLogFileCount();
        boolean isSuccess = false;
        // Deletes at most one file per call, e.g. with maxFileCount 5 and seven log files one call
        // leaves six, so the count only comes down over repeated calls.
        if (fileCount > maxFileCount
                && first != null
                && first.exists()) {
            Log.d("文件监听","删除早期文件 :" + first.getName());
            isSuccess = first.delete();
        }
        return isSuccess;
    }


    /**
     * **************************************
     * 过大的日志文件重命名，加序号
     * xxx.xlog => xxx_1.xlog
     */
    public boolean splitOverFile(File file) {
        // Only a ".xlog" file strictly larger than maxSingleFileSize is renamed, and it is renamed
        // in place without copying; the result is false when nothing was renamed or the rename
        // failed.
        long size = getFileSize(file);
        int index = 1;
        boolean isOverFile = false;
        if (isLogFile(file)
                && size > maxSingleFileSize) {
            File newFile = renameFile(file, index);
            isOverFile = file.renameTo(newFile);
        }
        return isOverFile;
    }

    /**
     * 第index 次分割文件
     */
    private File renameFile(File file, int index) {
        String name = file.getName();
        // replaceFirst treats END_SIGN as a regex, so "_index" goes in before the first match,
        // e.g. "a.xlog" with index 1 becomes "a_1.xlog".
        String newName = name.replaceFirst(END_SIGN, "_" + index + END_SIGN);
        File newFile = new File(file.getParentFile(), newName);
        if (newFile.exists()) {
            // Counting starts at 1 on each split and goes up until a name is free, e.g. "a_2.xlog"
            // when "a_1.xlog" already exists.
            newFile = renameFile(file, index + 1);
        }
        return newFile;
    }

    /**
     * 对日志文件进行自动检测，文件过大则分割
     */
    private void autoSplitOverFile() {
        File[] fileArray = getLogFiles();
        if (fileArray != null) {
            for (File file : getLogFiles()) {
                // The expected current-file name is rebuilt from each file's own modification day,
                // formatted as yyyyMMdd in the default time zone, giving prefix_day.xlog.
                long time = file.lastModified();
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String sDate = sdf.format(date);
                String name = filePrefix + "_" + sDate + END_SIGN;

                if (file.getName().contains(sDate)
                        && file.getName().endsWith(name)) {
                    File currentFile = new File(getDir(), name);
                    splitOverFile(currentFile);
                }
            }
        }
    }


}
