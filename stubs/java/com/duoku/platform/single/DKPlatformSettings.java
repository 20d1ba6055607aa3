/* Stand-in for the Baidu single-player SDK's settings (com.duoku.platform.single). */
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
