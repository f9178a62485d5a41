// STAND-IN for Google Play services' com.google.android.gms.tasks.OnCompleteListener (not available here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
