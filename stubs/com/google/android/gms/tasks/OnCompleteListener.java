// Stand-in for Play services' task listener (com.google.android.gms.tasks.OnCompleteListener),
// which no registry serves as a plain jar.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
