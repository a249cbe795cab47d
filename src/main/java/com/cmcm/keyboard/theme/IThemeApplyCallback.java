/*
 * Binder interface through which a theme application reports its result.
 */
package com.cmcm.keyboard.theme;

import android.os.IInterface;
import android.os.RemoteException;

public interface IThemeApplyCallback extends IInterface {
    void onThemeApplied(int result)throws RemoteException;
}
