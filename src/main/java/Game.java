import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the GameScreen, whose frame loop then runs itself.
 */
public final class Game extends MIDlet {
    Display display;
    GameScreen screen;

    protected final void startApp() {
        if (screen == null) {
            display = Display.getDisplay(this);
            screen = new GameScreen(this);
        }
        display.setCurrent(screen);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        MidiPlayer.stop(0);
    }

    /**
     * Ends the MIDlet.
     */
    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
