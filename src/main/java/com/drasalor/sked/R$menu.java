package com.drasalor.sked;

/**
 * Holds menu resource IDs referenced as R.menu members.
 */
public final class R$menu {
}
