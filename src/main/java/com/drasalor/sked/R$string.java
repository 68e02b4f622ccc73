package com.drasalor.sked;

/**
 * Holds string resource IDs referenced as R.string members.
 */
public final class R$string {
}
