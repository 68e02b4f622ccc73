package com.drasalor.sked;

/**
 * Holds layout resource IDs referenced as R.layout members.
 */
public final class R$layout {
}
