// Stand-in for the push-notification SDK. No push service is reachable here: deliver(y0) plays the
// service's part and hands a received notification to the handler that the started SDK registered.
package d.n;

import android.content.Context;

public class t1 {
    private static a0 handler;

    /** The received-notification handler. */
    public interface a0 {
        void a(y0 notification);
    }

    /** The SDK's start builder. */
    public static class p {
        private a0 pending;

        /** Keeps the received-notification handler. */
        public p a(a0 handler) {
            pending = handler;
            return this;
        }

        /** Starts the SDK with the kept handler. */
        public void a() {
            handler = pending;
        }
    }

    public static p l(Context context) {
        return new p();
    }

    /** A notification arrives from the push service. */
    public static void deliver(y0 notification) {
        if (handler != null) {
            handler.a(notification);
        }
    }
}
