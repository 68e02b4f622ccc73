package com.drasalor.sked;

/**
 * Holds animation resource IDs referenced as R.anim members.
 */
public final class R$anim {
}
