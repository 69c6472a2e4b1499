/*
 * Fixed table of 11 slots held in static parallel arrays; each used slot stores an int key, an int
 * kind and four strings. Every method works on the same static arrays, so building an instance or
 * calling clear empties the table for all callers. add fills the lowest free slot. The lookups
 * scan the slots in order and use the first match. findFreeKey searches for a key that no used
 * slot holds.
 */
package jp.selvedex.avsoft.android.airjam;

/**
 * スロット管理を行うクラス(最大11件).
 */
public final class SlotTable {
    /**
     * 1 marks a used slot and 0 a free one; the other arrays matter only where this is 1.
     */
    private static byte[] inUse = new byte[11];
    private static int[] keys = new int[11];
    private static int[] kinds = new int[11];
    private static String[] labelA = new String[11];
    private static String[] labelB = new String[11];
    private static String[] labelC = new String[11];
    private static String[] labelD = new String[11];
    /**
     * Resets the shared static arrays, wiping entries added through any earlier instance.
     */
    public SlotTable() {
        int i = 0;
        while (i < 11) {
            inUse[i] = 0;
            keys[i] = 0;
            kinds[i] = 0;
            labelA[i] = "";
            labelB[i] = "";
            labelC[i] = "";
            labelD[i] = "";
            i++;
        }
    }
    public final static void clear() {
        int i = 0;
        while (i < 11) {
            inUse[i] = 0;
            keys[i] = 0;
            kinds[i] = 0;
            labelA[i] = "";
            labelB[i] = "";
            labelC[i] = "";
            labelD[i] = "";
            i++;
        }
        return;
    }
    /**
     * 対象リストに含まれない使用中スロットをクリア
     * @param listedKeys 残すキーのリスト
     */
    public final static void clearUnlisted(int[] listedKeys)
    {
        
        // With an empty list, k is 0 and every used slot is cleared; for example, used keys 5 and
        // 9 with list {9} clear only the slot holding 5.
        int k = listedKeys.length; 
        int i;
        i = 0;
        
        while( i < 11 )
        {
            int j;
            j = 0;
            if( inUse[i] == 1 ) {
                while(j < k) {
                    if(keys[i] == listedKeys[j]) {
                        break;
                    }else{
                        j++;
                    }
                }
                // 対象リストに存在しない（存在しなくなった）デバイス情報のクリア
                if( j == k )
                {
                    inUse[i] = 0;
                    keys[i] = 0;
                    kinds[i] = 0;
                    labelA[i] = "";
                    labelB[i] = "";
                    labelC[i] = "";
                    labelD[i] = "";
                }
            }
            i++;
        }        
        
        return;
    }    
    /**
     * Clears only the first used slot whose key matches, so a duplicate in a later slot stays;
     * returns false when nothing matches.
     */
    public final static boolean removeByKey(int key) {

        boolean removed = false;
        int i = 0;
        
        while (i < 11) {
            if (inUse[i] == 1) {
                if ((keys[i]) == key) {
                    inUse[i] = 0;
                    keys[i] = 0;
                    kinds[i] = 0;
                    labelA[i] = "";
                    labelB[i] = "";
                    labelC[i] = "";
                    labelD[i] = "";
                    removed = true;
                    break;
                }
                i++;
            } else {
                i++;
            }
        }
        
        return removed;
    }
    /**
     * There is no duplicate check, so one key can fill several slots; returns false, storing
     * nothing, when all 11 slots are used.
     */
    public final static boolean add(int key, int kind, String textA, String textB, String textC, String textD) {
    	
        boolean added = false;
        int i = 0;

        while (i < 11) 
        {
            if (inUse[i] == 0) 
            {
		    	inUse[i] = 1;
		    	keys[i] = key;
		    	kinds[i] = kind;
		    	labelA[i] = textA;
		    	labelB[i] = textB;
		    	labelC[i] = textC;
		    	labelD[i] = textD;
		    	added = true;
                break;
            }
            i++;
        }
        
        return added;
    }
    public final static int count() {
    	
        int i = 0;
        int num = 0;

        while( i < 11 ) {
            if (inUse[i] == 1) {
                num++;
                i++;
            } else {
                i++;
            }
        }
        
        return num;
    }
    public final static int getKindByKey(int key) 
    {
        int kind = 0;
        
        int i = 0;
        while (i < 11) {
            if (inUse[i] == 1) {
                if (keys[i] == key) {
				    kind = kinds[i];
				    break;
				}
			}
             i++;
        }

        // i reaches 11 only when the scan found no match, so -1 means the key is missing, while a
        // stored kind of 0 comes back as 0.
        if( i == 11 ) {
			kind = -1;
		}
		
        return kind;
    }
    public final static int getKeyByKind(int kind) {// kind から key を取得

        int key = 0;
        
        int i = 0;
        while (i < 11) 
        {
                if ((inUse[i] == 1) && (kinds[i] == kind)) {
                    key = keys[i];
                    break;
                }
            i++;
        }
        
        // As in getKindByKey, -1 means no used slot has this kind.
        if (i == 11)
        {
            key = -1;
        }
        
        return key;
    }
    /**
     * Returns labelD of the first used slot with this kind, or "" when none matches, which looks
     * the same as a stored empty label.
     */
    public final static String getLabelByKind(int kind) {
	
	    String label = "";

	    int i = 0;
	    
        while(i < 11) 
        {
	        if ((inUse[i] == 1) && (kinds[i] == kind)) 
	        {
	        	label = labelD[i];
                break;
            }
            i++;
        }

        return label;
    }    

    /**
     * Searches keys whose high byte is the low byte of slot and whose low byte is 0 to 255, e.g.
     * slot 2 tries 0x200, 0x201, and so on.
     */
    public final static int findFreeKey(int slot) {

        int key = 0;
        boolean free = true;
        int candidate = -1;
        int i = 0;
        
        while( i < 256) 
        {
        	// Only the low 8 bits of slot are kept.
        	candidate = ((slot & 0xff) << 8) | (i & 0xff);
        	int j = 0;
        	while (j < 11) 
        	{
                if ((inUse[j] == 1) && (keys[j] == candidate)) 
                {
                    free = false;
                    break;
				}
            j++;
            }
            
            // Example for slot 2 with keys 0x200 and 0x201 in use: the first two candidates clash,
            // and 0x202 is returned.
            if (free == true)
            {
            	key = candidate;
            	break;
            }
            else
            {
            	// free is set back to true so the next candidate starts unmarked.
            	key = candidate;
            	free = true;
            }
            
        i++;
        }
        
        return key;
    }
}
