package androidx.appcompat.widget;

/**
 * View binding of the progress include (llProgress): root, and q the view shown while a request
 * runs (the same layout).
 */
public final class l_2 {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat q;

    public l_2(LinearLayoutCompat root, LinearLayoutCompat q) {
        this.root = root;
        this.q = q;
    }
}
