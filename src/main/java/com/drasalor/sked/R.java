package com.drasalor.sked;

public final class R {
}
