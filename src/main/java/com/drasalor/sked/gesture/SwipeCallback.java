/*
 * Marker type handed to SwipeGestureListener; it declares no methods at all.
 */
package com.drasalor.sked.gesture;

public interface SwipeCallback {
}
