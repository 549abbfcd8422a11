/*
 * Mutable holder for a position, an int array, a start and end index pair, and an active flag,
 * each read and written through plain accessors.
 */
package impulses.audio.player.model;

public class PlayerState {
    int position;
    int [] levels;
    /**
     * Both indexes are shorts, so they stay within -32768 to 32767; callers holding an int must
     * cast.
     */
    short startIndex;
    short endIndex;

    public PlayerState(){
        this.levels = new int[5];
        // Both start at -1, below any 0-based index, until a setter is called.
        this.startIndex = -1;
        this.endIndex = -1;
    }
    public boolean active = true;
    public boolean getActive(){
        return active;
    }
    public void setActive(boolean active){
        this.active = active;
    }

    public int [] getLevels(){
        return levels;
    }
    /**
     * Replaces the array reference, so the new array need not have five entries.
     */
    public void setLevels(int [] levels){
        this.levels = levels;
    }
    public int getPosition(){
        return position;
    }
    public void setPosition(int position){
        this.position = position;
    }
    public short getStartIndex(){
        return startIndex;
    }
    public void setStartIndex(short startIndex){
        this.startIndex = startIndex;
    }
    public short getEndIndex(){
        return endIndex;
    }
    public void setEndIndex(short endIndex){
        this.endIndex = endIndex;
    }
}
