/*
 * Unit tests of how RxDefindListResultCallBack reads a list reply: code, msg, total and the array.
 * A Recorder subclass runs the parse and delivery steps in order and keeps what onMindNext
 * receives.
 */
package eltara.com.base;

import eltara.com.domain.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RxDefindListResultCallBackTest {

    /**
     * It records the base class's code and msg fields and the total and model arguments from the
     * latest reply.
     */
    private static class Recorder extends RxDefindListResultCallBack<List<MessageBean>> {
        int code;
        String msg;
        int total;
        List<MessageBean> list;

        /** As Novate hands a reply over: read on its thread, then onNext. */
        List<MessageBean> read(String json) throws Exception {
            // The tag is null, and the parsed result goes straight to onNext.
            onNext(null, onHandleResponse(ResponseBody.create(null, json)));
            return list;
        }

        @Override
        public void onMindNext(Object tag, int code, String msg, int total, List<MessageBean> model) {
            // Code and msg come from the fields the base class set while parsing, so those fields
            // are what the tests check.
            this.code = super.code;
            this.msg = super.msg;
            this.total = total;
            this.list = model;
        }
    }

    @Test
    public void readsCodeMsgTotalAndTheArray() throws Exception {
        Recorder recorder = new Recorder();
        recorder.read("{\"code\":1,\"msg\":\"ok\",\"total\":12,\"data\":[{\"id\":3,\"cid\":2,\"title\":\"t\",\"time\":5}]}");

        assertEquals(1, recorder.code);
        assertEquals("ok", recorder.msg);
        assertEquals(12, recorder.total);
        assertEquals(1, recorder.list.size());
        assertEquals(2, recorder.list.get(0).getCid());
        // A numeric time is read as a Long.
        assertEquals(Long.valueOf(5), recorder.list.get(0).getTime());
    }

    @Test
    public void emptyMsgFallsBackToErrorThenMessage() throws Exception {
        Recorder recorder = new Recorder();
        // With no msg, "error" is used before "message"; the second reply has only "message".
        recorder.read("{\"code\":0,\"error\":\"bad\",\"message\":\"worse\",\"data\":[]}");
        assertEquals("bad", recorder.msg);
        recorder.read("{\"code\":0,\"message\":\"worse\",\"data\":[]}");
        assertEquals("worse", recorder.msg);
    }

    @Test
    public void withoutADataArrayTheListComesFromResult() throws Exception {
        Recorder recorder = new Recorder();
        recorder.read("{\"code\":1,\"data\":[{\"id\":1}],\"total\":1}");
        // The first reply fills the list from data, and the second must replace it from result.
        List<MessageBean> list = recorder.read("{\"code\":1,\"result\":[{\"id\":7},{\"id\":8}],\"total\":2}");
        assertEquals(2, list.size());
        assertEquals(8, list.get(1).getId());
        // neither an array under data nor a result: no list, not the previous reply's
        assertNull(recorder.read("{\"code\":0,\"msg\":\"none\",\"data\":{}}"));
        // A reply without a total yields 0 rather than the previous reply's value.
        assertEquals(0, recorder.total);
    }
}
