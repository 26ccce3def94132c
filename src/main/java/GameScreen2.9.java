import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameScreen2 {

    public static boolean active3;
    static byte phase2;
    Game game;
    public int[] keyCodesAlt = {0, 255, 131, 1, 2, 4, 264};
    public static byte buttonY;
    public static short configShort;
    public static String infoText;
    public static byte cursorX;
    public static byte cursorY;
    public static short[] primaryShorts;
    public static short[] secondaryShorts;
    public static byte subState;
    public static byte subMode;
    public static long lastTime;
    public static boolean toggled;
    public static Random random;
    public static short difficulty; // rng-scaled enemy difficulty
    public static byte difficulty2;
    public static Hero player;
    public static Hero[] items;
    static byte animPhase;
    byte count = 1;
    public static boolean fullReset;
    public static byte currentMode;
    public static int[] currentMenu;
    public static int coinCount;
    public static int coinCount2;
    public static int coinsTotal;
    boolean autoAdvance = false;
    public static String[] hintTexts;
    public static short globalTimer;
    public static short[][] pairTable;
    public static int[] keyTable;
    public byte selectedSlot = -1;
    public int[][] gridCells;
    public byte[] rowA;
    public byte[] rowB;
    public byte[] rowC;
    public static int[] cachedSet;
    public static boolean bonusTaken;
    public static byte actionStride;
    public static int[] levelData1;
    public static int[] levelData2;
    public static int[] costTable;
    public static int[] levelData4;
    public static int[] baseTable;
    public static int[] ammoTable;
    public static int[] levelData8;
    public static int[] armorTable;
    public static int[] levelData10;
    public static int[] boostTable;
    public static int[] levelData12;
    public static int[] damageTable;
    public static int[] healthTable;
    public static int[] delayTable;
    public static int[] altMenu;
    public static int[] actionTable;
    public static int[] levelData18;

    private static void drawClippedSprite(Graphics gg, Image image, byte sprite, byte frame, int x,
                                          int y, int anchor) {
        short clipWidth = SpriteSheet.getFrameRect(sprite, frame, 2);
        short clipHeight = SpriteSheet.getFrameRect(sprite, frame, 3);
        short frameX = SpriteSheet.getFrameRect(sprite, frame, 0);
        short frameY = SpriteSheet.getFrameRect(sprite, frame, 1);
        gg.setClip(x, y, clipWidth, clipHeight);
        gg.drawImage(image, x - frameX, y - frameY, anchor);
        gg.setClip(0, 0, GameScreen.width, GameScreen.height);
    }

    private static void drawClippedSpriteAlt(Graphics gg, Image image, byte sprite, byte frame, int x,
                                             int y, int anchor) {
        short clipWidth = SpriteSheet.getAltFrameRect(sprite, frame, 2);
        short clipHeight = SpriteSheet.getAltFrameRect(sprite, frame, 3);
        short frameX = SpriteSheet.getAltFrameRect(sprite, frame, 0);
        short frameY = SpriteSheet.getAltFrameRect(sprite, frame, 1);
        gg.setClip(x, y, clipWidth, clipHeight);
        gg.drawImage(image, x - frameX, y - frameY, anchor);
        gg.setClip(0, 0, GameScreen.width, GameScreen.height);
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
                this.startRound((byte) 1, true);
                MidiPlayer.stop(1);
                selectTrack(50);
                this.count = (byte) heroCount;
                items = new Hero[heroCount];
                byte next = 0;
                while (true) {
                    byte slot = next;
                    if (next >= heroCount) {
                        break;
                    }
                    items[slot] = new Hero(this);
                    next = (byte) (slot + 1);
                }
                items[items.length - 1].resting = in.readBoolean();
                globalTimer = in.readShort();

                int heroIndex;
                for (heroIndex = 0; heroIndex < items.length; ++heroIndex) {
                    items[heroIndex].alive = in.readBoolean();
                    items[heroIndex].turnCount = in.readShort();
                    items[heroIndex].selection = in.readByte();
                    items[heroIndex].resting = in.readBoolean();
                    items[heroIndex].stamina = in.readShort();
                    Hero.indices[heroIndex] = in.readByte();
                    items[heroIndex].baseAttack = in.readInt();
                    Hero.labels[heroIndex] = in.readUTF();
                    items[heroIndex].stance = in.readByte();
                    items[heroIndex].experience = in.readByte();
                    items[heroIndex].fled = in.readBoolean();
                    items[heroIndex].bonus = in.readInt();
                    items[heroIndex].overflow = in.readInt();
                    items[heroIndex].pendingDamage = in.readInt();
                    items[heroIndex].strength = in.readShort();
                    items[heroIndex].maxVigor = in.readShort();
                    items[heroIndex].fatigue = in.readInt();
                    items[heroIndex].maxDamage = in.readByte();
                    items[heroIndex].reward = in.readInt();
                    items[heroIndex].progress = in.readByte();
                    items[heroIndex].cooldown = in.readByte();
                    items[heroIndex].requiredProgress = in.readByte();
                    int length = in.readInt();
                    items[heroIndex].itemCounts = new int[length];

                    for (int i = 0; i < items[heroIndex].itemCounts.length; ++i) {
                        items[heroIndex].itemCounts[i] = in.readInt();
                    }

                    items[heroIndex].inventorySize = in.readByte();
                    length = in.readInt();
                    items[heroIndex].inventory = new int[length];

                    for (int i = 0; i < items[heroIndex].inventory.length; ++i) {
                        items[heroIndex].inventory[i] = in.readInt();
                    }

                    items[heroIndex].lastCode = in.readInt();
                    items[heroIndex].counter = in.readInt();
                    items[heroIndex].hunger = in.readShort();
                    items[heroIndex].thirst = in.readShort();
                    items[heroIndex].sickness = in.readShort();
                    items[heroIndex].luck = in.readShort();
                    items[heroIndex].positionX = in.readShort();
                    items[heroIndex].positionY = in.readShort();
                    items[heroIndex].positionZ = in.readShort();
                    short slotCount = in.readShort();
                    items[heroIndex].slots = new short[slotCount];

                    for (int i = 0; i < items[heroIndex].slots.length; ++i) {
                        items[heroIndex].slots[i] = in.readShort();
                    }

                    items[heroIndex].selection = in.readByte();
                    items[heroIndex].alive = in.readBoolean();
                }

                bonusTaken = in.readBoolean();
                animPhase = in.readByte();
                player = items[animPhase];

                int row;
                for (row = 0; row < levelData18.length / 10; ++row) {
                    levelData18[5 + row * 10] = in.readInt();
                }

                for (row = 0; row < levelData1.length / 8 - 1; ++row) {
                    levelData1[2 + row * 8] = in.readInt();
                }

                ammoTable[2] = in.readInt();
                coinCount2 = in.readInt();
                levelData8[2] = in.readInt();

                for (row = 0; row < costTable.length / 8; ++row) {
                    costTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < baseTable.length / 8; ++row) {
                    baseTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < levelData12.length / 8; ++row) {
                    levelData12[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < damageTable.length / 8 - 2; ++row) {
                    damageTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < healthTable.length / 8; ++row) {
                    healthTable[2 + row * 8] = in.readInt();
                }

                for (row = 0; row < altMenu.length / 8; ++row) {
                    altMenu[2 + row * 8] = in.readInt();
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
        out.writeByte(items.length);
        out.writeBoolean(items[items.length - 1].resting);
        out.writeShort(globalTimer);

        int index;
        for (index = 0; index < items.length; ++index) {
            out.writeBoolean(items[index].alive);
            out.writeShort(items[index].turnCount);
            out.writeByte(items[index].selection);
            out.writeBoolean(items[index].resting);
            out.writeShort(items[index].stamina);
            out.writeByte(Hero.indices[index]);
            out.writeInt(items[index].baseAttack);
            out.writeUTF(Hero.labels[index]);
            out.writeByte(items[index].stance);
            out.writeByte(items[index].experience);
            out.writeBoolean(items[index].fled);
            out.writeInt(items[index].bonus);
            out.writeInt(items[index].overflow);
            out.writeInt(items[index].pendingDamage);
            out.writeShort(items[index].strength);
            out.writeShort(items[index].maxVigor);
            out.writeInt(items[index].fatigue);
            out.writeByte(items[index].maxDamage);
            out.writeInt(items[index].reward);
            out.writeByte(items[index].progress);
            out.writeByte(items[index].cooldown);
            out.writeByte(items[index].requiredProgress);
            out.writeInt(items[index].itemCounts.length);

            for (int i = 0; i < items[index].itemCounts.length; ++i) {
                out.writeInt(items[index].itemCounts[i]);
            }

            out.writeByte(items[index].inventorySize);
            out.writeInt(items[index].inventory.length);

            int i;
            for (i = 0; i < items[index].inventory.length; ++i) {
                out.writeInt(items[index].inventory[i]);
            }

            out.writeInt(items[index].lastCode);
            out.writeInt(items[index].counter);
            out.writeShort(items[index].hunger);
            out.writeShort(items[index].thirst);
            out.writeShort(items[index].sickness);
            out.writeShort(items[index].luck);
            out.writeShort(items[index].positionX);
            out.writeShort(items[index].positionY);
            out.writeShort(items[index].positionZ);
            out.writeShort(items[index].slots.length);

            for (i = 0; i < items[index].slots.length; ++i) {
                out.writeShort(items[index].slots[i]);
            }

            out.writeByte(items[index].selection);
            out.writeBoolean(items[index].alive);
        }

        out.writeBoolean(bonusTaken);
        out.writeByte(animPhase);

        for (index = 0; index < levelData18.length / 10; ++index) {
            out.writeInt(levelData18[5 + index * 10]);
        }

        for (index = 0; index < levelData1.length / 8 - 1; ++index) {
            out.writeInt(levelData1[2 + index * 8]);
        }

        out.writeInt(ammoTable[2]);
        out.writeInt(coinCount2);
        out.writeInt(levelData8[2]);

        for (index = 0; index < costTable.length / 8; ++index) {
            out.writeInt(costTable[2 + index * 8]);
        }

        for (index = 0; index < baseTable.length / 8; ++index) {
            out.writeInt(baseTable[2 + index * 8]);
        }

        for (index = 0; index < levelData12.length / 8; ++index) {
            out.writeInt(levelData12[2 + index * 8]);
        }

        for (index = 0; index < damageTable.length / 8 - 2; ++index) {
            out.writeInt(damageTable[2 + index * 8]);
        }

        for (index = 0; index < healthTable.length / 8; ++index) {
            out.writeInt(healthTable[2 + index * 8]);
        }

        for (index = 0; index < altMenu.length / 8; ++index) {
            out.writeInt(altMenu[2 + index * 8]);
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
        hintTexts = new String[(in = new DataInputStream(is)).readInt()];

        for (int i = 0; i < hintTexts.length; ++i) {
            hintTexts[i] = in.readUTF();
        }

        in.close();
    }

    public static String getString(short id) {
        if (id == 5) {
            return (new StringBuffer()).append(hintTexts[id]).append(" : ")
                    .append(MidiPlayer.enabled ? hintTexts[13] : hintTexts[14]).toString();
        } else {
            return id < 0 ? "" : hintTexts[id];
        }
    }

    public static short drainValue(short amount) {
        Hero hero;
        short remaining;
        if (player.strength > amount) {
            hero = player;
            remaining = (short) (hero.strength - amount);
        } else {
            amount = player.strength;
            hero = player;
            remaining = 0;
        }

        hero.strength = remaining;
        return amount;
    }

    private static void loadPairTable() {
        byte[] data = ResourcePack.loadBytes("Hm1.dat");

        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(byteStream);
            pairTable = new short[14][2];

            byte next = 0;
            while (true) {
                byte row = next;
                if (next >= 14) {
                    in.close();
                    byteStream.close();
                    break;
                }
                pairTable[row][0] = in.readShort();
                pairTable[row][1] = in.readShort();
                next = (byte) (row + 1);
            }
        } catch (Exception e) {
        }
    }

    // pushes the current menu state onto a 15-entry stack
    private void pushState() {
        if (this.gridCells == null) {
            this.gridCells = new int[15][];
            this.selectedSlot = 0;
            this.rowA = new byte[15];
            this.rowB = new byte[15];
            this.rowC = new byte[15];
        }

        this.gridCells[this.selectedSlot] = currentMenu;
        this.rowA[this.selectedSlot] = currentMode;
        this.rowB[this.selectedSlot] = actionStride;
        this.rowC[this.selectedSlot] = phase2;
        ++this.selectedSlot;
    }

    private void restoreToBase() {
        while (this.selectedSlot > 0 && currentMenu != keyTable) {
            this.popState();
        }
        coinCount = 0;
    }

    private void unwindStates() {
        while (phase2 != 2 && this.selectedSlot > 0) {
            this.popState();
        }
    }

    private void popState() {
        if (this.selectedSlot > 0) {
            --this.selectedSlot;
            this.setState(this.rowC[this.selectedSlot]);
            currentMenu = this.gridCells[this.selectedSlot];
            if (currentMenu == this.keyCodesAlt && phase2 == this.rowC[this.selectedSlot]) {
                try {
                    if (!active3) {
                        saveGame();
                    }
                } catch (Exception e) {
                }
            }

            currentMode = this.rowA[this.selectedSlot];
            actionStride = this.rowB[this.selectedSlot];
            if (currentMenu == keyTable && player != null) {
                player.pendingCode = -1;
            }

            if (this.selectedSlot == 0 && active3) {
                ++this.selectedSlot;
                active3 = false;
                this.autoAdvance = false;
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
                if (player.experience != 0 && !player.fled && !bonusTaken) {
                    table = levelData2;
                    break;
                }
                bonusTaken = true;
                table = levelData1;
                if (player.overflow > 0) {
                    player.pendingDamage = player.overflow;
                }

                table[2] = player.pendingDamage;
                break;
            case 16:
                table = costTable;
                break;
            case 17:
                table = levelData4;
                break;
            case 18:
                table = cachedSet = Hero.findNeighbours(player);
                break;
            case 19:
                table = actionTable;
                break;
            case 20:
                table = armorTable;
                break;
            case 21:
                table = levelData10;
                break;
            case 22:
                table = boostTable;
                break;
            case 23:
                table = levelData12;
                break;
            case 24:
                table = healthTable;
                break;
            case 25:
                table = delayTable;
                break;
            case 26:
                table = damageTable;
                break;
            case 83:
                table = altMenu;
                break;
            case 122:
                table = levelData8;
                break;
            case 123:
                table = ammoTable;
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
            table = keyTable;
            actionStride = 1;
        } else {
            table = this.getTableFor(keyTable[index], true);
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

    private static void shuffleSlots() {
        levelData4 = new int[48];

        for (int i = 0; i < 6; ++i) {
            int pick;
            do {
                pick = Math.abs(random.nextInt() % 16);
            } while (findSlotIndex(levelData4, baseTable[pick * 8]) != -1);

            System.arraycopy(baseTable, pick * 8, levelData4, i * 8, 8);
        }
    }

    private static void applyDifficulty() {
        difficulty = (short) (byte) ((byte) (random.nextInt() % 3)
                * Math.abs(random.nextInt() % 11));
        byte next;
        short factor;
        if (difficulty > 0) {
            factor = (short) (difficulty + 100);
            next = 0;

            while (true) {
                byte heroIndex = next;
                if (next >= items.length) {
                    break;
                }
                items[heroIndex].defense = (short) (items[heroIndex].defense * factor / 100);
                next = (byte) (heroIndex + 1);
            }
        } else {
            next = 0;

            while (true) {
                byte heroIndex = next;
                if (next >= items.length) {
                    break;
                }
                items[heroIndex].defense = (short) (items[heroIndex].defense * 103 / 100);
                next = (byte) (heroIndex + 1);
            }
        }

        int i;
        for (i = 0; i < levelData18.length / 10; ++i) {
            if (fullReset || difficulty2 == 1) {
                levelData18[4 + i * 10] = levelData18[3 + i * 10] * 100;
            }

            levelData18[4 + i * 10] = levelData18[4 + i * 10]
                    * (2 * difficulty + 100) / 100;
            if (levelData18[4 + i * 10] < levelData18[3 + i * 10] * 100) {
                levelData18[4 + i * 10] = levelData18[3 + i * 10] * 100;
            }

            levelData18[5 + i * 10] = levelData18[4 + i * 10] / 100;
        }

        for (i = 0; i < levelData1.length / 8 - 1; ++i) {
            if (fullReset || difficulty2 == 1) {
                levelData1[3 + i * 8] = levelData1[1 + i * 8] * 100;
            }

            levelData1[3 + i * 8] = levelData1[3 + i * 8] * (difficulty + 100)
                    / 100;
            levelData1[2 + i * 8] = levelData1[3 + i * 8] / 100;
        }

        if (fullReset || difficulty2 == 1) {
            ammoTable[3] = ammoTable[1] * 100;
            coinCount2 = 40;
            coinsTotal = coinCount2 * 100;
        }

        ammoTable[3] = ammoTable[3] * (difficulty + 100) / 100;
        ammoTable[2] = ammoTable[3] / 100;
        coinsTotal = coinsTotal * (difficulty + 100) / 100;
        coinCount2 = coinsTotal / 100;
        if (fullReset || difficulty2 == 1) {
            levelData8[3] = levelData8[1] * 100;
        }

        levelData8[3] = levelData8[3] * (difficulty + 100) / 100;
        levelData8[2] = levelData8[3] / 100;

        for (i = 0; i < costTable.length / 8; ++i) {
            if (fullReset || difficulty2 == 1) {
                costTable[3 + i * 8] = costTable[1 + i * 8] * 100;
            }

            costTable[3 + i * 8] = costTable[3 + i * 8] * (difficulty + 100)
                    / 100;
            costTable[2 + i * 8] = costTable[3 + i * 8] / 100;
        }

        for (i = 0; i < baseTable.length / 8; ++i) {
            if (fullReset || difficulty2 == 1) {
                baseTable[3 + i * 8] = baseTable[1 + i * 8] * 100;
            }

            baseTable[3 + i * 8] = baseTable[3 + i * 8] * (difficulty + 100)
                    / 100;
            baseTable[2 + i * 8] = baseTable[3 + i * 8] / 100;
        }

        for (i = 0; i < levelData12.length / 8; ++i) {
            if (fullReset || difficulty2 == 1) {
                levelData12[3 + i * 8] = levelData12[1 + i * 8] * 100;
            }

            levelData12[3 + i * 8] = levelData12[3 + i * 8]
                    * (difficulty + 100) / 100;
            levelData12[2 + i * 8] = levelData12[3 + i * 8] / 100;
        }

        for (i = 0; i < damageTable.length / 8 - 2; ++i) {
            if (fullReset || difficulty2 == 1) {
                damageTable[3 + i * 8] = damageTable[1 + i * 8] * 100;
            }

            damageTable[3 + i * 8] = damageTable[3 + i * 8] * (difficulty + 100)
                    / 100;
            damageTable[2 + i * 8] = damageTable[3 + i * 8] / 100;
        }

        for (i = 0; i < healthTable.length / 8; ++i) {
            if (fullReset || difficulty2 == 1) {
                healthTable[3 + i * 8] = healthTable[1 + i * 8] * 100;
            }

            healthTable[3 + i * 8] = healthTable[3 + i * 8] * (difficulty + 100)
                    / 100;
            healthTable[2 + i * 8] = healthTable[3 + i * 8] / 100;
        }

        for (i = 0; i < altMenu.length / 8; ++i) {
            if (fullReset || difficulty2 == 1) {
                altMenu[3 + i * 8] = altMenu[1 + i * 8] * 100;
            }

            altMenu[3 + i * 8] = altMenu[3 + i * 8] * (difficulty + 100) / 100;
            altMenu[2 + i * 8] = altMenu[3 + i * 8] / 100;
        }

        if (levelData1[10] >= 17 * levelData1[9] / 10 && difficulty2 == 0) {
            difficulty2 = 2;
        }
    }
}
