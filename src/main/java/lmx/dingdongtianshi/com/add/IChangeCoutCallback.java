package lmx.dingdongtianshi.com.add;

/**
 * Has a single method, so callers can pass an anonymous class or a lambda.
 */
public interface IChangeCoutCallback {
    /**
     * 改变购物车某一项商品的数量的时候，
     * 所需要更改的总数量。
     * @param count
     */
    public void change(int count);
}
