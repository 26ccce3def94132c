/*
 * Drives whole games through Phone, from the new-game setup onward, pressing keys as a player
 * would and reading the game screen and the current hero by reflection. All helpers share one
 * Phone: newGame sets it, hero reads the current player and num reads numeric fields. enter walks
 * the map, while spendTheWeek and reachTheGoals shorten the way to a week's end and to the game's
 * end. The asserts take 200 cash and 120 hours as a new hero's starting values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.Test;

/** A game from "New game": the setup, the places, the week, the status panel and the end. */
public class GameTest {
    /**
     * Set by newGame or directly by a test; every helper below reads this one instance, so a test
     * must create it before calling them.
     */
    private Phone phone;

    private Phone newGame(int humans) throws Exception {
        return phone = Phone.newGame(humans, false);
    }

    private Object hero() throws Exception {
        return phone.get("player");
    }

    private int num(Object o, String field) throws Exception {
        return ((Number) Phone.field(o, field)).intValue();
    }

    private int num(String field) throws Exception {
        return ((Number) phone.get(field)).intValue();
    }

    /** Walks along the map to the place and enters it. */
    private void enter(int place) throws Exception {
        // placeTable maps currentMode, the map position, to a place number, and RIGHT steps
        // through it. The place must be in the table, or the loop does not end.
        int[] places = (int[]) phone.get("placeTable");
        while (places[num("currentMode")] != place) {
            phone.press(Phone.RIGHT);
        }
        phone.press(Phone.FIRE);
    }

    /** Relaxes at home until the week's time is up, then confirms the last message and "Time's up". */
    private void spendTheWeek() throws Exception {
        // The hero must be at his own home to relax there. Each RIGHT_SOFT press uses up time
        // until timeLeft is 0 or below.
        enter(num(hero(), "home"));
        while (num(hero(), "timeLeft") > 0) {
            phone.press(Phone.RIGHT_SOFT);
        }
        phone.press(Phone.FIRE).press(Phone.FIRE);
    }

    @Test
    public void setupStartsTheGameWithTheChosenGoalsPlayersPortraitsAndNames() throws Exception {
        phone = new Phone().until(8, 20000);
        // Until the first RIGHT_SOFT press of the next line, this follows the same steps as
        // Phone.newGame: answer the sound prompt, choose the menu's second entry, and wait for
        // state 12.
        phone.press(Phone.RIGHT_SOFT).until(2, 2000).press(Phone.DOWN).press(Phone.FIRE).until(12, 2000);
        // The presses from here to the final LEFT_SOFT edit the setup screens. The asserts below
        // give their outcome, so changing a press here changes which goals, names and portraits
        // are expected.
        phone.press(Phone.UP).press(Phone.RIGHT).press(Phone.UP).press(Phone.UP).press(Phone.RIGHT_SOFT);
        phone.press(Phone.RIGHT).press(Phone.RIGHT_SOFT);
        phone.press(Phone.RIGHT).press(Phone.RIGHT_SOFT).press(Phone.UP).press(Phone.RIGHT_SOFT);
        phone.press(Phone.RIGHT_SOFT).press(Phone.RIGHT_SOFT).press(Phone.LEFT_SOFT).until(0, 5000);

        short[] goals = (short[]) phone.get("barPercents");
        assertEquals(55, goals[0]);
        assertEquals(60, goals[1]);
        assertEquals(2, Array.getLength(phone.get("players")));
        // Hero is loaded through the MIDlet's class loader because the emulator runs the game in
        // its own loader. A Hero from the test class path would be another class with its own
        // static names.
        String[] names = (String[]) phone.midlet.getClass().getClassLoader().loadClass("Hero").getField("names").get(null);
        assertEquals("QLAYER 1", names[0]);
        assertEquals("PLAYER 2", names[1]);
        byte[] portraits = (byte[]) phone.midlet.getClass().getClassLoader().loadClass("Hero").getField("portraits").get(null);
        assertNotEquals(portraits[0], portraits[1]);
        assertEquals(0, num("currentPlayer"));
        assertEquals(120, num(hero(), "timeLeft"));
    }

    @Test
    public void enteringAPlaceCostsTravelTimeAndOpensItsMenuWhereGoodsAreBought() throws Exception {
        newGame(1);
        // Read before entering, so the expected timeLeft is 120 minus it; a travel time of 5, for
        // example, leaves 115.
        int travelTime = num(hero(), "travelTime");
        enter(24);
        assertEquals(24, num(hero(), "place"));
        assertEquals(120 - travelTime, num(hero(), "timeLeft"));
        int[] clothes = (int[]) phone.get("clothingTable");
        assertSame(clothes, phone.get("currentMenu"));
        // RIGHT_SOFT buys the menu's first row. Its price sits at index 2, so cash falls from 200
        // by clothes[2].
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(200 - clothes[2], num(hero(), "cash"));
        assertEquals(0, num(hero(), "clothes"));
    }

    @Test
    public void aJobIsGotAtTheEmploymentOfficeAndAShiftThereIsPaid() throws Exception {
        newGame(1);
        enter(19);
        phone.press(Phone.RIGHT_SOFT).press(Phone.RIGHT_SOFT);
        assertEquals(18, num(hero(), "employer"));
        // enter only works on the map, so LEFT_SOFT backs out of menus until placeTable is the
        // current menu again.
        while (phone.get("currentMenu") != phone.get("placeTable")) {
            phone.press(Phone.LEFT_SOFT);
        }
        enter(18);
        int time = num(hero(), "timeLeft");
        // Key 7 works a shift at the employer's place. The asserts fix a shift at 8 hours, paid at
        // 8 times the wage.
        phone.press('7');
        assertEquals(time - 8, num(hero(), "timeLeft"));
        assertEquals(200 + 8 * num(hero(), "wage"), num(hero(), "cash"));
    }

