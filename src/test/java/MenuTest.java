/*
 * Exercises the main menu's entries on a freshly started MIDlet: help, about, the music switch,
 * the picture viewer, and leaving with sound off. menu brings each test to its entry. The other
 * helpers read fields of the game, of MidiPlayer and of the MMAPI player, and image pixels, all
 * through the MIDlet's own class loader.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu's jobs, each chosen from the menu with the keys. */
public class MenuTest {

    /** Starts the MIDlet, answers the sound prompt (RIGHT_SOFT = on) and moves down to the menu entry. */
    static Phone menu(int soundKey, int entry) throws Exception {
        // until(8) waits for the sound prompt and the soundKey answers it. until(2) then waits for
        // the main menu before moving down entry times from the top.
        Phone phone = new Phone().until(8, 20000).press(soundKey).until(2, 2000);
        for (int i = 0; i < entry; i++) {
            phone.press(Phone.DOWN);
        }
        return phone;
    }

    static int state(Phone phone) throws Exception {
        return ((Number) phone.get("state")).intValue();
    }

    static String string(Phone phone, int id) throws Exception {
        // strings is the game's static string table; the tests index it by the same ids the game
        // uses.
        return ((String[]) phone.get("strings"))[id];
    }

    static Object field(Class<?> c, Object o, String name) throws Exception {
        // getDeclaredField with setAccessible reaches private fields, which getField cannot find.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A private static field of MidiPlayer, read in the MIDlet's class loader. */
    static Object midi(Phone phone, String name) throws Exception {
        return field(phone.midlet.getClass().getClassLoader().loadClass("MidiPlayer"), null, name);
    }

    static int playerState(Phone phone) throws Exception {
        Object player = midi(phone, "player");
        // getState is called by reflection because the player's class comes from the MIDlet's
        // loader. setAccessible lets the call through even when the implementing class is not
        // public.
        Method m = player.getClass().getMethod("getState");
        m.setAccessible(true);
        return ((Integer) m.invoke(player)).intValue();
    }

    @Test
    public void helpShowsString322PagedByDownAnd8AndReturns() throws Exception {
        Phone phone = menu(Phone.RIGHT_SOFT, 2).press(Phone.FIRE);
        assertEquals(5, state(phone));
        assertEquals(string(phone, 322), phone.get("helpText"));
        // listY is the help text's scroll offset: it starts at 0 and must grow with each DOWN or
        // 8.
        int page1 = ((Number) phone.get("listY")).intValue();
        int page2 = ((Number) phone.press(Phone.DOWN).get("listY")).intValue();
        int page3 = ((Number) phone.press('8').get("listY")).intValue();
        assertTrue(page1 == 0 && page2 > page1 && page3 > page2);
        // FIRE closes the help and returns to state 2. FIRE on the menu then reopens the help, so
        // that key 0 is checked as a way out too.
        phone.press(Phone.FIRE).until(2, 1000);
        assertEquals(2, state(phone));
        phone.press(Phone.FIRE).press('0').until(2, 1000);
        assertEquals(2, state(phone));
    }

    @Test
    public void aboutShowsStrings7To11AndReturns() throws Exception {
        Phone phone = menu(Phone.RIGHT_SOFT, 3).press(Phone.FIRE);
        assertEquals(5, state(phone));
        assertEquals(string(phone, 7) + "\n" + string(phone, 9) + "\n" + string(phone, 10) + "\n" + string(phone, 11),
                phone.get("helpText"));
        // Key 5 closes the about text. FIRE reopens it so that LEFT_SOFT can be checked as well.
        phone.press('5').until(2, 1000);
        assertEquals(2, state(phone));
        phone.press(Phone.FIRE).press(Phone.LEFT_SOFT).until(2, 1000);
        assertEquals(2, state(phone));
    }

    @Test
    public void musicSwitchChangesLabelAndPlayer() throws Exception {
        Phone phone = menu(Phone.RIGHT_SOFT, 4);
        assertTrue((Boolean) midi(phone, "enabled"));
        assertEquals(400, playerState(phone)); // javax.microedition.media.Player.STARTED
        Object player = midi(phone, "player");
        assertEquals(-1, field(player.getClass(), player, "iLoopCount")); // looped
        phone.press(Phone.FIRE);
        assertSame(phone.get("optionsMenu"), phone.get("currentMenu"));
        // getString(5) builds the switch's label from string 5, " : ", and string 13 or 14; the
        // asserts pair 13 with music on and 14 with music off.
        Method label = phone.midlet.getClass().getClassLoader().loadClass("GameScreen2").getMethod("getString", short.class);
        assertEquals(string(phone, 5) + " : " + string(phone, 13), label.invoke(null, (short) 5));
        phone.press(Phone.FIRE);
        assertFalse((Boolean) midi(phone, "enabled"));
        // Every MMAPI player state below STARTED counts, so a stopped or a closed player both
        // pass.
        assertTrue(playerState(phone) < 400);
        assertEquals(string(phone, 5) + " : " + string(phone, 14), label.invoke(null, (short) 5));
        phone.press(Phone.FIRE);
        assertEquals(400, playerState(phone));
        assertEquals(string(phone, 5) + " : " + string(phone, 13), label.invoke(null, (short) 5));
        phone.press(Phone.LEFT_SOFT);
        assertSame(phone.get("mainMenu"), phone.get("currentMenu"));
    }

    /** Runs frames until the viewer shows the picture whose centre has the colour, or 2 s are up. */
    static int picture(Phone phone, int rgb) throws Exception {
        int[] p = new int[1];
        // The last pixel sampled is returned, so on timeout the assertEquals reports the colour
        // actually shown.
        for (long end = System.currentTimeMillis() + 2000; p[0] != rgb && System.currentTimeMillis() < end; phone.run(20)) {
            Image image = (Image) phone.get("bgImage");
            if (image != null) {
                image.getRGB(p, 0, 1, 88, 95, 1, 1);
                // The mask drops the alpha byte so that the pixel compares with a plain RGB value.
                p[0] &= 0xFFFFFF;
            }
        }
        return p[0];
    }

    @Test
    public void pictureViewerCyclesPicturesShowsTextAndReturns() throws Exception {
        int c1 = 0x823434, c2 = 0x348234, c3 = 0x343482; // the placeholder c1.png, c2.png, c3.png
        Phone phone = menu(Phone.RIGHT_SOFT, 5).press(Phone.FIRE);
        assertEquals(15, state(phone));
        assertEquals(c1, picture(phone, c1));
        assertEquals(c2, picture(phone.press(Phone.RIGHT), c2));
        assertEquals(c3, picture(phone.press(Phone.RIGHT), c3));
        // RIGHT wraps from the third picture to the first, and LEFT on the next line wraps back
        // from the first to the third.
        assertEquals(c1, picture(phone.press(Phone.RIGHT), c1));
        assertEquals(c3, picture(phone.press(Phone.LEFT), c3));
        // RIGHT_SOFT opens the picture's text in the text view (state 5). One LEFT_SOFT returns to
        // the viewer, and a second returns to the main menu.
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, state(phone));
        assertEquals(string(phone, 265), phone.get("helpText"));
        phone.press(Phone.LEFT_SOFT);
        assertEquals(15, state(phone));
        phone.press(Phone.LEFT_SOFT).until(2, 1000);
        assertEquals(2, state(phone));
    }

    @Test
    public void soundOffThenBackOnTheMainMenuEndsTheMidlet() throws Exception {
        Phone phone = menu(Phone.LEFT_SOFT, 0);
        assertFalse((Boolean) midi(phone, "enabled"));
        // The key goes straight to the display instead of through press, which would go on
        // painting and reading the game for 150 ms; here only one frame is run.
        MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess().keyPressed(Phone.LEFT_SOFT);
        phone.run(0); // one frame: popState stops the music and calls game.exitGame()
        // Polls for up to 3 s until the emulator no longer reports this MIDlet as the current one.
        for (long end = System.currentTimeMillis() + 3000; MIDletBridge.getCurrentMIDlet() == phone.midlet
                && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
        }
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
