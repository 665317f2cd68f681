// ComposableLambdaImpl under the other name the decompiled slot holders use: lambdas.ComposableLambda, built as new a_2(tracked, key, block).
package S;

public final class a_2 extends lambdas.ComposableLambda {
    public a_2(boolean tracked, int key, Object block) {
        super(tracked, key, block);
    }
}
