/*
 * Shared sound switch: these screens play sounds only when soundState is 0.
 */
package com.garvafen.physiotherapyquiz;

import android.app.Application;

public class Global extends Application {
    static int soundState;
}
