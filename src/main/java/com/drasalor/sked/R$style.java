package com.drasalor.sked;

/**
 * Holds style resource IDs referenced as R.style members.
 */
public final class R$style {
}
