package com.bf.HTShuangKou.GT;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
