// Stand-in for the analytics SDK's session tracker (analytics is not part of the app):
// b(context) on resume, a(context) on pause; both do nothing here.
package com.e.a;

import android.content.Context;

public class b_2 {

    public static void b(Context context) {
    }

    public static void a(Context context) {
    }
}
