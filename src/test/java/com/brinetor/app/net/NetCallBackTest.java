/*
 * Calls NetCallBack directly with Retrofit responses built in memory and with thrown exceptions,
 * so no HTTP is involved. Each call creates a NetTask whose listener appends to mResults, and each
 * helper removes the single result it produced. The checks cover what a screen then sees: the
 * parsed bean on a 2xx body; an ErrorResponse on unparsable or non-2xx answers; and a message per
 * failure type, with isNetWorkError true only for timeouts and connection faults.
 */
package com.brinetor.app.net;

import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.example.administrator.gst.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How NetCallBack turns what Retrofit hands it into the one Response a screen's
 * INetworkResultListener gets: a 2xx body parsed into the task's bean class, everything else an
 * ErrorResponse whose message the screens show and whose isNetWorkError picks the no-network view.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCallBackTest {

    /**
     * Filled by the task listener and emptied by answer and failure. Each helper removes index 0,
     * so a callback that delivered no result would throw there.
     */
    private final List<Response> mResults = new ArrayList<Response>();

    private NetTask task() {
        // The listener asserts action 7, so a result delivered under another action fails the test
        // inside the callback.
        return NetTask.createNetTask("config", ConfigBean.class).setAction(7).setNetworkResultListener(new INetworkResultListener() {
            @Override
            public void onNetworkResult(int action, Response response) {
                assertEquals(7, action);
                mResults.add(response);
            }
        });
    }

    /**
     * A null clazz makes NetCallBack fall back to OkResponse, as the second case shows.
     */
    private Response answer(Class<?> clazz, int code, String message, String body) {
        NetTask task = task();
        ResponseBody responseBody = ResponseBody.create(MediaType.parse("application/json"), body);
        // The okhttp response carries the status code and reason phrase that become the
        // ErrorResponse message on non-2xx answers.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message(message).protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1/config").build()).build();
        // Below 300 the body goes in as a success, otherwise as an error body; Retrofit's
        // Response.error rejects a 2xx raw response. The Call is passed as null, which NetCallBack
        // tolerates here.
        new NetCallBack(task, clazz).onResponse(null, code < 300
                ? retrofit2.Response.success(responseBody, raw) : retrofit2.Response.error(responseBody, raw));
        return mResults.remove(0);
    }

    private Response failure(Throwable t) {
        new NetCallBack<ConfigBean>(task(), ConfigBean.class).onFailure(null, t);
        return mResults.remove(0);
    }

    @Test
    public void answersBecomeTheBeanOrAnErrorResponse() {
        Response ok = answer(ConfigBean.class, 200, "OK", "{\"error_code\":\"0\",\"msg\":\"ok\",\"res\":{\"tel\":\"400-800\"}}");
        assertTrue(ok instanceof ConfigBean);
        assertTrue(ok.isSuccess());
        assertEquals("400-800", ((ConfigBean) ok).getRes().getTel());

        // no bean class: read as OkResponse; error_code 27 is the invalid-token answer
        Response plain = answer(null, 200, "OK", "{\"error_code\":\"27\",\"msg\":\"token\"}");
        assertEquals(OkResponse.class, plain.getClass());
        assertTrue(plain.isInvalidToken());
        assertFalse(plain.isSuccess());

        // Status 200 with a non-JSON body still yields an ErrorResponse, with the parser failure
        // in its message.
        Response bad = answer(ConfigBean.class, 200, "OK", "<html>502</html>");
        assertTrue(bad instanceof ErrorResponse);
        assertTrue(bad.getErrorMessage(), bad.getErrorMessage().startsWith("parseResponse error :"));

        // a non-2xx body is not parsed, even when it is JSON: only the status message is passed on
        Response error = answer(ConfigBean.class, 500, "Internal Server Error", "{\"error_code\":\"0\"}");
        assertTrue(error instanceof ErrorResponse);
        assertEquals("Internal Server Error", error.getErrorMessage());
        assertFalse(error.isSuccess());
    }

    @Test
    public void failuresBecomeMessagesThatTellNetworkFromOtherFaults() {
        Response timeout = failure(new SocketTimeoutException("timeout"));
        assertEquals("请求超时!", timeout.getErrorMessage());
        assertTrue(timeout.isNetWorkError());

        // Refused connection, unknown host and reset socket all map to the same network message
        // and to isNetWorkError.
        for (Throwable lost : new Throwable[] {new ConnectException("refused"), new UnknownHostException("h"), new SocketException("reset")}) {
            Response r = failure(lost);
            // lost.toString() is the assertion message, so a failure names the exception that was
            // mapped wrongly.
            assertEquals(lost.toString(), "网络连接异常，请检查您的网络!", r.getErrorMessage());
            assertTrue(r.isNetWorkError());
            assertFalse(r.isSuccess());
        }

        // Any other exception gets the generic message and is not a network error, so the screen
        // does not show the no-network view.
        Response other = failure(new IllegalStateException("bug"));
        assertEquals("系统开了一会儿小差，请稍后再试!", other.getErrorMessage());
        assertFalse(other.isNetWorkError());
    }
}
