/*
 * Supplies the temp directory, or signals missing permissions or an unavailable directory, and
 * lists the permissions it needs.
 */
package app.tmpfile;

import com.norlavia.android.alrevio.tmpfile.directory.PermissionRequiredException;

import java.io.FileNotFoundException;

public interface TempDirectoryProvider {

    TempDirectory getDirectory() throws PermissionRequiredException, FileNotFoundException;

    String[] getPermissions();
}
