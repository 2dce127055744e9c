package pager;

/** Told how many pages a gallery pager holds. */
public interface PagerCallback {
    void onPageCountChanged(int count);
}
