// Stand-in for Play services' task listener (com.google.android.gms.tasks.OnCompleteListener), which no registry serves.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
