import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 {
    // Background, highlight and accent colours
    public static final int[] PALETTE = {3886167, 16763904, 6697728, 16737792, 13795368};
    private static int cellSize;
    public static boolean finalResults;
    static byte state;
    public static int screenWidth;
    public static int centerX;
    public static int screenHeight;
    public static int centerY;
    public int[] defaultCodes = {5};
    public static short frameDelay;
    public static short rowHeight;
    public static byte configByte;
    public static byte modeByte;
    public static byte stageByte;
    public static byte labelOffset;
    public static short menuTop;
    public static String slotLabel;
    public static byte visibleRows2;
    public static byte barWidth;
    public static short[] margins;
    private static short progressX;
    private static int wrapOffset;
    private static int wrappedLines;
    public static long lastInputTime;
    public static Random random;
    public static int titleScroll;
    public static short listTop;
    Image[] panelImages;
    Image logoImage;
    Image splashImage;
    Image portraitImage;
    Image badgeImage;
    Image boardImage;
    public static byte panelStyle;
    public static boolean active3;
    public static Hero player;
    public static Hero[] items;
    static byte playerIndex;
    byte participantCount = 1;
    public static boolean showNameHint;
    public static byte selectedIndex;
    public static int[] currentMenu;
    short frameCount = 0;
    short ticks = 0;
    public int panelY;
    long currentTime = System.currentTimeMillis();
    public static short marqueePos;
    public static byte marqueeEntry;
    public byte arrowStep = 0;
    public static int scrollOffset;
    public static int panelIndex;
    public static StringBuffer messageBuffer;
    public static String infoText;
    public byte pageCounter = 0;
    public byte pageCount = 1;
    public short confirmLabel = 135;
    public static int balance;
    public static boolean listHidden;
    public boolean overlayMode = false;
    public static int[] mainMenu;
    public static boolean centeredMenu;
    public static int[] toggleMenu;
    public static byte entryStride;
    public static int[] readOnlyMenu;
    public static int[] arrowMenu;
    public static int charWidth;

    public final void paint(Graphics graphics) {
        try {
            if (state != 0 && state != 2 && state != 13 || overlayMode) {
                if (state == 14) {
                    // ranking board with a scrolling marquee for the winners
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(PALETTE[0]);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(boardImage, centerX, margins[2], 17);
                    int rowY = boardImage.getHeight() + cellSize;
                    int visibleChars = (boardImage.getWidth() - 2 * cellSize) / (charWidth - 1);
                    int winnerCount = 0;
                    for (int k = 0; k < items.length; k++) {
                        if (items[k].rank == 1) {
                            winnerCount++;
                        }
                    }
                    int winnerIndex = -1;
                    for (byte position = 0; position < participantCount; position++) {
                        for (byte entry = 0; entry < participantCount; entry++) {
                            if (items[entry].rank == position + 1) {
                                if (items[entry].rank == 1) {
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
                                        if (portraitImage == null) {
                                            portraitImage = ImageLoader.load("s3a.png");
                                        } else {
                                            drawSpriteFrame(graphics, portraitImage, (byte) 2, (byte) (0 + Hero.spriteBase[entry]),
                                                    centerX - (SpriteInfo.frameData(2, (byte) (0 + Hero.spriteBase[entry]), 2) >> 1),
                                                    boardImage.getHeight() - rowHeight - 5 - 1 + margins[2]
                                                    - SpriteInfo.frameData(2, (byte) (0 + Hero.spriteBase[entry]), 3),
                                                    20);
                                        }
                                        if (items[entry].trophy > 0) {
                                            if (badgeImage == null) {
                                                badgeImage = ImageLoader.load("s3b.png");
                                            }
                                            if (badgeImage != null) {
                                                drawSpriteFrame(graphics, badgeImage, (byte) 3,
                                                        (byte) (0 + Hero.spriteBase[entry] + (items[entry].trophy - 1) * 6),
                                                        centerX - (SpriteInfo.frameData(3, (byte) (0 + Hero.spriteBase[entry]), 2) >> 1),
                                                        boardImage.getHeight() - rowHeight - 5 - 1 + margins[2]
                                                        - SpriteInfo.frameData(3, (byte) (0 + Hero.spriteBase[entry] + (items[entry].trophy - 1) * 6), 3),
                                                        20);
                                            }
                                        }
                                        int column = 0;
                                        for (int charIndex = marqueePos - visibleChars; charIndex < marqueePos; charIndex++) {
                                            if (charIndex >= 0 && charIndex < marquee.length()) {
                                                drawChar(graphics, marquee.charAt(charIndex),
                                                        centerX - (boardImage.getWidth() >> 1) + cellSize + column * (charWidth - 1),
                                                        boardImage.getHeight() - rowHeight - 5 + 2 * margins[2] - 1, (byte) 0);
                                            }
                                            column++;
                                        }
                                        Thread.sleep(2 * frameDelay);
                                    }
                                }
                                String label = new StringBuffer().append(position + 1).append(". ").append(Hero.names[entry])
                                        .toString();
                                String progress;
                                if (items[entry].stats[4] > 99) {
                                    String finished = new StringBuffer().append("").append(getString((short) 256)).append(" ")
                                            .append(items[entry].result).append("  ").toString();
                                    progress = new StringBuffer().append(finished).append("100%").toString();
                                    if (label.length() * (charWidth - 1) + 2 * margins[2]
                                            >= screenWidth - 3 * margins[2] - progress.length() * (charWidth - 1)) {
                                        progress = "100%";
                                    }
                                } else {
                                    progress = new StringBuffer().append("").append(" ").append(items[entry].stats[4]).append("%")
                                            .toString();
                                }
                                if (items[entry].stats[4] > 99) {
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
                    if (finalResults) {
                        drawLabelsWithPosition(graphics, "", getString((short) 259), -1, 259);
                    } else {
                        drawLabelsWithPosition(graphics, getString((short) 258), getString((short) 259), 258, 259);
                    }
                    marqueePos++;
                    return;
                }
                if (state != 9 && !overlayMode) {
                    if (state == 10) {
                        paintMenu(graphics);
                        drawLabels(graphics, getString((short) 177), getString((short) 166));
                    } else if (state == 11) {
                        if (active3) {
                            paintStatus(graphics, pageCounter);
                            if (pageCounter >> 1 >= pageCount) {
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
                        wrappedLines = drawWrappedText(graphics, infoText, wrapOffset, visibleRows2, progressX, centerX, menuTop, 17);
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
                        if (splashImage != null) {
                            splashImage = null;
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.setColor(PALETTE[0]);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        if (logoImage != null) {
                            graphics.drawImage(logoImage, centerX, screenHeight - cellSize - 2 >> 1, 3);
                        }
                        drawText(graphics, getString((short) 12), screenWidth >> 1, 3 * (centerY >> 1), screenWidth, screenHeight,
                                (byte) 1, 17);
                        drawLabels(graphics, getString((short) 13), getString((short) 14));
                    } else if (state == 1) {
                        graphics.setColor(16777215);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        if (splashImage != null) {
                            graphics.drawImage(splashImage, centerX, centerY, 3);
                        }
                        paintLoading(graphics);
                    }
                } else {
                    paintItemPanel(graphics);
                    if (showNameHint) {
                        if (screenWidth > 130) {
                            drawLabels(graphics, "",
                                    new StringBuffer().append(getString((short) 197)).append(" ").append(Hero.names[playerIndex])
                                            .toString());
                        } else {
                            drawLabels(graphics, "",
                                    new StringBuffer().append(getString((short) 197)).append("").append(Hero.names[playerIndex])
                                            .toString());
                        }
                    } else {
                        drawLabels(graphics, getString((short) 166), getString((short) 166));
                    }
                }
            } else {
                if (currentMenu == mainMenu) {
                    paintTitle(graphics);
                    if (ticks == frameCount) {
                        if (!player.resting && (currentTime - lastInputTime <= 3500L || currentMenu != mainMenu || state == 13)
                                && titleScroll <= -SpriteInfo.frameData(2, 0, 3)) {
                            drawText(graphics, getString((short) currentMenu[selectedIndex]), centerX, margins[2], screenWidth,
                                    screenHeight, (byte) 0, 17);
                        } else {
                            drawText(graphics, getString((short) currentMenu[selectedIndex]), screenWidth - margins[2], margins[2],
                                    screenWidth, screenHeight, (byte) 0, 24);
                        }
                    }
                    if (!player.resting && currentTime - lastInputTime > 3500L && currentMenu == mainMenu
                            && SpriteInfo.frameData(2, 0, 3) + 1 + margins[2] + titleScroll > rowHeight + margins[2]) {
                        drawText(graphics, Hero.names[playerIndex], margins[2],
                                SpriteInfo.frameData(2, 0, 3) + 1 + margins[2] + titleScroll, screenWidth, screenHeight, (byte) 0, 20);
                    } else if (player.resting) {
                        drawText(graphics, Hero.names[playerIndex], margins[2], SpriteInfo.frameData(2, 0, 3) + 1 + margins[2],
                                screenWidth, screenHeight, (byte) 0, 20);
                    } else if (titleScroll > -SpriteInfo.frameData(2, 0, 3)
                            && SpriteInfo.frameData(2, 0, 3) + 1 + margins[2] + titleScroll > rowHeight + margins[2]) {
                        drawText(graphics, Hero.names[playerIndex], margins[2],
                                SpriteInfo.frameData(2, 0, 3) + 1 + margins[2] + titleScroll, screenWidth, screenHeight, (byte) 0, 20);
                    } else {
                        drawText(graphics, Hero.names[playerIndex], margins[2], rowHeight + margins[2], screenWidth, screenHeight,
                                (byte) 0, 20);
                    }
                } else {
                    int top = listTop;
                    if (player != null) {
                        for (int k = 0; k < mainMenu.length; k++) {
                            if (mainMenu[k] == player.pendingCode) {
                                panelIndex = k;
                            }
                        }
                        if (panelStyle == 1) {
                            panelIndex = 0;
                        } else if (panelStyle == 4) {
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
                    switch (entryStride) {
                        case 1:
                            if (player != null && player.pendingCode == 19) {
                                paintHeader(graphics, panelIndex);
                                drawStackBar(graphics, currentMenu.length / entryStride);
                                drawText(graphics, getString((short) player.pendingCode), centerX, margins[2], screenWidth,
                                        screenHeight, (byte) 0, 17);
                                if (selectedIndex > scrollOffset + (visibleRows2 - 1)) {
                                    scrollOffset = selectedIndex - (visibleRows2 - 1);
                                }
                                if (selectedIndex <= scrollOffset) {
                                    scrollOffset = currentMenu.length / entryStride - scrollOffset >= visibleRows2
                                            ? (int) selectedIndex
                                            : selectedIndex - (visibleRows2 - (currentMenu.length / entryStride - scrollOffset));
                                }
                                if (currentMenu.length / entryStride < visibleRows2) {
                                    top = listTop + (visibleRows2 - currentMenu.length / entryStride) * rowHeight;
                                }
                                for (int row = 0; row < visibleRows2 && row < currentMenu.length / entryStride; row++) {
                                    int entry = row + scrollOffset;
                                    if (entry == selectedIndex) {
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
                                for (int row = 0; row < currentMenu.length / entryStride; row++) {
                                    if (row == selectedIndex) {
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
                            drawItemSlot(graphics, player.pendingCode, selectedIndex);
                            drawStackBar(graphics, currentMenu.length / entryStride);
                            if (!listHidden) {
                                short titleId;
                                if (currentMenu == arrowMenu) {
                                    titleId = this.confirmLabel;
                                } else {
                                    titleId = (short) player.pendingCode;
                                }
                                drawText(graphics, getString(titleId), centerX, margins[2], screenWidth, screenHeight, (byte) 0, 17);
                                if (selectedIndex > visibleRows2 - 1) {
                                    scrollOffset = selectedIndex - (visibleRows2 - 1);
                                }
                                if (selectedIndex < scrollOffset) {
                                    scrollOffset = selectedIndex;
                                }
                                if (currentMenu.length / entryStride < visibleRows2) {
                                    top = listTop + (visibleRows2 - currentMenu.length / entryStride) * rowHeight;
                                }
                                for (int row = 0; row < visibleRows2 && row < currentMenu.length / entryStride; row++) {
                                    int entry = row + scrollOffset;
                                    if (currentMenu[0] != 116 && currentMenu[0] != 130) {
                                        if (entry == selectedIndex) {
                                            drawText(graphics, getString((short) currentMenu[entry * 8 + 0]), margins[2],
                                                    top + row * rowHeight, screenWidth, screenHeight, (byte) 1, 20);
                                        } else {
                                            drawText(graphics, getString((short) currentMenu[entry * 8 + 0]), margins[2],
                                                    top + row * rowHeight, screenWidth, screenHeight, (byte) 0, 20);
                                        }
                                    } else if (currentMenu[0] == 116 && entry == selectedIndex && messageBuffer.length() <= 0) {
                                        drawWrappedText(graphics, getString((short) currentMenu[entry * 8 + 0]), wrapOffset,
                                                visibleRows2, progressX, centerX,
                                                panelY + (panelImages[panelIndex].getHeight() >> 1), 17);
                                    }
                                    if (currentMenu[entry * 8 + 1] != -1 && player.pendingCode != player.rootCode
                                            && player.pendingCode != 20 && currentMenu[0] != 130 && currentMenu != readOnlyMenu
                                            && currentMenu[0] != 116
                                            && (player.pendingCode != 15
                                                    || player.pendingCode == 15 && currentMenu[entry * 8 + 0] != 28)) {
                                        if (entry == selectedIndex) {
                                            drawText(graphics,
                                                    new StringBuffer().append("").append(currentMenu[entry * 8 + 2])
                                                            .append(player.pendingCode != 18 ? slotLabel : "").toString(),
                                                    screenWidth - 2 * margins[2] - barWidth, top + row * rowHeight, screenWidth,
                                                    screenHeight, (byte) 1, 24);
                                        } else {
                                            drawText(graphics,
                                                    new StringBuffer().append("").append(currentMenu[entry * 8 + 2])
                                                            .append(player.pendingCode != 18 ? slotLabel : "").toString(),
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
                                drawStackBar(graphics, (currentMenu.length + entryStride) / entryStride);
                            } else {
                                drawStackBar(graphics, currentMenu.length / entryStride);
                            }
                            drawText(graphics, getString((short) currentMenu[0]), centerX, margins[2], screenWidth, screenHeight,
                                    (byte) 0, 17);
                            if (selectedIndex > visibleRows2 - 1) {
                                scrollOffset = selectedIndex - (visibleRows2 - 1);
                            }
                            if (selectedIndex < scrollOffset) {
                                scrollOffset = selectedIndex;
                            }
                            if (selectedIndex > visibleRows2 - 1) {
                                scrollOffset = selectedIndex - (visibleRows2 - 1);
                            }
                            if (selectedIndex < scrollOffset) {
                                scrollOffset = selectedIndex;
                            }
                            if (currentMenu.length / entryStride < visibleRows2) {
                                top = listTop + (visibleRows2 - currentMenu.length / entryStride) * rowHeight;
                            }
                            for (int row = 0; row < visibleRows2 && row < currentMenu.length / entryStride; row++) {
                                int entry = row + scrollOffset;
                                if (entry == selectedIndex) {
                                    drawText(graphics, getString((short) currentMenu[entry * 10 + 0 + 1]), margins[2],
                                            top + row * rowHeight, screenWidth, screenHeight, (byte) 1, 20);
                                } else {
                                    drawText(graphics, getString((short) currentMenu[entry * 10 + 0 + 1]), margins[2],
                                            top + row * rowHeight, screenWidth, screenHeight, (byte) 0, 20);
                                }
                                if (currentMenu[entry * 10 + 1] != -1) {
                                    if (entry == selectedIndex) {
                                        drawText(graphics,
                                                new StringBuffer().append("").append(currentMenu[entry * 10 + 5]).append(slotLabel)
                                                        .toString(),
                                                screenWidth - 2 * margins[2] - barWidth, top + row * rowHeight, screenWidth,
                                                screenHeight, (byte) 1, 24);
                                    } else {
                                        drawText(graphics,
                                                new StringBuffer().append("").append(currentMenu[entry * 10 + 5]).append(slotLabel)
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
                if (player != null && player.resting) {
                    drawLabels(graphics, getString((short) 198), "");
                } else if (currentMenu == mainMenu) {
                    drawLabels(graphics, getString((short) 165), getString((short) 167));
                } else if (entryStride == 1) {
                    if ((player == null || player.pendingCode != 19) && currentMenu != defaultCodes) {
                        if (player != null && player.pendingCode != 19 || player == null) {
                            drawLabels(graphics, getString((short) 169), getString((short) 132));
                        }
                    } else {
                        drawLabels(graphics, getString((short) 169), getString((short) 166));
                    }
                } else if (entryStride != 1 && player != null && player.pendingCode == 19) {
                    drawLabels(graphics, getString((short) 171), getString((short) 166));
                } else if (player.pendingCode != player.rootCode && (currentMenu != toggleMenu || !player.paused)
                        && player.pendingCode != 122 && player.pendingCode != 123 && currentMenu != readOnlyMenu) {
                    if (currentMenu == toggleMenu && !player.paused) {
                        drawLabels(graphics, getString((short) 138), getString((short) 166));
                    } else if (currentMenu[0] == 130 || currentMenu[0] == -1 || listHidden) {
                        drawLabels(graphics, "", getString((short) 166));
                    } else if (currentMenu == arrowMenu) {
                        if (this.confirmLabel == 135) {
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
                if (player != null && player.lastCode != -1 && player.lastCode == player.pendingCode && !player.paused
                        && player.pendingCode == 18 && currentMenu != mainMenu) {
                    drawText(graphics, new StringBuffer().append("7 ").append(getString((short) 324)).toString(),
                            4 * margins[2] + labelOffset, panelY + panelImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 20);
                    if (currentMenu[0] == 116) {
                        return;
                    }
                    drawText(graphics,
                            new StringBuffer().append(getString((short) 175)).append(" ").append(balance).append(slotLabel)
                                    .toString(),
                            screenWidth - margins[2], panelY + panelImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 24);
                } else if (player != null && player.pendingCode == 18 && !player.paused && currentMenu != mainMenu
                        && currentMenu[0] != 116) {
                    drawText(graphics,
                            new StringBuffer().append(getString((short) 175)).append(" ").append(balance).append(slotLabel)
                                    .toString(),
                            screenWidth - margins[2], panelY + panelImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 24);
                } else if (player != null && player.lastCode != -1 && player.lastCode == player.pendingCode
                        && currentMenu != mainMenu) {
                    drawText(graphics, new StringBuffer().append("7 ").append(getString((short) 324)).toString(),
                            4 * margins[2] + labelOffset, panelY + panelImages[panelIndex].getHeight() - cellSize + margins[2] + 1,
                            screenWidth, screenHeight, (byte) 1, 20);
                }
            }
        } catch (Exception e1) {
        }
    }
}
