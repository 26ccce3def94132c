/**
 * Holds one character's money, education, job, housing, meals, clothing and belongings, together
 * with the rules that change them. Every purchase goes through spend, which takes cash only when
 * enough is held, and buyMeal, buyClothes, addItem and buyStock each read a price from a menu row
 * of the given stride. applyForJob checks a job row against the hero's experience and education,
 * then either hires the hero or gives a raise, or returns reason codes; it also records the
 * attempt for hasAppliedFor. workShift turns the stored wage into cash and passes part of it to
 * payRent while rent is due. Items live in one flat int array of (code, price, count) triples,
 * read by the lookup and describe methods, which build status text from GameScreen2 strings.
 */
public final class Hero {
    public short belongings;
    public short timeLeft;
    public short loan;
    
    public static byte[] portraits = {0, 1, 2, 3, 4, 5};
    
    public short []goals;
    public byte travelTime;
    public int savings = 0;
    public short relaxation, nightlife, entertainment;
  
    public static String[] names = {"", "", "", "", ""};
    public int place = -1;
    public short businessEducation = 0;
    public short technicalEducation = 0;
    public short academicEducation = 0;
    public boolean finished;
    public short finishWeek = 0;
    public boolean computer;
    GameScreen2 game;
    public byte standing = -1;
    public boolean enrolled = false;
    boolean academicCourseOpen;
    boolean technicalCourseOpen;
    boolean businessCourseOpen;
    boolean fed = false;
    /**
     * Ring of the last four meal codes, written by recordMeal at mealIndex; -2 marks a slot that
     * has not been filled yet, which hasMonotonousDiet ignores.
     */
    int []mealHistory = {-2,-2,-2,-2};
    byte mealIndex = 0;
    byte workExperience = 0;
    int wage = -1;    
    byte clothes = 0;
    byte clothesWeeks = 0;
    byte requiredClothes = -1;
    int employer, jobTitle, lastWorkWeek;
    /**
     * Holds the reason codes of the last failed application, and is set back to null on a hire.
     */
    short []rejections = null;
    /**
     * Job keys (the experience field of a job row) for which a no-opening code was returned; at
     * most ten are kept, and noOpeningCount gives how many are in use.
     */
    short []noOpeningJobs;
    byte noOpeningCount = 0;
    /**
     * Up to ten job keys the hero applied for, filled from the front; -1 marks a free slot, so
     * hasAppliedFor can stop at the first -1.
     */
    public int [] appliedJobs;
    byte applications = 0;
    byte pubVisits = 0;
    boolean relaxed = false;
    boolean watchedTv = false;
    boolean canRepeat = false;
    public int home = 21;
    public int rent = 0;
    
    public int rentOwed = 0;
    public int postponedRent = 0;
    public boolean leaseCancelled = false;
    public static short lastShiftMessage = -1;
    
    /**
     * Flat list of (code, price, count) triples; inventorySize counts the ints in use, and a code
     * of -1 marks a slot freed by removeItem that addItem may reuse.
     */
    public int []inventory;
    public short inventorySize = 0;
    public short inventoryCapacity = 200;
    
    public byte rentWeeks;
    public boolean rentPostponed = false;
    /**
     * Units held of each supply, indexed by the same row as GameScreen2.stockTable and the stock
     * menu.
     */
    public int [] stockCounts;
    
  
    
    public Hero(GameScreen2 game) {
        this.game = game;
        finished = false;
        computer = false;
        finishWeek = 0;
        cash = 200;
        travelTime = 3;
        rentWeeks = 4;
        rentOwed = 0;
        fitness = 100;
        savings = 0;
        workExperience = (byte) -1;
        wage = 0;
        clothes = 0;
        clothesWeeks = 6;
        requiredClothes = 0;
        stockCounts = new int [6];
        inventory = new int [ inventoryCapacity ];
        employer = -1;
        jobTitle = -1;
        lastWorkWeek = 0;
        relaxation = 50;
        nightlife = 50;
        entertainment = 40;
        standing = -1;
        goals = new short[5];
        
        
    }
    
    /**
     * Field initializers run before the constructor body, whatever their place in the class, so
     * the constructor's cash = 200 and fitness = 100 are the values that stick.
     */
    public short cash = 0;
    public short fitness = 0;
    
