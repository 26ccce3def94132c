import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Turn planning for the game screen: decides which actions to queue for the
 * current state and feeds the queued actions back as menu input.
 */
public final class GameScreen2 {


    private void planTurn()
    {
        if(player.canRepeat)
        {
            if((player.pendingEffects != null)
                    && ((player.progress < 40) || (player.positionY < 80) || (player.positionZ < 90)))
            {
                checkStatusItems();
                return;
            }
            if(!player.inCombat)
            {
                enqueue(100, player.baseAttack);
                if(player.baseAttack == 21)
                {
                    enqueue(findSlotIndex(levelData10, levelData10[0]), -1);
                    enqueue(-1, 501);
                    return;
                }
                if(!player.initialized)
                {
                    enqueue(findSlotIndex(boostTable, boostTable[8]), -1);
                    enqueue(-1, 501);
                }
                enqueue(findSlotIndex(boostTable, boostTable[0]), -1);
                enqueue(-1, 501);
                return;
            }
            if((player.spareCounter == 0) && (player.stamina >= 25))
            {
                enqueue(100, 122);
                enqueue(findSlotIndex(levelData8, levelData8[0]), -1);
                enqueue(-1, 501);
                return;
            }
            if((player.slots[0] < 100)
                    || ((player.progress >= 40) && (player.positionY >= 80) && (player.positionZ >= 90)))
            {
                enqueue(100, player.lastCode);
                enqueue(-1, 55);
                return;
            }
            if(player.pendingEffects == null)
            {
                player.pendingEffects = new short[5];
            }
            player.pendingEffects[0] = 117;
            checkStatusItems();
        }
        else
        {
            if((player.progress > 39)
                    && (player.positionY > 79)
                    && (player.positionZ > 89))
            {
                player.recentEffects = null;
                player.turnsTaken = 0;
            }
            enqueue(100, 19);
            planDefault();
        }
    }

