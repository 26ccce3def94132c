import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2
{
	public static final int[] PALETTE = {3886167, 16763904, 6697728, 16737792, 13795368};
	private static Font font;
	public static boolean active3;
	static byte phase;
	public static int screenWidth, screenHeight, displayMode;
	Game game;
	public int[] itemCodes = {255, 131, 1, 2, 4, 264};
	public int[] keyCodesAlt = {0, 255, 131, 1, 2, 4, 264};
	public int[] keyCodesFallback = {5};
	public static short cellWidth, rowHeight;
	public static byte buttonX, buttonY, buttonState, buttonGap, animPhase2;
	public static short configShort;
	public static byte visibleRows, barWidth;
	public static short[] margins;
	public static byte cursor, configMode;
	public static long lastInputTime;
	public static boolean settingFlag;
	public static Random random;
	public static short session;
	public static byte difficulty2;
	public static int configInt;
	GameScreen canvas;
	public static short bottomY;
	public static byte prevMode;
	public static int moveNumber;
	public static byte[] byteBuffer, extraBytes;
	public static final byte[] codeTable, byteTable;
	MidiPlayer midiPlayer;
	public boolean dirty = false;
	Image[] iconImages, spriteImages;
	Image background, arrowImage, menuImage, bgOverlay, arrowIcon, badgeIcon;
	Image[] bodyImages, tileImages, barImages;
	public Image[] itemImages;
	Image cursorImage;
	public static byte itemCount, HUDCount, levelCount, buttonCount;
	public static boolean dirty2;
	public static short[] barPercents;
	public static Hero player;
	public static Hero[] items;
	static byte animPhase;
	byte count = 1;
	public byte fireRate = 10, jumpState = 0, climbState = 0;
	public static boolean fullReset, active;
	public int maxHealth = 100, maxEnergy = 100, maxArmor = 100;
	public static boolean paused;
	public int leftSoftIndex = -1, lastItem = -1;
	public static byte currentMode;
	public static int[] currentMenu;
	boolean pressed = false;
	short currentDelay = 0;
	long startTime = System.currentTimeMillis();
	public byte colorIndex, layoutMode;
	boolean autoAdvance = false;
	byte delayCounter = 0;
	public static boolean busy;
	public boolean busy2 = false;
	public static short lastUnit;
	public static final short[][] cellTable;
	public static short globalTimer;
	public static short[][] pairTable;
	public static int[] keyTable, cachedSet;
	public static boolean bonusTaken;
	public static int[] levelData1, levelData2, costTable, levelData4, baseTable, ammoTable, levelData8, armorTable, levelData10, boostTable, levelData12, damageTable, healthTable, delayTable, altMenu, nameTable;
	
	private void clearImages()
	{
		arrowIcon = badgeIcon = null;
		if (spriteImages != null)
		{
			for (byte i = 0; i < levelCount; ++i)
				spriteImages[i] = null;
		}
		//extra images
		if (itemImages != null)
			for (byte i = 0; i < itemCount; ++i)
			{
				itemImages[i] = null;
				GameScreen.sleep(20);
			}
		dirty = dirty2 = false;
	}
	
	private void clearItemImages()  //when playing a game but need menu images
	{
		for (byte i = 0; i < itemCount; ++i)
			itemImages[i] = null;
	}
	
	private void clearOneImage()
	{
		for (byte i = 0; i < buttonCount; ++i)
			if (bodyImages[i] != null)
			{
				bodyImages[i] = null;
				break;
			}
		for (byte i = 0; i < HUDCount; ++i)
			if (iconImages[i] != null)
			{
				iconImages[i] = null;
				break;
			}
	}
	
	
	private void startRound(byte numHands, boolean heartminigame)
	{
		active3 = false;
		
		jumpState = 0;
		unwindStates();
		if (currentMenu != keyCodesAlt)
		{
			pushState();
			currentMenu = keyCodesAlt;
		}
		
		pushState();
		
		currentMenu = keyTable;
		
		count = numHands;
		if (heartminigame)
			++count;
		
		fullReset = true;
		items = new Hero[count];
		for (byte i = 0; i < count; ++i)
		{
			items[i] = new Hero(this);
			items[i].automated = false;
		}
		
		if (heartminigame)
		{
			items[count - 1].automated = true;
			Hero.characterTypes[count - 1] = (byte)(4 + Math.abs(random.nextInt() % 2));
			Hero.names[count - 1] = getString((short)196);
		}
		
		animPhase = -1;
		globalTimer = 0;
		
		applyDifficulty();
		
		for (byte i = 0; i < count; ++i)
			items[i].bonus = levelData1[10];
		
		shuffleSlots();
		
		maxHealth = 210 * barPercents[1] / 100;
		maxEnergy = 10000 * barPercents[0] / 100;
		maxArmor = 37 * barPercents[2] / 100;
		fireRate = (byte)((100 - barPercents[3]) / 5 + 10);
		
		advanceTurn();
		
		setState((byte)0);
	}
	
	private static byte findKeyIndex(int code)
	{
		return findSlotIndex(keyTable, code);
	}
	
	//number of ints per row in the given table
	private static byte slotStride(int[] table)
	{
		if (table == keyTable || table == nameTable)
			return 1;
		if (table == levelData1 || table == levelData2 || table == costTable || table == levelData4 || table == baseTable || table == ammoTable || table == levelData8 || table == armorTable || table == levelData10 || table == boostTable || table == levelData12 || table == damageTable || table == healthTable || table == delayTable || table == altMenu || table == cachedSet)
			return 8;
		return 10;
	}
	
	private static byte findSlotIndex(int[] table, int code)
	{
		byte s = slotStride(table);
		
		for (short m = 0; m < table.length; m += s)
			if (table[m] == code)
				return (byte)(m / s);
		return -1;
	}
	

	private static void pickRandomMove()
	{
		short toggleId;
		int amount;
		if (player.stamina >= 10)
		{
			amount = 30 + random.nextInt() % 20;
			if (!player.spendStamina(amount))
			{
				amount = player.stamina;
				player.spendStamina(player.stamina);
				player.stamina = 0;
			}
			//any move except the idle one
			do
				toggleId = cellTable[4][Math.abs(random.nextInt() % cellTable[4].length)];
			while (toggleId == cellTable[4][7]);
		}
		else
		{
			toggleId = cellTable[4][7];
			amount = 0;
		}
		
		appendValue(toggleId, amount);
	}
	

	private static void maybeShowText()
	{
		if (player.baseAttack == 21 && random.nextInt() % 100 < 30)
		{
			String str = player.showText();
			if (str.length() > 0)
			{
				appendMessage((short)200);
				appendText(str);
				player.trimItems();
			}
		}
	}
	

	private static void rollEvent()
	{
		int r;
		short event;
		if (player.hasItem(41))
		{
			r = Math.abs(random.nextInt() % 100);
			if (r < 5)
			{
				player.removeItem(70, 15);
				appendValue((short)151, 30 + random.nextInt() % 10);
				event = 152;
			}
			else if (player.refreshItem(70))
			{
				event = 257;
			}
			else return;
			
			appendMessage(event);
		}
		else if (player.removeItem(70, 15))
			appendMessage((short)53);
	}
	

	private static void resetUnitState()
	{
		short id;
		
		if (player.lastCode != -1)
		{
			if (globalTimer - player.counter > 4)
				id = cellTable[7][0];
			else id = cellTable[7][Math.abs(random.nextInt() % cellTable[7].length)];
			appendMessage(id);
		}
		
		player.keysSet1 = null;
		player.keysSet2 = null;
		player.keysSet3 = null;
		player.lastCode = -1;
		player.lastSubcode = -1;
		player.counter = globalTimer;
	}
	

	private void advanceTurn()
	{
		busy2 = false;
		delayCounter = 0;
		
		boolean newRound = false;
		//skip players that have already finished
		do
		{
			++animPhase;
			if (animPhase == count)
			{
				newRound = true;
				animPhase = 0;
			}
		} while (items[animPhase].finished);
		
		
		if (newRound)
		{
			++globalTimer;
			selectTrack(50);
			if (difficulty2 != 0)
			--difficulty2;
			applyDifficulty();
			
			shuffleSlots();
			
			fullReset = false;
		}
		
		player = items[animPhase];
		
		if (player != null)
			player.keysSet2 = null;
		player.pendingCode = -1;
		
		autoAdvance = player.automated;
		if (!player.automated)
			player.keysSet3 = null;
		
		player.strength = 120;
		
		if (!fullReset)
		{
			pickRandomMove();
			rollEvent();
			maybeShowText();
			
			updateUnit(player);
			
			bonusTaken = false;
		}
		
		if (difficulty2 == 1)
		{
			appendMessage((short)153);
			resetUnitState();
		}
		
		restoreToBase();
		
		climbState = currentMode = findKeyIndex(player.baseAttack);
		currentDelay = pairTable[currentMode][0];
		pressed = true;
		clearQueue();
		
		layoutMode = 0;
		colorIndex = animPhase;
		active = true;
		lastUnit = -1;
		setState((byte)9);
		
		for (byte i = 0; i < items.length; ++i)
			recomputeStats(items[i]);
		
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
	

	private void updateUnit(Hero self)
	{
		if (!self.shielded)
			if (!(self.shielded = self.checkShield()))
			{
				convertCode((short)20);
				appendMessage((short)125);
			}
		
		if (globalTimer - self.counter > 4)
			resetUnitState();
		
		self.shielded = self.checkShield();
		if (--self.experience == 0)
		{
			appendMessage((short)126);
			self.pendingDamage += self.bonus;
		}
		
		if (self.fled)
		{
			self.pendingDamage = self.overflow;
			self.overflow = 0;
		}
		
		if (self.experience == -2)
		{
			self.experience += 4;
			self.dying = true;
			self.fled = false;
		}
		
		self.maxVigor = (short)(self.maxVigor > 100 ? 100 : self.maxVigor - 22);
		if (self.hasStableHistory())
			self.maxVigor -= 22;
		if (self.maxVigor < 0)
		{
			appendMessage((short)156);
			short knocked = (short)(self.strength / 3);
			self.strength -= knocked;
			random.nextInt();
			self.stamina -= knocked;
			if (self.stamina < 0)
				self.stamina = 0;
			self.maxVigor = 50;
		}
		
		if (--self.cooldown == 0)
			appendMessage((short)133);
		if (self.cooldown == -1)
		{
			self.progress = -1;
			appendMessage((short)134);
		}
		
		if (self.cooldown < -1)
			if (self.stamina < healthTable[2])
			{
				self.stamina += healthTable[2] + 50;
				appendValue((short)263, healthTable[2] + 50);
			}
		
		self.spareCounter = 0;
		self.initialized = self.ready = self.canRepeat = false;
		self.turnsTaken = 0;
		int t = 0;
		int[] hpGain = {100, 200, 500, 1000};
		while (self.removeItem(73, 1))
		if (Math.abs(random.nextInt() % 100) < 5 || self.automated)
			t += hpGain[Math.abs(random.nextInt()) % 4];
		
		if (t > 0)
		{
			appendValue((short)144, t);
			self.stamina += t;
		}
		
		if (self.removeItem(31, 1))
		{
			self.stance = 1;
			self.removeItem(74, 1);
		}
		else 
		if (self.removeItem(74, 1))
			self.stance = 2;
		else self.stance = 3;
		
		int code;
		
		for (int i = 1; i < 4; ++i)
		{
			code = self.maxDamage + i;
			if (code < 38)
			{
				if (self.canRepeat)
					self.canRepeat = self.hasRecentEffect(code);
				else break;
			}
			else break;
		}
		
		self.removeItem(75, 100);
		
		self.removeItem(147, 100);
		self.removeItem(146, 100);
		self.removeItem(145, 100);
		
		Hero.lastAnimation = -1;
		self.hunger -= 5;
		self.thirst -= 5;
		self.sickness -= 5;
		if (self.hunger < 0)
			self.hunger = 0;
		if (self.thirst < 0)
			self.thirst = 0;
		if (self.sickness < 0)
			self.sickness = 0;
	}
	

	private void checkRoundEnd()
	{
		for (byte i = 0; i < items.length; ++i)
		{
			if (items[i].slots[4] > 99 && !items[i].finished)
			{
				items[i].turnCount = globalTimer;
				items[i].selection = (byte)(jumpState + 1);
				++jumpState;
				items[i].finished = true;
				
				MidiPlayer.stop(1);
				selectTrack(1);
				setState((byte)14);
				
				clearItemImages();
				if (menuImage == null)
					menuImage = ResourcePack.loadImage("menu.png");
				if (cursorImage == null)
					cursorImage = ResourcePack.loadImage("w.png");
				
				//players finishing in the same turn share the better place
				for (byte j = 0; j < items.length; ++j)
					if (items[j] != items[i])
					if (items[j].finished)
					if (items[j].turnCount == items[i].turnCount)
					{
						if (items[j].selection < items[i].selection)
							items[i].selection = items[j].selection;
						else items[j].selection = items[i].selection;
					}
			}
			
			if (!items[i].finished)  //check ranking
			{
				int rankingSlot = 1;
				for (byte j = 0; j < items.length; ++j)
					if (items[i] != items[j])
						if (items[j].turnCount > 0 || items[j].slots[4] > items[i].slots[4])
							++rankingSlot;
				items[i].selection = (byte)rankingSlot;
			}
		}
		
		if (!items[items.length - 1].automated && jumpState == items.length
			|| items[items.length - 1].automated && jumpState == items.length - 1 && !items[items.length - 1].finished 
			|| jumpState == items.length)
		{
			active3 = true;
			setState((byte)14);
		}
	}
	

	private void recomputeStats(Hero self)
	{
		self.slots[1] = (short)((self.positionX + self.positionY + self.positionZ) * 100 / maxHealth);
		
		if (self.slots[1] > 100)
			self.slots[1] = 100;
		
		int t_ = self.effectiveStamina();
		self.slots[0] = (short)((t_ < 0 ? 0 : t_) * 100 / maxEnergy);
		if (self.slots[0] > 100)
			self.slots[0] = 100;
		
		self.slots[2] = (short)((self.maxDamage * 100 / maxArmor));
		if (self.lastCode == -1)
			self.slots[2] = (short)(self.slots[2] * 3 / 4);
		if (self.slots[2] > 100)
			self.slots[2] = 100;
		
		short sat = self.hunger, sat2 = self.sickness, sat3 = self.thirst;
		int weLuck = self.totalItemValue();
		if (sat > 100) sat = 100;
		if (sat2 > 100) sat2 = 100;
		if (sat3 > 100) sat3 = 100;
		if (weLuck > 100) weLuck = 100;
		
		self.luck = (short)(weLuck * ((100 - barPercents[3]) / 5 + 10) / 10);
		self.slots[3] = (short)(((sat + sat2 + sat3 + self.luck) / 4) * ((self.slots[2] + self.slots[0]) / 2) / 100);
		
		if (self.slots[3] > 100)
			self.slots[3] = 100;
		
		self.slots[4] = 0;
		
		//slot 4 is the average of the first four
		for (int i = 0; i < 4; ++i)
		{
			if (self.slots[i + 0] < 0)
				self.slots[i + 0] = 0;
			self.slots[4] += self.slots[i];
		}
		
		self.slots[4] /= 4;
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
			g.setFont(font);
			g.getFont();
			
			int y = buttonY + 1 * margins[2];
			String n1 = (paused ? s1 : s2);
			String n2 = (paused ? s2 : s1);
			
			if ((phase != 8))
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
			if (player.pendingCode != 20)
			if (!busy)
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
			if (player.pendingCode != 20)
			if (!busy)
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
}