    public final boolean buyMeal(final int []menu, final byte row, final byte stride) {
        // Menu rows keep the item code at offset 0 and the price at offset 2; the meal is only
        // recorded if the payment succeeds.
        if ( !spend(menu[ row * stride + 2])) {
            return false;
        }
        fed = true;
        recordMeal(menu[ row * stride]);
        return true;
    }
    
    public final void loseStealableItems() {
        // Builds a new array that keeps only the triples whose codes are in the fixed list, packed
        // to the front in their old order, then copies it back; inventorySize ends as three times
        // the number of kept triples.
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
    
    // Sums cash, savings and supplies, then subtracts loan and rent owed.
    public final int totalWorth() {
        int s = cash;
        
        s += savings;
        
        for(byte i = 0; i < 6; i++) {
            s += GameScreen2.stockTable[ i * 8 + 2 ] * stockCounts[i];
        }
        
        s -= loan;
        s -= rentOwed;
        
        return s;        
    }
    
    public final byte courseInProgress() {
        
        // Each course adds 10 to its track, so a value that is not a multiple of ten means a
        // course is under way; business is checked first, then technical, then academic, giving 0,
        // 1 or 2, or -1 if none is under way.
        if (businessEducation % 10 != 0){
            return 0;
        }
        if(technicalEducation % 10 != 0){
            return (byte) 1;
        }
        if(academicEducation % 10 != 0){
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
            if (hero.businessEducation - GameScreen2.businessCourseTable[ 1 + i * 4 ] < 10
            &&  hero.businessEducation - GameScreen2.businessCourseTable[ 1 + i * 4 ] >= 0) {
                businessRow = i;
                break;
            }
            businessRow = -1;
        }
        
        // The matching course is offered only if the hero also meets the row's levels in the other
        // two tracks; otherwise the row is dropped.
        if (businessRow != -1) {
            if ( hero.technicalEducation - GameScreen2.businessCourseTable[ 2 + businessRow * 4 ] >= 0
            &&   hero.academicEducation - GameScreen2.businessCourseTable[ 3 + businessRow * 4 ] >= 0) {
                size++;
                hero.businessCourseOpen = true;                
            } else {
                businessRow = -1;
            }
        }
        
        // The next technical course
        for(byte i =0; i < GameScreen2.technicalCourseTable.length/4; i++) {
            if (hero.technicalEducation - GameScreen2.technicalCourseTable[ 2 + i * 4 ] < 10
            &&  hero.technicalEducation - GameScreen2.technicalCourseTable[ 2 + i * 4 ] >= 0) {
                technicalRow = i;
                break;
            }        
            technicalRow = -1;
        }
        
        if (technicalRow != -1) {
            if ( hero.businessEducation - GameScreen2.technicalCourseTable[ 1 + technicalRow * 4] >= 0
                    &&hero.academicEducation - GameScreen2.technicalCourseTable[ 3 + technicalRow * 4 ] >= 0) {
                  
                size++;
                hero.technicalCourseOpen = true;
            } else {
                technicalRow = -1;
            }
        }
        
        // The next academic course
        for(byte i=0; i < GameScreen2.academicCourseTable.length /4; i++) {
            if (hero.academicEducation - GameScreen2.academicCourseTable[ 3 + i * 4 ] < 10
            &&  hero.academicEducation - GameScreen2.academicCourseTable[ 3 + i * 4 ] >= 0) {
                academicRow = i;
                break;
            }
            academicRow = -1;
        }
        
        if (academicRow != -1) {
            if ( hero.businessEducation - GameScreen2.academicCourseTable[ 1 + academicRow * 4 ] >= 0
            &&   hero.technicalEducation - GameScreen2.academicCourseTable[ 2 + academicRow * 4 ] >= 0) 
        {
                size++;
                hero.academicCourseOpen = true;                
            } else {
                academicRow = -1;
            }
        }
        
        if (size !=0 ) {
            // The result uses rows of eight ints: course id, track (0 business, 1 technical, 2
            // academic) and the units left; business 23 gives 10 - 3 = 7. Rows come in business,
            // technical, academic order, and each row index is cleared once used so that the next
            // pass takes the following track.
            int []h = new int [ size * 8 ];
            
            for(int i = 0; i < size; i++) {
                if (businessRow != -1) {
                    h[ i * 8 ] = GameScreen2.businessCourseTable[ businessRow * 4 ];
                    h[ i * 8 + 1 ] = 0;
                    h[ i * 8 + 2 ] = (short) (10 - hero.businessEducation % 10);
                    businessRow = -1;
                } else if (technicalRow != -1) {
                    h[ i * 8 ] = GameScreen2.technicalCourseTable[ technicalRow * 4 ];
                    h[ i * 8 + 1 ] = 1;
                    h[ i * 8 + 2 ] = (short) (10 - hero.technicalEducation % 10);
                    technicalRow = -1;
                } else if (academicRow != -1) {
                    h[ i * 8 ] = GameScreen2.academicCourseTable[ academicRow * 4 ];
                    h[ i * 8 + 1 ] = 2;
                    h[ i * 8 + 2 ] = (short) (10 - hero.academicEducation % 10);
                    academicRow = -1;
                }
                
                
                
            }
            return h;

        }
        
        // With no course open, a single row is returned whose id is 116.
        int[] h = new int[8];
        h[0] = 116;//every course taken
        
        return h;
    }


    public final boolean hasMonotonousDiet() {
        short i = 0;
        // Returns false as soon as one entry differs from the first, so after the loop all four
        // are equal and the average equals the first entry.
        for(byte j = 0; j < 4; j++) {
            if (mealHistory[j] != mealHistory[0]) return false;
            i += mealHistory[j];
        }
        i /= 4;

        short k = (short)i;
        // An unfilled history (-2) and four grocery meals (code 70, from eatGroceries) do not
        // count as a monotonous diet.
        if (k != -2 && k!= 70 && k== mealHistory[0]) {
            return true;
        }
        return false;
    }
    
    private void recordMeal(int meal) {
        // The index wraps after slot 3, so the fifth meal overwrites the first.
        mealHistory[mealIndex] = meal;
        mealIndex++;
        if (mealIndex > 3) {
            mealIndex = 0;
        }
    }
    
    public final boolean spend(final int delta) {
        // The cash check and the deduction are the only gate for every purchase in this class; a
        // negative delta always passes and raises cash.
        if (cash >= delta) {
            cash -= delta;
            return true;
        }
        return false;
    }
    
    public final boolean buyClothes(final int []menu, final byte row, final byte stride) {
        
        if (!spend(menu[ row * stride + 2])) {
          return false;
        }
        // The menu code minus 76 is the clothing level, which describeStatus turns back into a
        // name with 76 + clothes. The level only goes up, but clothesWeeks is always reset to the
        // row's value at offset 4.
        if (clothes < (byte) (menu[row * stride] - 76))
          clothes = (byte)(menu[row * stride] - 76);
        clothesWeeks = (byte)menu[row * stride + 4];
        return true;
  }

    private boolean hadNoOpening(final short job) {
        if (noOpeningJobs != null) {
            for(byte i=0; i < noOpeningCount; i++) {
                if (noOpeningJobs[i] == job) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Called by applyForJob with the job key and the reason codes just returned. The job goes into
     * the first free slot of appliedJobs and is silently skipped once ten are stored.
     */
    private void recordApplication(final short job, short []reasons) {
        byte i;
        if (appliedJobs == null) {
            appliedJobs = new int [10];
            
            for(i = 0; i < 10; i++) {
                appliedJobs[i] = -1;
            }            
        }
        
        for(i = 0; i < 10 && appliedJobs[i] != -1; i++) {
            // advance to the first free slot
        }
        
        if ( i < 10) {
            appliedJobs[i] = job;
        }
        
        if (noOpeningJobs == null) {
            noOpeningJobs = new short [10];
            noOpeningCount = 0;
        }
        
        // Only code 124 marks a job as having no opening; the job is added once and only while
        // fewer than ten are stored.
        for(byte j=0; j < reasons.length; j++) {
            if (reasons[j] == 124) {
                if ( !hadNoOpening(job) && noOpeningCount < 10) {
                    noOpeningJobs[ noOpeningCount] = job;
                    noOpeningCount++;
                }
                return;
            }
        }
        
    }

    public final boolean hasAppliedFor(final int job) {
        if (appliedJobs != null) {
            for(byte i=0;i<10;i++) {
                if (appliedJobs[i] == -1) {
                    return false;
                }

                if (appliedJobs[i] == job) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Job rows keep the job title at offset 1, the required experience at 2 (also used as the
     * job's key), the wage at 5, the required clothes at 6 and the business, technical and
     * academic levels at 7 to 9; the employer is read from jobs[0], not from the row. It returns
     * up to five reason codes, with -1 marking unused slots.
     */
    public final short [] applyForJob(int []jobs, byte row, byte stride) {
        short[] options;
        boolean hadPositionEntry = false;
        byte length = 0;
        int chance = 5;
        options = new short[5];
        
        for(byte i = 0; i < 5; i++) {
            options[i] = -1;
        }
        // The experience check allows a margin of 5, or 6 when fitness is above 150: a required 8
        // against experience 2 fails (8 > 7), but passes with fitness 160 (8 > 8 is false).
        if (fitness > 150) {
            chance = 6;
        }

        if (jobs[ 2 + row * stride ] > workExperience + chance) {
            options[length++] = 117;
        }
        if (jobs[ 7 + row * stride ] > businessEducation) {
            options[ length ] = 118;
            length++;
        }
        if (jobs[ 8 + row * stride ] > technicalEducation) {
            options[ length ] = 119;
            length++;
        }
        if (jobs[ 9 + row * stride ] > academicEducation) {
            options[ length ] = 120;
            length++;
        }
        
        boolean known = hadNoOpening((short) jobs[ row * stride + 2 ]);
        // There is a 20% chance that roll is 1, using the shared random generator.
        int roll = (Math.abs( GameScreen2.random.nextInt() % 100 ) < 20) ? 1 : 0;

        // && binds tighter than ||, so this branch runs either when the job is already known to
        // have no opening, or when an employed hero meets every requirement and either the roll
        // hits or canRepeat is set. Applying again for the current job and employer turns the code
        // into 214 with a raise, or 137 if the wage is already as high.
        if ((employer != -1) && (length==0) && ((roll !=0) || canRepeat) || known) {
            options[ length ] = 124;
            if ( !known
            && jobTitle == jobs[ row * stride + 0 + 1]
            && employer== jobs[0]) {
                if (wage < jobs[5 + row * stride])
                {
                    wage = jobs[5 + row * stride];
                    options[ length ] = 214;
                } else {
                    options[ length ] = 137;
                }
            }
                

            length++;
        }
        
        // No reason codes means the hero is hired. Staying in the current job only raises the
        // wage, while a new job also sets the required clothes and raises experience up to the
        // job's required level.
        if (length == 0) {
            canRepeat = true;
            
            if (jobTitle == jobs[ row * stride + 0 + 1]
            &&  employer == jobs[0]) {
                if (wage < jobs[ 5 + row * stride]) {
                    wage = jobs[ 5 + row * stride];
                    options[0] = 214;
                } else {
                    options[0] = 137;
                }
            } else {
                wage = jobs[ 5 + row * stride];
                requiredClothes = (byte) jobs[ row * stride + 6];
                if (workExperience < (byte) jobs[ row * stride + 2] ) {
                    workExperience = (byte) jobs[ row * stride + 2];
                }
                options[0] = 121;
            }
            employer = jobs[0];
            jobTitle = jobs[ row * stride + 0 + 1];
            lastShiftMessage = -1;
            rejections = null;
            
        } else {
            rejections = options;
        }
        
        applications++;
        
        // Called for both hires and rejections, so appliedJobs grows on every attempt.
        recordApplication( (short) jobs[ 2 + row * stride], options);
        
        short[] copy = new short[ options.length ];
        byte j = 0;
        
        // The copy has the same length as options. The three education codes collapse into the
        // first one found, and code 214 is replaced by a random message from group 2, so options
        // {118, 119, -1, -1, -1} becomes {118, -1, -1, -1, 0}.
        for(byte i = 0; i < options.length; i++) {
            if(options[i] == 118 || options[i] == 119 || options[i] == 120) {
                if (!hadPositionEntry) {
                    copy[ j ] = options[i];
                    j++;
                    hadPositionEntry = true;
                }
            } else {
                copy[j] =   (options[i] == 214)
                ?    GameScreen2.messageGroups[2][ Math.abs( GameScreen2.random.nextInt() % GameScreen2.messageGroups[2].length) ]
                :    options[i];
                j++;
            }
        }
        
        return copy;
    }
    
    public final boolean payRent(final int amount) {
        // Paying more than is owed refunds the excess: owing 30 and paying 50 leaves rentOwed at
        // -20, so cash -= rentOwed gives 20 back and the net cost is 30. Clearing the debt adds
        // four weeks and lifts the cancellation and postponement flags.
        if (spend( amount )) {
            rentOwed -= amount;
            if (rentOwed <= 0) {
                
                rentWeeks = (byte) (rentWeeks + 4);
                if (rentOwed < 0) {
                    cash -= rentOwed;
                    rentOwed = 0;
                    postponedRent = 0;                
                }
                leaseCancelled = false;
                rentPostponed = false;
            }
            return true;
        }

        return false;
    }
    
    public final void workShift() {
        short action;
        if (clothes >= requiredClothes) {
            // The value returned by GameScreen2.spendTime(8) multiplies the wage, and the full
            // amount is added to cash before any rent is taken.
            action =    GameScreen2.spendTime( (short) 8 );
            final int money = wage * action;
            cash += money;
            
            // Rent is taken when it is overdue (rentWeeks below zero) or when some is owed with
            // weeks still left, and never while it is postponed.
            if ((rentWeeks < 0) && !rentPostponed || rentWeeks > 0 && !rentPostponed && rentOwed > 0) {
                // Half the earnings minus 15% of that half goes to rent, and the 15% is also
                // removed from cash: earning 100 gives a half of 50, a tax of 7 and 43 paid, so
                // cash rises by 100 - 43 - 7 = 50.
                int tempMoney = (money / 2);
                int tax = (tempMoney * 15) / 100;
                final int pendingMoney = tempMoney - tax;
                payRent(pendingMoney);
                
                GameScreen2.setMessage( (short) 204);
                GameScreen2.appendValue( (short) 129, pendingMoney);
                
                cash -= tax;
                lastShiftMessage = (short) 204;
                
            } else {
                lastShiftMessage = (short) 204;
                GameScreen2.setMessage( GameScreen2.messageGroups[1] [ Math.abs( GameScreen2.random.nextInt() % GameScreen2.messageGroups[1].length) ] );
            }
        } else {
            // Clothes below the job's requirement cost one unit of time, clear the application
            // list and pay nothing.
            GameScreen2.spendTime( (short) 1 );
            appliedJobs = null;
            lastShiftMessage = (short) 201;
            GameScreen2.setMessage( GameScreen2.messageGroups[0] [ Math.abs( GameScreen2.random.nextInt() % GameScreen2.messageGroups[0].length) ] );
        }
    }
    

    
    public final boolean removeItem(final int itemCode, final int amount) {
        short i;
        // Changes only the first matching triple. A count of zero or less marks the slot with -1
        // but does not shrink inventorySize, so later scans still visit it.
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
    
    public final boolean capAtFridgeSize( final int itemCode) {
        // Only the first matching triple is capped, and only when its count is above 6.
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
    
    public final boolean eatGroceries() {
        // Uses one unit of item 70 and logs it as a meal, which hasMonotonousDiet never counts
        // against the hero.
        if (removeItem( 70, 1) ) {
            recordMeal( 70 );
            return true;
        }
        
        return false;
    }
     
    public final int totalItemValue() {
        int total = 0;
        // Adds one pawn value per triple without multiplying by the count, and freed slots are
        // looked up with code -1.
        for(int i = 0; i < inventorySize ; i += 3) {
            total += GameScreen2.lookupValue( GameScreen2.pawnStockTable, inventory[i]);
        }

        return total;
    }    
    
    public final boolean addItem(final int []menu, final byte row, final byte stride) {
        final int price = menu[ row * stride + 2 ];
        int itemCode;
        
        if (spend(price)) {
            itemCode = menu[ row * stride + 0 ];
            
            int count = 1;
            
            // Bundle codes are turned into stored items: 71 gives two of 70, 72 gives four of 70,
            // 74 gives four of 74 and sets travelTime to 2, and 31 gives five of 31 and sets
            // travelTime to 1.
            if (itemCode == 71) {
                itemCode = 70;
                count++;
            }
            
            if (itemCode == 72 || itemCode == 31 || itemCode == 74) {
                itemCode = (itemCode == 72) ? 70 : itemCode;
                
                count = 4;
                
                if (itemCode == 31) {
                    travelTime = 1;
                    count++;
                }
                
                if (itemCode == 74) {
                    travelTime = 2;
                }
            }
            
            int free = -1;
            short j = -1;          
            
            // The scan stops at the first triple with the same code, and also remembers the first
            // freed slot, zeroing its count because removeItem may have left it at zero or below.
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
            
            // With no match but a freed slot, the freed slot is reused; with neither, j equals
            // inventorySize and the triple is added at the end. The stored price is overwritten by
            // the latest purchase price.
            if( (free != -1) && (inventory[j] != itemCode) ) {
                j = (short) free;
            }
            
            inventory[ j + 0 ] = itemCode;
            inventory[ j + 1 ] = price;
            inventory[ j + 2] += count;
            
            if( j == inventorySize ) {
                inventorySize += 3;
            }
            
            // Groceries are eaten at once if the hero has not eaten yet, which sets fed.
            if (itemCode == 70) {
                if (!fed) {
                    fed = eatGroceries();
                }
            }
            
            return true;
                        
        }

        return false;
    }
    
    public final boolean buyStock(final int[] menu, final byte row) {
        final int price = menu[row * 8 + 2];
        final int quantity = menu[row * 8 + 4];
        
        // Stock rows use a stride of 8: name string at 0, unit price at 2, lot size at 4, and the
        // menu row also indexes stockCounts. A whole lot is bought at price times quantity.
        if(spend(price * quantity)) {
            GameScreen2.appendText(GameScreen2.getString((short) 174) + " " + quantity + " " + GameScreen2.getString((short) menu[row * 8 + 0]));
            stockCounts[row] += quantity;
            return true;
        }
        
        GameScreen2.appendText( GameScreen2.getString( (short)128 ) );
        return false;
        
    }
    
    public final boolean sellStock(final int[] menu, final byte row) {
        final int price = menu[ row * 8 + 2];
        final int quantity = menu[ row * 8 + 4];
        
        // A sale only requires some units to be held; it then pays for and removes a whole lot.
        if (stockCounts[row] > 0) {
            cash += price * quantity;
            stockCounts[row] -= quantity;
            GameScreen2.appendText( GameScreen2.getString((short) 253) + " " + quantity + " " + GameScreen2.getString( (short) menu[row * 8 + 0]) );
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
            // Freed slots are skipped, and only items 74 and 70 show their counts.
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
    
    public final String describeStealableItems() {
        StringBuffer buffer = new StringBuffer();
        for(int i=0; i < inventorySize; i+=3) {
            if ( inventory[i] != -1) {
                // These seven codes are left out of the list, so only the remaining items are
                // shown.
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
        buffer.append(cash);
        buffer.append("\n");
        
        if (employer != -1) {
            // Employer and job title are string ids, and wage is shown with the game's currency.
            buffer.append( GameScreen2.getString((short)employer) + "-" + GameScreen2.getString((short)jobTitle) + ": " + wage + " " + GameScreen2.currency);
            buffer.append("\n");      
        }
        
        // The clothing name is the string at 76 plus the clothing level, the reverse of the offset
        // in buyClothes.
        buffer.append( GameScreen2.getString( (short) 268) + ": " + GameScreen2.getString( (short) (76 + clothes)));
        buffer.append("\n");
        
        boolean showedSupplies = false;
        // Each supply's value uses the same unit price from stockTable as totalWorth, and the
        // heading is added once, before the first supply with a positive value.
        for (byte i = 0; i < 6; i += 1) {
            final int unitValue = GameScreen2.stockTable[ i * 8 + 2];
            final int totalValue = unitValue * stockCounts[i];
            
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
        
        if (savings > 0) {
            buffer.append( GameScreen2.getString( (short) 193) );
            buffer.append( " " + savings);
            buffer.append("\n");
        }
        
         if (loan > 0) {
            buffer.append( GameScreen2.getString( (short) 195) );
            buffer.append( " " + loan);
            buffer.append("\n");
        }
        
        if (rentOwed > 0) {
            buffer.append( GameScreen2.getString( (short) 27));
            buffer.append(": " + (rentOwed));
            buffer.append("\n");
        }
        
        buffer.append(describeInventory());
        return buffer.toString();
    }
    
}
