/*
 * Orders Folder objects by name through the raw Comparator interface.
 */
package impulses.audio.player.media.comparators;

import impulses.audio.player.model.Folder;

import java.util.Comparator;

public class FolderComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Anything other than a Folder fails this cast with ClassCastException.
        return compareFolders((Folder) o1, (Folder) o2);
    }

    public int compareFolders(Folder a, Folder b) {
        // String.compareTo is case-sensitive: "Rock" sorts before "jazz" because 'R' (82) precedes
        // 'j' (106). A null name throws.
        return a.getName().compareTo(b.getName());
    }
}
