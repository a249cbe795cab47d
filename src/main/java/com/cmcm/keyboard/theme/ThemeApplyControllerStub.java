/*
 * Receiving side of the theme controller: a subclass supplies applyTheme and getCurrentTheme, and
 * onTransact unpacks each incoming parcel and calls them. asInterface returns the local object
 * within one process and a ThemeApplyControllerProxy otherwise, so callers use one interface
 * either way.
 */
package com.cmcm.keyboard.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeApplyControllerStub extends Binder implements IThemeApplyController {

    static final String DESCRIPTOR = "com.cmcm.keyboard.theme.IThemeApplyController";

    /**
     * These codes are shared with the proxy; both sides must use the same number for each method,
     * and changing one without the other routes calls to the wrong method.
     */
    static final int TRANSACTION_applyTheme = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_getCurrentTheme = IBinder.FIRST_CALL_TRANSACTION + 1;

    public ThemeApplyControllerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IThemeApplyController asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IThemeApplyController) {
            return (IThemeApplyController) iin;
        }
        return new ThemeApplyControllerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_applyTheme:
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                // The binder is wrapped through ThemeApplyCallbackStub.asInterface, so the
                // implementation receives a proxy for a remote callback, the object itself for a
                // local one, or null.
                IThemeApplyCallback callback = ThemeApplyCallbackStub.asInterface(data.readStrongBinder());
                applyTheme(name, callback);
                reply.writeNoException();
                return true;
            case TRANSACTION_getCurrentTheme:
                data.enforceInterface(DESCRIPTOR);
                String currentTheme = getCurrentTheme();
                reply.writeNoException();
                reply.writeString(currentTheme);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
