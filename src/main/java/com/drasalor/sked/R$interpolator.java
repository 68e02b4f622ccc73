package com.drasalor.sked;

/**
 * Holds interpolator resource IDs referenced as R.interpolator members.
 */
public final class R$interpolator {
}
