/*
 * Checks the theme-apply binder. Locally, asInterface returns the service itself. A call through
 * ThemeApplyControllerProxy reaches the service and sends its result back through the callback.
 */
package com.cmcm.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyBinderTest {

    static class Result extends ThemeApplyCallbackStub {
        int code = -1;

        @Override
        public void onThemeApplied(int result) {
            code = result;
        }
    }

    @Test
    public void applyCrossesTheBinderAndTheAnswerComesBack() throws Exception {
        ThemeManagerService service = new ThemeManagerService();
        assertSame(service, ThemeApplyControllerStub.asInterface(service));

        // as from another process: Proxy -> Parcel -> Stub.onTransact, the callback as a binder the other way
        IThemeApplyController remote = new ThemeApplyControllerProxy(service);
        Result result = new Result();
        remote.applyTheme("{\"PACKAGE_NAME\":\"keyboard.theme.demo\",\"CN\":\"200001\"}", result);
        // 0 is the result the service reports for this apply.
        assertEquals(0, result.code);
        // The current theme is the PACKAGE_NAME from the applied JSON.
        assertEquals("keyboard.theme.demo", remote.getCurrentTheme());
    }
}
