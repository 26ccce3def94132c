import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game's MIDlet in MicroEmulator's headless mode, in the emulator's own MIDlet
 * class loader, and drives it as a user would: the display paints frames, keys are pressed.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    final MIDlet midlet;
    private final Display display;
    private final Class<?> screen;
    private final Graphics graphics;
    private final Semaphore painted = new Semaphore(0);

    Phone() throws Exception {
        // Loads the game from target/classes, so the build must have run before the tests.
        Headless.main(new String[] {"--appclasspath", "target/classes", "Game"});
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        // Loaded through the MIDlet's loader so that reflection reads the classes the game runs,
        // not copies in the test's loader.
        screen = midlet.getClass().getClassLoader().loadClass("GameScreen2");
        // Frames are painted into this off-screen 176x220 image, and only when a test asks for
        // them.
        graphics = Image.createImage(176, 220).getGraphics();
    }

    /** Starts the MIDlet, answers the sound prompt and sets up a new game of humans, with or without the computer player. */
    static Phone newGame(int humans, boolean computer) throws Exception {
        Phone phone = new Phone().until(8, 20000);
        phone.press(RIGHT_SOFT).until(2, 2000).press(DOWN).press(FIRE).until(12, 2000);
        phone.press(RIGHT_SOFT);
        for (int i = 1; i < humans; i++) {
            phone.press(RIGHT);
        }
        phone.press(RIGHT_SOFT);
        // Each human takes two RIGHT_SOFT presses; no other key is pressed, so the setup's own
        // picks are kept.
        for (int i = 0; i < 2 * humans; i++) {
            phone.press(RIGHT_SOFT);
        }
        return phone.press(computer ? RIGHT_SOFT : LEFT_SOFT).until(0, 5000);
    }

    /** Paints frames, each running one update of the game, until the game is in the state or time is up. */
    Phone until(int state, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even millis 0, or a game already in the state, paints one frame.
        do {
            // Painting on the display's event thread, then waiting on the semaphore, makes field
            // reads see a finished frame.
            display.callSerially(new Runnable() {
                public void run() {
                    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().paint(graphics);
                    painted.release();
                }
            });
            painted.acquire();
            Thread.sleep(5);
        } while (((Number) get("state")).intValue() != state && System.currentTimeMillis() < end);
        return this;
    }

    /** Lets the game run for a while. */
    Phone run(long millis) throws Exception {
        // No state is -100, so this always runs the full time.
        return until(-100, millis);
    }

    /** Presses a key and lets the game handle it. */
    Phone press(int key) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        // 150 ms of frames give the game time to act on the key.
        return run(150);
    }

    /** Reads a field of the game screen, static or of the running instance. */
    Object get(String name) throws Exception {
        Field f = screen.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : game());
    }

    /** The running GameScreen2. */
    Object game() throws Exception {
        Object canvas = display.getCurrent();
        // The current canvas keeps the running game screen in its field scene.
        Field f = canvas.getClass().getDeclaredField("scene");
        f.setAccessible(true);
        return f.get(canvas);
    }

    /** Reads field name of object o. */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Sets field name of object o; only to shorten a way to the play under test. */
    static void setField(Object o, String name, Object value) throws Exception {
        // getField sees only public fields, unlike field(), which reads any declared one.
        o.getClass().getField(name).set(o, value);
    }
}
