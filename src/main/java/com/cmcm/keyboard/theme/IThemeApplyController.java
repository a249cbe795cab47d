/*
 * Binder interface for applying a theme by name with a result callback, and for querying the
 * current theme.
 */
package com.cmcm.keyboard.theme;

import android.os.IInterface;
import android.os.RemoteException;

public interface IThemeApplyController extends IInterface {

    void applyTheme(String name, IThemeApplyCallback callback)throws RemoteException;
    String getCurrentTheme() throws RemoteException;
}
