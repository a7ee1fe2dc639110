package com.dordania.en.resources;

public final class R {
    private R() {}
}
