/*
 * File-system helpers that delete, rename and move files given as path strings. delete checks
 * whether a path is a file or a directory and hands it to the matching method. deleteDirectory
 * recurses through the children using deleteSingleFile and itself, and removes the directory only
 * after its contents are gone. renameFile and moveFile return nothing, so their failures are
 * either ignored or only logged.
 */
package com.fendalia.p768.rj9nd.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 删除文件，可以是单个文件或文件夹
     *
     * @param fileName 被删除的文件名
     * @return 如果删除成功，则返回true，否则返回false
     */
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        // A missing path logs an error and returns false without trying either deletion branch.
        if (!file.exists()) {
            LogUtils.eTag("删除文件失败:" + fileName + "不存在！");
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(fileName);
            } else {
                return deleteDirectory(fileName);
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // For example, "/a/b" becomes "/a/b/" before the checks below.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            LogUtils.eTag("删除目录失败：" + dir + "不存在！");
            return false;
        }
        // flag holds the result of the last child; the loop stops at the first failure, so
        // children deleted earlier stay deleted and the remaining ones stay in place.
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) break;
            }
            // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) break;
            }
        }
        // If any child could not be removed, the directory itself is kept, since File.delete fails
        // on a non-empty directory anyway.
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }

    }

    //指定文件重命名
    public static void renameFile(String oldPathName, String newPathName) {
        // Null or empty paths return early. The boolean from renameTo is discarded, so callers
        // cannot tell whether the rename happened.
        if (TextUtils.isEmpty(oldPathName)) {
            return;
        }
        if (TextUtils.isEmpty(newPathName)) {
            return;
        }
        File oldFile = new File(oldPathName);//要重命名的文件或文件夹
        File newFile = new File(newPathName);
        oldFile.renameTo(newFile);
    }

    /**
     * Copies fromPath to toPath in 1 KB chunks, then deletes fromPath. The source is deleted only
     * after the whole copy ran without an exception.
     */
    public static void moveFile(String fromPath, String toPath) {
        System.out.println(fromPath);
        System.out.println(toPath);
        try {
            File file = new File(toPath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) { // 判断文件目录是否存在，不存在则创建文件目录
                parent.mkdirs();
            }
            // try-with-resources closes both streams before the source is deleted below.
            try (InputStream in = new FileInputStream(fromPath);
                 OutputStream out = new FileOutputStream(toPath)) {

                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream; only the len bytes actually read are written,
                // so the last partial chunk is copied at its real length.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
            File fromFile = new File(fromPath);
            // The result of delete is ignored; if it fails, the file exists at both paths.
            fromFile.delete();

        } catch (FileNotFoundException e) {
            Log.e("File not found exception", e.getMessage());
        } catch (Exception e) {
            Log.e("Other Exception", e.getMessage());
        }
    }

}
