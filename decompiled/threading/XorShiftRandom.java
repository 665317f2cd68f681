package threading;

import java.io.Serializable;

public final class XorShiftRandom extends BaseRandom implements Serializable {
    public int x;
    public int y;
    public int z;
    public int w;
    public int v;
    public int counter;

    // Top bitCount bits of the next value; 0 when bitCount is 0.
    @Override
    public final int nextBits(int bitCount) {
        // Java masks shift counts to 5 bits, so >>> 32 would return the whole value; the sign mask
        // forces 0. E.g. bitCount 8 shifts by 24.
        return -bitCount >> 31 & nextInt() >>> 32 - bitCount;
    }

    // Xorwow step: xorshift over five words plus a Weyl counter.
    @Override
    public final int nextInt() {
        int oldX = this.x;
        int t = oldX ^ oldX >>> 2;
        this.x = this.y;
        this.y = this.z;
        this.z = this.w;
        int oldV = this.v;
        this.w = oldV;
        // The counter adds 362437 each call and wraps on overflow.
        return (this.v = t ^ t << 1 ^ oldV ^ oldV << 4) + (this.counter += 362437);
    }
}
