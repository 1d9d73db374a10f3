// Stand-in for the Paytm payment SDK's transaction callback (billing, not rebuilt here).
package com.paytm.pgsdk;

import android.os.Bundle;

public interface g_2 {

    void a();

    void b(String message);

    void c();

    void d(String message, Bundle response);

    void e(Bundle response);

    void f(String message);
}
