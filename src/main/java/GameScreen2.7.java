import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameScreen2 {

    Game game;
    GameScreen canvas;
    public static byte cursorPos;
    public static byte[] charIndices;
    public static boolean active3;
    static byte phase2;
    public static int screenHeight;
    public static int counter;
    public static final char[] alphabet;
    public static short globalTimer;
    public static long lastInputTime;
    public static Random random;
    public static int[] keyTable;
    Image[] iconImages;
    Image background;
    Image bgOverlay;
    Image menuImage;
    Image[] menuIcons;
    Image[] itemIcons;
    Image bgImage;
    public static byte actionStride;
    byte count = 1;
    public byte climbState = 0;
    public static boolean active;
    public static int[] altMenu;
    public static byte currentMode;
    public static boolean bonusTaken;
    public static int deathCount;
    public static StringBuffer logBuffer;
    public static byte lastInput;
    public static long idleTicks;
    public static boolean debugMode;
    public static String helpText;
    public static short barPercents[];
    private static int listY;
    private static int listHeight;
    public static byte maxLives;
    public static int[] levelData18;
    public static Hero player;
    public static int lastAction;
    public static byte ammo;
    private static short lastSelection;
    public static String configName;
    public static byte rowHeight;
    public static short cellWidth;
    public static byte currentChar;
    public static short difficulty;
    static byte animPhase;

    public static void setMessage(short messageId) {
        idleTicks = System.currentTimeMillis();
        int oldLength = GameScreen2.logBuffer.length();
        GameScreen2.logBuffer.delete(0, oldLength);
        GameScreen2.logBuffer.append(GameScreen2.getString(messageId));
    }

    private static void appendMessage(short messageId) {
        idleTicks = System.currentTimeMillis();
        int startLen = GameScreen2.logBuffer.length();
        if (startLen > 0) {
            GameScreen2.logBuffer.append("\n");
        }
        GameScreen2.logBuffer.append(GameScreen2.getString(messageId));
    }

    public static void appendValue(short messageId, int value) {
        idleTicks = System.currentTimeMillis();
        int startLen = GameScreen2.logBuffer.length();
        if (startLen > 0) {
            GameScreen2.logBuffer.append("\n");
        }
        GameScreen2.logBuffer.append(GameScreen2.getString(messageId));
        GameScreen2.logBuffer.append(" : ");
        GameScreen2.logBuffer.append(value);
        GameScreen2.logBuffer.append(configName);
    }

    public static void appendText(String str) {
        idleTicks = System.currentTimeMillis();
        GameScreen2.logBuffer.append(str);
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
    long startTime = System.currentTimeMillis();
    public static byte buttonState;
    public static byte buttonY;
    public static byte buttonX;
    public int[] itemCodes = {255, 131, 1, 2, 4, 264};
    public int[] keyCodesAlt = {0, 255, 131, 1, 2, 4, 264};
    public int[] defaultCodes = {5};
    public byte colorIndex;
    public byte layoutMode;
    public byte charCursor = 0;
    public byte pageCount = 1;
    public byte blinkState = 0;
    public boolean busy = false;
    public short cursorBlink = 135;
    public int leftSoftIndex = -1;
    public int lastItem = -1;
    public static short triggerTurn;
    public static boolean isBusy;
    boolean autoAdvance = false;
    byte delayCounter = 0;
    public boolean dirty = false;
    public boolean gameEnded = false;
    public boolean busy2 = false;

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
                lastInput = 0;
                this.bgImage = null;
                GameScreen.sleep(200);
                this.dirty = false;
                return;
            case 2:
            case 52:
                this.dirty = false;
                if (lastInput > 0) {
                    lastInput--;
                    return;
                } else {
                    lastInput = (byte) (ammo - 1);
                    return;
                }
            case 5:
            case 54:
                this.dirty = false;
                if (lastInput < ammo - 1) {
                    lastInput++;
                    return;
                } else {
                    lastInput = 0;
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
                this.layoutMode = 0;
                if (this.colorIndex > 0) {
                    this.colorIndex--;
                    return;
                } else {
                    this.colorIndex = (byte) (count - 1);
                    return;
                }
            case 5:
            case 54:
                this.layoutMode = 0;
                if (this.colorIndex < this.count - 1) {
                    this.colorIndex++;
                    return;
                } else {
                    this.colorIndex = 0;
                    return;
                }
            case 6:
            case 56:
                if (this.colorIndex == animPhase) {
                    if (this.layoutMode == 0) {
                        this.layoutMode++;
                    } else if (listY == listHeight) {
                        listY = 0;
                        this.layoutMode = 0;
                    } else {
                        listY = listHeight == player.describeStatus().length() ? this.layoutMode = (byte) (listY = 0) : listHeight;
                    }
                }
                return;
            case 8:
            case 48:
            case 53:
            case 500:
            case 501:
            case 502:
                if (active) {
                    listY = 0;
                    setState((byte) 13);
                } else {
                    setState((byte) 0);
                    active = true;
                    listY = 0;
                }
                this.layoutMode = 1;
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
                if (this.layoutMode == 0) {
                    this.layoutMode++;
                    return;
                }
                if (listY == listHeight) {
                    if (player != null && player.resting) {
                        try {
                            Thread.sleep(2000L);
                        } catch (Exception e) {
                        }
                    }
                    listY = 0;
                    this.layoutMode = 0;
                    setState((byte) 0);
                    int textLength = logBuffer.length();
                    if (textLength > 0 && !this.busy) {
                        logBuffer.delete(0, textLength);
                    }
                    if (textLength > 0) {
                        logBuffer.delete(0, textLength);
                    }
                    return;
                }
                if (listHeight == logBuffer.length()) {
                    listY = 0;
                    this.layoutMode = 0;
                    setState((byte) 0);
                    int textLength = logBuffer.length();
                    if (textLength > 0 && !this.busy) {
                        logBuffer.delete(0, textLength);
                    }
                    if (textLength > 0) {
                        logBuffer.delete(0, textLength);
                    }
                    return;
                }
                System.out.println("textLength:" + logBuffer.length());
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
                if (phase2 == 12 && barPercents[blinkState] < 100) {
                    barPercents[blinkState] += 5;
                } else if (phase2 == 11 && (charCursor >> 1) < pageCount) {
                    charIndices[cursorPos]++;
                    if (charIndices[cursorPos] > alphabet.length - 1) {
                        charIndices[cursorPos] = 0;
                    }
                }
                return;
            case 5:
            case 54:
                if (phase2 == 10 && pageCount < maxLives) {
                    pageCount++;
                } else if (phase2 == 12 && blinkState < 3) {
                    blinkState++;
                } else if (phase2 == 11 && (charCursor >> 1) < pageCount) {
                    boolean used;
                    if (charCursor % 2 == 0) {
                        do {
                            used = false;
                            currentChar = currentChar < 3 ? (byte) (currentChar + 1) : 0;
                            for (int s = 0; s < (charCursor >> 1); s++) {
                                if (Hero.indices[s] == currentChar) {
                                    used = true;
                                }
                            }
                        } while (used);
                    } else if (charCursor % 2 == 1) {
                        cursorPos++;
                        if (cursorPos > charIndices.length - 1) {
                            cursorPos = 0;
                        }
                    }
                }
                return;
            case 2:
            case 52:
                if (phase2 == 10 && pageCount > 1) {
                    pageCount--;
                } else if (phase2 == 12 && blinkState > 0) {
                    blinkState--;
                } else if (phase2 == 11 && (charCursor >> 1) < pageCount) {
                    boolean used;
                    if (charCursor % 2 == 0) {
                        do {
                            used = false;
                            currentChar = currentChar > 0 ? (byte) (currentChar - 1) : 3;
                            for (int s = 0; s < (charCursor >> 1); s++) {
                                if (Hero.indices[s] == currentChar) {
                                    used = true;
                                }
                            }
                        } while (used);
                    } else if (charCursor % 2 == 1) {
                        cursorPos--;
                        if (cursorPos < 0) {
                            cursorPos = (byte) (charIndices.length - 1);
                        }
                    }
                }
                return;
            case 6:
            case 56:
                if (phase2 == 12 && barPercents[blinkState] > 50) {
                    barPercents[blinkState] -= 5;
                } else if (phase2 == 11 && (charCursor >> 1) < pageCount) {
                    charIndices[cursorPos]--;
                    if (charIndices[cursorPos] < 0) {
                        charIndices[cursorPos] = (byte) (alphabet.length - 1);
                    }
                }
                return;
            case 500:
                if (phase2 == 12) {
                    clearImages();
                    if (this.menuImage == null) {
                        this.menuImage = ResourcePack.loadImage("menu.png");
                    }
                    setState((byte) 2);
                    return;
                } else if (phase2 == 10) {
                    setState((byte) 12);
                    return;
                } else if (phase2 == 11) {
                    if (charCursor > 0) {
                        if ((charCursor >> 1) == pageCount) {
                            startRound(pageCount, false);
                            MidiPlayer.stop(1);
                            selectTrack(50);
                            return;
                        }
                        charCursor--;
                        currentChar = Hero.indices[charCursor >> 1];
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
                if (phase2 == 12) {
                    setState((byte) 10);
                    return;
                } else if (phase2 == 10) {
                    charCursor = 0;
                    for (int p = 0; p < pageCount; p++) {
                        Hero.labels[p] = getString((short) 184) + " " + (p + 1);
                        setState((byte) 11);
                    }
                    return;
                } else if (phase2 == 11) {
                    Hero.indices[charCursor >> 1] = currentChar;
                    if ((charCursor >> 1) < pageCount) {
                        if (charCursor % 2 == 0) {
                            cursorPos = 0;
                            for (int i = 0; i < charIndices.length; i++) {
                                charIndices[i] = 0;
                            }
                            for (int l = 0; l < Hero.labels[charCursor >> 1].length(); l++) {
                                for (int n = 0; n < alphabet.length; n++) {
                                    if (alphabet[n] == Hero.labels[charCursor >> 1].charAt(l)) {
                                        charIndices[l] = (byte) n;
                                    }
                                }
                            }
                        }
                        Hero.labels[charCursor >> 1] = "";
                        for (byte i = 0; i < charIndices.length; i++) {
                            if (alphabet[charIndices[i]] == '_') {
                                Hero.labels[charCursor >> 1] = Hero.labels[charCursor >> 1] + " ";
                            } else {
                                Hero.labels[charCursor >> 1] = Hero.labels[charCursor >> 1] + alphabet[charIndices[i]];
                            }
                        }
                    }
                    charCursor++;
                    boolean used;
                    if (charCursor % 2 == 0 && (charCursor >> 1) < pageCount) {
                        do {
                            used = false;
                            currentChar = currentChar < 3 ? (byte) (currentChar + 1) : 0;
                            for (int s = 0; s < (charCursor >> 1); s++) {
                                if (Hero.indices[s] == currentChar) {
                                    used = true;
                                }
                            }
                        } while (used);
                    }
                    if ((charCursor >> 1) == pageCount) {
                        charCursor++;
                    } else if ((charCursor >> 1) > pageCount) {
                        startRound(pageCount, true);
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
        int textLength = logBuffer.length();
        if (phase2 == 0 && player.strength <= 0 && isBusy) {
            isBusy = false;
            logBuffer.delete(0, textLength);
        }
        if (player != null && player.resting) {
            logBuffer.delete(0, textLength);
            listY = 0;
        }
        if (textLength > 0 && !isBusy && textLength <= listHeight) {
            logBuffer.delete(0, textLength);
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
                            if (player != null && player.lastCode != -1 && player.lastCode == player.pendingCode) {
                                player.resolveTurn();
                                player.counter = globalTimer;
                            }
                            break;
                        case 1:
                        case 2:
                        case 50:
                        case 52:
                            if (currentMenu == altMenu && keyCode == 2) {
                                if (cursorBlink == 135) {
                                    cursorBlink = (short) 136;
                                } else {
                                    cursorBlink = (short) 135;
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
                            if (currentMenu == altMenu && keyCode == 5) {
                                if (cursorBlink == 135) {
                                    cursorBlink = (short) 136;
                                } else {
                                    cursorBlink = (short) 135;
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
                            if (phase2 != 2) {
                                setState((byte) 9);
                                active = false;
                                this.layoutMode = 0;
                                this.colorIndex = animPhase;
                            }
                            break;
                        case 49:
                            if (this.autoAdvance) {
                                this.decideTurn();
                            }
                            break;
                        case 500:
                            if (this.menuImage == null) {
                                this.menuImage = ResourcePack.loadImage("menu.png");
                            }
                            if (currentMenu == keyCodesAlt || currentMenu == itemCodes) {
                                this.clearImages();
                                this.popState();
                            }
                            this.popState();
                            if (currentMenu == keyTable) {
                                this.clearOneImage();
                                player.pendingCode = -1;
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
                        if (logBuffer.length() > listHeight) {
                            listY = listHeight;
                        } else {
                            isBusy = false;
                            logBuffer.delete(0, textLength);
                            listY = 0;
                        }
                        break;
                    case 49:
                        this.decideTurn();
                        break;
                }
            }
            deathCount = 0;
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
        if (phase2 == 0 && this.autoAdvance) {
            if (keyCode == 8 || keyCode == 502 || keyCode == 53 || keyCode == 501 || keyCode == 55) {
                this.busy2 = true;
                this.colorIndex = animPhase;
                return;
            }
        }
        deathCount = keyCode;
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
            this.background = null;
            this.bgOverlay = null;
        }
    }

    protected static void resetMenu() {
        int selectedTrack;
        if (phase2 == 0 || phase2 == 9 || phase2 == 13) {
            selectedTrack = 50;
        } else if (phase2 == 14) {
            selectedTrack = 1;
        } else {
            if (phase2 == 1 || phase2 == 8) {
                return;
            }
            selectedTrack = 0;
        }
        selectTrack(selectedTrack);
    }

    protected final void cleanup() {
        resetPlayCounts();
        lastSelection = (short) -1;
        MidiPlayer.stop(0);
        MidiPlayer.setVolume(0);
        MidiPlayer.enabled = false;
    }

    // Copies the adjacent 10-value records of levelData18 whose first value is targetId
    private static int[] getMenuItems(int targetId) {
        short startIdx = -1, recordCount = 0;
        for (short idx = 0; idx < levelData18.length; idx += 10) {
            if (levelData18[idx] == targetId) {
                if (startIdx == -1) {
                    startIdx = idx;
                }
                recordCount++;
            } else if (startIdx != -1) {
                break;
            }
        }
        int[] items = new int[recordCount * 10];
        System.arraycopy(levelData18, startIdx, items, 0, recordCount * 10);
        return items;
    }

    private byte selectCurrent() {
        byte result = 0;
        if (currentMenu == keyTable) {
            byte distance = (byte) Math.abs(climbState - currentMode);
            byte forwardWrap = (byte) Math.abs(climbState + (keyTable.length - currentMode));
            byte backwardWrap = (byte) Math.abs(keyTable.length - climbState + currentMode);
            byte wrapDistance = (byte) Math.min(forwardWrap, backwardWrap);
            climbState = currentMode;
            player.pendingCode = keyTable[currentMode];
            clearItemImages();
            if (keyTable[currentMode] == 22 && player.baseAttack == 21) {
                appendMessage((short) 162);
            } else if (keyTable[currentMode] == 21 && player.baseAttack == 22) {
                appendMessage((short) 163);
            } else if (keyTable[currentMode] == 15 && !bonusTaken && player.experience > 0 && player.lastCode != 15) {
                appendMessage((short) 130);
            } else if (keyTable[currentMode] == 15 && !bonusTaken && player.experience < 0 && !player.fled && player.lastCode != 15) {
                appendMessage((short) 130);
            } else if (keyTable[currentMode] == 20 && player.lastCode != 20) {
                appendMessage((short) 267);
            } else if (keyTable[currentMode] == 25 && maybeTriggerEvent()) {
                if (keyTable[currentMode] != 122) {
                    if (player.stance == 1 && delayCounter > 2 && random.nextInt() % 100 < 30) {
                        short amount = (short) (player.stamina * 10 / 100);
                        player.knowsEffect(amount);
                        appendMessage((short) 172);
                    }
                    delayCounter = 0;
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
            drainValue((short) (distance * player.stance));
            if (player.strength <= 0) {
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

}
