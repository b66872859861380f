/*
 * Callback interface with one method, onResumed, taking and returning nothing.
 */
package com.example.cem.meterboxconnect.callback;

public interface OnResumeLifecycleCallback {

    void onResumed();
}
