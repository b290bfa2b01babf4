// Stand-in for the push SDK's received notification: a is its Android notification id, b.f its launch link.
package d.n;

public class y0 {
    public final int a;
    public final Payload b;

    public y0(int notificationId, String launchUrl) {
        a = notificationId;
        b = new Payload(launchUrl);
    }

    public static class Payload {
        public final String f;

        Payload(String launchUrl) {
            f = launchUrl;
        }
    }
}
