/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, which no package
 * registry serves: a Canvas that covers the whole screen. It holds only what
 * GameScreen uses; everything else comes from javax.microedition.lcdui.Canvas.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this stub defines none of its key constants, such as KEY_SOFTKEY1.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
