package com.drasalor.sked;

/**
 * Holds XML resource IDs referenced as R.xml members.
 */
public final class R$xml {
}
