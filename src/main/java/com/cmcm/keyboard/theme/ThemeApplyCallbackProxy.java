/*
 * Client-side proxy for a callback in another process: onThemeApplied packs the interface token
 * and result into a parcel, sends it through the binder as a blocking call, and rethrows any
 * exception the remote side wrote back. Both parcels are recycled in finally, even when the
 * transaction fails.
 */
package com.cmcm.keyboard.theme;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ThemeApplyCallbackProxy implements IThemeApplyCallback {

    private IBinder mRemote;

    ThemeApplyCallbackProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onThemeApplied(int result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ThemeApplyCallbackStub.DESCRIPTOR);
            _data.writeInt(result);
            mRemote.transact(ThemeApplyCallbackStub.TRANSACTION_onThemeApplied,_data,_reply,0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
