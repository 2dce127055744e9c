/*
 * Declares a Binder interface with no methods of its own, plus a stub whose asInterface turns an
 * IBinder into an ObjectWrapper. asInterface returns null for a null binder, and returns the local
 * object when the binder's local interface already implements ObjectWrapper. Otherwise it wraps
 * the binder in an ObjectWrapperProxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BinderStub;

public interface ObjectWrapper extends IInterface {
    public abstract static class ObjectWrapperStub extends BinderStub implements ObjectWrapper {
        public ObjectWrapperStub() {
            // The descriptor must match the one used by queryLocalInterface below and by
            // ObjectWrapperProxy.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
