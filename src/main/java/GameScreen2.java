import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2
	{
	    private static int checkValue = -583316393;
	    private static int baseOffset = -13312;
	    public static final int[] PALETTE = new int[] { 3886167, 16763904, 6697728, 16737792, 13795368 };
	    private static Font MENU_FONT;
	    private static int cellHeight;
	    public static byte menuIndex;
	    public static byte[] unlockFlags;
	    public static boolean started;
	    static byte overlayState;
	    public static int screenWidth;
	    public static int centerX;
	    public static int screenHeight;
	    public static int counter;
	    Game game;
	    public int[] defaultItemCodes = {255, 131, 1, 2, 4, 264};
	    public int[] extendedItemCodes = {0, 255, 131, 1, 2, 4, 264};
	    public int[] singleItemCodes = {5};
	    public static short titleHeight;
	    public static short rowHeight;
	    private static byte margin;
	    public static byte buttonX;
	    public static byte buttonY;
	    public static byte buttonGap;
	    public static byte cursor;
	    public static byte buttonSize;
	    public static boolean autoMove;
	    public static short scrollStep;
	    public static String inputText;
	    public static byte visibleRows;
	    public static byte columnCount;
	    public static short[] configValues;
	    public static short[] layoutSizes;
	    public static byte levelIndex;
	    public static byte stageIndex;
	    private static short contentWidth;
	    private static int savedX;
	    private static int savedY;
	    public static long startTime;
	    public static boolean paused;
	    public static Random random;
	    public static short selection;
	    public static byte soundMode;
	    public static int score;
	    GameScreen canvas;
	    public static short maxHealth;
	    public static byte ammo;
	    public static int money;
	    public static String[] labels;
	    public static byte[] byteBuffer;
	    private static short lastTrack;
	    public static byte[] playCounts;
	    public static final byte[] defaultPlayCounts;
	    public static final byte[] emptyCounts;
	    MidiPlayer menu;
	    public boolean ready = false;
	    Image[] iconImages;
	    Image[] spriteImages;
	    Image background;
	    Image bgOverlay;
	    Image menuImage;
	    Image arrowImage;
	    Image blinkImage;
	    Image arrowIcon;
	    Image badgeIcon;
	    Image[] bodyImages;
	    Image[] tileImages;
	    Image bannerImage;
	    Image[] barImages;
	    public Image[] itemImages;
	    Image bgImage;
	    Image cursorImage;
	    public short tileCount = 2;
	    public static byte itemCount;
	    public static byte hudCount;
	    public static byte levelCount;
	    public static byte buttonCount;
	    private static int progressValue;
	    private static int progressX;
	    private static int progressY;
	    private static int progressWidth;
	    private static int progressHeight;
	    public static short scrollOffset;
	    public static boolean isLoading;
	    public static short[] barPercents;
	    public static byte optionCount;
	    public static Actor currentActor;
	    public static Actor[] actors;
	    static byte phase;
	    byte count = 1;
	    public byte stepLimit = 10;
	    public byte fadeLevel = 0;
	    public byte fadeTarget = 0;
	    public static boolean optionEnabled;
	    public static boolean effectEnabled;
	    public int musicVolume = 100;
	    public int soundVolume = 100;
	    public int effectVolume = 100;
	    public static boolean redrawNeeded;
	    public int textY = -1;
	    public int textX = -1;
	    public static byte helpPage;
	    public static int[] currentMenu;
	    public short cellWidth = 0;
	    public short rowWidth = 0;
	    public short itemHeight = 0;
	    public static byte slotLimit;
	    public static byte slotColumns;
	    public static byte slotStep;
	    public byte difficulty = 2;
	    boolean dragging = false;
	    short dragX = 0;
	    short dragY = 0;
	    public int menuHeight;
	    public static boolean dialogVisible;
	    public byte dialogType = 0;
	    public long lastTick = 0L;
	    long createdTime = System.currentTimeMillis();
	    public short[] delaySteps;
	    public static short selectionIndex;
	    public static byte selectionOffset;
	    public byte menuOffset = 0;
	    public static int inputIndex;
	    public static int inputCursor;
	    public static int inputLength;
	    public static StringBuffer textBuffer;
	    public static String textResult;
	    public static boolean textChanged;
	    public byte cursorRow;
	    public byte cursorColumn;
	    public byte pageIndex = 0;
	    public byte pageCount = 1;
	    public byte pageOffset = 0;
	    public boolean pageChanged = false;
	    public short panelWidth = 135;
	    public static int baseScore;
	    public static int targetScore;
	    boolean blinkState = false;
	    byte blinkCounter = 0;
	    public static boolean timerRunning;
	    public static long timerStart;
	    public boolean hintShown = false;
	    public static int keyDelay;
	    public static int keyRepeatDelay;
	    public boolean keyHeld = false;
	    public static Profile profile;
	    public boolean saveRequested = false;
	    static byte saveSlot;
	    public static byte languageIndex;
	    public static String[] game_stringCodes;
	    public static short currentStringId;
	    public static final short[][] stringGroups;
	    public static final char[] NAME_CHARS;
	    public static short charIndex;
	    public static short[][] stringTable;
	    public static int[] categoryIds;
	    public byte selectedSlot = -1;
	    public int[][] itemGrid;
	    public byte[] itemTypes;
	    public byte[] itemStates;
	    public byte[] itemFlags;
	    public static boolean scoreAnimRunning;
	    public static int[] currentTable;
	    public static boolean tableDirty;
	    public static byte menuLevel;
	    public static int[] incomeTable;
	    public static int[] startTable;
	    public static int[] purchaseTable;
	    public static int[] activeTable;
	    public static int[] extendedPurchaseTable;
	    public static int[] categoryOrder;
	    public static int[] rewardTable;
	    public static int[] penaltyTable;
	    public static int[] emptyTable;
	    public static int[] taskTable;
	    public static int[] taskPairTable;
	    public static int[] trainingTable;
	    public static int[] serviceTable;
	    public static int[] courseTable;
	    public static int[] effectTable;
	    public static int[] statTable;
	    public static int[] jobCategories;
	    public static int[] jobLevels;
	    public static int[] housingTable;
	    public static int[] vehicleTable;
	    public static int[] partnerTable;
	    public short maxValue = 200;
	    int[] buffer;
	    int bufferStart = 0;
	    int bufferEnd = 0;
	    public static int countTotal;
	    public static int countDone;
	    public static int countLeft;
	    public static byte lastKeyState;

	    static {
	    	Font.getFont(0, 0, 0);
	    	MENU_FONT = Font.getFont(0, 1, 0);
	    	Font.getFont(0, 1, 16);
	    	menuIndex = 0;
	    	unlockFlags = new byte[]{1, 0, 0, 0, 0, 0, 0, 0};
	    	started = false;
	    	overlayState = 1;
	    	Font.getFont(32, 0, 8);
	    	titleHeight = 20;
	    	rowHeight = 13;
	    	margin = 5;
	    	buttonX = 14;
	    	buttonY = 14;
	    	buttonGap = 8;
	    	cursor = 15;
	    	buttonSize = 26;
	    	autoMove = true;
	    	scrollStep = 40;
	    	visibleRows = 4;
	    	columnCount = 3;
	    	startTime = 0L;
	    	paused = false;
	    	random = new Random(System.currentTimeMillis());
	    	soundMode = 0;
	    	maxHealth = 40;
	    	ammo = 0;
	    	labels = new String[]{"LifeRush_-_Music_Theme","LifeRush_-_Music_Win", "LifeRush_-_Music_Blues","LifeRush_-_Music_Country","LifeRush_-_Music_Dance","LifeRush_-_Music_Heist","LifeRush_-_Music_Rock"};
	    	lastTrack = -1;
	    	playCounts = new byte[]{10, 10, 10, 10, 10, 10, 10};
	    	defaultPlayCounts = new byte[]{10, 10, 10, 10, 10, 10, 10};
	    	emptyCounts = new byte[]{0, 0, 0, 0, 0, 0, 0};
	    	byte[] unusedCounts = {0, 0, 0, 0, 0, 0, 0};
	    	itemCount = 0;
	    	hudCount = 0;
	    	levelCount = 0;
	    	buttonCount = 0;
	    	scrollOffset = 0;
	    	isLoading = false;
	    	optionCount = 4;
	    	optionEnabled = false;
	    	effectEnabled = false;
	    	redrawNeeded = false;
	    	helpPage = 0;
	    	slotLimit = 10;
	    	slotColumns = 4;
	    	slotStep = 1;
	    	selectionIndex = 0;
	    	selectionOffset = 0;
	    	inputIndex = 0;
	    	inputCursor = -1;
	    	inputLength = 0;
	    	textBuffer = new StringBuffer();
	    	textChanged = false;
	    	baseScore = 40;
	    	targetScore = baseScore * 100;
	    	timerRunning = false;
	    	timerStart = 0L;
	    	keyDelay = 700;
	    	keyRepeatDelay = 500;
	    	saveSlot = 0;
	    	currentStringId = -1;
	    	stringGroups = new short[][]{{201, 202, 203}, {204, 205, 206, 207, 208, 209, 210, 211, 212, 213}, {214, 215, 216, 217},
	    			{218, 219, 220},
	    			{269, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279, 280, 281, 282, 283, 284, 285, 286, 287, 288,
	    			289, 290, 291, 292, 293, 294, 295, 296, 297, 298, 299}, {157, 221},
	    			{176, 222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232, 233}, {158, 159, 160, 161}, {234, 235},
	    			{312, 313, 314, 315, 316, 317, 318, 319, 320, 321},
	    			{300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311},
	    			{236, 237, 238, 239, 240, 241, 242, 243, 244, 245, 246}, {247, 248, 249}};
	    	NAME_CHARS = new char[]{'_', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
	    			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	    	charIndex = 0;
	    	categoryIds = new int[]{26, 19, 22, 18, 16, 122, 123, 20, 25, 17, 15, 23, 21, 24};
	    	scoreAnimRunning = false;
	    	currentTable = null;
	    	tableDirty = false;
	    	menuLevel = 1;
	    	incomeTable = new int[]{27, 250, 0, 0, 0, 0, 0, 0, 29, 250, 0, 0, 0, 0, 0, 0, 30, 400, 0, 0, 0, 0, 0, 0, 31, 180, 0, 0,
	    			0, 0, 0, 0, 28, 0, 0, 0, 0, 0, 0, 0};
	    	startTable = new int[]{130, 0, 0, 0, 0, 0, 0, 0};
	    	purchaseTable = new int[]{32, 400, 0, 0, 0, 0, 0, 15, 33, 1100, 0, 0, 0, 0, 0, 30, 34, 150, 0, 0, 0, 0, 0, 10, 37, 1050, 0,
	    			0, 0, 0, 0, 15, 38, 1300, 0, 0, 0, 0, 0, 20, 41, 625, 0, 0, 0, 0, 0, 30};
	    	extendedPurchaseTable = new int[]{32, 250, 0, 0, 0, 0, 0, 15, 33, 800, 0, 0, 0, 0, 0, 30, 34, 100, 0, 0, 0, 0, 0, 10, 37, 900, 0,
	    			0, 0, 0, 0, 15, 38, 970, 0, 0, 0, 0, 0, 20, 41, 500, 0, 0, 0, 0, 0, 30, 35, 60, 0, 0, 0, 0, 0, 5, 36,
	    			280, 0, 0, 0, 0, 0, 10, 39, 45, 0, 0, 0, 0, 0, 5, 40, 12, 0, 0, 0, 0, 0, 5, 42, 100, 0, 0, 0, 0, 0, 10,
	    			145, 50, 0, 0, 0, 0, 0, 5, 146, 100, 0, 0, 0, 0, 0, 5, 147, 70, 0, 0, 0, 0, 0, 5, 148, 90, 0, 0, 0, 0,
	    			0, 10, 149, 150, 0, 0, 0, 0, 0, 15};
	    	categoryOrder = new int[]{26, 24, 25, 23, 16};
	    	rewardTable = new int[]{155, 10, 0, 0, 0, 0, 0, 0};
	    	penaltyTable = new int[]{154, 10, 0, 0, 0, 0, 0, 0};
	    	emptyTable = new int[]{-1, 0, 0, 0, 0, 0, 0, 0};
	    	taskTable = new int[]{62, 0, 0, 0, 0, 0, 0, 30};
	    	taskPairTable = new int[]{62, 0, 0, 0, 0, 0, 0, 0, 63, 0, 0, 0, 0, 0, 0, 0};
	    	trainingTable = new int[]{64, 50, 0, 0, 0, 0, 0, 2, 65, 62, 0, 0, 0, 0, 0, 2, 66, 80, 0, 0, 0, 0, 0, 2, 67, 70, 0, 0, 0, 0,
	    			0, 5, 68, 35, 0, 0, 0, 0, 0, 5, 69, 28, 0, 0, 0, 0, 0, 5};
	    	serviceTable = new int[]{70, 45, 0, 0, 0, 0, 0, 2, 71, 85, 0, 0, 0, 0, 0, 2, 72, 135, 0, 0, 0, 0, 0, 2, 74, 75, 0, 0, 0,
	    			0, 0, 2, 73, 10, 10, 1000, 0, 0, 0, 2, 75, 1, 1, 100, 0, 0, 0, 2};
	    	courseTable = new int[]{76, 70, 0, 0, 6, 0, 0, 2, 77, 125, 0, 0, 8, 0, 0, 2, 78, 180, 0, 0, 12, 0, 0, 2};
	    	effectTable = new int[]{79, 100, 0, 0, 0, 0, 0, 0, 80, -100, 0, 0, 0, 0, 0, 0, 81, 50, 0, 0, 0, 0, 0, 0, 82, 100, 0, 0,
	    			0, 0, 0, 5, 83, 100, 0, 0, 0, 0, 0, 5};
	    	statTable = new int[]{108, 100, 0, 0, 1, 0, 0, 0, 109, 300, 0, 0, 1, 0, 0, 0, 110, 7, 0, 0, 1, 0, 0, 0, 111, 24, 0, 0,
	    			1, 0, 0, 0, 112, 54, 0, 0, 1, 0, 0, 0, 113, 3, 0, 0, 1, 0, 0, 0};
	    	jobCategories = new int[]{18, 15, 17, 16, 23, 24, 20, 25, 26};
	    	jobLevels = new int[]{18, 43, 2, 3, 0, 0, 0, 0, 0, 0, 18, 44, 24, 9, 0, 0, 1, 30, 60, 60, 18, 45, 34, 19, 0, 0, 2, 40,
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
	    	housingTable = new int[]{89, 0, 0, 0, 90, 10, 0, 0, 91, 20, 50, 80, 92, 30, 70, 80};
	    	vehicleTable = new int[]{93, 0, 0, 0, 94, 0, 10, 0, 95, 0, 20, 0, 96, 10, 30, 0, 97, 20, 40, 40, 98, 20, 50, 40, 99, 30,
	    			60, 60, 50, 30, 70, 80};
	    	partnerTable = new int[]{100, 0, 0, 0, 101, 0, 0, 10, 102, 0, 0, 20, 103, 10, 0, 30, 104, 10, 30, 40, 58, 10, 30, 50, 105,
	    			20, 50, 60, 106, 20, 50, 70, 107, 30, 70, 80};
	    	lastKeyState = 0;
	    }

	    // Track 50 picks a random track from slots 2..6, skipping unmapped ones and the one just played.
	    private static void playMusic(int track){
	    	try{
	    		resetPlayCounts();
	    		if(track == 50){
	    			short pick = (short)(2 + Math.abs(random.nextInt()) % 5);
	    			if(byteBuffer[pick] == -1 || lastTrack == pick) return;
	    			track = byteBuffer[pick];
	    		}
	    		lastTrack = (short)track;
	    		playCounts[track]++;
	    		MidiPlayer.play(track);
	    	}catch(Exception e){}
	    }

	    private static void resetPlayCounts(){
	    	for(int i = 0; i < playCounts.length; i++) playCounts[i] = defaultPlayCounts[i];
	    }

		public GameScreen2(Game game, GameScreen canvas){
			this.game = game;
			this.canvas = canvas;
			
			screenWidth = GameScreen.screenWidth;
			centerX = screenWidth >> 1;	
	        screenHeight = GameScreen.screenHeight;
	        counter = screenHeight >> 1;	        
		    
	        try{
	        	ResourcePack.init(new String[]{"/i.pk2","/d.pk2","/s.pk2"}, (byte)3 );
	        }catch(Exception e){    	}	        	       	       	        	        
			bgOverlay = ResourcePack.loadImage( "logo1.png");	
			byteBuffer = new byte[ labels.length];	            	
			menu = new MidiPlayer(labels);	                       
			
	        try{
	        	loadFonts();
	        	loadConfig();
	        }catch(Exception e){
	        	e.printStackTrace();
	        }	       	        	
	    	setProgressBounds( 0, screenHeight - layoutSizes[2], screenWidth, layoutSizes[2]);   
		}
	
		public  final void init(){        	   
	    	try{
	    		loadSpawnTable();
	    		loadPairTable();
	    		loadItemData();
	    	} catch(Exception e){}
	    	
	    	try{ loadImages();    	} catch(Exception e){}
	    	
	    	cellHeight = buttonY + 2* layoutSizes[2];
			menuHeight = 2* buttonY;
			contentWidth = (short) (screenWidth - 2* layoutSizes[2]);
			
	    	try{ loadStrings();    	} catch(Exception e){}
	    	
	    	barPercents = new short[4];
			for(byte i=0; i< 4; i++)barPercents[i] = 50;									
																				
		    selectedSlot =	-1;
			currentMenu = defaultItemCodes;
			menuLevel = 1;
			
			setState( (byte) 2 );	
			pushState();
			
			setState( (byte) 8 );
			
			scoreAnimRunning = true;
			maxHealth =(short)( menuHeight + iconImages[0].getHeight() - 3*(cellHeight>> 1) - visibleRows * rowHeight);
			iconImages[0] = null;		
		}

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

	    private synchronized void paintLoading(Graphics g){
	        g.setColor(0xffffff);
	        g.fillRect( progressX,  progressY,  progressWidth,  progressHeight);
	                
	        g.setColor(0);	        
	        if(scrollOffset > screenWidth ) scrollOffset = 0;
	        if( game_stringCodes!=null && overlayState !=1){        	
	        	drawText( g, getString((short)323) , centerX, screenHeight - 3*cellHeight, screenWidth, screenHeight, (byte)(1), 17 );	        
	        }	        	      	        	
			
	        // Moving highlight: yellow to orange up to the offset, orange back to yellow after it
	        fillGradient(g, 0, progressY, scrollOffset, screenHeight, 255, 204, 0, 255, 102, 0, 1, 0);
	        fillGradient(g, scrollOffset, progressY, screenWidth, screenHeight, 255, 102, 0, 255, 204, 0, 1, 0);
	        scrollOffset +=20;	        
	    }

	    // direction 1 fills in vertical strips along x, otherwise horizontal strips along y;
	    // colour steps are kept in 1/8 units.
	    private static void fillGradient(Graphics g, int x, int y, int endX, int endY,
				int r1, int g1, int b1, int r2, int g2, int b2, int direction, int colorSteps) {
			if (r1 == r2 && g1 == g2 && b1 == b2) {
				g.setColor(r1, g1, b1);
				g.fillRect(x, y, endX - x, endY - y);
				return;
			}
			
			int total = (direction == 1) ? endX - x : endY - y;
		    
			if (total > 0) {
				int stepR = ((r2 - r1) << 3) / total;
				int stepG = ((g2 - g1) << 3) / total;
				int stepB = ((b2 - b1) << 3) / total;
				
				int step = (colorSteps > 0) ? colorSteps : Math.max(Math.max(Math.abs(stepR), Math.abs(stepG)), Math.abs(stepB)) / 3;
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

	    private void loadImages() throws Exception{
	       	tileImages = new Image[tileCount];
	       	barImages     = new Image[visibleRows];
	       	addProgress(20);  
		    ResourcePack.enableCache();

	       	menuImage = ResourcePack.loadImage( "menu.png");	       		   
	       	addProgress(5);
	       	arrowImage = ResourcePack.loadImage( "s1.png");	
	        blinkImage= ResourcePack.loadImage( "s2.png");
	        
	        while( ResourcePack.exists( "i"+(buttonCount+1)+".png") ) buttonCount++;	              
		    
	        addProgress(5); 
	        tileImages[0] = ResourcePack.loadImage( "abca.png");	
	        tileImages[1] = ResourcePack.loadImage( "abcb.png");
	        
	        setOrigin(buttonX, buttonY, buttonGap, cursor);
		    addProgress(5);
		    while( ResourcePack.exists( "h"+(hudCount+1)+".png") ) hudCount++;
	        iconImages = new Image[hudCount];
	        iconImages[0] = ResourcePack.loadImage( "h1.png");
		    addProgress(5);
		    while( ResourcePack.exists( "o"+(levelCount+1)+".png") ) levelCount++;
		    addProgress(5);
		    while( ResourcePack.exists( "m"+(itemCount+1)+".png") ) itemCount++;		
		    addProgress(5);
		    while( ResourcePack.exists( "c"+(ammo+1)+".png") ) ammo++;	
		    addProgress(5);
			background = ResourcePack.loadImage( "intro.png");					
			addProgress(5);
		}

		public final void loadGameImages(){
			try{ 
				arrowIcon = ResourcePack.loadImage( "s3a.png");										
				badgeIcon = ResourcePack.loadImage( "s3b.png");
				bodyImages = new Image[buttonCount ];
				iconImages = new Image[ hudCount ];
				spriteImages = new Image[ levelCount ];
				
				for(byte i=0; i<  levelCount;i++)
					spriteImages[i] = ResourcePack.loadImage( "o"+(i+1)+".png");				
	            initSprites();
	            
	            itemImages = new Image[itemCount];
	            for(int i=0; i < 1; i++){
					itemImages[i] = ResourcePack.loadImage( "m"+(i+1)+".png");
	            }				
				cellWidth = (short) itemImages[0].getWidth();
	            rowWidth   = (short)(itemCount * cellWidth) ;
	            itemHeight = (short) itemImages[0].getHeight();
	            				            	
	            bannerImage = createBlankImage( screenWidth, 6*cellHeight);
	            
				GameScreen.sleep(20);				
	            for(int i=0; i< barImages.length; i++){
	            	barImages[i] = createBlankImage(screenWidth, (i+1)*cellHeight+2);
	            	GameScreen.sleep(20);	              
	            }
	            
	            isLoading = true;	            
			}catch( Exception e ){isLoading = true;}
		}
}
