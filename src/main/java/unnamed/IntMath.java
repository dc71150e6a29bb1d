package unnamed;

public final class IntMath {

    private IntMath() {
    }

    /**
     * Returns d + a * c / b in integer arithmetic, e.g. a point three quarters (c = 3, b = 4) of a
     * down from d.
     */
    public static int combine(int a, int b, int c, int d) {
        return d + a * c / b;
    }
}
