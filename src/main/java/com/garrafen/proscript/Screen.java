package com.garrafen.proscript;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents an individual screen and a region translation table.<br>
 * <br>
 * Each region index is mapped to a screen index.<br>
 * <br>
 * In order for there to be regions associated with this <code>Screen</code> they
 * must be present in the {@link #regionIndexes} and the {@link #screenNextList}.
 * <p>
 * These two <code>int[]</code> shall always parallel one another.
 *
 */
public class Screen {

    /**
     * A screenNextList entry of this value means the region has no next screen. addRegion(int)
     * uses it as the default.
     */
    public static final int DO_NOTHING_ON_NEXT = 255;

    private int number;
    private boolean resetTimeoutOnActivity;
    private int[] reserved;
    private int timeout;
    private int timeoutNextScreen;
    private int[] regionIndexes;
    private int[] screenNextList;

    /**
     * Creates a screen with all of its fields.
     *
     * @param number number
     * @param resetTimeoutOnActivity resetTimeoutOnActivity
     * @param reserved reserved
     * @param timeout timeout
     * @param timeoutNextScreen timeoutNextScreen
     * @param regionIndexes regionIndexes
     * @param screenNextList screenNextList
     */
    private Screen(int number, boolean resetTimeoutOnActivity, int[] reserved, int timeout, int timeoutNextScreen,
            int[] regionIndexes, int[] screenNextList) {
        // The caller's arrays are kept as given and must be the same length.
        this.number = number;
        this.resetTimeoutOnActivity = resetTimeoutOnActivity;
        this.reserved = reserved;
        this.timeout = timeout;
        this.timeoutNextScreen = timeoutNextScreen;
        this.regionIndexes = regionIndexes;
        this.screenNextList = screenNextList;
    }

    /**
     * Starts with empty region tables and 14 zero reserved values.
     */
    public Screen() {
        regionIndexes = new int[0];
        screenNextList = new int[0];
        reserved = new int[14];
    }

    @Override
    public boolean equals(Object o) {
        // The reserved array is not compared, and hashCode also leaves it out, so equals and
        // hashCode stay consistent. A null argument fails instanceof and returns false.
        if (!(o instanceof Screen)) {
            return false;
        }
        Screen s = (Screen) o;
        if (number != s.number) {
            return false;
        }
        if (resetTimeoutOnActivity != s.resetTimeoutOnActivity) {
            return false;
        }
        if (timeout != s.timeout) {
            return false;
        }
        if (timeoutNextScreen != s.timeoutNextScreen) {
            return false;
        }
        if (!Arrays.equals(regionIndexes, s.regionIndexes)) {
            return false;
        }
        if (!Arrays.equals(screenNextList, s.screenNextList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Each field is folded in as hash = 61 * hash + value. For example, number 2 gives 61 * 5
        // + 2 = 307 before the next field.
        hash = 61 * hash + number;
        hash = 61 * hash + (this.resetTimeoutOnActivity ? 1 : 0);
        hash = 61 * hash + timeout;
        hash = 61 * hash + timeoutNextScreen;
        hash = 61 * hash + Arrays.hashCode(regionIndexes);
        hash = 61 * hash + Arrays.hashCode(screenNextList);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("   Screen Information: \n");
        sb.append("                number: ").append(number).append("\n");
        sb.append("resetTimeoutOnActivity: ").append(resetTimeoutOnActivity).append("\n");
        sb.append("              reserved: ");
        for (int i = 0; i < reserved.length; i++) {
            sb.append(reserved[i]);
            if (i + 1 < reserved.length) {
                sb.append(", ");
            }
        }
        sb.append("\n");
        sb.append("               timeout: ").append(timeout).append("\n");
        sb.append("     timeoutNextScreen: ").append(timeoutNextScreen).append("\n");
        sb.append("         regionIndexes: ");
        for (int i = 0; i < regionIndexes.length; i++) {
            sb.append(regionIndexes[i]);
            if (i + 1 < regionIndexes.length) {
                sb.append(", ");
            }
        }
        sb.append("\n");
        sb.append("        screenNextList: ");
        for (int i = 0; i < screenNextList.length; i++) {
            sb.append(screenNextList[i]);
            if (i + 1 < screenNextList.length) {
                sb.append(", ");
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean getResetTimeoutOnActivity() {
        return resetTimeoutOnActivity;
    }

    public void setResetTimeoutOnActivity(boolean resetTimeoutOnActivity) {
        this.resetTimeoutOnActivity = resetTimeoutOnActivity;
    }

    public int[] getReserved() {
        return reserved;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeoutNextScreen() {
        return timeoutNextScreen;
    }

    public void setTimeoutNextScreen(int timeoutNextScreen) {
        this.timeoutNextScreen = timeoutNextScreen;
    }

    /**
     * Set up regions at once.
     *
     * @param regions regions
     */
    public void setRegions(final Map<Integer, Integer> regions) {
        // Both tables are replaced, never merged. Their order follows the map's iteration order,
        // so a LinkedHashMap keeps insertion order. An empty map gives empty tables.
        regionIndexes = new int[regions.size()];
        screenNextList = new int[regions.size()];
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : regions.entrySet()) {
            regionIndexes[i] = entry.getKey();
            screenNextList[i] = entry.getValue();
            i++;
        }
    }

    /**
     * Add a region to the region translation table, with no next screen.
     *
     * @param region region index
     */
    public void addRegion(int region) {
        addRegion(region, DO_NOTHING_ON_NEXT);
    }

    /**
     * Add a region to the region translation table. If the region is already
     * present, its next screen is replaced.
     *
     * @param region region index
     * @param next next screen to use
     */
    public void addRegion(int region, int next) {
        // An existing region is updated in place, so region indexes stay unique. Otherwise both
        // arrays grow by one together, keeping them parallel. For example, [3, 5] plus region 5
        // only changes the next value, while plus region 7 gives [3, 5, 7].
        int len = regionIndexes.length;
        for (int i = 0; i < regionIndexes.length; i++) {
            if (regionIndexes[i] == region) {
                screenNextList[i] = next;
                return;
            }
        }
        int[] tempIndexes = new int[len + 1];
        int[] tempNext = new int[len + 1];
        System.arraycopy(regionIndexes, 0, tempIndexes, 0, len);
        System.arraycopy(screenNextList, 0, tempNext, 0, len);
        tempIndexes[len] = region;
        tempNext[len] = next;
        regionIndexes = tempIndexes;
        screenNextList = tempNext;
    }

    /**
     * Region index table.
     *
     * @return regions
     */
    public int[] getRegionIndexes() {
        // Returns the live array, so changes made through it alter this screen and can break the
        // parallel-length rule.
        return regionIndexes;
    }

    /**
     * Region screen next table.
     *
     * @return screen nexts
     */
    public int[] getScreenNextList() {
        // Returns the live array; it must stay the same length as regionIndexes.
        return screenNextList;
    }

    /**
     * Moves the screen table entries into a {@link Map}. Each key is a region index
     * that references the next screen index.
     *
     * @return map
     * @see #DO_NOTHING_ON_NEXT
     */
    public Map<Integer, Integer> getRegionMap() {
        // LinkedHashMap keeps table order. The loop runs over regionIndexes, so screenNextList
        // must be at least as long.
        Map<Integer, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < regionIndexes.length; i++) {
            map.put(regionIndexes[i], screenNextList[i]);
        }
        return map;
    }

}
