/*
 * Stand-in for the ad SDK's device-id holder (the real SDK is not served here): only the callback
 * type that x0 reports to.
 */
package ms.bz.bd.c.Pgl;

public class pblk {
    public interface pblb {
        void d(String value);
    }
}
