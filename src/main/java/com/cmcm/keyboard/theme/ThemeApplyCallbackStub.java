/*
 * Receiving side of the theme-apply callback: a subclass implements onThemeApplied, and onTransact
 * unpacks incoming parcels and dispatches them to it. asInterface gives callers the local object
 * when the binder lives in the same process, and a ThemeApplyCallbackProxy otherwise.
 */
package com.cmcm.keyboard.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeApplyCallbackStub extends Binder implements IThemeApplyCallback {

    static final String DESCRIPTOR = "com.cmcm.keyboard.theme.IThemeApplyCallback";

    static final int TRANSACTION_onThemeApplied = IBinder.FIRST_CALL_TRANSACTION + 0;

    public ThemeApplyCallbackStub() {
        attachInterface(this,DESCRIPTOR);
    }

    /**
     * A null binder maps to null, which lets a caller omit the callback.
     */
    public static IThemeApplyCallback asInterface(IBinder obj){
        if(obj == null){
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if(iin!=null && iin instanceof IThemeApplyCallback){
            return (IThemeApplyCallback)iin;
        }
        return new ThemeApplyCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code){
            case INTERFACE_TRANSACTION : {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onThemeApplied :{
                // Rejects parcels whose interface token differs from DESCRIPTOR; the read order
                // here must match the write order in ThemeApplyCallbackProxy.
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                this.onThemeApplied(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
