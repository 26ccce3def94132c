/*
 * Tests saving and continuing: leaving the map for the in-game menu saves the game, and Continue
 * loads it back. saved turns each HERO field of every player, some game screen fields, names,
 * portraits, wages and prices into "name=value" strings. Equal lists before and after show that
 * the save restored them all.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SaveTest {
    /**
     * Each name is looked up with getDeclaredField, so a renamed field fails the test with
     * NoSuchFieldException.
     */
    static final String[] HERO = {"finished", "finishWeek", "standing", "computer", "cash", "home", "travelTime",
        "rentWeeks", "rentPostponed", "rent", "postponedRent", "rentOwed", "timeLeft", "fitness", "savings", "workExperience",
        "wage", "clothes", "clothesWeeks", "requiredClothes", "stockCounts", "inventorySize", "inventory", "employer",
        "lastWorkWeek", "relaxation", "nightlife", "entertainment", "belongings", "businessEducation", "technicalEducation", "academicEducation", "goals"};
    /**
     * Each table is read as rows of 8 ints, with the price at index 2 of each row.
     */
    static final String[] PRICED = {"rentOfficeTable", "gymTable", "pubTable", "applianceTable", "pawnStockTable", "fastFoodTable",
        "supermarketTable", "clothingTable", "stockTable"};

    /** What the save holds: every player's saved fields, names, portraits, the week, the turn, the map place, wages and prices. */
    static List<String> saved(Phone phone) throws Exception {
        List<String> s = new ArrayList<String>();
        for (Object hero : (Object[]) phone.get("players")) {
            for (String name : HERO) {
                Field f = hero.getClass().getDeclaredField(name);
                f.setAccessible(true);
                // Wrapping the value in an Object[] lets deepToString print arrays such as
                // stockCounts by content, so restored arrays compare equal.
                s.add(name + "=" + Arrays.deepToString(new Object[] {f.get(hero)}));
            }
        }
        for (String name : new String[] {"playerCount", "week", "currentPlayer", "rentOfficeOpened", "tuition", "placeIndex"}) {
            s.add(name + "=" + phone.get(name));
        }
        Class<?> hero = phone.midlet.getClass().getClassLoader().loadClass("Hero");
        int players = ((Object[]) phone.get("players")).length;
        // Only the entries of the players in the game are compared; Hero's static arrays are cut
        // to that count.
        s.add("names=" + Arrays.asList((Object[]) hero.getField("names").get(null)).subList(0, players));
        s.add("portraits=" + Arrays.toString(Arrays.copyOf((byte[]) hero.getField("portraits").get(null), players)));
        int[] jobs = (int[]) phone.get("jobTable");
        // jobTable is read as rows of 10 ints, with the wage at index 5 of each row.
        for (int i = 5; i < jobs.length; i += 10) {
            s.add("wage=" + jobs[i]);
        }
        for (String name : PRICED) {
            int[] t = (int[]) phone.get(name);
            for (int i = 2; i < t.length; i += 8) {
                s.add(name + "=" + t[i]);
            }
        }
        return s;
    }

    @Test
    public void backFromTheMapSavesAndContinueBringsTheGameBack() throws Exception {
        Phone phone = Phone.newGame(1, false);
        phone.press(Phone.FIRE);                               // home
        // At most 40 presses, stopping once week is 1, the map is showing and no message is left
        // in messageBuffer.
        for (int i = 0; i < 40 && !(((Number) phone.get("week")).intValue() == 1
                && ((Number) phone.get("state")).intValue() == 0 && phone.get("messageBuffer").toString().isEmpty()); i++) {
            phone.press(Phone.RIGHT_SOFT);                     // relax until the week is over, then on into week 2
        }
        phone.press(Phone.FIRE).press(Phone.RIGHT_SOFT);        // home, relax once more
        phone.press(Phone.LEFT_SOFT).press(Phone.LEFT_SOFT);    // the map, then the in-game menu: saved
        List<String> before = saved(phone);
        phone.press(Phone.DOWN).press(Phone.RIGHT_SOFT).until(0, 2000); // Continue
        // week counts from 0, so 1 is the game's second week.
        assertEquals("week 2, back on the map", "1 0", phone.get("week") + " " + phone.get("state"));
        assertEquals(before, saved(phone));
    }

    @Test
    public void continueWithoutASavedGameGoesToTheNewGameSetup() throws Exception {
        Phone phone = new Phone().until(8, 20000);
        phone.press(Phone.RIGHT_SOFT).until(2, 2000);
        phone.press(Phone.RIGHT_SOFT).until(12, 2000);          // Continue
        assertEquals(12, ((Number) phone.get("state")).intValue());
        // A null players array shows that no game was loaded.
        assertNull(phone.get("players"));
    }
}
