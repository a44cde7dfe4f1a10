/*
 * Clamps a value into the closed range low to high; for example, constrain(15, 0, 10) gives 10.
 */
package com.sydera.vip.behavior;

class MathUtils {
    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
