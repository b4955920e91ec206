/*
 * Shows a vertical stack of page views with drag, fling and pinch zoom. ViewState holds zoom and
 * scroll in unscaled content units, and updateSize rebuilds the PageLayout that gives each page's
 * top and height. updateVisiblePages keeps a holder only for pages overlapping the viewport: it
 * creates, sizes and reports new ones through pageListener and drops the rest. Each holder is laid
 * out at the origin, and dispatchDraw places it by scaling and translating the canvas. All touches
 * go to onTouchEvent, which scrolls directly or starts an OverScroller fling that computeScroll
 * turns back into content units.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import au.com.draretro.mobile.PdfViewerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PdfPageView extends ViewGroup
{
    /**
     * Scroll values here are in content units, so the screen offset is scroll times zoom. While
     * animator is non-null, drag and fling results are not applied to scroll.
     */
    public final ViewState viewState = new ViewState();
    public final OverScroller scroller;
    public final ViewConfiguration viewConfig;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Maps page index to its holder, only for the current visible range. Insertion order sets the
     * order in which pages are drawn and laid out.
     */
    public final LinkedHashMap<Integer, PdfPageHolder> pageViews = new LinkedHashMap<>();
    /**
     * Obtained on ACTION_DOWN, then recycled and nulled in endGesture.
     */
    public VelocityTracker velocityTracker;

    /**
     * Until the first real size arrives, the layout is built for width 1 with a zero third
     * argument.
     */
    public List pageSpecs = PageSizes.DEFAULT;
    public PageLayout layout = new PageLayout(pageSpecs, 1, 0);

    /**
     * Last touch point used for drag deltas. It is reset after each applied move, so each delta
     * covers only the latest step.
     */
    public float downX;

    public float downY;
    /**
     * Becomes true once movement passes the touch slop. Only a gesture that has been dragging can
     * fling on release.
     */
    public boolean dragging;

    /**
     * Called once for each holder, right after it is created, measured and laid out.
     */
    public PageLoadListener pageListener;


    public PdfPageView(PdfViewerActivity activity) {
        super(activity);

        this.viewState.zoom = 1.0F;
        this.viewState.pivot = new FloatPoint(0.0F, 0.0F);

        this.scroller = new OverScroller(activity);

        this.viewConfig = ViewConfiguration.get(activity);

        ScaleListener listener = new ScaleListener(this);

        ScaleGestureDetector detector = new ScaleGestureDetector(activity, listener);
        // With quick scale off, double-tap-and-drag does not zoom; only a two-finger pinch reaches
        // the scale listener.
        detector.setQuickScaleEnabled(false);

        this.scaleDetector = detector;

        setBackgroundColor(Color.LTGRAY);
        setClipChildren(true);
    }

    /**
     * Called on ACTION_UP, on ACTION_CANCEL and on detach. It does not stop the scroller, so a
     * fling started just before keeps running.
     */
    public final void endGesture() {
        ScaleAnimator animator = this.viewState.animator;
        boolean flag = animator != null;
        // The snap only applies if a scale animation was active. A zoom ending just above 1, such
        // as 1.015, is set to exactly 1.0 before settle runs.
        if (flag && this.viewState.zoom < 1.02f) {
            this.viewState.zoom = 1.0f;
            this.viewState.settle();
        }

        ViewState state = this.viewState;

        // Clearing the animator lets drags and computeScroll update the scroll position again.
        state.animator = null;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
        }
        this.velocityTracker = null;
        ViewParent parent = this.getParent();
        if (parent != null)
        {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    public final void measurePage(PdfPageHolder holder, PageItem item)
    {
        // Both specs are EXACTLY, so each holder ends up exactly the layout width by the page's
        // own height, whatever it asks for.
        int widthSpec = MeasureSpec.makeMeasureSpec(this.layout.width, MeasureSpec.EXACTLY);

        int heightSpec = MeasureSpec.makeMeasureSpec(item.height, MeasureSpec.EXACTLY);
        holder.measure(widthSpec, heightSpec);
    }

    public final void updateSize(int w, int h)
    {
        // A zero width or height is ignored, so the layout is never built for an empty view.
        if (w > 0 && h > 0)
        {
            // Stops a running fling, since its pixel coordinates belong to the old layout and
            // zoom.
            this.scroller.forceFinished(true);
            this.layout = new PageLayout(this.pageSpecs, w, MathUtils.round(8.0f * getResources().getDisplayMetrics().density));
            float oldWidth = this.viewState.viewWidth;
            // On the first size the old width is 0, so no scaling happens and a division by zero
            // is avoided. Later, the scroll is scaled by the width ratio: from 1000 to 500 wide,
            // scrollY 2000 becomes 1000.
            if (oldWidth > 0.0f)
            {
                float scale = w / oldWidth;
                this.viewState.scrollX *= scale;
                this.viewState.scrollY *= scale;
            }

            this.viewState.viewWidth = w;
            this.viewState.viewHeight = h;
            this.viewState.contentHeight = this.layout.totalHeight;
            this.viewState.animator = null;
            // Clamped only after the new sizes and content height are stored, so the limits
            // reflect the new layout.
            this.viewState.clampScroll();
            this.updateVisiblePages();
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    public void computeScroll()
    {
        // The scroller runs in scaled pixels (fling starts at scroll times zoom), so its position
        // is divided by zoom: currY 3000 at zoom 2 gives scrollY 1500.
        boolean hasScroll = this.scroller.computeScrollOffset();
        if (hasScroll)
        {
            int scrollX = this.scroller.getCurrX();
            int scrollY = this.scroller.getCurrY();
            ScaleAnimator animator = this.viewState.animator;
            boolean isAnimating = animator != null;
            if (!isAnimating)
            {
                this.viewState.scrollX = scrollX / this.viewState.zoom;
                this.viewState.scrollY = scrollY / this.viewState.zoom;
                this.viewState.clampScroll();
            }

            // Pages are refreshed and another frame is posted even while an animator blocks the
            // scroll update, so the scroller keeps stepping until it finishes.
            this.updateVisiblePages();
            this.postInvalidateOnAnimation();
        }

    }

    public final void updateVisiblePages() {
        if (getWidth() > 0 && getHeight() > 0) {
            PageLayout layout = this.layout;

            float top = this.viewState.scrollY;
            // The visible content span runs from scrollY to scrollY plus height divided by zoom.
            // With height 1000, zoom 2 and scrollY 500, that span is 500 to 1000.
            float bottom = top + (float) this.getHeight() / this.viewState.zoom;
            ArrayList items = layout.items;
            int lo = 0;
            int hi = items.size();

            // binary search for the first page whose bottom edge is below the visible top
            int first;
            while (lo < hi)
            {
                first = (lo + hi) / 2;
                PageItem page = (PageItem) items.get(first);
                boolean aboveTop = page.top + page.height <= top;
                if (aboveTop)
                {
                    lo = first + 1;
                } else {
                    hi = first;
                }
                first = lo;
            }
            first = lo;
            lo = first;
            // Walks down from the first visible page until a page starts at or below the visible
            // bottom, and leaves last at that index or at the item count. With page tops 0 and
            // 1100, height 1000 and a span of 500 to 1000, first is 0 and last is 1.
            while (lo < items.size())
            {
                PageItem page = (PageItem) items.get(lo);
                boolean startsAboveBottom = page.top < bottom;
                if (!startsAboveBottom)
                {
                    break;
                }

                lo += 1;
            }
            int last = lo;

            PageRange range = ListUtils.range(first, last);
            LinkedHashMap views = this.pageViews;
            Iterable keys = views.keySet();
            // Stale keys are collected first and removed afterwards, because removing from the map
            // while iterating its key set would throw ConcurrentModificationException.
            ArrayList staleKeys = new ArrayList();

            for (Object key : keys)
            {
                int it = ((Number) key).intValue();
                boolean inRange = range.start <= it && it <= range.endInclusive;
                if (!inRange)
                {
                    staleKeys.add(key);
                }
            }

            int index;
            for (index = 0; index < staleKeys.size(); ++index)
            {
                int staleIndex = ((Number) staleKeys.get(index)).intValue();
                PdfPageHolder holder = (PdfPageHolder) views.remove(staleIndex);
                if (holder != null)
                {
                    // Holders that leave the range are discarded, not reused; coming back into
                    // view creates a new one.
                    this.removeView(holder);
                }
            }

            RangeIterator pageIterator = range.iterator();

            while (pageIterator.hasNext)
            {
                index = pageIterator.nextInt();
                boolean present = views.containsKey(index);
                if (!present)
                {
                    Context context = this.getContext();

                    PdfPageHolder holder = new PdfPageHolder(Objects.requireNonNull(context));

                    holder.setBackgroundColor(Color.WHITE);
                    views.put(index, holder);
                    PageItem item = this.layout.items.get(index);
                    // Each new holder is measured and laid out at once, at the origin, since its
                    // on-screen place comes only from dispatchDraw's translation. The listener
                    // therefore sees a holder that already has its final size.
                    this.addView(holder, new ViewGroup.LayoutParams(this.layout.width, item.height));
                    this.measurePage(holder, item);
                    holder.layout(0, 0, this.layout.width, item.height);
                    PageLoadListener listener = this.pageListener;
                    if (listener != null)
                    {
                        listener.onPageAttached(index, holder);
                    }
                }
            }
        }

    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // Children are drawn by hand here, not through the default child drawing. Content y ends
        // up on screen at (y minus scrollY) times zoom: at zoom 2 with scrollY 500, a page top of
        // 1100 lands at 1200.
        int saveCount = canvas.save();

        canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
        float zoom = this.viewState.zoom;
        canvas.scale(zoom, zoom);
        canvas.translate(-this.viewState.scrollX, -this.viewState.scrollY);
        for (Map.Entry entry : this.pageViews.entrySet())
        {
            int index = ((Number) entry.getKey()).intValue();
            PdfPageHolder view = (PdfPageHolder) entry.getValue();
            // Each page's translation is saved and restored, so the page offsets do not add up
            // across pages.
            int count = canvas.save();
            canvas.translate(0.0f, this.layout.items.get(index).top);
            view.draw(canvas);
            canvas.restoreToCount(count);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Stops any fling and releases the tracker and the parent's intercept block before the
        // view leaves the window.
        this.scroller.forceFinished(true);
        this.endGesture();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Always true, so every event, including those over pages, comes to onTouchEvent; page
        // holders never receive touches.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The bounds passed in are not used: each holder is placed at the origin with its layout
        // size.
        for (Map.Entry entry : this.pageViews.entrySet())
        {
            int index = ((Number) entry.getKey()).intValue();
            PdfPageHolder holder = (PdfPageHolder) entry.getValue();
            PageItem item = this.layout.items.get(index);
            this.measurePage(holder, item);
            holder.layout(0, 0, this.layout.width, item.height);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size from each spec is taken as is, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        for (Map.Entry entry : this.pageViews.entrySet())
        {
            int index = ((Number) entry.getKey()).intValue();
            PdfPageHolder holder = (PdfPageHolder) entry.getValue();
            PageItem item = this.layout.items.get(index);
            this.measurePage(holder, item);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is rebuilt from the new width.
        this.updateSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int actionMasked = event.getActionMasked();

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling and starts a fresh tracker. Blocking the parent's
            // intercept stops a scrolling parent from taking over the drag.
            this.scroller.forceFinished(true);
            VelocityTracker velocityTracker = this.velocityTracker;
            boolean flag = velocityTracker != null;
            if (flag)
            {
                velocityTracker.recycle();
            }
            this.velocityTracker = VelocityTracker.obtain();
            this.downX = event.getX();
            this.downY = event.getY();
            this.dragging = false;
            ViewParent parent = this.getParent();
            if (parent != null)
            {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null)
        {
            velocityTracker.addMovement(event);
        }

        // The scale detector sees every event, including ones this method then handles as drags.
        this.scaleDetector.onTouchEvent(event);
        actionMasked = event.getActionMasked();

        ScaleAnimator animator;
        VelocityTracker tracker;
        switch (actionMasked)
        {
            case MotionEvent.ACTION_UP:
            {
                if (this.dragging)
                {
                    int pointerId = event.getPointerId(0);
                    tracker = this.velocityTracker;
                    if (tracker != null)
                    {
                        tracker.computeCurrentVelocity(1000, this.viewConfig.getScaledMaximumFlingVelocity());
                    }

                    tracker = this.velocityTracker;
                    // Velocities are negated because moving the finger down must lower the scroll
                    // position, matching dx = downX − x in the move branch.
                    float velocityX = -(tracker != null ? tracker.getXVelocity(pointerId) : 0.0F);
                    tracker = this.velocityTracker;
                    float velocityY = -(tracker != null ? tracker.getYVelocity(pointerId) : 0.0F);
                    // A fling starts if either axis reaches the minimum fling velocity.
                    boolean flag = !(Math.abs(velocityX) < this.viewConfig.getScaledMinimumFlingVelocity()) || !(Math.abs(velocityY) < this.viewConfig.getScaledMinimumFlingVelocity());
                    if (flag)
                    {
                        float zoom = this.viewState.zoom;
                        int startX = MathUtils.round(this.viewState.scrollX * zoom);
                        int startY = MathUtils.round(this.viewState.scrollY * zoom);
                        int flingVelocityX = MathUtils.round(velocityX);
                        int flingVelocityY = MathUtils.round(velocityY);
                        // Maximum scroll values are in content units and are turned into scaled
                        // pixels for the scroller. At zoom 2 and width 1000, maxScrollX is 500, so
                        // maxX is 1000. Below zoom 1 the value goes negative and is clamped to 0.
                        // For Y, content 10000, view 2000 and zoom 1 give 8000.
                        float maxScrollX = this.viewState.viewWidth - (this.viewState.viewWidth / zoom);
                        if (maxScrollX < 0.0F)
                        {
                            maxScrollX = 0.0F;
                        }

                        int maxX = MathUtils.round(maxScrollX * zoom);
                        float maxScrollY = this.viewState.contentHeight - (this.viewState.viewHeight / zoom);
                        if (maxScrollY < 0.0F)
                        {
                            maxScrollY = 0.0F;
                        }

                        int maxY = MathUtils.round(maxScrollY * zoom);
                        this.scroller.fling(startX, startY, flingVelocityX, flingVelocityY, 0, maxX, 0, maxY);
                        this.postInvalidateOnAnimation();
                    }
                }

                this.endGesture();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Moves with more than one pointer are left to the scale detector.
                if (event.getPointerCount() == 1)
                {
                    animator = this.viewState.animator;
                    boolean animating = animator != null;
                    if (animating)
                    {
                        return true;
                    }

                    float dx = this.downX - event.getX();
                    float dy = this.downY - event.getY();
                    // Before dragging starts, the offset from the down point must pass the touch
                    // slop on one axis. The down point is not updated until then, so the first
                    // scroll step includes the slop distance.
                    boolean flag = !this.dragging && !(Math.abs(dx) > this.viewConfig.getScaledTouchSlop()) && !(Math.abs(dy) > this.viewConfig.getScaledTouchSlop());
                    if (!flag)
                    {
                        this.dragging = true;
                        ScaleAnimator currentAnimator = this.viewState.animator;
                        boolean stillAnimating = currentAnimator != null;
                        if (!stillAnimating)
                        {
                            float zoom = this.viewState.zoom;
                            ViewState state = this.viewState;
                            // Screen deltas are divided by zoom to get content units: a 40 px move
                            // at zoom 2 scrolls 20.
                            state.scrollX += dx / zoom;
                            this.viewState.scrollY += dy / zoom;
                            this.viewState.clampScroll();
                        }

                        this.downX = event.getX();
                        this.downY = event.getY();
                        this.updateVisiblePages();
                        this.invalidate();
                    }
                }

                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                this.endGesture();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // A second finger clears the tracker and ends dragging, so pinch movement cannot
                // count toward a fling.
                velocityTracker = this.velocityTracker;
                if (velocityTracker != null)
                {
                    velocityTracker.clear();
                }

                this.dragging = false;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                int pointerCount = event.getPointerCount();
                // When two pointers go down to one, the drag restarts from the finger still down,
                // so the view does not jump. If the lifted pointer has index 0, the one left has
                // index 1, and otherwise index 0.
                if (pointerCount == 2)
                {
                    int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;

                    this.downX = event.getX(remainingIndex);
                    this.downY = event.getY(remainingIndex);
                    velocityTracker = this.velocityTracker;
                    boolean flag = velocityTracker != null;
                    if (flag)
                    {
                        velocityTracker.clear();
                    }

                    this.dragging = false;
                    return true;
                } else
                {
                    return true;
                }
            }
        }
        // Any other action is consumed with no effect.
        return true;
    }
}
