package com.drasalor.sked;

/**
 * Holds dimension resource IDs referenced as R.dimen members.
 */
public final class R$dimen {
}
