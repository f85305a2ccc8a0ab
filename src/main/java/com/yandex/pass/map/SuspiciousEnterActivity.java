package com.yandex.pass.map;

import android.os.Bundle;

import com.yandex.pass.auth.common.BaseActivity;

import ru.yandex.blackwolf.DiskApplication;

/**
 * Hosts the suspicious-enter prompt that a security push's notification opens; the push payload comes in the
 * extras, which become the fragment's arguments.
 */
public class SuspiciousEnterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SuspiciousEnterFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
