// Stand-in for the BeeCloud billing SDK's BeeCloud settings: billing is not rebuilt here; the keys are taken and unused.
package cn.beecloud;

public class BeeCloud {

	public static void setSandbox(boolean sandbox) {
	}

	public static void setAppIdAndSecret(String appId, String appSecret) {
	}
}
