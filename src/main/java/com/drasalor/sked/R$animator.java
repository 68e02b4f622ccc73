package com.drasalor.sked;

/**
 * Holds animator resource IDs referenced as R.animator members.
 */
public final class R$animator {
}
