package com.drasalor.sked;

/**
 * Holds array resource IDs referenced as R.array members.
 */
public final class R$array {
}
