// Stand-in of the Tapjoy SDK: a purchase or reward request of a placement; the stand-in makes none.
package com.tapjoy;

public interface TJActionRequest {
}