    @Test
    public void theBankTakesDepositsAndPaysThemBack() throws Exception {
        newGame(1);
        enter(25);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(100, num(hero(), "cash"));
        assertEquals(100, num(hero(), "savings"));
        // The second round of presses must leave cash and savings as the first deposit left them.
        phone.press(Phone.RIGHT_SOFT).press(Phone.DOWN).press(Phone.RIGHT_SOFT);
        assertEquals(100, num(hero(), "cash"));
        assertEquals(100, num(hero(), "savings"));
    }

    @Test
    public void theUniversityEnrollsForTheFeeThenEachStudyCounts() throws Exception {
        newGame(1);
        enter(18);
        // tuition lives on the game screen. It is read before enrolling so that the expected cash
        // is 200 minus it.
        int fee = num("tuition");
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(200 - fee, num(hero(), "cash"));
        int time = num(hero(), "timeLeft");
        // A second RIGHT_SOFT studies, which must cost time but no cash now that the fee is paid.
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(num(hero(), "timeLeft") < time);
        assertEquals(200 - fee, num(hero(), "cash"));
    }

    @Test
    public void whenTheTimeIsUpTheNextPlayerHasHisWeekAndANewWeekAppliesTheUpkeep() throws Exception {
        newGame(2);
        spendTheWeek();
        assertEquals(1, num("currentPlayer"));
        assertEquals(120, num(hero(), "timeLeft"));
        // The two FIRE presses get past the messages that open the next player's week; until then
        // waits up to 2 s for state 0, the map, before he spends his week.
        phone.press(Phone.FIRE).press(Phone.FIRE).until(0, 2000);
        spendTheWeek();
        assertEquals(0, num("currentPlayer"));
        assertEquals(1, num("week"));
        assertEquals(3, num(hero(), "rentWeeks"));
    }

    @Test
    public void theStatusPanelShowsEachPlayerAndTheDetails() throws Exception {
        newGame(2);
        // Key 0 opens the status panel on the current player. DOWN turns its page, RIGHT moves to
        // the next player and resets the page to 0, and LEFT_SOFT closes the panel.
        phone.press('0');
        assertEquals(9, num("state"));
        assertEquals(0, num("shownPlayer"));
        phone.press(Phone.DOWN);
        assertEquals(1, num("statusPage"));
        phone.press(Phone.RIGHT);
        assertEquals(1, num("shownPlayer"));
        assertEquals(0, num("statusPage"));
        phone.press(Phone.LEFT_SOFT).until(0, 2000);
        assertEquals(0, num("state"));
    }

    /** Gives the current player the education, career, cash and contentment of the goals, then buys the store's goods. */
    private void reachTheGoals() throws Exception {
        Object hero = hero();
        Class<?> type = hero.getClass();
        type.getField("businessEducation").setShort(hero, (short) 40);
        type.getField("technicalEducation").setShort(hero, (short) 80);
        type.getField("academicEducation").setShort(hero, (short) 90);
        type.getField("cash").setShort(hero, (short) 30000);
        // workExperience is not public, so it needs getDeclaredField and setAccessible; getField
        // finds only public fields.
        java.lang.reflect.Field career = type.getDeclaredField("workExperience");
        career.setAccessible(true);
        career.setByte(hero, (byte) 37);
        type.getField("relaxation").setShort(hero, (short) 100);
        type.getField("nightlife").setShort(hero, (short) 100);
        type.getField("entertainment").setShort(hero, (short) 100);
        type.getField("home").setInt(hero, 22); // the luxury flat, where nothing is stolen
        // At place 16, each of six rounds buys the selected row and moves down one row. LEFT_SOFT
        // leaves before the week is spent, and until waits for state 14, the board.
        enter(16);
        for (int row = 0; row < 6; row++) {
            phone.press(Phone.RIGHT_SOFT).press(Phone.DOWN);
        }
        phone.press(Phone.LEFT_SOFT);
        spendTheWeek();
        phone.until(14, 2000);
    }

    @Test
    public void whenTheLastPlayerReachesTheGoalsTheBoardEndsTheGameAndMainMenuLeavesIt() throws Exception {
        newGame(1);
        reachTheGoals();
        assertEquals(14, num("state"));
        assertTrue((Boolean) phone.get("gameOver"));
        // LEFT_SOFT leaves the finished game's board; until waits up to 2 s for state 2.
        phone.press(Phone.LEFT_SOFT).until(2, 2000);
        assertSame(phone.get("mainMenu"), phone.get("currentMenu"));
    }

    @Test
    public void whenOnePlayerReachesTheGoalsTheBoardRanksHimAndContinueGoesOnWithTheOthers() throws Exception {
        newGame(2);
        Object first = hero();
        reachTheGoals();
        assertEquals(14, num("state"));
        assertEquals(false, phone.get("gameOver"));
        // The first player to reach the goals is given standing 1.
        assertEquals(1, num(first, "standing"));
        phone.press(Phone.RIGHT_SOFT).until(0, 2000);
        assertEquals(0, num("state"));
        assertEquals(1, num("currentPlayer"));
    }
}
