import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2
{
	protected static final byte MESSAGE_SKIP = 13;
	protected static final byte COLOR_BACKGROUND = 0;
	protected static final byte COLOR_BORDER = 1;
	protected static final byte COLOR_BAR_BG = 2;
	protected static final byte COLOR_BAR_FG = 3;
	static final byte ANIM_LOOP = 1;
	static final byte ANIM_FLIP = 0;
	public static final int[] PALETTE = new int[]
	{
		0x3b4c57, 0xffcc00, 0x663300, 0xff6600, 0xd28028
	};
	private static int cellSize;
	public static boolean active3;
	static byte phase2;
	public static int screenWidth;
	public static int centerX;
	public static int screenHeight;
	public static int counter;
	public static short rowHeight;
	public static byte buttonGap;
	public static byte configMode;
	public static String configName;
	public static short[] margins;
	public static byte buttonState;
	public static byte bonusIndex;
	private static int listY;
	private static int listHeight;
	public static long lastInputTime;
	public static boolean paused;
	public static Random random;
	public static int lastAction;
	Image[] spriteImages;
	Image arrowImage;
	Image arrowIcon;
	Image badgeIcon;
	Image bannerImage;
	Image[] barImages;
	public Image[] itemImages;
	public static byte itemCount;
	public static byte levelCount;
	public static byte maxLives;
	public static Hero player;
	static byte animPhase;
	public static boolean active;
	public static byte currentMode;
	public static int[] currentMenu;
	public short cellW = 0;
	public short rowW = 0;
	public short cellH = 0;
	public static byte configLevelA;
	public static byte configLevelB;
	public static byte accel;
	public byte facing = 2;
	boolean pressed = false;
	short focusRef = 0;
	short currentDelay = 0;
	public int contentY;
	public static boolean configEnabled;
	public byte animFrame = ANIM_FLIP;
	long startTime = System.currentTimeMillis();
	public short[] spawnPoints;
	public byte pageCount = ANIM_LOOP;
	public boolean busy2 = false;
	public static short[][] pairTable;
	public static int[] keyTable;

	
	private void paintGame( Graphics g )
	{
		if(currentMenu == keyTable )//keys
		currentDelay = pairTable[currentMode][0];//得到模式,计算偏移
		
		if(pressed || busy2){
			focusRef = currentDelay;//直接跳转
			pressed = configEnabled;
		}
		else{//放开后缓移过去
			if(focusRef != currentDelay ){
				animFrame = 0;
				int backwardDist, forwardDist;
				if(currentDelay < focusRef){
					forwardDist = (currentDelay) + (rowW - focusRef);
					backwardDist = focusRef - currentDelay;
				}
				else{
					forwardDist = currentDelay - focusRef;
					backwardDist = (focusRef) + (rowW - currentDelay);
				}
				
				if(forwardDist < backwardDist)
					this.focusRef = (short)(this.focusRef + this.facing);
				else if(forwardDist > backwardDist)
					this.focusRef = (short)(this.focusRef - this.facing);
			}
			
			//卷
			if(focusRef >= rowW)
				focusRef -= rowW;
			else if(focusRef < 0)
				focusRef += rowW;
			
			//加减速 
			int dist;
			if((dist = Math.abs((short)(currentDelay) - focusRef)) > 50 && this.facing < configLevelA){
				this.facing += accel;
			}if((dist = Math.abs((short)(currentDelay) - focusRef)) < 50 && this.facing > configLevelB){
				this.facing -= accel;
			}if(dist < this.facing){
				this.focusRef = (short)(currentDelay);
			}
			
		}//自然停止

		
		byte indexCur = (byte)(focusRef / cellW);//anchor
		byte indexPre = (byte)(indexCur - ANIM_LOOP);
		byte indexNxt = (byte)(indexCur + ANIM_LOOP);
		if(indexPre < ANIM_FLIP)
			indexPre = (byte)(itemCount - ANIM_LOOP);
		if(indexNxt >= itemCount)
			indexNxt = ANIM_FLIP;
		if(indexNxt + ANIM_LOOP >= itemCount)
			this.itemImages[ANIM_FLIP] = null;
		else
			this.itemImages[indexNxt + ANIM_LOOP] = null;
		if(this.itemImages[indexCur] == null){
			this.itemImages[indexCur] = ResourcePack.loadImage("m" + (indexCur + ANIM_LOOP) + ".png");
		}
		if(this.itemImages[indexPre] == null){
			this.itemImages[indexPre] = ResourcePack.loadImage("m" + (indexPre + ANIM_LOOP) + ".png");
		}
		if(this.itemImages[indexNxt] == null){
			this.itemImages[indexNxt] = ResourcePack.loadImage("m" + (indexNxt + ANIM_LOOP) + ".png");
		}
		
		
		//画(顺序要对)
		//BG,FRM
		g.setColor(PALETTE[COLOR_BACKGROUND]);
		g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		g.setColor(PALETTE[COLOR_BORDER]);
		g.drawLine(0, contentY-1, GameScreen2.screenWidth, contentY-1);
		g.drawLine(0, contentY + cellH + 1, GameScreen2.screenWidth, contentY + cellH + 1);
		
		//图 -(focusRef % cellW)对正中央
		int facing = centerX - (focusRef % cellW);
		if(this.itemImages[indexCur] != null)
			g.drawImage(this.itemImages[indexCur], facing, contentY, 0x14);
		if(facing > 0 && this.itemImages[indexPre] != null)
			g.drawImage(this.itemImages[indexPre], facing - cellW, contentY, 0x14);
		if(facing + cellW < GameScreen2.screenWidth && this.itemImages[indexNxt] != null)
			g.drawImage(this.itemImages[indexNxt], facing + cellW, contentY, 0x14);
		
		
		//生物与闪烁提示
		drawSprites( g, focusRef);
		
		if(focusRef == currentDelay)//在正确位置
			drawBlinkingIcon(g, centerX, pairTable[currentMode][1]);//的位置闪
		
		
		//球体
		drawProgressArc(g, centerX - (GameScreen2.configMode >> 1), contentY + cellH - (GameScreen2.configMode >> 1), player);

		//滚动箭头
		int t = contentY + cellH + (((GameScreen2.screenHeight - 1) - GameScreen2.rowHeight) - (contentY + cellH) >> 1) - (Layout.getFrameSize(0, 5, 2) >> 1);
		drawClippedSprite(g, this.arrowImage, ANIM_FLIP, (byte)4, margins[2], t, 0x14);
		drawClippedSprite(g, this.arrowImage, ANIM_FLIP, (byte)5, GameScreen2.screenWidth - (margins[2]) - Layout.getFrameSize(0, 5, 2), t, 0x14);
		
		
		//气力条
		g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		g.setColor(PALETTE[COLOR_BAR_BG]);
		g.fillRect(margins[2] * 2 + Layout.getFrameSize(0, 4, 2), t + 2 + 1,
				   centerX - Layout.getFrameSize(0, 4, 2) - GameScreen2.configMode - (margins[2]), (GameScreen2.rowHeight >> 1) - 1);
		g.setColor(PALETTE[COLOR_BAR_FG]);
		g.fillRect(margins[2] * 2 + Layout.getFrameSize(0, 4, 2), t + 2 + 1,
				  (centerX - Layout.getFrameSize(0, 4, 2) - GameScreen2.configMode - (margins[2])) * (player.maxVigor > 100?100:player.maxVigor) / 100,
				  (GameScreen2.rowHeight >> 1)-1);
		g.setColor(PALETTE[COLOR_BORDER]);
		g.drawRect(margins[2] * 2 + Layout.getFrameSize(0, 4, 2), t + 2,
					centerX - Layout.getFrameSize(0, 4, 2) - GameScreen2.configMode - (margins[2]), GameScreen2.rowHeight >> ANIM_LOOP);
		drawText(g, "" + player.stamina + "" + configName, GameScreen2.screenWidth - (margins[2]) * 3 - Layout.getFrameSize(0, 5, 2), t + 2, GameScreen2.screenWidth, GameScreen2.screenHeight, (byte) 1, 8 | 0x10);
		
		
		//提示
		if((startTime - GameScreen2.lastInputTime) > 3500 && currentMenu == keyTable && !player.resting )
		{
			drawText(g, " 0 " + getString((short) 168), GameScreen2.screenWidth - margins[2], contentY + cellH - cellSize
					, GameScreen2.screenWidth, GameScreen2.screenHeight, GameScreen2.paused ? (byte) 1 : (byte) 0, 8 | 0x10);
		}
		//左上角面板
    	int barW = (Layout.getFrameSize(2, 0, 2) + ANIM_LOOP);
    	int barH = (Layout.getFrameSize(2, 0, 3) + ANIM_LOOP);
    	if(!player.resting && (startTime - GameScreen2.lastInputTime) > 3500 && currentMenu == keyTable && phase2 != MESSAGE_SKIP )
    	{
    		if(lastAction < ANIM_FLIP)
    			lastAction += (ANIM_LOOP + ANIM_LOOP);
			g.setColor(PALETTE[COLOR_BACKGROUND]);
			g.fillRect(ANIM_FLIP, ANIM_FLIP + lastAction, barW, barH);
			g.setColor(PALETTE[COLOR_BORDER]);
			if(lastAction - (ANIM_FLIP) > -(barH - ANIM_LOOP) + contentY )
			{
				g.drawLine(ANIM_FLIP, barH + lastAction, barW, barH + lastAction);
				g.drawLine(barW, barH + lastAction, barW, contentY - ANIM_LOOP);
			}
			if(arrowIcon == null)
			{
				arrowIcon = null;
				arrowIcon = ResourcePack.loadImage("s3a.png");
			}else
			{
				drawClippedSprite(g, arrowIcon, (byte) 2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), ANIM_LOOP, ANIM_LOOP + lastAction, 0x14);
			}
			if(badgeIcon == null)
			{
				badgeIcon = null;
				badgeIcon = ResourcePack.loadImage("s3b.png");
			}
			if(badgeIcon != null && player.progress > ANIM_FLIP)
			{
				drawClippedSprite(g, badgeIcon, (byte) 3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + (player.progress - ANIM_LOOP) * 6), ANIM_LOOP,
						ANIM_LOOP + lastAction + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + (player.progress - ANIM_LOOP) * 6), 3) , 0x14);
			}else 
			if(player.progress < ANIM_FLIP)
			{
				g.setColor(0);
				int rectX = ANIM_FLIP;
				int rectY = ANIM_LOOP + lastAction + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 3);
				int rectW = Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 2);
				int rectH = Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 3);
				g.fillRect( rectX, rectY, rectW, rectH );
				drawText(g, getString((short) 262), margins[2], ANIM_LOOP + lastAction + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - cellSize + margins[2], GameScreen2.screenWidth, GameScreen2.screenHeight, (byte)1, 0x14);
			}
			
			return;
    	}
    	if(player.resting)
    	{
    		g.setColor(PALETTE[COLOR_BACKGROUND]);
			g.fillRect(ANIM_FLIP, ANIM_FLIP, barW, barH);
			g.setColor(PALETTE[COLOR_BORDER]);
			g.drawLine(ANIM_FLIP, barH, barW, barH);
			g.drawLine(barW, barH, barW, contentY - ANIM_LOOP);
			if(arrowIcon == null)
			{
				arrowIcon = null;
				arrowIcon = ResourcePack.loadImage("s3a.png");
			}else
			{
				drawClippedSprite(g, arrowIcon, (byte) 2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), ANIM_LOOP, ANIM_LOOP, 0x14);
			}
			if(badgeIcon == null)
			{
				badgeIcon = ResourcePack.loadImage("s3b.png");
			}
			if(badgeIcon != null && player.progress > ANIM_FLIP)
			{
				drawClippedSprite(g, badgeIcon, (byte) 3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + (player.progress - ANIM_LOOP) * 6), ANIM_LOOP,
						ANIM_LOOP + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + (player.progress - ANIM_LOOP) * 6), 3), 0x14);
			}else 
			if(player.progress < ANIM_FLIP)
			{
				g.setColor(0);
				int rectX = ANIM_FLIP;
				int rectY = ANIM_LOOP + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 3);
				int rectW = Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 2);
				int rectH = Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 3);
				g.fillRect( rectX, rectY, rectW, rectH );
				drawText(g, getString((short) 262), margins[2], ANIM_LOOP + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - cellSize , GameScreen2.screenWidth, GameScreen2.screenHeight, (byte)1, 0x14);
			}
			return;
    	}else
    	{
    		if(lastAction > -(barH - ANIM_LOOP) )
    		{
    			lastAction -= (ANIM_LOOP + ANIM_LOOP);
    		}else return;
			g.setColor(PALETTE[COLOR_BACKGROUND]);
			g.fillRect(ANIM_FLIP, ANIM_FLIP + lastAction, barW, barH);
			g.setColor(PALETTE[COLOR_BORDER]);
			if(lastAction - (ANIM_FLIP) > -(barH - ANIM_LOOP) + contentY )
			{
				g.drawLine(ANIM_FLIP, barH + lastAction, barW, barH + lastAction);
				g.drawLine(barW, barH + lastAction, barW, contentY - ANIM_LOOP);
			}
			if(arrowIcon == null)
			{
				arrowIcon = null;
				arrowIcon = ResourcePack.loadImage("s3a.png");
			}else
			{
				drawClippedSprite(g, arrowIcon, (byte) 2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), ANIM_LOOP, ANIM_LOOP + lastAction, 0x14);
			}
			if(badgeIcon == null)
			{
				badgeIcon = ResourcePack.loadImage("s3b.png");
			}
			if(badgeIcon != null && player.progress > ANIM_FLIP)
			{
				drawClippedSprite(g, badgeIcon, (byte) 3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + (player.progress - ANIM_LOOP) * 6), ANIM_LOOP,
						ANIM_LOOP + lastAction + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + (player.progress - ANIM_LOOP) * 6), 3), 0x14);
			}else 
			if(player.progress < ANIM_FLIP)
			{
				g.setColor(0);
				int rectX = ANIM_FLIP;
				int rectY = ANIM_LOOP + lastAction + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 3);
				int rectW = Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 2);
				int rectH = Layout.getFrameSize(3, (byte) (ANIM_FLIP + Hero.indices[animPhase] + ANIM_FLIP), 3);
				g.fillRect( rectX, rectY, rectW, rectH );
				drawText(g, getString((short) 262), margins[2], ANIM_LOOP + lastAction + Layout.getFrameSize(2, (byte) (ANIM_FLIP + Hero.indices[animPhase]), 3) - cellSize , GameScreen2.screenWidth, GameScreen2.screenHeight, (byte)1, 0x14);
			}
			return;
    	}
	}
	
	/**
	 * 初始化生物
	 */
	private void initSprites(){
		int maxW = 0, intervalW = 0;
		if(levelCount > ANIM_FLIP)
		{
			for(int i = 0; i < levelCount; i++)
			{
				if(maxW < spriteImages[i].getWidth())
					maxW = spriteImages[i].getWidth();
			}//最大生物宽度
			int maxNum = rowW / maxW;
			spawnPoints = new short[maxNum << 2];//x,y,id,dir
			for(int j = 0; j < maxNum; ++j){//每种生物均匀初始放置
				spawnPoints[j << 2] = (short) ((j * maxW + (random.nextInt() % 10)) * 20);//x
				spawnPoints[(j << 2) + 1] = (short) (this.contentY + Math.abs(random.nextInt() % 10));//y
				spawnPoints[(j << 2) + 2] = (short) Math.abs(random.nextInt() % levelCount);//type
				do{
					spawnPoints[(j << 2) + 3] = (short) (random.nextInt() % 6);//direction
				}while(spawnPoints[(j << 2) + 3] == ANIM_FLIP);
			}
		}
	}
	
	private void drawSprites(Graphics g, int refX)
	{
		for(int i = 0; i < spawnPoints.length >> 2; i++){
			spawnPoints[i << 2] += spawnPoints[(i << 2) + 3];
			if(spawnPoints[i << 2] > (20 * rowW)){
				spawnPoints[i << 2] -= (20 * rowW);
			}else if(spawnPoints[i << 2] < ANIM_FLIP){
				spawnPoints[i << 2] += (20 * rowW);
			}//出位置时
			
			
			g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], spawnPoints[i << 2] / 20 - (refX - centerX), spawnPoints[(i << 2) + ANIM_LOOP], Graphics.LEFT | Graphics.TOP);
			
			if((refX - centerX <= ANIM_FLIP) && ((spawnPoints[i << 2] / 20) > (refX - centerX + rowW) || (((spawnPoints[i << 2] / 20) + spriteImages[spawnPoints[(i << 2) + 2]].getWidth()) > (refX - centerX + rowW)))){
				g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], (spawnPoints[i << 2] / 20) - (rowW) - (refX - centerX), spawnPoints[(i << 2) + ANIM_LOOP], Graphics.LEFT | Graphics.TOP);
			}else if((refX + centerX >= rowW) && ((spawnPoints[i << 2] / 20) > (refX + centerX - rowW) || (((spawnPoints[i << 2] / 20) + spriteImages[spawnPoints[(i << 2) + 2]].getWidth()) > (refX + centerX - rowW)))){	
				g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], (spawnPoints[i << 2] / 20) + (rowW) - (refX - centerX), spawnPoints[(i << 2) + ANIM_LOOP], Graphics.LEFT | Graphics.TOP);
    		}else if(((spriteImages[spawnPoints[(i << 2) + 2]].getWidth()) + (spawnPoints[i << 2] / 20) > rowW)){
    			g.drawImage(spriteImages[spawnPoints[(i << 2) + 2]], (spawnPoints[i << 2] / 20) - (refX - centerX) - (rowW), spawnPoints[(i << 2) + ANIM_LOOP], Graphics.LEFT | Graphics.TOP);
    		}
			
		}
	}
	
	/**
	 * 画体力球
	 */
	private static void drawProgressArc(Graphics g, int x, int y, Hero player)
	{
		g.setColor(PALETTE[COLOR_BORDER]);
		g.fillArc(x, y, (GameScreen2.configMode) + 1, (GameScreen2.configMode) + 1, 90, 360);
		g.setColor(PALETTE[COLOR_BAR_BG]);
		g.fillArc(x + ANIM_LOOP, y + ANIM_LOOP, (GameScreen2.configMode) - (ANIM_LOOP), (GameScreen2.configMode) - (ANIM_LOOP), 90, 360);
		g.setColor(PALETTE[COLOR_BAR_FG]);
		if(player.strength > 90)
			g.fillArc(x + ANIM_LOOP, y + ANIM_LOOP, (GameScreen2.configMode) - (ANIM_LOOP), (GameScreen2.configMode) - (ANIM_LOOP), 90, 270);
		else if(player.strength > 60)
			g.fillArc(x + ANIM_LOOP, y + ANIM_LOOP, (GameScreen2.configMode) - (ANIM_LOOP), (GameScreen2.configMode) - (ANIM_LOOP), 90, 180);
			else if(player.strength > 30)
				g.fillArc(x + ANIM_LOOP, y + ANIM_LOOP, (GameScreen2.configMode) - (ANIM_LOOP), (GameScreen2.configMode) - (ANIM_LOOP), 90, 90);
		if(player.strength > ANIM_LOOP)
		{
			g.fillArc(x + ANIM_LOOP, y + ANIM_LOOP, (GameScreen2.configMode) - (ANIM_LOOP), (GameScreen2.configMode) - (ANIM_LOOP), 90, 3 * player.strength);
		}else
		{
			g.setColor(PALETTE[COLOR_BAR_BG]);
		
			g.fillArc(x + ANIM_LOOP, y + ANIM_LOOP, (GameScreen2.configMode) - (ANIM_LOOP), (GameScreen2.configMode) - (ANIM_LOOP), 90, 360);
		}
	}
	
	
	/**
	 * 绘制消息文字
	 */
	private void drawMessage( Graphics g, int color, String msg )
	{		
		g.setColor(0xffffff);
		if(active && currentMenu == keyTable )//animtion
		{
			if(buttonState > ANIM_FLIP)
            	g.drawImage(bannerImage, 0, contentY + (buttonState - ANIM_LOOP) * cellSize, 0x14);
			else
				g.drawImage(bannerImage, 0, contentY + buttonState * cellSize, 0x14);
		}
        
        if(phase2 == MESSAGE_SKIP)
            	listHeight = drawTextLine(g, msg, listY, margins[2],  contentY + buttonState * cellSize + margins[2] , (byte) ANIM_LOOP);
        else
        	if(currentMenu != keyTable )
        	{
        		for(int j = 0; j < msg.length(); j++)
                {
                    msg.charAt(j);
                }
                g.drawImage(barImages[bonusIndex - ANIM_LOOP], 0, contentY + buttonState * cellSize, 0x14);
                listHeight = drawTextLineAt(g, msg, bonusIndex, listY, margins[2],  contentY + buttonState * cellSize + margins[2] + ANIM_LOOP , (byte) ANIM_LOOP);
        	}else
        		listHeight = drawTextLine(g, msg, listY, margins[2],  contentY + buttonState * cellSize + margins[2] + ANIM_LOOP , (byte) ANIM_LOOP);
        		
	}
	
	/**
	 * 绘制分页菜单
	 * @param g
	 */
	private void paintMenu( Graphics g )
	{
		g.setColor(PALETTE[COLOR_BACKGROUND]);
		g.fillRect(ANIM_FLIP, ANIM_FLIP, screenWidth, screenHeight);
		drawText(g, getString((short) 178),
				centerX, counter >> 1, screenWidth, screenHeight, (byte) 0, 0x1 | 0x10);
		
		int pageNum = pageCount;
		int stepLen = (screenWidth - 20) / (maxLives + 1);
		int sidle = 10 + stepLen;//left
		for(int j = ANIM_FLIP; j < maxLives; j++)//翻页
		{
			if((j + 1 == pageNum)){
				int newLeft = (centerX - ((Layout.getFrameSize(0, 8, 2) >> 1))) - (j) * (Layout.getFrameSize(0, 8, 2) >> ANIM_LOOP);
				for(int k = ANIM_FLIP; k < (j + 1); k++)//贴多个
				drawClippedSprite(g, arrowImage, ANIM_FLIP, (byte)8, newLeft + k * Layout.getFrameSize(0, 8, 2), counter, 0x14);
				drawBlinkingIcon(g, sidle + j * stepLen, screenHeight - cellSize * 4);
				drawText(g, "" + (j + 1), sidle + j * stepLen, screenHeight - cellSize * 3, screenWidth, screenHeight, ANIM_LOOP, 0x1 | 0x10);
			}else
				drawText(g, "" + (j + 1), sidle + j * stepLen, screenHeight - cellSize * 3, screenWidth, screenHeight, ANIM_FLIP, 0x1 | 0x10);
        }
	}

}
