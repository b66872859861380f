// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout): SmartRefreshLayout, a
// layout around one scrolling child. Pulling down at its top (or pulling up at its bottom, when
// load-more is on) past a threshold shows a text header (footer) and calls the refresh (load-more)
// listener; finishRefresh()/finishLoadMore() hide it again and may be called from any thread.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A ViewGroup that lays every child at its top-left padding corner and runs a small state machine
 * over touch. A move past the touch slop, toward an edge the children can no longer scroll to,
 * enters PULL_DOWN or PULL_UP. While pulling, every child is shifted by translationY at half the
 * finger distance, and dispatchDraw draws a status text in the uncovered gap. Lifting the finger
 * either starts the work or snaps back. finishRefresh and finishLoadMore then return to IDLE on
 * the main thread.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private int mState = IDLE;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    /** Pull distance that starts the work, and the header/footer height while it runs. */
    private final float mIndicatorHeight;
    /** > 0: header showing, < 0: footer showing. */
    private float mOffset = 0f;
    private float mDownY;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = 60 * density;
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // A null listener switches load-more off here; in the library a null listener leaves
            // load-more as it was.
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as if pulled; posted until attached; ignored unless idle. */
    @Override
    public boolean autoRefresh() {
        if (mState != IDLE) {
            return false;
        }
        if (!isAttachedToWindow()) {
            post(new Runnable() {
                @Override
                public void run() {
                    autoRefresh();
                }
            });
            return true;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mState == REFRESHING) {
                    mState = IDLE;
                    // The offset jumps back to 0 in one step with no animation, unlike the
                    // library, which animates the header closed.
                    setOffset(0f);
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mState == LOADING) {
                    mState = IDLE;
                    setOffset(0f);
                }
            }
        });
        return this;
    }

    private void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void startRefresh() {
        mState = REFRESHING;
        setOffset(mIndicatorHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        setOffset(-mIndicatorHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                w = Math.max(w, child.getMeasuredWidth());
                h = Math.max(h, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0f) {
            return;
        }
        String text;
        float y;
        if (mOffset > 0) {
            text = mState == REFRESHING ? "Refreshing..." : mOffset >= mIndicatorHeight ? "Release to refresh" : "Pull down to refresh";
            y = mOffset / 2f;
        } else {
            text = mState == LOADING ? "Loading..." : -mOffset >= mIndicatorHeight ? "Release to load more" : "Pull up to load more";
            y = getHeight() + mOffset / 2f;
        }
        canvas.drawText(text, getWidth() / 2f, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
    }

    // ---- touch ----

    /** Whether view or a visible view inside it can still scroll in direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean childrenCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    /** Starts a pull when the move goes past the slop towards an edge the content has reached. */
    private boolean startPull(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && !childrenCanScroll(-1)) {
            mState = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !childrenCanScroll(1)) {
            mState = PULL_UP;
        } else {
            return false;
        }
        mDownY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return mState == IDLE && startPull(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE) {
                    startPull(ev.getY());
                } else if (mState == PULL_DOWN) {
                    setOffset(Math.max(0f, (ev.getY() - mDownY) / 2f));
                } else if (mState == PULL_UP) {
                    setOffset(Math.min(0f, (ev.getY() - mDownY) / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mState == PULL_DOWN) {
                    if (up && mOffset >= mIndicatorHeight) {
                        startRefresh();
                    } else {
                        mState = IDLE;
                        setOffset(0f);
                    }
                } else if (mState == PULL_UP) {
                    if (up && -mOffset >= mIndicatorHeight) {
                        startLoadMore();
                    } else {
                        mState = IDLE;
                        setOffset(0f);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
