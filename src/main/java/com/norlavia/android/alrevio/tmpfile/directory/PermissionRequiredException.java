package com.norlavia.android.alrevio.tmpfile.directory;

import java.util.Arrays;

/**
 *  Исключение, которое означает, что необходимо
 *  дополнительно запросить набор runtime permissions.
 */
public class PermissionRequiredException extends Exception {

    public final String[] permissions;

    public PermissionRequiredException(String[] permissions) {
        // The message lists the permissions, e.g. "[a, b]"; a null array gives "null".
        super(Arrays.toString(permissions));
        this.permissions = permissions;
    }

}
