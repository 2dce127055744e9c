/*
 * Picks a base cache directory and appends a named subfolder to it. The base is the external cache
 * when storage is mounted and permissions are granted, and the internal cache when storage is not
 * mounted. The first successful result is cached, so later calls return the same TempDirectory
 * without checking storage state or permissions again. Only a File path is built; the folder is
 * not created on disk.
 */
package app.tmpfile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.permission.PermissionList;

import com.norlavia.android.alrevio.tmpfile.directory.PermissionRequiredException;

import java.io.File;
import java.io.FileNotFoundException;

public class TempDirectoryProviderImpl implements TempDirectoryProvider {

    private final Context context;
    private final String tempFolderRoot;
    /**
     * Set on the first successful call and never cleared afterwards.
     */
    private TempDirectory cachedDirectory;

    public TempDirectoryProviderImpl(Context context, String tempFolderRoot) {
        this.context = context;
        // A null root falls back to the fixed folder name AppTemp.
        this.tempFolderRoot = tempFolderRoot != null ? tempFolderRoot : "AppTemp";
    }

    /**
     * When storage is mounted but permissions are missing, it throws PermissionRequiredException
     * rather than using the internal cache. A null directory from either getter becomes
     * FileNotFoundException.
     */
    private File resolveBaseDirectory() throws PermissionRequiredException, FileNotFoundException {
        String state = Environment.getExternalStorageState();

        File baseDir;
        // A null state counts as mounted. Only MEDIA_MOUNTED ("mounted") takes this branch, so
        // read-only storage falls back to the internal cache.
        if (state == null || state.equals(Environment.MEDIA_MOUNTED)) {
            // external dir might be null if there is no sdcard, SD card is read-only or something else
            // wrong with it
            if (hasStoragePermissions()) {
                baseDir = context.getExternalCacheDir();

                if (baseDir == null) {
                    throw new FileNotFoundException("TempPhotoDirectoryProvider. "
                            + "context.getExternalCacheDir() returns null");
                }

            } else {
                throw  new PermissionRequiredException(getPermissions());
            }

        } else {
            baseDir = context.getCacheDir();

            if (baseDir == null) {
                throw new FileNotFoundException("TempPhotoDirectoryProvider. "
                        + "context.getCacheDir() returns null");
            }
        }

        return baseDir;
    }

    /**
     * Every permission from getPermissions must be granted, and the loop stops at the first denied
     * one. An empty list counts as granted.
     */
    private boolean hasStoragePermissions() {
        boolean granted = true;

        for (String permission : getPermissions()) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        return granted;
    }

    @Override
    public TempDirectory getDirectory() throws PermissionRequiredException, FileNotFoundException {
        // After the first success, resolveBaseDirectory is no longer called, so its exceptions
        // cannot occur even if permissions are later revoked.
        if (cachedDirectory != null) {
            return cachedDirectory;
        }

        File baseDir = resolveBaseDirectory();
        // With the default root, a base of <cache dir> gives <cache dir>/AppTemp.
        File photoTmpDirectory = new File(baseDir, tempFolderRoot);

        cachedDirectory = new TempDirectory(photoTmpDirectory);

        return cachedDirectory;
    }

    @Override
    public String[] getPermissions() {
        // This is the same list that hasStoragePermissions checks and that
        // PermissionRequiredException carries.
        return PermissionList.getAll();
    }
}
