package com.drasalor.sked;

/**
 * Holds mipmap resource IDs referenced as R.mipmap members.
 */
public final class R$mipmap {
}
