import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameScreen2 {
   private static int cellSize;
   public static boolean active3;
   static byte phase2;
   public static int screenWidth;
   public static int screenHeight;
   public static int counter;
   Game game;
   public int[] itemCodes = new int[]{255, 131, 1, 2, 4, 264};
   public int[] keyCodesAlt = new int[]{0, 255, 131, 1, 2, 4, 264};
   public int[] defaultCodes = new int[]{5};
   public static short cellWidth;
   public static short rowHeight;
   private static byte configFlag;
   public static byte buttonY;
   public static byte configMode;
   public static boolean dirty3;
   public static short configShort;
   public static String configName;
   public static short[] margins;
   private static short progressX;
   public static long lastInputTime;
   public static Random random;
   public static byte difficulty2;
   public static byte ammo;
   public static int configInt;
   public static byte[] byteBuffer;
   private static short lastSelection;
   public static byte[] itemCounts;
   public static final byte[] codeTable;
   public static final byte[] alternateTable;
   MidiPlayer menu;
   public boolean dirty = false;
   Image[] iconImages;
   Image[] spriteImages;
   Image background;
   Image bgOverlay;
   Image menuImage;
   Image[] bodyImages;
   Image[] tileImages;
   Image cursorImage;
   public static Hero player;
   public static Hero[] items;
   public byte fireRate = 10;
   public static byte currentMode;
   public static int[] currentMenu;
   short focusRef = 0;
   short currentDelay = 0;
   long startTime = System.currentTimeMillis();
   public static int deathCount;
   public static StringBuffer logBuffer;
   public static String helpText;
   public boolean busy = false;
   public short cursorBlink = 135;
   public static int coinCount2;
   boolean autoAdvance = false;
   byte delayCounter = 0;
   public static boolean isBusy;
   public static long idleTicks;
   public boolean gameEnded = false;
   public static int canvasWidth;
   public boolean busy2 = false;
   public static TaskRunner dialog;
   public boolean active2 = false;
   static byte phase;
   public static short lastUnit;
   public static final short[][] cellTable;
   public static int[] keyTable;
   public static byte actionStride;
   public static int bestTime;

   private byte runAction(int action) {
      byte nextMode;
      switch(action) {
         case 0:
            pushState();
            if (this.menuImage != null) {
               this.menuImage = null;
            }

            if (this.cursorImage != null) {
               this.cursorImage = null;
            }

            GameScreen.sleep(200);
            if (this.menuImage != null) {
               GameScreen.sleep(50);
            }

            this.loadGameImages();
            setState((byte)0);
            MidiPlayer.stop(1);
            selectTrack(50);
            currentMenu = keyTable;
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
            currentMenu = defaultCodes;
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
            lastSelection = -1;
            MidiPlayer.setVolume(configInt);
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
            if (player.jobState != 4) {
               if (player.jobPending && player.jobState != -1) {
                  player.pendingCost = player.savedCost;
               }

               if (player.pendingCost != 0 && player.canAfford(player.pendingCost)) {
                  appendMessage((short)127);
               } else if (player.pendingCost == 0) {
                  appendMessage((short)250);
               } else {
                  appendMessage((short)128);
               }
            } else {
               appendMessage((short)250);
            }

            return 0;
         case 28:
            if (player.jobState == 0) {
               appendMessage((short)139);
               player.jobPending = true;
               player.savedCost = player.pendingCost;
               player.pendingCost = 0;
            } else if (player.jobState == -1) {
               player.jobPending = false;
               player.jobQuit = true;
               appendMessage((short)140);
            } else {
               appendMessage((short)250);
            }

            return 0;
         case 29:
            int savedPending = player.pendingCost;
            int cost = currentMenu[currentMode * actionStride + 2];
            if (player.planType != 21) {
               player.pendingCost = player.pendingCost - player.planCost + cost;
               if (player.canAfford(cost)) {
                  player.planType = 21;
                  player.planCost = cost;
                  appendMessage((short)141);
               } else {
                  player.pendingCost = savedPending;
                  appendMessage((short)128);
               }
            } else {
               appendMessage((short)143);
            }

            return 0;
         case 30:
            savedPending = player.pendingCost;
            cost = currentMenu[currentMode * actionStride + 2];
            if (player.planType != 22) {
               player.pendingCost = player.pendingCost - player.planCost + cost;
               if (player.canAfford(cost)) {
                  player.planType = 22;
                  player.planCost = cost;
                  appendMessage((short)142);
               } else {
                  player.pendingCost = savedPending;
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
            if (player.useItem(currentMenu, currentMode, actionStride)) {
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
            setState(player.openItem(currentMenu, currentMode, actionStride));
            drainValue((short)2);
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
            if (!player.paused) {
               if (player.spendStamina(coinCount2)) {
                  player.paused = true;
                  drainValue((short)2);
               } else {
                  appendMessage((short)128);
               }

               return 0;
            }

            byte completed = 0;
            boolean[] canMove = new boolean[]{true, true, true};
            canMove[0] = player.positionX % 10 == 0;
            canMove[1] = player.positionY % 10 == 0;
            canMove[2] = player.positionZ % 10 == 0;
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

                  ++player.positionX;
                  if (player.positionX % 10 == 0) {
                     completed = 1;
                  }
                  break;
               case 1:
                  if (!canMove[1]) {
                     return 0;
                  }

                  ++player.positionY;
                  if (player.positionY % 10 == 0) {
                     completed = 1;
                  }
                  break;
               case 2:
                  if (!canMove[2]) {
                     return 0;
                  }

                  ++player.positionZ;
                  if (player.positionZ % 10 == 0) {
                     completed = 1;
                  }
            }

            if (completed != 0) {
               player.pendingEffects = null;
               player.canRepeat = false;
               appendMessage(cellTable[3][Math.abs(random.nextInt() % cellTable[3].length)]);
               appendMessage((short)currentMenu[currentMode * actionStride]);
               player.paused = false;
               player.turnsTaken = 0;
               player.recentEffects = null;
               player.knownEffects = null;
            }

            drainValue((short)8);
            byte savedMode = currentMode;
            currentMenu = getTableFor(18, false);
            if (completed == 0) {
               nextMode = savedMode;
               break;
            }

            return 0;
         case 62:
            drainValue((short)8);
            Hero hero = player;
            hero.hunger = (short)(hero.hunger + (player.planType == 22 ? this.fireRate + 2 : this.fireRate));
            player.boosted = true;
            appendMessage((short)173);
            return 0;
         case 63:
            drainValue((short)8);
            player.sickness += this.fireRate;
            player.initialized = true;
            if (difficulty2 == 2) {
               appendMessage(cellTable[5][Math.abs(random.nextInt() % cellTable[7].length)]);
            } else {
               appendMessage(cellTable[6][Math.abs(random.nextInt() % cellTable[6].length)]);
            }

            isBusy = true;
            return 0;
         case 64:
         case 65:
         case 66:
         case 67:
         case 68:
         case 69:
            if (player.doActivity(currentMenu, currentMode, actionStride)) {
               appendMessage(cellTable[11][Math.abs(random.nextInt() % cellTable[11].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 75:
            drainValue((short)1);
            if (player.useItem(currentMenu, currentMode, actionStride)) {
               if (difficulty2 == 2) {
                  appendMessage(cellTable[5][Math.abs(random.nextInt() % cellTable[5].length)]);
               } else {
                  if (lastUnit == -1) {
                     lastUnit = (short)Math.abs(random.nextInt() % cellTable[6].length);
                  }

                  appendMessage(cellTable[6][lastUnit]);
               }

               isBusy = true;
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 76:
         case 77:
         case 78:
            if (player.doService(currentMenu, currentMode, actionStride)) {
               System.out.println((new StringBuffer()).append("stevilobitov ").append(actionStride).toString());
               appendMessage(cellTable[12][Math.abs(random.nextInt() % cellTable[12].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 79:
            // moves at most 100 units per step
            if (player.stamina > 100) {
               appendValue((short)79, 100);
               player.fatigue += 100;
               player.stamina -= 100;
               return 0;
            } else if (player.stamina > 0) {
               appendValue((short)79, player.stamina);
            } else {
               appendText(getString((short)252));
            }

            player.fatigue += player.stamina;
            player.stamina = 0;
            return 0;
         case 80:
            if (player.fatigue > 100) {
               appendValue((short)80, 100);
               player.stamina += 100;
               player.fatigue -= 100;
               return 0;
            } else if (player.fatigue > 0) {
               appendValue((short)80, player.fatigue);
            } else {
               appendText(getString((short)251));
            }

            player.stamina += player.fatigue;
            player.fatigue = 0;
            return 0;
         case 81:
            if (player.defense > 0) {
               short amount = player.defense > 100 ? 100 : player.defense;
               if (player.spendStamina(amount)) {
                  player.defense -= amount;
                  appendValue((short)189, amount);
               } else {
                  appendMessage((short)190);
               }
            } else {
               appendMessage((short)191);
            }

            return 0;
         case 82:
            if (player.defense == 0) {
               player.stamina += 500;
               player.defense = (short)500;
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
            if (this.cursorBlink == 135) {
               player.buyItem(currentMenu, currentMode);
            } else {
               player.sellItem(currentMenu, currentMode);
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
            active3 = false;
            setState((byte)12);
            if (this.menuImage != null) {
               this.menuImage = null;
            }

            if (this.cursorImage != null) {
               this.cursorImage = null;
            }

            GameScreen.sleep(50);
            if (this.menuImage != null) {
               GameScreen.sleep(50);
            }

            return 0;
         case 154:
            if (player.spendStamina(currentMenu[2])) {
               ++player.visitCount;
               ++this.delayCounter;
               drainValue((short)8);
               player.morale += this.fireRate;
               appendMessage(cellTable[9][Math.abs(random.nextInt() % cellTable[9].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 155:
            if (player.spendStamina(currentMenu[2])) {
               player.spareCounter += 50;
               drainValue((short)8);
               appendMessage(cellTable[10][Math.abs(random.nextInt() % cellTable[10].length)]);
            } else {
               appendMessage((short)128);
            }

            return 0;
         case 255:
            try {
               active3 = false;
               setState((byte)12);
               if (this.menuImage != null) {
                  this.menuImage = null;
               }

               if (this.cursorImage != null) {
                  this.cursorImage = null;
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

            if (this.cursorImage != null) {
               this.cursorImage = null;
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

            active3 = true;
            popState();
            popState();
            items = null;
            player = null;
            int len;
            if ((len = logBuffer.length()) > 0) {
               logBuffer.delete(0, len);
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
         if (phase2 == 0 || phase2 == 2) {
            if (this.busy) {
               if (this.focusRef == this.currentDelay || this.busy2) {
                  this.busy = this.advanceQueue();
               }
            } else {
               if (this.autoAdvance && !active3) {
                  phase2 = 0;
                  long clock;
                  if ((clock = System.currentTimeMillis()) > idleTicks + (long)canvasWidth || this.busy2 || logBuffer.length() == 0) {
                     idleTicks = clock;
                     deathCount = 49;
                  }
               }

               if (deathCount != 0) {
                  if (phase2 != 2 && player.strength <= 0) {
                     this.handleMenuKey(deathCount == 500 ? deathCount : 1);
                  } else {
                     this.handleMenuKey(deathCount);
                     deathCount = 0;
                  }
               }
            }

            if (player != null && player.strength <= 0 && logBuffer.length() == 0) {
               this.appendMessage((short)199);
               this.gameEnded = true;
            }
         } else if (phase2 == 14) {
            this.handleSoftKeyLeft(deathCount);
            deathCount = 0;
         } else if (phase2 == 8) {
            this.handleMenuResult(deathCount);
            deathCount = 0;
         } else if (phase2 == 9) {
            this.handleRowKey(deathCount);
            deathCount = 0;
         } else if (phase2 == 5) {
            this.handleDeleteKey(deathCount);
            deathCount = 0;
         } else if (phase2 == 15) {
            if (!this.dirty) {
               dialog = new TaskRunner(this);

               while(true) {
                  if (dialog.running) {
                     this.dirty = true;
                     dialog = null;
                     break;
                  }

                  Thread.yield();
               }
            }

            this.handleOptionKey(deathCount);
            deathCount = 0;
         } else if (phase2 == 1) {
            if (!this.active2) {
               dialog = new TaskRunner(this);

               while(true) {
                  if (dialog.running) {
                     this.active2 = true;
                     break;
                  }

                  Thread.yield();
               }
            }
         } else if (phase2 == 13) {
            if (!this.busy) {
               if (this.autoAdvance) {
                  deathCount = 49;
               }

               if (deathCount != 0) {
                  if (phase2 != 2 && player.strength <= 0) {
                     this.handleConfirmKey(1);
                  } else {
                     this.handleConfirmKey(deathCount);
                     deathCount = 0;
                  }
               }
            }
         } else if (phase2 == 10 || phase2 == 11 || phase2 == 12) {
            if (!this.dirty) {
               dialog = new TaskRunner(this);

               while(true) {
                  if (dialog.running) {
                     this.dirty = true;
                     dialog = null;
                     break;
                  }

                  Thread.yield();
               }
            }

            this.handleEditKey(deathCount);
            deathCount = 0;
         }
      } catch (Exception ignored) {
         this.autoAdvance = false;
         this.busy2 = false;
      }

      GameScreen.sleep(cellWidth > 10 ? 10 : cellWidth);
   }

   private static void setState(byte newPhase) {
      if (phase2 == 0 && newPhase == 2) {
         MidiPlayer.stop(1);
         selectTrack(0);
         phase = currentMode;
      }

      if (phase2 == 2 && newPhase == 0) {
         currentMode = phase;
      }

      deathCount = 0;
      phase2 = newPhase;
   }

   // Draws text wrapped to maxWidth; the control characters 1, 2 and 3 switch the colour
   // and a newline restores the given one. Returns the index where drawing stopped.
   private int drawWrappedText(Graphics g, String text, int start, int maxLines, int maxWidth, int x, int y, int color) {
      int start2 = start;
      int i = start;
      int lines = 0;
      int width = 0;
      int lastChar = color;
      int currentChar = color;
      int lastSpace = start;
      int dummy = start;

      while(i < text.length() && lines < maxLines) {
         cellSize = buttonY + 2 * margins[2];
         char ch = text.charAt(i);
         int newWidth = width += bestTime - 1;
         lastChar = currentChar;
         lastSpace = ch == ' ' ? i : lastSpace;
         currentChar = ch == '\n' ? color : (ch == 3 ? 8 : (ch == 2 ? 1 : (ch == 1 ? 4 : currentChar)));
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
         } else if (ch == '\n' || lastChar != currentChar) {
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
      return this.drawWrappedText(g, text, start, configFlag, progressX, x, y, 20);
   }

   private int drawTextLineAt(Graphics g, String text, byte maxLines, int start, int x, int y, byte align) {
      return this.drawWrappedText(g, text, start, maxLines, progressX, x, y, 20);
   }

   private static void loadSpawnTable() throws Exception {
      byte[] data = ResourcePack.loadBytes("s.dat");
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      byte roots;
      Layout.spawnFrames = new byte[roots = dis.readByte()][][];

      for(short root = 0; root < roots; ++root) {
         byte subs = dis.readByte();
         Layout.spawnFrames[root] = new byte[subs][];

         for(short sub = 0; sub < subs; ++sub) {
            byte rows = dis.readByte();
            Layout.spawnFrames[root][sub] = new byte[rows];

            for(short row = 0; row < rows; ++row) {
               byte value;
               if ((value = dis.readByte()) > -1) {
                  Layout.spawnFrames[root][sub][row] = value;
               }
            }
         }
      }

      short total;
      Layout.spawnRects = new short[(total = dis.readShort()) - roots];
      Layout.spawnRectStarts = new short[roots];
      short offset = 0;
      int k = 0;
      int l = 0;

      // each entry holds groups of four shorts
      while(l < roots) {
         Layout.spawnRectStarts[l] = offset;
         byte rows = (byte)dis.readShort();
         offset = (short)(offset + rows * 4);

         for(int m = 0; m < rows; ++m) {
            Layout.spawnRects[k++] = dis.readShort();
            Layout.spawnRects[k++] = dis.readShort();
            Layout.spawnRects[k++] = dis.readShort();
            Layout.spawnRects[k++] = dis.readShort();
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
}
