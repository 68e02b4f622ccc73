package com.drasalor.sked;

/**
 * Holds drawable resource IDs referenced as R.drawable members.
 */
public final class R$drawable {
}
