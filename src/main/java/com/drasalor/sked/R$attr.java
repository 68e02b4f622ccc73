package com.drasalor.sked;

/**
 * Holds attribute resource IDs referenced as R.attr members.
 */
public final class R$attr {
}
