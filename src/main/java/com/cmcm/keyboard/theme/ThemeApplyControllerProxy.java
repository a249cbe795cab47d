/*
 * Client-side proxy for a theme controller in another process. Each method writes the interface
 * token and its arguments into a parcel, makes a blocking transaction with the matching code from
 * ThemeApplyControllerStub, rethrows any remote exception, and recycles both parcels in finally.
 */
package com.cmcm.keyboard.theme;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ThemeApplyControllerProxy implements IThemeApplyController {

    private IBinder mRemote;

    ThemeApplyControllerProxy(IBinder remote){
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public String getCurrentTheme() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(ThemeApplyControllerStub.DESCRIPTOR);
            mRemote.transact(ThemeApplyControllerStub.TRANSACTION_getCurrentTheme, _data, _reply, 0);
            _reply.readException();
            // Read only after readException, because the stub writes the no-exception marker
            // before the theme name.
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void applyTheme(String name, IThemeApplyCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ThemeApplyControllerStub.DESCRIPTOR);
            _data.writeString(name);
            // A null callback is sent as a null binder, which the stub turns back into a null
            // callback.
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            mRemote.transact(ThemeApplyControllerStub.TRANSACTION_applyTheme,_data,_reply,0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
