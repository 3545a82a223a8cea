/*
 * Static tables of per-index payment data. payTypes and payNums each hold 21 rows of ints, where a
 * row starting with -1 marks an index with no data. getPayType and getPayNum copy one row into a
 * new IntArray, and the two init methods replace rows from loaded data. The remaining fields are
 * default numbers and flags kept alongside them.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

public class PayConstant {
    static int[][] payTypes = { { 0, 1, 2, 3 }, { 1 }, { 0 }, { -1 }, { 5 }, { -1 }, { 0, 1 }, { 3, 0 }, { -1 }, { -1 }, { 4 },
            { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 } };
    static int[][] payNums = { { 15, 15, 10, 960 }, { 10 }, { 10 }, { 1 }, {
            960 },
            { -1 }, { 15, 15 }, { 1000, 1 }, { -1 }, { -1 }, { 10 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 }, { -1 } };
    public static final int[] defaultCosts = { 15, 15, 10, 960 };

    public static int defaultCostA = 10;
    public static int defaultCostB = 10;

    public static int defaultCostC = 0;
    public static int defaultCostD = 345;

    public static int[] defaultSlotsA = { 5, 5 };
    public static int[] defaultSlotsB = { 20, 20 };

    public static int[] defaultSlotsC = { 1000, 1 };
    public static int resetSeconds = 3 * 3600;
    public static boolean enabled = false;
    public static int maxCount = 10;

    /**
     * Reads payNums: it returns null for an index past the end or for a row whose first value is
     * negative, else a new copy. For example, index 7 gives [1000, 1] and index 5 gives null; a
     * negative index throws.
     */
    public static IntArray getPayType(int index) {
        if (index >= payNums.length) {
            Gdx.app.error("PayConstant", "getPayType index out of range ");
            return null;
        }
        if (payNums[index][0] == -1) {
            return null;
        } else if (payNums[index][0] >= 0) {
            IntArray array = new IntArray(payNums[index].length);
            for (int i = 0; i < payNums[index].length; i++) {
                array.add(payNums[index][i]);
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Needs at least 11 rows, else it logs and leaves the table unchanged. More than 21 rows
     * throws, and each copied row may have its own length.
     */
    public static void initPayType(Array<IntArray> iarray) {
        if (iarray.size < 11) {
            Gdx.app.error("PayConstant", "initPayType param array error");
            return;
        }
        for (int i = 0; i < iarray.size; i++) {
            payTypes[i] = new int[iarray.get(i).size];
            for (int j = 0; j < iarray.get(i).size; j++) {
                payTypes[i][j] = iarray.get(i).get(j);
            }
        }
    }

    /**
     * Reads payTypes: it returns null for an index past the end or for a row starting with -1,
     * else a copy, so index 0 gives [0, 1, 2, 3]. Other negative first values are copied.
     */
    public static IntArray getPayNum(int index) {
        if (index >= payTypes.length) {
            Gdx.app.error("PayConstant", "getPayNum index out of range ");
            return null;
        }
        if (payTypes[index][0] == -1) {
            return null;
        } else {
            IntArray array = new IntArray(payTypes[index].length);
            for (int i = 0; i < payTypes[index].length; i++) {
                array.add(payTypes[index][i]);
            }
            return array;
        }
    }

    /**
     * Same size rule and copying as initPayType, applied to payNums.
     */
    public static void initPayNum(Array<IntArray> iarray) {
        if (iarray.size < 11) {
            Gdx.app.error("PayConstant", "initPayNum param array error");
            return;
        }
        for (int i = 0; i < iarray.size; i++) {
            payNums[i] = new int[iarray.get(i).size];
            for (int j = 0; j < iarray.get(i).size; j++) {
                payNums[i][j] = iarray.get(i).get(j);
            }
        }
    }

}
