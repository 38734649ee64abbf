package com.jaltenor.world.videoly;

import android.content.pm.ProviderInfo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;

/** Robolectric's application for the tests: creates the manifest's lifecycle provider first, as Android does. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".lifecycle-process";
        // Android creates providers before Application.onCreate, so this must run before
        // super.onCreate.
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create(info);
        super.onCreate();
    }
}
