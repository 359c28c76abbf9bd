/*
 * Generates pseudo-random ints with the xorwow scheme. Five words form a shift register that
 * advances one slot per call, and the counter, stepped by 362437 each call, is added to the new
 * word. The constructor seeds from two ints and discards 64 outputs.
 */
package app.random;

import java.io.Serializable;

public final class XorWowRandom extends ClickAdapter implements Serializable {

    public int counter;
    public int stateW;
    public int stateV;
    public int stateX;
    public int stateY;
    public int stateZ;

    public XorWowRandom(int x, int y) {
        super(0);
        this.stateX = x;
        this.stateY = y;
        this.stateZ = 0;
        this.stateW = 0;
        this.stateV = ~x;
        this.counter = (x << 10) ^ (y >>> 4);
        int or = x | y | this.stateV;
        if (or == 0) {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.");
        }
        // Discard the first outputs so that the initial state is well mixed
        for (int index = 0; index < 64; index++) {
            nextInt();
        }
    }

    @Override
    public final int nextBits(int i) {
        // The mask (-i >> 31) is 0 for i = 0 and all ones for i from 1 to 32, so nextBits(0)
        // returns 0. For i = 8, nextInt() >>> 24 keeps the top 8 bits, giving 0 to 255.
        return (-i >> 31) & (nextInt() >>> (32 - i));
    }

    @Override
    public final int nextInt() {
        int i = this.stateX;
        int tstar = i ^ (i >>> 2);
        this.stateX = this.stateY;
        this.stateY = this.stateZ;
        this.stateZ = this.stateW;
        int vstar = this.stateV;
        this.stateW = vstar;
        int newv = (vstar ^ (vstar << 4)) ^ (tstar ^ (tstar << 1));
        this.stateV = newv;
        // The counter wraps silently on overflow, so it cycles through every int value.
        int counter = this.counter + 362437;
        this.counter = counter;
        return newv + counter;
    }
}
