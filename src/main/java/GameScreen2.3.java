import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 {
    static byte phase2;
    public static boolean active3;

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    private static int cellSize;
    public static short rowHeight;
    public static int counter;

    public int[] keyCodesAlt = {0, 0xFF, 0x83, 0x1, 0x2, 0x4, 0x108};
    public int[] itemCodes = {0xFF, 0x83, 0x1, 0x2, 0x4, 0x108};

    // === LAYOUT METRICS ===
    public static short bottomY;
    public static byte buttonY;
    public static byte configMode;
    private static int listY;
    private static int listHeight;
    public static short[] margins;
    public static boolean paused;       // blink toggle state
    public static String configName;

    // === IMAGE RESOURCES ===
    Image arrowIcon;
    Image panelImage;
    Image[] iconImages;
    Image badgeIcon;
    Image blinkImage;
    Image bgImage;

    Image[] bodyImages;
    public static Hero player;

    public static Hero[] items;
    static byte animPhase;
    byte count = 1;
    public static int[] baseTable;
    public static int[] columnKeys;

    public byte arrowStep = 0;           // current half-width while drawing an arrowhead
    public static int checkpoint;
    public static int[] currentMenu;
    public static int[] altMenu;

    public byte colorIndex;
    public byte layoutMode;


    public int contentY;
    public byte animFrame = 0;
    public boolean busy2 = false;

    public static StringBuffer logBuffer;

    public long lastBlinkTime = 0;      // last time blinked
    long startTime = System.currentTimeMillis();    // now

    public static int[] levelData4;
    public static short globalTimer;

    public static final int[] PALETTE = {0x3B4C57, 0xFFCC00, 0x663300, 0xFF6600, 0xD28028};

    private void paintItemPanel(Graphics g) {
        Hero item = items[colorIndex];
        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int panelWidth = screenWidth - 7 * Layout.spriteSize(0, 0, 2) >> 1;
        short barWidth = Layout.spriteSize(0, 4, 2);
        short slotWidth = Layout.spriteSize(0, 2, 2);
        int iconY;
        int barY;
        int barBottom;
        int barGap;
        if (screenHeight < 140) {
            iconY = screenHeight - 1 * cellSize - Layout.spriteSize(0, 2, 3) - (cellSize >> 1);
            barY = Layout.spriteSize(2, 0, 3) + 1 * rowHeight + margins[2];
            barBottom = iconY;
            barGap = rowHeight >> 1;
        } else {
            iconY = screenHeight - 1 * cellSize - Layout.spriteSize(0, 2, 3) - (cellSize >> 1);
            barY = Layout.spriteSize(2, 0, 3) + 2 * rowHeight;
            barBottom = iconY;
            barGap = rowHeight;
        }
        int barHeight = barBottom - barGap - barY;
        if (panelImage == null) {
            panelImage = null;
            panelImage = ResourcePack.loadImage("s3a.png");
        } else {
            drawClippedSprite(g, panelImage, (byte) 2, (byte) (0 + Hero.indices[colorIndex]), panelWidth, rowHeight, 20);
        }
        if (badgeIcon != null && item.progress > 0) {
            drawClippedSprite(g, badgeIcon, (byte) 3, (byte) (0 + Hero.indices[colorIndex] + (item.progress - 1) * 6), panelWidth,
                    rowHeight + Layout.spriteSize(2, (byte) (0 + Hero.indices[colorIndex]), 3)
                            - Layout.spriteSize(3, (byte) (0 + Hero.indices[colorIndex] + (item.progress - 1) * 6), 3), 20);
        } else if (item.progress < 0) {
            g.setColor(0);
            g.fillRect(panelWidth, rowHeight + Layout.spriteSize(2, (byte) (0 + Hero.indices[colorIndex]), 3) - Layout.spriteSize(3, (byte) (0 + Hero.indices[colorIndex] + 0), 3),
                    Layout.spriteSize(3, (byte) (0 + Hero.indices[colorIndex] + 0), 2), Layout.spriteSize(3, (byte) (0 + Hero.indices[colorIndex] + 0), 3));
            drawText(g, getString((short) 262), margins[2] + panelWidth - 1, rowHeight + Layout.spriteSize(2, (byte) (0 + Hero.indices[colorIndex]), 3) - cellSize + margins[2], screenWidth, screenHeight, (byte) 1, 20);
        }
        if (panelWidth > (cellSize >> 1) + 2) {
            g.setColor(PALETTE[1]);
            if (colorIndex == animPhase) {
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
            if (count > 1) {
                // left and right arrowheads
                arrowStep = 0;
                int xL = 1;
                int yL = counter;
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
        int lineIndex = globalTimer + 1;
        String label = new StringBuffer().append(getString((short) 260)).append(items[colorIndex].selection).toString();
        if (items[colorIndex].alive) {
            lineIndex = items[colorIndex].turnCount;
            label = new StringBuffer().append(getString((short) 261)).append(items[colorIndex].selection).toString();
        }
        if (!busy2) {
            int align = 2;
            if (screenWidth <= 130 || (screenWidth == 208 && screenHeight == 208)) {
                align = 1;
            }
            drawText(g, Hero.labels[colorIndex], panelWidth + (align * margins[2]) + Layout.spriteSize(2, 0, 2), (Layout.spriteSize(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
            if (!items[colorIndex].alive) {
                drawText(g, new StringBuffer().append(getString((short) 186)).append(" ").append(item.slots[4]).append("%").toString(), panelWidth + (align * margins[2]) + Layout.spriteSize(2, 0, 2), rowHeight + (Layout.spriteSize(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
                drawText(g, new StringBuffer().append(getString((short) 256)).append(" ").append(lineIndex).toString(), panelWidth + (align * margins[2]) + Layout.spriteSize(2, 0, 2), (2 * rowHeight) + (Layout.spriteSize(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
            }
            drawText(g, label, panelWidth + (align * margins[2]) + Layout.spriteSize(2, 0, 2), (3 * rowHeight) + (Layout.spriteSize(2, 0, 3) >> 1) - rowHeight, screenWidth, screenHeight, (byte) 1, 20);
        } else {
            drawProgressArc(g, panelWidth + (2 * margins[2]) + Layout.spriteSize(2, 0, 2), (2 * rowHeight) + (configMode >> 1), item);
        }
        if (layoutMode == 0) {
            for (int bar = 0; bar < 4; bar++) {
                int barX = panelWidth + 2 * bar * slotWidth + (slotWidth - barWidth >> 1);
                g.setColor(PALETTE[2]);
                g.fillRect(barX, barY, slotWidth - (slotWidth - barWidth), barHeight);
                g.setColor(PALETTE[1]);
                if (!items[colorIndex].alive) {
                    g.fillRect(barX + 2, barY + 2 + barHeight * (100 - item.slots[0 + bar]) / 100, slotWidth - (slotWidth - barWidth) - 4, barHeight - 4 - barHeight * (100 - item.slots[0 + bar]) / 100);
                } else {
                    g.fillRect(barX + 2, barY + 2, slotWidth - (slotWidth - barWidth) - 4, barHeight - 4);
                }
                g.drawRect(barX, barY, slotWidth - (slotWidth - barWidth), barHeight);
                g.drawRect(barX + 2, barY + 2, slotWidth - (slotWidth - barWidth) - 4, barHeight - 4);
                if (!items[colorIndex].alive) {
                    drawClippedSprite(g, arrowIcon, (byte) 0, (byte) 6, barX, barY + 2 + (barHeight - 4) * (100 - item.slots[0 + bar]) / 100 - (Layout.spriteSize(0, 6, 3) >> 1), 20);
                } else {
                    drawClippedSprite(g, arrowIcon, (byte) 0, (byte) 6, barX, barY + 2 - (Layout.spriteSize(0, 6, 3) >> 1), 20);
                }
                drawClippedSprite(g, arrowIcon, (byte) 0, (byte) (0 + bar), panelWidth + 2 * bar * slotWidth, iconY, 20);
            }
            return;
        }
        listHeight = drawTextLine(g, item.describeStatus(), listY, margins[2] + (cellSize >> 1), barY, (byte) 1);
    }

    private void paintBackground(Graphics g) {
        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (menuImage != null && (currentMenu == itemCodes || currentMenu == keyCodesAlt)) {
            g.drawImage(menuImage, centerX, screenHeight - cellSize - 2 >> 1, 3);
        }
    }

    Image menuImage;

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
        for (int slot = 0; slot < columnKeys.length; slot++) {
            if (side == columnKeys[slot]) {
                imgId = slot;
                visible = true;
                if (side == 25 && currentMenu != altMenu) {
                    visible = false;
                }
                break;
            }
            if (side == 17 && columnKeys[slot] == 16) {
                imgId = slot;
                visible = true;
                for (int row = 0; row < baseTable.length / 8; row++) {
                    if (levelData4[level * 8] == baseTable[row * 8]) {
                        frame = row;
                        break;
                    }
                }
                break;
            }
        }
        if (!visible || logBuffer.length() >= 1) {
            return;
        }
        g.setColor(PALETTE[0]);
        g.fillRect(screenWidth - margins[2] - Layout.iconSize(imgId, (byte) frame, 2), bottomY - 3 * margins[2] - Layout.iconSize(imgId, (byte) frame, 3), Layout.iconSize(imgId, (byte) frame, 2), Layout.iconSize(imgId, (byte) frame, 3));
        g.setColor(PALETTE[1]);
        g.drawRect(screenWidth - margins[2] - Layout.iconSize(imgId, (byte) frame, 2), bottomY - 3 * margins[2] - Layout.iconSize(imgId, (byte) frame, 3), Layout.iconSize(imgId, (byte) frame, 2), Layout.iconSize(imgId, (byte) frame, 3));
        if (bodyImages[imgId] == null) {
            bodyImages[imgId] = ResourcePack.loadImage(new StringBuffer().append("i").append(imgId + 1).append(".png").toString());
        }
        drawClippedSpriteAlt(g, bodyImages[imgId], (byte) imgId, (byte) frame, screenWidth - margins[2] - Layout.iconSize(imgId, (byte) frame, 2), bottomY - 3 * margins[2] - Layout.iconSize(imgId, (byte) frame, 3), 20);
    }

    private void paintHeader(Graphics g, int level) {

        g.setColor(PALETTE[0]);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(PALETTE[1]);
        g.drawLine(0, contentY - 1, screenWidth, contentY - 1);

        // Load the header image on demand
        if (checkpoint != -1 && (iconImages[level] == null)) {
            iconImages[level] = ResourcePack.loadImage(new StringBuffer().append("h").append(level + 1).append(".png").toString());
        }
        g.drawImage(iconImages[level], centerX, contentY, 17);

        g.setColor(PALETTE[0]);
        g.fillRect(0, (contentY + iconImages[level].getHeight()) - cellSize, screenWidth, cellSize);

        g.setColor(PALETTE[1]);
        g.drawLine(0, (contentY + iconImages[level].getHeight()) + 1, screenWidth, (contentY + iconImages[level].getHeight()) + 1);
        g.drawLine(0, (contentY + iconImages[level].getHeight()) - cellSize, screenWidth, (contentY + iconImages[level].getHeight()) - cellSize);

        drawProgressArc(g, 2 * margins[2], (contentY + iconImages[level].getHeight()) - (3 * (cellSize >> 1)), player);

        int imgY = contentY + iconImages[level].getHeight() + (screenHeight - rowHeight - 1 - (contentY + iconImages[level].getHeight()) >> 1) - (Layout.spriteSize(0, 5, 2) >> 1);
        if (player.pendingCode == 123) {
            int x = 0;
            if (screenWidth < 130 || screenWidth > 240) {
                x = 15;
            }
            drawClippedSprite(g, arrowIcon, (byte) 0, (byte) 4, margins[2] + (2 * configMode) - x, imgY, 20);
            g.setColor(PALETTE[2]);
            g.fillRect(2 * margins[2] + (2 * configMode) - x + Layout.spriteSize(0, 4, 2), imgY + 2 + 1, centerX - Layout.spriteSize(0, 4, 2) - (3 * (configMode >> 1)) - margins[2], (rowHeight >> 1) - 1);
            g.setColor(PALETTE[3]);
            g.fillRect(2 * margins[2] + (2 * configMode) - x + Layout.spriteSize(0, 4, 2), imgY + 2 + 1, (centerX - Layout.spriteSize(0, 4, 2) - (3 * (configMode >> 1)) - margins[2]) * (player.maxVigor > 100 ? (short) 100 : player.maxVigor) / 100, (rowHeight >> 1) - 1);
            g.setColor(PALETTE[1]);
            g.drawRect(2 * margins[2] + (2 * configMode) - x + Layout.spriteSize(0, 4, 2), imgY + 2, centerX - Layout.spriteSize(0, 4, 2) - (3 * (configMode >> 1)) - margins[2], rowHeight >> 1);
        }

        drawClippedSprite(g, arrowIcon, (byte) 0, (byte) 5, screenWidth - margins[2] - Layout.spriteSize(0, 5, 2), imgY, 20);

        g.setClip(0, 0, screenWidth, screenHeight);
        drawText(g, new StringBuffer().append("").append(player.stamina).append("").append(configName).toString(), screenWidth - (3 * margins[2]) - Layout.spriteSize(0, 5, 2), imgY + 2, screenWidth, screenHeight, (byte) 1, 24);
    }

    private void drawBlinkingIcon(Graphics g, int x, int y) {

        if (lastBlinkTime + 200L < startTime) {
            lastBlinkTime = startTime;
            animFrame++;
            if (animFrame > 2) {
                animFrame = 0;
                paused = !paused;
            }
        }
        drawClippedSprite(g, blinkImage, (byte) 1, animFrame, x - (Layout.spriteSize(1, animFrame, 2) >> 1), y - (Layout.spriteSize(1, animFrame, 3) >> 1), 20);
    }
}
