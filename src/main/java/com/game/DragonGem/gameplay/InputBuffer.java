/*
 * Keeps three static one-slot input buffers, A, B and C, each a click flag with two coordinates.
 * Producers call enqueueA, enqueueB or enqueueC, which overwrite the slot. snapshot() copies the
 * live slots and the enabled flag into a second set of arrays and clears the live ones, and the
 * peek methods and wasEnabled read only that copy, so input enqueued after a snapshot shows up
 * only after the next one.
 */
package com.game.DragonGem.gameplay;

public class InputBuffer {
    private static boolean enabled;
    /**
     * True after enqueueA or enqueueB and false after enqueueC; reset leaves it alone.
     */
    private static boolean lastGroupA;
    private static boolean savedEnabled;
    private static boolean savedLastGroupA;

    /**
     * Live slots. Each array has length 1, so each enqueue replaces the previous value.
     */
    private static boolean[] isClickA = new boolean[1];
    private static int[] x1A = new int[1];
    private static int[] y1A = new int[1];

    private static boolean[] isClickB = new boolean[1];
    private static int[] x1B = new int[1];
    private static int[] y1B = new int[1];

    private static boolean[] isClickC = new boolean[1];
    private static int[] x1C = new int[1];
    private static int[] y1C = new int[1];

    private static boolean[] isClickSnapshotA = new boolean[1];
    private static int[] x1SnapshotA = new int[1];
    private static int[] y1SnapshotA = new int[1];

    private static boolean[] isClickSnapshotB = new boolean[1];
    private static int[] x1SnapshotB = new int[1];
    private static int[] y1SnapshotB = new int[1];

    private static boolean[] isClickSnapshotC = new boolean[1];
    private static int[] x1SnapshotC = new int[1];
    private static int[] y1SnapshotC = new int[1];

    /**
     * Next write index per buffer. With one slot it wraps back to 0 right after each write, so it
     * is always 0 between calls.
     */
    private static int headA;
    private static int headB;
    private static int headC;
    /**
     * Indices the peek methods read, taken from the heads at snapshot time.
     */
    private static int readA;
    private static int readB;
    private static int readC;

    /**
     * Clears only the live slots, the heads and enabled. The snapshot arrays and lastGroupA keep
     * their values, so peeks still return the last snapshot.
     */
    public static void reset() {
        for (int i = 0; i < 1; i++) {
            isClickA[i] = false;
            x1A[i] = 0;
            y1A[i] = 0;
            isClickB[i] = false;
            x1B[i] = 0;
            y1B[i] = 0;
            isClickC[i] = false;
            x1C[i] = 0;
            y1C[i] = 0;
        }

        headA = 0;
        headB = 0;
        headC = 0;
        enabled = false;
    }

    public static void enqueueA(int x2, int y2) {
        lastGroupA = true;
        isClickA[headA] = true;
        x1A[headA] = x2;
        y1A[headA] = y2;
        headA++;
        if (headA >= 1) {
            headA = 0;
        }

    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Copies head + 1 elements, which is 1 because the heads are always 0, then resets so the next
     * frame starts empty. The copy has to come before reset, or the snapshot would hold cleared
     * data.
     */
    public static void snapshot() {
        readA = headA;
        readB = headB;
        readC = headC;
        savedEnabled = enabled;
        savedLastGroupA = lastGroupA;
        System.arraycopy(isClickA, 0, isClickSnapshotA, 0, headA + 1);
        System.arraycopy(x1A, 0, x1SnapshotA, 0, headA + 1);
        System.arraycopy(y1A, 0, y1SnapshotA, 0, headA + 1);
        System.arraycopy(isClickB, 0, isClickSnapshotB, 0, headB + 1);
        System.arraycopy(x1B, 0, x1SnapshotB, 0, headB + 1);
        System.arraycopy(y1B, 0, y1SnapshotB, 0, headB + 1);
        System.arraycopy(isClickC, 0, isClickSnapshotC, 0, headC + 1);
        System.arraycopy(x1C, 0, x1SnapshotC, 0, headC + 1);
        System.arraycopy(y1C, 0, y1SnapshotC, 0, headC + 1);
        reset();
    }

    public static void enqueueB(int x2, int y2) {
        lastGroupA = true;
        isClickB[headB] = true;
        x1B[headB] = x2;
        y1B[headB] = y2;
        headB++;
        if (headB >= 1) {
            headB = 0;
        }

    }

    public static void enqueueC(int x2, int y2) {
        lastGroupA = false;
        isClickC[headC] = true;
        x1C[headC] = x2;
        y1C[headC] = y2;
        headC++;
        if (headC >= 1) {
            headC = 0;
        }

    }

    /**
     * Reads the snapshot, not the live slot, so a click enqueued since the last snapshot is not
     * visible here.
     */
    public static boolean peekFlagA() {
        return isClickSnapshotA[readA];
    }

    public static int peekValueA1() {
        return x1SnapshotA[readA];
    }

    public static int peekValueA2() {
        return y1SnapshotA[readA];
    }

    public static boolean peekFlagB() {
        return isClickSnapshotB[readB];
    }

    public static int peekValueB1() {
        return x1SnapshotB[readB];
    }

    public static int peekValueB2() {
        return y1SnapshotB[readB];
    }

    public static boolean peekFlagC() {
        return isClickSnapshotC[readC];
    }

    public static int peekValueC1() {
        return x1SnapshotC[readC];
    }

    public static int peekValueC2() {
        return y1SnapshotC[readC];
    }

    public static boolean wasEnabled() {
        return savedEnabled;
    }
}
