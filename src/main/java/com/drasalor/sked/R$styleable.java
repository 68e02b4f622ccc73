package com.drasalor.sked;

/**
 * Holds styleable resource IDs referenced as R.styleable members.
 */
public final class R$styleable {
}
