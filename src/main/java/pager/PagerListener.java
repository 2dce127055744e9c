package pager;

/** Told which page of a gallery pager is shown. */
public interface PagerListener {
    void onPageSelected(int position);
}
