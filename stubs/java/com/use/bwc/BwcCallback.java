/* Stand-in for the pay-log service's init callback (com.use.bwc). */
package com.use.bwc;

public interface BwcCallback {
    void success(String result);

    void failed(String result);
}
