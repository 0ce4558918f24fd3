/*
 * Parses numbers leniently, returning zero instead of throwing, and picks distinct random indices.
 */
package net.sytador.common.utils;

import java.util.Random;

public class QMathUtils {
    private QMathUtils() {
    }

    /**
     * Returns 0 for text that is not an int, and the failure is printed.
     */
    public static int parseInt(String val) {
        int result = 0;
        try {
            result = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks startCnt distinct values from 0 to arrayMaxSize - 1 in random order by running only
     * the first startCnt steps of a Fisher-Yates shuffle. A startCnt above the size is cut to the
     * size, so a size of 5 with startCnt 8 gives all five indices, shuffled.
     */
    public static int[] getRandomIndex(int arrayMaxSize, int startCnt) {
        int[] myArray = new int[arrayMaxSize];
        Random generator = new Random();
        int temp;

        for (int i = 0; i < arrayMaxSize; i++) {
            myArray[i] = i;
        }

        if(arrayMaxSize < startCnt) startCnt = arrayMaxSize;

        for (int i = 0; i < startCnt; i++) {
            // r lies between i and arrayMaxSize - 1, so each pick comes from indices not yet
            // chosen.
            int r = i + generator.nextInt(arrayMaxSize - i);
            temp = myArray[r];
            myArray[r] = myArray[i];
            myArray[i] = temp;
        }
        int[] resultArray = new int[startCnt];
        System.arraycopy(myArray, 0, resultArray, 0, startCnt);
        return resultArray;
    }

    /**
     * Any exception, including one for null input, yields 0 with nothing logged.
     */
    public static long parseLong(String val) {
        long result = 0;
        try {
            result = Long.parseLong(val);
        } catch (Exception e) {
        }
        return result;
    }

    public static double parseDouble(String val) {
        double result = 0.0;
        try {
            result = Double.parseDouble(val);
        } catch (Exception e) {
        }
        return result;
    }

    public static float parseFloat(String val) {
        float result = 0f;
        try {
            result = Float.parseFloat(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
