/*
 * Extends ListView with a pull-down header and a load-more footer, both plain TextViews.
 * onTouchEvent grows the header while the list is at its top, and on release either starts a
 * refresh or collapses the header. The footer starts loading when tapped, or when scrolling stops
 * with the last position visible. refreshing and loading block each other, and only the host's
 * calls to stopRefresh and stopLoadMore clear them.
 */
package lmx.dingdongtianshi.com.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private TextView headerView;
    private TextView footerView;
    private IXListViewListener listener;
    /**
     * -1 means there is no previous touch point. It is reset on release, so the next gesture
     * starts fresh.
     */
    private float lastY = -1;
    private int headerHeight = 0;
    /**
     * The header height, in pixels, at or above which a release triggers a refresh: 60 dp, for
     * example 180 px at density 3.
     */
    private int refreshHeight;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean pullLoadEnable = false;
    private String refreshTime;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        // The header starts at height 0, so it stays invisible until pulled.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added without data and as not selectable, so the header does not act as a list item.
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setText("加载更多");
        // The footer is 80% of refreshHeight tall (144 px at density 3) and stays GONE until
        // setPullLoadEnable(true).
        footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (refreshHeight * 0.8f)));
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderText();
    }

    public void stopRefresh() {
        refreshing = false;
        // Collapsing the header also resets its label to the pull prompt, because refreshing is
        // already false at this point.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        headerView.getLayoutParams().height = headerHeight;
        headerView.requestLayout();
        updateHeaderText();
    }

    private void updateHeaderText() {
        // Refreshing takes priority. Otherwise, a header pulled to at least refreshHeight shows
        // that releasing will refresh.
        String state = refreshing ? "正在刷新..." : headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新";
        headerView.setText(refreshTime == null ? state : state + "\n最近更新：" + refreshTime);
    }

    private void startLoadMore() {
        // Only one operation runs at a time: there is no load while load-more is disabled, a load
        // is already running, or a refresh is running.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE without a recorded DOWN uses its own position, which gives a dy of 0
                // instead of a jump.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // 列表在顶部时下拉，拉出头部
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    // The finger distance is damped by 1.8, so a 90 px drag adds 50 px of header.
                    // Moving up shrinks the header, and setHeaderHeight clamps it at 0.
                    setHeaderHeight((int) (headerHeight + dy / 1.8f));
                    setSelection(0);
                    // Consuming the move keeps ListView from scrolling its content while the
                    // header is being pulled.
                    return true;
                }
                break;
            // Any action other than DOWN and MOVE lands here, including UP, CANCEL and multi-touch
            // pointer actions.
            default:
                lastY = -1;
                if (!refreshing && headerHeight > 0) {
                    if (headerHeight >= refreshHeight && !loading) {
                        refreshing = true;
                        // Snaps to exactly refreshHeight, so the header stays open at a fixed size
                        // until stopRefresh.
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // 拉动头部的手势不当作点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer, so this fires when the footer's position is
            // visible. startLoadMore still refuses unless load-more is enabled.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
