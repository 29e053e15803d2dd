// Stand-in for the BeeCloud billing SDK's BCResult: the common type of billing answers.
package cn.beecloud.async;

public interface BCResult {
}
