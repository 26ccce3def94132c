/*
 * Checks the start: the MIDlet reaches state 8 within 20 s, then after RIGHT_SOFT reaches state 2
 * with mainMenu as the current menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadsThenAsksForSoundThenShowsTheMainMenu() throws Exception {
        Phone phone = new Phone().until(8, 20000);
        assertEquals(8, ((Number) phone.get("state")).intValue());
        phone.press(Phone.RIGHT_SOFT).until(2, 2000);
        assertEquals(2, ((Number) phone.get("state")).intValue());
        assertSame(phone.get("mainMenu"), phone.get("currentMenu"));
    }
}