    private static byte lowestIndex()
    {
        byte b;
        if((player.slots[1] <= player.slots[0])
                && (player.slots[1] <= player.slots[2])
                && (player.slots[1] <= player.slots[3]))
        {
            b = 0;
        }
        else if((player.slots[3] <= player.slots[1])
                && (player.slots[3] <= player.slots[2])
                && (player.slots[3] <= player.slots[0]))
        {
            b = 1;
            if((player.hunger > 90)
                    && (player.sickness > 90)
                    && (player.thirst > 90)
                    && (player.luck > 90)
                    && ((player.slots[1] < 100) || (player.slots[0] < 100) || (player.slots[2] < 100)))
            {
                if((player.slots[1] <= player.slots[0])
                        && (player.slots[1] <= player.slots[2]))
                {
                    b = 0;
                }
                else if((player.slots[2] <= player.slots[1])
                        && (player.slots[2] <= player.slots[0]))
                {
                    b = 2;
                }
                else
                {
                    b = 3;
                }
            }
        }
        else if((player.slots[2] <= player.slots[1])
                && (player.slots[2] <= player.slots[0])
                && (player.slots[2] <= player.slots[3]))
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
        if(((player.stamina < (150 * level)) && (player.costTableCheck() == -1))
                || ((player.stamina < (100 * level)) && (player.costTableCheck() != -1)))
        {
            enqueue(100, player.lastCode);
            enqueue(-1, 55);
        }
        else if(player.pendingEffects != null)
        {
            checkStatusItems();
        }
        else
        {
            switch(level)
            {
                case 1:
                    if((player.spareCounter == 0) && (player.stamina >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(levelData8, levelData8[0]), -1);
                        enqueue(-1, 501);
                    }
                    else
                    {
                        if(player.stamina < 400)
                        {
                            enqueue(100, player.lastCode);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, player.baseAttack);
                        if((player.baseAttack == 21) && (!player.inCombat))
                        {
                            enqueue(findSlotIndex(levelData10, levelData10[0]), -1);
                            enqueue(-1, 501);
                        }
                        else if((player.baseAttack == 22) && (!player.inCombat))
                        {
                            enqueue(findSlotIndex(boostTable, boostTable[0]), -1);
                            enqueue(-1, 501);
                        }
                        else if((player.baseAttack == 22) && (!player.initialized))
                        {
                            enqueue(findSlotIndex(boostTable, boostTable[8]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            if(player.pendingEffects == null)
                            {
                                player.pendingEffects = new short[5];
                            }
                            player.pendingEffects[0] = 117;
                            checkStatusItems();
                        }
                    }
                    break;
                case 2:
                    if(player.stamina < 400)
                    {
                        enqueue(100, player.lastCode);
                        enqueue(-1, 55);
                        break;
                    }
                    if((player.spareCounter == 0) && (player.stamina >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(levelData8, levelData8[0]), -1);
                        enqueue(-1, 501);
                    }
                    else if(!player.inCombat)
                    {
                        enqueue(100, player.baseAttack);
                        if(player.baseAttack == 21)
                        {
                            enqueue(findSlotIndex(levelData10, levelData10[0]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            enqueue(findSlotIndex(boostTable, boostTable[0]), -1);
                            enqueue(-1, 501);
                            enqueue(findSlotIndex(boostTable, boostTable[8]), -1);
                            enqueue(-1, 501);
                        }
                    }
                    else
                    {
                        if(player.baseAttack != 21)
                        {
                            if(!player.hasItem(41))
                            {
                                // buy item 41 from whichever table offers it, if affordable
                                byte slot;
                                if((slot = findSlotIndex(levelData4, 41)) != -1)
                                {
                                    if(player.stamina > levelData4[2 + (slot * 8)])
                                    {
                                        enqueue(100, 17);
                                        enqueue(findSlotIndex(levelData4, 41), -1);
                                        enqueue(-1, 501);
                                        break;
                                    }
                                }
                                else if(player.stamina > costTable[42])
                                {
                                    enqueue(100, 16);
                                    enqueue(findSlotIndex(costTable, 41), -1);
                                    enqueue(-1, 501);
                                    break;
                                }
                                enqueue(100, player.lastCode);
                                enqueue(-1, 55);
                                break;
                            }
                            if(player.stamina < (225 * level))
                            {
                                enqueue(100, player.lastCode);
                                enqueue(-1, 55);
                                break;
                            }
                        }
                        else if(player.stamina < (300 * level))
                        {
                            enqueue(100, player.lastCode);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, 25);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(levelData12, 79), -1);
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
        if(((player.stamina < (100 * rank)) && (player.costTableCheck() == -1))
                || ((player.stamina < (75 * rank)) && (player.costTableCheck() != -1)))
        {
            enqueue(100, player.lastCode);
            enqueue(-1, 55);
        }
        else if((player.pendingEffects != null) || (player.costTableCheck() != -1))
        {
            if(player.pendingEffects == null)
            {
                player.pendingEffects = new short[5];
            }
            player.pendingEffects[0] = 117;
            checkStatusItems();
        }
        else
        {
            switch(rank)
            {
                case 3:
                {
                    if(player.stamina < (150 * rank))
                    {
                        enqueue(100, player.lastCode);
                        enqueue(-1, 55);
                        break;
                    }
                    if((player.spareCounter == 0) && (player.stamina >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(levelData8, levelData8[0]), -1);
                        enqueue(-1, 501);
                    }
                    else if(!player.inCombat)
                    {
                        enqueue(100, player.baseAttack);
                        if(player.baseAttack == 21)
                        {
                            enqueue(findSlotIndex(levelData10, levelData10[0]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            if(!player.initialized)
                            {
                                enqueue(findSlotIndex(boostTable, boostTable[8]), -1);
                                enqueue(-1, 501);
                            }
                            enqueue(findSlotIndex(boostTable, boostTable[0]), -1);
                            enqueue(-1, 501);
                        }
                    }
                    else
                    {
                        if(player.baseAttack != 21)
                        {
                            if(!player.hasItem(41))
                            {
                                byte slot;
                                if((slot = findSlotIndex(levelData4, 41)) != -1)
                                {
                                    if(player.stamina > levelData4[2 + (slot * 8)])
                                    {
                                        enqueue(100, 17);
                                        enqueue(findSlotIndex(levelData4, 41), -1);
                                        enqueue(-1, 501);
                                        break;
                                    }
                                }
                                else if(player.stamina > costTable[42])
                                {
                                    enqueue(100, 16);
                                    enqueue(findSlotIndex(costTable, 41), -1);
                                    enqueue(-1, 501);
                                    break;
                                }
                                enqueue(100, player.lastCode);
                                enqueue(-1, 55);
                                break;
                            }
                            if(player.stamina < (225 * rank))
                            {
                                enqueue(100, player.lastCode);
                                enqueue(-1, 55);
                                break;
                            }
                        }
                        else if(player.stamina < 800)
                        {
                            enqueue(100, player.lastCode);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, 25);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                    }
                    break;
                }
                case 4:
                {
                    if(player.stamina < (150 * rank))
                    {
                        enqueue(100, player.lastCode);
                        enqueue(-1, 55);
                        break;
                    }
                    if((player.spareCounter == 0) && (player.stamina >= 25))
                    {
                        enqueue(100, 122);
                        enqueue(findSlotIndex(levelData8, levelData8[0]), -1);
                        enqueue(-1, 501);
                    }
                    else if(!player.inCombat)
                    {
                        enqueue(100, player.baseAttack);
                        if(player.baseAttack == 21)
                        {
                            enqueue(findSlotIndex(levelData10, levelData10[0]), -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            if(!player.initialized)
                            {
                                enqueue(findSlotIndex(boostTable, boostTable[8]), -1);
                                enqueue(-1, 501);
                            }
                            enqueue(findSlotIndex(boostTable, boostTable[0]), -1);
                            enqueue(-1, 501);
                        }
                    }
                    else
                    {
                        if(player.baseAttack != 21)
                        {
                            if(!player.hasItem(41))
                            {
                                byte slot;
                                if((slot = findSlotIndex(levelData4, 41)) != -1)
                                {
                                    if(player.stamina > levelData4[2 + (slot * 8)])
                                    {
                                        enqueue(100, 17);
                                        enqueue(findSlotIndex(levelData4, 41), -1);
                                        enqueue(-1, 501);
                                        break;
                                    }
                                }
                                else if(player.stamina > costTable[42])
                                {
                                    enqueue(100, 16);
                                    enqueue(findSlotIndex(costTable, 41), -1);
                                    enqueue(-1, 501);
                                    break;
                                }
                                enqueue(100, player.lastCode);
                                enqueue(-1, 55);
                                break;
                            }
                            if(player.stamina < (200 * rank))
                            {
                                enqueue(100, player.lastCode);
                                enqueue(-1, 55);
                            }
                            if(player.luck < 50)
                            {
                                // pick a random entry of the item table that is affordable and not owned
                                byte tries = 0;
                                boolean found = false;
                                byte pick;
                                do
                                {
                                    pick = (byte) Math.abs(random.nextInt() % 6);
                                    tries++;
                                    if((player.stamina > levelData4[2 + (pick * 8)])
                                            && (!player.hasItem(levelData4[0 + (pick * 8)])))
                                    {
                                        found = true;
                                    }
                                }
                                while((tries <= 6) && player.hasItem(levelData4[pick * 8]) && found);
                                if(found)
                                {
                                    enqueue(100, 17);
                                    enqueue(pick, -1);
                                    enqueue(-1, 501);
                                }
                                else
                                {
                                    enqueue(100, player.lastCode);
                                    enqueue(-1, 55);
                                }
                                break;
                            }
                            if((player.stamina + player.storedStamina) > 2000)
                            {
                                byte tries = 0;
                                boolean found = false;
                                byte pick;
                                do
                                {
                                    pick = (byte) Math.abs(random.nextInt() % 6);
                                    tries++;
                                    if((player.stamina > levelData4[2 + (pick * 8)])
                                            && (!player.hasItem(levelData4[0 + (pick * 8)])))
                                    {
                                        found = true;
                                    }
                                    else if(tries > 6)
                                    {
                                        break;
                                    }
                                }
                                while(player.hasItem(levelData4[pick * 8]) && found);
                                if(found)
                                {
                                    enqueue(100, 17);
                                    enqueue(pick, -1);
                                    enqueue(-1, 501);
                                }
                                else
                                {
                                    enqueue(100, player.lastCode);
                                    enqueue(-1, 55);
                                }
                                break;
                            }
                        }
                        else if(player.stamina < 800)
                        {
                            enqueue(100, player.lastCode);
                            enqueue(-1, 55);
                            break;
                        }
                        enqueue(100, 25);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(levelData12, 79), -1);
                        enqueue(-1, 501);
                        enqueue(findSlotIndex(levelData12, 79), -1);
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
        if(!player.shielded)
        {
            if(player.stamina > damageTable[18])
            {
                enqueue(findSlotIndex(damageTable, 72), -1);
                enqueue(-1, 501);
            }
            else if(player.stamina > damageTable[10])
            {
                enqueue(findSlotIndex(damageTable, 71), -1);
                enqueue(-1, 501);
            } else if(player.stamina > damageTable[2])
            {
                enqueue(findSlotIndex(damageTable, 70), -1);
                enqueue(-1, 501);
            }
        }
        int choice = Math.abs(random.nextInt() % 2);
        if(player.hasItem(31))
        {
            if(choice == 0)
            {
                enqueue(findSlotIndex(damageTable, damageTable[32]), -1);
                enqueue(-1, 501);
                return;
            }
            enqueue(findSlotIndex(damageTable, damageTable[40]), -1);
            enqueue(-1, 501);
        }
        else
        {
            if((player.stamina > damageTable[26])
                    && (!player.hasItem(74)))
            {
                enqueue(findSlotIndex(damageTable, damageTable[24]), -1);
                enqueue(-1, 501);
            }
            if(choice == 0)
            {
                enqueue(findSlotIndex(damageTable, damageTable[32]), -1);
                enqueue(-1, 501);
            }
            else
            {
                enqueue(findSlotIndex(damageTable, damageTable[40]), -1);
                enqueue(-1, 501);
            }
        }
    }

    private void planRandomItem()
    {
        int pick;
        int searching = 1;

        if(!player.shielded)
        {
            do
            {
                pick = Math.abs(random.nextInt() % 6);
                if(player.stamina > delayTable[2 + (pick * 8)])
                {
                    enqueue(findSlotIndex(delayTable, delayTable[0 + (pick * 8)]), -1);
                    enqueue(-1, 501);
                    searching = 0;
                }
            }
            while(searching != 0);
        }
    }

    private void planFromState()
    {
        if((player.costTableCheck() == -1)
                && (player.pendingEffects != null))
        {
            if(0 < player.pendingEffects.length)
            {
                if((player.pendingEffects[0] == 120)
                        && (player.hasUpNeighbour))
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
                if((player.pendingEffects[0] == 119)
                        && (player.hasDownNeighbour))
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
                if((player.pendingEffects[0] == 118)
                        && (player.hasRightNeighbour))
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
            if(player.costTableCheck() != -1)
            {
                for(int row = 0; row < currentMenu.length / 8; row++)
                {
                    if(currentMenu[1 + (row * 8)] == player.costTableCheck())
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

        if((player.turnsTaken > 2) && (Hero.lastAnimation != 201))
        {
            player.canRepeat = true;
        }
        else
        {
            if(Hero.lastAnimation == 201)
            {
                player.canRepeat = false;

                target = player.maxDamage - player.turnsTaken;
            }
            else
                if(player.lastCode == -1)
                {
                    target = player.maxDamage;
                }
                else
                {
                    target = player.maxDamage + Math.abs(random.nextInt() % (5 - player.turnsTaken));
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
                if(levelData18[2 + (row * 10)] == target)
                {
                    enqueue(findSlotIndex(actionTable, levelData18[0 + (row * 10)]), -1);
                    enqueue(-1, 501);
                    // count the preceding rows that share this row's key
                    int offset = 0;
                    if(row > 0)
                    {
                        do
                        {
                            if(levelData18[0 + (row * 10)] != levelData18[0 + ((row - 1) * 10)])
                            {
                                break;
                            }
                            offset++;
                        }
                        while(--row != 0);
                    }
                    if((player.maxDamage == target)
                            && (player.reward < levelData18[5 + (offset * 10)]) && (target != 0))
                    {
                        enqueue(offset, -1);
                        enqueue(-1, 501);
                    }
                    else if((player.maxDamage == target) && (player.lastCode == -1))
                    {
                        enqueue(offset, -1);
                        enqueue(-1, 501);
                    }
                    else if(player.maxDamage != target)
                    {
                        if(!player.hasRecentEffect(target))
                        {
                            enqueue(offset, -1);
                            enqueue(-1, 501);
                        }
                        else
                        {
                            (player).turnsTaken++;
                        }
                    }
                    else
                    {
                        (player).turnsTaken++;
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
        if(obstacleIds == null)
        {
            obstacleIds = new int[queueCapacity];
            obstacleCount = 0;
        }
        obstacleIds[obstacleCount] = i;
        obstacleIds[obstacleCount + 1] = j;
        obstacleCount += 2;
        if(i == 100)
            enqueue(-1, 501);
    }

    private void clearQueue()
    {
        obstacleCount = obstacleIndex = 0;
    }

    // Replays the next queued pair once the delay has passed; returns whether more remain.
    private boolean advanceQueue()
    {
        long now;
        if(((now = System.currentTimeMillis()) <= (idleTicks + canvasHeight))
                && (!busy2)
                && (logBuffer.length() != 0))
        {
            return true;
        }
        idleTicks = now;
        if(obstacleIds[obstacleIndex] == 100)
        {
            byte keyIndex = findKeyIndex(obstacleIds[obstacleIndex + 1]);
            if(player.pendingCode != keyTable[keyIndex])
            {
                restoreToBase();
                player.pendingCode = keyTable[keyIndex];
                currentMode = keyIndex;
            }
            else
            {
                obstacleIndex += 2;
                if(currentMenu == keyTable)
                    handleMenuKey(501);
            }
        }
        else
        {
            if(obstacleIds[obstacleIndex] != -1)
                currentMode = (byte) obstacleIds[obstacleIndex];
            if(obstacleIds[obstacleIndex + 1] != -1)
                handleMenuKey(obstacleIds[obstacleIndex + 1]);
        }
        obstacleIndex += 2;
        return obstacleIndex < obstacleCount ? true : false;
    }

    private static boolean maybeTriggerEvent()
    {
        byte roll;
        if((player.stamina > (800 + (random.nextInt() % 200)))
                && (((((roll = (byte) Math.abs(random.nextInt() % 101)) < 15)
                        && (player.lastCode != 25))
                    || ((roll < 3) && (player.lastCode == 25)))))
        {
            enqueue(cellTable[8][Math.abs(random.nextInt()
                    % cellTable[8].length)], player.stamina);
            player.stamina = 0;
            if(player.removeItem(32, 1))
                appendMessage((short) 32);
            if((player.removeItem(35, 1)))
                appendMessage((short) 35);
            return true;
        }
        return false;
    }

    private static void setOrigin(int time, int score, int unused, int level)
    {
        bestTime = time;
        bestScore = score;
        bestLevel = level;
    }

    public static boolean active3;
    static byte phase2;
    public int[] itemCodes = {255, 131, 1, 2, 4, 264};
    public int[] keyCodesAlt = {0, 255, 131, 1, 2, 4, 264};
    public static short rowHeight;
    public static short[] margins;
    public static byte ammo;
    public static Random random;
    public static int configInt;
    public static byte buttonState;
    public static int lastAction;
    public static String[] labels;
    public static byte[] byteBuffer;
    public static byte[] itemCounts;
    public static final byte[] codeTable;
    public static final byte[] planTable;
    MidiPlayer menu;
    public boolean dirty = false;
    Image[] iconImages;
    public static Hero player;
    public static byte currentMode;
    public static int[] currentMenu;
    public static StringBuffer logBuffer;
    public static long idleTicks;
    public static int canvasHeight;
    public boolean busy2 = false;
    public static final short[][] cellTable;
    public static int[] keyTable;
    public static int[] costTable;
    public static int[] levelData4;
    public static int[] levelData8;
    public static int[] levelData10;
    public static int[] boostTable;
    public static int[] delayTable;
    public static int[] damageTable;
    public static int[] levelData12;
    public static int[] actionTable;
    public static int[] levelData18;
    public short queueCapacity = 200;
    int[] obstacleIds;
    int obstacleCount = 0;
    int obstacleIndex = 0;
    public static int bestTime;
    public static int bestScore;
    public static int bestLevel;
}
