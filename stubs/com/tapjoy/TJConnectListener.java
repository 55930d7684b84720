// Stand-in of the Tapjoy SDK: result of Tapjoy.connect.
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
