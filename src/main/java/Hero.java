public final class Hero {
    public short luck;
    public short strength;
    public short defense;
    
    public static byte[] indices = {0, 1, 2, 3, 4, 5};
    
    public short []slots;
    public byte stance;
    public int fatigue = 0; //יעיפות
    public short hunger, thirst, sickness;
  
    public static String[] labels = {"", "", "", "", ""};
    public int pendingCode = -1;
    public short positionX = 0;//CoordX
    public short positionY = 0;//CoordY
    public short positionZ = 0;//CoordZ
    public boolean alive;
    public short turnCount = 0;
    public boolean resting;
    GameScreen2 game;
    public byte selection = -1;
    public boolean paused = false;
    boolean academicCourseOpen;
    boolean technicalCourseOpen;
    boolean businessCourseOpen;
    boolean shielded = false;
    int []history = {-2,-2,-2,-2};
    byte historyIndex = 0;
    byte maxDamage = 0;
    int reward = -1;    
    byte progress = 0;
    byte cooldown = 0;
    byte requiredProgress = -1;
    int lastCode, lastSubcode, counter;
    short []pendingEffects = null;
    short []knownEffects;
    byte knownCount = 0;
    public int [] recentEffects;
    byte turnsTaken = 0;
    byte spareCounter = 0;
    boolean spareFlag = false;
    boolean initialized = false;
    boolean canRepeat = false;
    public int baseAttack = 21;
    public int bonus = 0;
    
    public int pendingDamage = 0;
    public int overflow = 0;
    public boolean dying = false;
    public static short lastAnimation = -1;
    
    public int []inventory;
    public short inventorySize = 0;
    public short inventoryCapacity = 200;
    
    public byte experience;
    public boolean fled = false;
    public int [] itemCounts;
    
  
    
    public Hero(GameScreen2 game) {
        this.game = game;
        alive = false;
        resting = false;
        turnCount = 0;
        stamina = 200;
        stance = 3;
        experience = 4;
        pendingDamage = 0;
        maxVigor = 100;
        fatigue = 0;
        maxDamage = (byte) -1;
        reward = 0;
        progress = 0;
        cooldown = 6;
        requiredProgress = 0;
        itemCounts = new int [6];
        inventory = new int [ inventoryCapacity ];
        lastCode = -1;
        lastSubcode = -1;
        counter = 0;
        hunger = 50;
        thirst = 50;
        sickness = 40;
        selection = -1;
        slots = new short[5];
        
        
    }
    
    public short stamina = 0;
    public short maxVigor = 0;
    
    public final boolean useSkill(final int []skill, final byte note, final byte offset) {
        if ( !spendStamina(skill[ note * offset + 2])) {
            return false;
        }
        shielded = true;
        recordHistory(skill[ note * offset]);
        return true;
    }
    
    public final void compactInventory() {
        int []ar = new int [ inventoryCapacity ];
        
        for(int i = 0, n=0; i < ar.length ;i+= 3) {
            if ( inventory[i] == 74 || inventory[i] == 145 || inventory[i] == 146 || inventory[i] == 75 ||inventory[i] == 147 || inventory[i] == 73) {
                ar[ n ] = inventory[ i ];
                ar[ n + 1 ] = inventory[ i + 1 ];
                ar[ n + 2 ] = inventory[ i + 2 ];
                n += 3;
            }
            inventorySize = (short) n;
        }
        
        inventory = new int [ inventoryCapacity ];
        
        for(int i=0; i < inventory.length; i++) {
            inventory[i] = ar[i];
        }

    }
    
    // Sums cash, fatigue and supplies, then subtracts defense and pending damage.
    public final int totalWorth() {
        int s = stamina;
        
        s += fatigue;
        
        for(byte i = 0; i < 6; i++) {
            s += GameScreen2.stockTable[ i * 8 + 2 ] * itemCounts[i];
        }
        
        s -= defense;
        s -= pendingDamage;
        
        return s;        
    }
    
    public final byte nextMissingAxis() {
        
        if (positionX % 10 != 0){
            return 0;
        }
        if(positionY % 10 != 0){
            return (byte) 1;
        }
        if(positionZ % 10 != 0){
            return (byte) 2;
        }
        return -1;
        
    }
    
    /**
     * Collects the next course of each education track that the hero may enroll in.
     * @param hero
     * @return 
     */
    public static int []findCourses(final Hero hero) {
        byte size = 0;
        
        byte businessRow = 0;
        byte technicalRow = 0;
        byte academicRow = 0;
        
        hero.academicCourseOpen = false;
        hero.technicalCourseOpen = false;
        hero.businessCourseOpen = false;
        
        // The next business course
        for(byte i=0; i < GameScreen2.businessCourseTable.length/4; i++) {
            if (hero.positionX - GameScreen2.businessCourseTable[ 1 + i * 4 ] < 10
            &&  hero.positionX - GameScreen2.businessCourseTable[ 1 + i * 4 ] >= 0) {
                businessRow = i;
                break;
            }
            businessRow = -1;
        }
        
        if (businessRow != -1) {
            if ( hero.positionY - GameScreen2.businessCourseTable[ 2 + businessRow * 4 ] >= 0
            &&   hero.positionZ - GameScreen2.businessCourseTable[ 3 + businessRow * 4 ] >= 0) {
                size++;
                hero.businessCourseOpen = true;                
            } else {
                businessRow = -1;
            }
        }
        
        // The next technical course
        for(byte i =0; i < GameScreen2.technicalCourseTable.length/4; i++) {
            if (hero.positionY - GameScreen2.technicalCourseTable[ 2 + i * 4 ] < 10
            &&  hero.positionY - GameScreen2.technicalCourseTable[ 2 + i * 4 ] >= 0) {
                technicalRow = i;
                break;
            }        
            technicalRow = -1;
        }
        
        if (technicalRow != -1) {
            if ( hero.positionX - GameScreen2.technicalCourseTable[ 1 + technicalRow * 4] >= 0
                    &&hero.positionZ - GameScreen2.technicalCourseTable[ 3 + technicalRow * 4 ] >= 0) {
                  
                size++;
                hero.technicalCourseOpen = true;
            } else {
                technicalRow = -1;
            }
        }
        
        // The next academic course
        for(byte i=0; i < GameScreen2.academicCourseTable.length /4; i++) {
            if (hero.positionZ - GameScreen2.academicCourseTable[ 3 + i * 4 ] < 10
            &&  hero.positionZ - GameScreen2.academicCourseTable[ 3 + i * 4 ] >= 0) {
                academicRow = i;
                break;
            }
            academicRow = -1;
        }
        
        if (academicRow != -1) {
            if ( hero.positionX - GameScreen2.academicCourseTable[ 1 + academicRow * 4 ] >= 0
            &&   hero.positionY - GameScreen2.academicCourseTable[ 2 + academicRow * 4 ] >= 0) 
        {
                size++;
                hero.academicCourseOpen = true;                
            } else {
                academicRow = -1;
            }
        }
        
        if (size !=0 ) {
            int []h = new int [ size * 8 ];
            
            for(int i = 0; i < size; i++) {
                if (businessRow != -1) {
                    h[ i * 8 ] = GameScreen2.businessCourseTable[ businessRow * 4 ];
                    h[ i * 8 + 1 ] = 0;
                    h[ i * 8 + 2 ] = (short) (10 - hero.positionX % 10);
                    businessRow = -1;
                } else if (technicalRow != -1) {
                    h[ i * 8 ] = GameScreen2.technicalCourseTable[ technicalRow * 4 ];
                    h[ i * 8 + 1 ] = 1;
                    h[ i * 8 + 2 ] = (short) (10 - hero.positionY % 10);
                    technicalRow = -1;
                } else if (academicRow != -1) {
                    h[ i * 8 ] = GameScreen2.academicCourseTable[ academicRow * 4 ];
                    h[ i * 8 + 1 ] = 2;
                    h[ i * 8 + 2 ] = (short) (10 - hero.positionZ % 10);
                    academicRow = -1;
                }
                
                
                
            }
            return h;

        }
        
        int[] h = new int[8];
        h[0] = 116;//every course taken
        
        return h;
    }


    public final boolean hasStableHistory() {
        short i = 0;
        for(byte j = 0; j < 4; j++) {
            if (history[j] != history[0]) return false;
            i += history[j];
        }
        i /= 4;

        short k = (short)i;
        if (k != -2 && k!= 70 && k== history[0]) {
            return true;
        }
        return false;
    }
    
    private void recordHistory(int _i) {
        history[historyIndex] = _i;
        historyIndex++;
        if (historyIndex > 3) {
            historyIndex = 0;
        }
    }
    
    public final boolean spendStamina(final int delta) {
        if (stamina >= delta) {
            stamina -= delta;
            return true;
        }
        return false;
    }
    
    public final boolean tryStudy(final int []study, final byte note, final byte offset) {
        
        if (!spendStamina(study[ note * offset + 2])) {
          return false;
        }
        if (progress < (byte) (study[note * offset] - 76))
          progress = (byte)(study[note * offset] - 76);
        cooldown = (byte)study[note * offset + 4];
        return true;
  }

    private boolean knowsEffect(final short t) {
        if (knownEffects != null) {
            for(byte i=0; i < knownCount; i++) {
                if (knownEffects[i] == t) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private void learnEffect(final short a, short []temp) {
        byte i;
        if (recentEffects == null) {
            recentEffects = new int [10];
            
            for(i = 0; i < 10; i++) {
                recentEffects[i] = -1;
            }            
        }
        
        for(i = 0; i < 10 && recentEffects[i] != -1; i++) {
            // advance to the first free slot
        }
        
        if ( i < 10) {
            recentEffects[i] = a;
        }
        
        if (knownEffects == null) {
            knownEffects = new short [10];
            knownCount = 0;
        }
        
        for(byte j=0; j < temp.length; j++) {
            if (temp[j] == 124) {
                if ( !knowsEffect(a) && knownCount < 10) {
                    knownEffects[ knownCount] = a;
                    knownCount++;
                }
                return;
            }
        }
        
    }

    public final boolean hasRecentEffect(final int a) {
        if (recentEffects != null) {
            for(byte i=0;i<10;i++) {
                if (recentEffects[i] == -1) {
                    return false;
                }

                if (recentEffects[i] == a) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public final short [] buildChoices(int []choices, byte note, byte offset) {
        short[] options;
        boolean hadPositionEntry = false;
        byte length = 0;
        int chance = 5;
        options = new short[5];
        
        for(byte i = 0; i < 5; i++) {
            options[i] = -1;
        }
        if (maxVigor > 150) {
            chance = 6;
        }

        if (choices[ 2 + note * offset ] > maxDamage + chance) {
            options[length++] = 117;
        }
        if (choices[ 7 + note * offset ] > positionX) {
            options[ length ] = 118;
            length++;
        }
        if (choices[ 8 + note * offset ] > positionY) {
            options[ length ] = 119;
            length++;
        }
        if (choices[ 9 + note * offset ] > positionZ) {
            options[ length ] = 120;
            length++;
        }
        
        boolean known = knowsEffect((short) choices[ note * offset + 2 ]);
        int roll = (Math.abs( GameScreen2.random.nextInt() % 100 ) < 20) ? 1 : 0;

        if ((lastCode != -1) && (length==0) && ((roll !=0) || canRepeat) || known) {
            options[ length ] = 124;
            if ( !known
            && lastSubcode == choices[ note * offset + 0 + 1]
            && lastCode== choices[0]) {
                if (reward < choices[5 + note * offset])
                {
                    reward = choices[5 + note * offset];
                    options[ length ] = 214;
                } else {
                    options[ length ] = 137;
                }
            }
                

            length++;
        }
        
        if (length == 0) {
            canRepeat = true;
            
            if (lastSubcode == choices[ note * offset + 0 + 1]
            &&  lastCode == choices[0]) {
                if (reward < choices[ 5 + note * offset]) {
                    reward = choices[ 5 + note * offset];
                    options[0] = 214;
                } else {
                    options[0] = 137;
                }
            } else {
                reward = choices[ 5 + note * offset];
                requiredProgress = (byte) choices[ note * offset + 6];
                if (maxDamage < (byte) choices[ note * offset + 2] ) {
                    maxDamage = (byte) choices[ note * offset + 2];
                }
                options[0] = 121;
            }
            lastCode = choices[0];
            lastSubcode = choices[ note * offset + 0 + 1];
            lastAnimation = -1;
            pendingEffects = null;
            
        } else {
            pendingEffects = options;
        }
        
        turnsTaken++;
        
        learnEffect( (short) choices[ 2 + note * offset], options);
        
        short[] copy = new short[ options.length ];
        byte j = 0;
        
        for(byte i = 0; i < options.length; i++) {
            if(options[i] == 118 || options[i] == 119 || options[i] == 120) {
                if (!hadPositionEntry) {
                    copy[ j ] = options[i];
                    j++;
                    hadPositionEntry = true;
                }
            } else {
                copy[j] =   (options[i] == 214)
                ?    GameScreen2.cellTable[2][ Math.abs( GameScreen2.random.nextInt() % GameScreen2.cellTable[2].length) ]
                :    options[i];
                j++;
            }
        }
        
        return copy;
    }
    
    public final boolean reduceDebt(final int l) {
        if (spendStamina( l )) {
            pendingDamage -= l;
            if (pendingDamage <= 0) {
                
                experience = (byte) (experience + 4);
                if (pendingDamage < 0) {
                    stamina -= pendingDamage;
                    pendingDamage = 0;
                    overflow = 0;                
                }
                dying = false;
                fled = false;
            }
            return true;
        }

        return false;
    }
    
    public final void resolveTurn() {
        short action;
        if (progress >= requiredProgress) {
            action =    GameScreen2.drainValue( (short) 8 );
            final int money = reward * action;
            stamina += money;
            
            if ((experience < 0) && !fled || experience > 0 && !fled && pendingDamage > 0) {
                int tempMoney = (money / 2);
                int tax = (tempMoney * 15) / 100;
                final int pendingMoney = tempMoney - tax;
                reduceDebt(pendingMoney);
                
                GameScreen2.setMessage( (short) 204);
                GameScreen2.appendValue( (short) 129, pendingMoney);
                
                stamina -= tax;
                lastAnimation = (short) 204;
                
            } else {
                lastAnimation = (short) 204;
                GameScreen2.setMessage( GameScreen2.cellTable[1] [ Math.abs( GameScreen2.random.nextInt() % GameScreen2.cellTable[1].length) ] );
            }
        } else {
            GameScreen2.drainValue( (short) 1 );
            recentEffects = null;
            lastAnimation = (short) 201;
            GameScreen2.setMessage( GameScreen2.cellTable[0] [ Math.abs( GameScreen2.random.nextInt() % GameScreen2.cellTable[0].length) ] );
        }
    }
    

    
    public final boolean removeItem(final int itemCode, final int amount) {
        short i;
        for( i = 0; i < inventorySize; i+=3) {
            if( inventory[i] == itemCode ) {
                inventory[i + 2] -= amount;
                if( inventory[i + 2] <= 0 ) {
                    inventory[i + 0] = -1;
                }
                
                return true;
            }
        }
        
        return false;
    }
    
    public final boolean refreshItem( final int itemCode) {
        for(int i = 0; i < inventorySize; i+=3) {
            if ( inventory[i] == itemCode
            && inventory[i+2] > 6 
            ) {
                inventory[i+2] = 6;
                return true;
            }
        }
        
        return false;
    }
    
    public final boolean tryApplyShield() {
        if (removeItem( (int) 70, 1) ) {
            recordHistory( 70 );
            return true;
        }
        
        return false;
    }
     
    public final int totalItemValue() {
        int total = 0;
        for(int i = 0; i < inventorySize ; i += 3) {
            total += GameScreen2.lookupValue( GameScreen2.pawnStockTable, inventory[i]);
        }

        return total;
    }    
    
    public final boolean addItem(final int []itemsTable, final byte note, final byte skip) {
        final int price = itemsTable[ note * skip + 2 ];
        int itemCode;
        
        if (spendStamina(price)) {
            itemCode = itemsTable[ note * skip + 0 ];
            
            int count = 1;
            
            if (itemCode == 71) {
                itemCode = 70;
                count++;
            }
            
            if (itemCode == 72 || itemCode == 31 || itemCode == 74) {
                itemCode = (itemCode == 72) ? 70 : itemCode;
                
                count = 4;
                
                if (itemCode == 31) {
                    stance = 1;
                    count++;
                }
                
                if (itemCode == 74) {
                    stance = 2;
                }
            }
            
            int free = -1;
            short j = -1;          
            
            for(j=0; j < inventorySize; j += 3) {
                if( inventory[j] == itemCode || inventory[j] == -1 ) {
                    if( inventory[j] == -1 && free == -1) {
                        inventory[j + 2 ] = 0;
                        free = j;
                    }
                    if( inventory[j] == itemCode) {
                        break;
                    }
                }
            }
            
            if( (free != -1) && (inventory[j] != itemCode) ) {
                j = (short) free;
            }
            
            inventory[ j + 0 ] = itemCode;
            inventory[ j + 1 ] = price;
            inventory[ j + 2] += count;
            
            if( j == inventorySize ) {
                inventorySize += 3;
            }
            
            if (itemCode == 70) {
                if (!shielded) {
                    shielded = tryApplyShield();
                }
            }
            
            return true;
                        
        }

        return false;
    }
    
    public final boolean buyItem(final int[] items, final byte note) {
        final int price = items[note * 8 + 2];
        final int quantity = items[note * 8 + 4];
        
        if(spendStamina(price * quantity)) {
            GameScreen2.appendText(GameScreen2.getString((short) 174) + " " + quantity + " " + GameScreen2.getString((short) items[note * 8 + 0]));
            itemCounts[note] += quantity;
            return true;
        }
        
        GameScreen2.appendText( GameScreen2.getString( (short)128 ) );
        return false;
        
    }
    
    public final boolean sellItem(final int[] items, final byte note) {
        final int price = items[ note * 8 + 2];
        final int quantity = items[ note * 8 + 4];
        
        if (itemCounts[note] > 0) {
            stamina += price * quantity;
            itemCounts[note] -= quantity;
            GameScreen2.appendText( GameScreen2.getString((short) 253) + " " + quantity + " " + GameScreen2.getString( (short) items[note * 8 + 0]) );
            return true;
        }
    
        GameScreen2.appendText( GameScreen2.getString((short) 254) );
        return false;
    }
    
    
    
    public final boolean hasItem(final int item) {
        for (int i = 0; i < inventorySize; i+=3 ) {
            if ( inventory[i] == item ) {
                return true;
            }
        }
        
        return false;
    }
    
    private String describeInventory() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < inventorySize; i+=3) {
            if ( inventory[i] != -1) {
                buffer.append("\n");
                buffer.append("- ");
                buffer.append( GameScreen2.getString( (short) inventory[i]) );
                
                if ( (inventory[i] == 74) || (inventory[i] == 70) ) {
                    buffer.append(" (");
                    buffer.append(inventory[ i + 2]);
                    buffer.append(")");
                }               
            }
        }
        
        return buffer.toString();
    }        
    
    public final String describeVisibleItems() {
        StringBuffer buffer = new StringBuffer();
        for(int i=0; i < inventorySize; i+=3) {
            if ( inventory[i] != -1) {
                if (inventory[i] == 74
                || inventory[i] == 145
                || inventory[i] == 146
                || inventory[i] == 75
                || inventory[i] == 147
                || inventory[i] == 73
                || inventory[i] == 31) {
                    continue;
                }
                buffer.append("\n");
                buffer.append("- ");
                buffer.append( GameScreen2.getString( (short) inventory[i] ) );
            }
        }
        return buffer.toString();
    }
    
    public final String describeStatus() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( GameScreen2.getString( (short) 180) + ":");
        buffer.append(totalWorth());
        buffer.append("\n");
        
        buffer.append( GameScreen2.getString( (short) 192));
        buffer.append(stamina);
        buffer.append("\n");
        
        if (lastCode != -1) {
            buffer.append( GameScreen2.getString((short)lastCode) + "-" + GameScreen2.getString((short)lastSubcode) + ": " + reward + " " + GameScreen2.configName);
            buffer.append("\n");      
        }
        
        buffer.append( GameScreen2.getString( (short) 268) + ": " + GameScreen2.getString( (short) (76 + progress)));
        buffer.append("\n");
        
        boolean showedSupplies = false;
        for (byte i = 0; i < 6; i += 1) {
            final int unitValue = GameScreen2.stockTable[ i * 8 + 2];
            final int totalValue = unitValue * itemCounts[i];
            
            if (totalValue > 0) {
                if (!showedSupplies) {
                    buffer.append( GameScreen2.getString( (short) 194) );
                    buffer.append("\n");
                    
                    showedSupplies = true;
                }
                
                buffer.append( GameScreen2.getString( (short) GameScreen2.stockTable[i * 8]) );
                buffer.append("  ");
                buffer.append(totalValue);
                buffer.append("\n");                
            }
        }
        
        if (fatigue > 0) {
            buffer.append( GameScreen2.getString( (short) 193) );
            buffer.append( " " + fatigue);
            buffer.append("\n");
        }
        
         if (defense > 0) {
            buffer.append( GameScreen2.getString( (short) 195) );
            buffer.append( " " + defense);
            buffer.append("\n");
        }
        
        if (pendingDamage > 0) {
            buffer.append( GameScreen2.getString( (short) 27));
            buffer.append(": " + (pendingDamage));
            buffer.append("\n");
        }
        
        buffer.append(describeInventory());
        return buffer.toString();
    }
    
}
