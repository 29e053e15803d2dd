/*
 * Part of the backend stand-in: the paths of one group of the app's jobs (see StubServer).
 */
package stubserver;

class WalletRoutes {
	static void register(StubServer s) {
	}
}
