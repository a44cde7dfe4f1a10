package com.sydera.vip.util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random int from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        // nextInt excludes its bound, hence the +1: getRandom(3, 5) gives 3, 4 or 5.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
