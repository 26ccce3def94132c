/*
 * Runs a turn-based game on a MIDP canvas. Each player spends a weekly time budget travelling
 * between places on a scrolling map to work, study, shop, bank and rest, and goal bars decide who
 * finishes first. The constructor and init() load pack files, fonts, configuration, layout tables,
 * strings and images; then update() runs each frame and hands the last key to the handler for the
 * current state, while paint() draws that state. Menus are int tables whose row width is held in
 * actionStride, and pushState and popState keep them in step with state and selection on a stack.
 * Weekly upkeep, inflation, saving to a record store and a computer player that queues its keys
 * for advanceQueue all work on the static player and players fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all game state is static, so static helpers such as spendTime, appendMessage and
 * applyInflation act on the current player without needing an instance. The instance fields hold
 * images, the menu stack, the computer's key queue and the per-screen cursors. A second
 * constructor call would overwrite the shared screen size and layout values.
 */
public final class GameScreen2
	{
	    /**
	     * Packed ARGB pixel values written straight into the pixel array that createBlankImage
	     * builds. The top byte acts as alpha because that image is created with processAlpha true.
	     * fillColor covers the interior and borderColor the one-pixel frame.
	     */
	    private static int fillColor = -583316393;
	    private static int borderColor = -13312;
	    /**
	     * Colours indexed through the COLOR_* constants below. Index 0 clears screens, 1 draws
	     * lines, frames and selected text, 2 is the empty part of bars and of the time pie, and 3
	     * is their filled part.
	     */
	    public static final int[] PALETTE = new int[] { 3886167, 16763904, 6697728, 16737792, 13795368 };
	    private static Font MENU_FONT;
	    private static int cellSize;
	    /**
	     * Position of the letter being edited in nameLetters during the name step of player setup
	     * (state 11). Left and right keys wrap it over the eight positions.
	     */
	    public static byte nameCursor;
	    /**
	     * Eight indexes into alphabet that spell the name being edited. Index 0 is '_', which
	     * becomes a space when the name is written back to Hero.names; the first slot starts at
	     * index 1.
	     */
	    public static byte[] nameLetters;
	    /**
	     * Set by checkRoundEnd once every player who has to finish has done so. It changes the
	     * ranking screen's soft keys and stops popState from autosaving. It is cleared when a new
	     * setup or game starts.
	     */
	    public static boolean gameOver;
	    /**
	     * Current screen. The values used here are 0 (playing), 1 (logo and loading), 2 (main
	     * menu), 5 (help text), 8 (intro), 9 (player status), 10 to 12 (setup pages), 13 (message
	     * view), 14 (ranking) and 15 (picture gallery). It is normally changed through setState,
	     * which also drops any pending key.
	     */
	    static byte state;
	    /**
	     * Screen size copied from GameScreen in the constructor. centerX and centerY are the
	     * halves computed there, and almost every paint routine uses them as anchors.
	     */
	    public static int screenWidth;
	    public static int centerX;
	    public static int screenHeight;
	    public static int centerY;
	    /**
	     * Owner whose exitGame() is called when the back key pops the last entry off the menu
	     * stack.
	     */
	    Game game;
	    /**
	     * Each value is both the string id of its label and the action code that runAction
	     * executes when the row is chosen. There is one int per row (actionStride 1).
	     */
	    public int[] mainMenu = {255, 131, 1, 2, 4, 264};
	    /**
	     * The same list with action 0 in front, which resumes a running game. startGame makes sure
	     * this menu sits on the stack below the map.
	     */
	    public int[] gameMenu = {0, 255, 131, 1, 2, 4, 264};
	    /**
	     * A single row whose action 5 toggles music. getString(5) appends the on or off word to
	     * its label.
	     */
	    public int[] optionsMenu = {5};
	    /**
	     * Read from config.dat. update sleeps for this many milliseconds, but at most 10 per
	     * frame, and the ranking marquee sleeps twice this value inside paint.
	     */
	    public static short frameDelay;
	    /**
	     * Pixel pitch of menu rows and height of the soft-key bar, read from fonts.dat.
	     */
	    public static short rowHeight;
	    /**
	     * Maximum number of wrapped lines drawTextLine shows per message page, read from
	     * config.dat.
	     */
	    private static byte messageLines;
	    /**
	     * Cell size, gap and grid width of the bitmap font sheets. loadFonts overwrites these
	     * defaults, and setCharSize copies them into charWidth, charHeight and charsPerRow.
	     */
	    public static byte glyphWidth;
	    public static byte glyphHeight;
	    public static byte glyphGap;
	    public static byte glyphsPerRow;
	    /**
	     * Diameter of the time pie drawn by drawProgressArc. The map and header layouts also use
	     * it as a spacing unit.
	     */
	    public static byte timeBallSize;
	    /**
	     * When true, drawText and drawGlyph copy cells from fontImages. When false they fall back
	     * to the platform font through drawString and drawChar.
	     */
	    public static boolean bitmapFont;
	    /**
	     * Y of the first row when a menu is drawn centred over the menu background.
	     */
	    public static short menuTop;
	    /**
	     * Suffix appended to every amount of money shown on screen or written into a message.
	     */
	    public static String currency;
	    /**
	     * Number of list rows visible at once. It also sets the size of barImages, which holds one
	     * framed backdrop per possible row count.
	     */
	    public static byte visibleRows;
	    /**
	     * Width of the scroll bar drawn by drawStackBar, and of the gap kept for it before the
	     * price column.
	     */
	    public static byte barWidth;
	    /**
	     * Triples of (character, base cell, accent) that drawGlyph uses for characters at or above
	     * 127.
	     */
	    public static short[] glyphTable;
	    /**
	     * Layout constants from fonts.dat. margins[2] is the general padding and also the height
	     * of an accent strip; the other entries only offset accents in drawGlyph.
	     */
	    public static short[] margins;
	    /**
	     * Row, counted in cellSize steps below contentY, where message text starts.
	     */
	    public static byte messageRow;
	    /**
	     * Line limit for messages shown over menus. It also selects barImages[menuMessageLines -
	     * 1] as their backdrop.
	     */
	    public static byte menuMessageLines;
	    /**
	     * Width available for wrapped text: the screen width less margins[2] on each side, set in
	     * init.
	     */
	    private static short contentWidth;
	    /**
	     * Start index within the text currently being paged. listHeight receives the index where
	     * the last draw stopped, and the key handlers page by copying one into the other or by
	     * going back to 0.
	     */
	    private static int listY;
	    private static int listHeight;
	    /**
	     * Frame time of the last key, taken from processKey. paint compares startTime against it:
	     * scroll backdrops show for 2000 ms after input, and the idle hint and name panel appear
	     * after 3500 ms without input.
	     */
	    public static long lastInputTime;
	    /**
	     * Flips every third step of drawBlinkingIcon and chooses the font sheet for the blinking
	     * idle hint.
	     */
	    public static boolean blinkOn;
	    public static Random random;
	    /**
	     * Percentage applied to prices this round by applyInflation, between -20 and 20. Wages
	     * move by twice this amount.
	     */
	    public static short inflation;
	    /**
	     * Zero normally. applyInflation sets it to 2 when the second rent row's price reaches 1.7
	     * times its base, and advanceTurn lowers it once per round. While it is 1, prices and
	     * wages reset to base and every player loses their job.
	     */
	    public static byte crashCountdown;
	    /**
	     * Vertical offset of the portrait panel on the map. It slides down 2 pixels per frame to 0
	     * while the human player is idle, and back up towards -(height - 1) otherwise.
	     */
	    public static int panelOffset;
	    /**
	     * Canvas that processKey uses to turn raw key codes into game actions.
	     */
	    GameScreen canvas;
	    /**
	     * Y of the top list row. init derives it from the first header image so that the rows end
	     * above the header's lower edge.
	     */
	    public static short bottomY;
	    /**
	     * Number of gallery pictures (c1.png, c2.png and so on), found by probing the pack in
	     * loadImages.
	     */
	    public static byte galleryCount;
	    /**
	     * Volume read from config.dat and passed to MidiPlayer when music is switched back on.
	     */
	    public static int musicVolume;
	    /**
	     * Resource names handed to MidiPlayer. Index 0 plays on menus, 1 plays after a player
	     * finishes, and 2 to 6 form the pool that track 50 draws from.
	     */
	    public static String[] trackNames;
	    /**
	     * One byte per track, read from config.dat. A value of -1 keeps that track out of the
	     * random pool in selectTrack.
	     */
	    public static byte[] soundList;
	    /**
	     * Track started last, so the random pick in selectTrack does not repeat it; -1 when there
	     * is none.
	     */
	    private static short lastTrack;
	    /**
	     * Per-track counters. selectTrack first restores them from defaultPlayCounts and then adds
	     * one to the track it starts.
	     */
	    public static byte[] playCounts;
	    public static final byte[] defaultPlayCounts;
	    public static final byte[] loopFlags;
	    /**
	     * Created with the track names in the constructor; playback itself goes through
	     * MidiPlayer's static methods.
	     */
	    MidiPlayer midiPlayer;
	    /**
	     * False asks update to start a new TaskRunner on the next frame in states 10 to 12 and 15.
	     * It is set to true once that loader reports it is running.
	     */
	    public boolean dirty = false;
	    /**
	     * Place banners h1.png onward. The array size comes from probing; each entry loads on
	     * demand in paintHeader, and clearOneImage drops one at a time.
	     */
	    Image[] headerImages;
	    /**
	     * Map creatures o1.png onward, all loaded by loadGameImages and moved by drawSprites.
	     */
	    Image[] spriteImages;
	    Image introImage;
	    Image logoImage;
	    Image menuImage;
	    Image hudSprites;
	    Image cursorSprites;
	    Image portraitSprites;
	    Image clothesSprites;
	    /**
	     * Shop pictures i1.png onward, loaded on demand by drawItemSlot.
	     */
	    Image[] itemPictures;
	    /**
	     * Two bitmap font sheets. drawText's imageIndex chooses between them: 1 for the selected
	     * row, 0 otherwise.
	     */
	    Image[] fontImages;
	    /**
	     * Blank framed image drawn behind the opening messages of a turn on the map.
	     */
	    Image bannerImage;
	    /**
	     * Framed backdrops of height (i + 1) * cellSize + 2. drawStackBar picks the one that
	     * matches the number of rows shown.
	     */
	    Image[] barImages;
	    /**
	     * Map tiles m1.png onward, laid side by side. paintGame loads the tile under the centre
	     * and its neighbours on demand, and releases the tile after the next one.
	     */
	    public Image[] mapImages;
	    Image bgImage;
	    Image rankingImage;
	    /**
	     * Number of font sheets; loadImages uses it to size fontImages.
	     */
	    public short fontImageCount = 2;
	    public static byte mapImageCount;
	    public static byte headerImageCount;
	    public static byte spriteCount;
	    public static byte itemPictureCount;
	    /**
	     * Loading value, clamped to 0..100 by clampProgress, followed by the strip it occupies at
	     * the bottom of the screen.
	     */
	    private static int progressValue;
	    private static int progressX;
	    private static int progressY;
	    private static int progressWidth;
	    private static int progressHeight;
	    /**
	     * X where paintLoading's two gradients meet. It advances 20 pixels per paint and restarts
	     * at 0 once past the screen width.
	     */
	    public static short loadingOffset;
	    /**
	     * Set by loadGameImages, even when loading fails, so the setup screen stops showing the
	     * loading animation.
	     */
	    public static boolean imagesLoaded;
	    /**
	     * Four goal settings edited on the bars screen in steps of 5 between 50 and 100. startGame
	     * turns them into the targets and the happiness gain.
	     */
	    public static short[] barPercents;
	    /**
	     * Largest player count the count screen offers.
	     */
	    public static byte maxPlayers;
	    /**
	     * The hero whose turn it is, players[currentPlayer] after advanceTurn or loadGame. Most
	     * static helpers act on it.
	     */
	    public static Hero player;
	    public static Hero[] players;
	    /**
	     * Index of the hero whose turn it is. It is -1 between startGame and its first
	     * advanceTurn, so the pre-increment there starts at 0.
	     */
	    static byte currentPlayer;
	    /**
	     * Number of heroes in play, including the computer player.
	     */
	    byte playerCount = 1;
	    /**
	     * Points added to relaxation, entertainment or nightlife by one rest, TV or pub action.
	     * startGame sets it from the fourth bar.
	     */
	    public byte happinessGain = 10;
	    /**
	     * Number of players finished so far. The next one to finish gets place finishedCount + 1.
	     */
	    public byte finishedCount = 0;
	    /**
	     * Map index where the current player stands. selectCurrent uses it to work out the travel
	     * distance to the next choice.
	     */
	    public byte placeIndex = 0;
	    /**
	     * True from startGame until the first new round. While it is set, applyInflation rebuilds
	     * prices and wages from base values and advanceTurn skips the weekly upkeep.
	     */
	    public static boolean fullReset;
	    /**
	     * Set at the start of each turn. On the status screen it sends select to the message view
	     * instead of the map, and on the map it puts the banner behind messages.
	     */
	    public static boolean turnStart;
	    /**
	     * Totals that count as 100 percent for education, wealth and career in recomputeStats.
	     */
	    public int educationGoal = 100, wealthGoal = 100, careerGoal = 100;
	    /**
	     * When true, drawLabels swaps which corner each soft-key text is drawn in.
	     */
	    public static boolean softKeysSwapped;
	    /**
	     * Action codes that handleSoftKeyLeft runs on the ranking screen: leftSoftIndex for key
	     * 500 and lastItem for key 501.
	     */
	    public int leftSoftIndex = -1;
	    public int lastItem = -1;
	    /**
	     * Selected row of currentMenu, or the selected place index while the map is shown.
	     */
	    public static byte currentMode;
	    /**
	     * Active menu table. Its row width is actionStride, and popState restores both together.
	     */
	    public static int[] currentMenu;
	    /**
	     * Width of one map tile, total width of the map loop, and tile height, all taken from
	     * m1.png.
	     */
	    public short cellW = 0;
	    public short rowW = 0;
	    public short cellH = 0;
	    /**
	     * Limits and step for the map scrolling speed, read from config.dat.
	     */
	    public static byte maxScrollSpeed;
	    public static byte minScrollSpeed;
	    public static byte scrollAcceleration;
	    /**
	     * Current scrolling speed in pixels per frame. It rises by scrollAcceleration while far
	     * from the target and drops while close.
	     */
	    public byte scrollSpeed = 2;
	    /**
	     * When true, the next paintGame jumps mapX straight to mapTargetX; afterwards the flag
	     * takes the value of instantScroll.
	     */
	    boolean pressed = false;
	    /**
	     * Current and target map scroll in pixels, both kept within 0..rowW. paintGame moves mapX
	     * toward mapTargetX the shorter way round the loop.
	     */
	    short mapX = 0;
	    short mapTargetX = 0;
	    /**
	     * Y of the map strip and of header images, two glyph heights below the top; set in init.
	     */
	    public int contentY;
	    /**
	     * Read from config.dat. When true, the map keeps jumping instead of easing between places.
	     */
	    public static boolean instantScroll;
	    /**
	     * Animation frame 0..2 of drawBlinkingIcon; paintGame resets it to 0 while the map moves.
	     */
	    public byte animFrame = 0;
	    public long lastBlinkTime = 0;      // last time blinked
	    /**
	     * Time taken at the start of every update and compared against lastInputTime and
	     * lastBlinkTime.
	     */
	    long startTime = System.currentTimeMillis();
	    /**
	     * Four shorts per creature: x in twentieths of a pixel over the whole map loop, y, image
	     * index, and signed speed.
	     */
	    public short[] spawnPoints;
	    /**
	     * Character position of the scrolling winner text on the ranking screen, followed by which
	     * of several winners it currently shows.
	     */
	    public static short marqueePos;
	    public static byte marqueeEntry;
	    /**
	     * Scratch half-width used by the loops that build triangular arrows out of lines.
	     */
	    public byte arrowStep = 0;
	    /**
	     * Index of the first list row drawn. paint updates it so the selected row stays visible.
	     */
	    public static int scrollOffset;
	    /**
	     * Header image for the place being shown. It is taken from the place's position in
	     * placeTable and folded into groups when only four headers exist.
	     */
	    public static int panelIndex;
	    /**
	     * Last key from processKey, waiting for update to pass it to the state's handler. 0 means
	     * no key, and only the newest key is kept.
	     */
	    public static int pendingKey;
	    /**
	     * Message lines joined by newlines. While it holds text it is drawn over the screen, and
	     * the key handlers page through it before acting.
	     */
	    public static StringBuffer messageBuffer;
	    /**
	     * Text shown in state 5, set by the action or key that opens that state.
	     */
	    public static String helpText;
	    /**
	     * Marks that the help text was opened from the gallery, so leaving help returns to state
	     * 15 instead of the main menu.
	     */
	    public static boolean debugMode;
	    /**
	     * Player whose panel the status screen shows; left and right keys cycle through the
	     * players.
	     */
	    public byte shownPlayer;
	    /**
	     * 0 shows the goal bars on the status screen and other values show the status text. In the
	     * message view it counts confirm presses.
	     */
	    public byte statusPage;
	    /**
	     * Setup step. charCursor >> 1 is the player; even values choose a portrait and odd values
	     * edit the name. Once charCursor >> 1 reaches pageCount, the last page decides whether a
	     * computer player joins.
	     */
	    public byte charCursor = 0;
	    /**
	     * Number of human players chosen on the count screen, from 1 to maxPlayers.
	     */
	    public byte pageCount = 1;
	    /**
	     * Goal bar selected on the bars screen, 0..3.
	     */
	    public byte blinkState = 0;
	    /**
	     * True while advanceQueue is replaying the computer's queued keys. Normal key handling in
	     * states 0, 2 and 13 waits until the replay ends.
	     */
	    public boolean queueRunning = false;
	    /**
	     * String id shown as the stock menu's action. 135 makes the stock actions buy and any
	     * other value makes them sell; left and right toggle it between 135 and 136.
	     */
	    public short buySellLabel = 135;
	    /**
	     * Price of a course, also kept in hundredths so small percentage rises add up across
	     * rounds instead of being cut off each time. For example, 4000 becomes 4120 at 3 percent,
	     * shown as 41.
	     */
	    public static int tuition;
	    public static int tuitionHundredths;
	    /**
	     * True while the current player is the computer; update then presses key 49 on its behalf.
	     */
	    boolean computerTurn = false;
	    /**
	     * Pub visits this turn. It is checked when a robbery happens at place 25 and reset there
	     * and at the start of a turn.
	     */
	    byte drinks = 0;
	    /**
	     * A message that must be dismissed is showing; menu keys then only page or clear it.
	     */
	    public static boolean isBusy;
	    /**
	     * Time of the last message or computer key. The computer waits computerKeyDelay, and
	     * advanceQueue waits computerMessageDelay, after this time.
	     */
	    public static long idleTicks;
	    /**
	     * Set when the current player has no time left and the out-of-time message is shown; the
	     * next menu key then calls advanceTurn.
	     */
	    public boolean gameEnded = false;
	    /**
	     * Pauses in milliseconds before the computer's next key and before its next queued step,
	     * read from config.dat.
	     */
	    public static int computerKeyDelay;
	    public static int computerMessageDelay;
	    /**
	     * Set by pressing a select key during the computer's turn. Queued steps then run without
	     * pauses, the map jumps instead of scrolling, and paint shows the status screen.
	     */
	    public boolean fastForward = false;
	    /**
	     * Background task started by update for the loading, setup and gallery states; update
	     * waits for its running flag before going on.
	     */
	    public static TaskRunner loader;
	    /**
	     * Whether the loading task for state 1 has been started.
	     */
	    public boolean active2 = false;
	    /**
	     * Map selection saved by setState when leaving the map for the main menu and restored on
	     * the way back.
	     */
	    static byte saveSlot;
	    /**
	     * Portrait picked on the setup screen. It is cycled so that no earlier player's portrait
	     * is offered.
	     */
	    public static byte chosenPortrait;
	    /**
	     * All texts loaded by loadStrings. Every string id in the tables below is an index into
	     * this array.
	     */
	    public static String[] strings;
	    /**
	     * Index into messageGroups[6], chosen once per turn for action 75 so that action repeats
	     * the same message; -1 until chosen.
	     */
	    public static short tvMessage;
	    /**
	     * Groups of string ids drawn at random for events: [3] finished course, [4] weekend, [5]
	     * TV while a crash countdown is at 2, [6] TV otherwise, [7] job loss, [8] robbery, [9]
	     * pub, [10] gym, [11] meals, [12] clothes.
	     */
	    public static final short[][] messageGroups;
	    /**
	     * Letters for the name editor; nameLetters holds indexes into this array.
	     */
	    public static final char[] alphabet;
	    /**
	     * Rounds played. advanceTurn raises it each time the turn order wraps around.
	     */
	    public static short week;
	    /**
	     * One row per placeTable entry: the map scroll that centres that place, and the y of its
	     * blinking marker.
	     */
	    public static short[][] mapPositions;
	    /**
	     * Places on the map in scroll order, one int per row. Each value is also the label's
	     * string id and the key for getTableById.
	     */
	    public static int[] placeTable;
	    /**
	     * -1 until pushState first allocates the stack.
	     */
	    public byte stackSize = -1;
	    /**
	     * Parallel stacks of menu, selection, stride and state, filled by pushState and read back
	     * by popState.
	     */
	    public int[][] menuStack;
	    public byte[] modeStack;
	    public byte[] strideStack;
	    public byte[] stateStack;
	    /**
	     * When true, a stride-1 menu other than the employer list is drawn centred over the menu
	     * background.
	     */
	    public static boolean centeredMenu;
	    /**
	     * The current player's course list from Hero.findCourses, rebuilt each time the school
	     * menu opens.
	     */
	    public static int[] courseTable;
	    /**
	     * Set when the rent office shows its full menu this turn, so later visits in the same turn
	     * keep showing it.
	     */
	    public static boolean rentOfficeOpened;
	    /**
	     * Ints per row of currentMenu: 1 for plain lists, 8 for shop and service tables, 10 for
	     * job rows.
	     */
	    public static byte actionStride;
	    /**
	     * Shop tables use rows of eight ints: [0] id and label, [1] base price, [2] current price,
	     * [3] current price in hundredths, and [7] a value read by lookupValue. applyInflation
	     * keeps [2] equal to [3] / 100.
	     */
	    public static int[] rentOfficeTable;
	    public static int[] noRentDueTable;
	    public static int[] applianceTable;
	    public static int[] pawnShopTable;
	    public static int[] pawnStockTable;
	    public static int[] itemImagePlaces;
	    public static int[] gymTable;
	    public static int[] pubTable;
	    public static int[] factoryTable;
	    public static int[] lowCostHomeTable;
	    public static int[] luxuryHomeTable;
	    public static int[] fastFoodTable;
	    public static int[] supermarketTable;
	    public static int[] clothingTable;
	    public static int[] bankTable;
	    public static int[] stockTable;
	    /**
	     * Places that offer jobs, one int per row.
	     */
	    public static int[] employerTable;
	    /**
	     * Rows of ten ints: [0] employer place, [1] job title id, [2] experience the job needs,
	     * [3] base wage, [4] wage in hundredths, [5] current wage. One employer's rows sit next to
	     * each other so getMenuItems can copy them as one block.
	     */
	    public static int[] jobTable;
	    public static int[] businessCourseTable;
	    public static int[] technicalCourseTable;
	    public static int[] academicCourseTable;
	    /**
	     * Size of queueKeys in ints, so one plan can hold at most 100 (mode, key) pairs.
	     */
	    public short queueCapacity = 200;
	    int[] queueKeys;
	    int queueLength = 0;
	    int queueIndex = 0;
	    /**
	     * Font cell size and grid width used by drawText and drawGlyph, set from loadFonts through
	     * setCharSize.
	     */
	    public static int charWidth;
	    public static int charHeight;
	    public static int charsPerRow;
	    /**
	     * Gallery picture shown, counting from 0; loadImage loads c(galleryPicture + 1).png.
	     */
	    public static byte galleryPicture;
	    /**
	     * State in which the turn's messages are read. paintGame hides the idle portrait panel in
	     * this state.
	     */
	    protected static final byte MESSAGE_SKIP = 13;
	    protected static final byte COLOR_BACKGROUND = 0;
	    protected static final byte COLOR_BORDER = 1;
	    protected static final byte COLOR_BAR_BG = 2;
	    protected static final byte COLOR_BAR_FG = 3;

	    static {
	    	Font.getFont(0, 0, 0);
	    	MENU_FONT = Font.getFont(0, 1, 0);
	    	Font.getFont(0, 1, 16);
	    	nameCursor = 0;
	    	// Index 1 ('A') in the first slot and blanks after it.
	    	nameLetters = new byte[]{1, 0, 0, 0, 0, 0, 0, 0};
	    	gameOver = false;
	    	state = 1;
	    	Font.getFont(32, 0, 8);
	    	frameDelay = 20;
	    	rowHeight = 13;
	    	messageLines = 5;
	    	glyphWidth = 14;
	    	glyphHeight = 14;
	    	glyphGap = 8;
	    	glyphsPerRow = 15;
	    	timeBallSize = 26;
	    	bitmapFont = true;
	    	menuTop = 40;
	    	visibleRows = 4;
	    	barWidth = 3;
	    	lastInputTime = 0L;
	    	blinkOn = false;
	    	// Seeded with the clock, so each run draws different events.
	    	random = new Random(System.currentTimeMillis());
	    	crashCountdown = 0;
	    	bottomY = 40;
	    	galleryCount = 0;
	    	trackNames = new String[]{"LifeRush_-_Music_Theme","LifeRush_-_Music_Win", "LifeRush_-_Music_Blues","LifeRush_-_Music_Country","LifeRush_-_Music_Dance","LifeRush_-_Music_Heist","LifeRush_-_Music_Rock"};
	    	lastTrack = -1;
	    	playCounts = new byte[]{10, 10, 10, 10, 10, 10, 10};
	    	defaultPlayCounts = new byte[]{10, 10, 10, 10, 10, 10, 10};
	    	loopFlags = new byte[]{0, 0, 0, 0, 0, 0, 0};
	    	byte[] unusedCounts = {0, 0, 0, 0, 0, 0, 0};
	    	mapImageCount = 0;
	    	headerImageCount = 0;
	    	spriteCount = 0;
	    	itemPictureCount = 0;
	    	loadingOffset = 0;
	    	imagesLoaded = false;
	    	maxPlayers = 4;
	    	fullReset = false;
	    	turnStart = false;
	    	softKeysSwapped = false;
	    	currentMode = 0;
	    	maxScrollSpeed = 10;
	    	minScrollSpeed = 4;
	    	scrollAcceleration = 1;
	    	marqueePos = 0;
	    	marqueeEntry = 0;
	    	scrollOffset = 0;
	    	panelIndex = -1;
	    	pendingKey = 0;
	    	messageBuffer = new StringBuffer();
	    	debugMode = false;
	    	tuition = 40;
	    	// Hundredths copy of the tuition of 40 set above. applyInflation scales this value and
	    	// derives tuition from it.
	    	tuitionHundredths = tuition * 100;
	    	isBusy = false;
	    	idleTicks = 0L;
	    	computerKeyDelay = 700;
	    	computerMessageDelay = 500;
	    	saveSlot = 0;
	    	tvMessage = -1;
	    	// spendWeekend uses entry [4][7] only when the player has under 10 cash, and redraws
	    	// whenever the random pick lands on it otherwise.
	    	messageGroups = new short[][]{{201, 202, 203}, {204, 205, 206, 207, 208, 209, 210, 211, 212, 213}, {214, 215, 216, 217},
	    			{218, 219, 220},
	    			{269, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279, 280, 281, 282, 283, 284, 285, 286, 287, 288,
	    			289, 290, 291, 292, 293, 294, 295, 296, 297, 298, 299}, {157, 221},
	    			{176, 222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232, 233}, {158, 159, 160, 161}, {234, 235},
	    			{312, 313, 314, 315, 316, 317, 318, 319, 320, 321},
	    			{300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311},
	    			{236, 237, 238, 239, 240, 241, 242, 243, 244, 245, 246}, {247, 248, 249}};
	    	// 37 entries, so handleEditKey wraps a letter index between 0 and 36.
	    	alphabet = new char[]{'_', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
	    			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	    	week = 0;
	    	// 14 places, matching the 14 rows that loadMapPositions reads; selectCurrent measures
	    	// travel in steps along this list.
	    	placeTable = new int[]{26, 19, 22, 18, 16, 122, 123, 20, 25, 17, 15, 23, 21, 24};
	    	centeredMenu = false;
	    	courseTable = null;
	    	rentOfficeOpened = false;
	    	actionStride = 1;
	    	// Five rows. The inflation and save loops skip the last row (length / 8 - 1), and
	    	// getTableById overwrites [2] with the rent owed. rentOfficeTable[10] is the second
	    	// row's current price, used as the starting rent and by the crash test.
	    	rentOfficeTable = new int[]{27, 250, 0, 0, 0, 0, 0, 0, 29, 250, 0, 0, 0, 0, 0, 0, 30, 400, 0, 0, 0, 0, 0, 0, 31, 180, 0, 0,
	    			0, 0, 0, 0, 28, 0, 0, 0, 0, 0, 0, 0};
	    	noRentDueTable = new int[]{130, 0, 0, 0, 0, 0, 0, 0};
	    	// applianceTable[42] is the current price of item 41, which the computer planners
	    	// compare against cash.
	    	applianceTable = new int[]{32, 400, 0, 0, 0, 0, 0, 15, 33, 1100, 0, 0, 0, 0, 0, 30, 34, 150, 0, 0, 0, 0, 0, 10, 37, 1050, 0,
	    			0, 0, 0, 0, 15, 38, 1300, 0, 0, 0, 0, 0, 20, 41, 625, 0, 0, 0, 0, 0, 30};
	    	// 16 rows, from which restockPawnShop copies six distinct rows into pawnShopTable each
	    	// round.
	    	pawnStockTable = new int[]{32, 250, 0, 0, 0, 0, 0, 15, 33, 800, 0, 0, 0, 0, 0, 30, 34, 100, 0, 0, 0, 0, 0, 10, 37, 900, 0,
	    			0, 0, 0, 0, 15, 38, 970, 0, 0, 0, 0, 0, 20, 41, 500, 0, 0, 0, 0, 0, 30, 35, 60, 0, 0, 0, 0, 0, 5, 36,
	    			280, 0, 0, 0, 0, 0, 10, 39, 45, 0, 0, 0, 0, 0, 5, 40, 12, 0, 0, 0, 0, 0, 5, 42, 100, 0, 0, 0, 0, 0, 10,
	    			145, 50, 0, 0, 0, 0, 0, 5, 146, 100, 0, 0, 0, 0, 0, 5, 147, 70, 0, 0, 0, 0, 0, 5, 148, 90, 0, 0, 0, 0,
	    			0, 10, 149, 150, 0, 0, 0, 0, 0, 15};
	    	// Places that have a picture; a place's position in this list is its picture number
	    	// minus one.
	    	itemImagePlaces = new int[]{26, 24, 25, 23, 16};
	    	gymTable = new int[]{155, 10, 0, 0, 0, 0, 0, 0};
	    	pubTable = new int[]{154, 10, 0, 0, 0, 0, 0, 0};
	    	// A single row whose id is -1; while it is open the left soft key shows no action.
	    	factoryTable = new int[]{-1, 0, 0, 0, 0, 0, 0, 0};
	    	lowCostHomeTable = new int[]{62, 0, 0, 0, 0, 0, 0, 30};
	    	luxuryHomeTable = new int[]{62, 0, 0, 0, 0, 0, 0, 0, 63, 0, 0, 0, 0, 0, 0, 0};
	    	// fastFoodTable[42] is the sixth row's current price; decideTurn compares cash against
	    	// it.
	    	fastFoodTable = new int[]{64, 50, 0, 0, 0, 0, 0, 2, 65, 62, 0, 0, 0, 0, 0, 2, 66, 80, 0, 0, 0, 0, 0, 2, 67, 70, 0, 0, 0, 0,
	    			0, 5, 68, 35, 0, 0, 0, 0, 0, 5, 69, 28, 0, 0, 0, 0, 0, 5};
	    	// The last two rows are left out of inflation and saving (length / 8 - 2); they
	    	// already carry their own price columns.
	    	supermarketTable = new int[]{70, 45, 0, 0, 0, 0, 0, 2, 71, 85, 0, 0, 0, 0, 0, 2, 72, 135, 0, 0, 0, 0, 0, 2, 74, 75, 0, 0, 0,
	    			0, 0, 2, 73, 10, 10, 1000, 0, 0, 0, 2, 75, 1, 1, 100, 0, 0, 0, 2};
	    	clothingTable = new int[]{76, 70, 0, 0, 6, 0, 0, 2, 77, 125, 0, 0, 8, 0, 0, 2, 78, 180, 0, 0, 12, 0, 0, 2};
	    	// Row 79 moves cash into savings and row 80 moves it back, 100 at a time, in
	    	// runAction.
	    	bankTable = new int[]{79, 100, 0, 0, 0, 0, 0, 0, 80, -100, 0, 0, 0, 0, 0, 0, 81, 50, 0, 0, 0, 0, 0, 0, 82, 100, 0, 0,
	    			0, 0, 0, 5, 83, 100, 0, 0, 0, 0, 0, 5};
	    	stockTable = new int[]{108, 100, 0, 0, 1, 0, 0, 0, 109, 300, 0, 0, 1, 0, 0, 0, 110, 7, 0, 0, 1, 0, 0, 0, 111, 24, 0, 0,
	    			1, 0, 0, 0, 112, 54, 0, 0, 1, 0, 0, 0, 113, 3, 0, 0, 1, 0, 0, 0};
	    	employerTable = new int[]{18, 15, 17, 16, 23, 24, 20, 25, 26};
	    	jobTable = new int[]{18, 43, 2, 3, 0, 0, 0, 0, 0, 0, 18, 44, 24, 9, 0, 0, 1, 30, 60, 60, 18, 45, 34, 19, 0, 0, 2, 40,
	    			70, 90, 15, 46, 5, 4, 0, 0, 0, 0, 10, 10, 15, 47, 13, 7, 0, 0, 1, 0, 40, 30, 17, 48, 0, 2, 0, 0, 0, 0,
	    			0, 0, 17, 49, 12, 5, 0, 0, 1, 10, 40, 30, 17, 114, 18, 9, 0, 0, 1, 10, 50, 50, 16, 51, 8, 5, 0, 0, 0, 0,
	    			20, 10, 16, 52, 20, 9, 0, 0, 1, 10, 40, 50, 16, 114, 27, 12, 0, 0, 2, 30, 70, 60, 23, 84, 1, 3, 0, 0, 0,
	    			0, 0, 0, 23, 48, 4, 4, 0, 0, 0, 0, 10, 10, 23, 49, 11, 5, 0, 0, 1, 0, 30, 20, 23, 114, 17, 8, 0, 0, 1,
	    			10, 50, 40, 24, 51, 14, 6, 0, 0, 1, 0, 50, 30, 24, 49, 19, 8, 0, 0, 1, 10, 50, 50, 24, 114, 26, 10, 0,
	    			0, 2, 30, 70, 50, 20, 55, 6, 5, 0, 0, 0, 0, 0, 10, 20, 43, 9, 6, 0, 0, 0, 0, 10, 20, 20, 59, 16, 8, 0,
	    			0, 1, 10, 40, 40, 20, 56, 22, 10, 0, 0, 1, 10, 40, 60, 20, 57, 28, 13, 0, 0, 2, 20, 70, 50, 20, 115, 29,
	    			15, 0, 0, 2, 20, 50, 70, 20, 85, 30, 16, 0, 0, 2, 30, 60, 60, 20, 86, 31, 17, 0, 0, 2, 30, 60, 70, 20,
	    			54, 33, 20, 0, 0, 2, 30, 60, 90, 20, 114, 37, 23, 0, 0, 2, 30, 80, 90, 25, 43, 7, 5, 0, 0, 0, 0, 10, 20,
	    			25, 60, 21, 9, 0, 0, 1, 20, 50, 40, 25, 49, 25, 12, 0, 0, 2, 20, 60, 60, 25, 114, 35, 17, 0, 0, 2, 30,
	    			70, 70, 25, 61, 36, 20, 0, 0, 2, 30, 80, 80, 26, 43, 3, 4, 0, 0, 0, 0, 0, 10, 26, 87, 10, 6, 0, 0, 0, 0,
	    			20, 20, 26, 88, 15, 8, 0, 0, 1, 0, 40, 30, 26, 49, 23, 13, 0, 0, 1, 20, 60, 50, 26, 114, 32, 16, 0, 0,
	    			2, 30, 70, 60};
	    	businessCourseTable = new int[]{89, 0, 0, 0, 90, 10, 0, 0, 91, 20, 50, 80, 92, 30, 70, 80};
	    	technicalCourseTable = new int[]{93, 0, 0, 0, 94, 0, 10, 0, 95, 0, 20, 0, 96, 10, 30, 0, 97, 20, 40, 40, 98, 20, 50, 40, 99, 30,
	    			60, 60, 50, 30, 70, 80};
	    	academicCourseTable = new int[]{100, 0, 0, 0, 101, 0, 0, 10, 102, 0, 0, 20, 103, 10, 0, 30, 104, 10, 30, 40, 58, 10, 30, 50, 105,
	    			20, 50, 60, 106, 20, 50, 70, 107, 30, 70, 80};
	    	galleryPicture = 0;
	    }

	    // Track 50 picks a random track from slots 2..6, skipping unmapped ones and the one just played.
	    private static void selectTrack(int track){
	    	// Every call first restores all play counters, so afterwards only the track just
	    	// started sits one above its default. For track 50, Math.abs(nextInt) % 5 gives 0..4,
	    	// so the pick lands on 2..6. If that slot is -1 in soundList or equals lastTrack, the
	    	// method returns and the music stays as it was rather than picking again. Exceptions
	    	// from the player are swallowed.
	    	try{
	    		resetPlayCounts();
	    		if(track == 50){
	    			short pick = (short)(2 + Math.abs(random.nextInt()) % 5);
	    			if(soundList[pick] == -1 || lastTrack == pick) return;
	    			track = pick;
	    		}
	    		lastTrack = (short)track;
	    		playCounts[track]++;
	    		MidiPlayer.play(track);
	    	}catch(Exception e){}
	    }

	    /**
	     * Copies defaultPlayCounts element by element, so playCounts stays a separate array.
	     */
	    private static void resetPlayCounts(){
	    	for(int i = 0; i < playCounts.length; i++) playCounts[i] = defaultPlayCounts[i];
	    }

		/**
		 * Order matters here. soundList must exist before loadConfig, which reads one byte per
		 * entry into it, and loadFonts must have filled margins before the progress strip is sized
		 * from margins[2]. A failing pack init is ignored; a failure in loadFonts or loadConfig is
		 * printed and leaves the static defaults in any field not yet read.
		 */
		public GameScreen2(Game game, GameScreen canvas){
			this.game = game;
			this.canvas = canvas;
			
			screenWidth = GameScreen.screenWidth;
			centerX = screenWidth >> 1;	
	        screenHeight = GameScreen.screenHeight;
	        centerY = screenHeight >> 1;	        
		    
	        try{
	        	// Opens the three pack files that ResourcePack.loadImage and loadBytes read from
	        	// afterwards.
	        	ResourcePack.init(new String[]{"/i.pk2","/d.pk2","/s.pk2"}, (byte)3 );
	        }catch(Exception e){    	}	        	       	       	        	        
			logoImage = ResourcePack.loadImage( "logo1.png");	
			soundList = new byte[ trackNames.length];	            	
			midiPlayer = new MidiPlayer(trackNames);	                       
			
	        try{
	        	loadFonts();
	        	loadConfig();
	        }catch(Exception e){
	        	e.printStackTrace();
	        }	       	        	
	    	// The loading strip is the bottom margins[2] pixels of the screen; this call also
	    	// resets progressValue to 0.
	    	setProgressBounds( 0, screenHeight - margins[2], screenWidth, margins[2]);   
		}
	
		/**
		 * Must run after the constructor. It reads the binary layout tables before any image is
		 * drawn, loads images and strings, sizes cells from the font data, and leaves the game on
		 * the intro screen with the main menu pushed beneath it. Each loading step swallows its
		 * own exceptions, so later steps still run with whatever earlier ones loaded.
		 */
		public  final void init(){        	   
	    	try{
	    		loadSpriteTable();
	    		loadMapPositions();
	    		loadItemData();
	    	} catch(Exception e){}
	    	
	    	try{ loadImages();    	} catch(Exception e){}
	    	
	    	// Height of one text cell: glyph height plus padding above and below, for example 14 +
	    	// 2 * 2 = 18.
	    	cellSize = glyphHeight + 2* margins[2];
			contentY = 2* glyphHeight;
			contentWidth = (short) (screenWidth - 2* margins[2]);
			
	    	try{ loadStrings();    	} catch(Exception e){}
	    	
	    	// All four goal bars start at 50, the lowest value the bars screen allows.
	    	barPercents = new short[4];
			for(byte i=0; i< 4; i++)barPercents[i] = 50;									
																				
		    // Reset before the first push; pushState allocates the stack on its first call and
		    // starts it at 0.
		    stackSize =	-1;
			currentMenu = mainMenu;
			actionStride = 1;
			
			// Pushes the main menu with state 2, then shows the intro, so popping back from the
			// intro lands on the main menu.
			setState( (byte) 2 );	
			pushState();
			
			setState( (byte) 8 );
			
			centeredMenu = true;
			// Places the list so that visibleRows rows end one and a half cells above the first
			// header's lower edge. For contentY 28, a 100-pixel header, cellSize 18 and 4 rows of
			// 13 pixels this gives 28 + 100 - 27 - 52 = 49. The header is dropped afterwards, and
			// paintHeader reloads it when needed.
			bottomY =(short)( contentY + headerImages[0].getHeight() - 3*(cellSize>> 1) - visibleRows * rowHeight);
			headerImages[0] = null;		
		}

	    /**
	     * Adds to the loading value through clampProgress, so it stays within 0..100; for example
	     * 95 + 20 gives 100.
	     */
	    private void addProgress(int p){        
	        clampProgress(progressValue + p);
	    }

	    private static void clampProgress(int p){
	        progressValue = (p < 0) ? 0 : (p > 100) ? 100 : p;
	    }

	    private static void setProgressBounds(int x, int y, int w, int h){
	        progressX  = x;
	        progressY  = y;
	        progressWidth  = w;
	        progressHeight  = h;
		    progressValue     = 0;
	    }

	    /**
	     * Draws the loading strip: a white band over the progress rectangle, a caption once
	     * strings are loaded (except in state 1), and two gradients that meet at loadingOffset.
	     * The method is synchronized on this instance.
	     */
	    private synchronized void paintLoading(Graphics g){
	        g.setColor(0xffffff);
	        g.fillRect( progressX,  progressY,  progressWidth,  progressHeight);
	                
	        g.setColor(0);	        
	        // Restarts the sweep once it has passed the right edge.
	        if(loadingOffset > screenWidth ) loadingOffset = 0;
	        if( strings!=null && state !=1){        	
	        	drawText( g, getString((short)323) , centerX, screenHeight - 3*cellSize, screenWidth, screenHeight, (byte)(1), 17 );	        
	        }	        	      	        	
			
	        // Moving highlight: yellow to orange up to the offset, orange back to yellow after it
	        fillGradient(g, 0, progressY, loadingOffset, screenHeight, 255, 204, 0, 255, 102, 0, 1, 0);
	        // The second gradient runs from the meeting point to the right edge with the end
	        // colours swapped, so both halves share the colour at loadingOffset.
	        fillGradient(g, loadingOffset, progressY, screenWidth, screenHeight, 255, 102, 0, 255, 204, 0, 1, 0);
	        loadingOffset +=20;	        
	    }

	    // direction 1 fills in vertical strips along x, otherwise horizontal strips along y;
	    // colour steps are kept in 1/8 units.
	    private static void fillGradient(Graphics g, int x, int y, int endX, int endY,
				int r1, int g1, int b1, int r2, int g2, int b2, int direction, int colorSteps) {
			// Equal end colours need no stepping, so a single rectangle fills the area.
			if (r1 == r2 && g1 == g2 && b1 == b2) {
				g.setColor(r1, g1, b1);
				g.fillRect(x, y, endX - x, endY - y);
				return;
			}
			
			// Length of the gradient along the chosen direction; when it is zero or negative
			// nothing is drawn.
			int total = (direction == 1) ? endX - x : endY - y;
		    
			if (total > 0) {
				// Per-pixel colour change scaled by 8 so fractions survive integer division. For
				// example, green 204 to 102 over 100 pixels gives (-102 << 3) / 100 = -8, and at
				// offset 50 the green is 204 + (50 * -8 >> 3) = 154.
				int stepR = ((r2 - r1) << 3) / total;
				int stepG = ((g2 - g1) << 3) / total;
				int stepB = ((b2 - b1) << 3) / total;
				
				// Without an explicit stripe width, the width is the largest per-pixel step
				// divided by 3, so shallow gradients use wide strips. In the example above, max(0,
				// 8, 0) / 3 gives strips 2 pixels wide.
				int step = (colorSteps > 0) ? colorSteps : Math.max(Math.max(Math.abs(stepR), Math.abs(stepG)), Math.abs(stepB)) / 3;
				// A width of 0 would keep offset from advancing, so it is raised to 1.
				if (step <= 0)
					step = 1;
			
				for (int offset = 0; offset < total; offset += step) {
					int currentR = r1 + ((offset * stepR) >> 3);
					int currentG = g1 + ((offset * stepG) >> 3);
					int currentB = b1 + ((offset * stepB) >> 3);
					
					g.setColor(currentR, currentG, currentB);
					
					if (direction == 1)
						g.fillRect(x + offset, y, step, endY - y);
					else
						g.fillRect(x, y + offset, endX - x, step);
				}
			}
		}

	    /**
	     * Loads the images the menus need and only counts the numbered sets used later. Each probe
	     * loop asks the pack whether name n + 1 exists and stops at the first gap, so every set
	     * must be numbered without gaps from 1. Progress is added in steps as each group finishes.
	     */
	    private void loadImages() throws Exception{
	       	fontImages = new Image[fontImageCount];
	       	barImages     = new Image[visibleRows];
	       	addProgress(20);  
		    // Enables ResourcePack's cache before the bulk of the loads.
		    ResourcePack.enableCache();

	       	menuImage = ResourcePack.loadImage( "menu.png");	       		   
	       	addProgress(5);
	       	hudSprites = ResourcePack.loadImage( "s1.png");	
	        cursorSprites= ResourcePack.loadImage( "s2.png");
	        
	        while( ResourcePack.exists( "i"+(itemPictureCount+1)+".png") ) itemPictureCount++;	              
		    
	        addProgress(5); 
	        fontImages[0] = ResourcePack.loadImage( "abca.png");	
	        fontImages[1] = ResourcePack.loadImage( "abcb.png");
	        
	        // Copies the glyph cell size from fonts.dat into the values that drawText and
	        // drawGlyph use.
	        setCharSize(glyphWidth, glyphHeight, glyphGap, glyphsPerRow);
		    addProgress(5);
		    while( ResourcePack.exists( "h"+(headerImageCount+1)+".png") ) headerImageCount++;
	        // Sized from the probe count, but only the first header is loaded now; init reads its
	        // height to place the list and then drops it.
	        headerImages = new Image[headerImageCount];
	        headerImages[0] = ResourcePack.loadImage( "h1.png");
		    addProgress(5);
		    while( ResourcePack.exists( "o"+(spriteCount+1)+".png") ) spriteCount++;
		    addProgress(5);
		    while( ResourcePack.exists( "m"+(mapImageCount+1)+".png") ) mapImageCount++;		
		    addProgress(5);
		    while( ResourcePack.exists( "c"+(galleryCount+1)+".png") ) galleryCount++;	
		    addProgress(5);
			introImage = ResourcePack.loadImage( "intro.png");					
			addProgress(5);
		}

		/**
		 * Loads the images a running game needs: portraits, clothes, every creature image and the
		 * first map tile. The tile width, the loop width rowW and the tile height are taken from
		 * that first tile, so all tiles must match m1.png. It also creates the blank banner and
		 * list backdrops, pausing 20 ms between them, and sets imagesLoaded even if something
		 * throws.
		 */
		public final void loadGameImages(){
			try{ 
				portraitSprites = ResourcePack.loadImage( "s3a.png");										
				clothesSprites = ResourcePack.loadImage( "s3b.png");
				itemPictures = new Image[itemPictureCount ];
				// Fresh header and shop-picture arrays with all entries null; paintHeader and
				// drawItemSlot fill them on demand.
				headerImages = new Image[ headerImageCount ];
				spriteImages = new Image[ spriteCount ];
				
				for(byte i=0; i<  spriteCount;i++)
					spriteImages[i] = ResourcePack.loadImage( "o"+(i+1)+".png");				
	            initSprites();
	            
	            mapImages = new Image[mapImageCount];
	            // Only tile 0 is loaded here; paintGame loads the others as the view reaches them.
	            for(int i=0; i < 1; i++){
					mapImages[i] = ResourcePack.loadImage( "m"+(i+1)+".png");
	            }				
				cellW = (short) mapImages[0].getWidth();
	            // The map loop is the tile count times one tile width; for example, 6 tiles of 240
	            // pixels give 1440.
	            rowW   = (short)(mapImageCount * cellW) ;
	            cellH = (short) mapImages[0].getHeight();
	            				            	
	            // Banner six cells high, drawn behind the opening messages on the map.
	            bannerImage = createBlankImage( screenWidth, 6*cellSize);
	            
				GameScreen.sleep(20);				
	            for(int i=0; i< barImages.length; i++){
	            	// One backdrop per possible row count, so drawStackBar can pick barImages[rows
	            	// - 1] without scaling.
	            	barImages[i] = createBlankImage(screenWidth, (i+1)*cellSize+2);
	            	GameScreen.sleep(20);	              
	            }
	            
	            imagesLoaded = true;	            
			}catch( Exception e ){imagesLoaded = true;}
		}

	
	/**
	 * Drops portrait, clothes, creature and map images when leaving a game for the menus, pausing
	 * between map tiles. It also clears imagesLoaded and dirty, so the next setup screen waits for
	 * images again and restarts its loader.
	 */
	private void clearImages()
	{
		portraitSprites = clothesSprites = null;
		if (spriteImages != null)
		{
			for (byte i = 0; i < spriteCount; ++i)
				spriteImages[i] = null;
		}
		//extra images
		if (mapImages != null)
			for (byte i = 0; i < mapImageCount; ++i)
			{
				mapImages[i] = null;
				GameScreen.sleep(20);
			}
		dirty = imagesLoaded = false;
	}
	
	private void clearItemImages()  //when playing a game but need menu images
	{
		// Releases every map tile; paintGame reloads the tiles it needs when the map is shown
		// again.
		for (byte i = 0; i < mapImageCount; ++i)
			mapImages[i] = null;
	}
	
	/**
	 * Releases only the first loaded shop picture and the first loaded header image it finds,
	 * freeing some memory each time the player backs out to the map.
	 */
	private void clearOneImage()
	{
		for (byte i = 0; i < itemPictureCount; ++i)
			if (itemPictures[i] != null)
			{
				itemPictures[i] = null;
				break;
			}
		for (byte i = 0; i < headerImageCount; ++i)
			if (headerImages[i] != null)
			{
				headerImages[i] = null;
				break;
			}
	}
	
	
	/**
	 * Builds a new game for the given number of humans, plus an optional computer as the last
	 * player, then starts the first turn.
	 */
	private void startGame(byte humans, boolean withComputer)
	{
		gameOver = false;
		
		finishedCount = 0;
		// Pops back to the main menu state so the stack keeps no entries from an earlier game.
		unwindStates();
		if (currentMenu != gameMenu)
		{
			pushState();
			currentMenu = gameMenu;
		}
		
		// The entry pushed here is the game menu, so back from the map returns to it.
		pushState();
		
		currentMenu = placeTable;
		
		playerCount = humans;
		if (withComputer)
			++playerCount;
		
		fullReset = true;
		// Fresh heroes; names and portraits stay in Hero's static arrays, which the setup screens
		// fill.
		players = new Hero[playerCount];
		for (byte i = 0; i < playerCount; ++i)
		{
			players[i] = new Hero(this);
			players[i].computer = false;
		}
		
		if (withComputer)
		{
			players[playerCount - 1].computer = true;
			// Math.abs of a remainder by 2 is 0 or 1, so the computer takes portrait 4 or 5,
			// outside the 0..3 range the setup screens offer.
			Hero.portraits[playerCount - 1] = (byte)(4 + Math.abs(random.nextInt() % 2));
			Hero.names[playerCount - 1] = getString((short)196);
		}
		
		// -1 so that advanceTurn's pre-increment starts with player 0 without counting a new
		// round.
		currentPlayer = -1;
		week = 0;
		
		// fullReset is true at this point, so prices and wages are rebuilt from their base values.
		applyInflation();
		
		for (byte i = 0; i < playerCount; ++i)
			players[i].rent = rentOfficeTable[10];
		
		restockPawnShop();
		
		// Targets scale with the bars. At 50 percent, education needs 105 points, wealth 5000,
		// career 18 experience, and happinessGain is (100 - 50) / 5 + 10 = 20; at 100 percent the
		// gain falls to 10.
		educationGoal = 210 * barPercents[1] / 100;
		wealthGoal = 10000 * barPercents[0] / 100;
		careerGoal = 37 * barPercents[2] / 100;
		happinessGain = (byte)((100 - barPercents[3]) / 5 + 10);
		
		// Starts player 0's first turn, which leaves state 9; setting state 0 afterwards shows the
		// map instead of the status screen.
		advanceTurn();
		
		setState((byte)0);
	}
	
	/**
	 * Map index of a place id, or -1 when the place is not on the map.
	 */
	private static byte findPlaceIndex(int code)
	{
		return findSlotIndex(placeTable, code);
	}
	
	//number of ints per row in the given table
	private static byte slotStride(int[] table)
	{
		// Tables are recognised by reference, so the answer follows whatever array each static
		// field holds now. pawnShopTable and courseTable are replaced during play, and a copy
		// built by getMenuItems matches none of them and gets 10, like jobTable itself.
		if (table == placeTable || table == employerTable)
			return 1;
		if (table == rentOfficeTable || table == noRentDueTable || table == applianceTable || table == pawnShopTable || table == pawnStockTable || table == gymTable || table == pubTable || table == factoryTable || table == lowCostHomeTable || table == luxuryHomeTable || table == fastFoodTable || table == supermarketTable || table == clothingTable || table == bankTable || table == stockTable || table == courseTable)
			return 8;
		return 10;
	}
	
	/**
	 * Checks the first int of every row and returns the row number of the first match, or -1. For
	 * example, code 41 in applianceTable is found at index 40, giving row 5. The result is a byte,
	 * so tables may hold at most 127 rows.
	 */
	private static byte findSlotIndex(int[] table, int code)
	{
		byte s = slotStride(table);
		
		for (short m = 0; m < table.length; m += s)
			if (table[m] == code)
				return (byte)(m / s);
		return -1;
	}
	

	/**
	 * Charges the weekend's spending and reports one random outcome. The remainder of nextInt by
	 * 20 lies in -19..19, so the charge is between 11 and 49.
	 */
	private static void spendWeekend()
	{
		short weekendId;
		int amount;
		if (player.cash >= 10)
		{
			amount = 30 + random.nextInt() % 20;
			// A hero who cannot pay the full amount loses all remaining cash, and the report shows
			// that sum.
			if (!player.spend(amount))
			{
				amount = player.cash;
				player.spend(player.cash);
				player.cash = 0;
			}
			//any move except the idle one
			do
				weekendId = messageGroups[4][Math.abs(random.nextInt() % messageGroups[4].length)];
			while (weekendId == messageGroups[4][7]);
		}
		else
		{
			// With under 10 cash the outcome is messageGroups[4][7] and nothing is charged.
			weekendId = messageGroups[4][7];
			amount = 0;
		}
		
		appendValue(weekendId, amount);
	}
	

	private static void maybeBurgle()
	{
		// Only heroes living at place 21 can be robbed. When the roll passes and the hero owns
		// stealable items, a message and the item names are added and the items are removed.
		if (player.home == 21 && random.nextInt() % 100 < 30)
		{
			String str = player.describeStealableItems();
			if (str.length() > 0)
			{
				appendMessage((short)200);
				appendText(str);
				player.loseStealableItems();
			}
		}
	}
	

	/**
	 * Weekly food check. With item 41, a 5 percent roll removes 15 units of item 70 and reports a
	 * value; otherwise capAtFridgeSize(70) decides whether message 257 appears. Without item 41,
	 * 15 units of item 70 are removed if held, and message 53 reports it.
	 */
	private static void checkFood()
	{
		int r;
		short event;
		if (player.hasItem(41))
		{
			// Math.abs keeps the roll within 0..99, so r < 5 covers 5 of the 100 outcomes.
			r = Math.abs(random.nextInt() % 100);
			if (r < 5)
			{
				player.removeItem(70, 15);
				appendValue((short)151, 30 + random.nextInt() % 10);
				event = 152;
			}
			else if (player.capAtFridgeSize(70))
			{
				event = 257;
			}
			else return;
			
			appendMessage(event);
		}
		else if (player.removeItem(70, 15))
			appendMessage((short)53);
	}
	

	/**
	 * Ends the current job, if any, with a message, and always clears the job-search memory.
	 * Setting lastWorkWeek to this week stops startWeek's more-than-four-weeks check from firing
	 * again straight away.
	 */
	private static void loseJob()
	{
		short id;
		
		if (player.employer != -1)
		{
			// A hero idle for more than four weeks gets the group's first message; others get a
			// random one.
			if (week - player.lastWorkWeek > 4)
				id = messageGroups[7][0];
			else id = messageGroups[7][Math.abs(random.nextInt() % messageGroups[7].length)];
			appendMessage(id);
		}
		
		player.rejections = null;
		player.noOpeningJobs = null;
		player.appliedJobs = null;
		player.employer = -1;
		player.jobTitle = -1;
		player.lastWorkWeek = week;
	}
	

	/**
	 * Moves play to the next unfinished player. When the order wraps, a new round starts: the week
	 * advances, a random track plays, the crash countdown steps down, prices inflate and the pawn
	 * shop restocks. Then it runs the weekly upkeep, resets the map to the player's home, shows
	 * the status screen, refreshes every player's goals and ranks, and saves at the start of each
	 * round.
	 */
	private void advanceTurn()
	{
		fastForward = false;
		drinks = 0;
		
		boolean newRound = false;
		//skip players that have already finished
		do
		{
			// Pre-increment: from -1 this selects 0 without a new round; after the last player it
			// wraps to 0 and marks a new round.
			++currentPlayer;
			if (currentPlayer == playerCount)
			{
				newRound = true;
				currentPlayer = 0;
			}
		} while (players[currentPlayer].finished);
		
		
		if (newRound)
		{
			++week;
			selectTrack(50);
			if (crashCountdown != 0)
			--crashCountdown;
			applyInflation();
			
			restockPawnShop();
			
			// Cleared only after this round's applyInflation, which therefore also rebuilds from
			// base values; from here on the weekly upkeep runs.
			fullReset = false;
		}
		
		player = players[currentPlayer];
		
		if (player != null)
			player.noOpeningJobs = null;
		player.place = -1;
		
		computerTurn = player.computer;
		if (!player.computer)
			player.appliedJobs = null;
		
		// Each turn starts with 120 time units; drawProgressArc shows 3 degrees per unit, so a
		// full turn is a full circle.
		player.timeLeft = 120;
		
		// Skipped while fullReset is set, so nobody pays upkeep in the opening round.
		if (!fullReset)
		{
			spendWeekend();
			checkFood();
			maybeBurgle();
			
			startWeek(player);
			
			rentOfficeOpened = false;
		}
		
		// The countdown stays at 1 for a whole round, so every player in that round gets message
		// 153 and loses their job.
		if (crashCountdown == 1)
		{
			appendMessage((short)153);
			loseJob();
		}
		
		// Pops any open menus so the turn starts on the map.
		restoreToBase();
		
		// The map starts centred on the player's home and jumps there because pressed is set.
		placeIndex = currentMode = findPlaceIndex(player.home);
		mapTargetX = mapPositions[currentMode][0];
		pressed = true;
		clearQueue();
		
		statusPage = 0;
		shownPlayer = currentPlayer;
		turnStart = true;
		tvMessage = -1;
		setState((byte)9);
		
		for (byte i = 0; i < players.length; ++i)
			recomputeStats(players[i]);
		
		// Runs after the stats refresh, so finishing and ranks use this turn's values.
		checkRoundEnd();
		
		if (newRound)
		try
		{
			saveGame();
		}
		catch (Exception e)
		{
			//a failed save does not stop the game
		}
	}
	

	/**
	 * Applies the weekly upkeep to one hero at the start of its turn, in a fixed order: food, job
	 * expiry, rent, fitness, clothes, weekly flags, prize items, travel time, and finally the
	 * decay of relaxation, nightlife and entertainment.
	 */
	private void startWeek(Hero self)
	{
		// A hero not fed from last turn must eat groceries now; failing that costs 20 time units
		// and shows message 125.
		if (!self.fed)
			if (!(self.fed = self.eatGroceries()))
			{
				spendTime((short)20);
				appendMessage((short)125);
			}
		
		if (week - self.lastWorkWeek > 4)
			loseJob();
		
		// fed is then set again from a second eatGroceries call, which decides the flag for the
		// coming week.
		self.fed = self.eatGroceries();
		// rentWeeks counts down each week; reaching 0 adds the rent to the amount owed.
		if (--self.rentWeeks == 0)
		{
			appendMessage((short)126);
			self.rentOwed += self.rent;
		}
		
		if (self.rentPostponed)
		{
			self.rentOwed = self.postponedRent;
			self.postponedRent = 0;
		}
		
		// At -2 a new period starts (rentWeeks becomes 2) and the lease is marked as cancelled.
		if (self.rentWeeks == -2)
		{
			self.rentWeeks += 4;
			self.leaseCancelled = true;
			self.rentPostponed = false;
		}
		
		// Fitness above 100 is capped at 100 with no weekly loss; otherwise it drops by 22, and a
		// monotonous diet takes another 22.
		self.fitness = (short)(self.fitness > 100 ? 100 : self.fitness - 22);
		if (self.hasMonotonousDiet())
			self.fitness -= 22;
		// Below zero, the hero loses a third of the time left, loses the same number of cash units
		// (not going below 0), and fitness restarts at 50. For example, 120 time units give 40,
		// leaving 80 time units and 40 less cash.
		if (self.fitness < 0)
		{
			appendMessage((short)156);
			short knocked = (short)(self.timeLeft / 3);
			self.timeLeft -= knocked;
			random.nextInt();
			self.cash -= knocked;
			if (self.cash < 0)
				self.cash = 0;
			self.fitness = 50;
		}
		
		// clothesWeeks counts down: at 0 a warning appears, at -1 the clothes are gone, and below
		// that a hero who cannot afford the first clothing row receives its price plus 50.
		if (--self.clothesWeeks == 0)
			appendMessage((short)133);
		if (self.clothesWeeks == -1)
		{
			self.clothes = -1;
			appendMessage((short)134);
		}
		
		if (self.clothesWeeks < -1)
			if (self.cash < clothingTable[2])
			{
				self.cash += clothingTable[2] + 50;
				appendValue((short)263, clothingTable[2] + 50);
			}
		
		// Per-week limits and flags start over.
		self.pubVisits = 0;
		self.watchedTv = self.relaxed = self.canRepeat = false;
		self.applications = 0;
		int t = 0;
		// Every unit of item 73 is used up. For a human, each unit pays out with a 5 percent
		// chance; for the computer it always pays. The amount is drawn from hpGain.
		int[] hpGain = {100, 200, 500, 1000};
		while (self.removeItem(73, 1))
		if (Math.abs(random.nextInt() % 100) < 5 || self.computer)
			t += hpGain[Math.abs(random.nextInt()) % 4];
		
		if (t > 0)
		{
			appendValue((short)144, t);
			self.cash += t;
		}
		
		// Item 31 gives travel time 1 and also uses up one item 74. Otherwise one item 74 gives
		// travel time 2, and with neither item each map step costs 3 units.
		if (self.removeItem(31, 1))
		{
			self.travelTime = 1;
			self.removeItem(74, 1);
		}
		else 
		if (self.removeItem(74, 1))
			self.travelTime = 2;
		else self.travelTime = 3;
		
		int code;
		
		for (int i = 1; i < 4; ++i)
		{
			code = self.workExperience + i;
			if (code < 38)
			{
				if (self.canRepeat)
					self.canRepeat = self.hasAppliedFor(code);
				else break;
			}
			else break;
		}
		
		// These items last one week: up to 100 of each are removed.
		self.removeItem(75, 100);
		
		self.removeItem(147, 100);
		self.removeItem(146, 100);
		self.removeItem(145, 100);
		
		// Forgets the last shift message, which planDefault checks when deciding whether to keep
		// applying.
		Hero.lastShiftMessage = -1;
		self.relaxation -= 5;
		self.nightlife -= 5;
		self.entertainment -= 5;
		if (self.relaxation < 0)
			self.relaxation = 0;
		if (self.nightlife < 0)
			self.nightlife = 0;
		if (self.entertainment < 0)
			self.entertainment = 0;
	}
	

	private void checkRoundEnd()
	{
		for (byte i = 0; i < players.length; ++i)
		{
			if (players[i].goals[4] > 99 && !players[i].finished)
			{
				players[i].finishWeek = week;
				players[i].standing = (byte)(finishedCount + 1);
				++finishedCount;
				players[i].finished = true;
				
				MidiPlayer.stop(1);
				selectTrack(1);
				setState((byte)14);
				
				clearItemImages();
				if (menuImage == null)
					menuImage = ResourcePack.loadImage("menu.png");
				if (rankingImage == null)
					rankingImage = ResourcePack.loadImage("w.png");
				
				//players finishing in the same turn share the better place
				for (byte j = 0; j < players.length; ++j)
					if (players[j] != players[i])
					if (players[j].finished)
					if (players[j].finishWeek == players[i].finishWeek)
					{
						if (players[j].standing < players[i].standing)
							players[i].standing = players[j].standing;
						else players[j].standing = players[i].standing;
					}
			}
			
			if (!players[i].finished)  //check ranking
			{
				int rankingSlot = 1;
				for (byte j = 0; j < players.length; ++j)
					if (players[i] != players[j])
						if (players[j].finishWeek > 0 || players[j].goals[4] > players[i].goals[4])
							++rankingSlot;
				players[i].standing = (byte)rankingSlot;
			}
		}
		
		if (!players[players.length - 1].computer && finishedCount == players.length
			|| players[players.length - 1].computer && finishedCount == players.length - 1 && !players[players.length - 1].finished 
			|| finishedCount == players.length)
		{
			gameOver = true;
			setState((byte)14);
		}
	}
	

	private void recomputeStats(Hero self)
	{
		self.goals[1] = (short)((self.businessEducation + self.technicalEducation + self.academicEducation) * 100 / educationGoal);
		
		if (self.goals[1] > 100)
			self.goals[1] = 100;
		
		int t_ = self.totalWorth();
		self.goals[0] = (short)((t_ < 0 ? 0 : t_) * 100 / wealthGoal);
		if (self.goals[0] > 100)
			self.goals[0] = 100;
		
		self.goals[2] = (short)((self.workExperience * 100 / careerGoal));
		if (self.employer == -1)
			self.goals[2] = (short)(self.goals[2] * 3 / 4);
		if (self.goals[2] > 100)
			self.goals[2] = 100;
		
		short sat = self.relaxation, sat2 = self.entertainment, sat3 = self.nightlife;
		int weLuck = self.totalItemValue();
		if (sat > 100) sat = 100;
		if (sat2 > 100) sat2 = 100;
		if (sat3 > 100) sat3 = 100;
		if (weLuck > 100) weLuck = 100;
		
		self.belongings = (short)(weLuck * ((100 - barPercents[3]) / 5 + 10) / 10);
		self.goals[3] = (short)(((sat + sat2 + sat3 + self.belongings) / 4) * ((self.goals[2] + self.goals[0]) / 2) / 100);
		
		if (self.goals[3] > 100)
			self.goals[3] = 100;
		
		self.goals[4] = 0;
		
		//slot 4 is the average of the first four
		for (int i = 0; i < 4; ++i)
		{
			if (self.goals[i + 0] < 0)
				self.goals[i + 0] = 0;
			self.goals[4] += self.goals[i];
		}
		
		self.goals[4] /= 4;
	}

	
	private void drawLabelsWithPosition(Graphics g, String s1, String s2, int t1, int t2)
	{
		drawLabels(g, s1, s2);
		lastItem = t1;
		leftSoftIndex = t2;
	}
	
	private void drawLabels(Graphics g, String s1, String s2)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		
		if (GameScreen.getInvalidId() == -1)
		{
			g.setColor(PALETTE[1]);
			g.setFont(MENU_FONT);
			g.getFont();
			
			int y = glyphHeight + 1 * margins[2];
			String n1 = (softKeysSwapped ? s1 : s2);
			String n2 = (softKeysSwapped ? s2 : s1);
			
			if ((state != 8))
			{
				//draw hiding bar
				g.setColor(PALETTE[0]);
				g.fillRect(0, screenHeight - rowHeight - 1, screenWidth, rowHeight + 1);
				g.setColor(PALETTE[1]);
				g.drawLine(0, screenHeight - rowHeight - 1, screenWidth, screenHeight - rowHeight - 1);
			}
			else
			{
				g.setColor(PALETTE[0]);
				g.fillRect(0, screenHeight - rowHeight - 1, screenWidth, rowHeight + 1);
			}
			
			drawText(g, n2, screenWidth - margins[2], screenHeight - y, screenWidth, screenHeight, (byte)1, 24);
			drawText(g, n1, margins[2], screenHeight - y, screenWidth, screenHeight, (byte)1, 20);
		}
	}
	
	private void drawStackBar(Graphics g, int selColor)
	{
		
		if (selColor <= visibleRows)
		{
			if (startTime - lastInputTime < 2000)
			if (player.place != 20)
			if (!isBusy)
			if (currentMenu[0] != 116)
			if (currentMenu[0] != 130)
				g.drawImage(barImages[selColor - 1], 0, bottomY - margins[2] - 2 + (visibleRows - selColor) * rowHeight, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			int imgY = 0;
			
			//scroll bar position
			if (currentMode != selColor - 1)
			{
				imgY = (bottomY - margins[2] + visibleRows * rowHeight - (bottomY - margins[2])
				- visibleRows * rowHeight * ((10 * visibleRows) / selColor) / 10 + selColor) / selColor * currentMode
				+ bottomY - margins[2];
			}
			else if (0 + visibleRows * rowHeight * ((10 * visibleRows) / selColor) / 10 < bottomY - margins[2] + visibleRows * rowHeight)
				imgY += bottomY - margins[2] + visibleRows * rowHeight
				- visibleRows * rowHeight * ((10 * visibleRows) / selColor) / 10;

			if (startTime - lastInputTime < 2000)
			if (player.place != 20)
			if (!isBusy)
				g.drawImage(barImages[visibleRows - 1], 0, bottomY - margins[2] - 2, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(PALETTE[1]);
			g.drawRect(screenWidth - margins[2] - barWidth, bottomY - margins[2], barWidth, 
				visibleRows * rowHeight - 1);
			
			g.fillRect(screenWidth - margins[2] - barWidth, 
				imgY,
				barWidth, imgY + visibleRows * rowHeight * ((10 * visibleRows) / selColor) / 10 >
				bottomY - margins[2] + visibleRows * rowHeight ?
				bottomY - margins[2] + visibleRows * rowHeight - imgY :
				visibleRows * rowHeight * ((10 * visibleRows) / selColor) / 10);
		}
	}

    private void paintItemPanel(Graphics g) {
        Hero item = players[shownPlayer];
        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int panelWidth = screenWidth - 7 * Layout.spriteRect(0, 0, 2) >> 1;
        short barWidth = Layout.spriteRect(0, 4, 2);
        short slotWidth = Layout.spriteRect(0, 2, 2);
        int iconY;
        int barY;
        int barBottom;
        int barGap;
        if (screenHeight < 140) {
            iconY = screenHeight - 1 * cellSize - Layout.spriteRect(0, 2, 3) - (cellSize >> 1);
            barY = Layout.spriteRect(2, 0, 3) + 1 * rowHeight + margins[2];
            barBottom = iconY;
            barGap = rowHeight >> 1;
        } else {
            iconY = screenHeight - 1 * cellSize - Layout.spriteRect(0, 2, 3) - (cellSize >> 1);
            barY = Layout.spriteRect(2, 0, 3) + 2 * rowHeight;
            barBottom = iconY;
            barGap = rowHeight;
        }
        int barHeight = barBottom - barGap - barY;
        if (portraitSprites == null) {
            portraitSprites = ResourcePack.loadImage("s3a.png");
        } else {
            drawClippedSprite(g, portraitSprites, (byte) 2, Hero.portraits[shownPlayer], panelWidth, rowHeight, 20);
        }
        if (clothesSprites != null && item.clothes > 0) {
            drawClippedSprite(g, clothesSprites, (byte) 3, (byte) (Hero.portraits[shownPlayer] + (item.clothes - 1) * 6), panelWidth,
                    rowHeight + Layout.spriteRect(2, Hero.portraits[shownPlayer], 3)
                            - Layout.spriteRect(3, (byte) (Hero.portraits[shownPlayer] + (item.clothes - 1) * 6), 3), 20);
        } else if (item.clothes < 0) {
            g.setColor(0);
            g.fillRect(panelWidth, rowHeight + Layout.spriteRect(2, Hero.portraits[shownPlayer], 3) - Layout.spriteRect(3, Hero.portraits[shownPlayer], 3),
                    Layout.spriteRect(3, Hero.portraits[shownPlayer], 2), Layout.spriteRect(3, Hero.portraits[shownPlayer], 3));
            drawText(g, getString((short) 262), margins[2] + panelWidth - 1, rowHeight + Layout.spriteRect(2, Hero.portraits[shownPlayer], 3) - cellSize + margins[2], screenWidth, screenHeight, (byte) 1, 20);
        }
        if (panelWidth > (cellSize >> 1) + 2) {
            g.setColor(PALETTE[1]);
            if (shownPlayer == currentPlayer) {
                // upward arrowhead
                arrowStep = 0;
                int xC = centerX;
                int yC = screenHeight - cellSize - margins[2];
                for (int step = 0; arrowStep < (cellSize >> 1) && step < cellSize; step++) {
                    g.drawLine(xC - arrowStep, yC, xC + arrowStep, yC);
                    arrowStep = (byte) (arrowStep + 1);
                    yC--;
                }
            }
            if (playerCount > 1) {
                // left and right arrowheads
                arrowStep = 0;
                int xL = 1;
                int yL = centerY;
                int step = 0;
                while (arrowStep < (cellSize >> 1) && step < cellSize) {
                    g.drawLine(xL, yL - arrowStep, xL, yL + arrowStep);
                    arrowStep = (byte) (arrowStep + 1);
                    xL++;
                    step++;
                }
                arrowStep = (byte) (arrowStep - 1);
                int xR = screenWidth - ((cellSize >> 1) + 1) - 1;
                int rightStep = 0;
                while (arrowStep >= 0 && rightStep < cellSize) {
                    g.drawLine(xR, yL - arrowStep, xR, yL + arrowStep);
                    arrowStep = (byte) (arrowStep - 1);
                    xR++;
                    rightStep++;
                }
            }
        }
        int lineIndex = week + 1;
        String label = new StringBuffer().append(getString((short) 260)).append(players[shownPlayer].standing).toString();
        if (players[shownPlayer].finished) {
            lineIndex = players[shownPlayer].finishWeek;
            label = new StringBuffer().append(getString((short) 261)).append(players[shownPlayer].standing).toString();
        }
        if (!fastForward) {
            int align = 2;
            if (screenWidth <= 130 || (screenWidth == 208 && screenHeight == 208)) {
                align = 1;
            }
            drawText(g, Hero.names[shownPlayer], panelWidth + (align * margins[2]) + Layout.spriteRect(2, 0, 2), (Layout.spriteRect(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
            if (!players[shownPlayer].finished) {
                drawText(g, new StringBuffer().append(getString((short) 186)).append(" ").append(item.goals[4]).append("%").toString(), panelWidth + (align * margins[2]) + Layout.spriteRect(2, 0, 2), rowHeight + (Layout.spriteRect(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
                drawText(g, new StringBuffer().append(getString((short) 256)).append(" ").append(lineIndex).toString(), panelWidth + (align * margins[2]) + Layout.spriteRect(2, 0, 2), (2 * rowHeight) + (Layout.spriteRect(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
            }
            drawText(g, label, panelWidth + (align * margins[2]) + Layout.spriteRect(2, 0, 2), (3 * rowHeight) + (Layout.spriteRect(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
        } else {
            drawProgressArc(g, panelWidth + (2 * margins[2]) + Layout.spriteRect(2, 0, 2), (2 * rowHeight) + (timeBallSize >> 1), item);
        }
        if (statusPage == 0) {
            for (int bar = 0; bar < 4; bar++) {
                int barX = panelWidth + 2 * bar * slotWidth + (slotWidth - barWidth >> 1);
                g.setColor(PALETTE[2]);
                g.fillRect(barX, barY, slotWidth - (slotWidth - barWidth), barHeight);
                g.setColor(PALETTE[1]);
                if (!players[shownPlayer].finished) {
                    g.fillRect(barX + 2, barY + 2 + barHeight * (100 - item.goals[0 + bar]) / 100, slotWidth - (slotWidth - barWidth) - 4, barHeight - 4 - barHeight * (100 - item.goals[0 + bar]) / 100);
                } else {
                    g.fillRect(barX + 2, barY + 2, slotWidth - (slotWidth - barWidth) - 4, barHeight - 4);
                }
                g.drawRect(barX, barY, slotWidth - (slotWidth - barWidth), barHeight);
                g.drawRect(barX + 2, barY + 2, slotWidth - (slotWidth - barWidth) - 4, barHeight - 4);
                if (!players[shownPlayer].finished) {
                    drawClippedSprite(g, hudSprites, (byte) 0, (byte) 6, barX, barY + 2 + (barHeight - 4) * (100 - item.goals[0 + bar]) / 100 - (Layout.spriteRect(0, 6, 3) >> 1), 20);
                } else {
                    drawClippedSprite(g, hudSprites, (byte) 0, (byte) 6, barX, barY + 2 - (Layout.spriteRect(0, 6, 3) >> 1), 20);
                }
                drawClippedSprite(g, hudSprites, (byte) 0, (byte) (0 + bar), panelWidth + 2 * bar * slotWidth, iconY, 20);
            }
            return;
        }
        listHeight = drawTextLine(g, item.describeStatus(), listY, margins[2] + (cellSize >> 1), barY, (byte) 1);
    }

    private void paintBackground(Graphics g) {
        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (menuImage != null && (currentMenu == mainMenu || currentMenu == gameMenu)) {
            g.drawImage(menuImage, centerX, screenHeight - cellSize - 2 >> 1, 3);
        }
    }

    private void paintSplash(Graphics g) {
        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);

        drawLabels(g, getString((short) 266), getString((short) 166));

        g.setClip(0, 0, screenWidth, screenHeight);
        if (bgImage != null) {
            g.drawImage(bgImage, screenWidth >> 1, 0, 17);

            // left and right arrowheads at the bottom centre
            g.setColor(PALETTE[1]);
            arrowStep = 0;
            int arrowY = screenHeight - (cellSize >> 1);
            int leftX = centerX - ((cellSize >> 1) + 1) - 2;
            int step = 0;
            while (arrowStep < (cellSize >> 1) && step < cellSize) {
                g.drawLine(leftX, arrowY - arrowStep, leftX, arrowY + arrowStep);
                arrowStep = (byte) (arrowStep + 1);
                leftX++;
                step++;
            }
            arrowStep = (byte) (arrowStep - 1);
            int rightX = centerX + 1;
            int rightStep = 0;
            while (arrowStep >= 0 && rightStep < cellSize) {
                g.drawLine(rightX, arrowY - arrowStep, rightX, arrowY + arrowStep);
                arrowStep = (byte) (arrowStep - 1);
                rightX++;
                rightStep++;
            }
        } else {
            paintLoading(g);
            return;
        }
    }

    private void drawItemSlot(Graphics g, int side, int level) {
        int imgId = 0;
        boolean visible = false;
        int frame = level;
        for (int slot = 0; slot < itemImagePlaces.length; slot++) {
            if (side == itemImagePlaces[slot]) {
                imgId = slot;
                visible = true;
                if (side == 25 && currentMenu != stockTable) {
                    visible = false;
                }
                break;
            }
            if (side == 17 && itemImagePlaces[slot] == 16) {
                imgId = slot;
                visible = true;
                for (int row = 0; row < pawnStockTable.length / 8; row++) {
                    if (pawnShopTable[level * 8] == pawnStockTable[row * 8]) {
                        frame = row;
                        break;
                    }
                }
                break;
            }
        }
        if (!visible || messageBuffer.length() >= 1) {
            return;
        }
        g.setColor(PALETTE[0]);
        g.fillRect(screenWidth - margins[2] - Layout.itemRect(imgId, (byte) frame, 2), bottomY - 3 * margins[2] - Layout.itemRect(imgId, (byte) frame, 3), Layout.itemRect(imgId, (byte) frame, 2), Layout.itemRect(imgId, (byte) frame, 3));
        g.setColor(PALETTE[1]);
        g.drawRect(screenWidth - margins[2] - Layout.itemRect(imgId, (byte) frame, 2), bottomY - 3 * margins[2] - Layout.itemRect(imgId, (byte) frame, 3), Layout.itemRect(imgId, (byte) frame, 2), Layout.itemRect(imgId, (byte) frame, 3));
        if (itemPictures[imgId] == null) {
            itemPictures[imgId] = ResourcePack.loadImage(new StringBuffer().append("i").append(imgId + 1).append(".png").toString());
        }
        drawClippedSpriteAlt(g, itemPictures[imgId], (byte) imgId, (byte) frame, screenWidth - margins[2] - Layout.itemRect(imgId, (byte) frame, 2), bottomY - 3 * margins[2] - Layout.itemRect(imgId, (byte) frame, 3), 20);
    }

    private void paintHeader(Graphics g, int level) {

        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(PALETTE[1]);
        g.drawLine(0, contentY - 1, screenWidth, contentY - 1);

        // Load the header image on demand
        if (panelIndex != -1 && (headerImages[level] == null)) {
            headerImages[level] = ResourcePack.loadImage(new StringBuffer().append("h").append(level + 1).append(".png").toString());
        }
        g.drawImage(headerImages[level], centerX, contentY, 17);

        g.setColor(PALETTE[0]);
        g.fillRect(0, (contentY + headerImages[level].getHeight()) - cellSize, screenWidth, cellSize);

        g.setColor(PALETTE[1]);
        g.drawLine(0, (contentY + headerImages[level].getHeight()) + 1, screenWidth, (contentY + headerImages[level].getHeight()) + 1);
        g.drawLine(0, (contentY + headerImages[level].getHeight()) - cellSize, screenWidth, (contentY + headerImages[level].getHeight()) - cellSize);

        drawProgressArc(g, 2 * margins[2], (contentY + headerImages[level].getHeight()) - (3 * (cellSize >> 1)), player);

        int imgY = contentY + headerImages[level].getHeight() + (screenHeight - rowHeight - 1 - (contentY + headerImages[level].getHeight()) >> 1) - (Layout.spriteRect(0, 5, 2) >> 1);
        if (player.place == 123) {
            int x = 0;
            if (screenWidth < 130 || screenWidth > 240) {
                x = 15;
            }
            drawClippedSprite(g, hudSprites, (byte) 0, (byte) 4, margins[2] + (2 * timeBallSize) - x, imgY, 20);
            g.setColor(PALETTE[2]);
            g.fillRect(2 * margins[2] + (2 * timeBallSize) - x + Layout.spriteRect(0, 4, 2), imgY + 2 + 1, centerX - Layout.spriteRect(0, 4, 2) - (3 * (timeBallSize >> 1)) - margins[2], (rowHeight >> 1) - 1);
            g.setColor(PALETTE[3]);
            g.fillRect(2 * margins[2] + (2 * timeBallSize) - x + Layout.spriteRect(0, 4, 2), imgY + 2 + 1, (centerX - Layout.spriteRect(0, 4, 2) - (3 * (timeBallSize >> 1)) - margins[2]) * (player.fitness > 100 ? (short) 100 : player.fitness) / 100, (rowHeight >> 1) - 1);
            g.setColor(PALETTE[1]);
            g.drawRect(2 * margins[2] + (2 * timeBallSize) - x + Layout.spriteRect(0, 4, 2), imgY + 2, centerX - Layout.spriteRect(0, 4, 2) - (3 * (timeBallSize >> 1)) - margins[2], rowHeight >> 1);
        }

        drawClippedSprite(g, hudSprites, (byte) 0, (byte) 5, screenWidth - margins[2] - Layout.spriteRect(0, 5, 2), imgY, 20);

        g.setClip(0, 0, screenWidth, screenHeight);
        drawText(g, new StringBuffer().append("").append(player.cash).append("").append(currency).toString(), screenWidth - (3 * margins[2]) - Layout.spriteRect(0, 5, 2), imgY + 2, screenWidth, screenHeight, (byte) 1, 24);
    }

    private void drawBlinkingIcon(Graphics g, int x, int y) {

        if (lastBlinkTime + 200L < startTime) {
            lastBlinkTime = startTime;
            animFrame++;
            if (animFrame > 2) {
                animFrame = 0;
                blinkOn = !blinkOn;
            }
        }
        drawClippedSprite(g, cursorSprites, (byte) 1, animFrame, x - (Layout.spriteRect(1, animFrame, 2) >> 1), y - (Layout.spriteRect(1, animFrame, 3) >> 1), 20);
    }

	private void paintGame( Graphics g )
	{
		if(currentMenu == placeTable )//keys
		mapTargetX = mapPositions[currentMode][0];//得到模式,计算偏移
		
		if(pressed || fastForward){
			mapX = mapTargetX;//直接跳转
			pressed = instantScroll;
		}
		else{//放开后缓移过去
			if(mapX != mapTargetX ){
				animFrame = 0;
				int backwardDist, forwardDist;
				if(mapTargetX < mapX){
					forwardDist = (mapTargetX) + (rowW - mapX);
					backwardDist = mapX - mapTargetX;
				}
				else{
					forwardDist = mapTargetX - mapX;
					backwardDist = (mapX) + (rowW - mapTargetX);
				}
				
				if(forwardDist < backwardDist)
					this.mapX = (short)(this.mapX + this.scrollSpeed);
				else if(forwardDist > backwardDist)
					this.mapX = (short)(this.mapX - this.scrollSpeed);
			}
			
			//卷
			if(mapX >= rowW)
				mapX -= rowW;
			else if(mapX < 0)
				mapX += rowW;
			
			//加减速 
			int dist;
			if((dist = Math.abs((short)(mapTargetX) - mapX)) > 50 && this.scrollSpeed < maxScrollSpeed){
				this.scrollSpeed += scrollAcceleration;
			}if((dist = Math.abs((short)(mapTargetX) - mapX)) < 50 && this.scrollSpeed > minScrollSpeed){
				this.scrollSpeed -= scrollAcceleration;
			}if(dist < this.scrollSpeed){
				this.mapX = (short)(mapTargetX);
			}
			
		}//自然停止

		
		byte indexCur = (byte)(mapX / cellW);//anchor
		byte indexPre = (byte)(indexCur - 1);
		byte indexNxt = (byte)(indexCur + 1);
		if(indexPre < 0)
			indexPre = (byte)(mapImageCount - 1);
		if(indexNxt >= mapImageCount)
			indexNxt = 0;
		if(indexNxt + 1 >= mapImageCount)
			this.mapImages[0] = null;
		else
			this.mapImages[indexNxt + 1] = null;
		if(this.mapImages[indexCur] == null){
			this.mapImages[indexCur] = ResourcePack.loadImage("m" + (indexCur + 1) + ".png");
		}
		if(this.mapImages[indexPre] == null){
			this.mapImages[indexPre] = ResourcePack.loadImage("m" + (indexPre + 1) + ".png");
		}
		if(this.mapImages[indexNxt] == null){
			this.mapImages[indexNxt] = ResourcePack.loadImage("m" + (indexNxt + 1) + ".png");
		}
		
		
		//画(顺序要对)
		//BG,FRM
		g.setColor(PALETTE[COLOR_BACKGROUND]);
		g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		g.setColor(PALETTE[COLOR_BORDER]);
		g.drawLine(0, contentY-1, GameScreen2.screenWidth, contentY-1);
		g.drawLine(0, contentY + cellH + 1, GameScreen2.screenWidth, contentY + cellH + 1);
		
		//图 -(mapX % cellW)对正中央
		int tileX = centerX - (mapX % cellW);
		if(this.mapImages[indexCur] != null)
			g.drawImage(this.mapImages[indexCur], tileX, contentY, 0x14);
		if(tileX > 0 && this.mapImages[indexPre] != null)
			g.drawImage(this.mapImages[indexPre], tileX - cellW, contentY, 0x14);
		if(tileX + cellW < GameScreen2.screenWidth && this.mapImages[indexNxt] != null)
			g.drawImage(this.mapImages[indexNxt], tileX + cellW, contentY, 0x14);
		
		
		//生物与闪烁提示
		drawSprites( g, mapX);
		
		if(mapX == mapTargetX)//在正确位置
			drawBlinkingIcon(g, centerX, mapPositions[currentMode][1]);//的位置闪
		
		
		//球体
		drawProgressArc(g, centerX - (GameScreen2.timeBallSize >> 1), contentY + cellH - (GameScreen2.timeBallSize >> 1), player);

		//滚动箭头
		int t = contentY + cellH + (((GameScreen2.screenHeight - 1) - GameScreen2.rowHeight) - (contentY + cellH) >> 1) - (Layout.spriteRect(0, 5, 2) >> 1);
		drawClippedSprite(g, this.hudSprites, (byte)0, (byte)4, margins[2], t, 0x14);
		drawClippedSprite(g, this.hudSprites, (byte)0, (byte)5, GameScreen2.screenWidth - (margins[2]) - Layout.spriteRect(0, 5, 2), t, 0x14);
		
		
		//气力条
		g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		g.setColor(PALETTE[COLOR_BAR_BG]);
		g.fillRect(margins[2] * 2 + Layout.spriteRect(0, 4, 2), t + 2 + 1,
				   centerX - Layout.spriteRect(0, 4, 2) - GameScreen2.timeBallSize - (margins[2]), (GameScreen2.rowHeight >> 1) - 1);
		g.setColor(PALETTE[COLOR_BAR_FG]);
		g.fillRect(margins[2] * 2 + Layout.spriteRect(0, 4, 2), t + 2 + 1,
				  (centerX - Layout.spriteRect(0, 4, 2) - GameScreen2.timeBallSize - (margins[2])) * (player.fitness > 100?100:player.fitness) / 100,
				  (GameScreen2.rowHeight >> 1)-1);
		g.setColor(PALETTE[COLOR_BORDER]);
		g.drawRect(margins[2] * 2 + Layout.spriteRect(0, 4, 2), t + 2,
					centerX - Layout.spriteRect(0, 4, 2) - GameScreen2.timeBallSize - (margins[2]), GameScreen2.rowHeight >> 1);
		drawText(g, "" + player.cash + "" + currency, GameScreen2.screenWidth - (margins[2]) * 3 - Layout.spriteRect(0, 5, 2), t + 2, GameScreen2.screenWidth, GameScreen2.screenHeight, (byte) 1, 8 | 0x10);
		
		
		//提示
		if((startTime - GameScreen2.lastInputTime) > 3500 && currentMenu == placeTable && !player.computer )
		{
			drawText(g, " 0 " + getString((short) 168), GameScreen2.screenWidth - margins[2], contentY + cellH - cellSize
					, GameScreen2.screenWidth, GameScreen2.screenHeight, GameScreen2.blinkOn ? (byte) 1 : (byte) 0, 8 | 0x10);
		}
		//左上角面板
    	int barW = (Layout.spriteRect(2, 0, 2) + 1);
    	int barH = (Layout.spriteRect(2, 0, 3) + 1);
    	if(!player.computer && (startTime - GameScreen2.lastInputTime) > 3500 && currentMenu == placeTable && state != MESSAGE_SKIP )
    	{
    		if(panelOffset < 0)
    			panelOffset += 2;
			g.setColor(PALETTE[COLOR_BACKGROUND]);
			g.fillRect(0, panelOffset, barW, barH);
			g.setColor(PALETTE[COLOR_BORDER]);
			if(panelOffset > -(barH - 1) + contentY )
			{
				g.drawLine(0, barH + panelOffset, barW, barH + panelOffset);
				g.drawLine(barW, barH + panelOffset, barW, contentY - 1);
			}
			if(portraitSprites == null)
			{
				portraitSprites = ResourcePack.loadImage("s3a.png");
			}else
			{
				drawClippedSprite(g, portraitSprites, (byte) 2, Hero.portraits[currentPlayer], 1, 1 + panelOffset, 0x14);
			}
			if(clothesSprites == null)
			{
				clothesSprites = ResourcePack.loadImage("s3b.png");
			}
			if(clothesSprites != null && player.clothes > 0)
			{
				drawClippedSprite(g, clothesSprites, (byte) 3, (byte) (Hero.portraits[currentPlayer] + (player.clothes - 1) * 6), 1,
						1 + panelOffset + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - Layout.spriteRect(3, (byte) (Hero.portraits[currentPlayer] + (player.clothes - 1) * 6), 3) , 0x14);
			}else 
			if(player.clothes < 0)
			{
				g.setColor(0);
				int rectX = 0;
				int rectY = 1 + panelOffset + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - Layout.spriteRect(3, Hero.portraits[currentPlayer], 3);
				int rectW = Layout.spriteRect(3, Hero.portraits[currentPlayer], 2);
				int rectH = Layout.spriteRect(3, Hero.portraits[currentPlayer], 3);
				g.fillRect( rectX, rectY, rectW, rectH );
				drawText(g, getString((short) 262), margins[2], 1 + panelOffset + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - cellSize + margins[2], GameScreen2.screenWidth, GameScreen2.screenHeight, (byte)1, 0x14);
			}
			
			return;
    	}
    	if(player.computer)
    	{
    		g.setColor(PALETTE[COLOR_BACKGROUND]);
			g.fillRect(0, 0, barW, barH);
			g.setColor(PALETTE[COLOR_BORDER]);
			g.drawLine(0, barH, barW, barH);
			g.drawLine(barW, barH, barW, contentY - 1);
			if(portraitSprites == null)
			{
				portraitSprites = ResourcePack.loadImage("s3a.png");
			}else
			{
				drawClippedSprite(g, portraitSprites, (byte) 2, Hero.portraits[currentPlayer], 1, 1, 0x14);
			}
			if(clothesSprites == null)
			{
				clothesSprites = ResourcePack.loadImage("s3b.png");
			}
			if(clothesSprites != null && player.clothes > 0)
			{
				drawClippedSprite(g, clothesSprites, (byte) 3, (byte) (Hero.portraits[currentPlayer] + (player.clothes - 1) * 6), 1,
						1 + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - Layout.spriteRect(3, (byte) (Hero.portraits[currentPlayer] + (player.clothes - 1) * 6), 3), 0x14);
			}else 
			if(player.clothes < 0)
			{
				g.setColor(0);
				int rectX = 0;
				int rectY = 1 + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - Layout.spriteRect(3, Hero.portraits[currentPlayer], 3);
				int rectW = Layout.spriteRect(3, Hero.portraits[currentPlayer], 2);
				int rectH = Layout.spriteRect(3, Hero.portraits[currentPlayer], 3);
				g.fillRect( rectX, rectY, rectW, rectH );
				drawText(g, getString((short) 262), margins[2], 1 + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - cellSize , GameScreen2.screenWidth, GameScreen2.screenHeight, (byte)1, 0x14);
			}
			return;
    	}else
    	{
    		if(panelOffset > -(barH - 1) )
    		{
    			panelOffset -= 2;
    		}else return;
			g.setColor(PALETTE[COLOR_BACKGROUND]);
			g.fillRect(0, panelOffset, barW, barH);
			g.setColor(PALETTE[COLOR_BORDER]);
			if(panelOffset > -(barH - 1) + contentY )
			{
				g.drawLine(0, barH + panelOffset, barW, barH + panelOffset);
				g.drawLine(barW, barH + panelOffset, barW, contentY - 1);
			}
			if(portraitSprites == null)
			{
				portraitSprites = ResourcePack.loadImage("s3a.png");
			}else
			{
				drawClippedSprite(g, portraitSprites, (byte) 2, Hero.portraits[currentPlayer], 1, 1 + panelOffset, 0x14);
			}
			if(clothesSprites == null)
			{
				clothesSprites = ResourcePack.loadImage("s3b.png");
			}
			if(clothesSprites != null && player.clothes > 0)
			{
				drawClippedSprite(g, clothesSprites, (byte) 3, (byte) (Hero.portraits[currentPlayer] + (player.clothes - 1) * 6), 1,
						1 + panelOffset + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - Layout.spriteRect(3, (byte) (Hero.portraits[currentPlayer] + (player.clothes - 1) * 6), 3), 0x14);
			}else 
			if(player.clothes < 0)
			{
				g.setColor(0);
				int rectX = 0;
				int rectY = 1 + panelOffset + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - Layout.spriteRect(3, Hero.portraits[currentPlayer], 3);
				int rectW = Layout.spriteRect(3, Hero.portraits[currentPlayer], 2);
				int rectH = Layout.spriteRect(3, Hero.portraits[currentPlayer], 3);
				g.fillRect( rectX, rectY, rectW, rectH );
				drawText(g, getString((short) 262), margins[2], 1 + panelOffset + Layout.spriteRect(2, Hero.portraits[currentPlayer], 3) - cellSize , GameScreen2.screenWidth, GameScreen2.screenHeight, (byte)1, 0x14);
			}
			return;
    	}
	}
	
	/**
	 * 初始化生物
	 */
	private void initSprites(){
		int maxW = 0, intervalW = 0;
		if(spriteCount > 0)
		{
			for(int i = 0; i < spriteCount; i++)
			{
				if(maxW < spriteImages[i].getWidth())
					maxW = spriteImages[i].getWidth();
			}//最大生物宽度
			int maxNum = rowW / maxW;
			spawnPoints = new short[maxNum << 2];//x,y,id,dir
			for(int j = 0; j < maxNum; ++j){//每种生物均匀初始放置
				spawnPoints[j << 2] = (short) ((j * maxW + (random.nextInt() % 10)) * 20);//x
				spawnPoints[(j << 2) + 1] = (short) (this.contentY + Math.abs(random.nextInt() % 10));//y
				spawnPoints[(j << 2) + 2] = (short) Math.abs(random.nextInt() % spriteCount);//type
				do{
					spawnPoints[(j << 2) + 3] = (short) (random.nextInt() % 6);//direction
				}while(spawnPoints[(j << 2) + 3] == 0);
			}
		}
	}
	
	private void drawSprites(Graphics g, int refX)
	{
		for(int i = 0; i < spawnPoints.length >> 2; i++){
			spawnPoints[i << 2] += spawnPoints[(i << 2) + 3];
			if(spawnPoints[i << 2] > (20 * rowW)){
				spawnPoints[i << 2] -= (20 * rowW);
			}else if(spawnPoints[i << 2] < 0){
				spawnPoints[i << 2] += (20 * rowW);
			}//出位置时
			
			
			g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], spawnPoints[i << 2] / 20 - (refX - centerX), spawnPoints[(i << 2) + 1], Graphics.LEFT | Graphics.TOP);
			
			if((refX - centerX <= 0) && ((spawnPoints[i << 2] / 20) > (refX - centerX + rowW) || (((spawnPoints[i << 2] / 20) + spriteImages[spawnPoints[(i << 2) + 2]].getWidth()) > (refX - centerX + rowW)))){
				g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], (spawnPoints[i << 2] / 20) - (rowW) - (refX - centerX), spawnPoints[(i << 2) + 1], Graphics.LEFT | Graphics.TOP);
			}else if((refX + centerX >= rowW) && ((spawnPoints[i << 2] / 20) > (refX + centerX - rowW) || (((spawnPoints[i << 2] / 20) + spriteImages[spawnPoints[(i << 2) + 2]].getWidth()) > (refX + centerX - rowW)))){	
				g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], (spawnPoints[i << 2] / 20) + (rowW) - (refX - centerX), spawnPoints[(i << 2) + 1], Graphics.LEFT | Graphics.TOP);
    		}else if(((spriteImages[spawnPoints[(i << 2) + 2]].getWidth()) + (spawnPoints[i << 2] / 20) > rowW)){
    			g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], (spawnPoints[i << 2] / 20) - (refX - centerX) - (rowW), spawnPoints[(i << 2) + 1], Graphics.LEFT | Graphics.TOP);
    		}
			
		}
	}
	
	/**
	 * 画体力球
	 */
	private static void drawProgressArc(Graphics g, int x, int y, Hero player)
	{
		g.setColor(PALETTE[COLOR_BORDER]);
		g.fillArc(x, y, (GameScreen2.timeBallSize) + 1, (GameScreen2.timeBallSize) + 1, 90, 360);
		g.setColor(PALETTE[COLOR_BAR_BG]);
		g.fillArc(x + 1, y + 1, GameScreen2.timeBallSize - 1, GameScreen2.timeBallSize - 1, 90, 360);
		g.setColor(PALETTE[COLOR_BAR_FG]);
		if(player.timeLeft > 90)
			g.fillArc(x + 1, y + 1, GameScreen2.timeBallSize - 1, GameScreen2.timeBallSize - 1, 90, 270);
		else if(player.timeLeft > 60)
			g.fillArc(x + 1, y + 1, GameScreen2.timeBallSize - 1, GameScreen2.timeBallSize - 1, 90, 180);
			else if(player.timeLeft > 30)
				g.fillArc(x + 1, y + 1, GameScreen2.timeBallSize - 1, GameScreen2.timeBallSize - 1, 90, 90);
		if(player.timeLeft > 1)
		{
			g.fillArc(x + 1, y + 1, GameScreen2.timeBallSize - 1, GameScreen2.timeBallSize - 1, 90, 3 * player.timeLeft);
		}else
		{
			g.setColor(PALETTE[COLOR_BAR_BG]);
		
			g.fillArc(x + 1, y + 1, GameScreen2.timeBallSize - 1, GameScreen2.timeBallSize - 1, 90, 360);
		}
	}
	
	
	/**
	 * 绘制消息文字
	 */
	private void drawMessage( Graphics g, int color, String msg )
	{		
		g.setColor(0xffffff);
		if(turnStart && currentMenu == placeTable )//animtion
		{
			if(messageRow > 0)
            	g.drawImage(bannerImage, 0, contentY + (messageRow - 1) * cellSize, 0x14);
			else
				g.drawImage(bannerImage, 0, contentY + messageRow * cellSize, 0x14);
		}
        
        if(state == MESSAGE_SKIP)
            	listHeight = drawTextLine(g, msg, listY, margins[2],  contentY + messageRow * cellSize + margins[2] , (byte) 1);
        else
        	if(currentMenu != placeTable )
        	{
        		for(int j = 0; j < msg.length(); j++)
                {
                    msg.charAt(j);
                }
                g.drawImage(barImages[menuMessageLines - 1], 0, contentY + messageRow * cellSize, 0x14);
                listHeight = drawTextLineAt(g, msg, menuMessageLines, listY, margins[2],  contentY + messageRow * cellSize + margins[2] + 1 , (byte) 1);
        	}else
        		listHeight = drawTextLine(g, msg, listY, margins[2],  contentY + messageRow * cellSize + margins[2] + 1 , (byte) 1);
        		
	}
	
	/**
	 * 绘制分页菜单
	 * @param g
	 */
	private void paintMenu( Graphics g )
	{
		g.setColor(PALETTE[COLOR_BACKGROUND]);
		g.fillRect(0, 0, screenWidth, screenHeight);
		drawText(g, getString((short) 178),
				centerX, centerY >> 1, screenWidth, screenHeight, (byte) 0, 0x1 | 0x10);
		
		int pageNum = pageCount;
		int stepLen = (screenWidth - 20) / (maxPlayers + 1);
		int sidle = 10 + stepLen;//left
		for(int j = 0; j < maxPlayers; j++)//翻页
		{
			if((j + 1 == pageNum)){
				int newLeft = (centerX - ((Layout.spriteRect(0, 8, 2) >> 1))) - (j) * (Layout.spriteRect(0, 8, 2) >> 1);
				for(int k = 0; k < (j + 1); k++)//贴多个
				drawClippedSprite(g, hudSprites, (byte)0, (byte)8, newLeft + k * Layout.spriteRect(0, 8, 2), centerY, 0x14);
				drawBlinkingIcon(g, sidle + j * stepLen, screenHeight - cellSize * 4);
				drawText(g, "" + (j + 1), sidle + j * stepLen, screenHeight - cellSize * 3, screenWidth, screenHeight, (byte)1, 0x1 | 0x10);
			}else
				drawText(g, "" + (j + 1), sidle + j * stepLen, screenHeight - cellSize * 3, screenWidth, screenHeight, (byte)0, 0x1 | 0x10);
        }
	}

   private void paintStatus(Graphics graphics, int stage) {
      int startY;
      if (stage >> 1 < this.pageCount) {
         graphics.setColor(PALETTE[0]);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         if (this.portraitSprites == null) {
            this.portraitSprites = ResourcePack.loadImage("s3a.png");
         } else {
            drawClippedSprite(graphics, this.portraitSprites, (byte)2, chosenPortrait, centerX - (Layout.spriteRect(2, 0, 2) >> 1), rowHeight, 20);
         }

         if (stage % 2 == 1) {
            startY = centerX - (nameLetters.length * glyphWidth >> 1);
            this.arrowStep = 0;

            // The glyph under the cursor is drawn highlighted
            for (byte current = 0; current < nameLetters.length; startY += glyphWidth - 1) {
               if (current == nameCursor) {
                  this.drawGlyph(graphics, alphabet[nameLetters[current]], startY, 4 * rowHeight + Layout.spriteRect(2, 0, 3), (byte)1);
               } else {
                  this.drawGlyph(graphics, alphabet[nameLetters[current]], startY, 4 * rowHeight + Layout.spriteRect(2, 0, 3), (byte)0);
               }

               current++;
            }
         } else {
            int leftX;
            this.arrowStep = 0;
            graphics.setColor(PALETTE[1]);
            int midY = rowHeight + (Layout.spriteRect(2, 0, 3) >> 1);
            leftX = centerX - (Layout.spriteRect(2, 0, 2) >> 1) - 2 * rowHeight;
            int leftSteps = 0;

            int rightSteps;
            // Triangle growing to the right on the left side of the icon
            while(this.arrowStep < cellSize >> 1 && leftSteps < cellSize) {
               graphics.drawLine(leftX, midY - this.arrowStep, leftX, midY + this.arrowStep);
               ++this.arrowStep;
               ++leftX;
               ++leftSteps;
            }

            --this.arrowStep;
            leftX = centerX + (Layout.spriteRect(2, 0, 2) >> 1) + rowHeight;

            // Triangle shrinking to the right on the right side of the icon
            for(rightSteps = 0; this.arrowStep >= 0 && rightSteps < cellSize; rightSteps++) {
               graphics.drawLine(leftX, midY - this.arrowStep, leftX, midY + this.arrowStep);
               --this.arrowStep;
               ++leftX;
            }

            drawText(graphics, Hero.names[stage >> 1], centerX, 4 * rowHeight + Layout.spriteRect(2, 0, 3), screenWidth, screenHeight, (byte)0, 17);
         }
      } else {
         graphics.setColor(PALETTE[0]);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         drawText(graphics, getString((short)185), centerX, 4 * rowHeight + Layout.spriteRect(2, 0, 3), screenWidth, screenHeight, (byte)0, 17);
      }

   }

   private void paintBars(Graphics graphics) {
      graphics.setColor(PALETTE[0]);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(PALETTE[1]);
      graphics.drawLine(0, rowHeight, screenWidth, rowHeight);
      drawText(graphics, getString((short)179), centerX, margins[2], screenWidth, screenHeight, (byte)0, 17);
      int startX = screenWidth - 7 * Layout.spriteRect(0, 0, 2) >> 1;
      short innerWidth = Layout.spriteRect(0, 4, 2);
      short barWidth = Layout.spriteRect(0, 2, 2);
      int arrowY = rowHeight + margins[2] + (Layout.spriteRect(1, 2, 3) >> 1);
      int barTop = rowHeight + 3 * margins[2] + Layout.spriteRect(1, 2, 3);
      int barBottom = screenHeight - 3 * rowHeight - 2 * margins[2] - Layout.spriteRect(0, 2, 3);
      int barHeight = barBottom - barTop - 3 * margins[2];

      for(int bar = 0; bar < 4; ++bar) {
         graphics.setColor(PALETTE[2]);
         graphics.fillRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1), barTop, barWidth - (barWidth - innerWidth), barHeight);
         graphics.setColor(PALETTE[1]);
         graphics.fillRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1) + 2, barTop + 2 + (barHeight + 2) * (100 - barPercents[0 + bar]) / 100, barWidth - (barWidth - innerWidth) - 4, barHeight - 4 - barHeight * (100 - barPercents[0 + bar]) / 100);
         graphics.drawRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1), barTop, barWidth - (barWidth - innerWidth), barHeight);
         graphics.drawRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1) + 2, barTop + 2, barWidth - (barWidth - innerWidth) - 4, barHeight - 4);
         drawClippedSprite(graphics, this.hudSprites, (byte)0, (byte)7, startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1), barTop + 2 + (barHeight - 4) * (100 - barPercents[0 + bar]) / 100 - (Layout.spriteRect(0, 7, 3) >> 1), 20);
         drawClippedSprite(graphics, this.hudSprites, (byte)0, (byte)(0 + bar), startX + 2 * bar * barWidth, barBottom, 20);
         if (bar == this.blinkState) {
            this.drawBlinkingIcon(graphics, startX + 2 * bar * barWidth + (barWidth >> 1) - 1, arrowY);
            drawText(graphics, getString((short)(180 + bar)), centerX, barBottom + rowHeight + Layout.spriteRect(0, 2, 3), screenWidth, screenHeight, (byte)0, 17);
         }
      }

   }

    public final void paint(Graphics graphics) {
        try {
            if (state != 0 && state != 2 && state != 13 || fastForward) {
                if (state == 14) {
                    // ranking board with a scrolling marquee for the winners
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(PALETTE[0]);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(rankingImage, centerX, margins[2], 17);
                    int rowY = rankingImage.getHeight() + cellSize;
                    int visibleChars = (rankingImage.getWidth() - 2 * cellSize) / (charWidth - 1);
                    int winnerCount = 0;
                    for (int k = 0; k < players.length; k++) {
                        if (players[k].standing == 1) {
                            winnerCount++;
                        }
                    }
                    int winnerIndex = -1;
                    for (byte position = 0; position < playerCount; position++) {
                        for (byte entry = 0; entry < playerCount; entry++) {
                            if (players[entry].standing == position + 1) {
                                if (players[entry].standing == 1) {
                                    winnerIndex++;
                                    String marquee = new StringBuffer().append(Hero.names[entry]).append(" ")
                                            .append(getString((short) 150)).toString();
                                    if (marqueePos > marquee.length() + visibleChars) {
                                        marqueePos = 0;
                                        if (winnerCount > 1) {
                                            marqueeEntry++;
                                        }
                                        if (marqueeEntry >= winnerCount) {
                                            marqueeEntry = 0;
                                            winnerIndex = 0;
                                        }
                                    }
                                    if (winnerIndex == marqueeEntry) {
                                        graphics.setClip(0, 0, screenWidth, screenHeight);
                                        if (portraitSprites == null) {
                                            portraitSprites = ResourcePack.loadImage("s3a.png");
                                        } else {
                                            drawClippedSprite(graphics, portraitSprites, (byte) 2, Hero.portraits[entry],
                                                    centerX - (Layout.spriteRect(2, Hero.portraits[entry], 2) >> 1),
                                                    rankingImage.getHeight() - rowHeight - 5 - 1 + margins[2]
                                                    - Layout.spriteRect(2, Hero.portraits[entry], 3),
                                                    20);
                                        }
                                        if (players[entry].clothes > 0) {
                                            if (clothesSprites == null) {
                                                clothesSprites = ResourcePack.loadImage("s3b.png");
                                            }
                                            if (clothesSprites != null) {
                                                drawClippedSprite(graphics, clothesSprites, (byte) 3,
                                                        (byte) (Hero.portraits[entry] + (players[entry].clothes - 1) * 6),
                                                        centerX - (Layout.spriteRect(3, Hero.portraits[entry], 2) >> 1),
                                                        rankingImage.getHeight() - rowHeight - 5 - 1 + margins[2]
                                                        - Layout.spriteRect(3, (byte) (Hero.portraits[entry] + (players[entry].clothes - 1) * 6), 3),
                                                        20);
                                            }
                                        }
                                        int column = 0;
                                        for (int charIndex = marqueePos - visibleChars; charIndex < marqueePos; charIndex++) {
                                            if (charIndex >= 0 && charIndex < marquee.length()) {
                                                drawGlyph(graphics, marquee.charAt(charIndex),
                                                        centerX - (rankingImage.getWidth() >> 1) + cellSize + column * (charWidth - 1),
                                                        rankingImage.getHeight() - rowHeight - 5 + 2 * margins[2] - 1, (byte) 0);
                                            }
                                            column++;
                                        }
                                        Thread.sleep(2 * frameDelay);
                                    }
                                }
                                String label = new StringBuffer().append(position + 1).append(". ").append(Hero.names[entry])
                                        .toString();
                                String progress;
                                if (players[entry].goals[4] > 99) {
                                    String finished = new StringBuffer().append("").append(getString((short) 256)).append(" ")
                                            .append(players[entry].finishWeek).append("  ").toString();
                                    progress = new StringBuffer().append(finished).append("100%").toString();
                                    if (label.length() * (charWidth - 1) + 2 * margins[2]
                                            >= screenWidth - 3 * margins[2] - progress.length() * (charWidth - 1)) {
                                        progress = "100%";
                                    }
                                } else {
                                    progress = new StringBuffer().append("").append(" ").append(players[entry].goals[4]).append("%")
                                            .toString();
                                }
                                if (players[entry].goals[4] > 99) {
                                    drawText(graphics, label, 2 * margins[2], rowY, screenWidth, screenHeight, (byte) 1, 20);
                                    drawText(graphics, progress, screenWidth - 2 * margins[2], rowY, screenWidth, screenHeight,
                                            (byte) 1, 24);
                                } else {
                                    drawText(graphics, label, 2 * margins[2], rowY, screenWidth, screenHeight, (byte) 0, 20);
                                    drawText(graphics, progress, screenWidth - 2 * margins[2], rowY, screenWidth, screenHeight,
                                            (byte) 0, 24);
                                }
                                rowY += cellSize;
                            }
                        }
                    }
                    if (gameOver) {
                        drawLabelsWithPosition(graphics, "", getString((short) 259), -1, 259);
                    } else {
                        drawLabelsWithPosition(graphics, getString((short) 258), getString((short) 259), 258, 259);
                    }
                    marqueePos++;
                    return;
                }
                if (state != 9 && !fastForward) {
                    if (state == 10) {
                        paintMenu(graphics);
                        drawLabels(graphics, getString((short) 177), getString((short) 166));
                    } else if (state == 11) {
                        if (imagesLoaded) {
                            paintStatus(graphics, charCursor);
                            if (charCursor >> 1 >= pageCount) {
                                drawLabels(graphics, getString((short) 13), getString((short) 14));
                            } else {
                                drawLabels(graphics, getString((short) 177), getString((short) 166));
                            }
                        } else {
                            graphics.setColor(PALETTE[0]);
                            graphics.fillRect(0, 0, screenWidth, screenHeight);
                            paintLoading(graphics);
                        }
                    } else if (state == 12) {
                        paintBars(graphics);
                        drawLabels(graphics, getString((short) 177), getString((short) 166));
                    } else if (state == 5) {
                        paintBackground(graphics);
                        listHeight = drawWrappedText(graphics, helpText, listY, visibleRows, contentWidth, centerX, menuTop, 17);
                        drawLabels(graphics, getString((short) 166), getString((short) 166));
                        graphics.setColor(PALETTE[1]);
                        // upward arrow above the softkey bar
                        arrowStep = 0;
                        int arrowX = centerX;
                        int arrowY = screenHeight - cellSize - margins[2];
                        for (int k = 0; arrowStep < cellSize >> 1 && k < cellSize; k++) {
                            graphics.drawLine(arrowX - arrowStep, arrowY, arrowX + arrowStep, arrowY);
                            arrowStep++;
                            arrowY--;
                        }
                    } else if (state == 15) {
                        paintSplash(graphics);
                    } else if (state == 8) {
                        if (logoImage != null) {
                            logoImage = null;
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.setColor(PALETTE[0]);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        if (introImage != null) {
                            graphics.drawImage(introImage, centerX, screenHeight - cellSize - 2 >> 1, 3);
                        }
                        drawText(graphics, getString((short) 12), screenWidth >> 1, 3 * (centerY >> 1), screenWidth, screenHeight,
                                (byte) 1, 17);
                        drawLabels(graphics, getString((short) 13), getString((short) 14));
                    } else if (state == 1) {
                        graphics.setColor(16777215);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        if (logoImage != null) {
                            graphics.drawImage(logoImage, centerX, centerY, 3);
                        }
                        paintLoading(graphics);
                    }
                } else {
                    paintItemPanel(graphics);
                    if (turnStart) {
                        if (screenWidth > 130) {
                            drawLabels(graphics, "",
                                    new StringBuffer().append(getString((short) 197)).append(" ").append(Hero.names[currentPlayer])
                                            .toString());
                        } else {
                            drawLabels(graphics, "",
                                    new StringBuffer().append(getString((short) 197)).append("").append(Hero.names[currentPlayer])
                                            .toString());
                        }
                    } else {
                        drawLabels(graphics, getString((short) 166), getString((short) 166));
                    }
                }
            } else {
                if (currentMenu == placeTable) {
                    paintGame(graphics);
                    if (mapTargetX == mapX) {
                        if (!player.computer && (startTime - lastInputTime <= 3500L || currentMenu != placeTable || state == 13)
                                && panelOffset <= -Layout.spriteRect(2, 0, 3)) {
                            drawText(graphics, getString((short) currentMenu[currentMode]), centerX, margins[2], screenWidth,
                                    screenHeight, (byte) 0, 17);
                        } else {
                            drawText(graphics, getString((short) currentMenu[currentMode]), screenWidth - margins[2], margins[2],
                                    screenWidth, screenHeight, (byte) 0, 24);
                        }
                    }
                    if (!player.computer && startTime - lastInputTime > 3500L && currentMenu == placeTable
                            && Layout.spriteRect(2, 0, 3) + 1 + margins[2] + panelOffset > rowHeight + margins[2]) {
                        drawText(graphics, Hero.names[currentPlayer], margins[2],
                                Layout.spriteRect(2, 0, 3) + 1 + margins[2] + panelOffset, screenWidth, screenHeight, (byte) 0, 20);
                    } else if (player.computer) {
                        drawText(graphics, Hero.names[currentPlayer], margins[2], Layout.spriteRect(2, 0, 3) + 1 + margins[2],
                                screenWidth, screenHeight, (byte) 0, 20);
                    } else if (panelOffset > -Layout.spriteRect(2, 0, 3)
                            && Layout.spriteRect(2, 0, 3) + 1 + margins[2] + panelOffset > rowHeight + margins[2]) {
                        drawText(graphics, Hero.names[currentPlayer], margins[2],
                                Layout.spriteRect(2, 0, 3) + 1 + margins[2] + panelOffset, screenWidth, screenHeight, (byte) 0, 20);
                    } else {
                        drawText(graphics, Hero.names[currentPlayer], margins[2], rowHeight + margins[2], screenWidth, screenHeight,
                                (byte) 0, 20);
                    }
                } else {
                    int top = bottomY;
                    if (player != null) {
                        for (int k = 0; k < placeTable.length; k++) {
                            if (placeTable[k] == player.place) {
                                panelIndex = k;
                            }
                        }
                        if (headerImageCount == 1) {
                            panelIndex = 0;
                        } else if (headerImageCount == 4) {
                            switch (panelIndex) {
                                case 0:
                                case 4:
                                case 9:
                                case 11:
                                case 13:
                                    panelIndex = 1;
                                    break;
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 10:
                                    panelIndex = 2;
                                    break;
                                case 2:
                                case 12:
                                    panelIndex = 0;
                                    break;
                                case 5:
                                case 6:
                                    panelIndex = 3;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    switch (actionStride) {
                        case 1:
                            if (player != null && player.place == 19) {
                                paintHeader(graphics, panelIndex);
                                drawStackBar(graphics, currentMenu.length / actionStride);
                                drawText(graphics, getString((short) player.place), centerX, margins[2], screenWidth,
                                        screenHeight, (byte) 0, 17);
                                if (currentMode > scrollOffset + (visibleRows - 1)) {
                                    scrollOffset = currentMode - (visibleRows - 1);
                                }
                                if (currentMode <= scrollOffset) {
                                    scrollOffset = currentMenu.length / actionStride - scrollOffset >= visibleRows
                                            ? (int) currentMode
                                            : currentMode - (visibleRows - (currentMenu.length / actionStride - scrollOffset));
                                }
                                if (currentMenu.length / actionStride < visibleRows) {
                                    top = bottomY + (visibleRows - currentMenu.length / actionStride) * rowHeight;
                                }
                                for (int row = 0; row < visibleRows && row < currentMenu.length / actionStride; row++) {
                                    int entry = row + scrollOffset;
                                    if (entry == currentMode) {
                                        drawText(graphics, getString((short) currentMenu[entry + 0]), margins[2], top + row * rowHeight,
                                                screenWidth, screenHeight, (byte) 1, 20);
                                    } else {
                                        drawText(graphics, getString((short) currentMenu[entry + 0]), margins[2], top + row * rowHeight,
                                                screenWidth, screenHeight, (byte) 0, 20);
                                    }
                                }
                                break;
                            }
                            if (centeredMenu) {
                                paintBackground(graphics);
                                for (int row = 0; row < currentMenu.length / actionStride; row++) {
                                    if (row == currentMode) {
                                        drawText(graphics, getString((short) currentMenu[row]), centerX, menuTop + row * rowHeight,
                                                screenWidth, screenHeight, (byte) 1, 17);
                                    } else {
                                        drawText(graphics, getString((short) currentMenu[row]), centerX, menuTop + row * rowHeight,
                                                screenWidth, screenHeight, (byte) 0, 17);
                                    }
                                }
                            }
                            break;
                        case 8:
                            paintHeader(graphics, panelIndex);
                            drawItemSlot(graphics, player.place, currentMode);
                            drawStackBar(graphics, currentMenu.length / actionStride);
                            if (!isBusy) {
                                short titleId;
                                if (currentMenu == stockTable) {
                                    titleId = this.buySellLabel;
                                } else {
                                    titleId = (short) player.place;
                                }
                                drawText(graphics, getString(titleId), centerX, margins[2], screenWidth, screenHeight, (byte) 0, 17);
                                if (currentMode > visibleRows - 1) {
                                    scrollOffset = currentMode - (visibleRows - 1);
                                }
                                if (currentMode < scrollOffset) {
                                    scrollOffset = currentMode;
                                }
                                if (currentMenu.length / actionStride < visibleRows) {
                                    top = bottomY + (visibleRows - currentMenu.length / actionStride) * rowHeight;
                                }
                                for (int row = 0; row < visibleRows && row < currentMenu.length / actionStride; row++) {
                                    int entry = row + scrollOffset;
                                    if (currentMenu[0] != 116 && currentMenu[0] != 130) {
                                        if (entry == currentMode) {
                                            drawText(graphics, getString((short) currentMenu[entry * 8 + 0]), margins[2],
                                                    top + row * rowHeight, screenWidth, screenHeight, (byte) 1, 20);
                                        } else {
                                            drawText(graphics, getString((short) currentMenu[entry * 8 + 0]), margins[2],
                                                    top + row * rowHeight, screenWidth, screenHeight, (byte) 0, 20);
                                        }
                                    } else if (currentMenu[0] == 116 && entry == currentMode && messageBuffer.length() <= 0) {
                                        drawWrappedText(graphics, getString((short) currentMenu[entry * 8 + 0]), listY,
                                                visibleRows, contentWidth, centerX,
                                                contentY + (headerImages[panelIndex].getHeight() >> 1), 17);
                                    }
                                    if (currentMenu[entry * 8 + 1] != -1 && player.place != player.home
                                            && player.place != 20 && currentMenu[0] != 130 && currentMenu != bankTable
                                            && currentMenu[0] != 116
                                            && (player.place != 15
                                                    || player.place == 15 && currentMenu[entry * 8 + 0] != 28)) {
                                        if (entry == currentMode) {
                                            drawText(graphics,
                                                    new StringBuffer().append("").append(currentMenu[entry * 8 + 2])
                                                            .append(player.place != 18 ? currency : "").toString(),
                                                    screenWidth - 2 * margins[2] - barWidth, top + row * rowHeight, screenWidth,
                                                    screenHeight, (byte) 1, 24);
                                        } else {
                                            drawText(graphics,
                                                    new StringBuffer().append("").append(currentMenu[entry * 8 + 2])
                                                            .append(player.place != 18 ? currency : "").toString(),
                                                    screenWidth - 2 * margins[2] - barWidth, top + row * rowHeight, screenWidth,
                                                    screenHeight, (byte) 0, 24);
                                        }
                                    }
                                }
                            }
                            break;
                        case 10:
                            paintHeader(graphics, panelIndex);
                            if (currentMenu[0] == 20) {
                                drawStackBar(graphics, (currentMenu.length + actionStride) / actionStride);
                            } else {
                                drawStackBar(graphics, currentMenu.length / actionStride);
                            }
                            drawText(graphics, getString((short) currentMenu[0]), centerX, margins[2], screenWidth, screenHeight,
                                    (byte) 0, 17);
                            if (currentMode > visibleRows - 1) {
                                scrollOffset = currentMode - (visibleRows - 1);
                            }
                            if (currentMode < scrollOffset) {
                                scrollOffset = currentMode;
                            }
                            if (currentMode > visibleRows - 1) {
                                scrollOffset = currentMode - (visibleRows - 1);
                            }
                            if (currentMode < scrollOffset) {
                                scrollOffset = currentMode;
                            }
                            if (currentMenu.length / actionStride < visibleRows) {
                                top = bottomY + (visibleRows - currentMenu.length / actionStride) * rowHeight;
                            }
                            for (int row = 0; row < visibleRows && row < currentMenu.length / actionStride; row++) {
                                int entry = row + scrollOffset;
                                if (entry == currentMode) {
                                    drawText(graphics, getString((short) currentMenu[entry * 10 + 0 + 1]), margins[2],
                                            top + row * rowHeight, screenWidth, screenHeight, (byte) 1, 20);
                                } else {
                                    drawText(graphics, getString((short) currentMenu[entry * 10 + 0 + 1]), margins[2],
                                            top + row * rowHeight, screenWidth, screenHeight, (byte) 0, 20);
                                }
                                if (currentMenu[entry * 10 + 1] != -1) {
                                    if (entry == currentMode) {
                                        drawText(graphics,
                                                new StringBuffer().append("").append(currentMenu[entry * 10 + 5]).append(currency)
                                                        .toString(),
                                                screenWidth - 2 * margins[2] - barWidth, top + row * rowHeight, screenWidth,
                                                screenHeight, (byte) 1, 24);
                                    } else {
                                        drawText(graphics,
                                                new StringBuffer().append("").append(currentMenu[entry * 10 + 5]).append(currency)
                                                        .toString(),
                                                screenWidth - 2 * margins[2] - barWidth, top + row * rowHeight, screenWidth,
                                                screenHeight, (byte) 0, 24);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (messageBuffer.length() > 0) {
                    drawMessage(graphics, centerX, messageBuffer.toString());
                }
                if (player != null && player.computer) {
                    drawLabels(graphics, getString((short) 198), "");
                } else if (currentMenu == placeTable) {
                    drawLabels(graphics, getString((short) 165), getString((short) 167));
                } else if (actionStride == 1) {
                    if ((player == null || player.place != 19) && currentMenu != optionsMenu) {
                        if (player != null && player.place != 19 || player == null) {
                            drawLabels(graphics, getString((short) 169), getString((short) 132));
                        }
                    } else {
                        drawLabels(graphics, getString((short) 169), getString((short) 166));
                    }
                } else if (actionStride != 1 && player != null && player.place == 19) {
                    drawLabels(graphics, getString((short) 171), getString((short) 166));
                } else if (player.place != player.home && (currentMenu != courseTable || !player.enrolled)
                        && player.place != 122 && player.place != 123 && currentMenu != bankTable) {
                    if (currentMenu == courseTable && !player.enrolled) {
                        drawLabels(graphics, getString((short) 138), getString((short) 166));
                    } else if (currentMenu[0] == 130 || currentMenu[0] == -1 || isBusy) {
                        drawLabels(graphics, "", getString((short) 166));
                    } else if (currentMenu == stockTable) {
                        if (this.buySellLabel == 135) {
                            drawLabels(graphics, getString((short) 135), getString((short) 166));
                        } else {
                            drawLabels(graphics, getString((short) 136), getString((short) 166));
                        }
                        // left and right arrows in the softkey bar
                        arrowStep = 0;
                        int arrowY = screenHeight - (cellSize >> 1) - 1;
                        int leftX = centerX - ((cellSize >> 1) + 1) - 1 - margins[2];
                        for (int k = 0; arrowStep < cellSize >> 1 && k < cellSize; k++) {
                            graphics.drawLine(leftX, arrowY - arrowStep, leftX, arrowY + arrowStep);
                            arrowStep++;
                            leftX++;
                        }
                        arrowStep--;
                        int rightX = centerX + margins[2];
                        for (int k = 0; arrowStep >= 0 && k < cellSize; k++) {
                            graphics.drawLine(rightX, arrowY - arrowStep, rightX, arrowY + arrowStep);
                            arrowStep--;
                            rightX++;
                        }
                    } else {
                        drawLabels(graphics, getString((short) 135), getString((short) 166));
                    }
                } else {
                    drawLabels(graphics, getString((short) 170), getString((short) 166));
                }
                if (player != null && player.employer != -1 && player.employer == player.place && !player.enrolled
                        && player.place == 18 && currentMenu != placeTable) {
                    drawText(graphics, new StringBuffer().append("7 ").append(getString((short) 324)).toString(),
                            4 * margins[2] + timeBallSize, contentY + headerImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 20);
                    if (currentMenu[0] == 116) {
                        return;
                    }
                    drawText(graphics,
                            new StringBuffer().append(getString((short) 175)).append(" ").append(tuition).append(currency)
                                    .toString(),
                            screenWidth - margins[2], contentY + headerImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 24);
                } else if (player != null && player.place == 18 && !player.enrolled && currentMenu != placeTable
                        && currentMenu[0] != 116) {
                    drawText(graphics,
                            new StringBuffer().append(getString((short) 175)).append(" ").append(tuition).append(currency)
                                    .toString(),
                            screenWidth - margins[2], contentY + headerImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 24);
                } else if (player != null && player.employer != -1 && player.employer == player.place
                        && currentMenu != placeTable) {
                    drawText(graphics, new StringBuffer().append("7 ").append(getString((short) 324)).toString(),
                            4 * margins[2] + timeBallSize, contentY + headerImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 20);
                }
            }
        } catch (Exception e1) {
        }
    }

    public static void setMessage(short messageId) {
        idleTicks = System.currentTimeMillis();
        int oldLength = GameScreen2.messageBuffer.length();
        GameScreen2.messageBuffer.delete(0, oldLength);
        GameScreen2.messageBuffer.append(GameScreen2.getString(messageId));
    }

    private static void appendMessage(short messageId) {
        idleTicks = System.currentTimeMillis();
        int startLen = GameScreen2.messageBuffer.length();
        if (startLen > 0) {
            GameScreen2.messageBuffer.append("\n");
        }
        GameScreen2.messageBuffer.append(GameScreen2.getString(messageId));
    }

    public static void appendValue(short messageId, int value) {
        idleTicks = System.currentTimeMillis();
        int startLen = GameScreen2.messageBuffer.length();
        if (startLen > 0) {
            GameScreen2.messageBuffer.append("\n");
        }
        GameScreen2.messageBuffer.append(GameScreen2.getString(messageId));
        GameScreen2.messageBuffer.append(" : ");
        GameScreen2.messageBuffer.append(value);
        GameScreen2.messageBuffer.append(currency);
    }

    public static void appendText(String str) {
        idleTicks = System.currentTimeMillis();
        GameScreen2.messageBuffer.append(str);
    }

    // Shows the first message, then appends the following ones until a negative id ends the list
    private static void showMessages(short[] messageIds) {
        setMessage(messageIds[0]);
        byte i = 1;
        while (messageIds[i] > -1) {
            appendMessage(messageIds[i]);
            i = (byte) (i + 1);
        }
    }

    private void handleOptionKey(int keyCode) {
        switch (keyCode) {
            case 8:
            case 53:
            case 501:
            case 502:
                debugMode = true;
                setState((byte) 5);
                this.helpText = getString((short) 265);
                return;
            case 500:
                if (debugMode) {
                    debugMode = false;
                    return;
                }
                setState((byte) 2);
                galleryPicture = 0;
                this.bgImage = null;
                GameScreen.sleep(200);
                this.dirty = false;
                return;
            case 2:
            case 52:
                this.dirty = false;
                if (galleryPicture > 0) {
                    galleryPicture--;
                    return;
                } else {
                    galleryPicture = (byte) (galleryCount - 1);
                    return;
                }
            case 5:
            case 54:
                this.dirty = false;
                if (galleryPicture < galleryCount - 1) {
                    galleryPicture++;
                    return;
                } else {
                    galleryPicture = 0;
                    return;
                }
            default:
                return;
        }
    }

    private void handleDeleteKey(int keyCode) {
        switch (keyCode) {
            case 8:
            case 48:
            case 53:
            case 500:
            case 501:
            case 502:
                if (debugMode) {
                    setState((byte) 15);
                    this.dirty = false;
                    debugMode = false;
                } else {
                    setState((byte) 2);
                }
                listY = 0;
                helpText = "";
                return;
            case 6:
            case 56:
                listY = listY == listHeight ? 0 : listHeight == this.helpText.length() ? 0 : listHeight;
                return;
            default:
                return;
        }
    }

    private void handleRowKey(int keyCode) {
        switch (keyCode) {
            case 2:
            case 52:
                this.statusPage = 0;
                if (this.shownPlayer > 0) {
                    this.shownPlayer--;
                    return;
                } else {
                    this.shownPlayer = (byte) (playerCount - 1);
                    return;
                }
            case 5:
            case 54:
                this.statusPage = 0;
                if (this.shownPlayer < this.playerCount - 1) {
                    this.shownPlayer++;
                    return;
                } else {
                    this.shownPlayer = 0;
                    return;
                }
            case 6:
            case 56:
                if (this.shownPlayer == currentPlayer) {
                    if (this.statusPage == 0) {
                        this.statusPage++;
                    } else if (listY == listHeight) {
                        listY = 0;
                        this.statusPage = 0;
                    } else {
                        listY = listHeight == player.describeStatus().length() ? this.statusPage = (byte) (listY = 0) : listHeight;
                    }
                }
                return;
            case 8:
            case 48:
            case 53:
            case 500:
            case 501:
            case 502:
                if (turnStart) {
                    listY = 0;
                    setState((byte) 13);
                } else {
                    setState((byte) 0);
                    turnStart = true;
                    listY = 0;
                }
                this.statusPage = 1;
                return;
            default:
                return;
        }
    }

    private void handleSoftKeyLeft(int keyCode) {
        switch (keyCode) {
            case 501:
                runAction(lastItem);
                return;
            case 500:
                runAction(leftSoftIndex);
                selectTrack(0);
                return;
            default:
                return;
        }
    }

    private void handleConfirmKey(int keyCode) {
        switch (keyCode) {
            case 2:
            case 5:
            case 6:
            case 8:
            case 48:
            case 52:
            case 53:
            case 54:
            case 56:
            case 500:
            case 501:
            case 502:
                if (this.statusPage == 0) {
                    this.statusPage++;
                    return;
                }
                if (listY == listHeight) {
                    if (player != null && player.computer) {
                        try {
                            Thread.sleep(2000L);
                        } catch (Exception e) {
                        }
                    }
                    listY = 0;
                    this.statusPage = 0;
                    setState((byte) 0);
                    int textLength = messageBuffer.length();
                    if (textLength > 0 && !this.queueRunning) {
                        messageBuffer.delete(0, textLength);
                    }
                    if (textLength > 0) {
                        messageBuffer.delete(0, textLength);
                    }
                    return;
                }
                if (listHeight == messageBuffer.length()) {
                    listY = 0;
                    this.statusPage = 0;
                    setState((byte) 0);
                    int textLength = messageBuffer.length();
                    if (textLength > 0 && !this.queueRunning) {
                        messageBuffer.delete(0, textLength);
                    }
                    if (textLength > 0) {
                        messageBuffer.delete(0, textLength);
                    }
                    return;
                }
                System.out.println("textLength:" + messageBuffer.length());
                listY = listHeight;
                return;
            case 49:
                this.decideTurn();
                return;
            default:
                return;
        }
    }

    private void handleEditKey(int keyCode) {
        switch (keyCode) {
            case 1:
            case 50:
                if (state == 12 && barPercents[blinkState] < 100) {
                    barPercents[blinkState] += 5;
                } else if (state == 11 && (charCursor >> 1) < pageCount) {
                    nameLetters[nameCursor]++;
                    if (nameLetters[nameCursor] > alphabet.length - 1) {
                        nameLetters[nameCursor] = 0;
                    }
                }
                return;
            case 5:
            case 54:
                if (state == 10 && pageCount < maxPlayers) {
                    pageCount++;
                } else if (state == 12 && blinkState < 3) {
                    blinkState++;
                } else if (state == 11 && (charCursor >> 1) < pageCount) {
                    boolean used;
                    if (charCursor % 2 == 0) {
                        do {
                            used = false;
                            chosenPortrait = chosenPortrait < 3 ? (byte) (chosenPortrait + 1) : 0;
                            for (int s = 0; s < (charCursor >> 1); s++) {
                                if (Hero.portraits[s] == chosenPortrait) {
                                    used = true;
                                }
                            }
                        } while (used);
                    } else if (charCursor % 2 == 1) {
                        nameCursor++;
                        if (nameCursor > nameLetters.length - 1) {
                            nameCursor = 0;
                        }
                    }
                }
                return;
            case 2:
            case 52:
                if (state == 10 && pageCount > 1) {
                    pageCount--;
                } else if (state == 12 && blinkState > 0) {
                    blinkState--;
                } else if (state == 11 && (charCursor >> 1) < pageCount) {
                    boolean used;
                    if (charCursor % 2 == 0) {
                        do {
                            used = false;
                            chosenPortrait = chosenPortrait > 0 ? (byte) (chosenPortrait - 1) : 3;
                            for (int s = 0; s < (charCursor >> 1); s++) {
                                if (Hero.portraits[s] == chosenPortrait) {
                                    used = true;
                                }
                            }
                        } while (used);
                    } else if (charCursor % 2 == 1) {
                        nameCursor--;
                        if (nameCursor < 0) {
                            nameCursor = (byte) (nameLetters.length - 1);
                        }
                    }
                }
                return;
            case 6:
            case 56:
                if (state == 12 && barPercents[blinkState] > 50) {
                    barPercents[blinkState] -= 5;
                } else if (state == 11 && (charCursor >> 1) < pageCount) {
                    nameLetters[nameCursor]--;
                    if (nameLetters[nameCursor] < 0) {
                        nameLetters[nameCursor] = (byte) (alphabet.length - 1);
                    }
                }
                return;
            case 500:
                if (state == 12) {
                    clearImages();
                    if (this.menuImage == null) {
                        this.menuImage = ResourcePack.loadImage("menu.png");
                    }
                    setState((byte) 2);
                    return;
                } else if (state == 10) {
                    setState((byte) 12);
                    return;
                } else if (state == 11) {
                    if (charCursor > 0) {
                        if ((charCursor >> 1) == pageCount) {
                            startGame(pageCount, false);
                            MidiPlayer.stop(1);
                            selectTrack(50);
                            return;
                        }
                        charCursor--;
                        chosenPortrait = Hero.portraits[charCursor >> 1];
                    } else {
                        setState((byte) 10);
                        return;
                    }
                }
                return;
            case 8:
            case 53:
            case 501:
            case 502:
                if (state == 12) {
                    setState((byte) 10);
                    return;
                } else if (state == 10) {
                    charCursor = 0;
                    for (int p = 0; p < pageCount; p++) {
                        Hero.names[p] = getString((short) 184) + " " + (p + 1);
                        setState((byte) 11);
                    }
                    return;
                } else if (state == 11) {
                    Hero.portraits[charCursor >> 1] = chosenPortrait;
                    if ((charCursor >> 1) < pageCount) {
                        if (charCursor % 2 == 0) {
                            nameCursor = 0;
                            for (int i = 0; i < nameLetters.length; i++) {
                                nameLetters[i] = 0;
                            }
                            for (int l = 0; l < Hero.names[charCursor >> 1].length(); l++) {
                                for (int n = 0; n < alphabet.length; n++) {
                                    if (alphabet[n] == Hero.names[charCursor >> 1].charAt(l)) {
                                        nameLetters[l] = (byte) n;
                                    }
                                }
                            }
                        }
                        Hero.names[charCursor >> 1] = "";
                        for (byte i = 0; i < nameLetters.length; i++) {
                            if (alphabet[nameLetters[i]] == '_') {
                                Hero.names[charCursor >> 1] = Hero.names[charCursor >> 1] + " ";
                            } else {
                                Hero.names[charCursor >> 1] = Hero.names[charCursor >> 1] + alphabet[nameLetters[i]];
                            }
                        }
                    }
                    charCursor++;
                    boolean used;
                    if (charCursor % 2 == 0 && (charCursor >> 1) < pageCount) {
                        do {
                            used = false;
                            chosenPortrait = chosenPortrait < 3 ? (byte) (chosenPortrait + 1) : 0;
                            for (int s = 0; s < (charCursor >> 1); s++) {
                                if (Hero.portraits[s] == chosenPortrait) {
                                    used = true;
                                }
                            }
                        } while (used);
                    }
                    if ((charCursor >> 1) == pageCount) {
                        charCursor++;
                    } else if ((charCursor >> 1) > pageCount) {
                        startGame(pageCount, true);
                        MidiPlayer.stop(1);
                        selectTrack(50);
                    }
                }
                return;
            default:
                return;
        }
    }

    private void handleMenuKey(int keyCode) {
        int textLength = messageBuffer.length();
        if (state == 0 && player.timeLeft <= 0 && isBusy) {
            isBusy = false;
            messageBuffer.delete(0, textLength);
        }
        if (player != null && player.computer) {
            messageBuffer.delete(0, textLength);
            listY = 0;
        }
        if (textLength > 0 && !isBusy && textLength <= listHeight) {
            messageBuffer.delete(0, textLength);
            listY = 0;
        }
        if (gameEnded) {
            isBusy = false;
            listY = 0;
            advanceTurn();
            gameEnded = false;
        } else {
            int v = currentMenu.length / actionStride;
            if (!isBusy) {
                if (textLength > listHeight) {
                    if (listY == listHeight) {
                        listY = 0;
                    } else {
                        listY = listHeight == textLength ? 0 : listHeight;
                    }
                } else {
                    switch (keyCode) {
                        case 55:
                            if (player != null && player.employer != -1 && player.employer == player.place) {
                                player.workShift();
                                player.lastWorkWeek = week;
                            }
                            break;
                        case 1:
                        case 2:
                        case 50:
                        case 52:
                            if (currentMenu == stockTable && keyCode == 2) {
                                if (buySellLabel == 135) {
                                    buySellLabel = (short) 136;
                                } else {
                                    buySellLabel = (short) 135;
                                }
                            } else {
                                currentMode--;
                                if (currentMode < 0) {
                                    currentMode = (byte) (v - 1);
                                }
                            }
                            break;
                        case 5:
                        case 6:
                        case 54:
                        case 56:
                            if (currentMenu == stockTable && keyCode == 5) {
                                if (buySellLabel == 135) {
                                    buySellLabel = (short) 136;
                                } else {
                                    buySellLabel = (short) 135;
                                }
                            } else {
                                currentMode++;
                                if (currentMode > v - 1) {
                                    currentMode = 0;
                                }
                            }
                            break;
                        case 8:
                        case 53:
                        case 501:
                        case 502:
                            selectCurrent();
                            break;
                        case 48:
                            if (state != 2) {
                                setState((byte) 9);
                                turnStart = false;
                                this.statusPage = 0;
                                this.shownPlayer = currentPlayer;
                            }
                            break;
                        case 49:
                            if (this.computerTurn) {
                                this.decideTurn();
                            }
                            break;
                        case 500:
                            if (this.menuImage == null) {
                                this.menuImage = ResourcePack.loadImage("menu.png");
                            }
                            if (currentMenu == gameMenu || currentMenu == mainMenu) {
                                this.clearImages();
                                this.popState();
                            }
                            this.popState();
                            if (currentMenu == placeTable) {
                                this.clearOneImage();
                                player.place = -1;
                            }
                            break;
                    }
                }
            } else {
                switch (keyCode) {
                    case 8:
                    case 53:
                    case 500:
                    case 501:
                    case 502:
                        if (messageBuffer.length() > listHeight) {
                            listY = listHeight;
                        } else {
                            isBusy = false;
                            messageBuffer.delete(0, textLength);
                            listY = 0;
                        }
                        break;
                    case 49:
                        this.decideTurn();
                        break;
                }
            }
            pendingKey = 0;
        }
    }

    // Soft keys -6 and -7 become 500 and 501, fire -5 becomes 502
    public final void processKey(int keyCode) {
        lastInputTime = this.startTime;
        if (keyCode < 0 && keyCode != -6 && keyCode != -7 && keyCode != 6 && keyCode != 7) {
            keyCode = ((Canvas) this.canvas).getGameAction(keyCode);
        }
        if (keyCode == -6) {
            keyCode = 500;
        }
        if (keyCode == -7) {
            keyCode = 501;
        }
        if (keyCode == -5) {
            keyCode = 502;
        }
        if (state == 0 && this.computerTurn) {
            if (keyCode == 8 || keyCode == 502 || keyCode == 53 || keyCode == 501 || keyCode == 55) {
                this.fastForward = true;
                this.shownPlayer = currentPlayer;
                return;
            }
        }
        pendingKey = keyCode;
    }

    private void handleMenuResult(int result) {
        if (result != 0) {
            if (result == 501) {
                MidiPlayer.enabled = true;
                selectTrack(0);
            } else {
                MidiPlayer.enabled = false;
                MidiPlayer.stop(0);
            }
            setState((byte) 2);
            this.introImage = null;
            this.logoImage = null;
        }
    }

    protected static void resetMenu() {
        int selectedTrack;
        if (state == 0 || state == 9 || state == 13) {
            selectedTrack = 50;
        } else if (state == 14) {
            selectedTrack = 1;
        } else {
            if (state == 1 || state == 8) {
                return;
            }
            selectedTrack = 0;
        }
        selectTrack(selectedTrack);
    }

    protected final void cleanup() {
        resetPlayCounts();
        lastTrack = (short) -1;
        MidiPlayer.stop(0);
        MidiPlayer.setVolume(0);
        MidiPlayer.enabled = false;
    }

    // Copies the adjacent 10-value records of jobTable whose first value is targetId
    private static int[] getMenuItems(int targetId) {
        short startIdx = -1, recordCount = 0;
        for (short idx = 0; idx < jobTable.length; idx += 10) {
            if (jobTable[idx] == targetId) {
                if (startIdx == -1) {
                    startIdx = idx;
                }
                recordCount++;
            } else if (startIdx != -1) {
                break;
            }
        }
        int[] items = new int[recordCount * 10];
        System.arraycopy(jobTable, startIdx, items, 0, recordCount * 10);
        return items;
    }

    private byte selectCurrent() {
        byte result = 0;
        if (currentMenu == placeTable) {
            byte distance = (byte) Math.abs(placeIndex - currentMode);
            byte forwardWrap = (byte) Math.abs(placeIndex + (placeTable.length - currentMode));
            byte backwardWrap = (byte) Math.abs(placeTable.length - placeIndex + currentMode);
            byte wrapDistance = (byte) Math.min(forwardWrap, backwardWrap);
            placeIndex = currentMode;
            player.place = placeTable[currentMode];
            clearItemImages();
            if (placeTable[currentMode] == 22 && player.home == 21) {
                appendMessage((short) 162);
            } else if (placeTable[currentMode] == 21 && player.home == 22) {
                appendMessage((short) 163);
            } else if (placeTable[currentMode] == 15 && !rentOfficeOpened && player.rentWeeks > 0 && player.employer != 15) {
                appendMessage((short) 130);
            } else if (placeTable[currentMode] == 15 && !rentOfficeOpened && player.rentWeeks < 0 && !player.rentPostponed && player.employer != 15) {
                appendMessage((short) 130);
            } else if (placeTable[currentMode] == 20 && player.employer != 20) {
                appendMessage((short) 267);
            } else if (placeTable[currentMode] == 25 && maybeRobBank()) {
                if (placeTable[currentMode] != 122) {
                    if (player.travelTime == 1 && drinks > 2 && random.nextInt() % 100 < 30) {
                        short amount = (short) (player.cash * 10 / 100);
                        player.spend(amount);
                        appendMessage((short) 172);
                    }
                    drinks = 0;
                }
            } else {
                currentMenu = getTableByIndex(currentMode);
            }
            if (distance > wrapDistance) {
                distance = wrapDistance;
            }
            if (distance == 0) {
                distance++;
            }
            spendTime((short) (distance * player.travelTime));
            if (player.timeLeft <= 0) {
                restoreToBase();
            }
        } else {
            byte offset = (byte) (actionStride == 10 ? 1 : 0);
            if (currentMode * actionStride + offset > currentMenu.length) {
                currentMode = (byte) (currentMenu.length / 10 - 1);
            }
            result = runAction(currentMenu[currentMode * actionStride + offset]);
        }
        return result;
    }

   private byte runAction(int action) {
      byte nextMode;
      switch(action) {
         case 0:
            pushState();
            if (this.menuImage != null) {
               this.menuImage = null;
            }

            if (this.rankingImage != null) {
               this.rankingImage = null;
            }

            GameScreen.sleep(200);
            if (this.menuImage != null) {
               GameScreen.sleep(50);
            }

            this.loadGameImages();
            setState((byte)0);
            MidiPlayer.stop(1);
            selectTrack(50);
            currentMenu = placeTable;
            return 0;
         case 1:
            setState((byte)5);
            helpText = getString((short)322);
            return 0;
         case 2:
            setState((byte)5);
            helpText = (new StringBuffer()).append(getString((short)7)).append("\n").append(getString((short)9)).append("\n").append(getString((short)10)).append("\n").append(getString((short)11)).toString();
            return 0;
         case 3:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 19:
         case 21:
         case 22:
         default:
            return 0;
         case 4:
            pushState();
            currentMenu = optionsMenu;
            nextMode = 0;
            break;
         case 5:
            // toggles the music on and off
            if (MidiPlayer.enabled) {
               MidiPlayer.enabled = false;
               MidiPlayer.stop(0);
               return 0;
            }

            MidiPlayer.enabled = true;
            lastTrack = -1;
            MidiPlayer.setVolume(musicVolume);
            selectTrack(0);
            return 0;
         case 15:
         case 16:
         case 17:
         case 18:
         case 20:
         case 23:
         case 24:
         case 25:
         case 26:
            pushState();
            currentMenu = getMenuItems(currentMenu[currentMode * actionStride]);
            actionStride = 10;
            nextMode = 0;
            break;
         case 27:
            if (player.rentWeeks != 4) {
               if (player.rentPostponed && player.rentWeeks != -1) {
                  player.rentOwed = player.postponedRent;
               }

               if (player.rentOwed != 0 && player.payRent(player.rentOwed)) {
                  appendMessage((short)127);
               } else if (player.rentOwed == 0) {
                  appendMessage((short)250);
               } else {
                  appendMessage((short)128);
               }
            } else {
               appendMessage((short)250);
            }

            return 0;
         case 28:
            if (player.rentWeeks == 0) {
               appendMessage((short)139);
               player.rentPostponed = true;
               player.postponedRent = player.rentOwed;
               player.rentOwed = 0;
            } else if (player.rentWeeks == -1) {
               player.rentPostponed = false;
               player.leaseCancelled = true;
               appendMessage((short)140);
            } else {
               appendMessage((short)250);
            }

            return 0;
         case 29:
            int savedPending = player.rentOwed;
            int cost = currentMenu[currentMode * actionStride + 2];
            if (player.home != 21) {
               player.rentOwed = player.rentOwed - player.rent + cost;
               if (player.payRent(cost)) {
                  player.home = 21;
                  player.rent = cost;
                  appendMessage((short)141);
               } else {
                  player.rentOwed = savedPending;
                  appendMessage((short)128);
               }
            } else {
               appendMessage((short)143);
            }

            return 0;
         case 30:
            savedPending = player.rentOwed;
            cost = currentMenu[currentMode * actionStride + 2];
            if (player.home != 22) {
               player.rentOwed = player.rentOwed - player.rent + cost;
               if (player.payRent(cost)) {
                  player.home = 22;
                  player.rent = cost;
                  appendMessage((short)142);
               } else {
                  player.rentOwed = savedPending;
                  appendMessage((short)128);
               }
            } else {
               appendMessage((short)143);
            }

            return 0;
         case 31:
         case 32:
         case 33:
         case 34:
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 145:
         case 146:
         case 147:
         case 148:
         case 149:
            if (player.addItem(currentMenu, currentMode, actionStride)) {
               appendMessage((short)174);
               appendMessage((short)currentMenu[currentMode * actionStride + 0]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 51:
         case 52:
         case 54:
         case 55:
         case 56:
         case 57:
         case 59:
         case 60:
         case 61:
         case 84:
         case 85:
         case 86:
         case 87:
         case 88:
         case 114:
         case 115:
            showMessages(player.applyForJob(currentMenu, currentMode, actionStride));
            spendTime((short)2);
            return 0;
         case 50:
         case 58:
         case 89:
         case 90:
         case 91:
         case 92:
         case 93:
         case 94:
         case 95:
         case 96:
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
            if (!player.enrolled) {
               if (player.spend(tuition)) {
                  player.enrolled = true;
                  spendTime((short)2);
               } else {
                  appendMessage((short)128);
               }

               return 0;
            }

            byte completed = 0;
            boolean[] canMove = new boolean[]{true, true, true};
            canMove[0] = player.businessEducation % 10 == 0;
            canMove[1] = player.technicalEducation % 10 == 0;
            canMove[2] = player.academicEducation % 10 == 0;
            if (!canMove[0] || !canMove[1] || !canMove[2]) {
               for(byte i = 0; i < 3; ++i) {
                  canMove[i] = !canMove[i];
               }
            }

            switch(currentMenu[currentMode * actionStride + 1]) {
               case 0:
                  if (!canMove[0]) {
                     return 0;
                  }

                  ++player.businessEducation;
                  if (player.businessEducation % 10 == 0) {
                     completed = 1;
                  }
                  break;
               case 1:
                  if (!canMove[1]) {
                     return 0;
                  }

                  ++player.technicalEducation;
                  if (player.technicalEducation % 10 == 0) {
                     completed = 1;
                  }
                  break;
               case 2:
                  if (!canMove[2]) {
                     return 0;
                  }

                  ++player.academicEducation;
                  if (player.academicEducation % 10 == 0) {
                     completed = 1;
                  }
            }

            if (completed != 0) {
               player.rejections = null;
               player.canRepeat = false;
               appendMessage(messageGroups[3][Math.abs(random.nextInt() % messageGroups[3].length)]);
               appendMessage((short)currentMenu[currentMode * actionStride]);
               player.enrolled = false;
               player.applications = 0;
               player.appliedJobs = null;
               player.noOpeningJobs = null;
            }

            spendTime((short)8);
            byte savedMode = currentMode;
            currentMenu = getTableFor(18, false);
            if (completed == 0) {
               nextMode = savedMode;
               break;
            }

            return 0;
         case 62:
            spendTime((short)8);
            player.relaxation += player.home == 22 ? this.happinessGain + 2 : this.happinessGain;
            player.relaxed = true;
            appendMessage((short)173);
            return 0;
         case 63:
            spendTime((short)8);
            player.entertainment += this.happinessGain;
            player.watchedTv = true;
            if (crashCountdown == 2) {
               appendMessage(messageGroups[5][Math.abs(random.nextInt() % messageGroups[5].length)]);
            } else {
               appendMessage(messageGroups[6][Math.abs(random.nextInt() % messageGroups[6].length)]);
            }

            isBusy = true;
            return 0;
         case 64:
         case 65:
         case 66:
         case 67:
         case 68:
         case 69:
            if (player.buyMeal(currentMenu, currentMode, actionStride)) {
               appendMessage(messageGroups[11][Math.abs(random.nextInt() % messageGroups[11].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 75:
            spendTime((short)1);
            if (player.addItem(currentMenu, currentMode, actionStride)) {
               if (crashCountdown == 2) {
                  appendMessage(messageGroups[5][Math.abs(random.nextInt() % messageGroups[5].length)]);
               } else {
                  if (tvMessage == -1) {
                     tvMessage = (short)Math.abs(random.nextInt() % messageGroups[6].length);
                  }

                  appendMessage(messageGroups[6][tvMessage]);
               }

               isBusy = true;
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 76:
         case 77:
         case 78:
            if (player.buyClothes(currentMenu, currentMode, actionStride)) {
               System.out.println((new StringBuffer()).append("stevilobitov ").append(actionStride).toString());
               appendMessage(messageGroups[12][Math.abs(random.nextInt() % messageGroups[12].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 79:
            // moves at most 100 units per step
            if (player.cash > 100) {
               appendValue((short)79, 100);
               player.savings += 100;
               player.cash -= 100;
               return 0;
            } else if (player.cash > 0) {
               appendValue((short)79, player.cash);
            } else {
               appendText(getString((short)252));
            }

            player.savings += player.cash;
            player.cash = 0;
            return 0;
         case 80:
            if (player.savings > 100) {
               appendValue((short)80, 100);
               player.cash += 100;
               player.savings -= 100;
               return 0;
            } else if (player.savings > 0) {
               appendValue((short)80, player.savings);
            } else {
               appendText(getString((short)251));
            }

            player.cash += player.savings;
            player.savings = 0;
            return 0;
         case 81:
            if (player.loan > 0) {
               short amount = player.loan > 100 ? 100 : player.loan;
               if (player.spend(amount)) {
                  player.loan -= amount;
                  appendValue((short)189, amount);
               } else {
                  appendMessage((short)190);
               }
            } else {
               appendMessage((short)191);
            }

            return 0;
         case 82:
            if (player.loan == 0) {
               player.cash += 500;
               player.loan = (short)500;
               appendValue((short)187, 500);
            } else {
               appendMessage((short)188);
            }

            return 0;
         case 83:
            currentMenu = getTableFor(83, true);
            nextMode = 0;
            break;
         case 108:
         case 109:
         case 110:
         case 111:
         case 112:
         case 113:
            if (this.buySellLabel == 135) {
               player.buyStock(currentMenu, currentMode);
            } else {
               player.sellStock(currentMenu, currentMode);
            }

            return 0;
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 121:
         case 122:
         case 123:
         case 124:
         case 125:
         case 126:
         case 127:
         case 128:
         case 129:
         case 130:
         case 138:
         case 139:
         case 140:
         case 141:
         case 142:
         case 143:
         case 144:
         case 150:
         case 151:
         case 152:
         case 153:
            return 0;
         case 131:
            gameOver = false;
            setState((byte)12);
            if (this.menuImage != null) {
               this.menuImage = null;
            }

            if (this.rankingImage != null) {
               this.rankingImage = null;
            }

            GameScreen.sleep(50);
            if (this.menuImage != null) {
               GameScreen.sleep(50);
            }

            return 0;
         case 154:
            if (player.spend(currentMenu[2])) {
               ++player.pubVisits;
               ++this.drinks;
               spendTime((short)8);
               player.nightlife += this.happinessGain;
               appendMessage(messageGroups[9][Math.abs(random.nextInt() % messageGroups[9].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 155:
            if (player.spend(currentMenu[2])) {
               player.fitness += 50;
               spendTime((short)8);
               appendMessage(messageGroups[10][Math.abs(random.nextInt() % messageGroups[10].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 255:
            try {
               gameOver = false;
               setState((byte)12);
               if (this.menuImage != null) {
                  this.menuImage = null;
               }

               if (this.rankingImage != null) {
                  this.rankingImage = null;
               }

               GameScreen.sleep(50);
               if (this.menuImage != null) {
                  GameScreen.sleep(50);
               }

               this.loadGame();
            } catch (Exception ignored) {
            }

            return 0;
         case 258:
            setState((byte)0);
            if (this.menuImage != null) {
               this.menuImage = null;
            }

            if (this.rankingImage != null) {
               this.rankingImage = null;
            }

            GameScreen.sleep(50);
            if (this.menuImage != null) {
               GameScreen.sleep(50);
            }

            MidiPlayer.stop(1);
            selectTrack(50);
            return 0;
         case 259:
            // overwrites the saved game marker and starts over
            try {
               RecordStore rs = RecordStore.openRecordStore("JonesGame", true);
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               DataOutputStream out;
               (out = new DataOutputStream(baos)).writeByte(-5);
               out.close();
               baos.close();
               rs.closeRecordStore();
               deleteSave();
            } catch (Exception ignored) {
            }

            gameOver = true;
            popState();
            popState();
            players = null;
            player = null;
            int len;
            if ((len = messageBuffer.length()) > 0) {
               messageBuffer.delete(0, len);
            }

            setState((byte)2);
            return 0;
         case 264:
            setState((byte)15);
            this.dirty = false;
            return 0;
      }

      currentMode = nextMode;
      return 0;
   }

   public final void update() {
      try {
         this.startTime = System.currentTimeMillis();
         if (state == 0 || state == 2) {
            if (this.queueRunning) {
               if (this.mapX == this.mapTargetX || this.fastForward) {
                  this.queueRunning = this.advanceQueue();
               }
            } else {
               if (this.computerTurn && !gameOver) {
                  state = 0;
                  long clock;
                  if ((clock = System.currentTimeMillis()) > idleTicks + (long)computerKeyDelay || this.fastForward || messageBuffer.length() == 0) {
                     idleTicks = clock;
                     pendingKey = 49;
                  }
               }

               if (pendingKey != 0) {
                  if (state != 2 && player.timeLeft <= 0) {
                     this.handleMenuKey(pendingKey == 500 ? pendingKey : 1);
                  } else {
                     this.handleMenuKey(pendingKey);
                     pendingKey = 0;
                  }
               }
            }

            if (player != null && player.timeLeft <= 0 && messageBuffer.length() == 0) {
               this.appendMessage((short)199);
               this.gameEnded = true;
            }
         } else if (state == 14) {
            this.handleSoftKeyLeft(pendingKey);
            pendingKey = 0;
         } else if (state == 8) {
            this.handleMenuResult(pendingKey);
            pendingKey = 0;
         } else if (state == 9) {
            this.handleRowKey(pendingKey);
            pendingKey = 0;
         } else if (state == 5) {
            this.handleDeleteKey(pendingKey);
            pendingKey = 0;
         } else if (state == 15) {
            if (!this.dirty) {
               loader = new TaskRunner(this);

               while(true) {
                  if (loader.running) {
                     this.dirty = true;
                     loader = null;
                     break;
                  }

                  Thread.yield();
               }
            }

            this.handleOptionKey(pendingKey);
            pendingKey = 0;
         } else if (state == 1) {
            if (!this.active2) {
               loader = new TaskRunner(this);

               while(true) {
                  if (loader.running) {
                     this.active2 = true;
                     break;
                  }

                  Thread.yield();
               }
            }
         } else if (state == 13) {
            if (!this.queueRunning) {
               if (this.computerTurn) {
                  pendingKey = 49;
               }

               if (pendingKey != 0) {
                  if (state != 2 && player.timeLeft <= 0) {
                     this.handleConfirmKey(1);
                  } else {
                     this.handleConfirmKey(pendingKey);
                     pendingKey = 0;
                  }
               }
            }
         } else if (state == 10 || state == 11 || state == 12) {
            if (!this.dirty) {
               loader = new TaskRunner(this);

               while(true) {
                  if (loader.running) {
                     this.dirty = true;
                     loader = null;
                     break;
                  }

                  Thread.yield();
               }
            }

            this.handleEditKey(pendingKey);
            pendingKey = 0;
         }
      } catch (Exception ignored) {
         this.computerTurn = false;
         this.fastForward = false;
      }

      GameScreen.sleep(frameDelay > 10 ? 10 : frameDelay);
   }

   private static void setState(byte newPhase) {
      if (state == 0 && newPhase == 2) {
         MidiPlayer.stop(1);
         selectTrack(0);
         saveSlot = currentMode;
      }

      if (state == 2 && newPhase == 0) {
         currentMode = saveSlot;
      }

      pendingKey = 0;
      state = newPhase;
   }

   // Draws text wrapped to maxWidth; the control characters 1, 2 and 3 switch the colour
   // and a newline restores the given one. Returns the index where drawing stopped.
   private int drawWrappedText(Graphics g, String text, int start, int maxLines, int maxWidth, int x, int y, int color) {
      int start2 = start;
      int i = start;
      int lines = 0;
      int width = 0;
      int lastChar = color;
      int chosenPortrait = color;
      int lastSpace = start;
      int dummy = start;

      while(i < text.length() && lines < maxLines) {
         cellSize = glyphHeight + 2 * margins[2];
         char ch = text.charAt(i);
         int newWidth = width += charWidth - 1;
         lastChar = chosenPortrait;
         lastSpace = ch == ' ' ? i : lastSpace;
         chosenPortrait = ch == '\n' ? color : (ch == 3 ? 8 : (ch == 2 ? 1 : (ch == 1 ? 4 : chosenPortrait)));
         if (width >= maxWidth) {
            if (dummy <= lastSpace) {
               i = lastSpace;
            }

            if (text.charAt(start2) == ' ') {
               ++start2;
            }

            if (start2 < i) {
               this.drawText(g, text.substring(start2, i), x, y, screenWidth, screenHeight, (byte)0, lastChar);
               if ((width < maxWidth || width >= maxWidth && ch == ' ') && newWidth == width) {
                  ++i;
               }

               start2 = i;
               dummy = i + 1;
               y += cellSize;
               ++lines;
               width = 0;
            } else {
               this.drawText(g, text.substring(i, start2), x, y, screenWidth, screenHeight, (byte)0, lastChar);
               dummy = start2 + 1;
               i = start2;
               y += cellSize;
               ++lines;
               width = 0;
            }
         } else if (ch == '\n' || lastChar != chosenPortrait) {
            if (text.charAt(start2) == ' ') {
               ++start2;
            }

            this.drawText(g, text.substring(start2, i), x, y, screenWidth, screenHeight, (byte)0, lastChar);
            if ((width < maxWidth || width >= maxWidth && ch == ' ') && newWidth == width) {
               ++i;
            }

            start2 = i;
            dummy = i + 1;
            y += cellSize;
            ++lines;
            width = 0;
         } else {
            ++i;
         }
      }

      if (i == text.length() && start2 < i) {
         this.drawText(g, text.substring(start2, i).trim(), x, y, screenWidth, screenHeight, (byte)0, lastChar);
         start2 = i;
      }

      return start2;
   }

   private int drawTextLine(Graphics g, String text, int start, int x, int y, byte align) {
      return this.drawWrappedText(g, text, start, messageLines, contentWidth, x, y, 20);
   }

   private int drawTextLineAt(Graphics g, String text, byte maxLines, int start, int x, int y, byte align) {
      return this.drawWrappedText(g, text, start, maxLines, contentWidth, x, y, 20);
   }

   private static void loadSpriteTable() throws Exception {
      byte[] data = ResourcePack.loadBytes("s.dat");
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      byte roots;
      Layout.spriteFrames = new byte[roots = dis.readByte()][][];

      for(short root = 0; root < roots; ++root) {
         byte subs = dis.readByte();
         Layout.spriteFrames[root] = new byte[subs][];

         for(short sub = 0; sub < subs; ++sub) {
            byte rows = dis.readByte();
            Layout.spriteFrames[root][sub] = new byte[rows];

            for(short row = 0; row < rows; ++row) {
               byte value;
               if ((value = dis.readByte()) > -1) {
                  Layout.spriteFrames[root][sub][row] = value;
               }
            }
         }
      }

      short total;
      Layout.spriteRects = new short[(total = dis.readShort()) - roots];
      Layout.spriteRectStarts = new short[roots];
      short offset = 0;
      int k = 0;
      int l = 0;

      // each entry holds groups of four shorts
      while(l < roots) {
         Layout.spriteRectStarts[l] = offset;
         byte rows = (byte)dis.readShort();
         offset = (short)(offset + rows * 4);

         for(int m = 0; m < rows; ++m) {
            Layout.spriteRects[k++] = dis.readShort();
            Layout.spriteRects[k++] = dis.readShort();
            Layout.spriteRects[k++] = dis.readShort();
            Layout.spriteRects[k++] = dis.readShort();
         }

         ++l;
      }

      dis.close();
   }

   private static void loadItemData() throws Exception {
      byte[] data = ResourcePack.loadBytes("items.dat");
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      byte roots;
      Layout.itemFrames = new byte[roots = dis.readByte()][][];

      for(short root = 0; root < roots; ++root) {
         byte subs = dis.readByte();
         Layout.itemFrames[root] = new byte[subs][];

         for(short sub = 0; sub < subs; ++sub) {
            byte rows = dis.readByte();
            Layout.itemFrames[root][sub] = new byte[rows];

            for(short row = 0; row < rows; ++row) {
               byte value;
               if ((value = dis.readByte()) > -1) {
                  Layout.itemFrames[root][sub][row] = value;
               }
            }
         }
      }

      short total;
      Layout.itemRects = new short[(total = dis.readShort()) - roots];
      Layout.itemRectStarts = new short[roots];
      short offset = 0;
      int k = 0;
      int l = 0;

      while(l < roots) {
         Layout.itemRectStarts[l] = offset;
         byte rows = (byte)dis.readShort();
         offset = (short)(offset + rows * 4);

         for(int m = 0; m < rows; ++m) {
            Layout.itemRects[k++] = dis.readShort();
            Layout.itemRects[k++] = dis.readShort();
            Layout.itemRects[k++] = dis.readShort();
            Layout.itemRects[k++] = dis.readShort();
         }

         ++l;
      }

      dis.close();
   }

    private static void drawClippedSprite(Graphics gg, Image image, byte sprite, byte frame, int x,
                                          int y, int anchor) {
        short clipWidth = Layout.spriteRect(sprite, frame, 2);
        short clipHeight = Layout.spriteRect(sprite, frame, 3);
        short frameX = Layout.spriteRect(sprite, frame, 0);
        short frameY = Layout.spriteRect(sprite, frame, 1);
        gg.setClip(x, y, clipWidth, clipHeight);
        gg.drawImage(image, x - frameX, y - frameY, anchor);
        gg.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    private static void drawClippedSpriteAlt(Graphics gg, Image image, byte sprite, byte frame, int x,
                                             int y, int anchor) {
        short clipWidth = Layout.itemRect(sprite, frame, 2);
        short clipHeight = Layout.itemRect(sprite, frame, 3);
        short frameX = Layout.itemRect(sprite, frame, 0);
        short frameY = Layout.itemRect(sprite, frame, 1);
        gg.setClip(x, y, clipWidth, clipHeight);
        gg.drawImage(image, x - frameX, y - frameY, anchor);
        gg.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    private static void deleteSave() throws Exception {
        RecordStore.deleteRecordStore("JonesGame");
    }

    private void loadGame() throws Exception {
        RecordStore store = RecordStore.openRecordStore("JonesGame", true);
        if (store.getNumRecords() > 0) {
            byte[] record = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(byteStream);
            byte heroCount;
            // a first byte of -5 marks a record without a saved game
            if ((heroCount = in.readByte()) != -5) {
                this.loadGameImages();
                this.startGame((byte) 1, true);
                MidiPlayer.stop(1);
                selectTrack(50);
                this.playerCount = (byte) heroCount;
                players = new Hero[heroCount];
                byte next = 0;
                while (true) {
                    byte slot = next;
                    if (next >= heroCount) {
                        break;
                    }
                    players[slot] = new Hero(this);
                    next = (byte) (slot + 1);
                }
                players[players.length - 1].computer = in.readBoolean();
                week = in.readShort();

                int heroIndex;
                for (heroIndex = 0; heroIndex < players.length; ++heroIndex) {
                    players[heroIndex].finished = in.readBoolean();
                    players[heroIndex].finishWeek = in.readShort();
                    players[heroIndex].standing = in.readByte();
                    players[heroIndex].computer = in.readBoolean();
                    players[heroIndex].cash = in.readShort();
                    Hero.portraits[heroIndex] = in.readByte();
                    players[heroIndex].home = in.readInt();
                    Hero.names[heroIndex] = in.readUTF();
                    players[heroIndex].travelTime = in.readByte();
                    players[heroIndex].rentWeeks = in.readByte();
                    players[heroIndex].rentPostponed = in.readBoolean();
                    players[heroIndex].rent = in.readInt();
                    players[heroIndex].postponedRent = in.readInt();
                    players[heroIndex].rentOwed = in.readInt();
                    players[heroIndex].timeLeft = in.readShort();
                    players[heroIndex].fitness = in.readShort();
                    players[heroIndex].savings = in.readInt();
                    players[heroIndex].workExperience = in.readByte();
                    players[heroIndex].wage = in.readInt();
                    players[heroIndex].clothes = in.readByte();
                    players[heroIndex].clothesWeeks = in.readByte();
                    players[heroIndex].requiredClothes = in.readByte();
                    int length = in.readInt();
                    players[heroIndex].stockCounts = new int[length];

                    for (int i = 0; i < players[heroIndex].stockCounts.length; ++i) {
                        players[heroIndex].stockCounts[i] = in.readInt();
                    }

                    players[heroIndex].inventorySize = (short) in.readUnsignedByte();
                    length = in.readInt();
                    players[heroIndex].inventory = new int[length];

                    for (int i = 0; i < players[heroIndex].inventory.length; ++i) {
                        players[heroIndex].inventory[i] = in.readInt();
                    }

                    players[heroIndex].employer = in.readInt();
                    players[heroIndex].lastWorkWeek = in.readInt();
                    players[heroIndex].relaxation = in.readShort();
                    players[heroIndex].nightlife = in.readShort();
                    players[heroIndex].entertainment = in.readShort();
                    players[heroIndex].belongings = in.readShort();
                    players[heroIndex].businessEducation = in.readShort();
                    players[heroIndex].technicalEducation = in.readShort();
                    players[heroIndex].academicEducation = in.readShort();
                    short slotCount = in.readShort();
                    players[heroIndex].goals = new short[slotCount];

                    for (int i = 0; i < players[heroIndex].goals.length; ++i) {
                        players[heroIndex].goals[i] = in.readShort();
                    }

                    players[heroIndex].standing = in.readByte();
                    players[heroIndex].finished = in.readBoolean();
                }

                rentOfficeOpened = in.readBoolean();
                currentPlayer = in.readByte();
                player = players[currentPlayer];
                placeIndex = currentMode = findPlaceIndex(player.home);
                mapTargetX = mapPositions[currentMode][0];

                int row;
                for (row = 0; row < jobTable.length / 10; ++row) {
                    jobTable[5 + row * 10] = in.readInt();
                }

                for (row = 0; row < rentOfficeTable.length / 8 - 1; ++row) {
                    rentOfficeTable[2 + row * 8] = in.readInt();
                }

                gymTable[2] = in.readInt();
                tuition = in.readInt();
                pubTable[2] = in.readInt();

                for (row = 0; row < applianceTable.length / 8; ++row) {
                    applianceTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < pawnStockTable.length / 8; ++row) {
                    pawnStockTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < fastFoodTable.length / 8; ++row) {
                    fastFoodTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < supermarketTable.length / 8 - 2; ++row) {
                    supermarketTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < clothingTable.length / 8; ++row) {
                    clothingTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < stockTable.length / 8; ++row) {
                    stockTable[2 + row * 8] = in.readInt();
                }
            }

            in.close();
            byteStream.close();
            store.closeRecordStore();
            this.setState(heroCount != -5 ? (byte) 0 : (byte) 12);
        } else {
            this.setState((byte) 12);
        }
    }

    private static void saveGame() throws Exception {
        RecordStore store = RecordStore.openRecordStore("JonesGame", true);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        out.writeByte(players.length);
        out.writeBoolean(players[players.length - 1].computer);
        out.writeShort(week);

        int index;
        for (index = 0; index < players.length; ++index) {
            out.writeBoolean(players[index].finished);
            out.writeShort(players[index].finishWeek);
            out.writeByte(players[index].standing);
            out.writeBoolean(players[index].computer);
            out.writeShort(players[index].cash);
            out.writeByte(Hero.portraits[index]);
            out.writeInt(players[index].home);
            out.writeUTF(Hero.names[index]);
            out.writeByte(players[index].travelTime);
            out.writeByte(players[index].rentWeeks);
            out.writeBoolean(players[index].rentPostponed);
            out.writeInt(players[index].rent);
            out.writeInt(players[index].postponedRent);
            out.writeInt(players[index].rentOwed);
            out.writeShort(players[index].timeLeft);
            out.writeShort(players[index].fitness);
            out.writeInt(players[index].savings);
            out.writeByte(players[index].workExperience);
            out.writeInt(players[index].wage);
            out.writeByte(players[index].clothes);
            out.writeByte(players[index].clothesWeeks);
            out.writeByte(players[index].requiredClothes);
            out.writeInt(players[index].stockCounts.length);

            for (int i = 0; i < players[index].stockCounts.length; ++i) {
                out.writeInt(players[index].stockCounts[i]);
            }

            out.writeByte(players[index].inventorySize);
            out.writeInt(players[index].inventory.length);

            int i;
            for (i = 0; i < players[index].inventory.length; ++i) {
                out.writeInt(players[index].inventory[i]);
            }

            out.writeInt(players[index].employer);
            out.writeInt(players[index].lastWorkWeek);
            out.writeShort(players[index].relaxation);
            out.writeShort(players[index].nightlife);
            out.writeShort(players[index].entertainment);
            out.writeShort(players[index].belongings);
            out.writeShort(players[index].businessEducation);
            out.writeShort(players[index].technicalEducation);
            out.writeShort(players[index].academicEducation);
            out.writeShort(players[index].goals.length);

            for (i = 0; i < players[index].goals.length; ++i) {
                out.writeShort(players[index].goals[i]);
            }

            out.writeByte(players[index].standing);
            out.writeBoolean(players[index].finished);
        }

        out.writeBoolean(rentOfficeOpened);
        out.writeByte(currentPlayer);

        for (index = 0; index < jobTable.length / 10; ++index) {
            out.writeInt(jobTable[5 + index * 10]);
        }

        for (index = 0; index < rentOfficeTable.length / 8 - 1; ++index) {
            out.writeInt(rentOfficeTable[2 + index * 8]);
        }

        out.writeInt(gymTable[2]);
        out.writeInt(tuition);
        out.writeInt(pubTable[2]);

        for (index = 0; index < applianceTable.length / 8; ++index) {
            out.writeInt(applianceTable[2 + index * 8]);
        }

        for (index = 0; index < pawnStockTable.length / 8; ++index) {
            out.writeInt(pawnStockTable[2 + index * 8]);
        }

        for (index = 0; index < fastFoodTable.length / 8; ++index) {
            out.writeInt(fastFoodTable[2 + index * 8]);
        }

        for (index = 0; index < supermarketTable.length / 8 - 2; ++index) {
            out.writeInt(supermarketTable[2 + index * 8]);
        }

        for (index = 0; index < clothingTable.length / 8; ++index) {
            out.writeInt(clothingTable[2 + index * 8]);
        }

        for (index = 0; index < stockTable.length / 8; ++index) {
            out.writeInt(stockTable[2 + index * 8]);
        }

        byte[] data = byteStream.toByteArray();
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }

        out.close();
        byteStream.close();
        store.closeRecordStore();
    }

    private static void loadStrings() throws Exception {
        String locale;
        String lang = (locale = System.getProperty("microedition.locale")) == null ? "en"
                : (locale = locale.toLowerCase()).substring(0, 2);
        String file = "/lang." + lang;
        InputStream is;
        if ((is = (new Object()).getClass().getResourceAsStream(file)) == null) {
            is = (new Object()).getClass().getResourceAsStream("/lang.dat");
            if (is == null) {
                throw new Exception();
            }
        }

        DataInputStream in;
        strings = new String[(in = new DataInputStream(is)).readInt()];

        for (int i = 0; i < strings.length; ++i) {
            strings[i] = in.readUTF();
        }

        in.close();
    }

    public static String getString(short id) {
        if (id == 5) {
            return (new StringBuffer()).append(strings[id]).append(" : ")
                    .append(MidiPlayer.enabled ? strings[13] : strings[14]).toString();
        } else {
            return id < 0 ? "" : strings[id];
        }
    }

    public static short spendTime(short amount) {
        if (player.timeLeft > amount) {
            player.timeLeft -= amount;
        } else {
            amount = player.timeLeft;
            player.timeLeft = 0;
        }

        return amount;
    }

    private static void loadMapPositions() {
        byte[] data = ResourcePack.loadBytes("Hm1.dat");

        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(byteStream);
            mapPositions = new short[14][2];

            byte next = 0;
            while (true) {
                byte row = next;
                if (next >= 14) {
                    in.close();
                    byteStream.close();
                    break;
                }
                mapPositions[row][0] = in.readShort();
                mapPositions[row][1] = in.readShort();
                next = (byte) (row + 1);
            }
        } catch (Exception e) {
        }
    }

    // pushes the current menu state onto a 15-entry stack
    private void pushState() {
        if (this.menuStack == null) {
            this.menuStack = new int[15][];
            this.stackSize = 0;
            this.modeStack = new byte[15];
            this.strideStack = new byte[15];
            this.stateStack = new byte[15];
        }

        this.menuStack[this.stackSize] = currentMenu;
        this.modeStack[this.stackSize] = currentMode;
        this.strideStack[this.stackSize] = actionStride;
        this.stateStack[this.stackSize] = state;
        ++this.stackSize;
    }

    private void restoreToBase() {
        while (this.stackSize > 0 && currentMenu != placeTable) {
            this.popState();
        }
        scrollOffset = 0;
    }

    private void unwindStates() {
        while (state != 2 && this.stackSize > 0) {
            this.popState();
        }
    }

    private void popState() {
        if (this.stackSize > 0) {
            --this.stackSize;
            this.setState(this.stateStack[this.stackSize]);
            currentMenu = this.menuStack[this.stackSize];
            if (currentMenu == this.gameMenu && state == this.stateStack[this.stackSize]) {
                try {
                    if (!gameOver) {
                        saveGame();
                    }
                } catch (Exception e) {
                }
            }

            currentMode = this.modeStack[this.stackSize];
            actionStride = this.strideStack[this.stackSize];
            if (currentMenu == placeTable && player != null) {
                player.place = -1;
            }

            if (this.stackSize == 0 && gameOver) {
                ++this.stackSize;
                gameOver = false;
                this.computerTurn = false;
            }
        } else {
            MidiPlayer.stop(0);

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }

            this.game.exitGame();
        }
    }

    private static int[] getTableById(int id, boolean updateStride) {
        int[] table = null;
        switch (id) {
            case 15:
                if (player.rentWeeks != 0 && !player.rentPostponed && !rentOfficeOpened) {
                    table = noRentDueTable;
                    break;
                }
                rentOfficeOpened = true;
                table = rentOfficeTable;
                if (player.postponedRent > 0) {
                    player.rentOwed = player.postponedRent;
                }

                table[2] = player.rentOwed;
                break;
            case 16:
                table = applianceTable;
                break;
            case 17:
                table = pawnShopTable;
                break;
            case 18:
                table = courseTable = Hero.findCourses(player);
                break;
            case 19:
                table = employerTable;
                break;
            case 20:
                table = factoryTable;
                break;
            case 21:
                table = lowCostHomeTable;
                break;
            case 22:
                table = luxuryHomeTable;
                break;
            case 23:
                table = fastFoodTable;
                break;
            case 24:
                table = clothingTable;
                break;
            case 25:
                table = bankTable;
                break;
            case 26:
                table = supermarketTable;
                break;
            case 83:
                table = stockTable;
                break;
            case 122:
                table = pubTable;
                break;
            case 123:
                table = gymTable;
        }

        if (updateStride) {
            actionStride = slotStride(table);
        }

        return table;
    }

    private int[] getTableFor(int id, boolean push) {
        if (push) {
            this.pushState();
        }

        int[] table = getTableById(id, true);
        currentMode = 0;
        return table;
    }

    private int[] getTableByIndex(byte index) {
        int[] table;
        if (index == -1) {
            table = placeTable;
            actionStride = 1;
        } else {
            table = this.getTableFor(placeTable[index], true);
        }

        return table;
    }

    public static int lookupValue(int[] table, int key) {
        byte slot = findSlotIndex(table, key);
        int value = 0;
        if (slot != -1) {
            value = table[slot * 8 + 7];
        }

        return value;
    }

    private static void restockPawnShop() {
        pawnShopTable = new int[48];

        for (int i = 0; i < 6; ++i) {
            int pick;
            do {
                pick = Math.abs(random.nextInt() % 16);
            } while (findSlotIndex(pawnShopTable, pawnStockTable[pick * 8]) != -1);

            System.arraycopy(pawnStockTable, pick * 8, pawnShopTable, i * 8, 8);
        }
    }

    private static void applyInflation() {
        inflation = (short) (byte) ((byte) (random.nextInt() % 3)
                * Math.abs(random.nextInt() % 11));
        byte next;
        short factor;
        if (inflation > 0) {
            factor = (short) (inflation + 100);
            next = 0;

            while (true) {
                byte heroIndex = next;
                if (next >= players.length) {
                    break;
                }
                players[heroIndex].loan = (short) (players[heroIndex].loan * factor / 100);
                next = (byte) (heroIndex + 1);
            }
        } else {
            next = 0;

            while (true) {
                byte heroIndex = next;
                if (next >= players.length) {
                    break;
                }
                players[heroIndex].loan = (short) (players[heroIndex].loan * 103 / 100);
                next = (byte) (heroIndex + 1);
            }
        }

        int i;
        for (i = 0; i < jobTable.length / 10; ++i) {
            if (fullReset || crashCountdown == 1) {
                jobTable[4 + i * 10] = jobTable[3 + i * 10] * 100;
            }

            jobTable[4 + i * 10] = jobTable[4 + i * 10]
                    * (2 * inflation + 100) / 100;
            if (jobTable[4 + i * 10] < jobTable[3 + i * 10] * 100) {
                jobTable[4 + i * 10] = jobTable[3 + i * 10] * 100;
            }

            jobTable[5 + i * 10] = jobTable[4 + i * 10] / 100;
        }

        for (i = 0; i < rentOfficeTable.length / 8 - 1; ++i) {
            if (fullReset || crashCountdown == 1) {
                rentOfficeTable[3 + i * 8] = rentOfficeTable[1 + i * 8] * 100;
            }

            rentOfficeTable[3 + i * 8] = rentOfficeTable[3 + i * 8] * (inflation + 100)
                    / 100;
            rentOfficeTable[2 + i * 8] = rentOfficeTable[3 + i * 8] / 100;
        }

        if (fullReset || crashCountdown == 1) {
            gymTable[3] = gymTable[1] * 100;
            tuition = 40;
            tuitionHundredths = tuition * 100;
        }

        gymTable[3] = gymTable[3] * (inflation + 100) / 100;
        gymTable[2] = gymTable[3] / 100;
        tuitionHundredths = tuitionHundredths * (inflation + 100) / 100;
        tuition = tuitionHundredths / 100;
        if (fullReset || crashCountdown == 1) {
            pubTable[3] = pubTable[1] * 100;
        }

        pubTable[3] = pubTable[3] * (inflation + 100) / 100;
        pubTable[2] = pubTable[3] / 100;

        for (i = 0; i < applianceTable.length / 8; ++i) {
            if (fullReset || crashCountdown == 1) {
                applianceTable[3 + i * 8] = applianceTable[1 + i * 8] * 100;
            }

            applianceTable[3 + i * 8] = applianceTable[3 + i * 8] * (inflation + 100)
                    / 100;
            applianceTable[2 + i * 8] = applianceTable[3 + i * 8] / 100;
        }

        for (i = 0; i < pawnStockTable.length / 8; ++i) {
            if (fullReset || crashCountdown == 1) {
                pawnStockTable[3 + i * 8] = pawnStockTable[1 + i * 8] * 100;
            }

            pawnStockTable[3 + i * 8] = pawnStockTable[3 + i * 8] * (inflation + 100)
                    / 100;
            pawnStockTable[2 + i * 8] = pawnStockTable[3 + i * 8] / 100;
        }

        for (i = 0; i < fastFoodTable.length / 8; ++i) {
            if (fullReset || crashCountdown == 1) {
                fastFoodTable[3 + i * 8] = fastFoodTable[1 + i * 8] * 100;
            }

            fastFoodTable[3 + i * 8] = fastFoodTable[3 + i * 8]
                    * (inflation + 100) / 100;
            fastFoodTable[2 + i * 8] = fastFoodTable[3 + i * 8] / 100;
        }

        for (i = 0; i < supermarketTable.length / 8 - 2; ++i) {
            if (fullReset || crashCountdown == 1) {
                supermarketTable[3 + i * 8] = supermarketTable[1 + i * 8] * 100;
            }

            supermarketTable[3 + i * 8] = supermarketTable[3 + i * 8] * (inflation + 100)
                    / 100;
            supermarketTable[2 + i * 8] = supermarketTable[3 + i * 8] / 100;
        }

        for (i = 0; i < clothingTable.length / 8; ++i) {
            if (fullReset || crashCountdown == 1) {
                clothingTable[3 + i * 8] = clothingTable[1 + i * 8] * 100;
            }

            clothingTable[3 + i * 8] = clothingTable[3 + i * 8] * (inflation + 100)
                    / 100;
            clothingTable[2 + i * 8] = clothingTable[3 + i * 8] / 100;
        }

        for (i = 0; i < stockTable.length / 8; ++i) {
            if (fullReset || crashCountdown == 1) {
                stockTable[3 + i * 8] = stockTable[1 + i * 8] * 100;
            }

            stockTable[3 + i * 8] = stockTable[3 + i * 8] * (inflation + 100) / 100;
            stockTable[2 + i * 8] = stockTable[3 + i * 8] / 100;
        }

        if (rentOfficeTable[10] >= 17 * rentOfficeTable[9] / 10 && crashCountdown == 0) {
            crashCountdown = 2;
        }
    }

    private void planTurn()
    {
        if(player.canRepeat)
        {
            if((player.rejections != null)
                    && ((player.businessEducation < 40) || (player.technicalEducation < 80) || (player.academicEducation < 90)))
            {
                checkStatusItems();
                return;
            }
            if(!player.relaxed)
            {
                enqueue(100, player.home);
                if(player.home == 21)
                {
                    enqueue(findSlotIndex(lowCostHomeTable, lowCostHomeTable[0]), -1);
                    enqueue(-1, 501);
                    return;
                }
                if(!player.watchedTv)
                {
                    enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[8]), -1);
                    enqueue(-1, 501);
                }
                enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[0]), -1);
                enqueue(-1, 501);
                return;
            }
            if((player.pubVisits == 0) && (player.cash >= 25))
            {
                enqueue(100, 122);
                enqueue(findSlotIndex(pubTable, pubTable[0]), -1);
                enqueue(-1, 501);
                return;
            }
            if((player.goals[0] < 100)
                    || ((player.businessEducation >= 40) && (player.technicalEducation >= 80) && (player.academicEducation >= 90)))
            {
                enqueue(100, player.employer);
                enqueue(-1, 55);
                return;
            }
            if(player.rejections == null)
            {
                player.rejections = new short[5];
            }
            player.rejections[0] = 117;
            checkStatusItems();
        }
        else
        {
            if((player.businessEducation > 39)
                    && (player.technicalEducation > 79)
                    && (player.academicEducation > 89))
            {
                player.appliedJobs = null;
                player.applications = 0;
            }
            enqueue(100, 19);
            planDefault();
        }
    }

    private static byte lowestIndex()
    {
        byte b;
        if((player.goals[1] <= player.goals[0])
                && (player.goals[1] <= player.goals[2])
                && (player.goals[1] <= player.goals[3]))
        {
            b = 0;
        }
        else if((player.goals[3] <= player.goals[1])
                && (player.goals[3] <= player.goals[2])
                && (player.goals[3] <= player.goals[0]))
        {
            b = 1;
            if((player.relaxation > 90)
                    && (player.entertainment > 90)
                    && (player.nightlife > 90)
                    && (player.belongings > 90)
                    && ((player.goals[1] < 100) || (player.goals[0] < 100) || (player.goals[2] < 100)))
            {
                if((player.goals[1] <= player.goals[0])
                        && (player.goals[1] <= player.goals[2]))
                {
                    b = 0;
                }
                else if((player.goals[2] <= player.goals[1])
                        && (player.goals[2] <= player.goals[0]))
                {
                    b = 2;
                }
                else
                {
                    b = 3;
                }
            }
        }
        else if((player.goals[2] <= player.goals[1])
                && (player.goals[2] <= player.goals[0])
                && (player.goals[2] <= player.goals[3]))
        {
            b = 2;
        }
        else
        {
            b = 3;
        }
        return b;
    }

    private void planByLevel(byte level)
    {
        if(((player.cash < (150 * level)) && (player.courseInProgress() == -1))
                || ((player.cash < (100 * level)) && (player.courseInProgress() != -1)))
        {
            enqueue(100, player.employer);
            enqueue(-1, 55);
        }
        else if(player.rejections != null)
        {
            checkStatusItems();
        }
        else
        {
            switch(level)
            {
                case 1:
                    if((player.pubVisits == 0) && (player.cash >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(pubTable, pubTable[0]), -1);
                        enqueue(-1, 501);
                    }
                    else
                    {
                        if(player.cash < 400)
                        {
                            enqueue(100, player.employer);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, player.home);
                        if((player.home == 21) && (!player.relaxed))
                        {
                            enqueue(findSlotIndex(lowCostHomeTable, lowCostHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                        else if((player.home == 22) && (!player.relaxed))
                        {
                            enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                        else if((player.home == 22) && (!player.watchedTv))
                        {
                            enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[8]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            if(player.rejections == null)
                            {
                                player.rejections = new short[5];
                            }
                            player.rejections[0] = 117;
                            checkStatusItems();
                        }
                    }
                    break;
                case 2:
                    if(player.cash < 400)
                    {
                        enqueue(100, player.employer);
                        enqueue(-1, 55);
                        break;
                    }
                    if((player.pubVisits == 0) && (player.cash >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(pubTable, pubTable[0]), -1);
                        enqueue(-1, 501);
                    }
                    else if(!player.relaxed)
                    {
                        enqueue(100, player.home);
                        if(player.home == 21)
                        {
                            enqueue(findSlotIndex(lowCostHomeTable, lowCostHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[0]), -1);
                            enqueue(-1, 501);
                            enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[8]), -1);
                            enqueue(-1, 501);
                        }
                    }
                    else
                    {
                        if(player.home != 21)
                        {
                            if(!player.hasItem(41))
                            {
                                // buy item 41 from whichever table offers it, if affordable
                                byte slot;
                                if((slot = findSlotIndex(pawnShopTable, 41)) != -1)
                                {
                                    if(player.cash > pawnShopTable[2 + (slot * 8)])
                                    {
                                        enqueue(100, 17);
                                        enqueue(findSlotIndex(pawnShopTable, 41), -1);
                                        enqueue(-1, 501);
                                        break;
                                    }
                                }
                                else if(player.cash > applianceTable[42])
                                {
                                    enqueue(100, 16);
                                    enqueue(findSlotIndex(applianceTable, 41), -1);
                                    enqueue(-1, 501);
                                    break;
                                }
                                enqueue(100, player.employer);
                                enqueue(-1, 55);
                                break;
                            }
                            if(player.cash < (225 * level))
                            {
                                enqueue(100, player.employer);
                                enqueue(-1, 55);
                                break;
                            }
                        }
                        else if(player.cash < (300 * level))
                        {
                            enqueue(100, player.employer);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, 25);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                    }
                    break;
                default:
                    return;
            }
        }
    }

    private void planByRank(byte rank)
    {
        if(((player.cash < (100 * rank)) && (player.courseInProgress() == -1))
                || ((player.cash < (75 * rank)) && (player.courseInProgress() != -1)))
        {
            enqueue(100, player.employer);
            enqueue(-1, 55);
        }
        else if((player.rejections != null) || (player.courseInProgress() != -1))
        {
            if(player.rejections == null)
            {
                player.rejections = new short[5];
            }
            player.rejections[0] = 117;
            checkStatusItems();
        }
        else
        {
            switch(rank)
            {
                case 3:
                {
                    if(player.cash < (150 * rank))
                    {
                        enqueue(100, player.employer);
                        enqueue(-1, 55);
                        break;
                    }
                    if((player.pubVisits == 0) && (player.cash >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(pubTable, pubTable[0]), -1);
                        enqueue(-1, 501);
                    }
                    else if(!player.relaxed)
                    {
                        enqueue(100, player.home);
                        if(player.home == 21)
                        {
                            enqueue(findSlotIndex(lowCostHomeTable, lowCostHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            if(!player.watchedTv)
                            {
                                enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[8]), -1);
                                enqueue(-1, 501);
                            }
                            enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                    }
                    else
                    {
                        if(player.home != 21)
                        {
                            if(!player.hasItem(41))
                            {
                                byte slot;
                                if((slot = findSlotIndex(pawnShopTable, 41)) != -1)
                                {
                                    if(player.cash > pawnShopTable[2 + (slot * 8)])
                                    {
                                        enqueue(100, 17);
                                        enqueue(findSlotIndex(pawnShopTable, 41), -1);
                                        enqueue(-1, 501);
                                        break;
                                    }
                                }
                                else if(player.cash > applianceTable[42])
                                {
                                    enqueue(100, 16);
                                    enqueue(findSlotIndex(applianceTable, 41), -1);
                                    enqueue(-1, 501);
                                    break;
                                }
                                enqueue(100, player.employer);
                                enqueue(-1, 55);
                                break;
                            }
                            if(player.cash < (225 * rank))
                            {
                                enqueue(100, player.employer);
                                enqueue(-1, 55);
                                break;
                            }
                        }
                        else if(player.cash < 800)
                        {
                            enqueue(100, player.employer);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, 25);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                    }
                    break;
                }
                case 4:
                {
                    if(player.cash < (150 * rank))
                    {
                        enqueue(100, player.employer);
                        enqueue(-1, 55);
                        break;
                    }
                    if((player.pubVisits == 0) && (player.cash >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(pubTable, pubTable[0]), -1);
                        enqueue(-1, 501);
                    }
                    else if(!player.relaxed)
                    {
                        enqueue(100, player.home);
                        if(player.home == 21)
                        {
                            enqueue(findSlotIndex(lowCostHomeTable, lowCostHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            if(!player.watchedTv)
                            {
                                enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[8]), -1);
                                enqueue(-1, 501);
                            }
                            enqueue(findSlotIndex(luxuryHomeTable, luxuryHomeTable[0]), -1);
                            enqueue(-1, 501);
                        }
                    }
                    else
                    {
                        if(player.home != 21)
                        {
                            if(!player.hasItem(41))
                            {
                                byte slot;
                                if((slot = findSlotIndex(pawnShopTable, 41)) != -1)
                                {
                                    if(player.cash > pawnShopTable[2 + (slot * 8)])
                                    {
                                        enqueue(100, 17);
                                        enqueue(findSlotIndex(pawnShopTable, 41), -1);
                                        enqueue(-1, 501);
                                        break;
                                    }
                                }
                                else if(player.cash > applianceTable[42])
                                {
                                    enqueue(100, 16);
                                    enqueue(findSlotIndex(applianceTable, 41), -1);
                                    enqueue(-1, 501);
                                    break;
                                }
                                enqueue(100, player.employer);
                                enqueue(-1, 55);
                                break;
                            }
                            if(player.cash < (200 * rank))
                            {
                                enqueue(100, player.employer);
                                enqueue(-1, 55);
                            }
                            if(player.belongings < 50)
                            {
                                // pick a random entry of the item table that is affordable and not owned
                                byte tries = 0;
                                boolean found = false;
                                byte pick;
                                do
                                {
                                    pick = (byte) Math.abs(random.nextInt() % 6);
                                    tries++;
                                    if((player.cash > pawnShopTable[2 + (pick * 8)])
                                            && (!player.hasItem(pawnShopTable[0 + (pick * 8)])))
                                    {
                                        found = true;
                                    }
                                }
                                while((tries <= 6) && !found);
                                if(found)
                                {
                                    enqueue(100, 17);
                                    enqueue(pick, -1);
                                    enqueue(-1, 501);
                                }
                                else
                                {
                                    enqueue(100, player.employer);
                                    enqueue(-1, 55);
                                }
                                break;
                            }
                            if((player.cash + player.savings) > 2000)
                            {
                                byte tries = 0;
                                boolean found = false;
                                byte pick;
                                do
                                {
                                    pick = (byte) Math.abs(random.nextInt() % 6);
                                    tries++;
                                    if((player.cash > pawnShopTable[2 + (pick * 8)])
                                            && (!player.hasItem(pawnShopTable[0 + (pick * 8)])))
                                    {
                                        found = true;
                                    }
                                    else if(tries > 6)
                                    {
                                        break;
                                    }
                                }
                                while(!found);
                                if(found)
                                {
                                    enqueue(100, 17);
                                    enqueue(pick, -1);
                                    enqueue(-1, 501);
                                }
                                else
                                {
                                    enqueue(100, player.employer);
                                    enqueue(-1, 55);
                                }
                                break;
                            }
                        }
                        else if(player.cash < 800)
                        {
                            enqueue(100, player.employer);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, 25);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(bankTable, 79), -1);
                        enqueue(-1, 501);
                    }
                    break;
                }
                default:
                    return;
            }
        }
    }

    private void planSupplies()
    {
        if(!player.fed)
        {
            if(player.cash > supermarketTable[18])
            {
                enqueue(findSlotIndex(supermarketTable, 72), -1);
                enqueue(-1, 501);
            }
            else if(player.cash > supermarketTable[10])
            {
                enqueue(findSlotIndex(supermarketTable, 71), -1);
                enqueue(-1, 501);
            } else if(player.cash > supermarketTable[2])
            {
                enqueue(findSlotIndex(supermarketTable, 70), -1);
                enqueue(-1, 501);
            }
        }
        int choice = Math.abs(random.nextInt() % 2);
        if(player.hasItem(31))
        {
            if(choice == 0)
            {
                enqueue(findSlotIndex(supermarketTable, supermarketTable[32]), -1);
                enqueue(-1, 501);
                return;
            }
            enqueue(findSlotIndex(supermarketTable, supermarketTable[40]), -1);
            enqueue(-1, 501);
        }
        else
        {
            if((player.cash > supermarketTable[26])
                    && (!player.hasItem(74)))
            {
                enqueue(findSlotIndex(supermarketTable, supermarketTable[24]), -1);
                enqueue(-1, 501);
            }
            if(choice == 0)
            {
                enqueue(findSlotIndex(supermarketTable, supermarketTable[32]), -1);
                enqueue(-1, 501);
            }
            else
            {
                enqueue(findSlotIndex(supermarketTable, supermarketTable[40]), -1);
                enqueue(-1, 501);
            }
        }
    }

    private void planRandomItem()
    {
        int pick;
        int searching = 1;

        if(!player.fed)
        {
            do
            {
                pick = Math.abs(random.nextInt() % 6);
                if(player.cash > fastFoodTable[2 + (pick * 8)])
                {
                    enqueue(findSlotIndex(fastFoodTable, fastFoodTable[0 + (pick * 8)]), -1);
                    enqueue(-1, 501);
                    searching = 0;
                }
            }
            while(searching != 0);
        }
    }

    private void planFromState()
    {
        if((player.courseInProgress() == -1)
                && (player.rejections != null))
        {
            if(0 < player.rejections.length)
            {
                if((player.rejections[0] == 120)
                        && (player.businessCourseOpen))
                {
                    enqueue(-1, 57);
                    for(int row = 0; row < currentMenu.length / 8; row++)
                    {
                        if(currentMenu[1 + (row * 8)] == 2)
                        {
                            enqueue(row, -1);
                            enqueue(-1, 501);
                            return;
                        }
                    }
                    return;
                }
                if((player.rejections[0] == 119)
                        && (player.technicalCourseOpen))
                {
                    enqueue(-1, 57);
                    for(int row = 0; row < currentMenu.length / 8; row++)
                    {
                        if(currentMenu[1 + (row * 8)] == 1)
                        {
                            enqueue(row, -1);
                            enqueue(-1, 501);
                            return;
                        }
                    }
                    return;
                }
                if((player.rejections[0] == 118)
                        && (player.academicCourseOpen))
                {
                    enqueue(-1, 57);
                    for(int row = 0; row < currentMenu.length / 8; row++)
                    {
                        if(currentMenu[1 + (row * 8)] == 0)
                        {
                            enqueue(row, -1);
                            enqueue(-1, 501);
                            return;
                        }
                    }
                    return;
                }
                enqueue(-1, 57);
                enqueue(0, -1);
                enqueue(-1, 501);
            }
        }
        else
            if(player.courseInProgress() != -1)
            {
                for(int row = 0; row < currentMenu.length / 8; row++)
                {
                    if(currentMenu[1 + (row * 8)] == player.courseInProgress())
                    {
                        enqueue(row, -1);
                        enqueue(-1, 501);
                        return;
                    }
                }
            }
            else
            {
                enqueue(-1, 57);
                enqueue(0, -1);
                enqueue(-1, 501);
            }
    }

    private void planDefault()
    {
        int target;

        if((player.applications > 2) && (Hero.lastShiftMessage != 201))
        {
            player.canRepeat = true;
        }
        else
        {
            if(Hero.lastShiftMessage == 201)
            {
                player.canRepeat = false;

                target = player.workExperience - player.applications;
            }
            else
                if(player.employer == -1)
                {
                    target = player.workExperience;
                }
                else
                {
                    target = player.workExperience + Math.abs(random.nextInt() % (5 - player.applications));
                }
            if(target <= -1)
            {
                target = 0;
            }
            else if(target > 38)
            {
                target = 38;
            }
            for(int row = 0; row < 38; row++)
            {
                if(jobTable[2 + (row * 10)] == target)
                {
                    enqueue(findSlotIndex(employerTable, jobTable[0 + (row * 10)]), -1);
                    enqueue(-1, 501);
                    // count the preceding rows that share this row's key
                    int offset = 0;
                    if(row > 0)
                    {
                        do
                        {
                            if(jobTable[0 + (row * 10)] != jobTable[0 + ((row - 1) * 10)])
                            {
                                break;
                            }
                            offset++;
                        }
                        while(--row != 0);
                    }
                    if((player.workExperience == target)
                            && (player.wage < jobTable[5 + (offset * 10)]) && (target != 0))
                    {
                        enqueue(offset, -1);
                        enqueue(-1, 501);
                    }
                    else if((player.workExperience == target) && (player.employer == -1))
                    {
                        enqueue(offset, -1);
                        enqueue(-1, 501);
                    }
                    else if(player.workExperience != target)
                    {
                        if(!player.hasAppliedFor(target))
                        {
                            enqueue(offset, -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            (player).applications++;
                        }
                    }
                    else
                    {
                        (player).applications++;
                    }
                    enqueue(-1, 500);
                    return;
                }
            }
        }
    }

    // Entries are stored as (mode, key) pairs; mode 100 switches the menu first.
    private void enqueue(int i, int j)
    {
        if(queueKeys == null)
        {
            queueKeys = new int[queueCapacity];
            queueLength = 0;
        }
        queueKeys[queueLength] = i;
        queueKeys[queueLength + 1] = j;
        queueLength += 2;
        if(i == 100)
            enqueue(-1, 501);
    }

    private void clearQueue()
    {
        queueLength = queueIndex = 0;
    }

    // Replays the next queued pair once the delay has passed; returns whether more remain.
    private boolean advanceQueue()
    {
        long now;
        if(((now = System.currentTimeMillis()) <= (idleTicks + computerMessageDelay))
                && (!fastForward)
                && (messageBuffer.length() != 0))
        {
            return true;
        }
        idleTicks = now;
        if(queueKeys[queueIndex] == 100)
        {
            byte keyIndex = findPlaceIndex(queueKeys[queueIndex + 1]);
            if(player.place != placeTable[keyIndex])
            {
                restoreToBase();
                player.place = placeTable[keyIndex];
                currentMode = keyIndex;
            }
            else
            {
                queueIndex += 2;
                if(currentMenu == placeTable)
                    handleMenuKey(501);
            }
        }
        else
        {
            if(queueKeys[queueIndex] != -1)
                currentMode = (byte) queueKeys[queueIndex];
            if(queueKeys[queueIndex + 1] != -1)
                handleMenuKey(queueKeys[queueIndex + 1]);
        }
        queueIndex += 2;
        return queueIndex < queueLength ? true : false;
    }

    private static boolean maybeRobBank()
    {
        byte roll;
        if((player.cash > (800 + (random.nextInt() % 200)))
                && (((((roll = (byte) Math.abs(random.nextInt() % 101)) < 15)
                        && (player.employer != 25))
                    || ((roll < 3) && (player.employer == 25)))))
        {
            appendValue(messageGroups[8][Math.abs(random.nextInt()
                    % messageGroups[8].length)], player.cash);
            player.cash = 0;
            if(player.removeItem(32, 1))
                appendMessage((short) 32);
            if((player.removeItem(35, 1)))
                appendMessage((short) 35);
            return true;
        }
        return false;
    }

    private static void setCharSize(int width, int height, int unused, int perRow)
    {
        charWidth = width;
        charHeight = height;
        charsPerRow = perRow;
    }

    // Computer player's turn (key 49): plans the next actions into the key queue.
    private void decideTurn()
    {
        if(!computerTurn)
        {
            return;
        }
        if(state == 13)
        {
            handleConfirmKey(501);
            return;
        }
        if(isBusy)
        {
            handleMenuKey(501);
        }
        clearQueue();
        byte row = (byte) Math.max(player.requiredClothes, 0);
        // clothes first: without them work pays nothing
        boolean undressed = (player.clothes < 0) || (player.clothes < player.requiredClothes);
        if(undressed && (player.cash >= clothingTable[2 + (row * 8)]))
        {
            enqueue(100, 24);
            enqueue(row, -1);
            enqueue(-1, 501);
        }
        else if((!player.fed) && player.hasItem(41) && !player.hasItem(70) && (player.cash > supermarketTable[2]))
        {
            // food (70) in the fridge feeds at the week's start; buying it does not set fed
            enqueue(100, 26);
            planSupplies();
        }
        else if((!player.fed) && (!player.hasItem(41)) && (player.cash > fastFoodTable[42]))
        {
            // row 5 (fastFoodTable[42]) is the cheapest meal
            enqueue(100, 23);
            planRandomItem();
        }
        else if((player.place == 18) && (currentMenu == courseTable) && (player.employer != -1))
        {
            checkStatusItems();
        }
        else if(!player.canRepeat)
        {
            // once every course is done planTurn counts the tries from 0 each time: count them here
            // and stop after 3 as planDefault does, or a search that applies for nothing never ends
            boolean learned = (player.businessEducation > 39) && (player.technicalEducation > 79) && (player.academicEducation > 89);
            byte tries = (byte) (player.applications + 1);
            player.canRepeat = learned && (tries > 3);
            if(!player.canRepeat)
            {
                planTurn();
                if(learned)
                {
                    player.applications = tries;
                }
            }
        }
        else if((player.employer != -1) && !undressed)
        {
            row = (byte) (lowestIndex() + 1);
            if(row < 3)
            {
                planByLevel(row);
            }
            else
            {
                planByRank(row);
            }
        }
        if(queueLength == 0)
        {
            if((player.employer == -1) || undressed)
            {
                // no job, or no clothes for it and no cash for them: rest at home (row 0 = 62)
                enqueue(100, player.home);
                enqueue(0, -1);
                enqueue(-1, 501);
            }
            else
            {
                enqueue(100, player.employer);
                enqueue(-1, 55);
            }
        }
        queueRunning = queueLength > 0;
    }

    // Goes into the school (key 18), then lets planFromState choose the course.
    private void checkStatusItems()
    {
        if((player.place != 18) || (currentMenu != courseTable))
        {
            enqueue(100, 18);
            return;
        }
        if((currentMenu[0] != 116) && (player.enrolled || (player.cash >= tuition)))
        {
            planFromState();
        }
        // queue was empty on entry: fewer than 2 pairs means no course step was queued
        if(queueLength < 4)
        {
            enqueue(100, player.employer);
            enqueue(-1, 55);
        }
    }

    private void drawText(Graphics graphics, String text, int x, int y, int width, int height, byte imageIndex, int flags) {
        if (bitmapFont) {
            int maxCols = width / (charWidth - 1);
            int maxRows = height / charHeight;
            int startX = 0;
            int lineY = y;
            int unusedCounter = 0;
            int charX = 0;
            int unusedB = 0;
            int rowCount = 0;
            int unusedC = 0;
            int alignment = (flags & Graphics.HCENTER) > 0 ? 1 : (flags & Graphics.RIGHT) > 0 ? 8 : 4;

            if ((flags & Graphics.BOTTOM) > 0)
                lineY -= charHeight;

            int alignStart;
            switch (alignment) {
                case 1:
                    alignStart = x - ((charWidth - 1) * (text.length())) / 2;
                    startX = alignStart;
                    break;
                case 4:
                    alignStart = x;
                    startX = alignStart;
                    break;
                case 8:
                    alignStart = x - (charWidth - 1) * (text.length());
                    startX = alignStart;
                    break;
                default:
                    break;
            }

            // Wrap to a new line every maxCols characters, stopping after maxRows lines
            for (int index = 0; index < text.length() && rowCount <= maxRows; index++) {
                char ch = text.charAt(index);
                int column;
                if ((column = index % maxCols) == 0) {
                    charX = startX;
                    if (index > 0) {
                        lineY += cellSize;
                        rowCount++;
                    }
                } else {
                    charX += charWidth - 1;
                }
                drawGlyph(graphics, ch, charX, lineY, imageIndex);
            }
        } else {
            graphics.setColor(imageIndex == 0 ? 0xFFFFFF : PALETTE[1]);
            graphics.drawString(text, x, y, flags);
        }
    }

    private void drawGlyph(Graphics graphics, char ch, int x, int y, byte imageIndex) {
        if (bitmapFont) {
            int glyphIndex = ch - 32;
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            int originX = x;
            int originY = y;
            graphics.clipRect(originX, originY, charWidth, charHeight);
            int drawX;
            int drawY;
            if (ch >= 127) {
                // Glyph table entries are triples: character, base glyph, accent index
                for (int index = 0; index < glyphTable.length; index += 3) {
                    if (glyphTable[index] == ch) {
                        if (glyphTable[index + 1] >= 65 && glyphTable[index + 1] <= 90 && glyphHeight == 7)
                            glyphTable[index + 1] = (short) (glyphTable[index + 1] - 32);
                        drawX = originX - (glyphTable[index + 1] % charsPerRow) * charWidth;
                        drawY = originY - (glyphTable[index + 1] / charsPerRow) * charHeight;
                        graphics.drawImage(fontImages[imageIndex], drawX, drawY, 20);
                        if (glyphTable[index + 2] != -1 && glyphTable[index + 2] != 6) {
                            drawX = originX - (97 + ((glyphTable[index + 2] % 8 >> 1))) % charsPerRow * charWidth;
                            drawY = originY - margins[glyphTable[index + 2] / 8 + 2] - margins[glyphTable[index + 2] % 2] - (97 + ((glyphTable[index + 2] % 8 >> 1))) / charsPerRow * charHeight;
                            graphics.setClip(originX, originY - margins[glyphTable[index + 2] / 8 + 2], charWidth, margins[2]);
                            graphics.drawImage(fontImages[imageIndex], drawX, drawY, 20);
                            break;
                        }
                        if (glyphTable[index + 2] != -1 && glyphTable[index + 2] == 6) {
                            drawX = originX - (97 + ((glyphTable[index + 2] % 8 >> 1))) % charsPerRow * charWidth;
                            drawY = originY + charHeight - margins[4] - (97 + ((glyphTable[index + 2] % 8 >> 1))) / charsPerRow * charHeight;
                            graphics.setClip(originX, originY + charHeight - margins[4], charWidth, margins[2]);
                            graphics.drawImage(fontImages[imageIndex], drawX, drawY, 20);
                        }
                        break;
                    }
                    if (glyphTable.length - 3 == index) {
                        drawX = originX - 119 % charsPerRow * charWidth;
                        drawY = originY - 119 / charsPerRow * charHeight;
                        graphics.drawImage(fontImages[imageIndex], drawX, drawY, 20);
                    }
                }
            } else {
                if (glyphHeight == 7 && ch >= 'a')
                    glyphIndex -= 32;
                drawX = originX - glyphIndex % charsPerRow * charWidth;
                drawY = originY - glyphIndex / charsPerRow * charHeight;
                graphics.drawImage(fontImages[imageIndex], drawX, drawY, 20);
            }
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            graphics.setColor(imageIndex == 0 ? 0xFFFFFF : PALETTE[1]);
            graphics.drawChar(ch, x, y, 20);
        }
    }

    private static void loadConfig() throws Exception {
        InputStream resourceAsStream = (new Object()).getClass().getResourceAsStream("/config.dat");
        DataInputStream stream;
        frameDelay = (stream = new DataInputStream(resourceAsStream)).readShort();
        messageLines = stream.readByte();
        timeBallSize = stream.readByte();
        bitmapFont = stream.readBoolean();
        menuTop = stream.readShort();
        currency = stream.readUTF();
        visibleRows = stream.readByte();
        barWidth = stream.readByte();
        messageRow = stream.readByte();
        menuMessageLines = stream.readByte();
        computerMessageDelay = stream.readInt();
        computerKeyDelay = stream.readInt();
        maxScrollSpeed = stream.readByte();
        minScrollSpeed = stream.readByte();
        scrollAcceleration = stream.readByte();
        instantScroll = stream.readBoolean();
        musicVolume = stream.readInt();
        for (int index = 0; index < soundList.length; index++) {
            soundList[index] = stream.readByte();
            System.out.println("---- CONFIG soundList[" + index + "] = " + soundList[index]);
        }
        stream.close();
    }

    private static void loadFonts() throws Exception {
        int unused = 0;
        InputStream resourceAsStream = (new Object()).getClass().getResourceAsStream("/fonts.dat");
        DataInputStream stream;
        rowHeight = (stream = new DataInputStream(resourceAsStream)).readShort();
        glyphWidth = stream.readByte();
        glyphHeight = stream.readByte();
        glyphGap = stream.readByte();
        glyphsPerRow = stream.readByte();
        int glyphCount;
        glyphTable = new short[glyphCount = stream.readInt()];
        for (int index = 0; index < glyphCount; index++) {
            glyphTable[index] = stream.readShort();
        }
        int marginCount;
        margins = new short[marginCount = stream.readInt()];
        for (int index = 0; index < marginCount; index++) {
            margins[index] = stream.readShort();
        }
        stream.close();
    }

    private static Image createBlankImage(int width, int height) {
        Image image = null;
        try {
            int[] pixels = new int[width * height];
            for (int i4 = 0; i4 < pixels.length; i4++) {
                pixels[i4] = fillColor;
            }
            for (int i4 = 0; i4 < width; i4++) {
                pixels[i4] = borderColor;
            }
            for (int i4 = pixels.length - width; i4 < pixels.length; i4++) {
                pixels[i4] = borderColor;
            }
            for (int i4 = 0, row = 0; row < height; row++) {
                pixels[i4] = borderColor;
                pixels[i4 += width - 1] = borderColor;
                i4++;
            }
            image = Image.createRGBImage(pixels, width, height, true);
        } catch (Exception e) {
            Graphics graphics;
            (graphics = (image = Image.createImage(width, height)).getGraphics()).setColor(PALETTE[0]);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(PALETTE[1]);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
        return image;
    }

    public final void loadImage() {
        bgImage = ResourcePack.loadImage("c" + String.valueOf(galleryPicture + 1) + ".png");
    }
}
