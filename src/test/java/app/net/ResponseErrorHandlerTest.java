package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.util.PrefsUtil;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseErrorHandlerTest {

    private static ResponseInfo<Object> response(int code, String msg) {
        ResponseInfo<Object> info = new ResponseInfo<>();
        info.setCode(code);
        info.setMsg(msg);
        return info;
    }

    @Test
    public void sessionCodesLogOut() {
        // The token is saved again on each pass, so every code is checked from a logged-in state.
        for (int code : new int[] {401, 6003, 6005, 9110}) {
            PrefsUtil.saveToken("token-" + code);
            ResponseErrorHandler.handleResponse(response(code, "expired " + code));
            assertFalse("code " + code, PrefsUtil.isLoggedIn());
            assertEquals("expired " + code, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void otherCodesToastAndKeepTheSession() {
        PrefsUtil.saveToken("token");
        // Codes outside the session set show the server's message and leave the login in place.
        ResponseErrorHandler.handleResponse(response(7032, "bind a POS first"));
        assertEquals("bind a POS first", ShadowToast.getTextOfLatestToast());
        ResponseErrorHandler.handleResponse(response(1001, "wrong password"));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsUtil.isLoggedIn());
    }

    @Test
    public void successAndCode8004ShowNoToast() {
        ResponseErrorHandler.handleResponse(response(0, "ok"));
        ResponseErrorHandler.handleResponse(response(8004, "auto renew"));
        // A null here means neither response showed any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
