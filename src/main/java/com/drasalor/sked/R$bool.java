package com.drasalor.sked;

/**
 * Holds boolean resource IDs referenced as R.bool members.
 */
public final class R$bool {
}
