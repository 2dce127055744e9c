/*
 * Remote-side ObjectWrapper that only pairs a binder with the same interface descriptor the stub
 * uses.
 */
package app.dynamic;

import android.os.IBinder;

import app.binder.BinderProxy;

final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
