/*
 * Holds one directory File in a final public field.
 */
package app.tmpfile;

import java.io.File;

public class TempDirectory {

    public final File directory;

    public TempDirectory(File directory) {
        this.directory = directory;
    }
}
