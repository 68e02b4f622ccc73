package com.drasalor.sked;

/**
 * Holds color resource IDs referenced as R.color members.
 */
public final class R$color {
}
