/*
 * Checks that in a game of one human and the computer player, the turn passes to the computer,
 * which then plays on its own and hands the turn back. The test only paints frames and presses
 * keys through Phone, and it reads the game's fields by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComputerTurnTest {

    @Test
    public void computerWeekSpendsTheTimeVisitsAPlaceAndChangesTheMoney() throws Exception {
        Phone phone = Phone.newGame(1, true);
        Object computer = ((Object[]) phone.get("players"))[1];
        assertEquals(Boolean.TRUE, Phone.field(computer, "computer"));
        // the human's week is not under test: his time is set to 0 to reach the computer's week
        Phone.setField(phone.get("player"), "timeLeft", Short.valueOf((short) 0));
        // The loop stops after 20 presses at most, so a game that never switches players fails at
        // the assertSame below and does not hang.
        for (int i = 0; i < 20 && phone.get("player") != computer; i++) {
            phone.press(Phone.FIRE);
        }
        assertSame(computer, phone.get("player"));
        Object cash = Phone.field(computer, "cash");
        boolean visited = false;
        long end = System.currentTimeMillis() + 30000;
        // The loop ends when the computer is no longer the current player, or after 30 s. The
        // asserts below then check that the turn went back to player 0 only after the computer had
        // used up its time.
        while (phone.get("player") == computer && System.currentTimeMillis() < end) {
            if (!((Boolean) phone.get("fastForward"))) {
                phone.press(Phone.FIRE); // fire makes the computer hurry
            }
            // The place is sampled on each pass because the computer may leave a place before the
            // loop ends; any place above 0 counts as a visit.
            visited |= ((Integer) Phone.field(computer, "place")) > 0;
            phone.run(10);
        }
        assertEquals(0, ((Number) phone.get("currentPlayer")).intValue());
        assertTrue(((Number) Phone.field(computer, "timeLeft")).intValue() <= 0);
        assertTrue(visited);
        assertNotEquals(cash, Phone.field(computer, "cash"));
    }
}
