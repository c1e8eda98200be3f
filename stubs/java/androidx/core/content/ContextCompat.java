package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for AndroidX core's ContextCompat (not served here), with only the member the app calls.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
