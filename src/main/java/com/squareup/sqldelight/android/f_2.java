package com.squareup.sqldelight.android;

public interface f_2 extends com.squareup.sqldelight.a.c_2 {
    com.squareup.sqldelight.a.a_2 b();

    void c();

    void d();
}
