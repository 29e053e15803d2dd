// Stand-in for the BeeCloud billing SDK's BCCallback: receives the answer of a payment request.
package cn.beecloud.async;

public interface BCCallback {

	void done(BCResult result);
}
