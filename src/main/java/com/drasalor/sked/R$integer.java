package com.drasalor.sked;

/**
 * Holds integer resource IDs referenced as R.integer members.
 */
public final class R$integer {
}
