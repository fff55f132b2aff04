// Stand-in for Google Play services Tasks (see README, stubs/): the completion callback of a Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
