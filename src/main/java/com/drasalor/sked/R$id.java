package com.drasalor.sked;

/**
 * Holds view ID constants referenced as R.id members.
 */
public final class R$id {
}
