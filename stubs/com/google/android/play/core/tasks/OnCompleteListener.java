// Stand-in for Play Core tasks (the store review service is not rebuilt here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
