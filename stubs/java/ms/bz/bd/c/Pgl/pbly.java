/*
 * Stand-in for the ad SDK's data-call registry (the real SDK is not served here): only the base
 * type that z extends.
 */
package ms.bz.bd.c.Pgl;

public class pbly {
    public abstract static class pgla {
        protected abstract Object d(long protocolId, String token, Object args) throws Throwable;
    }
}
